/*
 * Shows the orders the server returns for state 0 and lets the user pay for or cancel each one.
 * lazyLoad fetches only when the page is prepared and visible and holds no orders. Each reply
 * replaces orderList and goes to setAmount, which fills or refreshes the adapter. The adapter's
 * buttons call rightOne and rightTwo: paying opens PaymentActivity and a RESULT_OK return reloads
 * the list, while cancelling posts the order id and reloads when the result is 1.
 */
package com.telronex.hhyapp.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.OrderNoPayAdapter;
import com.telronex.hhyapp.Models.shop.Orders;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.UI.PaymentActivity;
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

/**
 * 实现 OrderItemListener 接收回调
 * 类继承OrderCommonFragment   订单状态Fragment基类(设置LazyloadFragment)
 */
public class OrderNoPay extends OrderCommonFragment implements OrderItemListener{
	private int position;//记录点击付款的订单位置
	@Override
	protected void lazyLoad() {
		// Fetching only while the list is empty means a return to this tab reuses the orders
		// already loaded instead of asking again.
		if (isPrepared && isVisible) {
			L.i("可见");
			if(orderList.size() <=0){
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
		// Always asks for page 1 with 10 rows; the state value is what sets this list apart from
		// OrderNoSend (10) and OrderNoReceiving (20).
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("rows", "10");
		map.put("state", "0");
		
		VolleyUtils.loadPostStrLogin(ConstantsUrl.ORDER_LIST_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// A reply that is not JSON or has no rows key throws before orderList is
					// assigned, so the earlier list and adapter stay as they were.
					orderList = JsonUtils.parseArray(
							new JSONObject(response).getString("rows"), Orders.class);
					setAmount();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, getActivity(), map);
	}
	
	/**
	 * 适配器
	 */
	private void setAmount() {
		// The adapter is built once, with the pay and cancel labels. Later loads only swap its
		// list and redraw. It takes the activity kept at onCreateView, since the reply may land
		// after the user has left the screen and this fragment is detached.
		if(adapter == null){
			adapter = new OrderNoPayAdapter(order_list, this, context, orderList,
					R.layout.order_item_bottom, context.getResources().getString(R.string.order_payment),
					context.getResources().getString(R.string.order_cancel));
			order_list.setAdapter(adapter);
		}else {
			adapter.setOrderList(orderList);
			adapter.notifyDataSetChanged();
		}
		expansion();
	}
	
	/**
	 * 自定义findViewById
	 *
	 * @param view
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T fv(View view, int id) {
		return (T) view.findViewById(id);
	}
	
	
	@Override
	public void rightOne(int position) {
		T.show(getActivity(), "付款", Toast.LENGTH_LONG);
		Intent intent = new Intent(context, PaymentActivity.class);
		intent.putExtra("orderId", orderList.get(position).getId() + "");
		// The request code is not checked on return: onActivityResult reloads on RESULT_OK
		// whatever the code.
		startActivityForResult(intent, 1);
		this.position = position;
	}

	@Override
	public void rightTwo(int position) {
		T.show(getActivity(), "取消", Toast.LENGTH_LONG);
		cancelOder(position);
	}

	/**
	 * 根据Resultcode 刷新数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK) {
			getOrderlistData();
		}
	}
	/**
	 * 取消订单请求
	 * @param position
	 */
	private void cancelOder(int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", orderList.get(position).getId() + "");
		VolleyUtils.loadPostStrLogin(ConstantsUrl.CANCEL_ORDER_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// The result field is read as a string and parsed: -1 shows a login message, 1
					// confirms and reloads, and any other number is ignored silently; a
					// non-numeric value ends in the NumberFormatException handler.
					switch (Integer.parseInt(new JSONObject(response).getString("result"))) {
					case -1:
						T.show(context, "未登录或登录超时", Toast.LENGTH_LONG);
						break;
					case 1:
						T.show(context, "取消成功", Toast.LENGTH_LONG);
						getOrderlistData();
						break;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, context, map);
	}

}
