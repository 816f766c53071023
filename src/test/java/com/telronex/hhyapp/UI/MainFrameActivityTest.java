/*
 * Covers the path from launch to the main frame and its four bottom tabs. TABS, TEXTS, IMAGES and
 * LIT are parallel arrays indexed by tab position 0 to 3. tab() checks that the pager page, the
 * text colour and the icon all agree before it returns the page. The first test walks guide,
 * welcome and main frame, waits for the home list from the server, then switches tabs by tap, by
 * swipe and by intents from other screens. The second test checks the double-back exit.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telronex.hhyapp.Fragment.HomeFragment;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainFrameActivityTest extends ServerTest {

    /**
     * Entry i of each of these four arrays belongs to the same tab, so their order must match.
     */
    private static final int[] TABS = { R.id.id_tab_bottom_weixin, R.id.id_tab_bottom_friend, R.id.id_tab_bottom_contact, R.id.id_tab_bottom_setting };
    private static final int[] TEXTS = { R.id.text_home, R.id.text_type, R.id.text_shopcar, R.id.text_me };
    private static final int[] IMAGES = { R.id.image_home, R.id.image_type, R.id.image_shopcar, R.id.image_me };
    private static final int[] LIT = { R.drawable.main_home1, R.drawable.main_type1, R.drawable.main_shopcar1, R.drawable.main_me1 };

    /** The tab shown: the pager's page, and the only tab drawn black with its lit icon. */
    private static int tab(MainFrameActivity frame) {
        // For every tab, the text must be black and the icon must be its lit drawable exactly when
        // that tab is the pager's page. A second highlighted tab, or none at all, fails the
        // assertion.
        int page = ((ViewPager) frame.findViewById(R.id.id_viewpager)).getCurrentItem();
        for (int i = 0; i < 4; i++) {
            int color = ((TextView) frame.findViewById(TEXTS[i])).getCurrentTextColor();
            int icon = shadowOf(((ImageView) frame.findViewById(IMAGES[i])).getDrawable()).getCreatedFromResId();
            assertEquals(i == page, color == frame.getResources().getColor(R.color.black));
            assertEquals(i == page, icon == LIT[i]);
        }
        return page;
    }

    @Test
    public void startWalksIntoTheMainFrameWhoseTabsSwitchByTapSwipeAndPosition() {
        Context app = RuntimeEnvironment.getApplication();
        // The static city name would otherwise carry over from earlier tests in the same JVM.
        HomeFragment.cityName = null;
        // With isFirst false, MainActivity skips the guide and starts WelcomeActivity.
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        MainActivity guide = Robolectric.buildActivity(MainActivity.class).setup().get();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        // Advancing the main looper by one second lets the welcome screen's posted work run, after
        // which it finishes and starts the main frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainFrameActivity> controller = Robolectric.buildActivity(MainFrameActivity.class, next).setup();
        MainFrameActivity frame = controller.get();
        ListView home = frame.findViewById(R.id.home_listView);
        // The home list's adapter is set only after the server answers, and it then holds 15 rows.
        waitFor(() -> home.getAdapter() != null);
        assertEquals(15, home.getAdapter().getCount());
        assertEquals(0, tab(frame));

        // The order 2, 1, 3, 0 reaches each tab from a different previous one and ends back on
        // home.
        for (int i : new int[] { 2, 1, 3, 0 }) {
            frame.findViewById(TABS[i]).performClick();
            assertEquals(i, tab(frame));
        }
        ViewPager pager = frame.findViewById(R.id.id_viewpager);
        for (int i = 1; i < 4; i++) {
            // Each pass drags left by 60% of the pager's width, past the halfway point, so the
            // pager pages forward by one. The sleep puts time between the drag's start and its
            // move. Idling lets the settle scroll run, so the pages go 1, 2, 3.
            pager.beginFakeDrag();
            SystemClock.sleep(100);
            pager.fakeDragBy(-pager.getWidth() * 0.6f);
            pager.endFakeDrag();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pager.computeScroll(); // the frame a draw would run: the page settles
            assertEquals(i, tab(frame));
        }

        frame.findViewById(R.id.id_tab_bottom_weixin).performClick();
        // The member button on the home tab starts an intent. Delivering that intent to the
        // running frame through newIntent selects tab 3, the "me" tab.
        frame.findViewById(R.id.member_interface).performClick();
        controller.newIntent(shadowOf(frame).getNextStartedActivity());
        assertEquals(3, tab(frame));
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class).setup().get();
        // The goods screen's middle bottom button finishes it. Its intent, delivered to the frame,
        // selects tab 2, the shop-car tab.
        goods.findViewById(R.id.goods_bottom_middle).performClick();
        assertTrue(goods.isFinishing());
        controller.newIntent(shadowOf(goods).getNextStartedActivity());
        assertEquals(2, tab(frame));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and shows the "tap again" toast. It starts nothing and
        // leaves the process alive.
        assertTrue(frame.dispatchKeyEvent(back));
        assertEquals("再次点击退出汇惠云!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(frame).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The clock is not advanced between the two presses, so this one falls inside the
        // two-second window. It starts the home screen and kills the process.
        frame.dispatchKeyEvent(back);
        assertTrue(shadowOf(frame).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
