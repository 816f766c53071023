/*
 * Checks the member's order screen, whose ViewPager holds one fragment per order state and opens
 * at the tab given by the "position" extra. open builds the screen with that extra, and page gets
 * a tab's fragment view from the FragmentAdapter so that texts can search it after each tab button
 * is tapped. Every test logs in as a member first. One closes the screen before any reply arrives,
 * one walks all four tabs, and one cancels an order and pays another, with Alipay's PayTask
 * replaced by the PaidPayTask shadow.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telronex.hhyapp.Adapter.FragmentAdapter;
import com.telronex.hhyapp.MemberServerTest;
import com.telronex.hhyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A 2000dp-high screen, so each page has the room to lay out more order rows.
 */
@Config(qualifiers = "h2000dp")
public class OrderStateActivityTest extends MemberServerTest {

    private static OrderStateActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStateActivity.class);
        return Robolectric.buildActivity(OrderStateActivity.class, intent.putExtra("position", position)).setup().get();
    }

    private static View page(OrderStateActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.order_content);
        // Goes through the adapter to reach a tab's view, because the pager itself exposes no
        // fragment for a position.
        return ((FragmentAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    @Test
    public void leavingBeforeTheOrdersArriveIsNoFault() {
        logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStateActivity.class);
        synchronized (server) {
            // The activity is taken through pause, stop and destroy inside the block, before the
            // test goes on to wait out the replies.
            Robolectric.buildActivity(OrderStateActivity.class, intent).setup().pause().stop().destroy();
        }
        // The unpaid tab's reply lands on the closed screen.
        settle(300);
    }

    @Test
    public void myOrdersOpenAtTheTabOfPositionEachTabShowingItsStatesOrdersOpened() {
        logIn("13800000001", "123456");
        OrderStateActivity screen = open(2);
        // The "position" extra of 2 must select the third page as the current item.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.order_content)).getCurrentItem());
        // Order 4 (state 20): its item at its own price 88.0, the order at 80.0 after 8 points.
        waitFor(() -> texts(page(screen, 2)).contains("欢唱三小时"));
        List<String> receiving = texts(page(screen, 2));
        assertTrue(receiving.contains("欢唱KTV"));
        // Formatted with the JVM's default time zone and the given pattern, which the row text
        // must contain exactly.
        assertTrue(receiving.contains(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1713848400000L))));
        assertTrue(receiving.contains("88.0"));
        assertTrue(receiving.contains("80.0"));

        screen.findViewById(R.id.order_nopay).performClick();
        waitFor(() -> texts(page(screen, 0)).contains("桂林米粉"));
        List<String> unpaid = texts(page(screen, 0));
        // Dishes and prices from the unpaid orders, plus both row buttons, must all be on the
        // first page.
        assertTrue(unpaid.containsAll(List.of("麻辣火锅双人套餐", "98.0", "江湖水煮鱼", "48.5", "195.0", "30.0", "付款", "取消订单")));
        // The message gives the reason: an order that belongs to member 2 must not show up for
        // this member.
        assertFalse("member 2's order", unpaid.contains("欢唱三小时"));

        screen.findViewById(R.id.order_nosend).performClick();
        waitFor(() -> texts(page(screen, 1)).contains("豪华大床房一晚"));
        // Rows on the second tab offer no pay button.
        assertFalse(texts(page(screen, 1)).contains("付款"));

        screen.findViewById(R.id.order_evaluation).performClick();
        waitFor(() -> texts(page(screen, 3)).contains("桂林米粉"));
        // The fourth tab's order must show "24.0" among its texts.
        assertTrue(texts(page(screen, 3)).contains("24.0"));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void anUnpaidOrderIsCancelledOrPaidFromItsRow() {
        logIn("13800000001", "123456");
        OrderStateActivity screen = open(0);
        View unpaid = page(screen, 0);
        waitFor(() -> texts(unpaid).contains("桂林米粉"));

        // The newest order (2, 6 points spent) comes first: cancelled, its points come back.
        unpaid.findViewById(R.id.rightTwo).performClick();
        // The success toast comes first, and then the row disappears from the reloaded page.
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !texts(unpaid).contains("桂林米粉"));
        // Record index 1 of "orders" is the cancelled order, which now has state -1.
        assertEquals(-1, server.data().getJSONArray("orders").getJSONObject(1).getIntValue("state"));
        // Member 0's "store" value must be 526.5 once the cancelled order's points are returned.
        assertEquals(526.5, server.data().getJSONArray("members").getJSONObject(0).getDoubleValue("store"), 0);

        // The first row is now the remaining unpaid order, and its pay button must start
        // PaymentActivity with orderId "1".
        unpaid.findViewById(R.id.rightOne).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("orderId"));
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // The payment screen shows the order's amount before the pay button is pressed.
        waitFor(() -> "195.0".equals(texts(payment.findViewById(R.id.pay_amount)).get(0)));
        payment.findViewById(R.id.pay).performClick();
        waitFor(payment::isFinishing);
        // The shadowed cashier reports success, so the payment screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());

        // The result has to be handed back by hand through receiveResult, after which the order
        // page reloads and the paid order moves to the second tab.
        shadowOf(screen).receiveResult(pay, Activity.RESULT_OK, null);
        waitFor(() -> !texts(unpaid).contains("麻辣火锅双人套餐"));
        screen.findViewById(R.id.order_nosend).performClick();
        waitFor(() -> texts(page(screen, 1)).contains("麻辣火锅双人套餐"));
    }
}
