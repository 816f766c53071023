package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Login, logout and the member centre. */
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
