package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;

/** The home page of a city, the category tree, and the app's update (version.xml and the package it names). */
final class HomePaths {

    private HomePaths() {
    }

    static void register(ShopServer server) {
        server.on("/app/anon/index/getPageData", HomePaths::page);
        server.on("/app/anon/classify/getClassifyData", call -> {
            JSONObject reply = new JSONObject();
            reply.put("types", types(call, 0));
            return reply;
        });
        server.on("/version.xml", call -> {
            JSONObject latest = latest(call);
            call.type = "text/xml; charset=UTF-8";
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n<version>" + latest.getString("version")
                    + "</version>\n<url>" + call.server.host() + "hhyapp.apk</url>\n<description>"
                    + latest.getString("description") + "</description>\n</info>\n";
        });
        server.on("/hhyapp.apk", call -> {
            call.type = "application/vnd.android.package-archive";
            return latest(call).getString("content").getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The shops of the city sent: newest and best rated; their products marked special or recommended; the slides leading to them. */
    private static Object page(Call call) {
        String city = call.param("cityName");
        JSONArray shopers = new JSONArray();
        for (Object row : call.table("shopers")) {
            if (((JSONObject) row).getString("cityName").equals(city)) {
                shopers.add(Call.shown((JSONObject) row));
            }
        }
        JSONArray special = new JSONArray();
        JSONArray recommend = new JSONArray();
        for (Object o : call.table("products")) {
            JSONObject product = (JSONObject) o;
            if (inCity(shopers, product.get("shoperId"))) {
                if (product.getBooleanValue("special")) {
                    special.add(product.clone());
                }
                if (product.getBooleanValue("recommend")) {
                    recommend.add(product.clone());
                }
            }
        }
        JSONArray slides = new JSONArray();
        for (Object o : call.table("slides")) {
            JSONObject slide = (JSONObject) o;
            Object shoperId = slide.getIntValue("urltype") == 1 ? slide.get("url")
                    : call.byId("products", slide.get("url")).get("shoperId");
            if (inCity(shopers, shoperId)) {
                slides.add(slide);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("slides", slides);
        JSONArray newest = copies(shopers);
        newest.sort(Comparator.comparingLong(s -> -((JSONObject) s).getLongValue("registerDate")));
        reply.put("newshoper", newest);
        JSONArray hot = copies(shopers);
        hot.sort(Comparator.comparingDouble(s -> -((JSONObject) s).getDoubleValue("ping")));
        reply.put("hotshoper", hot);
        reply.put("specialPro", special);
        reply.put("recommondPro", recommend);
        return reply;
    }

    /** Each list its own rows: one row twice in a reply would go out as a "$ref". */
    private static JSONArray copies(JSONArray rows) {
        JSONArray list = new JSONArray();
        for (Object row : rows) {
            list.add(((JSONObject) row).clone());
        }
        return list;
    }

    private static boolean inCity(JSONArray shopers, Object shoperId) {
        for (Object shoper : shopers) {
            if (String.valueOf(((JSONObject) shoper).get("id")).equals(String.valueOf(shoperId))) {
                return true;
            }
        }
        return false;
    }

    /** The types under pid, each with its own under "types" ([] at the last level). */
    private static JSONArray types(Call call, long pid) {
        JSONArray list = new JSONArray();
        for (Object o : call.table("types")) {
            JSONObject row = (JSONObject) o;
            if (row.getLongValue("pid") == pid) {
                JSONObject type = new JSONObject();
                type.put("id", row.get("id"));
                type.put("title", row.get("title"));
                type.put("types", types(call, row.getLongValue("id")));
                list.add(type);
            }
        }
        return list;
    }

    /** The last release of the "versions" table. */
    private static JSONObject latest(Call call) {
        JSONArray versions = call.table("versions");
        return versions.getJSONObject(versions.size() - 1);
    }
}
