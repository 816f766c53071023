/*
 * Holds four order fragments, OrderNoPay, OrderNoSend, OrderNoReceiving and OrderEvaluation, in a
 * ViewPager, starting at the page given by the "position" extra. The four header texts select
 * pages 0 to 3 in the order the fragments are added, and back closes the screen. While a page
 * scrolls, a cursor image under the headers slides by changing its left margin. Each tab owns a
 * quarter of the screen width, and a full swipe moves the cursor one quarter. getOrderlistData
 * parses the order list from a paged request into orderList.
 */
package com.telronex.hhyapp.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.FragmentAdapter;
import com.telronex.hhyapp.Fragment.OrderEvaluation;
import com.telronex.hhyapp.Fragment.OrderNoPay;
import com.telronex.hhyapp.Fragment.OrderNoReceiving;
import com.telronex.hhyapp.Fragment.OrderNoSend;
import com.telronex.hhyapp.Models.shop.Orders;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

	public class OrderStateActivity extends FragmentActivity implements			View.OnClickListener,ViewPager.OnPageChangeListener {
		
		private ViewPager order_content;
		private ArrayList<Fragment> fragmentsList;
		private ImageView cursorImg;// 动画图片
		private int currentIndex = 0;// 当前page的编号
		private int offset = 0;// 动画图片的偏移量
		private int leftMargin = 0;
		private int screenWidth = 0;
		private ImageButton back;
		/**
		 * The start page from the "position" extra, 0 when absent; it should be within 0 to 3 to
		 * match a page.
		 */
		private int viewPagerPosition = 0;
		
		private TextView order_nopay,order_nosend,order_noreceiving,order_evaluation;
		private List<Orders> orderList;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.order_state);
			init();
		
		}
	
		private void init() {
			viewPagerPosition = getIntent().getIntExtra("position", 0);
			DisplayMetrics dm;
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			// One quarter per tab header; a 1080-pixel-wide screen gives 270.
			screen1_4 = screenWidth / 4;
			cursorImg = (ImageView)findViewById(R.id.cursor);
			// This same LayoutParams object is changed and set again on every scroll callback.
			lp = (LinearLayout.LayoutParams) cursorImg.getLayoutParams();			
			leftMargin=lp.leftMargin;
			
			order_nopay = (TextView)findViewById(R.id.order_nopay);
			order_nosend = (TextView)findViewById(R.id.order_nosend);
			order_noreceiving = (TextView)findViewById(R.id.order_noreceiving);
			order_evaluation = (TextView)findViewById(R.id.order_evaluation);
			
			back = fv(R.id.back);
			
			order_nopay.setOnClickListener(this);
			order_nosend.setOnClickListener(this);
			order_noreceiving.setOnClickListener(this);
			order_evaluation.setOnClickListener(this);
			back.setOnClickListener(this);
			
			initViewPager();
		}
		
		private void initViewPager() {
	
			order_content = (ViewPager)findViewById(R.id.order_content);
	
			fragmentsList = new ArrayList<Fragment>();
			
			fragmentsList.add(new OrderNoPay());
			fragmentsList.add(new OrderNoSend());
			fragmentsList.add(new OrderNoReceiving());
			fragmentsList.add(new OrderEvaluation());
	
			order_content.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
					fragmentsList));
			order_content.setCurrentItem(viewPagerPosition);
			// With four pages, a limit of 3 keeps every fragment alive, so switching tabs never
			// rebuilds one.
			order_content.setOffscreenPageLimit(3);
			order_content.setOnPageChangeListener(this);
			
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.order_nopay:
				order_content.setCurrentItem(0);
				break;
			case R.id.order_nosend:
				order_content.setCurrentItem(1);
				break;
			case R.id.order_noreceiving:
				order_content.setCurrentItem(2);
				break;
			case R.id.order_evaluation:
				order_content.setCurrentItem(3);
				break;

			default:
				break;
			}
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		private LinearLayout.LayoutParams lp;
		private int screen1_4;// 1/4屏幕宽度
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Centres the cursor in its quarter: a quarter of 270 with a cursor 90 wide gives an
			// offset of 90.
			offset = (screen1_4 - cursorImg.getLayoutParams().width) / 2;
			Log.d("111", position+"--" + positionOffset + "--" + positionOffsetPixels);

			// Dividing the scroll pixels by 4 turns a full-page swipe into a one-quarter move;
			// position 1 halfway on a 1080 screen gives 270 + 135 + 90 = 495.
			lp.leftMargin = position*screen1_4 +( positionOffsetPixels/4) + offset;
			cursorImg.setLayoutParams(lp);
			
			// position is the page at the left edge during a scroll, so currentIndex follows the
			// page being dragged from.
			currentIndex = position;
		}

		@Override
		public void onPageSelected(int position) {
			
		}

	
		/**
		 * Requests page 1 with 10 rows and state "0", and parses "rows" into orderList; a JSON
		 * error leaves orderList as it was.
		 */
		private void getOrderlistData(){
			Map<String, String> params =new HashMap<String, String>();
			params.put("page","1");
			params.put("rows","10");
			params.put("state","0");
			VolleyUtils.loadPostStrLogin(ConstantsUrl.ORDER_LIST_URL, new Response.Listener<String>() {

				@Override
				public void onResponse(String json) {
					try {
						orderList=JsonUtils.parseArray(new JSONObject(json).getString("rows"), Orders.class);
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}
				
			}, this, params);
		}
		@SuppressWarnings("unchecked")
		private <T extends View> T fv(int id) {
			return (T) findViewById(id);
		}
		
	}
