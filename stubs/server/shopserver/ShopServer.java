/*
 * Stand-in for the shop's server (the app's "app/" backend on www.shop-server.example): plain Java
 * on the JDK's HTTP server, serving on 127.0.0.1 the paths the app calls, with sessions kept by the
 * JSESSIONID cookie and data loaded from stubs/server/seed.json. Not the real server.
 *
 * Start it alone: ShopServer <port>
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServer {

    /** One path's work: reads the call, returns the reply (a bean or map sent as JSON, a String, or bytes). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Seed file, relative to the project root. */
    static final String SEED = System.getProperty("shopserver.seed", "stubs/server/seed.json");

    private final Map<String, Handler> paths = new HashMap<>();
    final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    private final HttpServer http;
    JSONObject data;

    public ShopServer(int port) throws IOException {
        reset();
        MemberPaths.register(this);
        HomePaths.register(this);
        OrderPaths.register(this);
        MerchantPaths.register(this);
        GoodsPaths.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("shop server on " + server.host());
    }

    /** Where the app reaches this server, for its hhyapp.host setting. */
    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Back to the seed data, with no sessions. */
    public synchronized void reset() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8));
        sessions.clear();
    }

    public void stop() {
        http.stop(0);
    }

    /** The seed data as it stands now. */
    public JSONObject data() {
        return data;
    }

    void on(String path, Handler handler) {
        paths.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // The app's constants produce "/app//anon/..." and "//anon/code": both reach one path. The JDK
            // reads a target starting with "//" as host and path, so the host is put back in front.
            URI target = exchange.getRequestURI();
            String path = ((target.getRawAuthority() != null ? "/" + target.getRawAuthority() : "") + target.getPath())
                    .replaceAll("/+", "/");
            Handler handler = paths.get(path);
            // A path registered with a closing "/" serves everything under it.
            for (int cut = path.lastIndexOf('/'); handler == null && cut >= 0; cut = path.lastIndexOf('/', cut - 1)) {
                handler = paths.get(path.substring(0, cut + 1));
            }
            if (handler == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(this, exchange, path, session(exchange));
            Object reply;
            synchronized (this) {
                reply = handler.handle(call);
            }
            byte[] body;
            if (reply instanceof byte[]) {
                body = (byte[]) reply;
            } else if (reply instanceof String) {
                body = ((String) reply).getBytes(StandardCharsets.UTF_8);
            } else {
                body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
            }
            send(exchange, 200, call.type, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The caller's session by its JSESSIONID cookie; a new one, announced by Set-Cookie, when it has none we know. */
    private Map<String, Object> session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("JSESSIONID") && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> session = new ConcurrentHashMap<>();
        sessions.put(id, session);
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        return session;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }
}
