package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/** Login, logout, registration and the member centre: password, profile, addresses, points, favourites. */
final class MemberPaths {

    /** The key the app's Aes.AES encrypts passwords with. */
    private static final String AES_KEY = "hhyapp-telronex!";

    /** Login types: 0 member, 1 merchant, 2 agent; the table and session key of each. */
    private static final String[] TABLES = {"members", "shopers", "agents"};
    static final String[] ROLES = {"member", "shoper", "agent"};

    private MemberPaths() {
    }

    static void register(ShopServer server) {
        server.on("/app/anon/login/logincrypt", MemberPaths::login);
        server.on("/app/anon/login/applogout", call -> {
            call.session.clear();
            return Call.result(1);
        });
        server.on("/app/anon/index/getStatus", call -> Call.result(call.session.containsKey("member") ? 1 : -1));
        server.on("/app/anon/membercenter/appindex", call -> {
            JSONObject member = call.loggedIn("member");
            if (member == null) {
                return Call.result(-1);
            }
            int favorites = 0;
            for (Object row : call.table("favorites")) {
                favorites += member.get("id").equals(((JSONObject) row).get("memberId")) ? 1 : 0;
            }
            JSONObject reply = new JSONObject();
            reply.put("member", Call.shown(member));
            reply.put("favoritesNum", favorites);
            return reply;
        });
        server.on("/anon/code", MemberPaths::captcha);
        server.on("/app/anon/member/register/dosavecrypt", MemberPaths::register);
        server.on("/app/anon/member/register/appprotocol", call -> {
            call.type = "text/html; charset=UTF-8";
            return "<html><body><h3>会员注册协议</h3><p>注册即表示您同意遵守本平台的各项规则，妥善保管帐号和密码，"
                    + "积分仅限本平台使用。</p></body></html>";
        });
        server.on("/app/anon/membercenter/updatepwd", MemberPaths::updatePassword);
        server.on("/app/anon/membercenter/update", MemberPaths::updateInfo);
        server.on("/app/anon/membercenter/uploadImg", MemberPaths::uploadHead);
        server.on("/upload/", MemberPaths::uploaded);
        server.on("/app/anon/member/address/appaddrlist", call -> {
            JSONObject member = call.loggedIn("member");
            JSONObject reply = Call.result(member == null ? -1 : 1);
            reply.put("list", member == null ? new JSONArray() : ofMember(call, "addresses", member));
            return reply;
        });
        server.on("/app/anon/member/address/dosave", MemberPaths::saveAddress);
        server.on("/app/anon/member/address/appdel", call -> {
            JSONObject member = call.loggedIn("member");
            if (member == null) {
                return Call.result(-1);
            }
            JSONObject address = call.byId("addresses", call.param("id"));
            if (address == null || !same(member.get("id"), address.get("memberId"))) {
                return Call.result(0);
            }
            call.table("addresses").remove(address);
            return Call.result(1);
        });
        server.on("/app/anon/province/getProvinceList", call -> places(call, "provinces", null, null));
        server.on("/app/anon/city/getCityList", call -> places(call, "cities", "provinceId", call.param("pid")));
        server.on("/app/anon/area/getAreaList", call -> places(call, "areas", "cityId", call.param("cid")));
        server.on("/app/anon/member/store/getList", call -> MerchantPaths.storeList(call, "member"));
        server.on("/app/anon/member/favorites/getList", MemberPaths::favorites);
        server.on("/app/anon/member/favorites/addfav", MemberPaths::addFavorite);
        server.on("/app/anon/member/favorites/deletefav", call -> {
            JSONObject member = call.loggedIn("member");
            if (member == null) {
                return Call.result(-1);
            }
            List<String> ids = Arrays.asList(String.valueOf(call.param("id")).split(","));
            call.table("favorites").removeIf(row -> same(member.get("id"), ((JSONObject) row).get("memberId"))
                    && ids.contains(((JSONObject) row).getString("id")));
            return Call.result(1);
        });
    }

    /** A 4-digit code drawn as a PNG; the code stays in the session for the registration. */
    private static Object captcha(Call call) throws Exception {
        String code = String.valueOf(1000 + new Random().nextInt(9000));
        call.session.put("valcode", code);
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLUE);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        g.drawString(code, 16, 22);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        call.type = "image/png";
        return png.toByteArray();
    }

    /** 1 registered; otherwise a code below 1 with the message the app shows. The captcha serves one try. */
    private static Object register(Call call) {
        Object code = call.session.remove("valcode");
        String mobile = call.param("mobile");
        String password = decrypt(call.param("password"));
        String recommend = call.param("recommendCode");
        if (code == null || !code.equals(call.param("valcode"))) {
            return refused(-1, "验证码错误");
        }
        if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) {
            return refused(0, "手机号和密码不能为空");
        }
        if (!password.equals(decrypt(call.param("password2")))) {
            return refused(-2, "两次密码输入不一致");
        }
        for (Object row : call.table("members")) {
            if (mobile.equals(userName((JSONObject) row))) {
                return refused(-3, "该手机号已注册");
            }
        }
        if (recommend != null && !recommend.isEmpty() && call.byId("agents", recommend) == null) {
            return refused(-4, "推荐码不存在");
        }
        JSONObject sysuser = new JSONObject();
        sysuser.put("userName", mobile);
        sysuser.put("nickName", mobile);
        JSONObject member = new JSONObject();
        member.put("id", call.nextId("members"));
        member.put("sysuser", sysuser);
        member.put("password", password);
        member.put("store", 0.0);
        member.put("registerDate", System.currentTimeMillis());
        member.put("agentId", recommend == null || recommend.isEmpty() ? null : Long.valueOf(recommend));
        call.table("members").add(member);
        return Call.result(1);
    }

    private static JSONObject refused(int code, String message) {
        JSONObject reply = Call.result(code);
        reply.put("message", message);
        return reply;
    }

    /** Plain passwords. 1 changed, 0 a password empty, -1 not logged in, -2 wrong current password. */
    private static Object updatePassword(Call call) {
        JSONObject member = call.loggedIn("member");
        String password = call.param("password");
        String newPassword = call.param("newpassword");
        if (member == null) {
            return Call.result(-1);
        }
        if (password == null || password.isEmpty() || newPassword == null || newPassword.isEmpty()) {
            return Call.result(0);
        }
        if (!password.equals(member.getString("password"))) {
            return Call.result(-2);
        }
        member.put("password", newPassword);
        return Call.result(1);
    }

    /** The nickname, and the avatar when a new one was uploaded. 1 saved, 0 no nickname, -1 not logged in. */
    private static Object updateInfo(Call call) {
        JSONObject member = call.loggedIn("member");
        String nickName = call.param("nickName");
        String head = call.param("head");
        if (member == null) {
            return Call.result(-1);
        }
        if (nickName == null || nickName.trim().isEmpty()) {
            return Call.result(0);
        }
        member.getJSONObject("sysuser").put("nickName", nickName);
        if (head != null && !head.isEmpty()) {
            member.put("head", head);
        }
        return Call.result(1);
    }

    /** Keeps the uploaded picture and answers its path. */
    private static Object uploadHead(Call call) throws Exception {
        JSONObject member = call.loggedIn("member");
        if (member == null) {
            return Call.result(-1);
        }
        byte[] file = call.files.get("file");
        if (file == null || ImageIO.read(new ByteArrayInputStream(file)) == null) {
            return Call.result(0);
        }
        JSONObject upload = new JSONObject();
        upload.put("id", call.nextId("uploads"));
        upload.put("path", "upload/head/" + member.get("id") + "-" + upload.get("id") + ".png");
        upload.put("bytes", file);
        call.table("uploads").add(upload);
        JSONObject reply = Call.result(1);
        reply.put("url", upload.get("path"));
        return reply;
    }

    /** An uploaded picture, by the path its upload answered (GET /upload/...); else a seed picture, as its kind's placeholder. */
    private static Object uploaded(Call call) throws Exception {
        call.type = "image/png";
        for (Object row : call.table("uploads")) {
            if (call.path.equals("/" + ((JSONObject) row).getString("path"))) {
                return ((JSONObject) row).get("bytes");
            }
        }
        // upload/<kind>/<name>.png: one plain colour per kind in stubs/server/pictures
        String[] parts = call.path.split("/");
        File placeholder = new File(new File(ShopServer.SEED).getParentFile(), "pictures/" + (parts.length == 4 ? parts[2] : "") + ".png");
        if (!placeholder.isFile()) {
            throw new java.io.FileNotFoundException(call.path);
        }
        return Files.readAllBytes(placeholder.toPath());
    }

    /** New with no id, else the member's own address. 1 saved, 0 a field empty or not theirs, -1 not logged in. */
    private static Object saveAddress(Call call) {
        JSONObject member = call.loggedIn("member");
        if (member == null) {
            return Call.result(-1);
        }
        String[] fields = {"personName", "province", "city", "area", "address", "code", "tel"};
        for (String field : fields) {
            if (call.param(field) == null || call.param(field).isEmpty()) {
                return Call.result(0);
            }
        }
        String id = call.param("id");
        JSONObject address = id == null ? new JSONObject() : call.byId("addresses", id);
        if (address == null || id != null && !same(member.get("id"), address.get("memberId"))) {
            return Call.result(0);
        }
        if (id == null) {
            address.put("id", call.nextId("addresses"));
            address.put("memberId", member.get("id"));
            call.table("addresses").add(address);
        }
        for (String field : fields) {
            address.put(field, call.param(field));
        }
        return Call.result(1);
    }

    /** {"result": [{id, title}]} of a place table, those under a parent when one is named. */
    private static Object places(Call call, String table, String parentKey, String parentId) {
        JSONArray list = new JSONArray();
        for (Object row : call.table(table)) {
            JSONObject place = (JSONObject) row;
            if (parentKey == null || String.valueOf(place.get(parentKey)).equals(parentId)) {
                JSONObject shown = new JSONObject();
                shown.put("id", place.get("id"));
                shown.put("title", place.get("title"));
                list.add(shown);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("result", list);
        return reply;
    }

    /** The logged-in member's rows of a table, without the member's id. */
    private static JSONArray ofMember(Call call, String table, JSONObject member) {
        JSONArray rows = new JSONArray();
        for (Object row : call.table(table)) {
            if (same(member.get("id"), ((JSONObject) row).get("memberId"))) {
                JSONObject copy = (JSONObject) ((JSONObject) row).clone();
                copy.remove("memberId");
                rows.add(copy);
            }
        }
        return rows;
    }

    /** One page ("page" from 1, "rows" a page) of the member's rows, newest first, with the total. */
    private static JSONObject page(Call call, String table) {
        JSONObject member = call.loggedIn("member");
        JSONArray all = member == null ? new JSONArray() : ofMember(call, table, member);
        all.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("commitDate"), ((JSONObject) a).getLongValue("commitDate")));
        int rows = call.param("rows") == null ? 10 : Integer.parseInt(call.param("rows"));
        int from = call.param("page") == null ? 0 : (Integer.parseInt(call.param("page")) - 1) * rows;
        JSONObject reply = Call.result(member == null ? -1 : 1);
        reply.put("total", all.size());
        reply.put("rows", new JSONArray(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())))));
        return reply;
    }

    /** The member's favourites with their goods' name, picture and price. */
    private static Object favorites(Call call) {
        JSONObject reply = page(call, "favorites");
        for (Object row : reply.getJSONArray("rows")) {
            JSONObject favorite = (JSONObject) row;
            JSONObject product = call.byId("products", favorite.get("pId"));
            favorite.put("productName", product.get("title"));
            favorite.put("productImge", product.get("imgPath"));
            favorite.put("productPrice", product.get("price"));
        }
        return reply;
    }

    /** 1 the goods are (or already were) a favourite, 0 no such goods, -1 not logged in. */
    private static Object addFavorite(Call call) {
        JSONObject member = call.loggedIn("member");
        if (member == null) {
            return Call.result(-1);
        }
        JSONObject product = call.byId("products", call.param("pid"));
        if (product == null) {
            return Call.result(0);
        }
        for (Object row : call.table("favorites")) {
            if (same(member.get("id"), ((JSONObject) row).get("memberId")) && same(product.get("id"), ((JSONObject) row).get("pId"))) {
                return Call.result(1);
            }
        }
        JSONObject favorite = new JSONObject();
        favorite.put("id", call.nextId("favorites"));
        favorite.put("memberId", member.get("id"));
        favorite.put("pId", product.get("id"));
        favorite.put("commitDate", System.currentTimeMillis());
        call.table("favorites").add(favorite);
        return Call.result(1);
    }

    /** Codes: 1 logged in, -1 name or password empty, -2 wrong password, -3 disabled, -4 no such user. */
    private static Object login(Call call) {
        int type = Integer.parseInt(call.param("type"));
        String userName = call.param("userName");
        String password = decrypt(call.param("password"));
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            return Call.result(-1);
        }
        JSONObject account = null;
        for (Object row : call.table(TABLES[type])) {
            if (userName.equals(userName((JSONObject) row))) {
                account = (JSONObject) row;
            }
        }
        if (account == null) {
            return Call.result(-4);
        }
        if (account.getBooleanValue("disabled")) {
            return Call.result(-3);
        }
        if (!password.equals(account.getString("password"))) {
            return Call.result(-2);
        }
        call.session.put(ROLES[type], account.get("id"));
        return Call.result(1);
    }

    /** Ids compare by value: the seed's are Integers, new ones Longs. */
    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /** Members and agents keep their login name in sysuser, merchants in userName. */
    static String userName(JSONObject account) {
        JSONObject sysuser = account.getJSONObject("sysuser");
        return sysuser != null ? sysuser.getString("userName") : account.getString("userName");
    }

    /** The password the app sent, or "-" when it is not the app's encryption. */
    static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "-";
        }
    }
}
