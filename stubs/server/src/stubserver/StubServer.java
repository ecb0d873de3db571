package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend, replaced: a small HTTP server on 127.0.0.1 that answers {@code api/...}
 * calls from an in-memory {@link Store} seeded from seed.json. Every answer is the envelope
 * {"code":0,"message":"ok","data":...}; a refused call has a non-zero code and no data (null, so
 * that object and list calls alike parse), an unknown non-empty {@code token} header gives code 401
 * "login expired".
 *
 * <p>Endpoints live in the *Routes classes, each with a {@code register(StubServer)} that calls
 * {@link #route}; {@link #registerRoutes()} lists them.
 */
public final class StubServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();

    private record Route(Handler handler, boolean checkToken) {
    }

    private StubServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // One thread: requests are handled one at a time, in order.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        registerRoutes();
    }

    private void registerRoutes() {
        UserRoutes.register(this);
        ConfigRoutes.register(this);
        HabitRoutes.register(this);
        HabitRecordRoutes.register(this);
        UserInfoRoutes.register(this);
        GuideRoutes.register(this);
        TopicRoutes.register(this);
        RecordRoutes.register(this);
        SignRoutes.register(this);
        TemplateRoutes.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", what GlobalConfig.Api.baseUrl takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Adds an endpoint, e.g. {@code route("GET", "api/guide/list", req -> data)}. A non-empty
     * {@code token} header that the store did not issue is refused with 401 before the handler runs.
     */
    public StubServer route(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(handler, true));
        return this;
    }

    /** Like {@link #route}, but any token header is let through (for login). */
    public StubServer routeWithoutTokenCheck(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(handler, false));
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String key = exchange.getRequestMethod() + " " + path;
            Route route = routes.get(key);
            if (route == null) {
                log(key, 404);
                send(exchange, 404, "application/json", envelope(404, "no such api: " + key, null));
                return;
            }
            int code = 0;
            String message = "ok";
            Object data;
            try {
                Request request = new Request(exchange, store, baseUrl());
                if (route.checkToken() && !request.token().isEmpty() && store.userByToken(request.token()) == null) {
                    throw new ApiError(401, "login expired");
                }
                data = route.handler().handle(request);
            } catch (ApiError e) {
                code = e.code;
                message = e.getMessage();
                data = null;
            } catch (RuntimeException e) {
                e.printStackTrace();
                log(key, 500);
                send(exchange, 500, "application/json", envelope(500, String.valueOf(e), null));
                return;
            }
            log(key, code);
            if (data instanceof Raw raw) {
                send(exchange, 200, raw.contentType(), raw.body());
            } else {
                send(exchange, 200, "application/json", envelope(code, message, data));
            }
        }
    }

    private byte[] envelope(int code, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data == null && code == 0 ? Map.of() : data);
        return gson.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType.startsWith("application/json")
                ? "application/json; charset=utf-8" : contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void log(String key, int code) {
        System.out.println("stubserver: " + key + " -> " + code);
    }

    /** Starts the server on port args[0] (default 8080) and blocks. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stubserver: listening on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
