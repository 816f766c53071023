/*
 * Checks nickname editing and the avatar flow: image from gallery or camera, then crop, upload and
 * reload. ImageHostsShadow is installed for the class, and native graphics mode gives the bitmaps
 * real pixels that can be read back. takePhoto taps the avatar, confirms the dialog's positive
 * button and returns the intent that started. save sets the nickname, taps submit and waits for
 * the toast.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.telronex.hhyapp.ImageHostsShadow;
import com.telronex.hhyapp.MemberServerTest;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = ImageHostsShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberInfoActivityTest extends MemberServerTest {

    private static Intent takePhoto(Activity screen) {
        screen.findViewById(R.id.me_tx).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running pending work lets the click's effects finish before the started intent is read.
        settle(0);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void save(Activity screen, String nickname, String toast) {
        ((EditText) screen.findViewById(R.id.nickname)).setText(nickname);
        screen.findViewById(R.id.submit).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changesTheNicknameAndAPhotoTakenAsAvatar() {
        logIn("13800000001", "123456");
        MemberInfoActivity screen = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        assertEquals("小明", ((EditText) screen.findViewById(R.id.nickname)).getText().toString());

        // A gallery pick that reaches a screen rebuilt meanwhile (its avatar never tapped) is cropped too.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Request code 2 carries the gallery result, and the screen answers it by starting a crop
        // of the picked URI.
        screen.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(screen).getNextStartedActivity().getData());

        // A cancelled photo is not cropped.
        Intent camera = takePhoto(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(screen).getNextStartedActivity());

        camera = takePhoto(screen);
        // The crop receives the very URI the camera was told to write to, with a 300-pixel output
        // width.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(photo, crop.getData());
        assertEquals(300, crop.getIntExtra("outputX", 0));
        // A single-colour 300x300 bitmap, returned in the "data" extra, marks this crop so the
        // reload below can recognise it.
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF2E7D32);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        JSONObject member = server.data().getJSONArray("members").getJSONObject(0);
        // The upload is done once the member's head path changes to the uploaded file.
        waitFor(() -> "upload/head/1-1.png".equals(MemberLoginChangedManager.member.getHead()));

        // A nickname of only a space fails to save. A real one saves, finishes the screen with
        // RESULT_OK and updates both fields on the server.
        save(screen, " ", "保存失败");
        save(screen, "明明", "保存成功");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("明明|upload/head/1-1.png", member.getJSONObject("sysuser").getString("nickName") + "|" + member.getString("head"));

        // The saved nickname and avatar show when the screen opens again.
        MemberInfoActivity again = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        assertEquals("明明", ((EditText) again.findViewById(R.id.nickname)).getText().toString());
        ImageView avatar = again.findViewById(R.id.me_tx);
        // The avatar loads asynchronously. A width of 300 and the fill colour at the centre pixel
        // (150, 150) show it is the uploaded crop and not a placeholder.
        waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 300
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(150, 150) == 0xFF2E7D32);
    }
}
