/*
 * Subclass of AgentShoperListActivity that relabels the title and overrides getData. The new
 * getData posts to the member list URL, parses the reply's rows array into Member objects and
 * shows them in the fast_pay_lv list through AgentMemberListAdapter.
 */
package com.telronex.hhyapp.UI;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.AgentMemberListAdapter;
import com.telronex.hhyapp.Models.member.Member;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商的会员列表界面，与商户列表同一布局
 */
public class AgentMemberListActivity extends AgentShoperListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is set after super.onCreate, so it replaces whatever text the parent put
		// there.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.agent_titel)).setText(R.string.agent_menu_member_list);
	}

	@Override
	protected void getData() {
		VolleyUtils.loadPostStrLogin(ConstantsUrl.AGENT_MEMBERLIST_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// A reply without a rows key throws JSONException. The exception is only
					// printed, and the list keeps its old adapter.
					List<Member> list = JsonUtils.parseArray(new JSONObject(response).getString("rows"), Member.class);
					((ListView) findViewById(R.id.fast_pay_lv)).setAdapter(new AgentMemberListAdapter(AgentMemberListActivity.this, list));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this, DataCiteUtils.mMap());
	}
}
