/*
 * Checks the favourites screen against the server's "favorites" data. The test adds three records
 * (two for member 1 and one for member 2) and logs in as member 1, and the list then shows three
 * rows. It then opens one row's goods, enters edit mode, ticks two rows and deletes them. loaded
 * waits until the adapter count and the laid-out child count both equal the expected rows, which
 * is what lets row() index children by position.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telronex.hhyapp.MemberServerTest;
import com.telronex.hhyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MeFavoritesActivityTest extends MemberServerTest {

    /**
     * This reads the visible child at that index. That equals the adapter position only because
     * loaded waited until every row was laid out.
     */
    private static String row(ListView list, int position) {
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(R.id.order_commodity_titel)).getText() + " "
                + ((TextView) row.findViewById(R.id.order_commodity_price)).getText();
    }

    private static ListView loaded(MeFavoritesActivity screen, int rows) {
        ListView list = screen.findViewById(R.id.collection_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void listsOpensTicksAndDeletesFavourites() {
        JSONArray favorites = server.data().getJSONArray("favorites");
        favorites.add(JSONObject.parseObject("{\"id\": 2, \"memberId\": 1, \"pId\": 3}"));
        favorites.add(JSONObject.parseObject("{\"id\": 3, \"memberId\": 1, \"pId\": 5}"));
        favorites.add(JSONObject.parseObject("{\"id\": 4, \"memberId\": 2, \"pId\": 1}"));
        logIn("13800000001", "123456");

        MeFavoritesActivity screen = Robolectric.buildActivity(MeFavoritesActivity.class).setup().get();
        ListView list = loaded(screen, 3);
        assertEquals("麻辣火锅双人套餐 98.0|豪华大床房一晚 268.0|桂林米粉 12.0", row(list, 0) + "|" + row(list, 1) + "|" + row(list, 2));
        // Row 1 is the product with pId 3 added above, so the goods screen receives productId 3.
        // Opening it also finishes the favourites screen.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent goods = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(3L, goods.getLongExtra("productId", 0));
        assertTrue(screen.isFinishing());

        TextView edit;
        synchronized (server) { // before the list has arrived there is nothing to edit
            screen = Robolectric.buildActivity(MeFavoritesActivity.class).setup().get();
            edit = screen.findViewById(R.id.edit_but);
            edit.performClick();
        }
        // The label still reads "edit", so the early tap did not switch modes.
        assertEquals(screen.getString(R.string.address_edit), edit.getText().toString());
        list = loaded(screen, 3);
        View delete = screen.findViewById(R.id.delete);
        // Once the list has loaded, the tap enters edit mode: the label becomes "cancel" and the
        // delete button stays hidden until a row is ticked.
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        list.getChildAt(0).findViewById(R.id.check).performClick();
        list.getChildAt(2).findViewById(R.id.check).performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        // In edit mode a tap on a row opens nothing.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // Deleting rows 0 and 2 leaves only the middle row. The server array goes from its one
        // seeded record plus three added (4) down to 2, and the delete button hides again.
        delete.performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        list = loaded(screen, 1);
        assertEquals("豪华大床房一晚 268.0", row(list, 0));
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals(2, favorites.size());
    }
}
