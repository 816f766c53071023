/*
 * Checks the points record list for the logged-in member: three entries, newest first, each with a
 * title, a date and a balance. The back button finishes the screen.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telronex.hhyapp.MemberServerTest;
import com.telronex.hhyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MemberIntegralRecordActivityTest extends MemberServerTest {

    @Test
    public void showsTheMembersPointsNewestFirst() {
        logIn("13800000001", "123456");
        MemberIntegralRecordActivity screen = Robolectric.buildActivity(MemberIntegralRecordActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.integral_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Rows are built through the adapter with no recycled view, so the check does not depend
        // on which rows the ListView has laid out.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("积分兑换商品", ((TextView) newest.findViewById(R.id.integral_titel)).getText().toString());
        assertEquals("2024-03-01", ((TextView) newest.findViewById(R.id.integral_date)).getText().toString());
        // The balance is shown as decimal text with one digit after the point.
        assertEquals("520.5", ((TextView) newest.findViewById(R.id.integral_yu)).getText().toString());
        View oldest = list.getAdapter().getView(2, null, list);
        assertEquals("注册赠送积分", ((TextView) oldest.findViewById(R.id.integral_titel)).getText().toString());

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
