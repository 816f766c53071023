/*
 * Base screen with a title bar whose back button closes the screen. After setting up the shared
 * layout and the back handler, onCreate calls the subclass's initChildView so the subclass can
 * fill content_layout.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.telronex.hhyapp.R;

/**
 * 带标题栏(返回)的界面父类, 子类在initChildView中把自己的内容放进content_layout
 */
public abstract class HeadActivity extends Activity {

	protected LinearLayout content_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_activity);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This runs last, so content_layout is already found when the subclass uses it. The view
		// it returns is not used here.
		initChildView();
	}

	abstract View initChildView();
}
