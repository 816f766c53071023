/*
 * Fills the inherited edit screen of ChangeInfoActivity for a merchant. getData loads the profile
 * from MERCHANT_URL and sets the inherited name, nickname, real-name and phone views. submit posts
 * the edited values to SHOPER_CHANGEINFO_URL and hands the reply to the inherited resultOpr.
 */
package com.telronex.hhyapp.UI;

import com.android.volley.Response;
import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantChangeInfoActivity extends ChangeInfoActivity {
	// 提交
	@Override
	protected void submit() {
		// nickname, personname and mobile are inherited fields, sent as nickname, realname and
		// mobile with whatever they hold when submit runs.
		Map<String, String> map = new HashMap<>();
		map.put("nickname", nickname);
		map.put("realname", personname);
		map.put("mobile", mobile);
		VolleyUtils.loadPostStrSession(ConstantsUrl.SHOPER_CHANGEINFO_URL,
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
		VolleyUtils.loadPostStrLogin(ConstantsUrl.MERCHANT_URL,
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
		// Same "shoper" parsing as the merchant home screen; on malformed JSON or a null result,
		// the views keep their current text.
		try {
			JSONObject jsonObject = new JSONObject(response);
			Shoper sp = JsonUtils.parseObject(jsonObject.getString("shoper") , Shoper.class);
			if(sp!=null){
				agentName.setText(sp.getUserName());
				agent_name_input.setText(sp.getNickName());
				real_name_input.setText(sp.getName());
				phone_input.setText(sp.getMobile());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
