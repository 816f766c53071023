/*
 * Shows a paged product list for the category passed in the intent's "typeId" extra, and lets the
 * user narrow it by area, subcategory and sort order through a drop-down panel. Product pages are
 * posted to GOODS_LIST_URL, and dataDisassembel parses each response's "rows", appends them to
 * dataList and rebuilds the list adapter. The three panel headers share one right-hand list, and
 * the adapterRight.type set by upData (0 area, 1 category, 2 sort) decides which click handler
 * runs. Only the category header also uses the left list of parent types. Picking a filter row
 * stores areaId, mTypeId or sidx and reloads from page 1 through getScreeningData, while scrolling
 * to the end loads later pages.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.telronex.hhyapp.Adapter.GoodsListPageAdapter;
import com.telronex.hhyapp.Adapter.ScreeningLeftAdapter;
import com.telronex.hhyapp.Adapter.ScreeningRightAdapter;
import com.telronex.hhyapp.Fragment.HomeFragment;
import com.telronex.hhyapp.Models.shop.Product;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.L;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListPageActivity extends Activity {
	private ListView merChantListView;
	private Context context;
	private ImageView fistBack;
	private List<Product> dataList;
	private GoodsListPageAdapter adapter;
	private TextView address_screening,screening_but1,screening_but2;// 筛选的条件
	private ListView screening_lv1, screening_lv2;
	private LinearLayout screeningOne, screeningTow,screening_ll1,screening_ll2;
	private ScreeningLeftAdapter adapterLeft;
	private ScreeningRightAdapter adapterRight;
	private Drawable img1, img2;
	private ImageView screening;
	private List<Map<String, Object>> list1;
	/**
	 * Is -1 when the extra is missing. It is also sent as "pid" when the category tree is fetched.
	 */
	private long typeId;// 上页传过来的参数
	private JSONArray dataScreeningOne,dataScreeningTwo;
	public static final String ACTIVITY_TAG = null;
	/**
	 * An empty string means no filter on that field. Both are replaced with "" when null before
	 * each request.
	 */
	private String areaId,mTypeId;// 区域Id
	/**
	 * The sort field sent as "sidx". ItemClickListenerThree sets it to "", "sell", "auditDate" or
	 * "buyNum".
	 */
	private String sidx;
	int first;
	public static int listVIewHeight = 0;
	private long firstOnBackTime = 0;
	private int pageSize = 10;// 每页数据的条数
	int lastItem = 0;
	/**
	 * Cleared when a scroll-triggered page request starts and set again once a response is parsed,
	 * so idle scroll events don't start another request while one is pending.
	 */
	private boolean isScroll = true;
	private boolean isScreeningOpen = false;
	private int screeningListenerId;// 当前打开的筛选项ID（地区、分类、排序）
	/**
	 * Row count before a page load. dataDisassembel scrolls to it and then resets it to 0, so a
	 * filter reload starts at the top.
	 */
	private int mPosition = 0;
	private ListScrollListener scrollListener = new ListScrollListener();
	/**
	 * Each label's index matches the case in ItemClickListenerThree that sets sidx for it.
	 */
	private String[] dataScreeningThree = new String[] { "默认排序", "最低消费",
			"上架时间", "消费次数" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list_page);
		initView();
	}

	/**
	 * 初始化所有的控件
	 * 
	 */
	protected void initView() {
		context = GoodsListPageActivity.this;
		list1 = new ArrayList<Map<String, Object>>();
		merChantListView = (ListView) findViewById(R.id.merChantListView);
		merChantListView.setOnScrollListener(scrollListener);
		fistBack = (ImageView) findViewById(R.id.goBackGoods);
		fistBack.setOnClickListener(onClickListener);
		dataList = new ArrayList<Product>();
		merChantListView.setOnItemClickListener(itemClickListener);
		address_screening = (TextView) findViewById(R.id.address_screening);
		screening_but1 = (TextView) findViewById(R.id.screening_but1);
		screening_but2 = (TextView) findViewById(R.id.screening_but2);
		
		// The static city name from HomeFragment is shown here and is also the "cname" sent when
		// areas are fetched.
		address_screening.setText(HomeFragment.cityName);
		screening_but1.setText("分类");
		screening_but2.setText("排序");
		address_screening.setOnClickListener(onClickListener);
		screening_but1.setOnClickListener(onClickListener);
		screening_but2.setOnClickListener(onClickListener);
		screeningTow = (LinearLayout) findViewById(R.id.screening_bg);
		screeningOne = (LinearLayout) findViewById(R.id.screening_one);
		screeningTow.setOnClickListener(onClickListener);
		screening_lv1 = (ListView) findViewById(R.id.screening_mlv1);
		screening_lv2 = (ListView) findViewById(R.id.screening_mlv2);
		adapterLeft = new ScreeningLeftAdapter(context, R.layout.screening_item);
		adapterRight = new ScreeningRightAdapter(context,
				R.layout.screening_item);
		screening_ll1 = fv(R.id.screening_mll1);
		screening_ll2 = fv(R.id.screening_mll2);
		Intent intent = getIntent(); // 获取上一个页面传递过来的数据
		typeId = intent.getLongExtra("typeId", -1);
		// With no typeId extra, neither the first page nor the area data is requested.
		if (typeId != -1) {
			// Seeding mTypeId makes scroll paging use the passed category before any filter is
			// picked.
			mTypeId = typeId + "";// 筛选前按上页的分类
			getMerchantInfo(1, pageSize, typeId + "");
			getDataScreeningOne();
		}
		screening_lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept so that reopening the category panel restores this parent's children (see
				// upData).
				pos=position;
				setRightListView(position);
			}
		});
		screening_lv2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The type is set by upData for whichever header opened the panel.
				switch (adapterRight.type) {
				case 0:
					ItemClickListenerOne(position);
					break;
				case 1:
					ItemClickListenerTwo(position);
					break;
				case 2:
					ItemClickListenerThree(position);
					break;
				default:
					break;
				}
			}
		});

	}

	private void ItemClickListenerOne(int position) {
		// Row 0 clears the area filter. Row n shows dataScreeningOne entry n-1 (see
		// ScreeningRightAdapter), so that entry is the one picked.
		if (position==0) {
			address_screening.setText("全部");
			// An empty areaId sends the request with no area filter.
			areaId ="";
			getScreeningData();
			return;
		}
		try {
			// Each entry needs "title" and "id". A missing key throws JSONException, which is only
			// printed, and then no reload is sent.
			T.show(context, ((JSONObject)dataScreeningOne.get(position-1)).get("title").toString(),Toast.LENGTH_LONG);
			address_screening.setText(((JSONObject)dataScreeningOne.get(position-1)).get("title").toString());
			areaId =((JSONObject)dataScreeningOne.get(position-1)).get("id").toString();
			getScreeningData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void ItemClickListenerTwo(int position) {
		// The children of the selected parent, as set by setRightListView.
		JSONArray arr=adapterRight.array;
		// Row 0 picks the parent itself, using the id and title at adapterLeft.pos in the left
		// list. The reload runs even if that lookup fails.
		if (position==0) {
			try {
				mTypeId =((JSONObject) adapterLeft.list.get(adapterLeft.pos)).getString("id");
				screening_but1.setText(((JSONObject) adapterLeft.list.get(adapterLeft.pos)).getString("title"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			getScreeningData();
			return;
		}
		try {
			// Row n maps to child n-1. For example, row 2 reads arr[1].
			T.show(context, ((JSONObject)arr.get(position-1)).getString("title"),Toast.LENGTH_LONG);
			screening_but1.setText(((JSONObject)arr.get(position-1)).getString("title"));
			mTypeId =((JSONObject)arr.get(position-1)).getString("id");
			getScreeningData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void ItemClickListenerThree(int position) {
		// Sort rows have no leading "all" row, so the position indexes the labels directly. For
		// example, position 2 shows "上架时间" and sets sidx to "auditDate".
		screening_but2.setText(dataScreeningThree[position]);
		switch (position) {
		case 0:
			sidx = "";
			break;
		case 1:
			sidx = "sell";
			break;
		case 2:
			sidx = "auditDate";
			break;
		case 3:
			sidx = "buyNum";
			break;

		default:
			break;
		}
		getScreeningData();
	}

	/**
	 * 刷新数据
	 */
	private void getScreeningData() {
		// Hides the panel and resets the header colours before the request goes out.
		closeS();
		Map<String,String> map=DataCiteUtils.mMap();
		if (areaId==null) {
			areaId="";
		}
		if (mTypeId==null) {
			mTypeId="";
		}
		if (sidx==null) {
			sidx="";
		}
		// A filter change restarts paging from page 1 with pageSize rows and replaces the list
		// contents; later pages follow this filter.
		scrollListener.nextpage = 1;
		map.put("page", "1");
		map.put("rows", pageSize + "");
		map.put("typeId", mTypeId);
		map.put("sidx", sidx);//排序字段（buyNum：消费次数；sell：最低消费；auditDate：上架时间；）
		map.put("sord", "asc");
		map.put("areaId",areaId);
		VolleyUtils.loadPostStr(ConstantsUrl.GOODS_LIST_URL,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Clearing first makes a filter response replace the rows instead of
						// appending to them.
						dataList.clear();
						dataDisassembel(response);
					}
				}, context,map);
	}
	
	
private int pos=0;
	
	// 返回按钮和筛选项的点击事件
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.goBackGoods:
				// While the panel is open, the back arrow only closes it.
				if (isScreeningOpen) {
					closeS();
				} else {
					onBackPressed();
				}
				break;
			case R.id.address_screening:
				toggleScreening(R.id.address_screening);
				break;
			case R.id.screening_but1:
				toggleScreening(R.id.screening_but1);
				break;
			case R.id.screening_but2:
				toggleScreening(R.id.screening_but2);
				break;
			// A tap on the dimmed background outside the panel closes it.
			case R.id.screening_bg:
				closeS();
				break;
			default:
				break;
			}
		}
	};

	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 产品详细
			Intent intent = new Intent(context, GoodsDetailActivity.class);
			// The position indexes dataList directly, because the adapter is always built from
			// dataList.
			Long productId =dataList.get(position).getId();
			intent.putExtra("productId", productId);
			startActivity(intent);

		}
	};

	/**
	 * 获取网络中数据
	 * 
	 */
	private void getMerchantInfo(Integer pageStart, Integer pageSize,
			String typeId) {
		Map<String,String> map=new HashMap<String,String>();
		if (areaId==null) {
			areaId="";
		}
		if (mTypeId==null) {
			mTypeId="";
		}
		if (sidx==null) {
			sidx="";
		}
		// The string "-1" is sent as "", meaning no category.
		if (typeId.equals("-1")) {
			typeId="";
		}
		// Pages are numbered from 1.
		map.put("page", pageStart.toString());
		map.put("rows", pageSize.toString());
		map.put("sidx", sidx);
		map.put("sord", "asc");
		map.put("areaId", areaId);
		map.put("typeId", typeId);
		VolleyUtils.loadPostStrSession(ConstantsUrl.GOODS_LIST_URL,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						L.i(response);
						// Unlike getScreeningData, this does not clear dataList, so each later
						// page is appended.
						dataDisassembel(response);
					}
				}, context,map);
	}

	private void dataDisassembel(String data) {
		try {
			List<Product> list = new ArrayList<Product>();
			JSONObject object = new JSONObject(data);
			// The response must be a JSON object whose "rows" holds the product array. On a
			// JSONException none of the lines below run, so isScroll stays false.
			list = JsonUtils.parseArray(object.getString("rows"), Product.class);
			dataList.addAll(list);
			// The adapter is rebuilt each time, which resets the scroll position, so setSelection
			// restores it.
			adapter = new GoodsListPageAdapter(context, dataList);
			merChantListView.setAdapter(adapter);
			isScroll = true;
			// For example, with 10 rows shown, page 2 arrives with mPosition 10 and the list jumps
			// to row 10, the first new row.
			merChantListView.setSelection(mPosition);
			mPosition = 0;
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	// onBackPressed返回事件监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed on key-down and routed to onBackPressed. Other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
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
	 * 判断筛选项的状态 id：被点击筛选项的ID
	 * 
	 * @param id
	 */
	private void toggleScreening(int id) {
		// Highlighting happens before the open/close decision. closeS then resets all the headers.
		setTextColos(id);// 高亮被点击的筛选项
		if (isScreeningOpen) {
			// Tapping the open header again closes the panel, while tapping a different header
			// switches the contents without closing.
			if (screeningListenerId == id) {
				closeS();
			} else {
				upData(id);
			}
		} else {
			openS(id);
		}

	}

	/**
	 * 打开筛选框 id：被点击筛选项的ID
	 * 
	 */
	private void openS(int id) {
		screeningOne.setVisibility(View.VISIBLE);
		screeningTow.setVisibility(View.VISIBLE);
		// Alpha 200 of 255 dims the list behind the panel.
		screeningTow.getBackground().setAlpha(200);
		isScreeningOpen = true;
		upData(id);
	}

	/**
	 * 关闭筛选框
	 * 
	 */
	private void closeS() {
		screeningOne.setVisibility(View.GONE);
		screeningTow.setVisibility(View.GONE);
		initTextColos();
		isScreeningOpen = false;
	}

	/**
	 * 刷新数据 id : 点击按钮的ID
	 * 
	 * @param id
	 */
	private void upData(int id) {
		screeningListenerId = id;
		Map<String, String> map = new HashMap<String, String>();
		switch (id) {
		case R.id.address_screening:
			setllSize(260);
			// The left column is hidden for area and sort. Only the category header uses two
			// columns.
			screening_ll1.setVisibility(View.GONE);
			adapterRight.type = 0;
			// Area data is fetched once and then reused from dataScreeningOne.
			if (dataScreeningOne==null) {
				getDataScreeningOne();
			} else {
				adapterRight.array=dataScreeningOne;
				adapterRight.notifyDataSetChanged();
			}
			break;
		case R.id.screening_but1:
			setllSize(260);
			screening_ll1.setVisibility(View.VISIBLE);
			adapterRight.type = 1;
			if (dataScreeningTwo==null) {
				getDataScreeningTwo();
			}else{
				// Rebuilds the right list for the parent last tapped in the left list.
				setRightListView(pos);
			}
			break;
		case R.id.screening_but2:
			setllSize(LayoutParams.WRAP_CONTENT);
			screening_ll1.setVisibility(View.GONE);
			adapterRight.type = 2;
			// The sort options are fixed labels, so no request is needed.
			adapterRight.listThree = dataScreeningThree;
			screening_lv2.setAdapter(adapterRight);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 获取地址数据
	 */
	private void getDataScreeningOne() {
		VolleyUtils.loadPostStr(ConstantsUrl.MERCHANT_SCREENING_ONE_URL,
				new Listener<String>() {
					@Override
					public void onResponse(String respense) {
						try {
							// The "result" field holds the area array. Setting the adapter is what
							// makes it visible.
							dataScreeningOne=new JSONArray(new JSONObject(respense).get("result")
									.toString());
							adapterRight.array=dataScreeningOne;
							screening_lv2.setAdapter(adapterRight);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, context,DataCiteUtils.mMap("cname", HomeFragment.cityName));
	}
	
	/**
	 * 获取分类数据
	 */
	private void getDataScreeningTwo() {
		VolleyUtils.loadPostStr(ConstantsUrl.MERCHANT_SCREENING_TWO_URL,
				new Listener<String>() {
					@Override
					public void onResponse(String respense) {
						L.i(respense);
						try {
							// "types" holds the parent categories, each with its own "types" child
							// array that getDataRight reads.
							dataScreeningTwo=new JSONArray(new JSONObject(respense).get("types")
									.toString());
							adapterLeft.list=dataScreeningTwo;
							screening_lv1.setAdapter(adapterLeft);
							// The first parent is shown by default.
							setRightListView(0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, context,DataCiteUtils.mMap("pid", typeId + ""));
	}

	/**
	 * 设置筛选框的高度（固定为260dp）
	 */
	private void setllSize(int llSize) {
		screeningOne.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				dip2px(context, 260)));
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 260dp at density
		// 1.33 gives 345.8 + 0.5 = 346.3, so 346 px rather than 345.
		return (int) (dpValue * scale + 0.5f);
	}

	private void setRightListView(int pos) {
		// Stores the selection in the left adapter, which ItemClickListenerTwo reads for row 0.
		adapterLeft.pos=pos;
		adapterLeft.notifyDataSetChanged();
		adapterRight.array=getDataRight(pos);
		screening_lv2.setAdapter(adapterRight);
	}
	private JSONArray getDataRight(int pos) {
		JSONArray jsonArray;
		try {
			// Reads the children under the parent's "types". If that lookup fails, the whole
			// parent array is shown instead.
			jsonArray=((JSONObject) dataScreeningTwo.get(pos)).getJSONArray("types");
		} catch (JSONException e) {
			e.printStackTrace();
			jsonArray=dataScreeningTwo;
		}
		return jsonArray;
		
	}
	/**
	 * 设置文本的颜色
	 * 
	 * @param id
	 */
	private void setTextColos(int id) {
		// All three headers are reset first, so only the clicked one ends up highlighted with
		// img2.
		initTextColos();
		switch (id) {
		case R.id.address_screening:
			address_screening.setTextColor(getResources().getColor(
					R.color.light_blue_title));
			address_screening.setCompoundDrawables(null, null, img2, null);
			break;
		case R.id.screening_but1:
			screening_but1.setTextColor(getResources().getColor(
					R.color.light_blue_title));
			screening_but1.setCompoundDrawables(null, null, img2, null);
			break;
		case R.id.screening_but2:
			screening_but2.setTextColor(getResources().getColor(
					R.color.light_blue_title));
			screening_but2.setCompoundDrawables(null, null, img2, null);
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化文本的颜色
	 * 
	 */
	private void initTextColos() {
		// setCompoundDrawables draws nothing without bounds, so each drawable is given its minimum
		// size.
		img1 = getResources().getDrawable(R.drawable.screening1);
		img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumHeight());

		img2 = getResources().getDrawable(R.drawable.screening2);
		img2.setBounds(0, 0, img2.getMinimumWidth(), img2.getMinimumHeight());
		address_screening.setCompoundDrawables(null, null, img1, null);
		screening_but1.setCompoundDrawables(null, null, img1, null);
		screening_but2.setCompoundDrawables(null, null, img1, null);
		address_screening.setTextColor(getResources().getColor(R.color.black));
		screening_but1.setTextColor(getResources().getColor(R.color.black));
		screening_but2.setTextColor(getResources().getColor(R.color.black));
	}
	
	private void setTypeText(){
		screening_but1.setText("");
	}

	private void jump(Class<?> t) {
		Intent intent = new Intent(context, t);
		context.startActivity(intent);
	}
	
	@SuppressWarnings("unchecked")
	private <T extends View> T fv(int id) {
		return (T) findViewById(id);
	}

	/**
	 * listView监听内部类
	 * 
	 */
	class ListScrollListener implements OnScrollListener {

		/**
		 * The last requested page. getScreeningData resets it to 1 when a filter changes.
		 */
		int nextpage = 1;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				// 满足两个条件执行语句
				if (merChantListView.getLastVisiblePosition() + 1 >= merChantListView
						.getCount()
						&& merChantListView.getCount() + 1 >= pageSize) {
					if (isScroll) {

						isScroll = false;
						// Records the current row count so the list can jump to the first new row
						// once the page arrives.
						mPosition = merChantListView.getCount();
						nextpage++;
						// Passes mTypeId so later pages keep the current category filter.
						getMerchantInfo(nextpage, pageSize, mTypeId);
					}
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	}

}
