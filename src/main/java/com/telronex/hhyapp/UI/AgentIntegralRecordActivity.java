/*
 * Shows the agent's record list. onCreate binds the list and sum views and calls getData. getData
 * posts a first-page request for ten rows, parses rows into LogStoreAgent entries for
 * AgentIntegralRecordAdapter and writes the first entry's yu into the sum view.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.AgentIntegralRecordAdapter;
import com.telronex.hhyapp.Models.agent.LogStoreAgent;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商积分记录
 */
public class AgentIntegralRecordActivity extends Activity {
	private TextView integral_sum;//积分总额
	private ListView integral_list;//积分列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_integral_record);
		integral_list = (ListView) findViewById(R.id.integral_list);
		integral_sum = (TextView) findViewById(R.id.integral_sum);
		// The views are looked up before getData, because the response callback writes to both
		// fields.
		getData();
	}

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		// Only page 1 with 10 rows is requested and no later page is loaded, so entries past the
		// tenth are not shown.
		params.put("page", "1");
		params.put("rows", "10");
		VolleyUtils.loadPostStrLogin(ConstantsUrl.AGENT_MERCHANT_INTEGRAL_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					List<LogStoreAgent> listData = JsonUtils.parseArray(new JSONObject(response).getString("rows"), LogStoreAgent.class);
					integral_list.setAdapter(new AgentIntegralRecordAdapter(AgentIntegralRecordActivity.this, listData));
					// 记录按时间倒序，最新一条的余额即积分总额
					if (listData.size() > 0) {
						// With zero rows the sum view keeps its layout text. A null yu prints as
						// the text null, through String.valueOf(Object).
						integral_sum.setText(String.valueOf(listData.get(0).getYu()));
					}
				} catch (JSONException e) {
					// A reply without rows only prints the error and leaves both views unchanged.
					e.printStackTrace();
				}
			}
		}, this, params);
	}
}
