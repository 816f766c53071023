/*
 * Exercises the merchant centre and the screens it opens. logIn signs in through
 * MemberLoginChangedManager.merchantLogin, as the login screen does, and each screen is then
 * checked against the test server's JSON data. Package-private static helpers start activities,
 * read and type into text views, press a button and wait for a toast, and read list rows either
 * from an adapter or from a server table. Most tests go through centre(), which logs in and waits
 * for the username to load, then open a child screen from one of its buttons and check both what
 * is shown and what the server stored.
 */
package com.telronex.hhyapp.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telronex.hhyapp.CustomView.SlidingMenuLeft;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.ServerTest;
import com.telronex.hhyapp.Utils.AesUtil;
import com.telronex.hhyapp.listener.LoginResponseListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class MerchantCentreTest extends ServerTest {

    /** Logs in as merchant (1) or agent (2) the way LoginActivity does. */
    static void logIn(String userName, String password, int type) {
        // A one-element array lets the anonymous listener set a flag the method reads afterwards,
        // because a captured local boolean cannot be assigned from inside it.
        boolean[] in = {false};
        Map<String, String> form = new HashMap<>();
        form.put("userName", userName);
        // The password goes into the form encrypted with AesUtil, never as typed.
        form.put("password", AesUtil.aesEncryption(password));
        form.put("type", type + "");
        MemberLoginChangedManager.merchantLogin(RuntimeEnvironment.getApplication(), new LoginResponseListener() {
            public void LoginSuccessful() { in[0] = true; }
            public void LoginFailed() { }
        }, form);
        // LoginFailed does nothing, so a rejected login leaves the flag false and this wait never
        // succeeds.
        waitFor(() -> in[0]);
    }

    static <A extends Activity> A start(Class<A> screen) {
        // setup() runs the activity through create, start and resume, with no intent extras.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void toastAfter(Activity screen, int button, String toast) {
        screen.findViewById(button).performClick();
        // The only check is that the latest toast comes to equal the expected text after the
        // click.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of a list's row. */
    static String row(ListView list, int position, int... ids) {
        // Asks the adapter for a fresh row view (convertView null) instead of an on-screen child,
        // so any position can be read even if the ListView has not laid it out.
        android.view.View row = list.getAdapter().getView(position, null, list);
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Each text is followed by '|'. For example, ids whose texts are "a" and "b" give
            // "a|b|".
            texts.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    static ListView loaded(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // Callers take a set adapter to mean that the screen's list data has arrived.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static JSONObject row(String table, int index) {
        // Reads record index of the named array in the server's data, not a row of a list view.
        return server.data().getJSONArray(table).getJSONObject(index);
    }

    private static MerchantActivity centre() {
        logIn("shop01", "888888", 1);
        MerchantActivity centre = start(MerchantActivity.class);
        // A non-empty username shows that the merchant profile has been applied before the other
        // fields are read.
        waitFor(() -> text(centre, R.id.username).length() > 0);
        return centre;
    }

    /** The title bar's 菜单 button opens the side menu (scrolled to 0), and closes it again. */
    static void menuButtonOpensAndClosesTheSideMenu(Activity centre, int button) {
        SlidingMenuLeft menu = centre.findViewById(R.id.merchant_conent);
        // The closed offset is read first, so the loop can expect 0 after the first press (open)
        // and this value again after the second press (closed).
        int closed = menu.getScrollX();
        for (int expected : new int[] { 0, closed }) {
            centre.findViewById(button).performClick();
            // Idling lets the scroll animation run, and computeScroll then applies the scroller's
            // current offset before getScrollX is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            menu.computeScroll();
            assertEquals(expected, menu.getScrollX());
        }
        // The closed offset must be positive; otherwise the open and closed states would both read
        // as 0.
        assertTrue(closed > 0);
    }

    /** Logs out through the centre's dialog: Back opens it and "返回" stays, the button opens it and "确定" leaves. */
    static void logOutThroughTheDialog(Activity centre) {
        // Back is delivered straight to onKeyDown, which should raise the exit dialog whose title
        // is asserted next.
        centre.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // settle gives a wrongly scheduled finish time to happen before the test checks that the
        // screen is still alive.
        settle(200);
        assertFalse(centre.isFinishing());

        centre.findViewById(R.id.member_logout_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming has to close the centre, clear the shared JSESSIONID and leave
        // RESULT_CANCELED as the result.
        waitFor(centre::isFinishing);
        assertNull(MemberLoginChangedManager.JSESSIONID);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(centre).getResultCode());
    }

    @Test
    public void centreShowsTheMerchantsData() {
        MerchantActivity centre = centre();
        assertEquals("shop01", text(centre, R.id.username));
        // Points are shown as a decimal string, 1200 as "1200.0".
        assertEquals("1200.0", text(centre, R.id.merchant_integral));
        assertEquals("老王川菜馆", text(centre, R.id.cerchant_name));
        assertEquals("美食", text(centre, R.id.cerchant_industry));
        assertEquals("民族大道100号", text(centre, R.id.cerchant_area));
        assertNotNull(((ImageView) centre.findViewById(R.id.merchant_hp)).getDrawable());
        // The merchant centre's own title button is passed in, so the shared menu check runs
        // against this screen.
        menuButtonOpensAndClosesTheSideMenu(centre, R.id.merchant_titel_left);
    }

    @Test
    public void logsOutThroughTheDialog() {
        logOutThroughTheDialog(centre());
    }

    @Test
    public void editsTheMerchantsInfoPrefilled() {
        MerchantChangeInfoActivity info = open(centre(), R.id.merchnt_infomodify, MerchantChangeInfoActivity.class);
        // The phone field filling in is the sign that the prefilled values have loaded.
        waitFor(() -> text(info, R.id.phone_input).length() > 0);
        assertEquals("shop01|老王|老王川菜馆|13900000001", text(info, R.id.agentName) + "|" + text(info, R.id.agent_name_input)
                + "|" + text(info, R.id.real_name_input) + "|" + text(info, R.id.phone_input));

        // A single space must already trip the empty-name check, so whitespace-only input counts
        // as empty.
        type(info, R.id.real_name_input, " ");
        info.findViewById(R.id.btn_submit).performClick();
        assertEquals("真实名称不能为空", ShadowToast.getTextOfLatestToast());

        type(info, R.id.agent_name_input, "王老板");
        type(info, R.id.real_name_input, "老王川菜馆总店");
        type(info, R.id.phone_input, "13911112222");
        // After success the screen finishes, and record 0 of "shopers" holds the three edited
        // values under nickName, name and mobile.
        toastAfter(info, R.id.btn_submit, "修改成功");
        assertTrue(info.isFinishing());
        JSONObject shop = row("shopers", 0);
        assertEquals("王老板|老王川菜馆总店|13911112222", shop.getString("nickName") + "|" + shop.getString("name") + "|" + shop.getString("mobile"));
    }

    /** Codes -1 (session lost), -3, 1 from the server; 0 and -2, which the app's own checks keep it from provoking, as replies. */
    static void changesPassword(ChangePasswordActivity change, String password, String table) {
        // The session id is cleared so the server answers as if logged out, then put back so the
        // later steps run signed in.
        String session = MemberLoginChangedManager.JSESSIONID;
        MemberLoginChangedManager.JSESSIONID = null;
        type(change, R.id.current_password, password);
        type(change, R.id.new_password, "abcdef");
        type(change, R.id.determine_new_password, "abcdef");
        toastAfter(change, R.id.submit, "未登录或登录超时");

        MemberLoginChangedManager.JSESSIONID = session;
        // A wrong current password with matching new ones brings the wrong-password toast. The
        // right password then succeeds and the stored password becomes "abcdef".
        type(change, R.id.current_password, "111111");
        toastAfter(change, R.id.submit, "原始密码错误");
        type(change, R.id.current_password, password);
        toastAfter(change, R.id.submit, "操作成功");
        assertTrue(change.isFinishing());
        assertEquals("abcdef", row(table, 0).getString("password"));

        // The reply handler is called directly with hand-written JSON, so the messages for codes 0
        // and -2 are checked without a request.
        change.resultEstimateS("{\"result\":0}");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        change.resultEstimateS("{\"result\":-2}");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesTheMerchantsPassword() {
        // The table argument points the final stored-password check at the merchant records.
        changesPassword(open(centre(), R.id.merchant_pwmodisy, MerchantChangePasswordActivity.class), "888888", "shopers");
    }

    @Test
    public void listsTheFastPaySales() {
        MerchantFastPayActivity sales = open(centre(), R.id.merchnt_memberconsumption, MerchantFastPayActivity.class);
        ListView list = loaded(sales, R.id.fast_pay_lv);
        // Two sales are expected, with the later-dated one first. Each row joins the username,
        // date and amount texts.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("会员：13800000002|日期：2024-06-02|消费金额：35.5|", row(list, 0, R.id.username, R.id.date, R.id.money));
        assertEquals("会员：13800000001|日期：2024-06-01|消费金额：68.0|", row(list, 1, R.id.username, R.id.date, R.id.money));
    }

    @Test
    public void addsAFastPaySaleForAMember() {
        logIn("shop01", "888888", 1);
        // Here the centre is skipped: the sales list is started straight after login, and its
        // btn_add opens the add screen, whose own btn_add is the submit button.
        MerchantAddFastPayActivity add = open(start(MerchantFastPayActivity.class), R.id.btn_add, MerchantAddFastPayActivity.class);
        add.findViewById(R.id.btn_add).performClick();
        // With no amount, a local check fires, so the toast is asserted with no wait.
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());

        type(add, R.id.pay_amount, "12.5");
        type(add, R.id.username_or_phone, "13899999999");
        type(add, R.id.password, "123456");
        // The amount stays filled in while the member and password change, so each toast comes
        // from the member lookup or the password check.
        toastAfter(add, R.id.btn_add, "该会员账号不存在");
        type(add, R.id.username_or_phone, "13800000001");
        type(add, R.id.password, "654321");
        toastAfter(add, R.id.btn_add, "密码错误");
        type(add, R.id.password, "123456");
        toastAfter(add, R.id.btn_add, "增加成功");
        assertTrue(add.isFinishing());
        // After the 12.5 sale, member 0's "store" value in the server data must be 533.0.
        assertEquals(533.0, row("members", 0).getDoubleValue("store"), 0.001);

        // A freshly started list shows three sales, with the new one first.
        ListView list = loaded(start(MerchantFastPayActivity.class), R.id.fast_pay_lv);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("会员：13800000001|消费金额：12.5|", row(list, 0, R.id.username, R.id.money));
    }

    @Test
    public void showsThePointsRecordWithItsBalance() {
        logIn("shop01", "888888", 1);
        synchronized (server) { // tapped before the merchant's data has arrived, it opens too
            // No assertion follows; the check is only that the record screen can be opened from
            // the centre while this lock on the server object is held.
            open(start(MerchantActivity.class), R.id.merchnt_interaldetailed, MerchantIntegralRecordActivity.class);
        }

        // The second opening goes through centre(), so the merchant's data is shown before the
        // button is used.
        MerchantIntegralRecordActivity record = open(centre(), R.id.merchnt_interaldetailed, MerchantIntegralRecordActivity.class);
        ListView list = loaded(record, R.id.integral_list);
        // The header total matches the centre's points figure, formatted the same way.
        assertEquals("1200.0", text(record, R.id.integral_sum));
        assertEquals(2, list.getAdapter().getCount());
        // The first record is checked on title, date, balance line and amount; the second only on
        // title and date.
        assertEquals("充值兑换积分|2024-06-01|余额：1200.0|1200.0|", row(list, 0, R.id.integral_titel, R.id.integral_date, R.id.integral_yu, R.id.integral_record));
        assertEquals("积分充值|2024-05-01|", row(list, 1, R.id.integral_titel, R.id.integral_date));
    }
}
