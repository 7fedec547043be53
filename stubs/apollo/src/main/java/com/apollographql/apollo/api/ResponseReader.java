// Stand-in for the GraphQL client runtime (com.apollographql.apollo 0.3 API), see stubs/apollo/pom.xml.
package com.apollographql.apollo.api;

import java.io.IOException;

/** Reads one field of the JSON object it stands on. */
public interface ResponseReader {
  <T> T read(Field field) throws IOException;
}
