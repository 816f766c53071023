/*
 * Signs a user in as one of three account kinds, chosen by the int "type" (0, 1 or 2). The kind
 * arrives with the starting Intent and can be changed from the right-hand sliding menu. Changing
 * it retitles the screen and changes both the preference keys the credentials are saved under and
 * which MemberLoginChangedManager call is made. On submit the trimmed fields are checked, the
 * password is passed through AesUtil, and both values are stored with SPUtils and sent as a map.
 * The success callback shows a toast and jump() leaves the screen according to type and the
 * "succeedJump" extra.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronex.hhyapp.CustomView.SlidingMenuRight;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.AesUtil;
import com.telronex.hhyapp.Utils.SPUtils;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.listener.LoginResponseListener;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {
	
	private ImageView login_back,login_titel_right;
	private SlidingMenuRight menuRight;
	private TextView login_merchant_menu,login_member_menu,login_amerchant_menu,registered
	,login_title;
	private EditText userName,password;
	private Button loghin_submit;
	/**
	 * Read by setLoginTitel, login and jump; the menu handler can overwrite the value taken from
	 * the Intent, so the last menu choice is what counts at submit time.
	 */
	private int type = 0; //0:会员 ; 1:特约商家, 2:代理商
	/**
	 * Only consulted for member logins (type 0), where it is also the result code handed back by
	 * jumpSR; it defaults to 0 when the extra is absent.
	 */
	private int succeedJump = 0; //通过传参决定登入成功后跳去哪里
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page);
		initView();
	}
	
	
	private void initView(){
		context = this;
		//接收上一个activity传递下来的参数， “type”为上个activity传递量
		Intent intent = getIntent();
		// Defaults to member login (0) when the caller passes no "type".
		type = intent.getIntExtra("type", 0);
		//“succeedJump”为上个Activity传递量，决定登陆成功后跳转到哪个页面
		succeedJump = intent.getIntExtra("succeedJump", 0);
		
		menuRight = fv(R.id.menu_right);
		login_back = fv(R.id.login_back);
		login_titel_right = fv(R.id.login_titel_right);
		login_merchant_menu = fv(R.id.login_merchant_menu);
		login_member_menu  = fv(R.id.login_member_menu);
		login_amerchant_menu = fv(R.id.login_amerchant_menu);
		
		login_title  = fv(R.id.login_title);
		
		userName = fv(R.id.userName);
		password = fv(R.id.password);
		loghin_submit = fv(R.id.loghin_submit);
		
		registered = fv(R.id.registered);
		
		//根据type的值来显示不同的标题
		setLoginTitel();
		
		login_titel_right.setOnClickListener(clickListener);
		login_back.setOnClickListener(clickListener);
		
		login_merchant_menu.setOnClickListener(clickListener);
		login_member_menu.setOnClickListener(clickListener);
		login_amerchant_menu.setOnClickListener(clickListener);
		
		loghin_submit.setOnClickListener(clickListener);
		registered.setOnClickListener(clickListener);
	}
	
	private void setLoginTitel(){
		// Any type outside 0-2 leaves the title text as inflated from the layout.
		switch (type) {
		case 0:
			login_title.setText(getResources().getString(R.string.login_member_title));
			break;
		case 1:
			login_title.setText(getResources().getString(R.string.login_merchant_title));
			break;
		case 2:
			login_title.setText(getResources().getString(R.string.login_amerchant_title));
			break;
		default:
			break;
		}
	}
	
	private void submit(){
		String userNameStr = userName.getText().toString().trim();
		// The trimmed password is checked, then encrypted for the saved copy and the request.
		String passwordStr = password.getText().toString().trim();
		// Only a non-empty user name and password reach login, and the password handed on is the
		// AesUtil output rather than the typed text.
		if(isFilledIn(userNameStr, passwordStr)){
			login(userNameStr,AesUtil.aesEncryption(passwordStr));
		}
	}
	
	private void login(String userNameStr, String passwordStr){
		//表单域的键会随着type的值改变
		String userNamelabel = null,passwordLabel = null;
		// Each account kind saves under its own pair of preference keys, e.g. type 1 writes
		// mUserName and mPassword, so credentials for different kinds do not overwrite each other.
		switch (type) {
		case 0:
			userNamelabel = "userName";
			passwordLabel = "password";
			break;
		case 1:
			userNamelabel = "mUserName";
			passwordLabel = "mPassword";
			break;
		case 2:
			userNamelabel = "aMUserName";
			passwordLabel = "aMPassword";
			break;
		default:
			break;
		}
		
		//保存用户名和密码
		SPUtils.put(context, userNamelabel, userNameStr);
		SPUtils.put(context, passwordLabel, passwordStr);
		Map<String, String> map = new HashMap<String, String>();
		// The request map uses the keys userName and password whatever the type; the kind travels
		// separately as a decimal string under "type", e.g. "2" for agents.
		map.put("userName", userNameStr);
		map.put("password", passwordStr);
		map.put("type", type+"");
		// Type 0 goes through Memberlogin; every other value, 1 and 2 included, goes through
		// merchantLogin with the same map as its last argument.
		switch (type) {
		case 0:
			//得到会员登入的结果
			MemberLoginChangedManager.Memberlogin(context, map, new LoginResponseListener() {
				
				//登入成功
				@Override
				public void LoginSuccessful() {
					T.show(context, "登入成功", Toast.LENGTH_LONG);
					jump();
				}
				
				//登入失败
				@Override
				public void LoginFailed() {
					
				}
			});
			break;
		default:
			MemberLoginChangedManager.merchantLogin(context, new LoginResponseListener() {
				
				@Override
				public void LoginSuccessful() {
					T.show(context, "登入成功", Toast.LENGTH_LONG);
					jump();
				}
				
				@Override
				public void LoginFailed() {
					
				}
			} ,map);
			break;
		}
	}
	
	private boolean isFilledIn(String userNameStr , String passwordStr){
		boolean tag = true;
		// The user name is checked first, so when both fields are empty only the user name toast
		// appears; because the caller passes trimmed text, whitespace-only input counts as empty.
		if(userNameStr==null || userNameStr.length()==0 || userNameStr.equals("")){
			tag = false;
			T.show(context, "用户名不能为空", Toast.LENGTH_LONG);
		}else if (passwordStr==null || passwordStr.length()==0 || passwordStr.equals("")) {
			tag = false;
			T.show(context, "密码不能为空", Toast.LENGTH_LONG);
		}
		return tag;
	}
	
	//点击登入按钮后，需要跳回主界面或者上一个界面
	private void jump(){
		// For members with succeedJump 0 or 1 the screen closes through setResult so the caller
		// regains control; merchants and agents instead start their own Activity and then finish.
		switch (type) {
		case 0:
			switch (succeedJump) {
			//正常运行时：0，跳到主页面, 
			case 0:
				jumpSR(MainFrameActivity.class);
				break;
				//发现未登入时跳到该页面登入，1则登入完成后跳回上一Activity	
				case 1:
					jumpSR(MainFrameActivity.class);
					break;
				default:
				
			}
			break;
			//商家登入
			case 1:
				jumF(MerchantActivity.class);
				break;
			//代理商登入
			case 2:
				jumF(AgentMerchantActivity.class);
				break;
		default:
			break;
		}
		
	}
	
	//设定返回值并将自己销毁
	private void jumpSR(Class cls){
		@SuppressWarnings("unused")
		Intent intent = new Intent(context, cls);
		// The result code is succeedJump itself, so a caller that passed 1 receives resultCode 1.
		setResult(succeedJump);
		finish();
		
	}
	//跳到指定的Activity
	private void jump(Class cls){
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}
	
	//跳到指定的Activity，并将自己销毁
	private void jumF(Class cls){
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
		finish();
	}
	
	
	//点击响应集合
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The three menu entries only switch type, retitle and close the menu; nothing is sent
			// until the submit button calls submit().
			switch (v.getId()) {
			//返回
			case R.id.login_back:
				finish();
				break;
			
			case R.id.login_titel_right:
				menuRight.toggle(); 
				break;
			//特约商家登陆
			case R.id.login_merchant_menu:
				type = 1;
				setLoginTitel();
				menuRight.closeMenu();
				break;
			//会员登陆
			case R.id.login_member_menu:
				type = 0;
				setLoginTitel();
				menuRight.closeMenu();
				break;
			//代理商登陆
			case R.id.login_amerchant_menu:
				type = 2;
				setLoginTitel();
				menuRight.closeMenu();
				break;
			//点击登入按钮
			case R.id.loghin_submit:
				submit();
				break;		
				
			//注册
			case R.id.registered:
				jump(RegProtocolActivity.class);
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * The cast is unchecked and the return type is inferred from the assignment target, so an id
	 * whose view is of another class fails with ClassCastException at the assignment, not inside
	 * this method.
	 */
	private <T extends View> T fv(int id) {
		return (T) findViewById(id);
	}
}
