/*
 * Replacement for the campus server (the real one can't be had here). Plain JDK HTTP server,
 * seeded from campus.json, keeping its state in memory; each reply is computed from that state
 * and the request. The app's hosts differ from file to file: it reaches this server through the
 * JVM's http.proxyHost/http.proxyPort, so only the path counts here.
 * Replies use the envelope utils/ParserJson reads: {head:{statusCode,msg}, body}.
 * Run alone: java campus.CampusServer [port]
 */
package campus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CampusServer {

    /** A call's handler: the request's fields and the caller (null without a valid token). */
    public interface Route {
        Object reply(Map<String, String> params, JSONObject user) throws IOException;
    }

    /** A reply that is sent as it is, without the envelope. */
    public static final class Raw {
        final String text;

        public Raw(String text) {
            this.text = text;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** The server's state: campus.json as loaded, then changed by the calls. */
    public final JSONObject state;
    public final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    /** The path of each call received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Files sent to the server, by the path it gave them; a GET of that path returns them. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The class groups' calls, and what a teacher does in a group. */
    public final GroupCalls groups;
    /** The last code sent by SMS to each mobile number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The push server; requests to /socket.io/ are handed on to it. */
    public final PushServer push = new PushServer();
    private int pushPort;

    public CampusServer(int port) throws IOException {
        state = JSON.parseObject(read(CampusServer.class.getResourceAsStream("/campus.json")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        new AccountCalls(this).register();
        new MessageCalls(this).register();
        groups = new GroupCalls(this);
        groups.register();
        new StudyCalls(this).register();
        new HomeworkCalls(this).register();
        new PaperCalls(this).register();
        new ErrorNoteCalls(this).register();
        new MediaCalls(this).register();
        new CloudVideoCalls(this).register();
    }

    /** A path may hold one "*", whose part of the request's path is handed on as parameter "*". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public int start() throws IOException {
        pushPort = push.start();
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        push.stop();
    }

    public static Object ok(Object body) {
        return envelope(0, "成功", body);
    }

    public static Object ok(Object body, String msg) {
        return envelope(0, msg, body);
    }

    public static Object error(String msg) {
        return envelope(1, msg, null);
    }

    private static JSONObject envelope(int code, String msg, Object body) {
        JSONObject head = new JSONObject();
        head.put("statusCode", code);
        head.put("msg", msg);
        JSONObject reply = new JSONObject(true);
        reply.put("head", head);
        reply.put("body", body);
        return reply;
    }

    /** One of the state's lists, e.g. "topics". */
    public JSONArray all(String name) {
        return state.getJSONArray(name);
    }

    /** Page _index (from 1) of the items, size to a page. */
    static <T> List<T> page(List<T> items, Map<String, String> p, int size) {
        int index = Integer.parseInt(p.getOrDefault("_index", "1"));
        int from = Math.min((index - 1) * size, items.size());
        return new ArrayList<>(items.subList(from, Math.min(from + size, items.size())));
    }

    public JSONObject user(String field, String value) {
        for (Object o : state.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (value != null && value.equals(user.getString(field))) {
                return user;
            }
        }
        return null;
    }

    public String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readBytes(ex.getRequestBody());
        if (path.startsWith("/socket.io/")) {
            forwardToPush(ex, body);
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Route route = routes.get(path);
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            int star = e.getKey().indexOf('*');
            if (route == null && star >= 0 && path.startsWith(e.getKey().substring(0, star))
                    && path.endsWith(e.getKey().substring(star + 1))
                    && path.length() >= e.getKey().length() - 1) {
                route = e.getValue();
                params.put("*", path.substring(star, path.length() - (e.getKey().length() - star - 1)));
            }
        }
        if (route == null && files.containsKey(path.substring(1))) {
            send(ex, 200, files.get(path.substring(1)), "application/octet-stream");
            return;
        }
        int status = 200;
        String text;
        try {
            if (route == null) {
                status = 404;
                text = "no such call: " + path;
            } else {
                JSONObject user = params.containsKey("token") ? tokens.get(params.get("token")) : null;
                Object reply;
                // One call at a time changes the state.
                synchronized (state) {
                    reply = route.reply(params, user);
                }
                text = reply instanceof Raw ? ((Raw) reply).text : JSON.toJSONString(reply);
            }
        } catch (RuntimeException e) {
            status = 500;
            text = String.valueOf(e);
        }
        send(ex, status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    private void forwardToPush(HttpExchange ex, byte[] body) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + pushPort
                + ex.getRequestURI().getRawPath() + (query != null ? "?" + query : "")).openConnection(Proxy.NO_PROXY);
        conn.setRequestMethod(ex.getRequestMethod());
        conn.setReadTimeout(120000);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            conn.setRequestProperty("Content-Type", type);
        }
        if (body.length > 0) {
            conn.setDoOutput(true);
            conn.getOutputStream().write(body);
        }
        int status = conn.getResponseCode();
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        send(ex, status, in == null ? new byte[0] : readBytes(in), String.valueOf(conn.getContentType()));
    }

    private static void send(HttpExchange ex, int status, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Text parts become parameters; a file part is stored and its parameter is its stored path. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName == null) {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String stored = "upload/" + (files.size() + 1) + "_" + fileName.replaceAll(".*[/\\\\]", "");
                files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name, stored);
            }
        }
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // A repeated field (such as optionIds[]) keeps every value, joined by commas.
                params.merge(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8), (a, b) -> a + "," + b);
            }
        }
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return bos.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CampusServer server = new CampusServer(port);
        System.out.println("campus server on 127.0.0.1:" + server.start());
    }
}
