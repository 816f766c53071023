package com.telronex.hhyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telronex.hhyapp.UI.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The README's start: the launcher activity under Robolectric against the stand-in shop server,
 * walking from the guide on as the app does, printing each screen's texts and writing it as a PNG
 * under target/, with the pictures of the app's image hosts fetched from the stand-in. Not part of the test suite (run it with -Dtest=AppStart).
 */
@Config(shadows = ImageHostsShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        Activity guide = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(guide, "guide");
        ((ViewPager) guide.findViewById(R.id.splash_viewpager)).setCurrentItem(3, false);
        settle(100);
        show(guide, "guide-last");
        guide.findViewById(R.id.begin).performClick();
        Activity screen = guide;
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle(3000);
            show(screen, type.getSimpleName());
        }
        // The main frame's home page, scrolled down to its rows
        View rows = screen.findViewById(R.id.home_listView);
        rows.requestRectangleOnScreen(new Rect(0, 0, rows.getWidth(), rows.getHeight() / 3), true);
        settle(100);
        show(screen, "home-rows");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: target/start-" + name + ".png)");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
