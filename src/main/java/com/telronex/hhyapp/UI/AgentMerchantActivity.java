/*
 * Shows the signed-in agent's home screen. init binds the views and click handlers, then getData
 * posts a request, and responseData fills in the name, points, industry and region from the parsed
 * Agent. One shared click listener opens the side menu or starts the password, profile, record, QR
 * code and list screens, and this screen stays open underneath them. Logout, from either the
 * button or the back key, first asks for confirmation. On confirm, exit posts to the logout
 * endpoint, clears the stored session id in the response callback and finishes with
 * RESULT_CANCELED.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.telronex.hhyapp.CustomView.DrewRound;
import com.telronex.hhyapp.CustomView.SlidingMenuLeft;
import com.telronex.hhyapp.Models.agent.Agent;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理商界面
 *
 */
public class AgentMerchantActivity extends Activity {
		
	/**
	 * Sliding container; the title-bar click calls its toggle() to open or close the side menu.
	 */
	private SlidingMenuLeft menuLeft;
	private DrewRound drewRound;
	private ImageView agent_merchant_hp;
	private ImageView agent_merchant_rcode;
	private LinearLayout agent_titel_left;
	private TextView agemt_merchnt_pwmodisy;
	private Button member_logout_btn;
	private TextView agent_merchant_integral;
	private TextView agent_merchnt_datamodify;
	private TextView agent_integrald;
	private TextView agent_interalmoney;
	private TextView agent_moneyrecord;
	private TextView username;
	private TextView agent_etctoexamine;
	private TextView agent_hasopenagent;
	private TextView agent_noopenagent;
	private TextView agent_increasemerchant;
	private TextView agent_ragent;
	private TextView cerchant_area;
	private TextView agent_cerchant_industry;
	private TextView agent_memberconsumptionlist;
	private TextView agent_merchantlist;
	private TextView agemt_memberr;
	private TextView agemt_memberlist;
	private TextView menu_member_list;
	private TextView menu_shoper_list;
	private TextView menu_agent_list;
	private long firstOnBackTime = 0L;
	
	private Context context;
	/**
	 * Agent parsed by responseData; it stays null until a response has been parsed.
	 */
	private Agent ag;
	/**
	 * Region text that responseData builds by joining the area, city and province titles; it
	 * starts empty, so the first append yields just the area title.
	 */
	private String areaAgent = ""; 
	private String industry = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the confirmation dialog, which cancellation builds from this Context.
		this.context = this;
		
		setContentView(R.layout.agent_merchant);
		// init must run after setContentView, because each findViewById in it looks up the
		// inflated agent_merchant layout and would return null before it.
		init();
	}
	
	
	private void init(){
		
		menuLeft = (SlidingMenuLeft) findViewById(R.id.merchant_conent);
		drewRound = new DrewRound(this);
		agent_merchant_hp = (ImageView) findViewById(R.id.agent_merchant_hp);		
		agent_merchant_hp.setImageBitmap(drewRound.toRoundCorner());//将头像设置为圆形
		agent_merchant_rcode = (ImageView) findViewById(R.id.agent_merchant_rcode);		
		agent_merchant_rcode.setOnClickListener(listener);
		agent_titel_left = (LinearLayout) findViewById(R.id.agent_titel_left);
		agent_titel_left.setOnClickListener(listener);
		agemt_merchnt_pwmodisy = (TextView) findViewById(R.id.agemt_merchnt_pwmodisy);
		agemt_merchnt_pwmodisy.setOnClickListener(listener);
		member_logout_btn = (Button) findViewById(R.id.member_logout_btn);//注销登录
		member_logout_btn.setOnClickListener(listener);//注销
	    username = (TextView) findViewById(R.id.username);//用户名
	    agent_merchant_integral = (TextView) findViewById(R.id.agent_merchant_integral);//积分
	    agent_merchnt_datamodify = (TextView) findViewById(R.id.agent_merchnt_datamodify);//资料修改
	    agent_integrald = (TextView) findViewById(R.id.agent_integrald);//提款记录
	    agent_interalmoney = (TextView) findViewById(R.id.agent_interalmoney);//提款与积分
		agent_moneyrecord = (TextView) findViewById(R.id.agent_moneyrecord);//刷卡消费记录
	    menu_member_list = (TextView) findViewById(R.id.menu_member_list);//会员列表
	    menu_shoper_list = (TextView) findViewById(R.id.menu_shoper_list);//商户列表
	    menu_agent_list = (TextView) findViewById(R.id.menu_agent_list);//代理商列表
	    
	    agent_merchnt_datamodify.setOnClickListener(listener);//资料修改
	    agent_integrald.setOnClickListener(listener);//提款积分记录
	    agent_interalmoney.setOnClickListener(listener);//提款积分
	    agent_moneyrecord.setOnClickListener(listener);//刷卡消费记录
	    menu_member_list.setOnClickListener(listener);//会员列表
	    menu_shoper_list.setOnClickListener(listener);//商户列表
	    menu_agent_list.setOnClickListener(listener);//代理列表
	    agent_cerchant_industry = (TextView) findViewById(R.id.agent_cerchant_industry);//所属行业
	    cerchant_area = (TextView) findViewById(R.id.cerchant_area);
		// getData runs last, so the response handler finds the username, points, industry and area
		// views already bound.
		getData();
	}
	 /**
	  * One listener serves every clickable view and branches on the view id.
	  */
	 View.OnClickListener listener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.agent_titel_left:
				// Opens the side menu when it is closed and closes it when it is open.
				menuLeft.toggle();
				break;
			case R.id.agemt_merchnt_pwmodisy:
				jump(AgentChangePasswordActivity.class);//密码修改
				break;
			case R.id.member_logout_btn:
				cancellation();//注销
				break;
			case R.id.agent_merchnt_datamodify:
				jump(AgentChangeInfoActivity.class);//资料修改
				break;
			case R.id.agent_integrald:
				jump(AgentIntegralRecordActivity.class);//提款积分记录
				break;
			case R.id.agent_merchant_rcode:
				// The QR code screen is started with an explicit Intent, which has the same effect
				// as jump(): this screen is not finished.
				Intent intent=new Intent(AgentMerchantActivity.this,AgentRcodeActivity.class);
				AgentMerchantActivity.this.startActivity(intent);
				//二维码界面
				break;
			case R.id.menu_member_list:
				jump(AgentMemberListActivity.class);//会员列表
				break;
			case R.id.menu_shoper_list:
				jump(AgentShoperListActivity.class);				
				break;
			case R.id.menu_agent_list:
				jump(AgentAgentListActivity.class);//代理商列表
				break;
	
			default:
				break;
			}
		}
	};
	private void getData() {
		// Posts the map from DataCiteUtils.mMap() to the agent endpoint through
		// VolleyUtils.loadPostStrLogin; the listener passes the raw body string to responseData.
		VolleyUtils.loadPostStrLogin(ConstantsUrl.AGENTMERCHANT_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				responseData(response);
			}
		}, this, DataCiteUtils.mMap());
		
	}


	private void responseData(String response) {
		
		 try {
			// The body must be a JSON object whose "agent" field holds the agent as a string. A
			// missing field throws JSONException, which is only printed, so the views keep their
			// layout text.
			ag = JsonUtils.parseObject(new JSONObject(response).getString("agent"), Agent.class);
			 //转换为对象
			if (ag !=null) {
				username.setText(ag.getSysuser().getUserName());
				agent_merchant_integral.setText(ag.getStore().toString());
				agent_cerchant_industry.setText(ag.getDaili().getNewtitle());
				// Titles are joined from the smallest level outward by prepending, with no
				// separator. For area "Tianhe", city "Guangzhou" and province "Guangdong", the
				// text becomes "GuangdongGuangzhouTianhe". A missing city or province just
				// shortens the string.
				if (ag.getArea() != null) {
					//等级
					areaAgent+=ag.getArea().getTitle();
					if (ag.getArea().getCity() != null) {
						areaAgent=ag.getArea().getCity().getTitle()+areaAgent;
						if (ag.getArea().getCity().getProvince() != null) {
							areaAgent=ag.getArea().getCity().getProvince().getTitle()+areaAgent;
						}
					}
					
				}
				// Set even when getArea() is null; the area view then shows the empty starting
				// string.
				cerchant_area.setText(areaAgent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 监听返回键。
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Back opens the logout confirmation instead of leaving directly; the method returns false
		// for every key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			cancellation();
		}
		return false;
	}
	
	private void cancellation() {

		// The negative button's listener is empty, so it only dismisses the dialog; only the
		// positive button calls exit().
		new AlertDialog.Builder(context)
		.setTitle("确认退出吗？")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exit();
			}
		})
		.setNegativeButton("返回",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();

	
	}

	private void jumpNextActivity(Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		startActivity(intent);
		finish();
	}


	private void jumpNextActivity1(Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		startActivity(intent);
		
	}

	/**
	 * 获取区域代理
	 */
	private String getAreaString(JSONObject jsonObject){
		String area = null;
		try {
			area = jsonObject.getString("areaAgent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return area;
	}
	/**
	 * 获取所属行业
	 */
	private String getIndustryString(JSONObject jsonObject){
		String industryName = null;
		try {
			industryName = jsonObject.getString("industry");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return industryName;
	}

	/**
	 * 退出
	 */
	private void exit(){
		// The logout request sends an empty parameter map.
		Map<String, String> map = new HashMap<String, String>();
		// Clearing the session and finishing happen only inside the response callback, so nothing
		// changes locally until the server answers.
		VolleyUtils.loadPostStrSession(ConstantsUrl.ME_EXIT_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// JSESSIONID is a static field on MemberLoginChangedManager, so clearing it here
				// drops the session id for every screen that reads it.
				MemberLoginChangedManager.JSESSIONID = null;
				jumpSR();
			}
		}, this, map);
		
	}
	private void jumpSR(){
		// RESULT_CANCELED is the code a caller waiting on a result receives.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Starts the target screen without finishing this one, so pressing back returns here.
	 */
	private void jump(Class<?> clazz) {
		
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}


	
	
	
}
