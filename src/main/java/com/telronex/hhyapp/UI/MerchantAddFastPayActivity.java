/*
 * Collects an amount, a member's username or phone, and that member's password, and checks that
 * none is blank. It posts them to SHOPER_ADD_FASTPAY_URL, and the server's numeric "result"
 * decides the message and whether the screen closes.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantAddFastPayActivity extends Activity {

    private TextView btn_add;
    private EditText pay_amount;
    private EditText username_or_phone;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_add_fast_pay);
        // fv takes the view type from the field it is assigned to, so no cast is written here; a
        // layout view of another type fails with ClassCastException at the assignment.
        btn_add = fv(R.id.btn_add);
        pay_amount = fv(R.id.pay_amount);
        username_or_phone = fv(R.id.username_or_phone);
        password = fv(R.id.password);

        btn_add.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submit();
        }
    };

    private void submit() {
        String pay_amountS = pay_amount.getText().toString().trim();
        String username_or_phoneS = username_or_phone.getText().toString().trim();
        String passwordS = password.getText().toString().trim();
        // Checks run in the order amount, member, password and stop at the first blank one after
        // passing its message to T.show. Both conditions test the same thing on the trimmed text,
        // and only emptiness is checked, so an amount such as "abc" is still sent.
        if(pay_amountS.length()<1 || pay_amountS.isEmpty()){
            T.show(this,"金额不能为空",Toast.LENGTH_LONG);
            return;
        }
        if(username_or_phoneS.length()<1 || username_or_phoneS.isEmpty()){
            T.show(this,"用户名或手机不能为空",Toast.LENGTH_LONG);
            return;
        }
        if(passwordS.length()<1 || passwordS.isEmpty()){
            T.show(this,"密码不能为空",Toast.LENGTH_LONG);
            return;
        }

        // The keys money, memberName and password are the names the request carries; their values
        // are the trimmed inputs.
        Map<String, String> map = new HashMap<>();
        map.put("money", pay_amountS);
        map.put("memberName", username_or_phoneS);
        map.put("password", passwordS);
        VolleyUtils.loadPostStrLogin(ConstantsUrl.SHOPER_ADD_FASTPAY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "result" is read as a string and parsed, so both "1" and 1 work. Non-numeric
                    // text throws NumberFormatException, which is printed, and nothing is shown.
                    int result_int = Integer.parseInt(jsonObject.getString("result"));
                    switch (result_int) {
                        // Only 1 closes the screen. For example, {"result":"-3"} shows 密码错误 and
                        // keeps the inputs for another try, while codes other than 1, -1, -2 and
                        // -3 pass silently.
                        case 1: {
                            T.show(MerchantAddFastPayActivity.this, "增加成功", Toast.LENGTH_LONG);
                            MerchantAddFastPayActivity.this.finish();
                        }
                        break;
                        case -1:
                            T.show(MerchantAddFastPayActivity.this, "未登录或登录超时", Toast.LENGTH_LONG);
                            break;
                        case -2:
                            T.show(MerchantAddFastPayActivity.this, "该会员账号不存在", Toast.LENGTH_LONG);
                            break;
                        case -3:
                            T.show(MerchantAddFastPayActivity.this, "密码错误", Toast.LENGTH_LONG);
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this, map);

    }

    /**
     * The unchecked cast is settled by the caller's target type; nothing is checked here.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T fv(int viewId) {
        return (T) this.findViewById(viewId);
    }

}
