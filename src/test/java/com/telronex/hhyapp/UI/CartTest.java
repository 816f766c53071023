/*
 * Drives the main frame's cart tab against a test server seeded with member 1's two cart lines,
 * then follows checkout into the order page, its goods list and its address picker. Each test
 * starts from openCart, which logs in through the cart's own prompt and hands the login screen's
 * result back to the frame by hand, since Robolectric delivers no activity results by itself. The
 * frame field holds the screen that rows, tap, totals and checkOut read, so openCart must run
 * first in every test. Asserts compare on-screen texts and the server's tables, read through
 * table, before and after each tap.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.telronex.hhyapp.MemberServerTest;
import com.telronex.hhyapp.Models.Shopcart;
import com.telronex.hhyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The cart tab of the main frame with member 1's lines 江湖水煮鱼 48.5 x 2 and 桂林米粉 12.0 x 1, and checking out. */
@Config(qualifiers = "h2000dp")
public class CartTest extends MemberServerTest {

    /**
     * Set by openCart; the helpers below read from it and fail before it is set.
     */
    private MainFrameActivity frame;

    /** The main frame on its cart tab, the member logged in from the cart's prompt. */
    private void openCart() {
        frame = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        // The home tab's dialog appears only after the frame is up, so the test waits for it
        // before it can dismiss it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss(); // the home tab's update offer
        frame.findViewById(R.id.id_tab_bottom_contact).performClick();
        View prompt = frame.findViewById(R.id.car_login_ll);
        waitFor(prompt::isShown);
        // Before login the list holds no rows, so the later wait for two rows shows they came from
        // the member's login.
        assertEquals(0, rows().getCount());
        frame.findViewById(R.id.car_login_tv).performClick();
        // This intent is used twice: to build the login screen and as the request that its result
        // answers.
        Intent login = shadowOf(frame).getNextStartedActivity();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.userName)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.password)).setText("123456");
        screen.findViewById(R.id.loghin_submit).performClick();
        waitFor(screen::isFinishing);
        // The result code is copied from the finished login screen, with no result data.
        shadowOf(frame).receiveResult(login, shadowOf(screen).getResultCode(), null);
        // getChildCount counts laid-out row views; the tall h2000dp screen lets both lines be laid
        // out, which every getChildAt below relies on.
        waitFor(() -> rows().getChildCount() == 2);
        settle(500); // the login's reload and the result's reload
        assertFalse(prompt.isShown());
    }

    /**
     * The cart's list on the frame; child views follow list order, row 0 being the first line.
     */
    private ListView rows() {
        return frame.findViewById(R.id.lv_cart_list);
    }

    /**
     * Clicks the view with this id inside the given row's laid-out child, then settles so the
     * totals and server tables can be checked right after.
     */
    private void tap(int row, int id) {
        rows().getChildAt(row).findViewById(id).performClick();
        settle(0);
    }

    /** The ticked count and money. */
    private String totals() {
        return ((TextView) frame.findViewById(R.id.tv_cart_product_sum)).getText() + " "
                + ((TextView) frame.findViewById(R.id.tv_cart_money_sum)).getText();
    }

    /**
     * The server's table by name, such as buyItems, orders, addresses or members; changes to it
     * change what the server answers, as the address test relies on.
     */
    private JSONArray table(String name) {
        return server.data().getJSONArray(name);
    }

    @Test
    public void theCartAsksToLogInThenListsTheMembersLines() {
        openCart();
        // Each row gives six texts in this order: a blank text, the title, the unit price, the
        // minus sign, the amount and the plus sign.
        assertEquals(List.of("", "江湖水煮鱼", "48.5", "-", "2", "+", "", "桂林米粉", "12.0", "-", "1", "+"), texts(rows()));
        // Nothing is ticked after loading, so both totals start at zero.
        assertEquals("0 0.0", totals());
    }

    @Test
    public void tickedLinesAndSelectAllGiveTheCountAndMoney() {
        openCart();
        CheckBox all = frame.findViewById(R.id.cb_cart_all_check);
        View delete = frame.findViewById(R.id.shopecar_del);
        // Ticking only the second line counts its amount 1 and its 12.0.
        tap(1, R.id.cb_cart_item);
        assertEquals("1 12.0", totals());
        // The delete button appears once one line is ticked, while select-all stays off until
        // every line is.
        assertTrue(delete.isShown());
        assertFalse(all.isChecked());
        tap(0, R.id.cb_cart_item);
        // Both ticked: 2 + 1 = 3 and 97.0 + 12.0 = 109.0, and select-all turns on by itself.
        assertEquals("3 109.0", totals());
        assertTrue(all.isChecked());
        // Unticking a line also unticks select-all and takes its 2 and 97.0 back out.
        tap(0, R.id.cb_cart_item);
        assertFalse(all.isChecked());
        assertEquals("1 12.0", totals());

        // Select-all ticks the row boxes too, not only the totals, as row 0's box shows.
        all.performClick();
        settle(0);
        assertTrue(((CheckBox) rows().getChildAt(0).findViewById(R.id.cb_cart_item)).isChecked());
        assertEquals("3 109.0", totals());
        // A second click clears every row and hides the delete button again.
        all.performClick();
        settle(0);
        assertFalse(((CheckBox) rows().getChildAt(1).findViewById(R.id.cb_cart_item)).isChecked());
        assertEquals("0 0.0", totals());
        assertFalse(delete.isShown());
    }

    @Test
    public void aNewAmountChangesTheLinesSumAndGoesToTheServer() {
        openCart();
        // The line is ticked first because the totals count only ticked lines.
        tap(0, R.id.cb_cart_item);
        tap(0, R.id.tv_cart_add);
        assertEquals("3", ((TextView) rows().getChildAt(0).findViewById(R.id.tv_cart_number)).getText().toString());
        // Three at 48.5 each gives 145.5, and the count follows the new amount.
        assertEquals("3 145.5", totals());
        // The server's first buyItems row is this line; each press is sent on its own, so each
        // step is awaited before the next.
        waitFor(() -> table("buyItems").getJSONObject(0).getIntValue("amount") == 3);
        tap(0, R.id.tv_cart_reduce);
        waitFor(() -> table("buyItems").getJSONObject(0).getIntValue("amount") == 2);
        tap(0, R.id.tv_cart_reduce);
        waitFor(() -> table("buyItems").getJSONObject(0).getIntValue("amount") == 1);
        tap(0, R.id.tv_cart_reduce); // the least is one: nothing is sent
        // The display stays at amount 1, priced 48.5.
        assertEquals("1 48.5", totals());
        // The pause gives any late request time to arrive before the server row is read.
        settle(300);
        assertEquals(1, table("buyItems").getJSONObject(0).getIntValue("amount"));
    }

    @Test
    public void tickedLinesGoAfterConfirming() {
        openCart();
        // Only the second line is ticked, so it alone is removed.
        tap(1, R.id.cb_cart_item);
        frame.findViewById(R.id.shopecar_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除选中商品吗?", shadowOf(confirm).getTitle().toString());
        // Cancelling leaves the server's three buyItems rows, one more than this cart shows.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(300);
        assertEquals(3, table("buyItems").size());
        frame.findViewById(R.id.shopecar_del).performClick();
        // Confirming removes the ticked line from the list and its row from the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows().getCount() == 1);
        assertEquals("江湖水煮鱼", ((TextView) rows().getChildAt(0).findViewById(R.id.tv_cart_titel)).getText().toString());
        assertEquals(2, table("buyItems").size());

        // The last line: the emptied cart hides its delete button.
        frame.findViewById(R.id.cb_cart_all_check).performClick();
        // The one remaining line is ticked through select-all, so delete shows again.
        assertTrue(frame.findViewById(R.id.shopecar_del).isShown());
        frame.findViewById(R.id.shopecar_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows().getCount() == 0);
        assertFalse(frame.findViewById(R.id.shopecar_del).isShown());
    }

    /** Ticks every line and checks out. */
    private Intent checkOut() {
        frame.findViewById(R.id.cb_cart_all_check).performClick();
        frame.findViewById(R.id.submit_order).performClick();
        return shadowOf(frame).getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkingOutHandsTheTickedLinesToTheOrderPage() {
        openCart();
        // With nothing ticked the submit is refused with a toast and starts nothing.
        frame.findViewById(R.id.submit_order).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(frame).getNextStartedActivity());
        Intent order = checkOut();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        List<String> lines = new ArrayList<>();
        // The order page gets the ticked lines as a serializable list under dataCar; each entry
        // carries id, name, unit price, amount, line sum and image path.
        for (Shopcart line : (ArrayList<Shopcart>) order.getSerializableExtra("dataCar")) {
            lines.add(line.getId() + " " + line.getFname() + " " + line.getProductPrice() + " x" + line.getAmount()
                    + " = " + line.getSum() + " " + line.getProductImgPath());
        }
        // Line sums are price times amount: 48.5 x 2 = 97.0 and 12.0 x 1 = 12.0.
        assertEquals(List.of("1 江湖水煮鱼 48.5 x2 = 97.0 upload/product/2.png", "2 桂林米粉 12.0 x1 = 12.0 upload/product/5.png"), lines);
    }

    /**
     * Builds the order page from a checkout of every line, so both lines and their 109.0 total are
     * on it.
     */
    private OrderActivity orderPage() {
        openCart();
        return Robolectric.buildActivity(OrderActivity.class, checkOut()).setup().get();
    }

    @Test
    public void theOrderPageShowsTheGoodsTotalPointsAndFirstAddress() {
        OrderActivity page = orderPage();
        // The address arrives from the server after the page is built, hence the wait.
        waitFor(() -> texts(page.findViewById(R.id.address_ll)).contains("王小明"));
        assertEquals(List.of("王小明", "13800000001", "民族大道88号"), texts(page.findViewById(R.id.address_ll)));
        // With two lines, img_commodity02 shows while 03 and 04 stay hidden.
        assertTrue(page.findViewById(R.id.img_commodity02).isShown());
        assertFalse(page.findViewById(R.id.img_commodity03).isShown());
        assertFalse(page.findViewById(R.id.img_commodity04).isShown());
        // The amount is 97.0 + 12.0; the integral shows the member's point balance, 520.5, which
        // the last test spends from.
        assertEquals("109.0", ((TextView) page.findViewById(R.id.amount)).getText().toString());
        assertEquals("520.5", ((TextView) page.findViewById(R.id.integral)).getText().toString());

        // Tapping commodity_ll starts the goods list screen, which is built here from that intent.
        page.findViewById(R.id.commodity_ll).performClick();
        OrderGoodsListActivity goods = Robolectric.buildActivity(OrderGoodsListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = goods.findViewById(R.id.cLityView);
        waitFor(() -> list.getChildCount() == 2);
        List<String> shown = texts(list);
        // containsAll leaves the order of the two rows' texts unpinned.
        assertTrue(shown.containsAll(List.of("江湖水煮鱼", "48.5", "2", "桂林米粉", "12.0", "1")));
    }

    @Test
    public void noAddressIsRefusedAndAPickedOneIsTheOrders() {
        // The table is copied before clearing, because clear empties the very object the server
        // answers from, and addAll later needs the rows back.
        JSONArray addresses = (JSONArray) table("addresses").clone();
        table("addresses").clear();
        OrderActivity page = orderPage();
        // The pause lets the page's empty address answer come back before submitting.
        settle(500);
        page.findViewById(R.id.submit).performClick();
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());

        table("addresses").addAll(addresses);
        page.findViewById(R.id.address_ll).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        // The picker is opened on the first address, position 0.
        assertEquals(0, pick.getIntExtra("pos", -1));
        MemberAddressActivity picker = Robolectric.buildActivity(MemberAddressActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.address_listview);
        waitFor(() -> list.getChildCount() == 2);
        // Ticking the second row's box and confirming returns that address; its result is handed
        // back by hand like the login's.
        list.getChildAt(1).findViewById(R.id.ck_01).performClick();
        picker.findViewById(R.id.sure).performClick();
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> texts(page.findViewById(R.id.address_ll)).contains("王大明"));
        assertEquals(List.of("王大明", "13800000011", "中山中路20号"), texts(page.findViewById(R.id.address_ll)));
        // Backing out of the picker keeps the address picked.
        page.findViewById(R.id.address_ll).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        settle(300);
        assertEquals(List.of("王大明", "13800000011", "中山中路20号"), texts(page.findViewById(R.id.address_ll)));
        page.findViewById(R.id.submit).performClick();
        // The seed holds six orders, so the new one is the seventh, at index 6, and carries the
        // second address's id.
        waitFor(() -> table("orders").size() == 7);
        assertEquals("2", table("orders").getJSONObject(6).getString("addressId"));
    }

    @Test
    public void pointsAreSpentOnlyUpToTheBalanceAndSubmittingOpensPaymentAndReloadsTheCart() {
        OrderActivity page = orderPage();
        waitFor(() -> texts(page.findViewById(R.id.address_ll)).contains("王小明"));
        // Ticking the points box reveals the input row.
        page.findViewById(R.id.checkBox_integral).performClick();
        assertTrue(page.findViewById(R.id.input_integral_ll).isShown());
        EditText points = page.findViewById(R.id.integral_edit);
        // The keypad enters digits and a point, no sign or symbol; an amount that is no number or
        // is above the balance is refused.
        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_0}) {
            // The minus and pound keys are dropped, so only 1 and 0 reach the field.
            points.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("10", points.getText().toString());
        // 600 exceeds the 520.5 balance; both inputs get the same toast.
        for (String typed : new String[] {".", "600"}) {
            points.setText(typed);
            // The toast record is cleared each round, so each assert sees that round's toast and
            // not the previous one.
            ShadowToast.reset();
            page.findViewById(R.id.submit).performClick();
            assertEquals("抱歉,您的积分不够！", ShadowToast.getTextOfLatestToast());
        }
        settle(300);
        // Neither refused submit made an order or opened a page: still six orders.
        assertEquals(6, table("orders").size());
        assertNull(shadowOf(page).getNextStartedActivity());

        // 100 points fit within 520.5, so this submit goes through.
        points.setText("100");
        page.findViewById(R.id.submit).performClick();
        waitFor(page::isFinishing);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The amount extra is passed as a String.
        assertEquals("7", pay.getStringExtra("amount"));
        assertEquals(100.0, table("orders").getJSONObject(6).getDoubleValue("store"), 0);
        // The member's balance drops by what was spent: 520.5 - 100 = 420.5.
        assertEquals(420.5, table("members").getJSONObject(0).getDoubleValue("store"), 0);
        // Submitting also reloads the frame's cart, which is left empty.
        waitFor(() -> rows().getCount() == 0);
    }
}
