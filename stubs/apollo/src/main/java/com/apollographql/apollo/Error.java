// Stand-in for the GraphQL client runtime (com.apollographql.apollo 0.3 API), see stubs/apollo/pom.xml.
package com.apollographql.apollo;

/** One entry of a GraphQL reply's "errors". */
public final class Error {
  private final String message;

  public Error(String message) {
    this.message = message;
  }

  public String message() {
    return message;
  }
}
