/*
 * Shows a merchant's home screen. onCreate binds the layout and init wires the menu entries to one
 * shared click listener. getData then posts a profile request, and responseData parses the reply
 * into the Shoper field sp and the name, points, industry and area labels. The listener opens
 * other screens, toggles the sliding menu or asks to log out; the integral detail entry reads sp,
 * so it forwards the store value only after a profile has loaded. Logout, from the button or the
 * back key, runs cancellation, then exit, then jumpSR, which clears the session id and finishes
 * the activity.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.telronex.hhyapp.CustomView.DrewRound;
import com.telronex.hhyapp.CustomView.SlidingMenuLeft;
import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantActivity extends Activity {
    private TextView merchnt_datamodify;// 资料修改
    private TextView merchnt_merchantimg;// 商家形象
    private TextView merchnt_merchantgoods;// 商家商品
    private TextView merchnt_merchantsv;// 商家服务
    private TextView merchnt_goodsorder;// 商品订单
    private TextView merchnt_svorder;// 服务订单
    private TextView merchnt_useserver;// 使用服务
    private TextView merchnt_interaldetailed;// 积分明细
    private TextView merchnt_rechargeinteral;// 充值积分
    private TextView merchant_interalmoney;// 积分金额
    private TextView merchnt_infomodify;// 信息修改
    private TextView merchnt_shopsadmin;// 店铺管理
    private TextView merchnt_financeadmin;// 财务管理
    private TextView merchant_rechargeinteralrecord;// 充值兑换积分
    private ImageView merchant_hp;// 用户头像
    private FrameLayout merchant_boody;
    private DrewRound drewRound;
    private LinearLayout title_left;
    private TextView merchnt_pwmodisy;// 密码修改
    private Context context;// 上下文
    private TextView merchnt_memberconsumption;// 会员消费
    private Button member_logout_btn;// 登出按钮
    /**
     * Null until the first profile response parses; each later response replaces it, and the
     * integral detail click reads it.
     */
    private Shoper sp;// 用户信息实体类
    private TextView cerchant_name;// 真实名字
    private TextView username;// 用户名
    private TextView merchant_integral;// 积分
    private TextView cerchant_industry;// 经营行业
    private TextView cerchant_area;// 所属区域
    private long firstOnBackTime = 0l;// 上一次点击返回键的时间
    private TextView merchant_add_consumption;// 新增消费
    private String area = "";// 所属区域
    private String industry = "";// 经营行业

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners can build dialogs, intents and requests against this
        // activity without a qualified this.
        context = this;
        this.setContentView(R.layout.merchant);
        // init must follow setContentView because every findViewById in it looks up views in that
        // layout; before it, the lookups would return null.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        merchnt_datamodify = (TextView) findViewById(R.id.merchnt_datamodify);
        merchnt_merchantimg = (TextView) findViewById(R.id.merchnt_merchantimg);
        merchnt_merchantgoods = (TextView) findViewById(R.id.merchnt_merchantgoods);
        merchnt_merchantsv = (TextView) findViewById(R.id.merchnt_merchantsv);
        merchnt_goodsorder = (TextView) findViewById(R.id.merchnt_goodsorder);
        merchnt_svorder = (TextView) findViewById(R.id.merchnt_svorder);
        merchnt_useserver = (TextView) findViewById(R.id.merchnt_useserver);
        merchnt_interaldetailed = (TextView) findViewById(R.id.merchnt_interaldetailed);
        merchnt_rechargeinteral = (TextView) findViewById(R.id.merchnt_rechargeinteral);
        merchant_rechargeinteralrecord = (TextView) findViewById(R.id.merchant_rechargeinteralrecord);
        merchant_interalmoney = (TextView) findViewById(R.id.merchant_interalmoney);
        merchnt_infomodify = (TextView) findViewById(R.id.merchnt_infomodify);
        merchnt_shopsadmin = (TextView) findViewById(R.id.merchnt_shopsadmin);
        merchnt_financeadmin = (TextView) findViewById(R.id.merchnt_financeadmin);
        merchant_add_consumption = (TextView) findViewById(R.id.merchant_add_consumption);
        // listener is an instance field initializer, so it is already assigned when onCreate runs;
        // every handled view shares it and it branches on the view id.
        merchant_add_consumption.setOnClickListener(listener);

        // 隐藏标签
        merchnt_financeadmin.setVisibility(View.GONE);
        merchnt_shopsadmin.setVisibility(View.GONE);
        merchnt_datamodify.setVisibility(View.GONE);
        merchnt_merchantimg.setVisibility(View.GONE);
        merchnt_merchantgoods.setVisibility(View.GONE);
        merchnt_merchantsv.setVisibility(View.GONE);
        merchnt_goodsorder.setVisibility(View.GONE);
        merchnt_svorder.setVisibility(View.GONE);
        merchnt_useserver.setVisibility(View.GONE);
        merchant_interalmoney.setVisibility(View.GONE);
        merchnt_interaldetailed.setOnClickListener(listener);

        merchnt_infomodify.setOnClickListener(listener);
        // menuLeft is declared further down the class; it must be set here before the title's
        // listener can call toggle on it.
        menuLeft = (SlidingMenuLeft) findViewById(R.id.merchant_conent);
        title_left = (LinearLayout) findViewById(R.id.merchant_titel_left);
        title_left.setOnClickListener(listener);
        // The field merchnt_pwmodisy is bound to id merchant_pwmodisy, and the listener's case
        // matches that id.
        merchnt_pwmodisy = (TextView) findViewById(R.id.merchant_pwmodisy);
        merchnt_pwmodisy.setOnClickListener(listener);
        drewRound = new DrewRound(this);

        merchant_hp = (ImageView) findViewById(R.id.merchant_hp);
        // The avatar shows the bitmap returned by DrewRound.toRoundCorner, not an image from the
        // profile response.
        merchant_hp.setImageBitmap(drewRound.toRoundCorner());
        merchnt_memberconsumption = (TextView) findViewById(R.id.merchnt_memberconsumption);
        merchnt_memberconsumption.setOnClickListener(listener);
        member_logout_btn = (Button) findViewById(R.id.member_logout_btn);
        member_logout_btn.setOnClickListener(listener);
        cerchant_name = (TextView) findViewById(R.id.cerchant_name);
        username = (TextView) findViewById(R.id.username);
        merchant_integral = (TextView) findViewById(R.id.merchant_integral);

        cerchant_industry = (TextView) findViewById(R.id.cerchant_industry);
        cerchant_area = (TextView) findViewById(R.id.cerchant_area);

        // getData runs last so that every view responseData writes to is already bound when the
        // asynchronous reply arrives.
        getData();
    }

    /**
     * 跳转
     */
    private void jumpActivity(Class c) {
        // Starts c with no extras on top of this screen, which stays in the back stack.
        Intent intent = new Intent(this, c);
        this.startActivity(intent);
    }

    // 返回键弹出退出确认
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down opens the exit confirmation instead of leaving directly; the method
        // returns false for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是否点击的是返回键
            cancellation();
        }
        return false;
    }

    /**
     * 注销登陆
     */
    private void cancellation() {
        // 确定 runs exit, which logs out through the server; 返回 only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("确认退出吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 登出
                        exit();
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * 加载数据
     */
    private void getData() {
        // Posts DataCiteUtils.mMap() to MERCHANT_URL through VolleyUtils.loadPostStrLogin; the
        // reply arrives later on the listener and is passed whole to responseData.
        VolleyUtils.loadPostStrLogin(ConstantsUrl.MERCHANT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                responseData(response);
            }
        }, context, DataCiteUtils.mMap());
    }

    /**
     * 处理 响应数据
     */
    private void responseData(String response) {
        try {
            // Expects an object whose "shoper" member holds the profile, which getString returns
            // as text for JsonUtils.parseObject. If the reply is not JSON or lacks "shoper", the
            // JSONException skips every setText, and the labels and sp keep their earlier values.
            JSONObject jsonObject = new JSONObject(response);
            sp = JsonUtils.parseObject(jsonObject.getString("shoper"), Shoper.class);
            // A null parse result also leaves the labels as they were, but sp is now null, so the
            // integral detail click then sends no store extra.
            if(sp!=null){
                username.setText(sp.getUserName());
                merchant_integral.setText(sp.getStore().toString());
                cerchant_name.setText(sp.getName().toString());
                cerchant_industry.setText(sp.getShoperTypeName());
                cerchant_area.setText(sp.getShoperAddress());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves every clickable view on this screen and dispatches on the view id; ids
     * without a case do nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The title's left area opens or closes the sliding menu rather than navigating.
                case R.id.merchant_titel_left:
                    menuLeft.toggle();
                    break;
                case R.id.merchnt_infomodify:
                    jumpActivity(MerchantChangeInfoActivity.class);
                    break;
                // jumpNextActivity, like jumpActivity, starts the screen with no extras.
                case R.id.merchant_pwmodisy:
                    jumpNextActivity(MerchantChangePasswordActivity.class);
                    break;
                // Member consumption and add consumption both open MerchantFastPayActivity.
                case R.id.merchnt_memberconsumption:
                    jumpActivity(MerchantFastPayActivity.class);
                    break;
                case R.id.merchant_add_consumption:
                    jumpActivity(MerchantFastPayActivity.class);
                    break;
                case R.id.member_logout_btn:
                    cancellation();
                    break;

                case R.id.merchnt_interaldetailed: { // 积分明细
                    Intent intent = new Intent(context, MerchantIntegralRecordActivity.class);
                    // Passes the store value from the most recently loaded profile under the key
                    // "store"; before a profile has loaded, the record screen's default stands.
                    if (sp != null)
                        intent.putExtra("store", sp.getStore());
                    startActivity(intent);
                }
                default:
                    break;
            }
        }
    };

    /**
     * 跳转下个页面 无数据
     */
    private void jumpNextActivity(Class cls) {
        // A bare intent from context to cls, with the same effect as jumpActivity.
        Intent intent = new Intent(context, cls);
        this.startActivity(intent);
    }

    /**
     * 跳转下一个页面 带数据
     */
    private void jumpNextActivity(Class cls, String name) {
        Intent intent = new Intent(context, cls);
        // This overload adds name under the key "it", which the receiving screen has to read.
        intent.putExtra("it", name);
        startActivity(intent);
    }


    /**
     * Returns the "areaShopper" string, or null when the key is absent; the exception is only
     * printed.
     */
    private String getAreaString(JSONObject jsonObject) {
        String area = null;
        try {
            area = jsonObject.getString("areaShopper");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return area;
    }

    /**
     * Same pattern for "industry": the string value, or null when it cannot be read.
     */
    private String getIndustryString(JSONObject jsonObject) {
        String industry = null;
        try {
            industry = jsonObject.getString("industry");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return industry;

    }

    /**
     * 登出
     */
    private void exit() {
        // The logout request posts an empty map to ME_EXIT_URL.
        Map<String, String> map = new HashMap<String, String>();
        VolleyUtils.loadPostStrSession(ConstantsUrl.ME_EXIT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is ignored: any reply clears the static JSESSIONID held in
                // MemberLoginChangedManager, so later reads of it see null, and then closes this
                // screen.
                MemberLoginChangedManager.JSESSIONID = null;
                jumpSR();
            }
        }, context, map);
    }

    /**
     * Bound in init from merchant_conent and used only by the title click.
     */
    private SlidingMenuLeft menuLeft;

    /**
     * 跳转到上一个界面
     */
    private void jumpSR() {
        // RESULT_CANCELED is the code a caller waiting on a result receives.
        this.setResult(RESULT_CANCELED);
        this.finish();
    }
}
