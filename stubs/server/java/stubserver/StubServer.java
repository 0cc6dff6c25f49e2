package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on loopback (the JDK's
 * built-in one) keeping its data in memory, seeded from the data files in stubs/server/data. Every
 * API call under /pluto/ answers in the BaseResponse shape {code, message, data}; code 200 is
 * success. Each part of the app registers its endpoints from its own class (see {@link #PARTS}).
 */
public class StubServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The parts, each a class with a constructor taking the server, that register endpoints. */
    static final String[] PARTS = {
            "stubserver.UserEndpoints",
            "stubserver.MainEndpoints",
            "stubserver.WebEndpoints",
            "stubserver.ShareEndpoints",
            "stubserver.AboutEndpoints",
            "stubserver.CustomerEndpoints",
            "stubserver.CustomerEditEndpoints",
            "stubserver.WorkLogEndpoints",
            "stubserver.SecretEndpoints",
            "stubserver.SearchEndpoints",
    };

    /** Thrown by a handler to answer with a business error code and message. */
    public static class ApiException extends RuntimeException {
        public final int code;
        public final Object data;

        public ApiException(int code, String message) {
            this(code, message, null);
        }

        public ApiException(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** A reply that is not a BaseResponse: a file, an image or a page. */
    public static class Raw {
        final byte[] bytes;
        final String contentType;
        final int status;

        public Raw(byte[] bytes, String contentType) {
            this(bytes, contentType, 200);
        }

        public Raw(byte[] bytes, String contentType, int status) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.status = status;
        }
    }

    /** A successful reply whose message carries something the app reads (not "success"). */
    public static class Message {
        final String message;
        final Object data;

        public Message(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One request as a handler sees it. */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, String> pathParams;
        public final Map<String, String> query;
        public final byte[] body;
        final HttpExchange exchange;

        Call(HttpExchange exchange, String path, Map<String, String> pathParams, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.pathParams = pathParams;
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body as an object (empty when there is none). */
        public JsonObject json() {
            JsonElement e = body.length == 0 ? null : JsonParser.parseString(bodyText());
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A field of the JSON body as text, or null. */
        public String field(String name) {
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public <T> T body(Class<T> type) {
            return GSON.fromJson(bodyText(), type);
        }

        public String param(String name) {
            return pathParams.get(name);
        }

        /** The user of the session the token header names; answers 401 without one. */
        public Users.User user() {
            Users.User user = users.byToken(header("token"));
            if (user == null) {
                throw new ApiException(401, "登录已过期,请重新登录");
            }
            return user;
        }

        /** The user of the session, or null for a call made without one. */
        public Users.User userOrNull() {
            return users.byToken(header("token"));
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Map<Class<?>, Object> parts = new LinkedHashMap<>();
    public final Users users = new Users();
    /** Every request line received, in order ("POST /pluto/loginuser/login"). */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Files uploaded to the server, by name; served with the seed files under /files/{name}. */
    private final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger fileCount = new java.util.concurrent.atomic.AtomicInteger();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        route("GET", "/files/{name}", call -> {
            String name = call.param("name");
            byte[] bytes = files.get(name);
            if (bytes == null) {
                Path seedFile = Paths.get(System.getProperty("stub.data", "stubs/server/data"), "files", name);
                if (!Files.isRegularFile(seedFile)) {
                    return new Raw(("no file " + name).getBytes(StandardCharsets.UTF_8), "text/plain", 404);
                }
                bytes = Files.readAllBytes(seedFile);
            }
            String type = Files.probeContentType(Paths.get(name));
            return new Raw(bytes, type == null ? "application/octet-stream" : type);
        });
        for (String part : PARTS) {
            try {
                Class<?> type = Class.forName(part);
                parts.put(type, type.getConstructor(StubServer.class).newInstance(this));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("part " + part, e);
            }
        }
    }

    /** Starts a server on that loopback port (0: any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The host the app is pointed at (its "insurance.host" setting). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The registered part of that class, for tests and for parts that read each other's data. */
    @SuppressWarnings("unchecked")
    public <T> T part(Class<T> type) {
        return (T) parts.get(type);
    }

    /**
     * Registers a handler. The path is absolute ("/pluto/sms") and may hold "{name}" segments,
     * read back with {@link Call#param}.
     */
    public void route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuffer regex = new StringBuffer();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]*)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public String storeFile(byte[] bytes, String extension) {
        String name = "upload" + fileCount.incrementAndGet() + "." + extension;
        files.put(name, bytes);
        return url() + "/files/" + name;
    }

    /** The bytes of a file this server serves (uploaded or seeded), from its URL; null if unknown. */
    public byte[] file(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return files.get(name);
    }

    /** Seed data names URLs of this server as "{host}/..."; this makes them absolute. */
    public String absolute(String text) {
        return text.replace("{host}", url());
    }

    /** A seed file of stubs/server/data as text. */
    public static String seed(String name) {
        Path dir = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
        try {
            return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        requests.add(exchange.getRequestMethod() + " " + path);
        byte[] body = readAll(exchange.getRequestBody());
        Object result;
        int code = 200;
        String message = "success";
        try {
            Route route = null;
            Matcher matcher = null;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (r.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    route = r;
                    matcher = m;
                    break;
                }
            }
            if (route == null) {
                send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < route.names.size(); i++) {
                params.put(route.names.get(i), URLDecoder.decode(matcher.group(i + 1), "UTF-8"));
            }
            result = route.handler.handle(new Call(exchange, path, params, body));
            if (result instanceof Raw) {
                send(exchange, ((Raw) result).status, ((Raw) result).contentType, ((Raw) result).bytes);
                return;
            }
            if (result instanceof Message) {
                message = ((Message) result).message;
                result = ((Message) result).data;
            }
        } catch (ApiException e) {
            code = e.code;
            message = e.getMessage();
            result = e.data;
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", result);
        send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** Runs the server on its own: java stubserver.StubServer [port] (default 8090). */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub server on " + server.url());
    }
}
