// A stand-in for the ISP back office server (the REST API under .../api/manager/ that the app
// talks to), which cannot be had here: it runs an internet provider's billing and commands its
// network devices. This small HTTP server (JDK com.sun.net.httpserver + Gson) binds 127.0.0.1
// only, keeps its state in memory, seeded from stubs/backend/seed.json, and answers each endpoint
// from that state with the JSON shapes the app's models read. The endpoints are in ManagerApi.
//
// Start: java -cp <classes>:gson-2.10.1.jar com.elnonix.stub.BackendServer [port] [seed.json]
package com.elnonix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    public static final String PREFIX = "/api/manager/";
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final Gson GSON = new GsonBuilder().create();

    private final HttpServer http;
    /** The whole in-memory model: the seed's tables (arrays of objects) plus "system"/"settings". */
    final JsonObject db;
    /** token → user id */
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private ManagerApi api;
    /** Web (non-API) paths served as small PDFs: path → the text of the document, or null. */
    java.util.function.Function<String, String> files;

    // ---- start / stop -------------------------------------------------------------------

    public static BackendServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts on 127.0.0.1:port (0 = a free port), seeded from the given file (null = default). */
    public static BackendServer start(int port, Path seed) throws IOException {
        BackendServer s = new BackendServer(port, loadSeed(seed));
        s.http.start();
        return s;
    }

    private BackendServer(int port, JsonObject seed) throws IOException {
        this.db = seed;
        Seed.resolveDates(db);
        api = new ManagerApi(this);
        api.register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + PREFIX; }

    public void stop() { http.stop(0); }

    /** The live model (tests may read it; synchronize on it while reading). */
    public JsonObject state() { return db; }

    /** One table of the model, e.g. "subscribers", "invoices", "voucher_batches". */
    public JsonArray table(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** A row of a table by id, or null. */
    public JsonObject row(String table, Object id) {
        synchronized (db) {
            return find(table, id);
        }
    }

    /** A subscriber as the API shows it (status, plan, days left, debt... computed), or null. */
    public JsonObject subscriberView(int id) {
        synchronized (db) {
            JsonObject s = find("subscribers", id);
            return s == null ? null : api.subView(s);
        }
    }

    /** Logs a user in directly (for tests) and returns a bearer token. */
    public String tokenFor(String username) {
        for (JsonElement e : table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("username").getAsString().equalsIgnoreCase(username)) {
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, u.get("id").getAsInt());
                return t;
            }
        }
        throw new IllegalArgumentException("no user " + username);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = args.length > 1 ? Paths.get(args[1]) : null;
        BackendServer s = start(port, seed);
        System.out.println("Stand-in back end on " + s.baseUrl());
        Thread.currentThread().join();
    }

    static JsonObject loadSeed(Path seed) throws IOException {
        if (seed == null) {
            String prop = System.getProperty("stub.seed");
            if (prop != null) seed = Paths.get(prop);
        }
        if (seed == null) {
            for (String p : new String[]{"stubs/backend/seed.json", "../stubs/backend/seed.json", "seed.json"}) {
                if (Files.exists(Paths.get(p))) { seed = Paths.get(p); break; }
            }
        }
        if (seed != null) {
            return JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not found (give its path or run from /work/main)");
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---- routing ------------------------------------------------------------------------

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(path.substring(last)));
            pattern = Pattern.compile(re.toString());
        }
    }

    /** Adds a route that needs a bearer token; first match wins, so list fixed paths first. */
    void route(String method, String path, Handler h) { routes.add(new Route(method, path, false, h)); }

    /** Adds a route open without a token. */
    void open(String method, String path, Handler h) { routes.add(new Route(method, path, true, h)); }

    /** A reply with a status other than 200. */
    static final class Resp {
        final int status;
        final JsonElement body;

        Resp(int status, JsonElement body) { this.status = status; this.body = body; }
    }

    static Resp error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Resp(status, o);
    }

    static Resp validation(String field, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        JsonObject errors = new JsonObject();
        JsonArray a = new JsonArray();
        a.add(message);
        errors.add(field, a);
        o.add("errors", errors);
        return new Resp(422, o);
    }

    /** One request: path parameters, query, form fields, JSON body and the signed-in user. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        JsonObject user;
        String token;

        /** A value by name from the path, then the JSON body, the form and the query. */
        String str(String name) {
            if (params.containsKey(name)) return params.get(name);
            JsonElement e = json.get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (form.containsKey(name)) return form.get(name);
            return query.get(name);
        }

        String str(String name, String def) {
            String v = str(name);
            return v == null || v.isEmpty() ? def : v;
        }

        Double dbl(String name) {
            String v = str(name);
            if (v == null || v.isBlank()) return null;
            try { return Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return null; }
        }

        Integer integer(String name) {
            Double d = dbl(name);
            return d == null ? null : d.intValue();
        }

        int id() { return Integer.parseInt(params.get("id")); }

        boolean bool(String name) {
            String v = str(name);
            return v != null && (v.equals("true") || v.equals("1") || v.equals("on"));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            String full = ex.getRequestURI().getRawPath();
            if (!full.startsWith(PREFIX)) {
                String text;
                synchronized (db) {
                    text = files == null ? null : files.apply(URLDecoder.decode(full, StandardCharsets.UTF_8));
                }
                if (text != null) {
                    byte[] pdf = Pdf.of(text);
                    ex.getResponseHeaders().set("Content-Type", "application/pdf");
                    ex.sendResponseHeaders(200, pdf.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(pdf);
                    }
                    return;
                }
                out = error(404, "Not found").body;
                status = 404;
            } else {
                Req r = new Req();
                r.method = ex.getRequestMethod();
                r.path = URLDecoder.decode(full.substring(PREFIX.length()), StandardCharsets.UTF_8);
                if (r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
                parseForm(ex.getRequestURI().getRawQuery(), r.query);
                readBody(ex, r);
                Object result = dispatch(ex, r);
                if (result instanceof Resp) {
                    status = ((Resp) result).status;
                    out = ((Resp) result).body;
                } else if (result instanceof JsonElement) {
                    out = (JsonElement) result;
                } else if (result == null) {
                    out = new JsonObject();
                } else {
                    out = GSON.toJsonTree(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = error(500, "Server error: " + e).body;
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object dispatch(HttpExchange ex, Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            for (int i = 0; i < route.names.size(); i++) r.params.put(route.names.get(i), m.group(i + 1));
            if (!route.open) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
                Integer uid = token == null ? null : tokens.get(token);
                if (uid == null) return error(401, "Unauthenticated.");
                synchronized (db) {
                    r.user = find("users", uid);
                }
                if (r.user == null) return error(401, "Unauthenticated.");
                if (r.user.has("is_active") && !r.user.get("is_active").getAsBoolean()) return error(403, "This account is disabled.");
                r.token = token;
            }
            synchronized (db) {
                return route.handler.handle(r);
            }
        }
        return pathKnown ? error(405, "Method not allowed") : error(404, "Not found: " + r.path);
    }

    private static void readBody(HttpExchange ex, Req r) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        if (raw.length == 0) return;
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("application/x-www-form-urlencoded")) {
            parseForm(body, r.form);
        } else if (type.contains("json") || body.trim().startsWith("{")) {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) r.json = e.getAsJsonObject();
            } catch (Exception ignored) {
                // not JSON: nothing to read
            }
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    // ---- model helpers (call while holding db) --------------------------------------------

    JsonObject find(String table, Object id) {
        if (id == null) return null;
        String key = String.valueOf(id);
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            JsonElement v = o.get("id");
            if (v == null || v.isJsonNull()) continue;
            String vs = v.getAsString();
            if (vs.equals(key) || (v.getAsJsonPrimitive().isNumber() && isNumber(key) && v.getAsDouble() == Double.parseDouble(key))) return o;
        }
        return null;
    }

    private static boolean isNumber(String s) {
        try { Double.parseDouble(s); return true; } catch (NumberFormatException e) { return false; }
    }

    int nextId(String table) {
        int max = 0;
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get("id");
            if (v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) max = Math.max(max, v.getAsInt());
        }
        return max + 1;
    }

    boolean remove(String table, Object id) {
        JsonObject o = find(table, id);
        return o != null && table(table).remove(o);
    }

    static String now() { return LocalDateTime.now().format(TS); }

    static LocalDateTime parseTs(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            if (s.length() == 10) return java.time.LocalDate.parse(s, DAY).atStartOfDay();
            return LocalDateTime.parse(s.substring(0, 19).replace('T', ' '), TS);
        } catch (Exception e) {
            return null;
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0.0 : e.getAsDouble();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

    static Integer i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static double round2(double v) { return Math.round(v * 100.0) / 100.0; }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) o.add((String) kv[k], tree(kv[k + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return GSON.toJsonTree(v);
    }
}
