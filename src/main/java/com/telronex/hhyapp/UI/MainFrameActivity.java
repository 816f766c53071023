/*
 * Hosts four sections as fragments in a swipeable ViewPager, with a bottom tab bar that follows
 * it. Tab clicks, a "position" extra arriving in onNewIntent, and swipes all end by changing the
 * pager's current item. onPageSelected then repaints the tab bar through reSetTabBtn and records
 * the index in viewpagePosition. The back key needs two presses within two seconds before the app
 * is sent home and its process is ended.
 */
package com.telronex.hhyapp.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronex.hhyapp.Fragment.HomeFragment;
import com.telronex.hhyapp.Fragment.MeFragment;
import com.telronex.hhyapp.Fragment.ShopingFragment;
import com.telronex.hhyapp.Fragment.TypeFragment;
import com.telronex.hhyapp.R;

import java.util.ArrayList;
import java.util.List;

public class MainFrameActivity extends FragmentActivity {

	private ViewPager mViewPager;
	/**
	 * List order fixes the page indices: 0 home, 1 type, 2 shopping, 3 me, matching both the tab
	 * click ids and the switch in reSetTabBtn.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	private LinearLayout mTabBtnHome;
	private LinearLayout mTabBtnType;
	private LinearLayout mTabBtnShopcar;
	private LinearLayout mTabBtnMe;

	private HomeFragment tab01;
	private TypeFragment tab02;
	private ShopingFragment tab03;
	private MeFragment tab04;

	private ImageView image_home;
	private ImageView image_type;
	private ImageView image_shopcar;
	private ImageView image_me;
	
	private TextView text_home;
	private TextView text_type;
	private TextView text_shopcar;
	private TextView text_me;

	private int viewpagePosition = 0;
	private Context context;

	/**
	 * Time in ms of the last back press that showed the exit toast; 0 means none yet, so the first
	 * press only warns.
	 */
	private long firstOnBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_frame);
		initView();
	}

	private void initView() {
		context = this;
		mTabBtnHome = (LinearLayout) findViewById(R.id.id_tab_bottom_weixin);
		mTabBtnType = (LinearLayout) findViewById(R.id.id_tab_bottom_friend);
		mTabBtnShopcar = (LinearLayout) findViewById(R.id.id_tab_bottom_contact);
		mTabBtnMe = (LinearLayout) findViewById(R.id.id_tab_bottom_setting);

		image_home = (ImageView) mTabBtnHome.findViewById(R.id.image_home);
		image_type = (ImageView) mTabBtnType.findViewById(R.id.image_type);
		image_shopcar = (ImageView) mTabBtnShopcar.findViewById(R.id.image_shopcar);
		image_me = (ImageView) mTabBtnMe.findViewById(R.id.image_me);
		
		text_home = (TextView) mTabBtnHome.findViewById(R.id.text_home);
		text_type = (TextView) mTabBtnType.findViewById(R.id.text_type);
		text_shopcar = (TextView) mTabBtnShopcar.findViewById(R.id.text_shopcar);
		text_me = (TextView) mTabBtnMe.findViewById(R.id.text_me);

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

		tab01 = new HomeFragment();
		tab02 = new TypeFragment();
		tab03 = new ShopingFragment();
		tab04 = new MeFragment();

		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
		// Called before any page is shown so the bar starts with tab 0 highlighted, since
		// onPageSelected does not fire for the pager's initial page.
		reSetTabBtn(viewpagePosition);
		mTabBtnHome.setOnClickListener(listener);
		mTabBtnType.setOnClickListener(listener);
		mTabBtnShopcar.setOnClickListener(listener);
		mTabBtnMe.setOnClickListener(listener);

		mViewPager.setAdapter(mAdapter);
		// A limit of 3 with four pages keeps all four fragments' views alive, so switching tabs
		// does not rebuild a page's view.
		mViewPager.setOffscreenPageLimit(3);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				reSetTabBtn(position);
				viewpagePosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	// 重置所有图片和文本
	private void reSetTabBtn(int position) {
		// Every tab is first painted unselected (plain icon, white text), then only the one at
		// position gets its alternate icon and black text; a position outside 0-3 leaves all four
		// unselected.
		image_home.setImageResource(R.drawable.main_home);
		text_home.setTextColor(getResources().getColor(R.color.white));
		
		image_type.setImageResource(R.drawable.main_type);
		text_type.setTextColor(getResources().getColor(R.color.white));
		
		image_shopcar.setImageResource(R.drawable.main_shopcar);
		text_shopcar.setTextColor(getResources().getColor(R.color.white));
		
		image_me.setImageResource(R.drawable.main_me);
		text_me.setTextColor(getResources().getColor(R.color.white));
		
		switch (position) {
		case 0:
			image_home.setImageResource(R.drawable.main_home1);
			text_home.setTextColor(getResources().getColor(R.color.black));
			break;
			
		case 1:
			image_type.setImageResource(R.drawable.main_type1);
			text_type.setTextColor(getResources().getColor(R.color.black));
			break;
			
		case 2:
			image_shopcar.setImageResource(R.drawable.main_shopcar1);
			text_shopcar.setTextColor(getResources().getColor(R.color.black));
			break;
			
		case 3:
			image_me.setImageResource(R.drawable.main_me1);
			text_me.setTextColor(getResources().getColor(R.color.black));
			break;

		default:
			break;
		}
	}

	/**
	 * Fragments come from the prebuilt list rather than being created per call, so getItem returns
	 * the same instance for a given position.
	 */
	FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(
			getSupportFragmentManager()) {

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_tab_bottom_weixin:
				viewpagePosition = 0;
				break;
			case R.id.id_tab_bottom_friend:
				viewpagePosition = 1;
				break;
			case R.id.id_tab_bottom_contact:
				viewpagePosition = 2;
				break;
			case R.id.id_tab_bottom_setting:
				viewpagePosition = 3;
				break;
			default:
				break;
			}
			// The click only moves the pager; the tab repaint comes from onPageSelected.
			mViewPager.setCurrentItem(viewpagePosition);
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without a "position" extra the value is -1: the pager stays where it was and
		// viewpagePosition holds -1 until the next swipe or tab click.
		viewpagePosition = intent.getIntExtra("position", -1);
		if (viewpagePosition != -1) {
			mViewPager.setCurrentItem(viewpagePosition);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time t shows the toast and stores t; a second press at t+1500 ms
			// exits, while one at t+2500 ms only shows the toast again and restarts the window.
			if (System.currentTimeMillis() - firstOnBackTime > 2000) {
				Toast.makeText(getApplicationContext(), "再次点击退出汇惠云!",
						Toast.LENGTH_SHORT).show();
				firstOnBackTime = System.currentTimeMillis();
			} else {
				// Exiting first brings up the home screen, then ends this process outright.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			// Returning true consumes the back press, so the default handling, which would finish
			// this Activity, does not run for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
