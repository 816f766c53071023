/*
 * Base for tests that log a member in directly through MemberLoginChangedManager, without the main
 * frame. Before each test it installs cart and member listeners that ignore every callback, which
 * lets the manager's login run outside the frame. logIn builds the login form and blocks until the
 * manager holds a member. texts collects the visible texts under a view for assertions.
 */
package com.telronex.hhyapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.Utils.AesUtil;
import com.telronex.hhyapp.listener.CartLoginChangedListener;
import com.telronex.hhyapp.listener.LoginResponseListener;
import com.telronex.hhyapp.listener.MemberLoginChangedListener;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A ServerTest whose member can log in outside the main frame (its login listeners are set). */
public abstract class MemberServerTest extends ServerTest {

    @Before
    public void setLoginListeners() {
        // Runs after ServerTest's reset, once per test, so each test has both listeners set.
        MemberLoginChangedManager.setCartListener(new CartLoginChangedListener() {
            public void loginSuccess() { }
            public void loginFailure() { }
            public void updata() { }
        });
        MemberLoginChangedManager.setMemberListener(new MemberLoginChangedListener() {
            public void loginSuccess() { }
            public void loginFailure() { }
        });
    }

    protected static void logIn(String userName, String password) {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> form = new HashMap<>();
        form.put("userName", userName);
        // The form carries the password AES-encrypted with AesUtil; type "0" is the member login,
        // while merchant tests use 1 and agent tests 2.
        form.put("password", AesUtil.aesEncryption(password));
        form.put("type", "0");
        MemberLoginChangedManager.Memberlogin(context, form, new LoginResponseListener() {
            public void LoginSuccessful() { }
            public void LoginFailed() { }
        });
        // Waits only for member to be set; a refused login leaves it null, so waitFor times out
        // and the test fails there.
        waitFor(() -> MemberLoginChangedManager.member != null);
    }

    /** The texts shown under a view. */
    protected static List<String> texts(View view) {
        // Depth-first and in child order, so the list follows the screen's layout order.
        List<String> texts = new ArrayList<>();
        // Hidden TextViews are skipped, but the children of a hidden group are still visited and
        // then filtered by isShown each on its own.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
