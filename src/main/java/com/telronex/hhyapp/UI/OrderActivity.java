/*
 * Builds an order confirmation screen from the cart list in the launching intent. It shows up to
 * three product thumbnails, the summed cart total and the member's points balance, then loads the
 * shipping addresses and shows the one at index pos. Tapping the address opens a picker, whose
 * returned index replaces pos and triggers a reload; tapping the products opens the full item
 * list. Submitting needs a loaded address and, when points are on and typed, an amount no larger
 * than the shown balance. It then posts the item ids, address id and points; on success it keeps
 * the returned order id and opens payment, and once that id is set, later submits skip the post.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.Models.Shopcart;
import com.telronex.hhyapp.Models.shop.Contact;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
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

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends Activity{

	private Context context;
	private ArrayList<Shopcart> cartList;
	private LinearLayout commodityList;
	private LinearLayout address_ll;
	private LinearLayout integral_ll;
	private ImageView order_back;
	private TextView submit;
	private TextView numberView;
	private TextView money;
	private TextView integral;
	private TextView amount;
	private TextView receive_people,receive_address,phone;
	private TextView imgCommodity04;
	private ImageView imgCommodity01,imgCommodity02,imgCommodity03;
	private CheckBox chechbox_integral;
	private EditText integral_edit;
	private FinalBitmap fb;
	/**
	 * Mirrors the points checkbox; typed points are only checked and sent while this is true.
	 */
	private Boolean isOpen = false;
	private String number;
	/**
	 * Index into addressList of the shown address; starts at 0, is replaced by the picker's result
	 * and picks the aId sent on submit.
	 */
	private int pos = 0;
	/**
	 * Starts empty, so submit refuses to order until the address request has answered with at
	 * least one entry.
	 */
	private List<Contact> addressList = new ArrayList<Contact>();
	private Double totalprice=0.0;
	private Integer sumNum = 0;
	private Integer addrId=0;
	private String inputIntegral;
	/**
	 * Null until a submit succeeds; then it holds the server's order id, which is what
	 * PaymentActivity receives under "amount".
	 */
	private String orderOnMain;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_page);
		initView();
	}
	
	private void initView() {
		context=OrderActivity.this;
		fb = FinalBitmap.create(context);
		integral_ll = (LinearLayout) findViewById(R.id.input_integral_ll);
		// The points input row stays hidden until the checkbox is ticked.
		integral_ll.setVisibility(View.GONE);
		chechbox_integral = (CheckBox) findViewById(R.id.checkBox_integral);
		integral_edit = (EditText) findViewById(R.id.integral_edit);
		// A number keypad for the points amount: digits and a decimal point, no sign or symbols.
		integral_edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		integral = (TextView) findViewById(R.id.integral);
		receive_people = (TextView) findViewById(R.id.receive_people);
		phone = (TextView) findViewById(R.id.phone);
		receive_address = (TextView) findViewById(R.id.receive_address);
		money = (TextView) findViewById(R.id.money);
		imgCommodity04 = (TextView) findViewById(R.id.img_commodity04);
		// This text marker only appears when the cart has three or more items, meaning more exist
		// than the thumbnails show.
		imgCommodity04.setVisibility(View.INVISIBLE);
		imgCommodity01 = (ImageView) findViewById(R.id.img_commodity01);
		imgCommodity02 = (ImageView) findViewById(R.id.img_commodity02);
		imgCommodity03 = (ImageView) findViewById(R.id.img_commodity03);
		amount = (TextView) findViewById(R.id.amount);
		commodityList = (LinearLayout) findViewById(R.id.commodity_ll);
		commodityList.setOnClickListener(listener);
		order_back = (ImageView) findViewById(R.id.order_back);
		order_back.setOnClickListener(listener);
		address_ll = (LinearLayout) findViewById(R.id.address_ll);
		address_ll.setOnClickListener(listener);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(listener);
		cartList = new ArrayList<Shopcart>();
		// The cart comes from the "dataCar" extra of the launching intent; this replaces the empty
		// list made on the line before.
		cartList = (ArrayList<Shopcart>) getIntent().getSerializableExtra("dataCar");
		chechbox_integral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					integral_ll.setVisibility(View.VISIBLE);
					isOpen = true;
				}else{
					integral_ll.setVisibility(View.GONE);
					// Clearing the text on uncheck means a later re-check starts with no amount,
					// so hasInput is false until the user types again.
					integral_edit.setText("");
					isOpen = false;
				}
				
			}
		});
		// goods fills the product area at once; getaddress answers asynchronously, and until it
		// does, addressList stays empty.
		goods();
		getaddress();
	}
	
	/**
	 * Posts with the session; on result 1, parses "list" into Contacts and shows the entry at pos.
	 * Any other result, or a parse failure, keeps the previous list. Also rerun after the address
	 * picker returns.
	 */
	private void getaddress(){
		VolleyUtils.loadPostStrSession(ConstantsUrl.SHIPPING_ADDRESS_URL, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				L.i(response);
				try {
					// The result field is parsed as an integer, so a non-numeric value lands in
					// the NumberFormatException handler below.
					if (Integer.parseInt(new JSONObject(response).getString("result")) == 1) {
						addressList = JsonUtils.parseArray(new JSONObject(response).getString("list"), Contact.class);
						setAddress();
					}
					
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
	
			
		}, context, DataCiteUtils.mMap());
	}
	
	/**
	 * Example: one item shows only the first thumbnail; five items show the first three plus the
	 * marker. An empty cart leaves the total and the points text as the layout had them.
	 */
	private void goods() {
		
		if (cartList.size() != 0) {
			switch (cartList.size()) {
			case 1:
				// The product's image path is appended to a fixed host prefix to form the image
				// URL.
				fb.display(imgCommodity01, "http://www.shopsite.example/"+ cartList.get(0).getProductImgPath());
				imgCommodity02.setVisibility(View.INVISIBLE);
				imgCommodity03.setVisibility(View.INVISIBLE);
				imgCommodity04.setVisibility(View.INVISIBLE);
 				break;
			case 2:
				fb.display(imgCommodity01, "http://www.shopsite.example/"+ cartList.get(0).getProductImgPath());
				fb.display(imgCommodity02, "http://www.shopsite.example/"+ cartList.get(1).getProductImgPath());
				imgCommodity03.setVisibility(View.INVISIBLE);
				imgCommodity04.setVisibility(View.INVISIBLE);
				break;
			default:
				fb.display(imgCommodity01, "http://www.shopsite.example/"+ cartList.get(0).getProductImgPath());
				fb.display(imgCommodity02, "http://www.shopsite.example/"+ cartList.get(1).getProductImgPath());
				fb.display(imgCommodity03, "http://www.shopsite.example/"+ cartList.get(2).getProductImgPath());
				imgCommodity04.setVisibility(View.VISIBLE);
				break;
			}
			// Sums getSum over every item; for example, 12.5 and 7.5 show as "20.0", since a
			// Double is turned into text with its decimal part.
			Double cartTotal = 0.0;
			for (int i = 0; i < cartList.size(); i++) {
				cartTotal += cartList.get(i).getSum();
			}
			amount.setText(cartTotal+"");
			// The balance text set here is what hasIntegral and isThan later read and parse as the
			// member's available points.
			integral.setText(MemberLoginChangedManager.member.getStore().toString());
		}
	}

	/**
	 * Shows the entry at pos; an empty list leaves the three fields unchanged.
	 */
	private void setAddress(){
		if (addressList.size() !=0) {
			receive_people.setText(addressList.get(pos).getPersonName());
			phone.setText(addressList.get(pos).getTel()); 
			receive_address.setText(addressList.get(pos).getAddress());
		}
	}

	/**
	 * True when the balance text shown has at least one character.
	 */
	private Boolean hasIntegral() {
		String integrals = integral.getText().toString();
        if (!integrals.equals("") && !integrals.isEmpty() && integrals.length()>=1) {
               return true;
        }
             else{
            	return false;
                } 
	}
	
	/**
	 * True only when points are on, an amount is typed and it does not exceed the shown balance;
	 * shortages show a toast, as does a typed amount that is no number. The balance is parsed as a
	 * double, so a non-numeric balance throws NumberFormatException.
	 */
	private Boolean isThan() {
		
		if (isOpen) {
			if (integral_edit.getText().toString().isEmpty() 
					|| integral_edit.getText().toString() == "" 
					|| integral_edit.getText().toString().length() <1 ) {
				return false;
			}else if (!hasIntegral()) {
				 Toast.makeText(this, "抱歉,您的积分不够！", Toast.LENGTH_LONG).show();
				 return false;
			}else {  
				 Double inputData;
				 try {
					 inputData = Double.parseDouble(integral_edit.getText().toString());
				 } catch (NumberFormatException e) {
					 // A lone decimal point is no amount.
					 Toast.makeText(this, "抱歉,您的积分不够！", Toast.LENGTH_LONG).show();
					 return false;
				 }
				 Double number = Double.parseDouble(integral.getText().toString());
				 // Example: a balance of 100 with 100.5 typed gives a toast and false; 100 typed
				 // gives true.
				 if (inputData > number) {
					 Toast.makeText(this, "抱歉,您的积分不够！", Toast.LENGTH_LONG).show();
					 return false;
				 }else {
					 return true;
				 }
			}
		}else {
			return false;
		}
		  
	}
	
	/**
	 * True when the points field holds any text; submit only runs the isThan check when this and
	 * isOpen are both true.
	 */
	private Boolean hasInput() {
		String inputInteger = integral_edit.getText().toString();
		if (!inputInteger.equals("") && inputInteger != null && inputInteger.length()>=1) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Subtracts the typed points from the balance and shows the rest: 30 taken from 100 shows
	 * "70".
	 */
	private void calculation(int inputData,int number) {
		number -= inputData;
		integral.setText("" + number);
	}

	/**
	 * One handler for the four clickable views, told apart by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
					submit();
				break;
			case R.id.order_back:
				finish();
				break;
			case R.id.address_ll:
					// Request code 0; onActivityResult takes the picked index from the result.
					Intent intent = new Intent(OrderActivity.this,MemberAddressActivity.class);
					intent.putExtra("pos", pos);
					startActivityForResult(intent, 0); 
				break;
			case R.id.commodity_ll:
				jumpOrderGoodsList();
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Request 0 is the address picker and request 1 is payment.
			switch (requestCode) {
			case 0:
				// A confirmed pick hands back the address index, then addresses reload; a
				// cancel keeps the address shown.
				if (resultCode == RESULT_OK) {
					pos = data.getIntExtra("pos", pos);
				}
				getaddress();
				break;
			case 1:
				// A payment that returns OK closes this screen as well.
				if (resultCode == RESULT_OK) {
					finish();
				}
				break;
			default:
				break;
			}
		
	}
	
	/**
	 * Opens cls and then closes this screen; jump below opens cls and leaves this screen on the
	 * back stack.
	 */
	private void jumpF(Class cls){
		Intent intent = new Intent(context,cls);
		context.startActivity(intent);
		this.finish();
	}
	
	private void jump(Class cls){
		Intent intent = new Intent(context,cls);
		context.startActivity(intent);
	}
	
	private void jumpOrderGoodsList(){
		Intent intent = new Intent(OrderActivity.this,OrderGoodsListActivity.class);
		// The whole cart list goes as the serializable "data" extra, which OrderGoodsListActivity
		// reads back.
		intent.putExtra("data", cartList);
		startActivity(intent);
	}
	
	@SuppressWarnings("unchecked")
	private <T extends View >T fv(View v,int id) {
		return (T) v.findViewById(id);
	}
	
	
	
	/**
	 * Checks the address and any typed points, builds the request map, then posts the order once
	 * or reuses the stored order id.
	 */
	private void submit() {
		if (addressList.size()==0) {
			T.show(context, "收货地址不能为空", Toast.LENGTH_LONG);
			return;
		}
		// A bad points amount stops the submit here; isThan has already shown the reason, except
		// for an empty field, which has none.
		if (isOpen && hasInput()) {
			if (!isThan()) {
				return;
			}
		}
		Map<String, String> map = new HashMap<String, String>();
		String itemIds="";
		// Joins the ids with commas, for example 4 and 9 give "4,9," and the trailing comma is cut
		// to "4,9"; an empty cart leaves "".
		for (Shopcart car : cartList) {
			itemIds+=car.getId()+",";
		}
		if(itemIds.length()>0){
			itemIds=itemIds.substring(0, itemIds.length()-1);
		}
		// Points default to "0" and are replaced only when isThan passes again; with points off or
		// the field empty, it stays "0".
		map.put("inpstore", "0");
		
		if(isOpen && isThan()){
			map.put("inpstore", integral_edit.getText().toString());
		}
		// The address id comes from the entry at pos, the same one shown on screen.
		map.put("aId", ""+addressList.get(pos).getId());
		map.put("pId", itemIds);
		// The first submit posts the order; once orderOnMain is set, the else branch goes straight
		// to payment with that id.
		if(orderOnMain==null){
			VolleyUtils.loadPostStrLogin(ConstantsUrl.SUBMIT_ORDER_URL,	new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Result -1 means not logged in or the login timed out, 1 means the
							// order was created, and any other value shows an order error.
							switch (Integer.parseInt(new JSONObject(response).getString("result"))) {
							case -1:
								T.show(context, "未登录或登录超时", Toast.LENGTH_LONG);
								break;
							case 1:
								Intent intent = new Intent(OrderActivity.this, PaymentActivity.class);
								// Stored before payment starts, so a later submit reuses this
								// order instead of posting a new one.
								orderOnMain=new JSONObject(response).getString("orderId");
								intent.putExtra("amount", orderOnMain );
								startActivityForResult(intent, 1);
								// Notifies the cart listener held by MemberLoginChangedManager
								// after the order is created, then this screen closes.
								MemberLoginChangedManager.getCartListener().updata();
								finish();
								break;
							default:
								T.show(context, "订单错误", Toast.LENGTH_LONG);
								break;
							}
	
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, context,map);
		}else{
			Intent intent = new Intent(OrderActivity.this, PaymentActivity.class);
			intent.putExtra("amount", orderOnMain);
			startActivityForResult(intent, 1);
			finish();
		}
		
	}




}
