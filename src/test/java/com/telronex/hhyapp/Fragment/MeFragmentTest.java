/*
 * Drives the member tab of the main frame end to end against the test server. It logs in through
 * the login screen and replaces the avatar through the member info screen's gallery and crop flow.
 * It then logs out and logs in again, checking the tab's three texts and its avatar bitmap at each
 * stage. Screens opened from the frame are built on their own by open, so each one's result has to
 * be handed back with answer before the tab refreshes. The texts and uploadedAvatar helpers read
 * the tab's state, and waitFor polls them while server replies land on the main looper.
 */
package com.telronex.hhyapp.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.hhyapp.ImageHostsShadow;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.ServerTest;
import com.telronex.hhyapp.UI.LoginActivity;
import com.telronex.hhyapp.UI.MainFrameActivity;
import com.telronex.hhyapp.UI.MemberInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = ImageHostsShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest extends ServerTest {

    /**
     * Opaque ARGB colour that fills the cropped bitmap; uploadedAvatar compares the avatar's
     * centre pixel against it.
     */
    private static final int GREEN = 0xFF2E7D32;

    /**
     * Joins the name, points and favourites texts with "|" so one string compare checks all three,
     * e.g. "13800000001|积分: 520.5|收藏: 1" once logged in.
     */
    private static String texts(Activity frame) {
        return ((TextView) frame.findViewById(R.id.username)).getText() + "|" + ((TextView) frame.findViewById(R.id.member_integral)).getText()
                + "|" + ((TextView) frame.findViewById(R.id.member_collection)).getText();
    }

    /** The avatar shows the 300 x 300 green picture uploaded in the test (the default is 96 x 96). */
    private static boolean uploadedAvatar(Activity screen) {
        // Expects the avatar view to hold a BitmapDrawable; any other drawable type throws
        // ClassCastException instead of returning false.
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.me_tx)).getDrawable()).getBitmap();
        // A width of 300 rules out the 96-wide default, and the centre pixel (150, 150) must also
        // be GREEN, so another 300-wide picture does not pass.
        return shown.getWidth() == 300 && shown.getPixel(150, 150) == GREEN;
    }

    private static void answer(Activity frame, Activity screen) {
        // A separately built screen's result is not delivered to the frame by itself; this replays
        // the screen's start intent and result code into the frame so its result handling runs,
        // with no data intent.
        shadowOf(frame).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
    }

    /**
     * While logged out, the username view on the tab is what opens LoginActivity.
     */
    private static void logIn(Activity frame) {
        LoginActivity login = open(frame, R.id.username, LoginActivity.class);
        ((EditText) login.findViewById(R.id.userName)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.loghin_submit).performClick();
        // The login screen finishes only after the server has accepted the login, so its result
        // code is final by the time answer reads it.
        waitFor(login::isFinishing);
        answer(frame, login);
    }

    @Test
    public void showsTheMemberAndItsAvatarAgainAfterLoggingOutAndIn() {
        MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        frame.findViewById(R.id.id_tab_bottom_setting).performClick();
        // Logged out: the placeholder name, and points and favourites with no values.
        waitFor(() -> texts(frame).equals("点击登录|积分:|收藏: "));

        logIn(frame);
        waitFor(() -> texts(frame).equals("13800000001|积分: 520.5|收藏: 1"));

        // A new avatar from the gallery, cropped, uploaded and saved, shows on the tab.
        MemberInfoActivity info = open(frame, R.id.me_tx, MemberInfoActivity.class);
        info.findViewById(R.id.me_tx).performClick();
        // The negative button of the avatar dialog leads to the gallery, as the ACTION_PICK check
        // below confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the looper and waits until no request to the server is pending, so the pick intent
        // has been started before it is read.
        settle(0);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("content://media/external/images/media/7", crop.getData().toString());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(GREEN);
        // The crop result carries the bitmap as the "data" extra; the app uploads it, and the
        // member's head path changes once the server stores it.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> MemberLoginChangedManager.member.getHead().startsWith("upload/head/1-"));
        // Submitting saves the new head on the member record; the screen finishes and shows a
        // toast only after the save succeeds.
        info.findViewById(R.id.submit).performClick();
        waitFor(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        answer(frame, info);
        waitFor(() -> uploadedAvatar(frame));

        frame.findViewById(R.id.member_edit).performClick();
        // Clicking member_edit while logged in logs out; the toast marks the server's reply.
        waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点击登录|积分:|收藏: ", texts(frame));
        // After logout the tab drops the uploaded picture.
        assertFalse(uploadedAvatar(frame));

        logIn(frame);
        // The second login must show the uploaded avatar again, read from the member the server
        // returns.
        waitFor(() -> texts(frame).startsWith("13800000001|") && uploadedAvatar(frame));
    }
}
