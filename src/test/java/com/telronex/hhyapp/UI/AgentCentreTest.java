/*
 * Tests the agent centre screen and the screens it opens, logged in as agent01. Login, start-up,
 * row reading, typing and toast waiting come from MerchantCentreTest, so agent and merchant
 * centres are checked the same way. centre logs in with type 2, starts the centre and waits until
 * the server's data fills the name. Each test then opens a sub-screen with open and checks what it
 * shows, or what the server stored after an edit.
 */
package com.telronex.hhyapp.UI;

import static com.telronex.hhyapp.UI.MerchantCentreTest.loaded;
import static com.telronex.hhyapp.UI.MerchantCentreTest.logIn;
import static com.telronex.hhyapp.UI.MerchantCentreTest.row;
import static com.telronex.hhyapp.UI.MerchantCentreTest.text;
import static com.telronex.hhyapp.UI.MerchantCentreTest.toastAfter;
import static com.telronex.hhyapp.UI.MerchantCentreTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.ServerTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class AgentCentreTest extends ServerTest {

    private static AgentMerchantActivity centre() {
        // Type 2 is the agent login, and 999999 is the password the server holds for agent01.
        logIn("agent01", "999999", 2);
        AgentMerchantActivity centre = MerchantCentreTest.start(AgentMerchantActivity.class);
        // The name is empty until the centre's data reply has landed.
        waitFor(() -> text(centre, R.id.username).length() > 0);
        return centre;
    }

    @Test
    public void centreShowsTheAgentsDataAndArea() {
        AgentMerchantActivity centre = centre();
        assertEquals("agent01", text(centre, R.id.username));
        assertEquals("3000.0", text(centre, R.id.agent_merchant_integral));
        assertEquals("市级代理", text(centre, R.id.agent_cerchant_industry));
        assertEquals("广西壮族自治区南宁市青秀区", text(centre, R.id.cerchant_area));
        // The agent centre's menu button is agent_titel_left; the shared check opens and closes
        // the side menu with it.
        MerchantCentreTest.menuButtonOpensAndClosesTheSideMenu(centre, R.id.agent_titel_left);
    }

    @Test
    public void logsOutThroughTheDialog() {
        MerchantCentreTest.logOutThroughTheDialog(centre());
    }

    @Test
    public void changesTheAgentsPassword() {
        // Passes the current password and the server table "agents", so the shared check can
        // confirm the new password was stored in that table.
        MerchantCentreTest.changesPassword(open(centre(), R.id.agemt_merchnt_pwmodisy, AgentChangePasswordActivity.class), "999999", "agents");
    }

    @Test
    public void editsTheAgentsInfoPrefilled() {
        AgentChangeInfoActivity info = open(centre(), R.id.agent_merchnt_datamodify, AgentChangeInfoActivity.class);
        // Fields are filled from the server after the screen starts; the phone field is waited on
        // before the others are read.
        waitFor(() -> text(info, R.id.phone_input).length() > 0);
        assertEquals("agent01|代理一|陈代理|13700000001", text(info, R.id.agentName) + "|" + text(info, R.id.agent_name_input)
                + "|" + text(info, R.id.real_name_input) + "|" + text(info, R.id.phone_input));

        type(info, R.id.agent_name_input, "老陈");
        type(info, R.id.real_name_input, "陈大代理");
        type(info, R.id.phone_input, "13711112222");
        // Clicks submit and waits for the success toast; the screen finishes after a successful
        // save.
        toastAfter(info, R.id.btn_submit, "修改成功");
        assertTrue(info.isFinishing());
        // Reads the first agents row from the server's data, so the check covers what was stored,
        // not what is shown.
        JSONObject agent = row("agents", 0);
        assertEquals("老陈|陈大代理|13711112222", agent.getJSONObject("sysuser").getString("nickName") + "|"
                + agent.getString("personName") + "|" + agent.getString("mobile"));
    }

    @Test
    public void showsThePointsRecord() {
        AgentIntegralRecordActivity record = open(centre(), R.id.agent_integrald, AgentIntegralRecordActivity.class);
        // Waits for the points list to fill from the server.
        ListView list = loaded(record, R.id.integral_list);
        assertEquals("3000.0", text(record, R.id.integral_sum));
        assertEquals(2, list.getAdapter().getCount());
        // The row helper ends each value with "|"; the second row's remaining columns are not
        // checked.
        assertEquals("会员消费提成|2024-04-01|3000.0|3000.0|", row(list, 0, R.id.integral_titel, R.id.integral_date, R.id.integral_yu, R.id.integral_record));
        assertEquals("推荐商家奖励|2024-03-01|", row(list, 1, R.id.integral_titel, R.id.integral_date));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsItsRegisterQrCode() throws Exception {
        AgentRcodeActivity rcode = open(centre(), R.id.agent_merchant_rcode, AgentRcodeActivity.class);
        ImageView image = rcode.findViewById(R.id.rcode_img);
        // The code image is set only after its data arrives, so the test waits for a drawable.
        waitFor(() -> image.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Copies the ARGB pixels so ZXing can build a luminance source from them and decode the QR
        // code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded link is also the failure message, so a mismatch shows the whole link.
        assertTrue(link, link.endsWith("?tid=1"));
    }

    @Test
    public void listsItsMembersMerchantsAndAgents() {
        AgentMerchantActivity centre = centre();
        // The same four column ids serve the member, merchant and agent lists, so one array is
        // reused for all three.
        int[] row = {R.id.integral_titel, R.id.integral_date, R.id.integral_yu, R.id.integral_record};

        AgentMemberListActivity members = open(centre, R.id.menu_member_list, AgentMemberListActivity.class);
        // All three list screens use fast_pay_lv and agent_titel; the title tells them apart.
        ListView list = loaded(members, R.id.fast_pay_lv);
        assertEquals("会员列表", text(members, R.id.agent_titel));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李小红|2024-02-01|80.0|陈代理|", row(list, 0, row));

        AgentShoperListActivity shopers = open(centre, R.id.menu_shoper_list, AgentShoperListActivity.class);
        list = loaded(shopers, R.id.fast_pay_lv);
        assertEquals("商户列表", text(shopers, R.id.agent_titel));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("邕城假日酒店|2024-03-01|300.0|陈代理|", row(list, 0, row));

        AgentAgentListActivity agents = open(centre, R.id.menu_agent_list, AgentAgentListActivity.class);
        list = loaded(agents, R.id.fast_pay_lv);
        assertEquals("代理商列表", text(agents, R.id.agent_titel));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("周代理|2024-01-01|150.0|陈代理|", row(list, 0, row));
    }
}
