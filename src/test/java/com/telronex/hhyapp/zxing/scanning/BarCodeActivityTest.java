/*
 * Drives QR scanning under Robolectric as the app does it. BarCodeActivity starts CaptureActivity,
 * which asks the camera for a photo. The test answers with a drawn QR code and hands each result
 * back itself with receiveResult. A code carrying tid must open MemberRegisterActivity with that
 * value as recommendId, shown read-only. A code without tid must start nothing and show the
 * invalid-code toast, and a photo with no code must start nothing and show no toast.
 */
package com.telronex.hhyapp.zxing.scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.UI.MemberRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BarCodeActivityTest {

    /** A camera photo of the text's QR code (or of nothing, for null). */
    private static Intent photo(String text) throws Exception {
        // The bitmap is the same 200 by 200 size as the encoded matrix, so each pixel maps to
        // exactly one matrix cell. Erasing to white first gives a blank photo when text is null.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    photo.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        // An ACTION_IMAGE_CAPTURE result without an output URI carries its bitmap in the "data"
        // extra, which is where CaptureActivity is expected to read it.
        return new Intent().putExtra("data", photo);
    }

    /** Scans through BarCodeActivity and CaptureActivity as the app starts them; returns BarCodeActivity. */
    private static Activity scan(String text) throws Exception {
        // setup() runs the activity through to resumed. BarCodeActivity must have started
        // CaptureActivity by then, or getNextStartedActivity returns null and the next line fails.
        Activity barCode = Robolectric.buildActivity(BarCodeActivity.class).setup().get();
        Intent capture = shadowOf(barCode).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        Intent shot = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // Answers the camera request that CaptureActivity started with the photo, as RESULT_OK.
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, photo(text));
        assertTrue(camera.isFinishing());
        // The capture intent is the request BarCodeActivity made, so its result is returned to
        // that request with CaptureActivity's own result code and data.
        shadowOf(barCode).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // BarCodeActivity finishes whether or not the code was usable, so the callers only look at
        // what it started.
        assertTrue(barCode.isFinishing());
        return barCode;
    }

    @Test
    public void aScannedReferralCodeOpensRegistrationWithItReadOnly() throws Exception {
        // The tid query value of the scanned address, here 2, becomes the recommendId extra "2".
        Intent register = shadowOf(scan("http://www.shop.example/app/reg?tid=2")).getNextStartedActivity();
        assertEquals(MemberRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("2", register.getStringExtra("recommendId"));
        MemberRegisterActivity screen = Robolectric.buildActivity(MemberRegisterActivity.class, register).setup().get();
        EditText recommend = screen.findViewById(R.id.recommend);
        assertEquals("2", recommend.getText().toString());
        // Not focusable, so the user cannot change the scanned referral id.
        assertFalse(recommend.isFocusable());
        // Greyed, yet dark enough to read on the form's white (contrast 4.5:1 or more).
        int grey = recommend.getCurrentTextColor();
        // The contrast against white is (1 + 0.05) / (L + 0.05), so 4.5:1 needs a luminance L of
        // 0.183 or less. For example, L = 0.18 gives 1.05 / 0.23 ≈ 4.57 and passes, while L = 0.19
        // gives 4.375 and fails. The colour must also differ from the tel field's, so the field
        // reads as greyed.
        assertTrue(grey != ((EditText) screen.findViewById(R.id.tel)).getCurrentTextColor() && 1.05f / (Color.luminance(grey) + 0.05f) >= 4.5f);
    }

    @Test
    public void aCodeWithoutReferralOrNoCodeOpensNothing() throws Exception {
        assertNull(shadowOf(scan("http://www.shop.example/app/reg")).getNextStartedActivity());
        assertEquals("不是有效的二维码，请检查您扫描的二维码是否正确!", ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast so the next check sees only what the blank photo produces.
        ShadowToast.reset();
        assertNull(shadowOf(scan(null)).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
