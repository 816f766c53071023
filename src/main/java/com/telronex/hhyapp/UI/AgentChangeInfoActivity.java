/*
 * Fills ChangeInfoActivity's form from the agent record returned by the merchant info URL. On
 * submit it posts nickname, realname and mobile to the agent change-info URL and hands the reply
 * to the inherited resultOpr.
 */
package com.telronex.hhyapp.UI;

import com.android.volley.Response;
import com.telronex.hhyapp.Models.agent.Agent;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商资料修改
 */
public class AgentChangeInfoActivity extends ChangeInfoActivity {
	// 提交
	@Override
	protected void submit() {
		// Keys are the request's form names, and each value is the inherited field as it stands
		// when submit runs.
		Map<String, String> map = new HashMap<>();
		map.put("nickname", nickname);
		map.put("realname", personname);
		map.put("mobile", mobile);
		VolleyUtils.loadPostStrSession(ConstantsUrl.AGENT_CHANGEINFO_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						resultOpr(response);
					}
				}, this, map);
	}

	/**
	 * 获取数据
	 */
	@Override
	protected void getData() {
		VolleyUtils.loadPostStrLogin(ConstantsUrl.AGENTMERCHANT_URL,
				new Response.Listener<String>() {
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
			// Reads the agent key as a nested JSON string. A missing key throws JSONException, and
			// the form stays unfilled.
			Agent ag = JsonUtils.parseObject(new JSONObject(response).getString("agent"), Agent.class);
			if (ag != null) {
				// The account label and the nickname input come from the nested SysUser; the real
				// name and phone come from the Agent itself.
				agentName.setText(ag.getSysuser().getUserName());
				agent_name_input.setText(ag.getSysuser().getNickName());
				real_name_input.setText(ag.getPersonName());
				phone_input.setText(ag.getMobile());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
