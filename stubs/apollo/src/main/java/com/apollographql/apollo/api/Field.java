// Stand-in for the GraphQL client runtime (com.apollographql.apollo 0.3 API), see stubs/apollo/pom.xml.
package com.apollographql.apollo.api;

import java.io.IOException;
import java.util.Map;

/**
 * A field of a reply: where it stands in the JSON, and how an object value is read. The field name,
 * arguments and optional flag are for the server; the reply is read by response name alone.
 */
public final class Field {
  private final String responseName;
  private final ObjectReader<?> objectReader;

  private Field(String responseName, ObjectReader<?> objectReader) {
    this.responseName = responseName;
    this.objectReader = objectReader;
  }

  public static Field forString(String responseName, String fieldName, Map<String, Object> arguments,
      boolean optional) {
    return new Field(responseName, null);
  }

  public static <T> Field forObject(String responseName, String fieldName, Map<String, Object> arguments,
      boolean optional, ObjectReader<T> objectReader) {
    return new Field(responseName, objectReader);
  }

  public String responseName() {
    return responseName;
  }

  /** Null for a scalar field. */
  public ObjectReader<?> objectReader() {
    return objectReader;
  }

  public interface ObjectReader<T> {
    T read(ResponseReader reader) throws IOException;
  }
}
