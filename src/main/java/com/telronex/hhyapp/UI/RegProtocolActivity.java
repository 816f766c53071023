/*
 * Shows the registration agreement page in a WebView. Agreeing opens member registration, and
 * either button closes this screen.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;

/**
 * 注册协议：同意后进入会员注册
 */
public class RegProtocolActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_protocol);
		WebView protocol = (WebView) findViewById(R.id.protocol);
		protocol.loadUrl(ConstantsUrl.REG_PROTOCOL_URL);
		findViewById(R.id.back).setOnClickListener(click);
		findViewById(R.id.agree).setOnClickListener(click);
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both buttons share this listener. Agree starts the registration screen first; finish
			// then runs for both, so pressing back in registration does not return here.
			if (v.getId() == R.id.agree) {
				startActivity(new Intent(RegProtocolActivity.this, MemberRegisterActivity.class));
			}
			finish();
		}
	};
}
