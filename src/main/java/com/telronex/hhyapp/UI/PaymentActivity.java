/*
 * Pays for an order through Alipay's H5 pay flow. onCreate reads the order id and asks the server
 * for the pay data, which fills in the amount and payUrl. Taps on the pay button are ignored until
 * payUrl is set. pay() hands payUrl to PayTask and moves its callback onto the UI thread. A
 * non-empty return URL is then posted with the login-aware request, and a result of 1 closes the
 * screen with RESULT_OK.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.android.volley.Response;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付: 订单id来自"orderId"(订单列表)或"amount"(确认订单); 取支付数据, 显示金额,
 * 付款交给支付宝H5支付, 支付完成后请求其返回地址(服务器标记已付款)并以RESULT_OK关闭
 */
public class PaymentActivity extends Activity {

	private TextView pay_amount;
	private String orderId;
	private String payUrl;//支付宝支付页面地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must be requested before any content view is set, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);
		pay_amount = (TextView) findViewById(R.id.pay_amount);
		findViewById(R.id.pay_back).setOnClickListener(listener);
		findViewById(R.id.pay).setOnClickListener(listener);
		// An id under "orderId" wins, and "amount" is read only when that extra is missing. If
		// neither is present, orderId stays null and the parameter map holds a null id.
		orderId = getIntent().getStringExtra("orderId");
		if (orderId == null) {
			orderId = getIntent().getStringExtra("amount");
		}
		getPayData();
	}

	/**
	 * 获取订单支付数据
	 */
	private void getPayData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", orderId);
		VolleyUtils.loadPostStrLogin(ConstantsUrl.ORDER_PAY_DATA_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// Only -1 (not logged in) and 1 (success) are told apart. A 0 or any other
					// number shows the order error.
					switch (Integer.parseInt(json.getString("result"))) {
					case -1:
						T.show(PaymentActivity.this, "未登录或登录超时", Toast.LENGTH_LONG);
						break;
					case 1:
						pay_amount.setText(json.getString("payPrice"));
						// Setting payUrl here is what lets the pay button work. On -1 or any other
						// result it stays null, so taps do nothing.
						payUrl = json.getString("payUrl");
						break;
					default:
						T.show(PaymentActivity.this, "订单错误", Toast.LENGTH_LONG);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this, map);
	}

	/**
	 * 支付宝支付, 回调在子线程
	 */
	private void pay() {
		new PayTask(this).payInterceptorWithUrl(payUrl, true, new H5PayCallback() {
			@Override
			public void onPayResult(H5PayResultModel result) {
				// A null or empty return URL counts as an unfinished payment. The check runs
				// inside runOnUiThread because it touches toasts and the activity result.
				final String url = result.getReturnUrl();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(url)) {
							paySucceed(url);
						} else {
							T.show(PaymentActivity.this, "支付未完成", Toast.LENGTH_LONG);
						}
					}
				});
			}
		});
	}

	/**
	 * 请求支付返回地址, 服务器确认后返回RESULT_OK
	 */
	private void paySucceed(String url) {
		// The return URL is posted with an empty parameter map. Only result 1 reports success and
		// finishes the screen; any other result leaves it open with no message.
		VolleyUtils.loadPostStrLogin(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					if (Integer.parseInt(new JSONObject(response).getString("result")) == 1) {
						T.show(PaymentActivity.this, "支付成功", Toast.LENGTH_LONG);
						// The caller sees RESULT_OK only after the server confirms, not as soon as
						// Alipay returns.
						setResult(RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this, DataCiteUtils.mMap());
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_back:
				finish();
				break;
			case R.id.pay:
				// This ignores taps made before the pay data arrived or after the server reported
				// an error.
				if (payUrl != null) {
					pay();
				}
				break;
			}
		}
	};
}
