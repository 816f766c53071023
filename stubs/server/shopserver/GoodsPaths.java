package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Goods and merchants: their lists, searches, details and detail pages, areas of a city and categories. */
final class GoodsPaths {

    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\d+(\\.\\d+)?");

    private GoodsPaths() {
    }

    static void register(ShopServer server) {
        server.on("/app/anon/list/puduct/showListPuduct", call -> list(call, "products", "rows"));
        server.on("/app/anon/list/shoper/showListShoper", call -> list(call, "shopers", "rows"));
        server.on("/app/anon/index/search", call -> list(call, "shopers", "shopers"));
        server.on("/app/anon/product/getData", call -> {
            JSONObject product = call.byId("products", call.param("pId"));
            JSONObject reply = new JSONObject();
            reply.put("product", product == null ? null : withoutPictures(product));
            reply.put("imglist", pictures(product));
            reply.put("pronum", product == null ? 0 : product.getIntValue("buyNum"));
            return reply;
        });
        server.on("/app/anon/shoper/getData", call -> {
            JSONObject shoper = call.byId("shopers", call.param("sId"));
            JSONArray products = new JSONArray();
            for (Object row : call.table("products")) {
                if (shoper != null && shoper.get("id").equals(((JSONObject) row).get("shoperId"))) {
                    products.add(row);
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("shoper", shoper == null ? null : withoutPictures(Call.shown(shoper)));
            reply.put("prolist", products);
            reply.put("imglist", pictures(shoper));
            return reply;
        });
        server.on("/app/anon/product/getAppDetail", call -> {
            JSONObject product = call.byId("products", call.param("pId"));
            return page(call, product == null ? null : product.getString("title"),
                    product == null ? null : product.getString("adDesc"), product == null ? null : product.getString("adWord"));
        });
        server.on("/app/anon/shoper/getAppDetail", call -> {
            JSONObject shoper = call.byId("shopers", call.param("pId"));
            return page(call, shoper == null ? null : shoper.getString("name"),
                    shoper == null ? null : shoper.getString("shoperTypeName") + " · " + shoper.getString("yingTime"),
                    shoper == null ? null : shoper.getString("cityName") + shoper.getString("areaName") + shoper.getString("shoperAddress"));
        });
        server.on("/app/anon/area/getAreaList2", call -> {
            JSONArray areas = new JSONArray();
            for (Object city : call.table("cities")) {
                if (((JSONObject) city).getString("title").equals(call.param("cname"))) {
                    for (Object area : call.table("areas")) {
                        if (((JSONObject) city).get("id").equals(((JSONObject) area).get("cityId"))) {
                            areas.add(node((JSONObject) area));
                        }
                    }
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("result", areas);
            return reply;
        });
        server.on("/app/anon/classify/getByPId", call -> {
            JSONObject reply = new JSONObject();
            reply.put("types", children(call, call.param("pid"), 2));
            return reply;
        });
    }

    /**
     * The rows of a table that fit the typeId (a type and those below it), areaId and keyword fields,
     * ordered by the sidx field ("sell" of goods is their price) and sord, cut to the page asked for.
     */
    private static JSONObject list(Call call, String table, String key) {
        Set<String> types = isEmpty(call.param("typeId")) ? null : typeAndBelow(call, call.param("typeId"));
        String areaId = call.param("areaId");
        String keyword = call.param("keyword");
        boolean goods = table.equals("products");
        List<JSONObject> rows = new ArrayList<>();
        for (Object each : call.table(table)) {
            JSONObject row = (JSONObject) each;
            JSONObject shoper = goods ? call.byId("shopers", row.get("shoperId")) : row;
            if ((types == null || typed(call, row, goods, types))
                    && (isEmpty(areaId) || areaId.equals(String.valueOf(shoper.get("areaId"))))
                    && (isEmpty(keyword) || row.getString(goods ? "title" : "name").contains(keyword))) {
                rows.add(goods ? row : Call.shown(row));
            }
        }
        String sidx = isEmpty(call.param("sidx")) ? "id" : goods && call.param("sidx").equals("sell") ? "price" : call.param("sidx");
        Comparator<JSONObject> order = Comparator.comparingDouble(row -> number(row.get(sidx)));
        rows.sort("desc".equals(call.param("sord")) ? order.reversed() : order);
        int total = rows.size();
        if (!isEmpty(call.param("rows"))) {
            int size = Integer.parseInt(call.param("rows"));
            int from = Math.min(total, (Integer.parseInt(isEmpty(call.param("page")) ? "1" : call.param("page")) - 1) * size);
            rows = rows.subList(from, Math.min(total, from + size));
        }
        JSONObject reply = new JSONObject();
        reply.put(key, rows);
        reply.put("records", total);
        return reply;
    }

    /** Goods by their own type; a merchant by its type or the type of any of its goods. */
    private static boolean typed(Call call, JSONObject row, boolean goods, Set<String> types) {
        if (types.contains(row.getString("typeId"))) {
            return true;
        }
        for (Object product : goods ? new JSONArray() : call.table("products")) {
            if (row.get("id").equals(((JSONObject) product).get("shoperId")) && types.contains(((JSONObject) product).getString("typeId"))) {
                return true;
            }
        }
        return false;
    }

    /** The type and every type below it in the types tree (0 stands above the top types). */
    private static Set<String> typeAndBelow(Call call, String typeId) {
        Set<String> found = new HashSet<>();
        found.add(typeId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Object type : call.table("types")) {
                if (found.contains(((JSONObject) type).getString("pid"))) {
                    grew |= found.add(((JSONObject) type).getString("id"));
                }
            }
        }
        return found;
    }

    /** The types under pid, each with its own ("types") for depth levels; a type with none has no "types". */
    private static JSONArray children(Call call, String pid, int depth) {
        JSONArray children = new JSONArray();
        for (Object type : call.table("types")) {
            if (((JSONObject) type).getString("pid").equals(pid)) {
                JSONObject child = node((JSONObject) type);
                JSONArray below = depth > 1 ? children(call, child.getString("id"), depth - 1) : new JSONArray();
                if (!below.isEmpty()) {
                    child.put("types", below);
                }
                children.add(child);
            }
        }
        return children;
    }

    private static JSONObject node(JSONObject row) {
        JSONObject node = new JSONObject();
        node.put("id", row.get("id"));
        node.put("title", row.get("title"));
        return node;
    }

    /** A copy of the row without its pictures, which go out once, as "imglist". */
    private static JSONObject withoutPictures(JSONObject row) {
        JSONObject copy = (JSONObject) row.clone();
        copy.remove("imgList");
        return copy;
    }

    private static JSONArray pictures(JSONObject row) {
        JSONArray pictures = row == null ? null : row.getJSONArray("imgList");
        return pictures == null ? new JSONArray() : pictures;
    }

    /** A detail page: its title and lines, or a not-found page. */
    private static String page(Call call, String title, String... lines) {
        call.type = "text/html; charset=UTF-8";
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>");
        html.append("<h3>").append(escape(title == null ? "未找到" : title)).append("</h3>");
        for (String line : title == null ? new String[0] : lines) {
            html.append("<p>").append(escape(line)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A number, or the number a text such as "20-50" starts with; 0 for none. */
    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        Matcher matcher = LEADING_NUMBER.matcher(String.valueOf(value));
        return matcher.find() ? Double.parseDouble(matcher.group()) : 0;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
