/*
 * Describes a GraphQL mutation for the Apollo client: the operation text, its two required
 * variables and the mappers that turn the server's reply into typed objects. A caller builds it
 * through the constructor or Builder with a patient and a token; Apollo sends queryDocument
 * together with variables().valueMap(), then uses responseFieldMapper to read the reply.
 * Data.Mapper reads the create_patient object and passes its contents to Create_patient.Mapper,
 * which yields the type name and the new record's id.
 */
package unnamed;

import com.apollographql.apollo.api.Field;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import type.PatientAttributes;

/**
 * Creates a patient in the practice of the session token's user.
 */
public final class CreateNewPatient implements Mutation<CreateNewPatient.Data, CreateNewPatient.Data, CreateNewPatient.Variables> {
  /**
   * Both variables are declared non-null with !, which is why the constructor and Builder refuse
   * null for either one.
   */
  public static final String OPERATION_DEFINITION = "mutation CreateNewPatient($patient: PatientAttributes!, $token: String!) {\n"
      + "  create_patient(patient: $patient, token: $token) {\n"
      + "    __typename\n"
      + "    id\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CreateNewPatient";
    }
  };

  private final CreateNewPatient.Variables variables;

  /**
   * Utils.checkNotNull throws NullPointerException with the given message, so a null argument
   * fails here, before any Variables are built.
   */
  public CreateNewPatient(@Nonnull PatientAttributes patient, @Nonnull String token) {
    Utils.checkNotNull(patient, "patient == null");
    Utils.checkNotNull(token, "token == null");
    variables = new CreateNewPatient.Variables(patient, token);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public CreateNewPatient.Data wrapData(CreateNewPatient.Data data) {
    return data;
  }

  @Override
  public CreateNewPatient.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CreateNewPatient.Data> responseFieldMapper() {
    return new CreateNewPatient.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Data implements Operation.Data {
    @Nullable
    private final Create_patient create_patient;

    public Data(@Nullable Create_patient create_patient) {
      this.create_patient = create_patient;
    }

    @Nullable
    public Create_patient create_patient() {
      return this.create_patient;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Create_patient.Mapper create_patientFieldMapper = new Create_patient.Mapper();

      /**
       * The argument map tells Apollo that create_patient's patient and token arguments come from
       * the variables of the same names; the true flag makes the field optional, so a null
       * create_patient in the reply is read as null.
       */
      final Field[] fields = {
        Field.forObject("create_patient", "create_patient", new UnmodifiableMapBuilder<String, Object>(2)
          .put("patient", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "patient")
          .build())
          .put("token", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "token")
          .build())
        .build(), true, new Field.ObjectReader<Create_patient>() {
          @Override
          public Create_patient read(ResponseReader reader) throws IOException {
            return create_patientFieldMapper.map(reader);
          }
        })
      };

      @Override
      public Data map(ResponseReader reader) throws IOException {
        // A reply with create_patient null gives a Data holding null; otherwise the nested reader
        // returns the Create_patient built by create_patientFieldMapper.
        Create_patient create_patient = reader.read(fields[0]);
        return new Data(create_patient);
      }
    }
  }

  public static class Create_patient {
    private final @Nonnull String __typename;

    private final @Nullable String id;

    public Create_patient(@Nonnull String __typename, @Nullable String id) {
      this.__typename = __typename;
      this.id = id;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String id() {
      return this.id;
    }

    public static final class Mapper implements ResponseFieldMapper<Create_patient> {
      /**
       * __typename is required (false) and id optional (true), so a reply with id null still gives
       * a Create_patient, whose id() is null.
       */
      final Field[] fields = {
        Field.forString("__typename", "__typename", null, false),
        Field.forString("id", "id", null, true)
      };

      @Override
      public Create_patient map(ResponseReader reader) throws IOException {
        String __typename = reader.read(fields[0]);
        String id = reader.read(fields[1]);
        return new Create_patient(__typename, id);
      }
    }
  }

  public static final class Builder {
    private @Nonnull PatientAttributes patient;

    private @Nonnull String token;

    Builder() {
    }

    public Builder patient(@Nonnull PatientAttributes patient) {
      this.patient = patient;
      return this;
    }

    public Builder token(@Nonnull String token) {
      this.token = token;
      return this;
    }

    public CreateNewPatient build() {
      // Unlike the constructor, build reports a value that was never set as IllegalStateException
      // and names the field.
      if (patient == null) throw new IllegalStateException("patient can't be null");
      if (token == null) throw new IllegalStateException("token can't be null");
      return new CreateNewPatient(patient, token);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * The map keeps insertion order, so valueMap lists patient before token; it is transient, and
     * valueMap() hands out only a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nonnull PatientAttributes patient;

    private final @Nonnull String token;

    Variables(@Nonnull PatientAttributes patient, @Nonnull String token) {
      this.patient = patient;
      this.token = token;
      this.valueMap.put("patient", patient);
      this.valueMap.put("token", token);
    }

    public @Nonnull PatientAttributes patient() {
      return patient;
    }

    public @Nonnull String token() {
      return token;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }
}
