/*
 * Overrides ChangePasswordActivity's submit to post the current and new passwords to the agent
 * password URL and pass the reply to resultEstimateS.
 */
package com.telronex.hhyapp.UI;

import com.android.volley.Response;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 代理商密码修改
 */
public class AgentChangePasswordActivity extends ChangePasswordActivity {
	@Override
	protected void submitPassword() {
		Map<String, String> map = new HashMap<>();
		map.put("password", currentPassword);
		map.put("newpassword", determineNewPassword);
		// newpassword1 gets the same value as newpassword, so the two are always equal in the
		// request.
		map.put("newpassword1", determineNewPassword);
		VolleyUtils.loadPostStrSession(ConstantsUrl.AGENT_MERCHANT_CHANGEPASSWORD_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						resultEstimateS(response);
					}
				}, this, map);
	}
}
