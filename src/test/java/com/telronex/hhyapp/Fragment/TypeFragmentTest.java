/*
 * Checks the category tab of the main frame, where the left list holds categories and the right
 * list holds each category's types, with subtypes in a grid inside each row. Scrolling the right
 * list highlights the matching category on the left, and clicking a category scrolls the right
 * list to its types. Titles and grid cells start GoodsListPageActivity with the chosen type's id.
 * The helpers title and lit read row texts and find the highlighted category, and categories opens
 * the tab and waits for the server's types. A second test edits the server data so that the first
 * category has no types.
 */
package com.telronex.hhyapp.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.ServerTest;
import com.telronex.hhyapp.UI.GoodsListPageActivity;
import com.telronex.hhyapp.UI.MainFrameActivity;
import com.telronex.hhyapp.UI.SearchActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class TypeFragmentTest extends ServerTest {

    /**
     * Each right-hand row has its title in type_titel_text.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.type_titel_text)).getText().toString();
    }

    /** The left row drawn white: the highlighted category. */
    private static String lit(ListView left) {
        // Scans only the attached children, that is the rows on screen; returns null when none of
        // them is white.
        for (int i = 0; i < left.getChildCount(); i++) {
            // Assumes every left row has a ColorDrawable background; any other background throws
            // ClassCastException.
            if (((ColorDrawable) left.getChildAt(i).getBackground()).getColor() == Color.WHITE) {
                return ((TextView) left.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    /** Opens the main frame on its category tab and waits for the types to show. */
    private static MainFrameActivity categories() {
        MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        // The friend tab button opens the category tab.
        frame.findViewById(R.id.id_tab_bottom_friend).performClick();
        ListView right = frame.findViewById(R.id.type_right_list);
        // The right list gets children only once the types reply from the server has been handled.
        waitFor(() -> right.getChildCount() > 0);
        return frame;
    }

    @Test
    @Config(qualifiers = "h360dp") // a small phone: the right list scrolls 酒店's rows to the top
    public void categoryTreeSidesFollowEachOtherAndTypesOpenTheirGoods() {
        // Clears the static city name so that a value left by an earlier test does not carry over.
        HomeFragment.cityName = null;
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // used by finger, as phones are
        MainFrameActivity frame = categories();
        ListView left = frame.findViewById(R.id.type_listview_left);
        ListView right = frame.findViewById(R.id.type_right_list);
        // 8 categories on the left, and 4 type rows across all categories on the right.
        assertEquals(8, left.getCount());
        assertEquals(4, right.getCount());
        assertEquals("美食", lit(left));
        assertEquals("川菜", title(right.getChildAt(0)));

        // Dragging the right list up until 酒店's first type lights 酒店 on the left.
        long t = SystemClock.uptimeMillis();
        // One gesture: down at (50, 200), then moves sharing the same down time t.
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        int y = 200;
        // Each move lifts the finger 10 px and advances event time by 500 ms, so it scrolls
        // slowly, with no fling. It stops once position 2, the first 酒店 row, is at the top, or
        // after at most 50 moves, when y reaches -300.
        while (y > -300 && right.getFirstVisiblePosition() < 2) {
            right.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, MotionEvent.ACTION_MOVE, 50, y -= 10, 0));
        }
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y, 0));
        // Lets the scroll callbacks run so the left list's highlight updates before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("酒店", lit(left));

        // 丽人 has no types: the right list stays; 美食's start at the top.
        left.performItemClick(left.getChildAt(4), 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, right.getFirstVisiblePosition());
        assertEquals("丽人", lit(left));
        // Clicking 美食 at position 0 scrolls its types back to the top of the right list.
        left.performItemClick(left.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, right.getFirstVisiblePosition());
        assertEquals("美食", lit(left));

        View chuan = right.getChildAt(0);
        // Clicking a type's title opens its goods with typeId 100101 and toasts the type's name.
        chuan.findViewById(R.id.type_titel_text).performClick();
        Intent goods = shadowOf(frame).getNextStartedActivity();
        assertEquals(GoodsListPageActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(100101L, goods.getLongExtra("typeId", 0));
        assertEquals("川菜", ShadowToast.getTextOfLatestToast());
        // The second cell of the grid is the subtype 江湖菜; it passes its own id and its name to the
        // goods list.
        View cell = ((ViewGroup) chuan.findViewById(R.id.type_grid)).getChildAt(1);
        cell.performClick();
        goods = shadowOf(frame).getNextStartedActivity();
        assertEquals(GoodsListPageActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(10010102L, goods.getLongExtra("typeId", 0));
        assertEquals("江湖菜", goods.getStringExtra("name"));

        // The search button is on the same tab and opens SearchActivity.
        frame.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFirstCategoryWithoutTypesStillShowsTheOthers() {
        // 美食 loses its types and theirs.
        server.data().getJSONArray("types").removeIf(type -> ((JSONObject) type).getString("id").matches("1001.+"));
        MainFrameActivity frame = categories();
        ListView left = frame.findViewById(R.id.type_listview_left);
        ListView right = frame.findViewById(R.id.type_right_list);
        // Every category still shows on the left, even the one left with no types.
        assertEquals(8, left.getCount());
        // With 美食 empty, the right list starts directly with the next categories' types.
        assertEquals("商务酒店|量贩KTV", title(right.getChildAt(0)) + "|" + title(right.getChildAt(1)));
    }
}
