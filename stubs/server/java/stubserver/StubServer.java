package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's own server, which cannot be had: a small in-process HTTP server (plain JDK
 * plus Gson) that answers the app's endpoints under {@link #PREFIX} in the {@code BaseResponse}
 * shape ({@code code}, {@code msg}, {@code data}; code 0 is success). State lives in memory and is
 * seeded from {@code stubs/server/data/<area>.json}. Each area adds its endpoints in its own class
 * {@code stubserver.routes.<Area>Routes}, found by name.
 */
public final class StubServer {

    /** The path prefix of the app's endpoints ({@code ApiService} names {@code /api/v1/products_v2}). */
    public static final String PREFIX = "/api/v1/";

    /** The areas whose route classes are looked up, as {@code stubserver.routes.<Area>Routes}. */
    static final String[] AREAS = {"start", "home", "product", "order", "login", "mine", "beauty", "show", "web"};

    /** An 8x8 solid grey-blue PNG. */
    private static final String PLACEHOLDER_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOYuWo3VsQwtCQAySd/gW3axkUAAAAASUVORK5CYII=";

    private final Gson gson = new GsonBuilder().create();
    private HttpServer http;
    private ExecutorService executor;
    private Router router;
    private Accounts accounts;
    private final Map<String, JsonObject> seeds = new LinkedHashMap<>();
    private final Map<Class<?>, Area> areas = new LinkedHashMap<>();

    /** Starts on a free port of 127.0.0.1 with the state freshly seeded. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.reset();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One thread: handlers need no locking, and requests are answered in arrival order.
        server.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's Retrofit clients take, e.g. {@code http://127.0.0.1:40123/api/v1/}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    /** Drops all state and routes, then seeds and installs every area again. */
    public synchronized void reset() {
        router = new Router();
        seeds.clear();
        areas.clear();
        accounts = new Accounts(seed("accounts"));
        // Placeholder art for the image URLs of the seeds ("{server}/files/<name>").
        get("/files/{name}", request -> Reply.raw(200, "image/png", Base64.getDecoder().decode(PLACEHOLDER_PNG)));
        // An area's seed may add fields to the shared accounts: {"accounts": {"<id>": {...}}}.
        for (String name : AREAS) {
            JsonElement extra = seed(name).get("accounts");
            if (extra != null && extra.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : extra.getAsJsonObject().entrySet()) {
                    Accounts.Account account = accounts.byId(Long.parseLong(entry.getKey()));
                    for (Map.Entry<String, JsonElement> field : entry.getValue().getAsJsonObject().entrySet()) {
                        account.info.add(field.getKey(), field.getValue());
                    }
                }
            }
        }
        for (String name : AREAS) {
            String className = "stubserver.routes." + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Routes";
            Class<?> type;
            try {
                type = Class.forName(className);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Area area = (Area) type.getDeclaredConstructor().newInstance();
                areas.put(type, area);
                area.install(this, seed(name));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + className, e);
            }
        }
    }

    // ---- what areas use ----

    public void get(String pattern, Handler handler) {
        router.add("GET", pattern, handler);
    }

    public void post(String pattern, Handler handler) {
        router.add("POST", pattern, handler);
    }

    public void put(String pattern, Handler handler) {
        router.add("PUT", pattern, handler);
    }

    public void delete(String pattern, Handler handler) {
        router.add("DELETE", pattern, handler);
    }

    public Accounts accounts() {
        return accounts;
    }

    public Gson gson() {
        return gson;
    }

    /** The installed instance of an area's route class, for its state (tests read and set it). */
    public <T extends Area> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** The parsed seed file {@code data/<name>.json}; an empty object when there is none. */
    public synchronized JsonObject seed(String name) {
        JsonObject seed = seeds.get(name);
        if (seed == null) {
            seed = readSeed(name);
            seeds.put(name, seed);
        }
        return seed;
    }

    /** Every area's seed, by area name (for answers that gather a key from each area). */
    public Map<String, JsonObject> seeds() {
        Map<String, JsonObject> all = new LinkedHashMap<>();
        for (String name : AREAS) {
            all.put(name, seed(name));
        }
        return all;
    }

    private static JsonObject readSeed(String name) {
        // A fresh parse each reset, so what an area changes never leaks into the next test.
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data/" + name + ".json")) {
            if (in == null) {
                return new JsonObject();
            }
            JsonElement parsed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + name, e);
        }
    }

    // ---- dispatch ----

    /** Requests taken and answered so far (a test waits for the two to stay equal). */
    private final AtomicLong taken = new AtomicLong();
    private final AtomicLong answered = new AtomicLong();

    /** How many requests were answered; -1 while one is being answered. */
    public long answeredWhenIdle() {
        long done = answered.get();
        return taken.get() == done ? done : -1;
    }

    private void handle(HttpExchange exchange) throws IOException {
        taken.incrementAndGet();
        try {
            respond(exchange);
        } finally {
            answered.incrementAndGet();
        }
    }

    private void respond(HttpExchange exchange) throws IOException {
        Reply reply;
        synchronized (this) {
            reply = answer(exchange);
        }
        byte[] bytes = reply.bytes(gson, "http://127.0.0.1:" + port());
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply answer(HttpExchange exchange) {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        try {
            Request request = new Request(this, exchange);
            if (!Crypto.signatureMatches(request)) {
                return Reply.http(403, 403, "signature mismatch");
            }
            Match match = router.find(method, path);
            if (match == null) {
                System.err.println("[stub server] no route for " + method + " " + path);
                return Reply.http(404, 404, "no route for " + method + " " + path);
            }
            request.params.putAll(match.params);
            Object result = match.handler.handle(request);
            return result instanceof Reply ? (Reply) result : Reply.ok(result);
        } catch (Reply.Failure failure) {
            return failure.reply;
        } catch (Exception e) {
            System.err.println("[stub server] " + method + " " + path + " failed:");
            e.printStackTrace();
            return Reply.http(500, 500, String.valueOf(e));
        }
    }

    /** What a route does with a request: a {@link Reply}, or the data of a success answer. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Matches method + path against the patterns, {@code {name}} standing for one segment. */
    static final class Router {
        private final List<Object[]> routes = new java.util.ArrayList<>();

        void add(String method, String pattern, Handler handler) {
            String absolute = pattern.startsWith("/") ? pattern : PREFIX + pattern;
            routes.add(new Object[]{method, absolute.split("/", -1), handler});
        }

        /** The match with the most literal segments wins, so {@code orders/preview} beats {@code orders/{orderNo}}. */
        Match find(String method, String path) {
            String[] segments = path.split("/", -1);
            Match best = null;
            int bestScore = -1;
            for (Object[] route : routes) {
                if (!route[0].equals(method)) {
                    continue;
                }
                String[] pattern = (String[]) route[1];
                if (pattern.length != segments.length) {
                    continue;
                }
                Map<String, String> params = new LinkedHashMap<>();
                int score = 0;
                for (int i = 0; i < pattern.length && params != null; i++) {
                    if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                        if (segments[i].isEmpty()) {
                            params = null;
                        } else {
                            params.put(pattern[i].substring(1, pattern[i].length() - 1), Request.decodePath(segments[i]));
                        }
                    } else if (pattern[i].equals(segments[i])) {
                        score++;
                    } else {
                        params = null;
                    }
                }
                if (params != null && score > bestScore) {
                    best = new Match((Handler) route[2], params);
                    bestScore = score;
                }
            }
            return best;
        }
    }

    static final class Match {
        final Handler handler;
        final Map<String, String> params;

        Match(Handler handler, Map<String, String> params) {
            this.handler = handler;
            this.params = params;
        }
    }
}
