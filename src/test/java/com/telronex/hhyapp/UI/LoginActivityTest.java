/*
 * Drives the login screen under Robolectric against the fixture server that MemberServerTest
 * provides, for member, merchant and agent accounts. typed builds a fresh screen, switches its
 * login type through the title menu and checks the title. submit fills both fields, taps submit
 * and blocks in waitFor until the latest toast has the expected text. The test's steps must run in
 * this order, because each login changes the static MemberLoginChangedManager state that later
 * assertions read.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.telronex.hhyapp.MemberServerTest;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends MemberServerTest {

    /**
     * The latest toast is never reset here, so if two consecutive submits expected the same text,
     * the second would pass at once without waiting for the server. Each expected toast in the
     * test differs from the one before it.
     */
    private static void submit(LoginActivity screen, String userName, String password, String toast) {
        ((EditText) screen.findViewById(R.id.userName)).setText(userName);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.loghin_submit).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A new login screen switched to a type through its menu. */
    private static LoginActivity typed(int menuItem, String title) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the right-hand title element opens the type menu, and the next tap picks an
        // entry from it.
        screen.findViewById(R.id.login_titel_right).performClick();
        screen.findViewById(menuItem).performClick();
        assertEquals(title, ((TextView) screen.findViewById(R.id.login_title)).getText().toString());
        return screen;
    }

    @Test
    public void logsInAMemberAMerchantOrAnAgent() {
        LoginActivity member = typed(R.id.login_member_menu, "会员登录");
        // The steps cover an empty user name, an empty password, an unknown number, a disabled
        // account and a wrong password, each with its own toast, before the valid login.
        submit(member, "", "123456", "用户名不能为空");
        submit(member, "13800000001", "", "密码不能为空");
        submit(member, "13899999999", "123456", "用户不存在");
        submit(member, "13800000003", "123456", "用户已被禁用");
        submit(member, "13800000001", "654321", "帐号或密码错误");
        submit(member, "13800000001", "123456", "登入成功");
        // A successful member login finishes the screen and leaves the member's profile in the
        // static manager.
        assertTrue(member.isFinishing());
        assertEquals("小明", MemberLoginChangedManager.member.getSysuser().getNickName());

        // A merchant login logs the member out first.
        LoginActivity merchant = typed(R.id.login_merchant_menu, "特约商家登录");
        submit(merchant, "shop01", "123456", "帐号或密码错误");
        // The member is already gone after a merchant attempt that failed.
        assertEquals(null, MemberLoginChangedManager.member);
        submit(merchant, "shop01", "888888", "登入成功");
        assertTrue(merchant.isFinishing());
        // A merchant login starts MerchantActivity. The agent login below starts
        // AgentMerchantActivity instead.
        assertEquals(MerchantActivity.class.getName(), shadowOf(merchant).getNextStartedActivity().getComponent().getClassName());

        LoginActivity agent = typed(R.id.login_amerchant_menu, "代理商登录");
        submit(agent, "agent09", "999999", "用户不存在");
        submit(agent, "agent01", "999999", "登入成功");
        assertTrue(agent.isFinishing());
        assertEquals(AgentMerchantActivity.class.getName(), shadowOf(agent).getNextStartedActivity().getComponent().getClassName());
    }
}
