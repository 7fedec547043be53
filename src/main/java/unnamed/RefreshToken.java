/*
 * Defines a GraphQL mutation that sends one token and reads back a refresh_token object holding
 * its type name and an expires_in string. A caller creates the operation with the constructor or
 * through Builder, and either path wraps the token in Variables. The interface methods then expose
 * the query text, the variables and a response mapper. Data.Mapper reads the optional
 * refresh_token field and passes its nested reader to Refresh_token.Mapper, which reads two string
 * fields by index. wrapData hands back the parsed Data unchanged, so the parsed type and the
 * caller-facing type are the same class.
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

public final class RefreshToken implements Mutation<RefreshToken.Data, RefreshToken.Data, RefreshToken.Variables> {
  /**
   * The $token placeholder must stay in step with the "token" key that Variables puts in its value
   * map and with the variableName in Data.Mapper's argument map.
   */
  public static final String OPERATION_DEFINITION = "mutation refreshToken($token: String!) {\n"
      + "  refresh_token(token: $token) {\n"
      + "    __typename\n"
      + "    expires_in\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "refreshToken";
    }
  };

  private final RefreshToken.Variables variables;

  /**
   * Checking here, before Variables is built, means a Variables instance is never created with a
   * null token.
   */
  public RefreshToken(@Nonnull String token) {
    Utils.checkNotNull(token, "token == null");
    variables = new RefreshToken.Variables(token);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public RefreshToken.Data wrapData(RefreshToken.Data data) {
    return data;
  }

  @Override
  public RefreshToken.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<RefreshToken.Data> responseFieldMapper() {
    return new RefreshToken.Data.Mapper();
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
    private final Refresh_token refresh_token;

    /**
     * These caches work because Data is immutable. If two threads race, each computes the same
     * value, so at worst the work is repeated.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable Refresh_token refresh_token) {
      this.refresh_token = refresh_token;
    }

    @Nullable
    public Refresh_token refresh_token() {
      return this.refresh_token;
    }

    @Override
    public String toString() {
      if (this.$toString == null) {
        this.$toString = "Data{"
          + "refresh_token=" + refresh_token
          + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.refresh_token == null) ? (that.refresh_token == null) : this.refresh_token.equals(that.refresh_token));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with a null refresh_token, h = 1 * 1000003 ^ 0 = 1000003, and that value is
      // stored before the flag is set.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (refresh_token == null) ? 0 : refresh_token.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Refresh_token.Mapper refresh_tokenFieldMapper = new Refresh_token.Mapper();

      /**
       * The argument map describes refresh_token(token: $token) as a reference to the variable
       * named token. The true flag marks the field as optional, so a missing object is allowed.
       */
      final Field[] fields = {
        Field.forObject("refresh_token", "refresh_token", new UnmodifiableMapBuilder<String, Object>(1)
          .put("token", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "token")
          .build())
        .build(), true, new Field.ObjectReader<Refresh_token>() {
          @Override
          public Refresh_token read(ResponseReader reader) throws IOException {
            return refresh_tokenFieldMapper.map(reader);
          }
        })
      };

      @Override
      public Data map(ResponseReader reader) throws IOException {
        // The value may be null because the field is declared optional, which matches Data's
        // nullable refresh_token.
        Refresh_token refresh_token = reader.read(fields[0]);
        return new Data(refresh_token);
      }
    }
  }

  public static class Refresh_token {
    private final @Nonnull String __typename;

    private final @Nullable String expires_in;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Refresh_token(@Nonnull String __typename, @Nullable String expires_in) {
      this.__typename = __typename;
      this.expires_in = expires_in;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String expires_in() {
      return this.expires_in;
    }

    @Override
    public String toString() {
      if (this.$toString == null) {
        this.$toString = "Refresh_token{"
          + "__typename=" + __typename + ", "
          + "expires_in=" + expires_in
          + "}";
      }
      return this.$toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Refresh_token) {
        Refresh_token that = (Refresh_token) o;
        return this.__typename.equals(that.__typename)
         && ((this.expires_in == null) ? (that.expires_in == null) : this.expires_in.equals(that.expires_in));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // Each field is folded in after a multiply by 1000003, so the field order changes the
        // result, and equal objects still get equal hashes.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (expires_in == null) ? 0 : expires_in.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Refresh_token> {
      /**
       * The indexes matter: map reads fields[0], the non-optional __typename, and then fields[1],
       * the optional expires_in.
       */
      final Field[] fields = {
        Field.forString("__typename", "__typename", null, false),
        Field.forString("expires_in", "expires_in", null, true)
      };

      @Override
      public Refresh_token map(ResponseReader reader) throws IOException {
        String __typename = reader.read(fields[0]);
        String expires_in = reader.read(fields[1]);
        return new Refresh_token(__typename, expires_in);
      }
    }
  }

  public static final class Builder {
    private @Nonnull String token;

    Builder() {
    }

    public Builder token(@Nonnull String token) {
      this.token = token;
      return this;
    }

    public RefreshToken build() {
      // This throws IllegalStateException when token() was never called or was given null, before
      // the constructor's own null check is reached.
      if (token == null) throw new IllegalStateException("token can't be null");
      return new RefreshToken(token);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * The map is transient, so Java serialization skips it. LinkedHashMap keeps insertion order,
     * and the map repeats the token field under the key the query text uses.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nonnull String token;

    Variables(@Nonnull String token) {
      this.token = token;
      this.valueMap.put("token", token);
    }

    public @Nonnull String token() {
      return token;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or change variables through it.
      return Collections.unmodifiableMap(valueMap);
    }
  }
}
