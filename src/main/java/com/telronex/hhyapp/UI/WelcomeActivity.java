package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.os.Bundle;

import com.telronex.hhyapp.R;

/**
 * 欢迎页：引导页之后的启动画面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
	}
}
