/*
 * Shows the member's cart and keeps the selected count and money totals, the select-all box and
 * the delete button in step with each item's check state. The checked items can be deleted or sent
 * to OrderActivity. onCreateView binds the views and hands this fragment to
 * MemberLoginChangedManager; lazyLoad then asks that manager for an automatic login. loginSuccess,
 * updata, a login return and a successful delete reload the cart, while loginFailure empties it
 * and shows the login prompt. Each cart reply replaces dataCarLIst and goes into a single
 * CartItemAdapter, whose item callbacks drive the totals.
 */
package com.telronex.hhyapp.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.CartItemAdapter;
import com.telronex.hhyapp.Models.Shopcart;
import com.telronex.hhyapp.Models.shop.BuyItem;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.UI.LoginActivity;
import com.telronex.hhyapp.UI.OrderActivity;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.L;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;
import com.telronex.hhyapp.listener.CartLoginChangedListener;
import com.telronex.hhyapp.listener.CartProductItemChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopingFragment extends ParentFragment implements CartProductItemChangedListener, 
	CartLoginChangedListener{
	/**
	 * 购物车商品数据
	 */
	private ArrayList<BuyItem>  dataCarLIst;
	/**
	 * 购物车中商品列表
	 */
	private CartItemAdapter carListAdapter;
	
	/**
	 * 布局中所有组件
	 */
	private TextView moneySum;//商品总钱数
	private TextView numberSum;//商品数量
	private Button submit_order;//结算按钮
	private TextView shopecar_del;//删除选中商品按钮
	private CheckBox allCheck;//全选按钮
	private Context context;//上下文对象
	private LinearLayout car_login_ll;//登录提示LinearLawyout
	private TextView car_login_tv;// 登录提示 -> 去登录TextView
	private ListView lv_cart_list;//购物车清单ListView
	/**
	 * Set true only at the end of onCreateView, so lazyLoad never touches views before they are
	 * bound.
	 */
	private boolean isPrepared = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("MainTab03", "onCreateView");
		// 加载购物车Fragment 布局
		View layout = inflater.inflate(R.layout.shopcar_fragment, container,false);
		context = getActivity();
		
		// 初始化组件对象
		submit_order = fv(layout, R.id.submit_order);
		moneySum = fv(layout, R.id.tv_cart_money_sum);
		numberSum = fv(layout, R.id.tv_cart_product_sum);
		shopecar_del = fv(layout, R.id.shopecar_del);
		allCheck = fv(layout, R.id.cb_cart_all_check);
		car_login_ll = fv(layout, R.id.car_login_ll);
		car_login_tv = fv(layout, R.id.car_login_tv);
		lv_cart_list = fv(layout, R.id.lv_cart_list);
		
		// 添加监听
		submit_order.setOnClickListener(listener);
		shopecar_del.setOnClickListener(listener);
		car_login_tv.setOnClickListener(listener);
		
		dataCarLIst = new ArrayList<BuyItem>();
		
		// The box fires on taps and on setChecked calls from code alike; allCheckSetAllCheck uses
		// isAllCheckClick to tell them apart.
		allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				allCheckSetAllCheck(isCheck);
			}
		});
		//设置Login控制监听
		MemberLoginChangedManager.setCartListener(this);
		isPrepared = true;
		return layout;
	}
	/**
	 * 删除购物车选中数据
	 */
	private void deleteCarProduct() {
		Map<String, String> map = new HashMap<String, String>();
		String deleteId = "";
		// Joins checked ids with commas: checked ids 4 and 7 give "4,7,", and the trailing comma
		// is cut below to "4,7".
		for(int i = 0;i <dataCarLIst.size();i++){
			if(dataCarLIst.get(i).isCheck()){
				deleteId +=(dataCarLIst.get(i).getId() + ",");
			}
		}
		if(deleteId != null && deleteId.length() > 0){
			deleteId = deleteId.substring(0,deleteId.length() -1);
			map.put("buyItemIds", deleteId);
			new AlertDialog.Builder(context)
			.setTitle("确定要删除选中商品吗?")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					VolleyUtils.loadPostStrSession(ConstantsUrl.DELETE_CAR_URL, 
							new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							deleteResult(response);
						}
					}, context, map);
				}
			})
			.setNegativeButton("返回", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					
				}
			}).show();
		}else{
			Toast.makeText(context, "请选择要删除的购物项!", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void deleteResult(String response) {
		try {
			// -1 and 0 only show a message, 1 reloads the cart, other numbers are ignored; a
			// missing key or non-numeric value is caught and only printed.
			switch (Integer.parseInt(new JSONObject(response).getString("result"))) {
			case -1:
				T.show(context, "登录超时", Toast.LENGTH_LONG);
				break;
			case 0:
				T.show(context, "删除商品不存在", Toast.LENGTH_LONG);
				break;
			case 1:
				update();
				break;
			
			default:
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void update() {
		getDataCar();
	}

	/**
	 * 实现懒加载接口
	 */
	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible) {
			L.i("可见");
			//悲观登录,如果已经登陆过了成功刷新数据 失败就无所谓啦
			MemberLoginChangedManager.MemberAutologin(context);
		} else {
			L.i("不可见");
		}
	}


	private void getDataCar() {
		VolleyUtils.loadPostStrSession(ConstantsUrl.SHOPING_CAR_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dataDisassembel(response);
					}
				}, context, DataCiteUtils.mMap());
	}
	/**
	 * 购物车数据解析
	 * @param response
	 */
	@SuppressWarnings("unchecked")
	private void dataDisassembel(String response){
		try {
			// The list is reassigned only after the parse and the list key both succeed, so on a
			// JSONException the previous cart, totals and buttons stay unchanged.
			dataCarLIst = (ArrayList<BuyItem>) JsonUtils.parseArray(
					new JSONObject(response).getString("list"), BuyItem.class);
			for(int i = 0; i < dataCarLIst.size() ;i++){
			}
			// The first reply creates the adapter and registers this fragment for its item
			// callbacks; later replies hand the new list to the same adapter and redraw.
			if(carListAdapter == null){
				carListAdapter = new CartItemAdapter(context, dataCarLIst);
				carListAdapter.setCartProductItemChangedListener(this);
				lv_cart_list.setAdapter(carListAdapter);
				initData = true;
			}else{
				carListAdapter.setCartData(dataCarLIst);
				carListAdapter.notifyDataSetChanged();
			}
			setSun();//计算购买sum
			isDeleteButVisible();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("MainTab03", "onActivityResult");
		
		// Request and result codes are ignored; only the member status decides whether to hide the
		// login prompt and load the cart, as after LoginActivity returns from jumpFR.
		if(MemberLoginChangedManager.MEMBER_STATUS == 1){
			car_login_ll.setVisibility(View.GONE);
			getDataCar();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MainTab03", "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("MainTab03", "onDestroy");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("MainTab03", "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("MainTab03", "onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("MainTab03", "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("MainTab03", "onStop");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.d("MainTab03", "setUserVisibleHint");
		if (getUserVisibleHint()) {
			Log.d("MainTab03", "可见");
		} else {
			Log.d("MainTab03", "不可见");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("MainTab03", "onActivityCreated");
	}

	/**
	 * Built when the fragment is constructed, so it already exists when onCreateView attaches it
	 * to the three clickable views.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shopecar_del://删除购物车数据
				deleteCarProduct();
				break;
			case R.id.submit_order://生成状态确认订单
				productOrder();
				break;
			case R.id.car_login_tv://登录
				jumpFR(LoginActivity.class);
				break;
			}
		}
	};

	private void jumpFR(Class<?> cls) {
		Intent intent = new Intent(context, cls); 
		// Started for a result with request code 1, so onActivityResult runs when the login screen
		// returns.
		intent.putExtra("succeedJump", 1);
		startActivityForResult(intent, 1);
	}

	private void jump(Class<?> cls) {
		Intent intent = new Intent(context, cls); 
		context.startActivity(intent);
	}

	/**
	 * 自定义findViewById
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T fv(View view, int id) {
		// The cast is unchecked: the type comes from the assignment, so a view of another class
		// fails with ClassCastException at the caller.
		return (T) view.findViewById(id);
	}

	/**
	 * While false, changes made to the select-all box by code are not spread to the items.
	 */
	private boolean isAllCheckClick = true;
	private Boolean initData = false;
	/**
	 * 实现cartItemAdapter中过来的Num改变设置数据监听
	 */
	@Override
	public void itemNumChanged(int position,int num) {
		dataCarLIst.get(position).setAmount(num);
		setSun();
	}
	/**
	 * 购物车项是否check改变控制全选按钮监听
	 */
	@Override
	public void itemCheckChanged(int position,boolean isCheck) {
		setSun();
		isDeleteButVisible();
		// setChecked on the select-all box fires its listener; clearing the flag first stops
		// allCheckSetAllCheck from copying that state to every item, so unchecking one of three
		// items leaves the other two checked.
		isAllCheckClick = false;
		itemCheckSetAllCheck();
		isAllCheckClick = true;
	}
	/**
	 * 统计购物车选中金额和数量
	 */
	private void setSun() {
		// Example: checked items with amounts 2 and 3 and sums 10.0 and 5.5 give number 5 and
		// money 15.5; unchecked items add nothing, and an empty list shows 0 and 0.0.
		int number =0;
		double money  =0;
		for(int i = 0; i<dataCarLIst.size() ;i++){
			if(dataCarLIst.get(i).isCheck()){
				number += dataCarLIst.get(i).getAmount();
				money += dataCarLIst.get(i).getSum();
			}
		}
		numberSum.setText(number + "");
		moneySum.setText(money + "");
	}
	
	/**
	 * 如果是点击全选Checkbox改变购物车中的选中状态
	 */
	private void allCheckSetAllCheck(boolean isCheck) {
		if(isAllCheckClick){
			for(int i = 0;i <dataCarLIst.size();i++){
				dataCarLIst.get(i).setCheck(isCheck);
			}
			if(carListAdapter != null){
				carListAdapter.notifyDataSetChanged();
			}
			setSun();
			isDeleteButVisible();
		}
	}
	/**
	 * 每个购物车item点击来设置全选框
	 */
	private void itemCheckSetAllCheck() {
		int sun = 0;
		if(dataCarLIst != null){
			for(int i = 0;i < dataCarLIst.size();i++){
				// The first unchecked item clears the box and stops; if all are checked, sun
				// reaches the size on the last pass, as 3 of 3, and the box is set. An empty list
				// leaves the box as it was.
				if(dataCarLIst.get(i).isCheck() != true){
					allCheck.setChecked(false);
					break;
				}
				sun++;
				if(sun == dataCarLIst.size()){
					allCheck.setChecked(true);
				}
			}
		}else{
			allCheck.setChecked(false);
		}
	}
	/**
	 * 当购物车里数据有选中的时候 删除按钮就可见 否则不可见
	 */
	private void isDeleteButVisible() {
		// The button is shown if any item is checked, and hidden once the last item is found
		// unchecked. An empty list hides it.
		if(dataCarLIst != null && dataCarLIst.size() > 0){
			for(int i = 0;i < dataCarLIst.size();i++){
				if(dataCarLIst.get(i).isCheck()){
					shopecar_del.setVisibility(View.VISIBLE);
					break;
				}else{
					if(i ==  dataCarLIst.size()-1){
						shopecar_del.setVisibility(View.GONE);
					}
				}
			}
		}else{
			shopecar_del.setVisibility(View.GONE);
		}
	}
	/**
	 * 订单处理商品提交
	 */
	private void productOrder() {
		ArrayList<Shopcart> list = new ArrayList<Shopcart>();
		int checkedCount = 0;
		for(int i = 0;i < dataCarLIst.size(); i++){
			if(dataCarLIst.get(i).isCheck() == true){
				Shopcart shopcart = new Shopcart();
				//String ====>int
				shopcart.setId(Integer.parseInt(dataCarLIst.get(i).getId().toString()));
				//购买数量
				shopcart.setAmount(dataCarLIst.get(i).getAmount());
				//金额小计
				shopcart.setSum(dataCarLIst.get(i).getSum());
				//商品详情
				shopcart.setProductPrice(dataCarLIst.get(i).getProduct().getPrice());
				shopcart.setProductImgPath(dataCarLIst.get(i).getProduct().getImgPath());
				shopcart.setFname(dataCarLIst.get(i).getProduct().getTitle());
				
				list.add(shopcart);
				checkedCount++;
			}
		}
		if(checkedCount == 0){
			T.show(context, "请选择商品", Toast.LENGTH_LONG);
		}else{
			Intent intent = new Intent(context, OrderActivity.class);
			// The whole list goes to OrderActivity as one extra; with nothing checked, no screen
			// opens.
			intent.putExtra("dataCar", list);
			context.startActivity(intent);
		}
	}

	@Override
	public void loginSuccess() {
		getDataCar();
		car_login_ll.setVisibility(View.GONE);
	}
	@Override
	public void loginFailure() {
		if(dataCarLIst.size() > 0){
			dataCarLIst.clear();
		}
		if(carListAdapter != null){
			carListAdapter.setCartData(dataCarLIst);
			carListAdapter.notifyDataSetChanged();
		}
		car_login_ll.setVisibility(View.VISIBLE);
		shopecar_del.setVisibility(View.GONE);
		// The emptied cart sums to nothing, and no item is left to be checked.
		setSun();
		// If the box was checked, its listener runs allCheckSetAllCheck over the now empty list.
		allCheck.setChecked(false);
	}
	@Override
	public void updata() {
		getDataCar();
	}
}
