// Stand-in for the GraphQL client runtime (com.apollographql.apollo 0.3 API), see stubs/apollo/pom.xml.
package com.apollographql.apollo.api;

import java.io.IOException;
import java.util.Map;

/** A field of a reply: where it stands in the JSON, and how an object value is read. */
public final class Field {
  private final String responseName;
  private final String fieldName;
  private final Map<String, Object> arguments;
  private final boolean optional;
  private final ObjectReader<?> objectReader;

  private Field(String responseName, String fieldName, Map<String, Object> arguments, boolean optional,
      ObjectReader<?> objectReader) {
    this.responseName = responseName;
    this.fieldName = fieldName;
    this.arguments = arguments;
    this.optional = optional;
    this.objectReader = objectReader;
  }

  public static Field forString(String responseName, String fieldName, Map<String, Object> arguments,
      boolean optional) {
    return new Field(responseName, fieldName, arguments, optional, null);
  }

  public static <T> Field forObject(String responseName, String fieldName, Map<String, Object> arguments,
      boolean optional, ObjectReader<T> objectReader) {
    return new Field(responseName, fieldName, arguments, optional, objectReader);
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
