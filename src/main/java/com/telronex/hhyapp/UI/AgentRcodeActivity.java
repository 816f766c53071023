/*
 * Shows the agent's QR code, which members scan to register under this agent. The layout is set,
 * the back button finishes the screen, and the bitmap fetched from the agent QR code address goes
 * into the image view when the response arrives.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.VolleyUtils;

/**
 * 代理商二维码（会员扫码注册时带上代理商）
 */
public class AgentRcodeActivity extends Activity {
	private ImageView rcode_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_rcode);
		rcode_img = (ImageView) findViewById(R.id.rcode_img);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The request is asynchronous, so the image appears some time after onCreate returns. Only
		// a success listener is passed in this call.
		VolleyUtils.getImageBitmapI(ConstantsUrl.AGENT_QRCODE_URL, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				rcode_img.setImageBitmap(bitmap);
			}
		});
	}
}
