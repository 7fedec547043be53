/*
 * Describes a GraphQL query for the Apollo client that takes a session token and reads back the
 * practice tied to it. The constructor or Builder stores the token in Variables; Apollo sends
 * queryDocument with that value map and uses responseFieldMapper to parse the reply. Parsing runs
 * through three nested mappers: Data.Mapper reads session_user_info, whose mapper reads __typename
 * and practice, whose mapper in turn reads __typename and name. Every level from session_user_info
 * down may come back null.
 */
package unnamed;

import com.apollographql.apollo.api.Field;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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

/**
 * Asks for the practice of the user that the session token belongs to.
 */
public final class GetUserInfo implements Query<GetUserInfo.Data, GetUserInfo.Data, GetUserInfo.Variables> {
  /**
   * The token variable is declared String!, and both the constructor and the Builder require it to
   * be present.
   */
  public static final String OPERATION_DEFINITION = "query GetUserInfo($token: String!) {\n"
      + "  session_user_info(token: $token) {\n"
      + "    __typename\n"
      + "    practice {\n"
      + "      __typename\n"
      + "      name\n"
      + "    }\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetUserInfo";
    }
  };

  private final GetUserInfo.Variables variables;

  public GetUserInfo(@Nonnull String token) {
    // A null token fails here with NullPointerException and the given message, before any
    // Variables exist.
    Utils.checkNotNull(token, "token == null");
    variables = new GetUserInfo.Variables(token);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetUserInfo.Data wrapData(GetUserInfo.Data data) {
    return data;
  }

  @Override
  public GetUserInfo.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetUserInfo.Data> responseFieldMapper() {
    return new GetUserInfo.Data.Mapper();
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
    private final Session_user_info session_user_info;

    public Data(@Nullable Session_user_info session_user_info) {
      this.session_user_info = session_user_info;
    }

    @Nullable
    public Session_user_info session_user_info() {
      return this.session_user_info;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One Session_user_info mapper per Data mapper, reused for every read this mapper makes.
       */
      final Session_user_info.Mapper session_user_infoFieldMapper = new Session_user_info.Mapper();

      /**
       * The single argument entry binds session_user_info's token argument to the variable named
       * token; the true flag lets the whole object be null in the reply.
       */
      final Field[] fields = {
        Field.forObject("session_user_info", "session_user_info", new UnmodifiableMapBuilder<String, Object>(1)
          .put("token", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "token")
          .build())
        .build(), true, new Field.ObjectReader<Session_user_info>() {
          @Override
          public Session_user_info read(ResponseReader reader) throws IOException {
            return session_user_infoFieldMapper.map(reader);
          }
        })
      };

      @Override
      public Data map(ResponseReader reader) throws IOException {
        // Example: a reply with session_user_info null gives a Data whose session_user_info() is
        // null; one with a practice named "North" gives practice().name() equal to "North".
        Session_user_info session_user_info = reader.read(fields[0]);
        return new Data(session_user_info);
      }
    }
  }

  public static class Session_user_info {
    private final @Nonnull String __typename;

    private final @Nullable Practice practice;

    public Session_user_info(@Nonnull String __typename, @Nullable Practice practice) {
      this.__typename = __typename;
      this.practice = practice;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable Practice practice() {
      return this.practice;
    }

    public static final class Mapper implements ResponseFieldMapper<Session_user_info> {
      final Practice.Mapper practiceFieldMapper = new Practice.Mapper();

      /**
       * practice takes no arguments, hence the null map; it is optional, so a user with no
       * practice yields a Session_user_info whose practice() is null, while __typename stays
       * required.
       */
      final Field[] fields = {
        Field.forString("__typename", "__typename", null, false),
        Field.forObject("practice", "practice", null, true, new Field.ObjectReader<Practice>() {
          @Override
          public Practice read(ResponseReader reader) throws IOException {
            return practiceFieldMapper.map(reader);
          }
        })
      };

      @Override
      public Session_user_info map(ResponseReader reader) throws IOException {
        String __typename = reader.read(fields[0]);
        Practice practice = reader.read(fields[1]);
        return new Session_user_info(__typename, practice);
      }
    }
  }

  public static class Practice {
    private final @Nonnull String __typename;

    private final @Nullable String name;

    public Practice(@Nonnull String __typename, @Nullable String name) {
      this.__typename = __typename;
      this.name = name;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nullable String name() {
      return this.name;
    }

    public static final class Mapper implements ResponseFieldMapper<Practice> {
      /**
       * name is optional, so Practice.name() can be null even when the practice object itself is
       * present.
       */
      final Field[] fields = {
        Field.forString("__typename", "__typename", null, false),
        Field.forString("name", "name", null, true)
      };

      @Override
      public Practice map(ResponseReader reader) throws IOException {
        String __typename = reader.read(fields[0]);
        String name = reader.read(fields[1]);
        return new Practice(__typename, name);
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

    public GetUserInfo build() {
      // A Builder whose token was never set fails here with IllegalStateException and never
      // reaches the constructor's NullPointerException.
      if (token == null) throw new IllegalStateException("token can't be null");
      return new GetUserInfo(token);
    }
  }

  public static final class Variables extends Operation.Variables {
    /**
     * Insertion-ordered and transient; valueMap() returns a read-only view holding the single
     * token entry.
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
      return Collections.unmodifiableMap(valueMap);
    }
  }
}
