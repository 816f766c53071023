/*
 * Shows one product's detail: an image pager with dot indicators, title and prices, and a web view
 * with the product's page, plus bottom buttons for favorites, the cart and returning to the main
 * screen. onCreate reads the product id from the Intent, and init binds the views and then posts
 * the id to the detail endpoint. The response is parsed in dataDisassembel, which fills product,
 * productImgList and totalNum before setAdvert builds the pager and setProduct fills the texts.
 * Favorites and cart need MemberLoginChangedManager.member to be set, otherwise LoginActivity
 * opens; both post productId and report the server's result field in a toast.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.GoodsDatailViewPagerAdapter;
import com.telronex.hhyapp.Models.shop.Product;
import com.telronex.hhyapp.Models.shop.ProductImg;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;
import com.telronex.hhyapp.listener.LoginResponseListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends Activity {

	private TextView goods_bottom_Favorites, goods_bottom_middle, goods_bottom_right,homepage_city_name,title;
	private TextView productdes, price, marketPrice, money, carParkingnum, productcallbacknum, membername, companyname,
			des, time,threeDes;
	private ImageView indexshop_back, companyLogo, index_newshop_left_1, index_newshop_right_1, index_newshop_left_2,
			index_newshop_right_2;
	private WebView aderviseDes;
	private ViewPager viewPager;
	private TabHost tabhost;
	private Context context;

	private List<Bitmap> maps;
	private long firstOnBackTime = 0l;
	private Integer totalNum = 0;
	private Bitmap companyLoGoPhoto;
	private long productId;
	private String html, html2;
	private Product product;
	private List<ProductImg> productImgList;
	private List<View> listViewPager;
	private ViewGroup viewGroup;
	private ImageView[] imageViews;
	private GoodsDatailViewPagerAdapter adapter;
	/**
	 * viewpageCount is the number of pager pages and viewpageItem the last selected page;
	 * setAdvert sets the first, the page listener the second.
	 */
	private int viewpageCount ,viewpageItem =0;
	private Boolean one = true;
	private LinearLayout advert_load;
    private final static int TIMER_BANNER_SCROLL = 0x15;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail);
		// Falls back to id 1 when the caller passes no productId extra.
		productId = getIntent().getLongExtra("productId", 1l);
		init();
		
		
	}

	protected void init() {
		context = this;
		viewGroup = (ViewGroup) findViewById(R.id.viewgroup);
		viewPager = (ViewPager) findViewById(R.id.hamepage_viewpager);
		advert_load = (LinearLayout) findViewById(R.id.advert_loader);
		goods_bottom_right = (TextView) findViewById(R.id.goods_bottom_right);
		goods_bottom_middle = (TextView) findViewById(R.id.goods_bottom_middle);
		goods_bottom_Favorites = (TextView) findViewById(R.id.goods_bottom_Favorites);
		goods_bottom_Favorites.setOnClickListener(click);
		goods_bottom_middle.setOnClickListener(click);
		goods_bottom_right.setOnClickListener(click);
		productdes = (TextView) findViewById(R.id.productdes);
		price = (TextView) findViewById(R.id.price);

		marketPrice = (TextView) findViewById(R.id.marketPrice);
		marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		money = (TextView) findViewById(R.id.money);
		carParkingnum = (TextView) findViewById(R.id.carParkingnum);

		productcallbacknum = (TextView) findViewById(R.id.productcallbacknum);

		aderviseDes = (WebView) findViewById(R.id.aderviseDes);
		companyLogo = (ImageView) findViewById(R.id.companyLogo);
	
		companyLogo.setOnClickListener(click);
		indexshop_back = (ImageView) findViewById(R.id.indexshop_back);
		indexshop_back.setOnClickListener(click);

		// The request is sent last, after every view and listener is bound, because its callback
		// writes into these views.
		getData();

	}

	private void getData() {
		Map<String, String> pram = new HashMap<String, String>();
		pram.put("pId", productId + "");
		VolleyUtils.loadPostStrSession(ConstantsUrl.GOODS_DATAIL_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dataDisassembel(response);
			}
		}, context, pram);
	}

	private void dataDisassembel(String response) {
		try {
			// Any JSONException skips both setAdvert and setProduct; a missing pronum throws after
			// product and productImgList are already assigned, so nothing is drawn even though the
			// product parsed.
			product = JsonUtils.parseObject(new JSONObject(response).getString("product"), Product.class);
			productImgList = JsonUtils.parseArray(new JSONObject(response).getString("imglist"), ProductImg.class);
			
			totalNum = new JSONObject(response).getInt("pronum");
			setAdvert();
			setProduct();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setProduct() {
		if (product != null) {
			if (!(product.getTitle() == null) && !product.getTitle().equals(""))
				productdes.setText(product.getTitle());
			else
				productdes.setText(product.getTitle());
			productdes.setText(product.getTitle());
			price.setText(new StringBuilder().append(context.getString(R.string.view_productprice_text))
					.append(context.getString(R.string.money_label)).append(product.getPrice().toString()).toString());
			marketPrice.setText(new StringBuilder().append(context.getString(R.string.money_label))
					.append(product.getPriceShi().toString()).toString());
			aderviseDes.getSettings().setJavaScriptEnabled(true);// 允许javascript代码执行
			aderviseDes.getSettings().setBlockNetworkImage(false);
			// The web page is addressed by the same id passed through Integer.parseInt, so the id
			// must fit in an int or a NumberFormatException is thrown here.
			aderviseDes.loadUrl(new StringBuilder().append(ConstantsUrl.GOODS_DETAIL_WEBVIEW_URL).append("?pId=")
					.append(Integer.parseInt(productId + "")).toString());
			String lowprice = "";

			carParkingnum.setText(lowprice);
			carParkingnum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	public void setAdvert() {
		// With no images the pager and dots are left as they were.
		if (!(productImgList == null || productImgList.size() < 1)) {
			int len = 0;
			if (productImgList != null && productImgList.size() > 0) {
				len = productImgList.size();
			}
			viewpageCount = len;
			// Old dots are removed so that repeated calls do not stack indicators.
			if (viewGroup.getChildCount() > 0) {
				viewGroup.removeAllViews();
			}
			listViewPager = new ArrayList<View>();
			for (int i = 0; i < len; i++) {
				ImageView imageview = new ImageView(context);
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				listViewPager.add(imageview);

			}
			// One dot per page, with only the first starting as dot_on to match the pager's
			// initial page.
			imageViews = new ImageView[listViewPager.size()];
			for (int i = 0; i < listViewPager.size(); i++) {
				// ImageView的容器
				ImageView imageView = new ImageView(context);
				// 设置各个ImageView的间隔
				imageView.setPadding(15, 0, 15, 0);
				// 设置ImageView的宽高
				imageView.setLayoutParams(new ViewGroup.LayoutParams(18, 18));
				// 给小圆点添加数据
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setBackgroundResource(R.drawable.dot_on);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.dot_off);
				}
				viewGroup.addView(imageViews[i]);

			}
			// The adapter receives the empty page views together with the image records, one page
			// per record.
			adapter = new GoodsDatailViewPagerAdapter(context, listViewPager, productImgList);
			viewPager.setAdapter(adapter);
			// 刷新轮播广告
			adapter.refresh(listViewPager);

			viewPager.setOnPageChangeListener(new ViewPagerListener());
		

		}

	}
	private void initTimer(){
		Timer timer = new Timer();
		TimerTask imageScrolltask = new TimerTask() {
			
			@Override
			public void run() {
			}
		};
		timer.scheduleAtFixedRate(imageScrolltask, 3000, 3000);
	}
	private final class ViewPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		// 在滑动的过程中不断调用
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Records the page, then marks only the selected dot on; with three pages and position
			// 1, dot 1 becomes dot_on and dots 0 and 2 become dot_off.
			viewpageItem = position;
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.dot_on);
				if (i != position)
					imageViews[i].setBackgroundResource(R.drawable.dot_off);

			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.indexshop_back :
					onBackPressed();
					break;
				case R.id.goods_bottom_Favorites :
					// A null member means no one is logged in; the user is sent to login instead,
					// and the action is not repeated afterwards, so it must be tapped again.
					if (MemberLoginChangedManager.member != null) {
						addFavorites();
					} else {
						jump(LoginActivity.class);
					}
					break;
				case R.id.goods_bottom_middle :
					// Returns to the main screen's tab at position 2, reusing an existing
					// MainFrameActivity through CLEAR_TOP and SINGLE_TOP, and closes this screen.
					Intent intent = new Intent(context, MainFrameActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("position", 2);
					startActivity(intent);
					finish();
					break;
				case R.id.goods_bottom_right :
					if (MemberLoginChangedManager.member != null) {
						addToCart();
					} else {
						jump(LoginActivity.class);
					}
					break;
				default :
					break;
			}
		}
	};

	private void addToCart() {
		Map<String, String> pram = new HashMap<String, String>();
		// The id this screen was opened with, so a tap before the detail arrives adds it too.
		pram.put("pId", productId + "");
		VolleyUtils.loadPostStrLogin(ConstantsUrl.ADD_CAR_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				succeedAdd(response);
			}
		}, context, pram);
	}
	private void addFavorites() {
		Map<String, String> pram = new HashMap<String, String>();
		pram.put("pid", productId + "");
		VolleyUtils.loadPostStrLogin(ConstantsUrl.MEMBER_ADDFAVORITES_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// result arrives as a string and is parsed to an int; -1 means not logged in
					// or timed out, 1 means added, and other values are ignored without a message.
					int result = Integer.parseInt(new JSONObject(response).getString("result"));
					switch (result) {
						case -1 :
							T.show(GoodsDetailActivity.this, "未登录或登录超时", Toast.LENGTH_LONG);
							// On -1 an automatic login is tried and, if it succeeds, the same
							// request is sent again; a failed login ends the attempt with only the
							// toast shown.
							MemberLoginChangedManager.MemberAutologin(GoodsDetailActivity.this.context, new LoginResponseListener() {
								
								@Override
								public void LoginSuccessful() {
									addFavorites();
								}
								
								@Override
								public void LoginFailed() {
								}
							});
							break;
						case 1:
							T.show(GoodsDetailActivity.this, "收藏成功", Toast.LENGTH_LONG);
							break;
						default :
							break;
					}
				} catch (NumberFormatException e) {
					
					e.printStackTrace();
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		}, context, pram);
	}

	private void succeedAdd(String response) {
		try {
			// Only result 1 counts as success, and it also notifies the cart listener so cart
			// views refresh; any other number shows the failure toast, while an unparsable
			// response only prints a stack trace.
			int result = Integer.parseInt(new JSONObject(response).getString("result"));
			if (result == 1) {
				T.show(context, "添加成功", Toast.LENGTH_LONG);
				MemberLoginChangedManager.getCartListener().updata();
			} else {
				T.show(context, "添加失败", Toast.LENGTH_LONG);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key on ACTION_DOWN goes through onBackPressed and is consumed; other keys take
		// the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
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
	 * Static helper turning HTML into styled text; each img source is fetched synchronously
	 * through URL.getContent on the calling thread, and any failure returns null for that image.
	 */
	public static Spanned getSpannedFromHtml(String strHtml) {
		return Html.fromHtml(strHtml, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable d = null;
				try {
					URL url = new URL(source);
					InputStream is = (InputStream) url.getContent();
					d = Drawable.createFromStream(is, "src");
					is.close();
					// Bounds are set to the image's intrinsic size so the drawable has a size to
					// be laid out with.
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				} catch (Exception e) {
					return null;
				}

				return d;
			}

		}, null);
	}

	private void jump(Class <?> tClass) {
		Intent intent = new Intent(context, tClass);
		// Marks the launch with succeedJumpType 1 for the opened activity to read.
		intent.putExtra("succeedJumpType", 1);
		context.startActivity(intent);
		
	}

}
