/*
 * Lists the orders the server returns for state 10, using the order_item_bottom1 item layout and
 * no button labels. Loading is lazy and runs only while the page is visible and holds no orders;
 * each reply replaces orderList and rebuilds the adapter.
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

public class OrderNoSend extends OrderCommonFragment implements OrderItemListener{
	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible) {
			L.i("可见");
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
		// This value alone picks which orders the shared ORDER_LIST_URL returns here, as against 0
		// and 20 in the sibling fragments.
		map.put("state", "10");
		
		VolleyUtils.loadPostStrLogin(ConstantsUrl.ORDER_LIST_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					orderList = JsonUtils.parseArray(
							new JSONObject(response).getString("rows"), Orders.class);
					setAmount();
				} catch (JSONException e) {
					// On a parse failure orderList is not reassigned and no adapter is built.
					e.printStackTrace();
				}
			}
		}, getActivity(), map);
	}
	
	private void setAmount() {
		adapter = new OrderNoPayAdapter(order_list, this, context, orderList, 
				R.layout.order_item_bottom1, null, null);
		order_list.setAdapter(adapter);
		expansion();
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T fv(View view,int id){
		return (T) view.findViewById(id);
	}

	@Override
	public void rightOne(int position) {
		// Only a refund toast is shown; rightTwo below does nothing.
		T.show(getActivity(), "申请退款", Toast.LENGTH_LONG);
	}

	@Override
	public void rightTwo(int position) {
		//no btn
	}
}
