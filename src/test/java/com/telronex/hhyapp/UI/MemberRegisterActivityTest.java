/*
 * Drives member registration end to end against the test server. The protocol screen loads its
 * page, and its agree button produces the intent that the test then uses to build the register
 * screen. The helpers all act on that one screen: fill types the four inputs and presses submit,
 * captcha reads the captcha image, and code reads the session's "valcode" entry so the correct
 * answer can be typed without reading the image. The client-side field checks run first, then a
 * number the server refuses, then a new number whose stored record is read back from the server
 * data.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.telronex.hhyapp.MemberServerTest;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.Sessions;

public class MemberRegisterActivityTest extends MemberServerTest {

    /**
     * Assigned once the register activity is built; fill, captcha and code dereference it, so they
     * can only run after that.
     */
    private MemberRegisterActivity screen;

    private void fill(String tel, String pwd, String confirm, String code) {
        ((EditText) screen.findViewById(R.id.tel)).setText(tel);
        ((EditText) screen.findViewById(R.id.pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.pwd_confirm)).setText(confirm);
        ((EditText) screen.findViewById(R.id.validcode)).setText(code);
        screen.findViewById(R.id.register_submit).performClick();
    }

    private Drawable captcha() {
        return ((ImageView) screen.findViewById(R.id.valid_img)).getDrawable();
    }

    private String code() {
        return (String) Sessions.get(server, MemberLoginChangedManager.JSESSIONID, "valcode");
    }

    @Test
    public void protocolLeadsToRegistrationWithACaptchaChecksTheFieldsAndShowsTheServersRefusal() {
        RegProtocolActivity protocol = Robolectric.buildActivity(RegProtocolActivity.class).setup().get();
        assertEquals(ConstantsUrl.REG_PROTOCOL_URL, shadowOf((WebView) protocol.findViewById(R.id.protocol)).getLastLoadedUrl());
        protocol.findViewById(R.id.agree).performClick();
        Intent next = shadowOf(protocol).getNextStartedActivity();
        assertEquals(MemberRegisterActivity.class.getName(), next.getComponent().getClassName());

        screen = Robolectric.buildActivity(MemberRegisterActivity.class, next).setup().get();
        // The captcha image is not there right after setup, so the test waits for a drawable
        // before it takes the first one.
        waitFor(() -> captcha() != null);
        Drawable first = captcha();
        screen.findViewById(R.id.valid_img).performClick();
        // Compared by identity: a tap on the image has to put a new Drawable object into the view,
        // not just leave the old one.
        waitFor(() -> captcha() != first);

        // Four invalid inputs, each of which should stop a different local check: an empty phone
        // number, a 5-character password, a confirmation that does not match, and an empty code.
        // Each toast is asserted at once, with no wait.
        fill("", "123456", "123456", "1");
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
        fill("13800000009", "12345", "12345", "1");
        assertEquals("密码长度至少为6个字符!", ShadowToast.getTextOfLatestToast());
        fill("13800000009", "123456", "1234567", "1");
        assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());
        fill("13800000009", "123456", "123456", "");
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());

        // Taken before the refused submit, so the later wait can show that a refusal reloads the
        // captcha.
        Drawable shown = captcha();
        // The answer is the server's own session value, so only the refusal toast this number gets
        // can account for the failure.
        fill("13800000001", "123456", "123456", code());
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> captcha() != shown);

        fill("13800000009", "123456", "123456", code());
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        // Right after the success toast the screen is still open. It only finishes after the main
        // looper has been advanced two seconds, so the close is delayed.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        // Index 3 reads the fourth member, where this registration is expected. The password is
        // checked against the string as typed.
        JSONObject member = server.data().getJSONArray("members").getJSONObject(3);
        assertEquals("13800000009", member.getJSONObject("sysuser").getString("userName"));
        assertEquals("123456", member.getString("password"));
    }
}
