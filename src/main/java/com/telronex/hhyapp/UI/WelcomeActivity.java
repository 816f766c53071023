/*
 * Splash screen that opens the main frame one second after creation and finishes itself, so
 * pressing back does not return to it.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.telronex.hhyapp.R;

/**
 * 欢迎页：引导页之后的启动画面，一秒后进入主界面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// The Handler is tied to the main thread's looper, and the runnable is posted with a delay
		// of 1000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(WelcomeActivity.this, MainFrameActivity.class));
				finish();
			}
		}, 1000);
	}
}
