/*
 * Lists the cart items that OrderActivity passes under the "data" extra, using GoodsListAdapter on
 * a ListView. A back image closes the screen. A missing or empty list leaves the ListView without
 * an adapter.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.telronex.hhyapp.Adapter.GoodsListAdapter;
import com.telronex.hhyapp.Models.Shopcart;
import com.telronex.hhyapp.R;

import java.util.List;

public class OrderGoodsListActivity extends Activity{
	
	private Context context;
	private List<Shopcart> listData;
	private ListView lv;
	private ImageView commodity_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate but before setContentView, which is the latest point a
		// window feature can be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_goods_list);
		initView();
	}
	
	private void initView() {
		context = OrderGoodsListActivity.this;
		lv = (ListView) findViewById(R.id.cLityView);
		commodity_back = (ImageView) findViewById(R.id.commodity_back);
		commodity_back.setOnClickListener(clickListener);
		initgerData();
	}

	private void initgerData() {
		// An unchecked cast of the serialized extra; it yields null when the intent carries no
		// "data" extra.
		listData = (List<Shopcart>) getIntent().getSerializableExtra("data");
		
		// A missing or empty list only shows a toast and the list gets no adapter.
		if (listData == null || listData.size() <= 0) {
			Toast.makeText(context, "获取商品失败", Toast.LENGTH_LONG).show();
		}else {
			GoodsListAdapter adapter = new GoodsListAdapter(listData, context);
			lv.setAdapter(adapter);
		}
	}
	
	/**
	 * Only the back image is registered, so every other id falls through to the empty default.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commodity_back:
				finish();
				break;

			default:
				break;
			}
		}
	};
}
