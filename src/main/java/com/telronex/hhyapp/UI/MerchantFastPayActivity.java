/*
 * Lists the merchant's quick-payment entries. On creation it binds the buttons and posts the
 * parameters from DataCiteUtils.mMap() to the fast-pay endpoint, and the reply's "rows" array
 * becomes Buy items shown in the list. The add button opens the screen for adding an entry, and
 * the back button leaves.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.MerchantFastPayAdapter;
import com.telronex.hhyapp.Models.shoper.Buy;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  商家设置-快速支付
 */
public class MerchantFastPayActivity extends Activity {
	private ListView fast_pay_lv;//列表显示
	private MerchantFastPayAdapter adapter;
	private ImageButton back;//返回键
	private TextView btn_add;//添加
	
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_fast_pay);
		initView();
	}
	private void initView() {
		context = this;
		fast_pay_lv = fv(R.id.fast_pay_lv);
		back = fv(R.id.back);
		back.setOnClickListener(listener);
		btn_add = fv(R.id.btn_add);
		btn_add.setOnClickListener(listener);
		
		// The list is fetched only here in onCreate, so it is not reloaded on returning from the
		// add screen.
		getData();
	}
	protected void getData() {
		VolleyUtils.loadPostStrLogin(ConstantsUrl.SHOPER_FASTPAY_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				responseData(response);
			}
		}, context, DataCiteUtils.mMap());
	}
	
	private void responseData(String response){
		try {
			// Two reply shapes are accepted. If "result" is present, rows are read only when it
			// equals 1; if it is absent, rows are read directly. Any other result value, or an
			// empty row list, leaves the list as it was.
			if(new JSONObject(response).has("result")){
				// The result is read as a string before parsing, so a JSON value of either "1" or
				// 1 selects case 1.
				int result = Integer.parseInt(new JSONObject(response).getString("result"));
				switch (result) {
				case 1:
					//表示获取成功
					List<Buy> blist = JsonUtils.parseArray(new JSONObject(response).getString("rows"), Buy.class);
					if(blist != null && blist.size() > 0){
						// The adapter is created only for a non-empty list, so an empty reply sets
						// no adapter at all.
						adapter = new MerchantFastPayAdapter (this,blist);
						fast_pay_lv.setAdapter(adapter);
					}
					break;
					
				}
			}else{
				List<Buy> blist = JsonUtils.parseArray(new JSONObject(response).getString("rows"), Buy.class);
				if(blist != null && blist.size() > 0){
					adapter = new MerchantFastPayAdapter (this,blist);
					fast_pay_lv.setAdapter(adapter);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.btn_add:
				// No extras are passed to the add screen.
				jumpActivity(MerchantAddFastPayActivity.class);//添加
				break;
				
			default:
				break;
			}
		}
	};
	
	
	@SuppressWarnings("unchecked")
	private <T extends View> T fv(int resid) {
		return (T) findViewById(resid);
	}
	private void jumpActivity(Class targetClass){
		Intent intent = new Intent(this, targetClass);
		startActivity(intent);
	}

	

}
