// Stand-in for the GraphQL client runtime (com.apollographql.apollo 0.3 API), see stubs/apollo/pom.xml.
package com.apollographql.apollo;

import com.apollographql.apollo.api.Field;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.ResponseReader;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * One operation to send: POSTs {"query", "operationName", "variables"} as JSON to the server URL
 * and maps the reply's "data" through the operation's mapper and its "errors" into Error.
 */
public final class ApolloCall<T> {
  private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
  private static final JsonAdapter<Object> ADAPTER = new Moshi.Builder().build().adapter(Object.class);

  private final String serverUrl;
  private final OkHttpClient okHttpClient;
  private final Operation<?, T, ?> operation;

  ApolloCall(String serverUrl, OkHttpClient okHttpClient, Operation<?, T, ?> operation) {
    this.serverUrl = serverUrl;
    this.okHttpClient = okHttpClient;
    this.operation = operation;
  }

  public Response<T> execute() throws IOException {
    Map<String, Object> body = new LinkedHashMap<>();
    body.put("query", operation.queryDocument());
    body.put("operationName", operation.name().name());
    body.put("variables", toJsonValue(operation.variables().valueMap()));
    Request request = new Request.Builder()
        .url(serverUrl)
        .post(RequestBody.create(JSON, ADAPTER.toJson(body)))
        .build();
    try (okhttp3.Response httpResponse = okHttpClient.newCall(request).execute()) {
      ResponseBody responseBody = httpResponse.body();
      if (!httpResponse.isSuccessful() || responseBody == null) {
        throw new IOException("HTTP " + httpResponse.code() + " " + httpResponse.message());
      }
      Map<?, ?> reply = (Map<?, ?>) ADAPTER.fromJson(responseBody.source());
      if (reply == null) throw new IOException("Empty GraphQL reply");
      List<Error> errors = new ArrayList<>();
      Object errorList = reply.get("errors");
      if (errorList instanceof List) {
        for (Object error : (List<?>) errorList) {
          errors.add(new Error(String.valueOf(((Map<?, ?>) error).get("message"))));
        }
      }
      Object data = reply.get("data");
      return new Response<>(data instanceof Map ? mapData(operation, (Map<?, ?>) data) : null,
          Collections.unmodifiableList(errors));
    }
  }

  private static <D extends Operation.Data, T> T mapData(Operation<D, T, ?> operation, Map<?, ?> data)
      throws IOException {
    return operation.wrapData(operation.responseFieldMapper().map(new MapReader(data)));
  }

  /** Reads the fields of one JSON object of the reply. */
  private static final class MapReader implements ResponseReader {
    private final Map<?, ?> object;

    MapReader(Map<?, ?> object) {
      this.object = object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> V read(Field field) throws IOException {
      Object value = object.get(field.responseName());
      if (value instanceof Map && field.objectReader() != null) {
        return (V) field.objectReader().read(new MapReader((Map<?, ?>) value));
      }
      return (V) value;
    }
  }

  /**
   * Variables as JSON values: input objects field by field under their GraphQL names (their Java
   * field names), enums by name, nulls left out.
   */
  static Object toJsonValue(Object value) {
    if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
      return value;
    }
    if (value instanceof Enum) {
      return ((Enum<?>) value).name();
    }
    if (value instanceof Iterable) {
      List<Object> list = new ArrayList<>();
      for (Object item : (Iterable<?>) value) list.add(toJsonValue(item));
      return list;
    }
    Map<String, Object> object = new LinkedHashMap<>();
    if (value instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        Object item = toJsonValue(entry.getValue());
        if (item != null) object.put(String.valueOf(entry.getKey()), item);
      }
      return object;
    }
    for (java.lang.reflect.Field field : value.getClass().getDeclaredFields()) {
      if (Modifier.isStatic(field.getModifiers()) || field.getName().startsWith("$")) continue;
      field.setAccessible(true);
      try {
        Object item = toJsonValue(field.get(value));
        if (item != null) object.put(field.getName(), item);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    return object;
  }
}
