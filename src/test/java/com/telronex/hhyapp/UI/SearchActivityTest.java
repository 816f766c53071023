/*
 * Checks the search screen's history without a server. Each submitted word should start the shop
 * list with the word as its "search" extra and clear the box, and the history is reread after
 * pause and resume. shown idles the main looper and reads the rows the ListView has laid out,
 * while searched takes the next started activity, so each search is checked before the next one
 * starts another.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telronex.hhyapp.Adapter.SearchHistoryAdapter;
import com.telronex.hhyapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static List<String> shown(ListView list) {
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        // Only child views are read, so this sees the laid-out rows, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.search_text)).getText().toString());
        }
        return texts;
    }

    private static String searched(SearchActivity screen) {
        Intent shops = shadowOf(screen).getNextStartedActivity();
        assertEquals(MerChantListPageActivity.class.getName(), shops.getComponent().getClassName());
        return shops.getStringExtra("search");
    }

    @Test
    public void searchesAreKeptNewestFirstOnceEachTenAtMostAndOpenTheShopList() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity screen = controller.get();
        EditText box = screen.findViewById(R.id.search_edit);
        ListView history = screen.findViewById(R.id.search_history);
        // "米粉" is searched twice but must appear once, ahead of "火锅", after resume.
        for (String word : new String[] { "米粉", "火锅", "米粉" }) {
            box.setText(word);
            screen.findViewById(R.id.search_btn).performClick();
            assertEquals(word, searched(screen));
            assertEquals("", box.getText().toString());
        }
        // Pausing and resuming is what brings the saved entries into the history list for shown to
        // read.
        controller.pause().resume();
        assertEquals(Arrays.asList("火锅", "米粉"), shown(history));

        box.setText("米");
        // Typing a prefix opens a popup window, and its list must offer the matching history
        // entry.
        ListView pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.search_pop_listview);
        assertEquals(Arrays.asList("米粉"), shown(pop));
        pop.performItemClick(pop.getChildAt(0), 0, 0);
        assertEquals("米粉", searched(screen));

        // These words are submitted without calling searched, so their started activities are
        // never read.
        for (int i = 3; i <= 11; i++) {
            box.setText("词" + i);
            screen.findViewById(R.id.search_btn).performClick();
        }
        controller.pause().resume();
        // The adapter's listData is read directly because a ListView does not have to lay out all
        // ten rows as children.
        assertEquals(Arrays.asList("词10", "词9", "词8", "词7", "词6", "词5", "词4", "词3", "火锅", "米粉"),
                ((SearchHistoryAdapter) history.getAdapter()).listData);
        // Position 1 is the second-newest entry, "词9".
        history.performItemClick(history.getChildAt(1), 1, 1);
        assertEquals("词9", searched(screen));
    }
}
