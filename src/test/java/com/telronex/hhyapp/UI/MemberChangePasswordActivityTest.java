/*
 * Walks the change-password screen through its local checks, then through each server answer in
 * turn. submit resets the toast shadow before tapping, so toast() can only match a toast raised by
 * that tap. The order matters: the first server call runs logged out, and the rest run logged in.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.telronex.hhyapp.MemberServerTest;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MemberChangePasswordActivityTest extends MemberServerTest {

    private MemberChangePasswordActivity screen;

    private void submit(String current, String next, String confirm) {
        ((EditText) screen.findViewById(R.id.current_password)).setText(current);
        ((EditText) screen.findViewById(R.id.new_password)).setText(next);
        ((EditText) screen.findViewById(R.id.determine_new_password)).setText(confirm);
        ShadowToast.reset();
        screen.findViewById(R.id.submit).performClick();
    }

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checksLocallyThenTheServerAnswersEachCode() {
        screen = Robolectric.buildActivity(MemberChangePasswordActivity.class).setup().get();
        // A current password under six characters is rejected before anything else.
        submit("12345", "1234567", "1234567");
        toast("当前密码不能少于6位数");
        submit("123456", "123456", "123456");
        toast("新密码不能与当前密码一致");
        submit("123456", "1234567", "7654321");
        toast("确认密码和新密码不一致");

        // No one is logged in yet, so the server answers "not logged in or timed out".
        submit("123456", "1234567", "1234567");
        toast("未登录或登录超时");

        logIn("13800000001", "123456");
        submit("654321", "1234567", "1234567");
        toast("原密码错误");

        // Setting the field and calling submitPassword directly sends an empty current password
        // past the six-character check, to get the server's "password empty" answer.
        screen.currentPassword = "";
        screen.submitPassword();
        toast("密码为空");

        submit("123456", "1234567", "1234567");
        toast("操作成功");
        // Success logs the member out and clears the status to 0, and the server's first member
        // now has the new password.
        assertNull(MemberLoginChangedManager.member);
        assertEquals(0, MemberLoginChangedManager.MEMBER_STATUS);
        assertEquals("1234567", server.data().getJSONArray("members").getJSONObject(0).getString("password"));
    }
}
