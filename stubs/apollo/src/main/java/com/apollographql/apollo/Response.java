// Stand-in for the GraphQL client runtime (com.apollographql.apollo 0.3 API), see stubs/apollo/pom.xml.
package com.apollographql.apollo;

import java.util.List;

public final class Response<T> {
  private final T data;
  private final List<Error> errors;

  public Response(T data, List<Error> errors) {
    this.data = data;
    this.errors = errors;
  }

  /** Null when the reply has no "data". */
  public T data() {
    return data;
  }

  /** Empty when the reply has no "errors". */
  public List<Error> errors() {
    return errors;
  }
}
