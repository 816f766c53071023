package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request as a handler sees it: its form and query fields, uploaded files, session and the data. */
public class Call {

    final ShopServer server;
    /** The path asked for, its slashes collapsed. */
    final String path;
    final Map<String, Object> session;
    final Map<String, String> params;
    final Map<String, byte[]> files = new HashMap<>();
    /** Content type of the reply; JSON unless the handler says otherwise. */
    String type = "application/json; charset=UTF-8";

    Call(ShopServer server, HttpExchange exchange, String path, Map<String, Object> session) throws IOException {
        this.server = server;
        this.path = path;
        this.session = session;
        params = ShopServer.parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            Multipart.parse(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
        } else {
            params.putAll(ShopServer.parseForm(new String(body, StandardCharsets.UTF_8)));
        }
    }

    String param(String name) {
        return params.get(name);
    }

    /** A list of the seed data, e.g. "members". */
    JSONArray table(String name) {
        JSONArray table = server.data.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            server.data.put(name, table);
        }
        return table;
    }

    /** The row of a table with that id, or null. */
    JSONObject byId(String table, Object id) {
        for (Object row : table(table)) {
            if (String.valueOf(((JSONObject) row).get("id")).equals(String.valueOf(id))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /** The next free id of a table. */
    long nextId(String table) {
        long max = 0;
        for (Object row : table(table)) {
            max = Math.max(max, ((JSONObject) row).getLongValue("id"));
        }
        return max + 1;
    }

    /** The account of that role ("member", "shoper", "agent") logged in on this session, or null. */
    JSONObject loggedIn(String role) {
        Object id = session.get(role);
        return id == null ? null : byId(role + "s", id);
    }

    /** A copy of an account without what the server keeps to itself. */
    static JSONObject shown(JSONObject account) {
        JSONObject copy = (JSONObject) account.clone();
        copy.remove("password");
        copy.remove("disabled");
        return copy;
    }

    static JSONObject result(int code) {
        JSONObject reply = new JSONObject();
        reply.put("result", code);
        return reply;
    }
}
