/*
 * Checks the payment screen, which pay starts with an order id under either the "amount" or the
 * "orderId" extra. Without the PaidPayTask shadow, pressing pay does not produce a paid result, so
 * the screen should warn and stay open. Orders this member cannot pay, and requests made with no
 * session, produce error toasts.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telronex.hhyapp.MemberServerTest;
import com.telronex.hhyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PaymentActivityTest extends MemberServerTest {

    private static PaymentActivity pay(String key, String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        return Robolectric.buildActivity(PaymentActivity.class, intent.putExtra(key, orderId)).setup().get();
    }

    @Test
    public void anOrderFromTheOrderPageShowsItsAmountAndStaysUnpaidWhenAlipayDoesNotPay() {
        logIn("13800000001", "123456");
        // Started with the "amount" extra, yet it still fetches and shows order 2's amount.
        PaymentActivity payment = pay("amount", "2");
        TextView amount = payment.findViewById(R.id.pay_amount);
        waitFor(() -> "30.0".equals(amount.getText().toString()));
        payment.findViewById(R.id.pay).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // settle(0) runs pending work before the checks that the screen stayed open, kept
        // RESULT_CANCELED and left order record 1 at state 0.
        settle(0);
        assertFalse(payment.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
        assertEquals(0, server.data().getJSONArray("orders").getJSONObject(1).getIntValue("state"));
    }

    @Test
    public void anOrderThatCannotBePaidSaysWhy() {
        // No one is logged in yet, so the first request gets the session-lost toast.
        pay("orderId", "1");
        waitFor(() -> "未登录或登录超时".equals(ShadowToast.getTextOfLatestToast()));
        logIn("13800000001", "123456");
        pay("orderId", "3");
        waitFor(() -> "订单错误".equals(ShadowToast.getTextOfLatestToast()));
        pay("orderId", "6");
        // The third toast has the same text as the second, so the test waits on the toast count to
        // know the new one has arrived.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("member 2's order", "订单错误", ShadowToast.getTextOfLatestToast());
    }
}
