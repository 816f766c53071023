package com.telronex.hhyapp.UI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.ServerTest;
import com.telronex.hhyapp.Utils.AesUtil;
import com.telronex.hhyapp.listener.CartLoginChangedListener;
import com.telronex.hhyapp.listener.MemberLoginChangedListener;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Screens of a logged-in member (13800000001, member 1 of the seed). */
public abstract class MemberServerTest extends ServerTest {

    protected static void logIn() {
        // Outside the main frame nobody registers the cart and member listeners the login calls.
        MemberLoginChangedManager.setCartListener(new CartLoginChangedListener() {
            public void loginSuccess() { }
            public void loginFailure() { }
            public void updata() { }
        });
        MemberLoginChangedManager.setMemberListener(new MemberLoginChangedListener() {
            public void loginSuccess() { }
            public void loginFailure() { }
        });
        Map<String, String> form = new HashMap<>();
        form.put("userName", "13800000001");
        form.put("password", AesUtil.aesEncryption("123456"));
        form.put("type", "0");
        MemberLoginChangedManager.Memberlogin(RuntimeEnvironment.getApplication(), form, null);
        waitFor(() -> MemberLoginChangedManager.member != null);
    }

    /** The texts shown under a view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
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
