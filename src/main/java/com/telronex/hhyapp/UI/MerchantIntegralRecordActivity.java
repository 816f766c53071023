/*
 * Shows the merchant's points record. The total comes from the launching intent's "store" extra,
 * while the entries are fetched from the first page of rows at the integral endpoint and shown in
 * a list.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.MerchantIntegralRecordAdapter;
import com.telronex.hhyapp.Models.shoper.LogStoreShoper;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家积分记录
 */
public class MerchantIntegralRecordActivity extends Activity {
	private TextView integral_sum;//积分总额
	private ListView integral_list;//积分列表
	private MerchantIntegralRecordAdapter adapter;//adapter
	private Double integralSum;//积分总额
	
	private List<LogStoreShoper> listData = new ArrayList<LogStoreShoper>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_integral_record);
		initViews();
	}
	
	private void initViews() {
		
		// Defaults to 0 when the extra is missing; it is shown only after a reply is accepted.
		integralSum = getIntent().getDoubleExtra("store", 0);
		
		integral_list = fv(R.id.integral_list);
		integral_sum = fv(R.id.integral_sum);
		getData();
	}
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		// Only page 1 with 10 rows is ever requested, so further entries are not loaded here.
		params.put("page", "1");
		params.put("rows", "10");
		
		
		VolleyUtils.loadPostStrLogin(ConstantsUrl.MERCHANT_INTEGRAL_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// If "result" is present, only the value 1 fills the list and the total; any
					// other value leaves both empty. If it is absent, rows are read directly.
					if(new JSONObject(response).has("result")){
						int result = Integer.parseInt(new JSONObject(response).getString("result"));
						
						switch (result) {
						case 1:
							// The parsed list replaces listData and a new adapter is built over
							// it.
							listData = JsonUtils.parseArray(new JSONObject(response).getString("rows"), LogStoreShoper.class);
							adapter = new MerchantIntegralRecordAdapter(MerchantIntegralRecordActivity.this,listData);
							integral_list.setAdapter(adapter);
							// The total is shown as a double, e.g. 120 becomes "120.0".
							integral_sum.setText(String.valueOf(integralSum));
							break;
						}
					}else{
						listData = JsonUtils.parseArray(new JSONObject(response).getString("rows"), LogStoreShoper.class);
						adapter = new MerchantIntegralRecordAdapter(MerchantIntegralRecordActivity.this,listData);
						integral_list.setAdapter(adapter);
						integral_sum.setText(String.valueOf(integralSum));
					}
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}, MerchantIntegralRecordActivity.this, params);
	}
	
	@SuppressWarnings("unchecked")
	private <T extends View> T fv(int resid) {
		return (T) findViewById(resid);
	}

}
