/*
 * Changes a member's password by posting the current and new password, both held by the base
 * screen, to the member password endpoint with the session request and passing the reply to
 * resultEstimate.
 */
package com.telronex.hhyapp.UI;

import com.android.volley.Response;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

public class MemberChangePasswordActivity extends ChangePasswordActivity {

	@Override
	protected void submitPassword() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("password", currentPassword);
		map.put("newpassword", determineNewPassword);

		VolleyUtils.loadPostStrSession(ConstantsUrl.MEMBER_PASSWORDSETTINGS_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				resultEstimate(response);
			}
		}, this, map);
	}

}
