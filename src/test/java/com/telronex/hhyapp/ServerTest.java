package com.telronex.hhyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.Utils.ApplicationController;
import com.telronex.hhyapp.Utils.ConstantsUrl;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Runs the app under Robolectric against the stand-in shop server, started once and reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static ShopServer server;

    @Before
    public void resetServerAndSession() throws Exception {
        if (server == null) {
            server = new ShopServer(0);
            System.setProperty("hhyapp.host", server.host());
            // Each Robolectric sandbox has its own app classes and its own server: bind this one's
            // app to it now, before another sandbox's server takes the setting.
            assertEquals(server.host(), ConstantsUrl.HOST);
        }
        server.reset();
        MemberLoginChangedManager.JSESSIONID = null;
        MemberLoginChangedManager.member = null;
        MemberLoginChangedManager.MEMBER_STATUS = 0;
        MemberLoginChangedManager.WHETHER_LOGIN = false;
    }

    /** The screen the click on that view of the activity opens. */
    protected static <A extends Activity> A open(Activity from, int view, Class<A> screen) {
        from.findViewById(view).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lets Volley's replies land on the main looper until the condition holds (30 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                sleep(20);
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Lets the main looper run for a while, for replies that are to change nothing, and until the server's answers have landed. */
    protected static void settle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        waitFor(() -> inFlight() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's requests to the stand-in server that have not yet delivered their answer. */
    private static int inFlight() {
        try {
            Field field = ApplicationController.class.getDeclaredField("mRequestQueue");
            field.setAccessible(true);
            RequestQueue queue = (RequestQueue) field.get(ApplicationController.getInstance());
            int[] count = {0};
            if (queue != null) {
                queue.cancelAll(request -> {
                    if (request.getUrl().startsWith(server.host())) {
                        count[0]++;
                    }
                    return false;
                });
            }
            return count[0];
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
