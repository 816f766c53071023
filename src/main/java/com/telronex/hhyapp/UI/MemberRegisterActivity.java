/*
 * Member registration screen. On create it binds the fields, fills and locks the referral code if
 * one was passed in the intent, and loads a captcha image. Submitting checks the phone, password,
 * confirmation and captcha in order and stops at the first failure with a toast. If all checks
 * pass, it AES-encrypts both passwords and posts them with the other fields to REGISTER_URL,
 * sending MemberLoginChangedManager.JSESSIONID as a cookie when it is set. A result of 1 closes
 * the screen after two seconds; any other result shows the server message and reloads the captcha.
 */
package com.telronex.hhyapp.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telronex.hhyapp.Function.ImageRequestGetSessionId;
import com.telronex.hhyapp.Function.VolleySetSessionId;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.AesUtil;
import com.telronex.hhyapp.Utils.ApplicationController;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.StringUtil;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.listener.VolleyErrorHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员注册界面
 * 
 */
public class MemberRegisterActivity extends Activity {

	private ImageView back;
	private TextView register_submit;
	private EditText tel, pwd, pwd_confirm, recommend, validcode;

	private ImageView valid_img;

	private Context context;

	/**
	 * One listener serves three views, chosen by view id: back, submit and the captcha image,
	 * which reloads when tapped.
	 */
	View.OnClickListener Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				MemberRegisterActivity.this.onBackPressed();
				break;
			case R.id.register_submit:
				register();
				break;
			case R.id.valid_img:
				getImg();
				break;
			default:
				break;
			}
		}
	};
	protected static final String String = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.member_register_page);

		init();
	}

	protected void init() {

		context = this;

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(Click);

		register_submit = (TextView) findViewById(R.id.register_submit);
		register_submit.setOnClickListener(Click);

		tel = (EditText) findViewById(R.id.tel);
		pwd = (EditText) findViewById(R.id.pwd);
		pwd_confirm = (EditText) findViewById(R.id.pwd_confirm);
		recommend = (EditText) findViewById(R.id.recommend);

		validcode = (EditText) findViewById(R.id.validcode);
		valid_img = (ImageView) findViewById(R.id.valid_img);
		valid_img.setOnClickListener(Click);

		getReferral();
		getImg();
	}

	private void getReferral() {
		String referral = this.getIntent().getStringExtra("recommendId");
		// Null and empty extras both leave the referral field editable and blank.
		if (referral != null && !"".equals(referral)) {
			recommend.setText(referral);
			setEditTextReadOnly(recommend);
		}
	}

	private void getImg() {
		// Math.random() is in [0,1), so this gives 3..1002, e.g. 0.5 gives 503 and the URL ends
		// "?503"; the changing query makes successive captcha URLs differ.
		int randomSuffix = (int) (Math.random() * 1000 + 3);
		String imageUrl=ConstantsUrl.VARIFICATION_IMG_URL+"?"+randomSuffix;
		ImageRequestGetSessionId imageRequest = new ImageRequestGetSessionId(
				imageUrl, new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						valid_img.setImageBitmap(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				});
		ApplicationController.getInstance().addToRequestQueue(imageRequest);
	}

	protected void register() {

		// Each check below toasts and returns on failure, so no request is built until every
		// required field passes.
		String telstr = tel.getText().toString().trim();

		// 手机号码
		if (StringUtil.isEmpty(telstr)) {
			T.show(context, "手机号不能为空!", Toast.LENGTH_LONG);
			return;
		}

		String pwdstr = pwd.getText().toString().trim();

		// 密码
		if (StringUtil.isEmpty(pwdstr)) {
			T.show(context, "密码不能为空!", Toast.LENGTH_LONG);
			return;
		} else if (pwdstr.length() < 6) {
			// Length is measured after trimming, so "  abc12 " (5 characters) is rejected.
			T.show(context, "密码长度至少为6个字符!", Toast.LENGTH_LONG);
			return;
		}

		// 确认密码

		String pwd_confirmStr = pwd_confirm.getText().toString().trim();

		if (StringUtil.isEmpty(pwd_confirmStr)) {
			T.show(context, "确认密码不能为空!", Toast.LENGTH_LONG);
			return;
		} else if (!pwd_confirmStr.equals(pwdstr)) {
			T.show(context, "两次密码输入不一致!", Toast.LENGTH_LONG);
			return;
		}

		//推荐码
		String recommendStr = recommend.getText().toString().trim();

		// 验证码

		String validcodeStr = validcode.getText().toString().trim();

		if (StringUtil.isEmpty(validcodeStr)) {
			T.show(context, "验证码不能为空!", Toast.LENGTH_LONG);
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", telstr);
		map.put("password", AesUtil.aesEncryption(pwdstr));
		// Both encrypted passwords go to the server, not just one.
		map.put("password2", AesUtil.aesEncryption(pwd_confirmStr));
		map.put("recommendCode", recommendStr);
		map.put("valcode", validcodeStr);

		VolleySetSessionId request = new VolleySetSessionId(
				ConstantsUrl.REGISTER_URL, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dataDisassemble(response);
					}
					
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						T.showShort(context,
								VolleyErrorHelper.getMessage(error, context));
					}
				}, map);
		// The cookie header is added only when a session id is already known.
		if (MemberLoginChangedManager.JSESSIONID != null) {
			request.setSendCookie(MemberLoginChangedManager.JSESSIONID);
		}
		ApplicationController.getInstance().addToRequestQueue(request);
	}

	protected void dataDisassemble(String response) {

		try {
			// "result" is read as text and then parsed, so a missing key or non-numeric value
			// drops to the catch block and its generic toast.
			int resultData = Integer.parseInt(new JSONObject(response).getString("result").toString());

			if (resultData == 1) {

				T.show(context, "注册成功", Toast.LENGTH_LONG);
				// finish() runs 2000 ms after the success toast appears, on a Handler bound to
				// this thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						// 跳转界面
						MemberRegisterActivity.this.finish();
					}
				}, 2000);
			} else {
				T.show(context, new JSONObject(response).getString("message"), Toast.LENGTH_LONG);
				// After a failed registration a new captcha image is fetched, so the user enters a
				// fresh code.
				getImg();
			}

		} catch (Exception e) {
			T.show(context, "程序异常  需要联系程序员哥哥", Toast.LENGTH_LONG);
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 设定文本框不可编辑 **/
	@SuppressLint("ResourceAsColor") private void setEditTextReadOnly(TextView view) {
		view.setTextColor(getResources().getColor(R.color.read_only_color));
		if (view instanceof EditText) {
			view.setCursorVisible(false);
			view.setFocusable(false);
			view.setFocusableInTouchMode(false);
		}
	}

}
