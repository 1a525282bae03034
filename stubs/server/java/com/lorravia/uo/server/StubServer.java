// Stand-in for the app's own server (its *.do endpoints can't be had): a small HTTP server on the
// JDK's built-in com.sun.net.httpserver, bound to 127.0.0.1 only. A request for /<any path>/<name>.do
// is answered with the JSON file <data>/<name>.json (leading "//" comment lines are left out), or
// with what a test set through answer(name, json). Any other GET path is served as a static file
// under the data folder when one exists. Every request is logged to stdout and kept for tests.
// Runs point the app's base URL (system property uo.server) at baseUrl(); no real address is used.
// It also stands in for the two outside services the app calls at their own addresses, which runs
// route here as the JVM's http proxy (http.proxyHost/http.proxyPort): a request whose Host is
// wthrcdn.etouch.cn/weather_mini gets the asked city's weather from <data>/weather.json, one for
// api.map.baidu.com/place/v2/search the places of <data>/places.json whose names contain the query,
// paged by page_size and page_num.
package com.lorravia.uo.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class StubServer {

    private static final String JSON_TYPE = "application/json; charset=UTF-8";

    /** One request as the stand-in received it. */
    public static final class Request {
        private final String method;
        private final String path;
        private final String name;
        private final Map<String, String> params;

        Request(String method, String path, String name, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.name = name;
            this.params = Collections.unmodifiableMap(params);
        }

        public String method() {
            return method;
        }

        /** The request path, e.g. "/getLaunchImg.do". */
        public String path() {
            return path;
        }

        /** The endpoint name without ".do" (e.g. "getLaunchImg"), or null for a static file. */
        public String name() {
            return name;
        }

        /** Query string and urlencoded form parameters, decoded; a later value of a key wins. */
        public Map<String, String> params() {
            return params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private final File dataDir;
    private final int requestedPort;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer server;
    private ExecutorService executor;

    /**
     * @param dataDir folder holding <name>.json answers and static files
     * @param port    port to bind on 127.0.0.1; 0 picks any free port
     */
    public StubServer(File dataDir, int port) {
        this.dataDir = dataDir.getAbsoluteFile();
        this.requestedPort = port;
    }

    public synchronized StubServer start() throws IOException {
        if (server != null) {
            return this;
        }
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        server = HttpServer.create(new InetSocketAddress(loopback, requestedPort), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            executor = null;
        }
    }

    /** The bound port (the free port picked when 0 was asked for). */
    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/": the value runs give the app as its base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * Answers the endpoint with this JSON (in memory) instead of its file; a null json removes the
     * override. The name may be given with or without ".do".
     */
    public void answer(String name, String json) {
        String key = stripDo(name);
        if (json == null) {
            answers.remove(key);
        } else {
            answers.put(key, json);
        }
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && contentType != null
                && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        }

        String lastSegment = path.substring(path.lastIndexOf('/') + 1);
        String name = lastSegment.endsWith(".do") ? stripDo(lastSegment) : null;
        requests.add(new Request(method, path, name, params));

        int code;
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String outside = outside(host + path, params);
        if (outside != null) {
            code = 200;
            send(exchange, code, JSON_TYPE, outside.getBytes(StandardCharsets.UTF_8));
        } else if (name != null) {
            String json = answers.get(name);
            if (json == null) {
                File file = new File(dataDir, name + ".json");
                if (isInsideData(file) && file.isFile()) {
                    json = withoutLeadingComments(
                            new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                }
            }
            if (json != null) {
                code = 200;
                send(exchange, code, JSON_TYPE, json.getBytes(StandardCharsets.UTF_8));
            } else {
                code = 404;
                send(exchange, code, JSON_TYPE, ("{\"status\":\"1\",\"msg\":\"no stand-in answer for "
                        + escapeJson(name) + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        } else {
            File file = staticFile(path);
            if (("GET".equals(method) || "HEAD".equals(method)) && file != null) {
                code = 200;
                byte[] bytes = Files.readAllBytes(file.toPath());
                String type = Files.probeContentType(file.toPath());
                send(exchange, code, type != null ? type : "application/octet-stream",
                        "HEAD".equals(method) ? null : bytes);
            } else {
                code = 404;
                send(exchange, code, "text/plain; charset=UTF-8",
                        ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        }
        String bodyNote = "";
        if (body.length > 0 && (contentType == null
                || !contentType.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
            bodyNote = " (+" + body.length + " body bytes, " + contentType + ")";
        }
        System.out.println("[stub-server] " + method + " " + path + " " + params + bodyNote + " -> " + code);
    }

    /** The answer of the outside service at hostAndPath, or null when it is none of the two. */
    private String outside(String hostAndPath, Map<String, String> params) throws IOException {
        if ("wthrcdn.etouch.cn/weather_mini".equals(hostAndPath)) {
            // Only the city parameter is read, so a request by citykey, which the weather service
            // also accepts, gets invilad-citykey here.
            String city = String.valueOf(params.get("city")).replaceFirst("市$", "");
            for (String weather : parts(dataFile("weather.json"))) {
                if (city.equals(stringMember(weather, "city"))) {
                    return "{\"status\":1000,\"desc\":\"OK\",\"data\":" + weather + "}";
                }
            }
            return "{\"status\":1002,\"desc\":\"invilad-citykey\"}";
        }
        if ("api.map.baidu.com/place/v2/search".equals(hostAndPath)) {
            // Only query, page_size and page_num are read, so the ak key is never checked, while
            // Baidu's service answers with an error status when ak is missing or not valid.
            String query = String.valueOf(params.get("query"));
            List<String> found = new ArrayList<>();
            for (String place : parts(dataFile("places.json"))) {
                if (stringMember(place, "name").contains(query)) {
                    found.add(place);
                }
            }
            int size = Integer.parseInt(params.getOrDefault("page_size", "10"));
            int from = Math.min(found.size(), size * Integer.parseInt(params.getOrDefault("page_num", "0")));
            return "{\"status\":0,\"message\":\"ok\",\"total\":" + found.size() + ",\"results\":["
                    + String.join(",", found.subList(from, Math.min(found.size(), from + size))) + "]}";
        }
        return null;
    }

    private String dataFile(String name) throws IOException {
        return withoutLeadingComments(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    /** The items of a JSON array or the members of a JSON object, each as its source text. */
    private static List<String> parts(String json) {
        List<String> parts = new ArrayList<>();
        String text = json.trim();
        int depth = 0;
        int start = 1;
        boolean inString = false;
        for (int i = 1; i < text.length() - 1; i++) {
            char c = text.charAt(i);
            if (inString) {
                i += c == '\\' ? 1 : 0;
                inString = c != '"';
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            } else if (c == ',' && depth == 0) {
                parts.add(text.substring(start, i).trim());
                start = i + 1;
            }
        }
        String last = text.substring(start, Math.max(start, text.length() - 1)).trim();
        if (!last.isEmpty()) {
            parts.add(last);
        }
        return parts;
    }

    /** The string member key of a JSON object as written (escapes kept), or "" when it has none. */
    private static String stringMember(String object, String key) {
        for (String member : parts(object)) {
            String value = member.startsWith("\"" + key + "\"") ? member.substring(key.length() + 2).trim() : "";
            if (value.startsWith(":")) {
                value = value.substring(1).trim();
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : "";
            }
        }
        return "";
    }

    /**
     * A static file for the path: the path under the data folder, or, when the app's base URL
     * carries a leading folder, the same path with leading folders dropped one at a time.
     */
    private File staticFile(String path) {
        String rel = path;
        while (rel.startsWith("/")) {
            rel = rel.substring(1);
        }
        while (!rel.isEmpty()) {
            File file = new File(dataDir, rel);
            if (isInsideData(file) && file.isFile()) {
                return file;
            }
            int slash = rel.indexOf('/');
            if (slash < 0) {
                break;
            }
            rel = rel.substring(slash + 1);
        }
        return null;
    }

    private boolean isInsideData(File file) {
        try {
            String data = dataDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(data);
        } catch (IOException e) {
            return false;
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", type);
        if (bytes == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.flush();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Leaves out the "//" comment lines (and blank lines) a data file starts with. */
    static String withoutLeadingComments(String text) {
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        int pos = 0;
        while (pos < text.length()) {
            int end = text.indexOf('\n', pos);
            String line = (end < 0 ? text.substring(pos) : text.substring(pos, end)).trim();
            if (!line.isEmpty() && !line.startsWith("//")) {
                break;
            }
            if (end < 0) {
                pos = text.length();
                break;
            }
            pos = end + 1;
        }
        return text.substring(pos);
    }

    private static String stripDo(String name) {
        return name.endsWith(".do") ? name.substring(0, name.length() - 3) : name;
    }

    private static String escapeJson(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Starts the stand-in: args [data-dir [port]] (defaults: stubs/server/data, 0 = any free port),
     * prints the base URL and serves until the process ends.
     */
    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        if (!data.isDirectory()) {
            System.err.println("no data folder: " + data.getAbsolutePath());
            System.exit(2);
        }
        final StubServer stub = new StubServer(data, port).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                stub.stop();
            }
        });
        System.out.println(stub.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
