// Stand-in for the GraphQL client runtime (com.apollographql.apollo 0.3 API), see stubs/apollo/pom.xml.
package com.apollographql.apollo;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;

import okhttp3.OkHttpClient;

public final class ApolloClient {
  private final String serverUrl;
  private final OkHttpClient okHttpClient;

  private ApolloClient(String serverUrl, OkHttpClient okHttpClient) {
    this.serverUrl = serverUrl;
    this.okHttpClient = okHttpClient;
  }

  public static Builder builder() {
    return new Builder();
  }

  public <D extends Operation.Data, T, V extends Operation.Variables> ApolloCall<T> query(Query<D, T, V> query) {
    return new ApolloCall<>(serverUrl, okHttpClient, query);
  }

  public <D extends Operation.Data, T, V extends Operation.Variables> ApolloCall<T> mutate(Mutation<D, T, V> mutation) {
    return new ApolloCall<>(serverUrl, okHttpClient, mutation);
  }

  public static final class Builder {
    private String serverUrl;
    private OkHttpClient okHttpClient;

    Builder() {
    }

    public Builder serverUrl(String serverUrl) {
      this.serverUrl = serverUrl;
      return this;
    }

    public Builder okHttpClient(OkHttpClient okHttpClient) {
      this.okHttpClient = okHttpClient;
      return this;
    }

    public ApolloClient build() {
      if (serverUrl == null) throw new IllegalStateException("serverUrl is missing");
      return new ApolloClient(serverUrl, okHttpClient != null ? okHttpClient : new OkHttpClient());
    }
  }
}
