/*
 * Shows one merchant's detail screen. On creation it reads the merchant id from the launching
 * intent, binds the views and posts that id to the merchant-detail endpoint. The JSON reply is
 * split into a merchant object, a product list and an image list, which fill the text fields and
 * description page, the product grid, and the image pager with its dot indicators. Tapping a grid
 * item opens the product detail screen with that product's id, and the map label opens a map
 * screen carrying the merchant object.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.MerchantDatailGridAdapter;
import com.telronex.hhyapp.Adapter.MerchantDatailViewPagerAdapter;
import com.telronex.hhyapp.CustomView.TypeGridView;
import com.telronex.hhyapp.Models.shop.Product;
import com.telronex.hhyapp.Models.shoper.Shoper;
import com.telronex.hhyapp.Models.shoper.ShoperImg;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情界面
 */
public class MerchantDetailActivity extends Activity {
	private TypeGridView grid;//商品列表
	private MerchantDatailGridAdapter gridAdapter;
	
	private static final int TIMER_BANNER_SCROLL = 0x0015;

	private ViewPager viewPager;// ad viewpager
	private List<View> listViewPager;// ad list
	private ImageView[] imageViews; // 小圆点
	private ViewGroup viewGroup;
	private MerchantDatailViewPagerAdapter adapter;
	/**
	 * Number of pager pages, at least 1: it equals the image count, or 1 when there are no images.
	 */
	private int viewpageCount;// viewpage 数量
	private long firstOnBackTime = 0;
	/**
	 * Updated by ViewPagerListener to the index of the page now shown.
	 */
	private int viewpageItem = 0;
	private Boolean one = true;
	private LinearLayout advert_load;
	private int index;
	
	private Context context;
	private ImageView indexshop_back;//back
	private TextView view_shopmap;//查看地图
	private TextView shopname;//商店名字
	private TextView phonenumber;//商店电话
	private TextView time;//商店营业时间
	private TextView money;//人均消费
	private TextView carParkingnum;//停车位
	private TextView remember2;//评分
	private WebView shoperKnow;//商家概述
	private TextView shoperAddress;//商户地址
	
	/**
	 * Sent to the server as "sId" and used as "pId" in the description page URL.
	 */
	private Long shoperId;//商户id
	
	private List<Product> products;//商品数据
	private List<ShoperImg> shopImgList;
	
	private Shoper shoper;//商户对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_detail);
		init();
	}
	
	protected void init() {
		context = this;
		// Falls back to 1001 when the intent carries no "shoperId" extra.
		shoperId = getIntent().getLongExtra("shoperId", 1001);
		
		viewGroup = (ViewGroup) findViewById(R.id.viewgroup);
		viewPager = (ViewPager) findViewById(R.id.hamepage_viewpager);
		advert_load = (LinearLayout) findViewById(R.id.advert_loader);
		
		indexshop_back = (ImageView) findViewById(R.id.indexshop_back);
		shopname = (TextView) findViewById(R.id.shopname);
		phonenumber = (TextView) findViewById(R.id.phonenumber);
		time = (TextView) findViewById(R.id.time);
		money = (TextView) findViewById(R.id.money);
		carParkingnum = (TextView) findViewById(R.id.carParkingnum);
		remember2 = (TextView) findViewById(R.id.remember2);
		
		indexshop_back.setOnClickListener(click);
		
		view_shopmap = (TextView) findViewById(R.id.view_shopmap);
		view_shopmap.setOnClickListener(click);
		
		grid = fv(R.id.merchant_detail_grid);
		shoperAddress = fv(R.id.shoperAddress);
		shoperKnow = fv(R.id.shoperKnow);
		grid.setOnItemClickListener(clickListener );
		// Both lists start empty and are replaced by the parsed reply in dataDisassembel.
		products = new ArrayList<Product>();
		shopImgList = new ArrayList<ShoperImg>();
		
		// The request is sent last because its callback writes into the views bound above.
		getMerchantData();
	}
	
	private void getMerchantData() {
		Map<String, String> map = new HashMap<String, String>();
		// The id is sent as a decimal string, e.g. 1001 becomes "1001".
		map.put("sId", ""+shoperId);
		
		// The listener hands the raw reply string to dataDisassembel; no error listener is given
		// here.
		VolleyUtils.loadPostStrSession(ConstantsUrl.MERCHANT_DATAIL_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				dataDisassembel(response);
			}
		}, context, map);
	}
	
	private void dataDisassembel(String response) {
		// If "shoper", "prolist" or "imglist" is missing, JSONException skips all three setters
		// below, so the screen keeps its layout defaults.
		try {
			shoper = JsonUtils.parseObject(new JSONObject(response).getString("shoper"), Shoper.class);
			products = JsonUtils.parseArray(new JSONObject(response).getString("prolist"), Product.class);
			shopImgList = JsonUtils.parseArray(new JSONObject(response).getString("imglist"), ShoperImg.class);
			setViewShoper();
			setproducts();
			setAdvert();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setproducts() {
		// A new adapter is built over the current products list on each call, so grid positions
		// match indexes in products.
		gridAdapter = new MerchantDatailGridAdapter(context, products);
		grid.setAdapter(gridAdapter);//为列表绑定数据
	}
	
	private void setViewShoper(){
		// With a null merchant, every field in this block keeps its layout default.
		if (shoper != null) {
			shopname.setText(shoper.getName());
			if(shoper.getShoperAddress() != null){
				shoperAddress.setText(shoper.getShoperAddress());
			}else{
				// Fallback address joins province, city and area names with no separator.
				shoperAddress.setText(shoper.getProvinceName()+shoper.getCityName()+shoper.getAreaName());
			}
			phonenumber.setText(shoper.getPhone());
			time.setText(shoper.getYingTime());
			
			if(shoper.getSell() != null && !shoper.getSell().equals("")){
				
				String moneyStr = "";
				String sellStr = shoper.getSell();
				// Only the lower bound of a range is shown, e.g. "50-100" gives money_label + "50"
				// + money_low_label. Hyphen, tilde and dash are checked in that order, and the
				// first one found wins.
				if(sellStr.contains("-") == true){
					moneyStr = context.getString(R.string.money_label) + sellStr.split("-")[0]+context.getString(R.string.money_low_label);
				}else if(sellStr.contains("~") == true){
					moneyStr = context.getString(R.string.money_label) + sellStr.split("~")[0]+context.getString(R.string.money_low_label);
				}else if(sellStr.contains("—") == true){
					moneyStr = context.getString(R.string.money_label) + sellStr.split("—")[0]+context.getString(R.string.money_low_label);
				}else{
					// With no separator, the whole value is shown between the two labels.
					moneyStr = context.getString(R.string.money_label) +sellStr + context.getString(R.string.money_low_label);
				}
				money.setText(moneyStr);
			}
			
			// The parking field is set only when a count is present, otherwise it keeps its layout
			// text.
			if(shoper.getParkNum() != null){
				carParkingnum.setText(shoper.getParkNum().toString());
			}
			
			remember2.setText(shoper.getPing());
			// The description page runs with JavaScript on.
			shoperKnow.getSettings().setJavaScriptEnabled(true); 
			shoperKnow.getSettings().setBlockNetworkImage(false);  //解决图片不显示
			// The long id goes through a string into an int, e.g. 1001 gives "?pId=1001"; an id
			// above Integer.MAX_VALUE makes parseInt throw NumberFormatException.
			shoperKnow.loadUrl(ConstantsUrl.MERCHANT_DETAIL_WEBVIEW_URL + "?pId="+ Integer.parseInt(shoperId+""));
		}
	}
	
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.indexshop_back:
				onBackPressed();
				break;
			case R.id.view_shopmap://查看地图
				Intent intent = new Intent(context, SearchShoperMapActivity.class);
				// Before the reply arrives, shoper is still null and the map screen receives a
				// null extra.
				intent.putExtra("shoper",shoper);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes products, the same list the grid adapter was built from.
			jumpP(GoodsDetailActivity.class,products.get(position).getId());
		}
	};
	/**
	 * Builds one pager page per merchant image, or a single page showing the default drawable when
	 * the list is null or empty. It then rebuilds the dot row with one dot per page, the first one
	 * on, and hands the pages plus shopImgList to the pager adapter.
	 */
	public void setAdvert() {
		int dataSize = 0;
		if (shopImgList != null) {
			dataSize = shopImgList.size();
		}

		// E.g. 3 images give 3 pages, while 0 images or a null list give 1 page.
		viewpageCount = dataSize > 0 ? dataSize : 1;
		listViewPager = new ArrayList<View>();

		for (int i = 0; i < viewpageCount; i++) {
			ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			if (null == shopImgList || shopImgList.size() < 1) {
				img.setImageResource(R.drawable.defaultimg);
			}
			listViewPager.add(img);
		}

		// Old dots are cleared so that a repeat call does not stack a second row.
		if (viewGroup.getChildCount() > 0) {
			viewGroup.removeAllViews();
		}
		imageViews = new ImageView[listViewPager.size()];
		for (int i = 0; i < listViewPager.size(); i++) {
			ImageView imageView = new ImageView(context);
			// The sizes are raw pixels: an 18x18 dot with 15 px of padding on the left and right.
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
		adapter = new MerchantDatailViewPagerAdapter(context, listViewPager, shopImgList);

		viewPager.setAdapter(adapter);
		adapter.refresh(listViewPager);
		viewPager.setOnPageChangeListener(new ViewPagerListener());
	}

	/**
	 * Keeps the dot row in step with the pager, since imageViews has one entry per page.
	 */
	private final class ViewPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Turns the selected page's dot on and every other dot off, e.g. selecting page 2 of 3
			// sets dot 2 on and dots 0 and 1 off.
			viewpageItem = position;
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.dot_on);
				if (i != position) {
					imageViews[i]
							.setBackgroundResource(R.drawable.dot_off);
				}
			}
		}
	}

	private void initTimer() {
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
			}
		}, 3000, 3000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The back key is consumed on ACTION_DOWN and returns true, while every other key goes to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			onBackPressed();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;

	}
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	/**
	 * Casts the found view to whatever type the caller assigns it to, so a mismatched id throws
	 * ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T fv(int resid) {
		return (T) findViewById(resid);
	}
	/**
	 * Opens the target screen with the product id under the "productId" extra; context here is
	 * this activity.
	 */
	private void jumpP(Class targetClass,Long productId){
		Intent intent = new Intent(context, targetClass);
		intent.putExtra("productId",productId);
		context.startActivity(intent);
	}
}
