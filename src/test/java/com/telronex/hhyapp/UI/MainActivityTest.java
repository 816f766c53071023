/*
 * Checks the first-run guide in MainActivity: a four-page ViewPager with a row of four dot views,
 * where only the dot of the current page uses dot_on. Tapping the begin button stores
 * isFirst=false in the "login" preferences, restarts MainActivity and finishes the guide. A
 * MainActivity built after that flag is stored goes straight on to WelcomeActivity and finishes
 * itself.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.telronex.hhyapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The shadow reports which drawable resource the dot's background was inflated from, because
     * the Drawable itself does not expose its resource id.
     */
    private static int dotOf(ViewGroup dots, int i) {
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void guideShowsPagesWithDotsAndItsStartButtonLeadsToTheWelcomeFromThenOn() {
        MainActivity guide = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.splash_viewpager);
        ViewGroup dots = guide.findViewById(R.id.viewgroup);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(R.drawable.dot_on, dotOf(dots, 0));
        assertEquals(R.drawable.dot_off, dotOf(dots, 1));

        // Jumping to the last page moves the lit dot from index 0 to index 3.
        pager.setCurrentItem(3);
        assertEquals(R.drawable.dot_off, dotOf(dots, 0));
        assertEquals(R.drawable.dot_on, dotOf(dots, 3));

        guide.findViewById(R.id.begin).performClick();
        assertFalse(guide.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("isFirst", true));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The preference written by the first launch persists within this test's application, so
        // this second launch sees isFirst false and skips the guide.
        ActivityController<MainActivity> later = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(later.get()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(later.get().isFinishing());
    }
}
