/*
 * Stand-in for the college's web server, which can't be had here: a small HTTP server on this
 * machine that answers the app's calls at the URLs its builders (ApiUrls, EndpointUrls)
 * make, computing each answer from the data file stubs/server/college.json and from the request.
 * State changes are kept in memory while it runs. Every request must carry Basic authorization
 * with the user name the app sends; the password part is not checked.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class CollegeServer {

    /** Answers one call from its path values (and the request body, for a POST). */
    public interface Route {
        Object answer(List<String> values, String body) throws Exception;
    }

    public static final String CONTEXT = "/jubail";

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    final JSONObject data;

    public CollegeServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(CONTEXT, this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        new AccountRoutes(this).register();
        new PersonalRoutes(this).register();
        new LoanRoutes(this).register();
        AcademicRoutes academic = new AcademicRoutes(this);
        academic.register();
        new RequestRoutes(this, academic).register();
        RegistrationRoutes registration = new RegistrationRoutes(this, academic);
        registration.register();
        new AddDropRoutes(this, academic, registration).register();
        InstructorRoutes instructor = new InstructorRoutes(this, academic, registration);
        instructor.register();
        new AttendanceRoutes(this, instructor).register();
        new HousingRoutes(this, academic).register();
    }

    public static void main(String[] args) throws Exception {
        CollegeServer server = new CollegeServer(Integer.getInteger("jubail.port", 8080),
                System.getProperty("jubail.data", "stubs/server/college.json"));
        server.start();
        System.out.println("College stand-in server at " + server.baseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
    }

    public JSONObject data() {
        return data;
    }

    /** Registers a call: its fixed path and how many values follow it. */
    public void route(String path, int arity, Route route) {
        routes.put(path + "#" + arity, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String user = basicUser(exchange.getRequestHeaders().getFirst("Authorization"));
            String raw = exchange.getRequestURI().getRawPath().substring(CONTEXT.length() + 1);
            List<String> segments = new ArrayList<>();
            for (String segment : raw.split("/", -1)) {
                segments.add(URLDecoder.decode(segment, "UTF-8"));
            }
            String path = null;
            for (String key : routes.keySet()) {
                String candidate = key.substring(0, key.indexOf('#'));
                int literals = candidate.split("/").length;
                if (String.join("/", segments.subList(0, Math.min(literals, segments.size()))).equals(candidate)
                        && segments.size() - literals == Integer.parseInt(key.substring(key.indexOf('#') + 1))
                        && (path == null || literals > path.split("/").length)) {
                    path = candidate;
                }
            }
            if (path == null) {
                send(exchange, 404, "text/plain", "no such call: " + raw);
            } else if (user == null && !path.equals("UploadStudentImage/signature")) {
                // The app's signature images (Volley's ImageLoader) are the one request it sends
                // without the header.
                send(exchange, 401, "text/plain", "authorization required");
            } else {
                List<String> values = segments.subList(path.split("/").length, segments.size());
                Object answer = routes.get(path + "#" + values.size()).answer(new ArrayList<>(values), body(exchange.getRequestBody()));
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found");
                } else if (answer instanceof byte[]) {
                    send(exchange, 200, "image/png", (byte[]) answer);
                } else if (answer instanceof JSONObject || answer instanceof JSONArray) {
                    send(exchange, 200, "application/json; charset=utf-8", answer.toString());
                } else {
                    send(exchange, 200, "text/plain; charset=utf-8", answer.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The user name of a Basic header whose user is one the app sends, else null. */
    private static String basicUser(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        String user = pair.substring(0, Math.max(pair.indexOf(':'), 0));
        return Arrays.asList("api_user", "appuser").contains(user) ? user : null;
    }

    private static String body(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Helpers the route groups share.

    /** A value of the data file in the request's language: {"ar": .., "en": ..} gives one of the two. */
    static Object localize(Object value, String lang) throws JSONException {
        if (value instanceof JSONObject && ((JSONObject) value).has("ar") && ((JSONObject) value).has("en")) {
            return ((JSONObject) value).get("2".equals(lang) ? "en" : "ar");
        }
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject();
            for (java.util.Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                copy.put(key, localize(((JSONObject) value).get(key), lang));
            }
            return copy;
        }
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                copy.put(localize(((JSONArray) value).get(i), lang));
            }
            return copy;
        }
        return value;
    }

    /** The text of a message of the data file's "messages" in the request's language. */
    String message(String name, String lang) throws JSONException {
        return (String) localize(data.getJSONObject("messages").get(name), lang);
    }

    /** The current semester of the student's degree. */
    String semesterOf(JSONObject student) throws JSONException {
        JSONObject semesters = data.getJSONObject("semesters");
        String degree = student.getString("degreeCode");
        return semesters.getJSONObject(semesters.has(degree) ? degree : "default").getString("currentSemester");
    }

    /** The first object of an array of the data file whose key holds the value, else null. */
    static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (value != null && value.equals(item.optString(key, null))) {
                return item;
            }
        }
        return null;
    }
}
