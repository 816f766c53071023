package shopserver;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * The merchant centre (profile, password, points, fast-pay sales to members) and the agent centre
 * (profile, password, points, its members, merchants and agents, its register QR code).
 * Points logs are the table "storeLogs": role ("member", "shoper", "agent"), ownerId, title,
 * commitDate, yu (the balance after it); fast-pay sales the table "buys": shoperId, memberId, money, buyDate.
 */
final class MerchantPaths {

    private MerchantPaths() {
    }

    static void register(ShopServer server) {
        for (String role : new String[]{"shoper", "agent"}) {
            String centre = "/app/anon/" + role + "center/";
            server.on(centre + "appindex", call -> centre(call, role));
            server.on(centre + "appupdate", call -> update(call, role));
            server.on(centre + "appupdatepwd", call -> updatePassword(call, role));
            server.on("/app/anon/" + role + "/store/getStoreList", call -> storeList(call, role));
        }
        server.on("/app/anon/shoper/fastbuy/getList", MerchantPaths::buyList);
        server.on("/app/anon/shoper/fastbuy/addbuy", MerchantPaths::addBuy);
        server.on("/app/anon/agentcenter/getMemberList", call -> agentRows(call, "member", "agentId"));
        server.on("/app/anon/agentcenter/getShoperList", call -> agentRows(call, "shoper", "agentId"));
        server.on("/app/anon/agentcenter/getAgentList", call -> agentRows(call, "agent", "recommendId"));
        server.on("/anon/ewmimg", MerchantPaths::qrCode);
    }

    /** A row as the app's models read it: the ids it holds turned into the objects they name. */
    static JSONObject expand(Call call, String role, JSONObject row) {
        JSONObject shown = Call.shown(row);
        if (role.equals("agent")) {
            JSONObject area = copy(call, "areas", row.get("areaId"));
            if (area != null) {
                JSONObject city = copy(call, "cities", area.get("cityId"));
                if (city != null) {
                    city.put("province", copy(call, "provinces", city.get("provinceId")));
                }
                area.put("city", city);
            }
            shown.put("area", area);
            shown.put("recommend", agent(call, row.get("recommendId")));
        } else {
            shown.put(role.equals("member") ? "tid" : "agent", agent(call, row.get("agentId")));
        }
        return shown;
    }

    private static JSONObject copy(Call call, String table, Object id) {
        JSONObject row = call.byId(table, id);
        return row == null ? null : (JSONObject) row.clone();
    }

    private static JSONObject agent(Call call, Object id) {
        JSONObject agent = call.byId("agents", id);
        return agent == null ? null : Call.shown(agent);
    }

    private static Object centre(Call call, String role) {
        JSONObject account = call.loggedIn(role);
        if (account == null) {
            return Call.result(-1);
        }
        JSONObject reply = new JSONObject();
        reply.put(role, expand(call, role, account));
        return reply;
    }

    /** Merchants keep nickName, name and mobile; agents sysuser.nickName, personName and mobile. */
    private static Object update(Call call, String role) {
        JSONObject account = call.loggedIn(role);
        if (account == null) {
            return Call.result(-1);
        }
        boolean shoper = role.equals("shoper");
        (shoper ? account : account.getJSONObject("sysuser")).put("nickName", call.param("nickname"));
        account.put(shoper ? "name" : "personName", call.param("realname"));
        account.put("mobile", call.param("mobile"));
        return Call.result(1);
    }

    /** Codes: 1 changed, 0 a password empty, -1 not logged in, -2 new passwords differ, -3 wrong current password. */
    private static Object updatePassword(Call call, String role) {
        JSONObject account = call.loggedIn(role);
        if (account == null) {
            return Call.result(-1);
        }
        String password = call.param("password");
        String newPassword = call.param("newpassword");
        if (empty(password) || empty(newPassword) || empty(call.param("newpassword1"))) {
            return Call.result(0);
        }
        if (!newPassword.equals(call.param("newpassword1"))) {
            return Call.result(-2);
        }
        if (!password.equals(account.getString("password"))) {
            return Call.result(-3);
        }
        account.put("password", newPassword);
        return Call.result(1);
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    /** The rows of a table matching a field, newest first by a date field. */
    private static List<JSONObject> rows(Call call, String table, String field, Object value, String date) {
        return call.table(table).stream().map(o -> (JSONObject) o)
                .filter(row -> String.valueOf(value).equals(String.valueOf(row.get(field))))
                .sorted(Comparator.comparingLong((JSONObject row) -> row.getLongValue(date)).reversed())
                .collect(Collectors.toList());
    }

    private static JSONObject list(List<JSONObject> rows) {
        JSONObject reply = Call.result(1);
        reply.put("total", rows.size());
        reply.put("rows", rows);
        return reply;
    }

    /** One page ("page" from 1, "rows" a page) of the account's points log. */
    static Object storeList(Call call, String role) {
        JSONObject account = call.loggedIn(role);
        if (account == null) {
            return Call.result(-1);
        }
        List<JSONObject> logs = rows(call, "storeLogs", "ownerId", account.get("id"), "commitDate").stream()
                .filter(row -> role.equals(row.getString("role"))).collect(Collectors.toList());
        int size = Integer.parseInt(call.params.getOrDefault("rows", "10"));
        int from = Math.min(logs.size(), (Integer.parseInt(call.params.getOrDefault("page", "1")) - 1) * size);
        JSONObject reply = list(logs.subList(from, Math.min(logs.size(), from + size)));
        reply.put("total", logs.size());
        return reply;
    }

    private static Object buyList(Call call) {
        JSONObject shoper = call.loggedIn("shoper");
        if (shoper == null) {
            return Call.result(-1);
        }
        List<JSONObject> buys = rows(call, "buys", "shoperId", shoper.get("id"), "buyDate");
        return list(buys.stream().map(buy -> {
            JSONObject shown = (JSONObject) buy.clone();
            shown.put("userName", MemberPaths.userName(call.byId("members", buy.get("memberId"))));
            return shown;
        }).collect(Collectors.toList()));
    }

    /** A member's purchase at the merchant: the member (user name or mobile) proves it with the password and earns its amount in points. */
    private static Object addBuy(Call call) {
        JSONObject shoper = call.loggedIn("shoper");
        if (shoper == null) {
            return Call.result(-1);
        }
        String name = call.param("memberName");
        JSONObject member = null;
        for (Object row : call.table("members")) {
            JSONObject m = (JSONObject) row;
            if (name != null && (name.equals(MemberPaths.userName(m)) || name.equals(m.getString("mobile")))) {
                member = m;
            }
        }
        if (member == null) {
            return Call.result(-2);
        }
        if (!member.getString("password").equals(call.param("password"))) {
            return Call.result(-3);
        }
        double money = Double.parseDouble(call.param("money"));
        long now = System.currentTimeMillis();
        JSONObject buy = new JSONObject();
        buy.put("id", call.nextId("buys"));
        buy.put("shoperId", shoper.get("id"));
        buy.put("memberId", member.get("id"));
        buy.put("money", money);
        buy.put("buyDate", now);
        call.table("buys").add(buy);
        member.put("store", member.getDoubleValue("store") + money);
        JSONObject log = new JSONObject();
        log.put("id", call.nextId("storeLogs"));
        log.put("role", "member");
        log.put("ownerId", member.get("id"));
        log.put("title", shoper.getString("name") + "消费" + money);
        log.put("commitDate", now);
        log.put("yu", member.get("store"));
        call.table("storeLogs").add(log);
        return Call.result(1);
    }

    /** The logged-in agent's members, merchants or the agents it recommended. */
    private static Object agentRows(Call call, String role, String field) {
        JSONObject agent = call.loggedIn("agent");
        if (agent == null) {
            return Call.result(-1);
        }
        return list(rows(call, role + "s", field, agent.get("id"), "registerDate").stream()
                .filter(row -> row != agent)
                .map(row -> expand(call, role, row)).collect(Collectors.toList()));
    }

    /** The logged-in agent's QR code (PNG): the register link with ?tid=<agent id>. */
    private static Object qrCode(Call call) throws Exception {
        JSONObject agent = call.loggedIn("agent");
        if (agent == null) {
            return Call.result(-1);
        }
        String link = call.server.host() + "app/anon/member/register/appprotocol?tid=" + agent.get("id");
        BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        call.type = "image/png";
        return png.toByteArray();
    }
}
