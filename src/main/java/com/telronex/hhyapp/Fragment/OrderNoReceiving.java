/*
 * Lists the orders the server returns for state 20, with null passed for both button labels, and
 * the item buttons only show a toast. It loads lazily the first time the page is visible with no
 * orders, then builds a new adapter from each reply.
 */
package com.telronex.hhyapp.Fragment;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.OrderNoPayAdapter;
import com.telronex.hhyapp.Models.shop.Orders;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.L;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;
import com.telronex.hhyapp.listener.OrderItemListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNoReceiving extends OrderCommonFragment implements OrderItemListener{
	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible) {
			L.i("可见");
			// The null check lets the first visit fetch before any list exists; once orders are
			// held, a revisit does not fetch again.
			if(orderList == null || orderList.size() <=0){
				getOrderlistData();
			}
		} else {
			L.i("不可见");
		}
	}
	
	/**
	 * 数据请求
	 */
	private void getOrderlistData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("rows", "10");
		map.put("state", "20");
		
		VolleyUtils.loadPostStrLogin(ConstantsUrl.ORDER_LIST_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					orderList = JsonUtils.parseArray(
							new JSONObject(response).getString("rows"), Orders.class);
					setAmount();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, getActivity(), map);
	}
	
	private void setAmount() {
		// A fresh adapter is made on every reply and replaces the previous one, instead of the old
		// one being updated.
		adapter = new OrderNoPayAdapter(order_list, this, context, orderList, 
				R.layout.order_item_bottom, null, null);
		order_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		expansion();
	}
	@SuppressWarnings("unchecked")
	private <T extends View> T fv(View view,int id){
		return (T) view.findViewById(id);
	}

	@Override
	public void rightOne(int position) {
		// Only a toast; no request is sent from this list.
		T.show(getActivity(), "付款", Toast.LENGTH_LONG);
	}

	@Override
	public void rightTwo(int position) {
		T.show(getActivity(), "取消", Toast.LENGTH_LONG);
	}
}
