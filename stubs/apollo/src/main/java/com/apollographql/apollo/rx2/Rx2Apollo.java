// Stand-in for the GraphQL client runtime (com.apollographql.apollo 0.3 API), see stubs/apollo/pom.xml.
package com.apollographql.apollo.rx2;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.Response;

import io.reactivex.Observable;

import java.io.IOException;

public final class Rx2Apollo {
  private Rx2Apollo() {
  }

  /**
   * Runs the call when subscribed: one Response, or onError for a transport failure. Once the
   * subscriber has disposed, a failure is dropped rather than handed to RxJava's global handler.
   */
  public static <T> Observable<Response<T>> from(ApolloCall<T> call) {
    return Observable.create(emitter -> {
      Response<T> response;
      try {
        response = call.execute();
      } catch (IOException e) {
        if (!emitter.isDisposed()) emitter.onError(e);
        return;
      }
      emitter.onNext(response);
      emitter.onComplete();
    });
  }
}
