// Stands in for the app's own server (all its domains): a local HTTP server on 127.0.0.1 answering the app's API paths from its shipped data set.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class LocalServer {

    /** One request: method, path, the query and body parameters merged, and the headers. */
    static final class Req {
        String method, path, body;
        final Map<String, String> params = new HashMap<>();
        Map<String, List<String>> headers;

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int page(String name) {
            try {
                return Math.max(1, Integer.parseInt(param(name)));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        String token() {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                if ("authorization".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                    return header.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** A reply that is not JSON (cover images, zips, plain arrays). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final HttpServer server;
    private final Store store;
    private final BookHandlers bookHandlers;
    private final UserHandlers userHandlers;
    private final CommentHandlers commentHandlers;
    private final PageHandlers pageHandlers = new PageHandlers();

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        bookHandlers = new BookHandlers(store);
        userHandlers = new UserHandlers(store);
        commentHandlers = new CommentHandlers(store);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "local-server");
                thread.setDaemon(true);
                return thread;
            }
        }));
    }

    public static LocalServer start(int port) throws IOException {
        LocalServer localServer = new LocalServer(port);
        localServer.server.start();
        return localServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        LocalServer localServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(localServer.baseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object result;
        int status = 200;
        try {
            Req req = read(exchange);
            result = bookHandlers.handle(req);
            if (result == null) {
                result = userHandlers.handle(req);
            }
            if (result == null) {
                result = commentHandlers.handle(req);
            }
            if (result == null) {
                result = pageHandlers.handle(req);
            }
            if (result == null) {
                status = 404;
                result = error(404, "not found: " + req.path);
            }
        } catch (Exception e) {
            status = 500;
            result = error(500, String.valueOf(e));
        }
        Raw raw = result instanceof Raw ? (Raw) result : new Raw("application/json; charset=utf-8", Store.GSON.toJson(result).getBytes(Store.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(status, raw.bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(raw.bytes);
        out.close();
    }

    private static Req read(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        req.path = exchange.getRequestURI().getPath();
        req.headers = exchange.getRequestHeaders();
        parseForm(exchange.getRequestURI().getRawQuery(), req.params);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        req.body = new String(bytes.toByteArray(), Store.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(req.body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    req.params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } else if (type.startsWith("multipart/")) {
            parseMultipart(req.body, type.substring(type.indexOf("boundary=") + 9), req.params);
        } else {
            parseForm(req.body, req.params);
        }
        return req;
    }

    static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts of a multipart body by name; a file part is kept as its file name. */
    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (split < 0 || nameAt < 0 || nameAt > split) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            int fileAt = part.indexOf("filename=\"");
            String value = fileAt >= 0 && fileAt < split ? part.substring(fileAt + 10, part.indexOf('"', fileAt + 10))
                    : part.substring(split + 4).replaceAll("\r\n$", "");
            String old = into.get(name);
            into.put(name, old == null ? value : old + "," + value);
        }
    }

    /** An ordered JSON object from alternating keys and values. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    /** The success envelope: {"data": ...} with no "errors". */
    static Map<String, Object> ok(Object data) {
        return obj("data", data);
    }

    /** The failure envelope: {"errors": {"code", "title", "details"}}. */
    static Map<String, Object> error(int code, String title) {
        return obj("errors", obj("code", code, "title", title, "details", title));
    }

    /** A settings value, copied into the reply as it stands in settings.json. */
    static JsonElement setting(JsonObject settings, String name) {
        return settings.get(name).deepCopy();
    }
}
