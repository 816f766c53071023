/*
 * Lists the merchants that belong to the agent. initView binds the list and the back button and
 * sets the title, then getData posts the shared parameter map to the merchant-list endpoint.
 * responseData parses the "rows" array into Shoper objects and hands them to a new
 * AgentShoperListAdapter. A result of -1, or an empty list, leaves the list view without a new
 * adapter.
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
import com.telronex.hhyapp.Adapter.AgentShoperListAdapter;
import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商的商户列表界面
 *
 */
public class AgentShoperListActivity extends Activity {
	private ListView fast_pay_lv;
	private TextView agent_titel;
	private ImageButton back;
	private AgentShoperListAdapter adapter;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_fast_pay);
		initView();
	}
	private void initView(){
		context = this;
		fast_pay_lv = fv(R.id.fast_pay_lv);
		agent_titel = fv(R.id.agent_titel);
		agent_titel.setText(this.getResources().getString(R.string.agent_menu_shoper_list));
		back = fv(R.id.back);
		back.setOnClickListener(listener);
		
		// The request starts only after fast_pay_lv is bound, because responseData sets the
		// adapter on it.
		getData();
	}
	View.OnClickListener listener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.back:
					// Closes the screen the same way the hardware back key does.
					onBackPressed();
				default:
					break;
			}
		}
	};
	protected void getData() {
		VolleyUtils.loadPostStrLogin(ConstantsUrl.AGENT_SHOPERLIST_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				responseData(response);
			}
		}, this, DataCiteUtils.mMap());
		
	}
	private void responseData(String response) {
		
		 try {
				// When "result" is present, it is parsed as an int: -1 ends handling with nothing
				// shown, and any other code is treated as success. A body without "result" goes
				// straight to "rows". For example, {"result":"1","rows":[...]} reaches the default
				// branch and builds the adapter.
				if (new JSONObject(response).has("result")) {
					int result =Integer.parseInt(new JSONObject(response).getString("result"));
					switch (result) {
					case -1:
						break;
						
					default:
						List<Shoper> blist = JsonUtils.parseArray(new JSONObject(response).getString("rows"), Shoper.class);
						// An unparsed or empty list leaves the current adapter in place; on the
						// first load there is none, so the list stays blank.
						if (blist !=null && blist.size()>0) {
							adapter =new AgentShoperListAdapter(this, blist);
							fast_pay_lv.setAdapter(adapter);
						}
						break;
					}
				}else {
					 List<Shoper> blist = JsonUtils.parseArray(new JSONObject(response).getString("rows"), Shoper.class);
							//转换为对象
					if (blist !=null && blist.size()>0) {
						adapter =new AgentShoperListAdapter(this, blist);
						fast_pay_lv.setAdapter(adapter);
						
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void jumpActivity(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	/**
	 * Casts the found view to whatever type the receiving field has, so a mismatched id and type
	 * fails with ClassCastException at runtime.
	 */
	private <T extends View> T fv(int id) { 
		return (T) findViewById(id);
	}
}
