/*
 * Subclass of AgentShoperListActivity that relabels the title and overrides getData. The new
 * getData posts to the agent list URL, parses the reply's rows array into Agent objects and shows
 * them in the fast_pay_lv list through AgentListAdapter.
 */
package com.telronex.hhyapp.UI;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.AgentListAdapter;
import com.telronex.hhyapp.Models.agent.Agent;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商的代理商列表界面，与商户列表同一布局
 */
public class AgentAgentListActivity extends AgentShoperListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is set after super.onCreate, so it replaces whatever text the parent put
		// there.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.agent_titel)).setText(R.string.agent_menu_agent_list);
	}

	@Override
	protected void getData() {
		VolleyUtils.loadPostStrLogin(ConstantsUrl.AGENT_AGENTLIST_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// A reply without a rows key throws JSONException. The exception is only
					// printed, and the list keeps its old adapter.
					List<Agent> list = JsonUtils.parseArray(new JSONObject(response).getString("rows"), Agent.class);
					((ListView) findViewById(R.id.fast_pay_lv)).setAdapter(new AgentListAdapter(AgentAgentListActivity.this, list));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this, DataCiteUtils.mMap());
	}
}
