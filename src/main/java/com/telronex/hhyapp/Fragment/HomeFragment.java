/*
 * Drives the home screen. onCreateView inflates a pull-to-refresh layout, starts a location lookup
 * and a background version check, and wires click listeners that open list, detail, login and
 * merchant screens. getData fetches the home content for the current city and keeps the raw reply
 * in data. dataDisassemble then splits it into four lists for the list adapter plus the slide list
 * for the banner pager. A Timer posts to the main-thread handler every ten seconds to advance the
 * banner, and the same handler shows the update dialog when the check thread finds a newer remote
 * version.
 */
package com.telronex.hhyapp.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.telronex.hhyapp.Adapter.HomeListViewAdapter;
import com.telronex.hhyapp.Adapter.HomeViewPagerAdapter;
import com.telronex.hhyapp.Function.MyBaiduLocation;
import com.telronex.hhyapp.Models.UpdataInfo;
import com.telronex.hhyapp.Models.shop.Product;
import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.Models.shoper.ShoperSlide;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.PullDownToRefresh.PullToRefreshBase;
import com.telronex.hhyapp.PullDownToRefresh.PullToRefreshScrollView;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Service.DownloadService;
import com.telronex.hhyapp.UI.AgentMerchantActivity;
import com.telronex.hhyapp.UI.CityListActivity;
import com.telronex.hhyapp.UI.GoodsDetailActivity;
import com.telronex.hhyapp.UI.GoodsListPageActivity;
import com.telronex.hhyapp.UI.LoginActivity;
import com.telronex.hhyapp.UI.MainFrameActivity;
import com.telronex.hhyapp.UI.MerChantListPageActivity;
import com.telronex.hhyapp.UI.MerchantActivity;
import com.telronex.hhyapp.UI.MerchantDetailActivity;
import com.telronex.hhyapp.UI.SearchActivity;
import com.telronex.hhyapp.UI.SearchShoperMapActivity;
import com.telronex.hhyapp.Utils.AppUtils;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.L;
import com.telronex.hhyapp.Utils.NetUtils;
import com.telronex.hhyapp.Utils.SPUtils;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;
import com.telronex.hhyapp.listener.ErrorInternetConnection;
import com.telronex.hhyapp.listener.HomeFragmentViewPagerListener;
import com.telronex.hhyapp.listener.HomeLocationListener;
import com.telronex.hhyapp.zxing.scanning.BarCodeActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class HomeFragment extends ParentFragment implements HomeLocationListener,
		HomeFragmentViewPagerListener {
	private HomeViewPagerAdapter viewPagerAdapter;
	private ViewGroup viewGroup;
	// 页面list集合
	private List<View> listViewPager;
	private HomeListViewAdapter adapter;
	/**
	 * Set true only after onCreateView has found every view, so lazyLoad never reaches views that
	 * do not exist yet.
	 */
	private boolean isPrepared = false;
	private Context context;
	// 广告栏list集合
	private List<ShoperSlide> slides;
	private List<Product> specialPro;
	private List<Product> recommondPro;
	private List<Shoper> hotshoper;
	private List<Shoper> newshoper;
	/**
	 * Raw JSON of the last home response; null means nothing has been parsed yet (or the last
	 * parse failed), which makes lazyLoad request again.
	 */
	private String data = null;
	// 首页面内容布局
	private View home_view;
	private View home_view_content;
	private LinearLayout content_layout;
//	上下拉刷新
	private PullToRefreshScrollView mPullScrollView;
	private ScrollView mScrollView;
	/**
	 * Formats the pull-to-refresh label as two-digit month and day followed by 24-hour time.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private ViewPager viewPager;
	/**
	 * Dot indicators, one per banner page, rebuilt by setAdvert so their count always equals the
	 * size of listViewPager.
	 */
	private ImageView[] imageViews;
	private TextView city;
	private ListView homeListView;
	// 广告图片
	private ImageView advertise_image;
	// 搜索
	private ImageView search_img;
	// 二维码扫描
	private ImageView scanning;
	// 商家、代理商家
	private TextView merchant;
	private TextView agentMerchant;
	// 会员页面
	private TextView member_interface;
	// 商家分布图
	private LinearLayout merchant_map;
	/**
	 * Index of the banner page on screen. It is static, so it is shared by all instances, and both
	 * the timer tick and user swipes write it.
	 */
	public static int viewpageItem = 0;
	/**
	 * Page count set by setAdvert; it is never below 1 once setAdvert has run, because an empty
	 * slide list still gets one placeholder page.
	 */
	private int viewpageCount;
	// 位置服务
	private MyBaiduLocation mLocation;
	/**
	 * City sent with each home request. It is set by a location fix or by the static write the
	 * city picker relies on, and getData falls back to a fixed city when it is still null.
	 */
	public static String cityName;
	// 商业分类
	private LinearLayout food;
	private LinearLayout hotel;
	private LinearLayout homepage_ktv;
	private LinearLayout bar;
	private LinearLayout care;
	private LinearLayout leisure;
	private LinearLayout tour;
	private LinearLayout shopping;
	/**
	 * Created on the main thread while the fragment is built, so the timer thread and the
	 * version-check thread post here instead of touching views directly.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// UPDATE_APK is 1008, so it never matches the timer's message code 0, which falls to
			// the default branch and advances the banner.
			case UPDATE_APK:
				showUpdataDialog();
				break;

			default:
				setViewPageItem();
				break;
			}
		};
	};
	/**
	 * One listener shared by every clickable header and category view, choosing the action by view
	 * id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.advertise_image:
				jump(GoodsListPageActivity.class);
				break;
			// Each category sends a fixed typeId to the merchant list screen; the eight values run
			// from 1001 to 1008 in the order of the category views.
			case R.id.food:
				jumpMList(MerChantListPageActivity.class, 1001);
				break;
			case R.id.hotel:
				jumpMList(MerChantListPageActivity.class, 1002);
				break;
			case R.id.homepage_ktv:
				jumpMList(MerChantListPageActivity.class, 1003);
				break;
			case R.id.bar:
				jumpMList(MerChantListPageActivity.class, 1004);
				break;
			case R.id.care:
				jumpMList(MerChantListPageActivity.class, 1005);
				break;
			case R.id.leisure:
				jumpMList(MerChantListPageActivity.class, 1006);
				break;
			case R.id.tour:
				jumpMList(MerChantListPageActivity.class, 1007);
				break;
			case R.id.shopping:
				jumpMList(MerChantListPageActivity.class, 1008);
				break;
			// Merchant and agent entries both go through userIslogin, which first ends any active
			// member session.
			case R.id.merchant:
				userIslogin(R.id.merchant);
				break;
			case R.id.agent_merchant:
				userIslogin(R.id.agent_merchant);
				break;
			case R.id.member_interface:
				// Opens the main frame with position 3 instead of starting a member screen
				// directly.
				Intent memberIntent = new Intent(context,
						MainFrameActivity.class);
				memberIntent.putExtra("position",3);
				context.startActivity(memberIntent);
				break;
			case R.id.merchant_map:
				jump(SearchShoperMapActivity.class);
				break;
			case R.id.city:
				// Request code 1002 tells onActivityResult to refresh the city label and reload
				// data on return.
				intent = new Intent(context, CityListActivity.class);
				startActivityForResult(intent,1002);
				break;
			case R.id.search_img:
				jump(SearchActivity.class);
				break;
			case R.id.scanning:
				jump(BarCodeActivity.class);
				break;
			}
		}
	};
	AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			listJump(position);

		}
	};
	// 请求无网络时的回调方法
	ErrorInternetConnection errorInternet = new ErrorInternetConnection() {
		@Override
		public void errorInternet() {
			T.showLong(context,
					context.getResources().getString(R.string.no_internet));
		}
	};
//下载更新
	private static final int UPDATE_APK = 1008;

	private UpdataInfo info;
	private String localVersion;
	/**
	 * Runs on a plain background thread: fetches version.xml from the host, parses it into info,
	 * and compares it with localVersion. Any exception, including a bad version string, is only
	 * printed.
	 */
	private Runnable mCheckVersionRunnable = new Runnable() {
		public void run() {
			URL url;
			try {
				url = new URL(ConstantsUrl.HOST + "version.xml");
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				// Only a 200 response is parsed; any other status logs a line and disconnects.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inPut = conn.getInputStream();
					info = getUpdataInfo(inPut);
					inPut.close();
					// The dialog has to be shown on the main thread, so the decision is posted to
					// handler instead of showing it here.
					if (whetherUpDate()) {
						Message msg = new Message();
						msg.what = UPDATE_APK;
						handler.sendMessage(msg);
					}

				} else {
					System.out.println("<------服务器异常------>");
				}
				conn.disconnect();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Builds the view tree and starts all background work: location, first data load, banner timer
	 * and version check.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("MainTab01", "onCreateView");
		context = getActivity();
		// 获取位置服务
		mLocation = new MyBaiduLocation();
		// The fragment receives getLocationSucceed, which sets the city and fetches data for it.
		mLocation.setLocationListener(this);
		mLocation.getMyLocation(context.getApplicationContext());
		// 首页面内容布局
//		并将布局切换成下拉刷新容器
		home_view = inflater.inflate(R.layout.home_frament, container, false);
		content_layout = fv(home_view, R.id.content_layout);
		// The pull-to-refresh container is created in code. Its inner ScrollView gets the real
		// content layout, and the container is then placed inside content_layout from the static
		// layout.
		mPullScrollView = new PullToRefreshScrollView(context);
		// Pulling down calls getData; the indicator is closed in getData's success callback.
		mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				Log.d("ssssssssssssssssssssssssssssss", "请求数据");
				getData();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

			}

		});
		mScrollView = mPullScrollView.getRefreshableView();
		// Inflated with mScrollView as parent only for layout params, then attached manually,
		// since a ScrollView holds a single child.
		home_view_content = inflater.inflate(
				R.layout.home_frament_content_layout, mScrollView, false);
		mScrollView.addView(home_view_content);
		content_layout.addView(mPullScrollView);
		// Must come after mPullScrollView exists, because setLastUpdateTime writes its label.
		setLastUpdateTime();
		// 城市
		city = fv(home_view, R.id.city);
		// 搜索
		search_img = fv(home_view, R.id.search_img);
		// 扫描
		scanning = fv(home_view, R.id.scanning);
		// 滚动广告栏容器
		viewGroup = fv(home_view_content,R.id.viewgroup);
		// 滚动广告栏
		viewPager = fv(home_view_content,R.id.hamepage_viewpager);
		// 取消焦点，避免与ListView条目抢占焦点
		viewPager.setFocusable(false);
		// 首页面list集合控件
		homeListView = fv(home_view_content,R.id.home_listView);
		homeListView.setFocusable(false);
		merchant = fv(home_view_content,R.id.merchant);
		agentMerchant = fv(home_view_content,R.id.agent_merchant);
		merchant_map = fv(home_view_content,R.id.merchant_map);
		advertise_image = fv(home_view_content,R.id.advertise_image);
		// 商业分类
		food = fv(home_view_content,R.id.food);
		hotel = fv(home_view_content,R.id.hotel);
		homepage_ktv = fv(home_view_content,R.id.homepage_ktv);
		bar = fv(home_view_content,R.id.bar);
		care = fv(home_view_content,R.id.care);
		leisure = fv(home_view_content,R.id.leisure);
		tour = fv(home_view_content,R.id.tour);
		shopping = fv(home_view_content,R.id.shopping);
		// 会员页面
		member_interface = fv(home_view_content,R.id.member_interface);
		// 添加点击监听
		city.setOnClickListener(listener);
		merchant.setOnClickListener(listener);
		agentMerchant.setOnClickListener(listener);
		merchant_map.setOnClickListener(listener);
		food.setOnClickListener(listener);
		hotel.setOnClickListener(listener);
		homepage_ktv.setOnClickListener(listener);
		bar.setOnClickListener(listener);
		care.setOnClickListener(listener);
		leisure.setOnClickListener(listener);
		tour.setOnClickListener(listener);
		shopping.setOnClickListener(listener);
		search_img.setOnClickListener(listener);
		scanning.setOnClickListener(listener);
		member_interface.setOnClickListener(listener);
		advertise_image.setOnClickListener(listener);

		// 自动登陆
		memberAutolongin();
		// 列表条目点击监听
		
		homeListView.setOnItemClickListener(listViewListener);
		// 无网络访问信息
		NetUtils.errorInternetConnection = errorInternet;
		// The flag is set only after every view is bound, then lazyLoad runs once; it fetches only
		// if the parent's isVisible flag is already set.
		isPrepared = true;
		lazyLoad();
		// The timer started here is cancelled in onDestroyView, so each view creation owns one
		// timer.
		initTimer();
//	检测版本更新
		initUpdataVersion();
		return home_view;

	}

	// 设置滚动广告栏
	public void setAdvert() {
		// At least one page is always built: with no slides a single placeholder image is used and
		// viewpageCount becomes 1. With 3 slides, three empty ImageViews and three dots are built,
		// and the slides list goes to the adapter with them.
		int size = slides != null ? slides.size() : 0;

		if (slides != null && slides.size() > 0) {
			size = slides.size();
		} else {
			size = 1;
		}

		viewpageCount = size;
		listViewPager = new ArrayList<View>();
		for (int i = 0; i < size; i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			if (slides == null || slides.size() < 1) {
				image.setImageResource(R.drawable.splash1);
			}
			listViewPager.add(image);
		}
		// Old dots are removed first so repeated refreshes do not stack indicators.
		if (viewGroup.getChildCount() > 0) {
			viewGroup.removeAllViews();
		}

		imageViews = new ImageView[listViewPager.size()];
		for (int i = 0; i < listViewPager.size(); i++) {
			ImageView imageView = new ImageView(context);
			// Each dot is 18 by 18 pixels with 15 pixels of side padding; only the first starts
			// selected.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(18, 18));
			imageView.setPadding(15, 0, 15, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.dot_on);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.dot_off);
			}

			viewGroup.addView(imageViews[i]);
		}
		// 实例化适配器
		viewPagerAdapter = new HomeViewPagerAdapter(context, listViewPager,
				slides, this);
		// A fresh adapter is set on every refresh, and the page listener is attached again so the
		// dots follow swipes.
		viewPager.setAdapter(viewPagerAdapter);
		viewPagerAdapter.refresh(listViewPager);
		viewPager.setOnPageChangeListener(new ViewPagerListener());
	}

	// 轮播定时器，随页面视图创建，onDestroyView 时停止
	private Timer timer;

	/**
	 * The first tick comes after 10 seconds, then one every 10 seconds. Each tick only posts code
	 * 0, so the page change runs on the main thread and not on the timer thread.
	 */
	private void initTimer() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 10000, 10000);
	}

	/**
	 * Advances the banner by one and wraps after the last page: with 3 pages the positions go 0,
	 * 1, 2, 0. The result is stored back in viewpageItem, which onPageSelected also writes on
	 * swipes.
	 */
	private void setViewPageItem() {
		int viewpagePosition = viewpageItem;
		int viewCount = viewpageCount;
		// 最后一张之后回到第一张
		if (viewpagePosition == viewCount - 1) {
			viewpagePosition = 0;
		} else if (viewpagePosition < viewCount) {
			viewpagePosition++;
		}
		viewPager.setCurrentItem(viewpagePosition);
		viewpageItem = viewpagePosition;
	}

	/**
	 * 数据加载放在这重写方法
	 */
	@Override
	@SuppressLint("NewApi")
	protected void lazyLoad() {
		// Waits until views exist and the fragment is visible; once data holds a response,
		// becoming visible again does not fetch a second time.
		if (!isPrepared || !isVisible) {
			L.i("不可见");
			return;
		}
		
		L.i("可见");
		if (data == null) {
			getData();
		}
	}

	// volley 请求数据
	private void getData() {
		// Posts the city name to the home URL; the fallback city is written into cityName, so
		// later requests keep using it until a fix or the picker changes it.
		Map<String, String> map = new HashMap<String, String>();
		if (cityName == null) {
			cityName = "南宁市";
		}
		map.put("cityName", cityName);
		VolleyUtils.loadPostStr(ConstantsUrl.HOME_PAGE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("ssssssssssssssssssss", response);
						// The indicator is closed before parsing, so it stops even when parsing
						// throws.
						mPullScrollView.onPullDownRefreshComplete();
						data = response;
						// 解析
						dataDisassemble();
					}
				}, context, map, mPullScrollView);

	}

	/**
	 * Reads the five keys in turn from data. A missing key throws JSONException after any earlier
	 * lists were already replaced, the adapters are not rebuilt, and data is reset.
	 */
	private void dataDisassemble() {
		try {
			String string = new JSONObject(data).getString("specialPro");
			specialPro = JsonUtils.parseArray(string, Product.class);
			string = new JSONObject(data).getString("newshoper");
			newshoper = JsonUtils.parseArray(string, Shoper.class);
			string = new JSONObject(data).getString("slides");
			slides = JsonUtils.parseArray(string, ShoperSlide.class);
			string = new JSONObject(data).getString("recommondPro");
			recommondPro = JsonUtils.parseArray(string, Product.class);
			string = new JSONObject(data).getString("hotshoper");
			hotshoper = JsonUtils.parseArray(string, Shoper.class);
			L.i(specialPro.size() + "");
			L.i(newshoper.size() + "");
			L.i(recommondPro.size() + "");
			L.i(slides.size() + "");
			L.i(hotshoper.size() + "");

			// 主页listView
			adapter = new HomeListViewAdapter(context, newshoper, hotshoper,
					specialPro, recommondPro);
			// listJump computes positions assuming the groups come in this order (new, hot,
			// special, recommended), each group preceded by one header row.
			homeListView.setAdapter(adapter);
			// 滚动广告条
			setAdvert();
		} catch (JSONException e) {
			e.printStackTrace();
			// 解析失败，下次可见时重新请求
			data = null;
		}

	}

	/**
	 * Returns the text of the first child, which must be a TextView or the cast throws.
	 */
	private String getIndexGridText(LinearLayout v) {
		TextView tv = (TextView) v.getChildAt(0);
		return tv.getText().toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("MainTab01", "onCreate");
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		Log.d("MainTab01", "onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the banner timer from onCreateView; a new one is made when the view is created
		// again.
		timer.cancel();
	}

	@Override
	public void onPause() {

		super.onPause();
		Log.d("MainTab01", "onPause");
	}

	@Override
	public void onResume() {

		super.onResume();
		Log.d("MainTab01", "onResume");
	}

	@Override
	public void onStart() {

		super.onStart();
		Log.d("MainTab01", "onStart");
	}

	@Override
	public void onStop() {

		super.onStop();
		Log.d("MainTab01", "onStop");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("MainTab01", "onActivityResult");
		// Request 1002 comes from the city picker. cityName is read from the static field, not
		// from the result intent, before data is fetched again. Any other code, including 0 from
		// jumpFR, runs member auto-login again.
		switch (requestCode) {
		case 1002:
			city.setText(cityName);
			getData();
			break;

		default:
			//自动登陆
			memberAutolongin();
			break;
		}
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		Log.d("MainTab01", "onActivityCreated");
	}

	/**
	 * With an active member session (status 1), it calls the logout URL and clears the status and
	 * session id, and only goes on to merchant or agent login in that callback; otherwise it goes
	 * straight on. The merchant id picks merchant login; any other id picks agent login.
	 */
	private void userIslogin(final int id) {
//		返回1说明是登陆状态
		if (MemberLoginChangedManager.MEMBER_STATUS==1) {
			Map<String, String> map = new HashMap<String, String>();
			VolleyUtils.loadPostStrSession(ConstantsUrl.ME_EXIT_URL,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// 清空之前用户的cookie
					MemberLoginChangedManager.MEMBER_STATUS=0;
					MemberLoginChangedManager.JSESSIONID=null;
					if (id==R.id.merchant) {
						merchantAutologin();
					}else {
						aMerchantAutologin();
					}
				}
			}, context, map);
		}else {
			//是非登陆状态不调用登出接口，直接自动登陆
			if (id==R.id.merchant) {
				merchantAutologin();
			}else {
				aMerchantAutologin();
			}
		}
	}
	/**
	 * A stored name equal to the default "name" means none was saved, so the login screen opens
	 * with type 1. Otherwise auto-login runs: result 1 opens the merchant screen for a result, any
	 * other result opens the login screen, and JSON errors are only printed.
	 */
	private void merchantAutologin() {
//		未保存用户名，代表是第一次登陆
		if ("name".equals(SPUtils.get(context, "mUserName", "name"))) {
			jump(LoginActivity.class,1);
		}else {
			//自动登陆
			MemberLoginChangedManager.merchantAutoLogin(context, new Response.Listener<String>() {
				
				@Override
				public void onResponse(String response) {
					try {
						int result = Integer.parseInt(new JSONObject(response).getString("result"));
						if (result==1) {
							//APP商家登陆
							jumpFR(MerchantActivity.class);
						}else {
							jump(LoginActivity.class,1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},1);
		}
	}
	/**
	 * Same flow as merchantAutologin but for agents: it reads the aMUserName key, passes 2 to
	 * auto-login and login, and opens the agent screen on result 1.
	 */
	private void aMerchantAutologin() {
//		未保存用户名，代表是第一次登陆
		if ("name".equals(SPUtils.get(context, "aMUserName", "name"))) {
			jump(LoginActivity.class,2);
		}else {
			//自动登陆
			MemberLoginChangedManager.merchantAutoLogin(context, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						int result = Integer.parseInt(new JSONObject(response).getString("result"));
						if (result==1) {
							//APP代理商家登陆
							jumpFR(AgentMerchantActivity.class);
						}else {
							// 代理商登陆失败，打开代理商的登陆
							jump(LoginActivity.class,2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			},2);
		}
	}
	private void memberAutolongin() {
		MemberLoginChangedManager.MemberAutologin(context);
	}
	private void jump(Class clazz) {
		Intent intent = new Intent(context, clazz);
		context.startActivity(intent);
	}
	/**
	 * The type extra carries 1 or 2 from the merchant and agent login paths.
	 */
	private void jump(Class clazz,int type) {
		Intent intent = new Intent(context, clazz);
		intent.putExtra("type",type);
		context.startActivity(intent);
	}
	private void jumpMList(Class clazz,int pid) {
		Intent intent = new Intent(context, clazz);
		intent.putExtra("typeId", pid);
		context.startActivity(intent);
	}

	private void jumpM(Class clazz, Long shoperId) {
		Intent intent = new Intent(context, clazz);
		intent.putExtra("shoperId", shoperId);
		context.startActivity(intent);
	}

	private void jumpP(Class clazz, Long productId) {
		Intent intent = new Intent(context, clazz);
		intent.putExtra("productId", productId);
		context.startActivity(intent);
	}

	/**
	 * Started for a result with request code 0, so returning lands in the default branch of
	 * onActivityResult and runs member auto-login again.
	 */
	private void jumpFR(Class clazz) {
		Intent intent = new Intent(context, clazz);
		startActivityForResult(intent, 0);
	}

	/**
	 * Unchecked cast to whatever type the assignment needs; a wrong id or view type fails only at
	 * run time.
	 */
	private <T extends View> T fv(View v, int id) {
		return (T) v.findViewById(id);
	}

	/**
	 * When the fix has a city, this updates the label, fetches data for that city and calls
	 * myStop. A null city leaves everything unchanged.
	 */
	@Override
	public void getLocationSucceed(BDLocation location) {

		if (location.getCity() != null) {
			cityName = location.getCity().toString();
			city.setText(cityName);
			getData();
			mLocation.myStop();
			L.i("定位成功");
		}

	}

	@Override
	public void getLocationFailure() {
	}

	/**
	 * Maps a flat list position to a group and an index using the list sizes. Example with 2 new,
	 * 3 hot and 1 special: positions 0, 3, 7 and 9 are headers and do nothing, 1–2 are new shops,
	 * 4–6 are hot shops at index position minus 4, 8 is special index 0, and 10 onward are
	 * recommended at index position minus 10.
	 */
	private void listJump(int position) {
		if (position == 0) {
			return;
		} else if (position == newshoper.size() + 1) {
			return;
		} else if (position == (newshoper.size() + hotshoper.size() + 2)) {
			return;
		} else if (position == (newshoper.size() + hotshoper.size()
				+ specialPro.size() + 3)) {
			return;
		} else if (position > 0 && position < newshoper.size() + 1) {
			// 最新入盟
			jumpM(MerchantDetailActivity.class, newshoper.get(position - 1)
					.getId());
		} else if (position > newshoper.size() + 1
				&& position < newshoper.size() + hotshoper.size() + 2) {
			// 热门商家
			jumpM(MerchantDetailActivity.class,
					hotshoper.get(position - (newshoper.size() + 2)).getId());
		} else if (position > (newshoper.size() + hotshoper.size() + 2)
				&& position < (newshoper.size() + hotshoper.size()
						+ specialPro.size() + 3)) {
			// 限时特价
			jumpP(GoodsDetailActivity.class,
					specialPro.get(
							position - (newshoper.size() + hotshoper.size() + 3))
							.getId());

		} else if (position > (newshoper.size() + hotshoper.size()
				+ specialPro.size() + 3)) {
			// 热销推荐
			jumpP(GoodsDetailActivity.class, recommondPro.get(
					position
							- (newshoper.size() + hotshoper.size()
									+ specialPro.size() + 4)).getId());
		}

	}

	/**
	 * Urltype 1 reads the slide url as a merchant id; any other value reads it as a product id.
	 * Both parse the url as a long.
	 */
	@Override
	public void viewpagerClickLinseener(int position) {
		if (slides.get(position).getUrltype() == 1) {
			jumpM(MerchantDetailActivity.class,
					Long.parseLong(slides.get(position).getUrl()));
		} else {
			jumpP(GoodsDetailActivity.class,
					Long.parseLong(slides.get(position).getUrl()));
		}

	}

	/**
	 * Sleeps two seconds in the background, then closes the refresh indicator and updates the time
	 * label on the main thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mPullScrollView.onPullDownRefreshComplete();

			setLastUpdateTime();

			super.onPostExecute(result);
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero returns an empty string; any other millisecond value is formatted with mDateFormat.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
// viewpager 监听事件
	private final class ViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * Lights the dot for the selected page and clears the rest. viewpageItem is kept in step
		 * so the next timer tick advances from the page the user chose.
		 */
		@Override
		public void onPageSelected(int position) {
			// 记录position防止错位的问题
			viewpageItem = position;
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.dot_on);
				if (i != position) {
					imageViews[i].setBackgroundResource(R.drawable.dot_off);
				}
			}
		}
	}
	
	/**
	 * Reads the installed version name, then starts the check thread; an exception from either
	 * step is only printed.
	 */
	private void initUpdataVersion() {
		try {
			// 获取本地版本号
			localVersion = AppUtils.getVersionName(context);
			checkVersionTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Walks parser events to the end of the document and takes the text of any version, url or
	 * description start tag, whatever its nesting. A later tag with the same name overwrites an
	 * earlier one, and the result is also stored in info.
	 */
	public UpdataInfo getUpdataInfo(InputStream inputStream) throws Exception {
		// 由android.util.Xml创建一个XmlPullParser实例
		XmlPullParser parser = Xml.newPullParser();
		// 设置输入流 并指明编码方式
		parser.setInput(inputStream, "utf-8");
		int type = parser.getEventType();
		info = new UpdataInfo();// 实体
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("version".equals(parser.getName())) {
					info.setVersion(parser.nextText());
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText());
				} else if ("description".equals(parser.getName())) {
					info.setDescription(parser.nextText());
				}
				break;
			}
			type = parser.next();
		}
		return info;
	}

	/**
	 * 
	 * 检查软件是否有更新版本
	 * 
	 */
	private void checkVersionTask() {
		// 启动子线程下载更新信息
		Thread downLoadThread = new Thread(mCheckVersionRunnable);
		downLoadThread.start();
	}

	/*
	 * 检测是否有更新 判断依据 local 1.1.1 remote 1.1.3
	 */
	private boolean whetherUpDate() {
		// Compares the dot-separated parts left to right as integers, and the first unequal part
		// decides. Local 1.2 against remote 1.2.1 counts the missing local part as 0, so it
		// returns true. Local 1.2.1 against remote 1.2 ends the loop equal and returns false, as
		// does a remote version with no dot after its first character.
		if (info.getVersion().indexOf(".") > 0) {
			String[] remoteParts = info.getVersion().split("\\.");
			String[] localParts = localVersion.split("\\.");
			for (int i = 0; i < remoteParts.length; i++) {
				// 本地版本位数较少时，缺的位按 0 比较
				int local = i < localParts.length ? Integer.parseInt(localParts[i]) : 0;
				int remote = Integer.parseInt(remoteParts[i]);
				if (local < remote) {
					return true;
				}
				// 本地版本在高位已更新，后面的位不再比较
				if (local > remote) {
					return false;
				}
			}
		}
		return false;
	}

	/*
	 * 弹出版本更新对话框
	 */
	protected void showUpdataDialog() {
		// The dialog cannot be cancelled, so the user must press a button: confirm downloads from
		// info's url and cancel just closes it.
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		builer.setTitle("版本升级");
		builer.setMessage("有新版本！");
		// 当点确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				try {
					download(info.getUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builer.setCancelable(false);
		AlertDialog dialog = builer.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/*
	 * 从服务器中下载APK
	 */
	private void download(String download) throws Exception {
		// From API 9 up, the url goes to DownloadService; below that, it opens in a view intent
		// for the system to handle.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Intent service = new Intent(context, DownloadService.class);
			service.putExtra("url", download);
			context.startService(service);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(download));
			startActivity(intent);
		}

	}
}
