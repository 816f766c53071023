/*
 * Exercises MemberLoginChangedManager's static login state against the test server: member login
 * and logout, refused logins, auto-login from saved credentials, and merchant and agent logins.
 * Before each test it registers cart and member listeners that record their callbacks in events,
 * next to the ok and failed replies from recorder. Each test then waits on that list and checks
 * the manager's static fields, such as MEMBER_STATUS, JSESSIONID and member, which ServerTest
 * resets before each test.
 */
package com.telronex.hhyapp.Presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telronex.hhyapp.ServerTest;
import com.telronex.hhyapp.Utils.AesUtil;
import com.telronex.hhyapp.Utils.SPUtils;
import com.telronex.hhyapp.listener.CartLoginChangedListener;
import com.telronex.hhyapp.listener.LoginResponseListener;
import com.telronex.hhyapp.listener.MemberLoginChangedListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberLoginChangedManagerTest extends ServerTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Context context;

    @Before
    public void listen() {
        context = RuntimeEnvironment.getApplication();
        // Both listeners are called by the manager on login and on failure; the strings let the
        // tests check that each side heard about the change.
        MemberLoginChangedManager.setCartListener(new CartLoginChangedListener() {
            public void loginSuccess() { events.add("cart in"); }
            public void loginFailure() { events.add("cart out"); }
            public void updata() { }
        });
        MemberLoginChangedManager.setMemberListener(new MemberLoginChangedListener() {
            public void loginSuccess() { events.add("me in"); }
            public void loginFailure() { events.add("me out"); }
        });
    }

    private LoginResponseListener recorder() {
        return new LoginResponseListener() {
            public void LoginSuccessful() { events.add("ok"); }
            public void LoginFailed() { events.add("failed"); }
        };
    }

    /**
     * Login form as the manager expects it; type 0 is member, 1 merchant and 2 agent, as used
     * below.
     */
    private static Map<String, String> form(String userName, String password, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", AesUtil.aesEncryption(password));
        map.put("type", type + "");
        return map;
    }

    @Test
    public void memberLogsInIsLoggedInAndLogsOut() {
        MemberLoginChangedManager.Memberlogin(context, form("13800000001", "123456", 0), recorder());
        waitFor(() -> events.contains("ok"));
        // MEMBER_STATUS 1 means logged in; the failure cases below leave it at 0.
        assertEquals(1, MemberLoginChangedManager.MEMBER_STATUS);
        assertNotNull(MemberLoginChangedManager.JSESSIONID);
        assertEquals("小明", MemberLoginChangedManager.member.getSysuser().getNickName());
        assertTrue(events.contains("cart in") && events.contains("me in"));

        // Asks the server whether the session is still logged in; WHETHER_LOGIN turns true only on
        // a positive reply.
        MemberLoginChangedManager.memberIfLogin(context);
        waitFor(() -> MemberLoginChangedManager.WHETHER_LOGIN);

        // Saves a user name so the test can see that logout clears it.
        SPUtils.put(context, "userName", "13800000001");
        MemberLoginChangedManager.memberExit(context);
        waitFor(() -> MemberLoginChangedManager.JSESSIONID == null);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MemberLoginChangedManager.MEMBER_STATUS);
        assertNull(MemberLoginChangedManager.member);
        // The default "userName" would come back if the key were missing, so "" shows logout wrote
        // an empty name rather than removing it.
        assertEquals("", SPUtils.get(context, "userName", "userName"));
    }

    @Test
    public void refusedLoginsShowTheirReason() {
        // Each case is user name, password and the toast the refused login must show: empty
        // password, wrong password, disabled user and unknown user.
        String[][] cases = {
                {"13800000001", "", "帐号或密码为空"},
                {"13800000001", "wrong", "帐号或密码错误"},
                {"13800000003", "123456", "用户已被禁用"},
                {"13899999999", "123456", "用户不存在"},
        };
        for (String[] c : cases) {
            // Clears the list so the previous case's "failed" does not end this case's wait at
            // once.
            events.clear();
            MemberLoginChangedManager.Memberlogin(context, form(c[0], c[1], 0), recorder());
            waitFor(() -> events.contains("failed"));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(0, MemberLoginChangedManager.MEMBER_STATUS);
            assertTrue(events.contains("cart out") && events.contains("me out"));
        }
    }

    @Test
    public void autoLoginOnANewStartUsesTheSavedCredentialsAndKeepsTheSession() {
        // Nothing is saved yet, so auto-login fails and tells both the response listener and the
        // member side.
        MemberLoginChangedManager.MemberAutologin(context, recorder());
        waitFor(() -> events.contains("me out"));
        assertEquals(0, MemberLoginChangedManager.MEMBER_STATUS);
        assertTrue(events.contains("failed"));

        events.clear();
        // Drops the session as a fresh app start would, so auto-login must log in with the saved
        // name and encrypted password.
        MemberLoginChangedManager.JSESSIONID = null;
        SPUtils.put(context, "userName", "13800000002");
        SPUtils.put(context, "password", AesUtil.aesEncryption("654321"));
        MemberLoginChangedManager.MemberAutologin(context, recorder());
        waitFor(() -> events.contains("ok"));
        assertFalse(events.contains("failed"));
        assertEquals(1, MemberLoginChangedManager.MEMBER_STATUS);
        assertEquals("13800000002", MemberLoginChangedManager.member.getSysuser().getUserName());
    }

    @Test
    public void merchantAndAgentLogInWithTheirOwnSavedCredentials() {
        // A merchant login with type 1 uses the same reply listener as the member login.
        MemberLoginChangedManager.merchantLogin(context, recorder(), form("shop01", "888888", 1));
        waitFor(() -> events.contains("ok"));

        List<String> replies = new ArrayList<>();
        SPUtils.put(context, "aMUserName", "agent01");
        SPUtils.put(context, "aMPassword", AesUtil.aesEncryption("999999"));
        // The two calls run at the same time and may answer in either order, so the checks use
        // contains. One reply must be result 1 and the other -4, both from the same saved agent
        // credentials with different types.
        MemberLoginChangedManager.merchantAutoLogin(context, replies::add, 2);
        MemberLoginChangedManager.merchantAutoLogin(context, replies::add, 1);
        waitFor(() -> replies.size() == 2);
        assertTrue(replies.contains("{\"result\":1}"));
        assertTrue(replies.contains("{\"result\":-4}"));
    }
}
