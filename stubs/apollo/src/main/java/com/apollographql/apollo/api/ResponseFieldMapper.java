// Stand-in for the GraphQL client runtime (com.apollographql.apollo 0.3 API), see stubs/apollo/pom.xml.
package com.apollographql.apollo.api;

import java.io.IOException;

public interface ResponseFieldMapper<T> {
  T map(ResponseReader reader) throws IOException;
}
