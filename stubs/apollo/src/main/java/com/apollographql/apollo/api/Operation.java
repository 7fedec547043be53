// Stand-in for the GraphQL client runtime (com.apollographql.apollo 0.3 API), see stubs/apollo/pom.xml.
package com.apollographql.apollo.api;

import java.util.Collections;
import java.util.Map;

/** A GraphQL operation: its document, its variables and the mapper of its "data" reply. */
public interface Operation<D extends Operation.Data, T, V extends Operation.Variables> {
  String queryDocument();

  V variables();

  ResponseFieldMapper<D> responseFieldMapper();

  T wrapData(D data);

  OperationName name();

  interface Data {
  }

  class Variables {
    protected Variables() {
    }

    /** Variable name to value; input objects, enums and lists are sent as JSON by ApolloCall. */
    public Map<String, Object> valueMap() {
      return Collections.emptyMap();
    }
  }
}
