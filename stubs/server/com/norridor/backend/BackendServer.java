/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: the HTTP plumbing, the
 * records (loaded from a JSON data file and kept in memory) and small helpers for the answers.
 * The endpoints themselves live in the area classes registered in the constructor.
 */
package com.norridor.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** Handles one request: gets the parsed "data" object, returns the answer (a JSON object, or a text). */
    public interface Handler {
        JsonElement handle(JsonObject data);
    }

    /** Builds an HTML page from the query parameters of its URL. */
    public interface PageBuilder {
        String build(Map<String, String> query);
    }

    public static final int PAGE_SIZE = 10;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** A 1x1 grey PNG, served for any image under /upload/ that nobody uploaded. */
    private static final byte[] TINY_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** path -> (action -> handler); a path without actions uses the action "". */
    private final Map<String, Map<String, Handler>> routes = new HashMap<>();
    /** Uploaded files by path, e.g. "/upload/head_1.png". */
    private final Map<String, byte[]> files = new HashMap<>();
    /** HTML pages by path (e.g. "/yinsi.html"); add them with page(...). */
    private final Map<String, PageBuilder> pages = new HashMap<>();
    private HttpServer server;

    public BackendServer(Path dataFile) {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                List<JsonObject> rows = table(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataFile, e);
        }
        UserApi.register(this);
        FeedbackApi.register(this);
        CouponApi.register(this);
        OrderApi.register(this);
        AppraiseApi.register(this);
        PayApi.register(this);
        HomeApi.register(this);
        CircleApi.register(this);
        MineApi.register(this);
        SignInApi.register(this);
        WelfareApi.register(this);
        StaticPageApi.register(this);
        MerchantApi.register(this);
        DishesApi.register(this);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer backend = new BackendServer(Path.of("stubs/server/backend-data.json"));
        System.out.println("Backend stand-in at http://127.0.0.1:" + backend.start(port) + "/");
    }

    /** Binds to 127.0.0.1 (port 0 = any free port) and returns the real port. */
    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    /** The address the stand-in answers on, e.g. "http://127.0.0.1:8089/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---- registration ----

    /** Maps a path (e.g. "/User/EditPassword.ashx") to a handler, whatever "action" the data holds. */
    public void route(String path, Handler handler) {
        action(path, "", handler);
    }

    /** Maps a path plus the "action" key inside data to a handler. */
    public void action(String path, String action, Handler handler) {
        routes.computeIfAbsent(path, p -> new HashMap<>()).put(action, handler);
    }

    /** Serves a static HTML page on GET of the path. */
    public void page(String path, String html) {
        page(path, query -> html);
    }

    /** Serves on GET of the path the page built from the request's query. */
    public void page(String path, PageBuilder builder) {
        pages.put(path, builder);
    }

    // ---- records ----

    /** The records of a table (an empty, stored list when the table is new). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** The record of the table with this id, or null. */
    public JsonObject find(String table, String id) {
        for (JsonObject row : table(table)) {
            if (str(row, "id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** A new id for the table: one more than the largest numeric id. */
    public String newId(String table) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, "id")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not count
            }
        }
        return String.valueOf(max + 1);
    }

    /** Keeps an uploaded file, served on GET of its path. */
    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    // ---- answer helpers ----

    /** {"state":1,"message":...} */
    public static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 1);
        answer.addProperty("message", message);
        return answer;
    }

    /** {"state":0,"message":...} */
    public static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 0);
        answer.addProperty("message", message);
        return answer;
    }

    /** {"state":1,"Array":[...]} */
    public static JsonObject list(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("state", 1);
        answer.add("Array", array);
        return answer;
    }

    /** The page of rows named by data's "currentpage" (1 when missing), PAGE_SIZE rows a page. */
    public static List<JsonObject> page(List<JsonObject> rows, JsonObject data) {
        int page = Math.max(1, num(data, "currentpage", 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
    }

    /** A copy of the given keys of a record; missing values become "". */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            JsonElement value = row.get(key);
            if (value == null || value.isJsonNull()) {
                copy.addProperty(key, "");
            } else {
                copy.add(key, value.deepCopy());
            }
        }
        return copy;
    }

    /** The value as text; "" when missing or null. */
    public static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The value as a whole number (number or numeric text), or the fallback. */
    public static int num(JsonObject object, String key, int fallback) {
        try {
            return Integer.parseInt(str(object, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, Handler> byAction = routes.get(path);
            if (byAction != null) {
                JsonObject data = readData(exchange);
                Handler handler = byAction.get(str(data, "action"));
                if (handler == null) {
                    handler = byAction.get("");
                }
                JsonElement answer;
                synchronized (this) {
                    answer = handler == null ? fail("未知的操作") : handler.handle(data);
                }
                boolean text = answer.isJsonPrimitive();
                send(exchange, 200, text ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                        (text ? answer.getAsString() : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8));
            } else if (pages.containsKey(path)) {
                String html;
                synchronized (this) {
                    html = pages.get(path).build(query(exchange));
                }
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/") && path.matches(".*/[^/]+\\.[A-Za-z0-9]+")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.getOrDefault(path, TINY_PNG);
                }
                boolean jpeg = bytes.length > 1 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
                send(exchange, 200, jpeg ? "image/jpeg" : "image/png", bytes);
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", "server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The query parameters of the request's URL. */
    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The form field "data" (from the query or the form body) as an object; {} when missing or not an object. */
    private static JsonObject readData(HttpExchange exchange) throws IOException {
        String form = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        form = (form == null ? "" : form) + "&" + body;
        String text = null;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("data")) {
                text = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        try {
            JsonElement data = text == null ? null : JsonParser.parseString(text);
            return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
