/*
 * Stand-in for the app's web service (the ASMX service at BuildConfig.URL), for tests and local runs.
 * It listens on the address of the system property service.url, answers POST <path>/<Method> with
 * form fields, and replies bare JSON as the app reads it. State lives in memory, seeded from the
 * JSON files in stubs/service/data (system property service.data) on every start.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInService {

    /** Answers one web method: gets the form fields, returns the reply (a String is sent as is, anything else as JSON). */
    public interface Handler {
        Object answer(Map<String, String> form) throws Exception;
    }

    public static final String DEFAULT_URL = "http://127.0.0.1:18080/Service.asmx";
    /** Reply text for a wrong LoginName/Password pair (the app compares it with R.string.invalid_password). */
    public static final String INVALID = "Invalid User Name or Password.";
    /** Data files: objects of named tables, each a list of rows of strings. */
    public static final Type TABLES = new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Path dataDir;
    private final String path;
    private final HttpServer server;
    /** Users by lower-case login name; rows hold the profile fields, "UserId" and "Password". */
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** Stone ids in each user's cart, by lower-case login name. */
    private final Map<String, Set<String>> carts = new HashMap<>();
    /** Run by stop(): areas that start servers of their own stop them here. */
    private final List<Runnable> stopHooks = new ArrayList<>();

    private StandInService(URI url, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        path = url.getPath().replaceAll("/+$", "");
        for (Map<String, String> user : tables("users").get("users")) {
            users.put(key(user.get("UserId")), user);
        }
        // The areas: each one registers its methods with handle(...).
        new Accounts(this);
        new Stones(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), url.getPort() < 0 ? 80 : url.getPort()), 0);
        server.createContext(path + "/", this::exchange);
        server.start();
    }

    /** Starts a fresh instance (state reloaded from the data files) at service.url. */
    public static StandInService start() throws IOException {
        return new StandInService(URI.create(System.getProperty("service.url", DEFAULT_URL)),
                Paths.get(System.getProperty("service.data", "stubs/service/data")));
    }

    public void stop() {
        server.stop(0);
        stopHooks.forEach(Runnable::run);
    }

    /** Registers something to run when the service stops. */
    public void onStop(Runnable hook) {
        stopHooks.add(hook);
    }

    /** The service address, e.g. http://127.0.0.1:18080/Service.asmx (method names go after a "/"). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Registers (or replaces) the handler of a web method. */
    public void handle(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** The handler of a web method, or null (a test can wrap it to see the forms the app sends). */
    public Handler handler(String method) {
        return handlers.get(method);
    }

    /** Reads stubs/service/data/<name>.json as named tables. */
    public Map<String, List<Map<String, String>>> tables(String name) throws IOException {
        return GSON.fromJson(Files.readString(dataDir.resolve(name + ".json")), TABLES);
    }

    /** The user whose LoginName and Password the form carries, or null for a wrong pair. */
    public synchronized Map<String, String> user(Map<String, String> form) {
        Map<String, String> user = users.get(key(form.get("LoginName")));
        return user != null && user.get("Password").equals(form.get("Password")) ? user : null;
    }

    /** The user of that login name whatever the password, or null. */
    public synchronized Map<String, String> user(String loginName) {
        return users.get(key(loginName));
    }

    /** Adds a user row (it must hold "UserId" and "Password"). */
    public synchronized void addUser(Map<String, String> user) {
        users.put(key(user.get("UserId")), user);
    }

    /** The user's cart (stone ids), empty at start; areas fill it. */
    public synchronized Set<String> cart(String loginName) {
        return carts.computeIfAbsent(key(loginName), k -> new LinkedHashSet<>());
    }

    public static Map<String, Object> ok(Object result) {
        return reply("1", result);
    }

    public static Map<String, Object> fail(Object result) {
        return reply("0", result);
    }

    /** The reply to a wrong LoginName/Password pair. */
    public static Map<String, Object> invalid() {
        return fail(INVALID);
    }

    private static Map<String, Object> reply(String success, Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Success", success);
        reply.put("Result", result);
        return reply;
    }

    private static String key(String loginName) {
        return loginName == null ? "" : loginName.trim().toLowerCase(Locale.ROOT);
    }

    /** Form fields of a query string or an x-www-form-urlencoded body. */
    static Map<String, String> form(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded == null) return form;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return form;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String method = exchange.getRequestURI().getPath().substring(path.length() + 1);
            Handler handler = handlers.get(method);
            if (handler == null) {
                status = 404;
                body = "Unknown web method name: " + method;
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                body = "Only POST is served";
            } else {
                Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
                form.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
                Object reply;
                synchronized (this) {
                    reply = handler.answer(form);
                }
                body = reply instanceof String ? (String) reply : GSON.toJson(reply);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
