// Stand-in for the clinic portal server, which can't be had here: the REST log-in and the GraphQL
// operations the app sends (GetUserInfo, CreateNewPatient), on 127.0.0.1.
package portal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts come from accounts.txt beside this class. POST /get_session_token checks a password and
 * issues a fresh token kept in memory; POST /graphql answers GetUserInfo with the practice of the
 * token's user, and CreateNewPatient by checking the token and the patient's required fields and
 * keeping the patient. Usage: PortalServer PORT
 */
public final class PortalServer {
  /** The fields that PatientAttributes requires. */
  private static final String[] REQUIRED = {"first_name", "last_name", "gender", "birth_date", "marital_status"};
  private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

  private final Map<String, String[]> accounts = new HashMap<>();
  private final Map<String, String> sessions = new ConcurrentHashMap<>();
  private final List<Map<?, ?>> patients = Collections.synchronizedList(new ArrayList<Map<?, ?>>());
  private final HttpServer server;

  private PortalServer(int port) throws IOException {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(
        PortalServer.class.getResourceAsStream("accounts.txt"), StandardCharsets.UTF_8))) {
      for (String line; (line = reader.readLine()) != null; ) {
        String[] account = line.split(",", 3);
        if (!line.startsWith("#") && account.length == 3) accounts.put(account[0], account);
      }
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/get_session_token", this::login);
    server.createContext("/graphql", this::graphql);
  }

  public static PortalServer start(int port) throws IOException {
    PortalServer portal = new PortalServer(port);
    portal.server.start();
    return portal;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  /** The patients received so far, as sent. */
  public List<Map<?, ?>> patients() {
    return new ArrayList<>(patients);
  }

  private void login(HttpExchange exchange) throws IOException {
    Map<String, String> form = new HashMap<>();
    for (String pair : read(exchange).split("&")) {
      String[] kv = pair.split("=", 2);
      if (kv.length == 2) {
        form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
      }
    }
    String[] account = accounts.get(form.get("username"));
    if (!"POST".equals(exchange.getRequestMethod()) || account == null || !account[1].equals(form.get("password"))) {
      reply(exchange, 401, Collections.singletonMap("error", "Incorrect username or password"));
      return;
    }
    String token = UUID.randomUUID().toString();
    sessions.put(token, account[0]);
    reply(exchange, 200, Collections.singletonMap("token", token));
  }

  private void graphql(HttpExchange exchange) throws IOException {
    Map<?, ?> request = (Map<?, ?>) JSON.fromJson(read(exchange));
    Map<?, ?> variables = request.get("variables") instanceof Map ? (Map<?, ?>) request.get("variables") : new HashMap<>();
    String[] account = accounts.get(sessions.get(String.valueOf(variables.get("token"))));
    Map<String, Object> data = new LinkedHashMap<>();
    String error = null;
    Object operation = request.get("operationName");
    if (account == null) {
      error = "Invalid session token";
    } else if ("GetUserInfo".equals(operation)) {
      data.put("session_user_info", object("User", "practice", object("Practice", "name", account[2])));
    } else if ("CreateNewPatient".equals(operation)) {
      Map<?, ?> patient = variables.get("patient") instanceof Map ? (Map<?, ?>) variables.get("patient") : new HashMap<>();
      for (String field : REQUIRED) {
        if (error == null && !(patient.get(field) instanceof String && !((String) patient.get(field)).isEmpty())) {
          error = "Patient " + field + " is required";
        }
      }
      if (error == null) {
        patients.add(patient);
        System.out.println("patient for " + account[2] + ": " + JSON.toJson(patient));
        data.put("create_patient", object("Patient", "id", String.valueOf(patients.size())));
      }
    } else {
      error = "Unknown operation " + operation;
    }
    Map<String, Object> body = new LinkedHashMap<>();
    body.put("data", error == null ? data : null);
    if (error != null) body.put("errors", Collections.singletonList(Collections.singletonMap("message", error)));
    reply(exchange, 200, body);
  }

  private static Map<String, Object> object(String typename, String field, Object value) {
    Map<String, Object> object = new LinkedHashMap<>();
    object.put("__typename", typename);
    object.put(field, value);
    return object;
  }

  private static String read(HttpExchange exchange) throws IOException {
    StringBuilder body = new StringBuilder();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))) {
      for (int c; (c = reader.read()) != -1; ) body.append((char) c);
    }
    return body.toString();
  }

  private static void reply(HttpExchange exchange, int status, Object body) throws IOException {
    byte[] bytes = JSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  public static void main(String[] args) throws IOException {
    PortalServer portal = start(Integer.parseInt(args[0]));
    System.out.println("Stand-in portal on http://127.0.0.1:" + portal.port());
  }
}
