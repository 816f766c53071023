/*
 * Lists the member's shipping addresses from the server and lets the member add, edit, delete or,
 * when the screen is opened with a pos extra, pick one. getRemoteData fetches the list, and
 * addressData builds an adapter that reports deletes, edits and selections back through the
 * MemberAddressListener methods. A selection only records its position in pos, which the confirm
 * button returns to the caller as the result. A delete updates the local list, while any return
 * from the edit screen refetches everything.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.MemberAddressAdapter;
import com.telronex.hhyapp.Models.shop.Contact;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.DialogHelper;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;
import com.telronex.hhyapp.listener.MemberAddressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收货地址
 * 
 */
public class MemberAddressActivity extends Activity implements
		MemberAddressListener {

	private Context context;
	private ListView addressList; // 地址列表
	private List<Contact> list;
	private TextView address_added; // 新增地址

	private ImageView address_back; // 返回
	private MemberAddressAdapter adapter;
	private Button sure;
	/**
	 * This is the position the confirm button returns; it stays 0 if no address was selected.
	 */
	private int pos=0;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.member_address);
		init();
	}

	private void init() {
		context = this;
		addressList = (ListView) findViewById(R.id.address_listview);
		list = new ArrayList<Contact>();

		address_added = (TextView) findViewById(R.id.address_added);
		address_added.setOnClickListener(listener);

		address_back = (ImageView) findViewById(R.id.address_back);
		address_back.setOnClickListener(listener);

		sure = (Button) findViewById(R.id.sure);
		// A caller that passes any pos other than -1 gets picker mode with the confirm button;
		// otherwise the button is hidden.
		if (getIntent().getIntExtra("pos", -1) != -1) {
			sure.setOnClickListener(listener);
		} else {
			sure.setVisibility(View.GONE);
		}
		getRemoteData();// 获取远程数据

	}

	/**
	 * 获取远程数据
	 */
	private void getRemoteData() {
		VolleyUtils.loadPostStrLogin(ConstantsUrl.SHIPPING_ADDRESS_URL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						addressData(response);

					}
				}, context, DataCiteUtils.mMap());
	}

	/**
	 * 解析JSON
	 */
	private void addressData(String response) {
		try {
			JSONObject ob = new JSONObject(response);
			// The parsed list array replaces list; on a JSON error the list and view stay as they
			// were.
			list=JsonUtils.parseArray(ob.getString("list"), Contact.class);
			// An adapter is built only for a non-empty result, so an empty response leaves the
			// ListView as it was; each refresh creates a new adapter.
			if (list.size()>=1) {
				adapter = new MemberAddressAdapter(MemberAddressActivity.this,
						list);
				addressList.setAdapter(adapter);
				adapter.setAddressListener(MemberAddressActivity.this);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 监听操作
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.address_back:

				finish();

				break;
			case R.id.address_added:
				jumpActivity(MemberAddressAddActivity.class);
				break;
			case R.id.sure:
				// Only the recorded row position is returned, not the address itself.
				setResult(RESULT_OK, new Intent().putExtra("pos", pos)); //返回所选地址的位置
				finish();
				break;
			default:
				break;
			}
		}

		
	};

	/***
	 * 跳转新页面
	 */
	private void jumpActivity(Class clazz) {

		Intent intent = new Intent(this, clazz);
		startActivity(intent);
		// The add screen is not started for a result and this screen finishes, so no refresh
		// happens here afterwards.
		finish();

	}

	@Override
	public void deleteAddress(final int position) {
		// Only the confirm button deletes; the other button just closes the dialog.
		DialogHelper.showComfrimDialog(this, "", "确认删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete(position);
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		
	}

	/**
	 * 删除地址
	 */
	private void delete(final int position) {
		Map<String, String> map = new HashMap<String, String>();
		// Sends the server id of the address at the chosen row.
		map.put("id", list.get(position).getId().toString()); //收货地址的ID
		
		VolleyUtils.loadPostStrLogin(ConstantsUrl.DELETE_ADDRESS_URL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject=new JSONObject(response);
							if(1==Integer.parseInt(jsonObject.getString("result").toString())){
								T.show(MemberAddressActivity.this, "删除成功", Toast.LENGTH_LONG);
								// On result 1 the row is removed locally instead of being
								// refetched; any other result leaves the list untouched.
								list.remove(position);
								adapter.list=list;
								adapter.notifyDataSetChanged();
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, context, map);

	}

	@Override
	public void editAddress(int position) {
		Intent intent = new Intent(this, MemberAddressAddActivity.class);
		// The Contact is passed whole as an extra, so it must be Serializable or Parcelable;
		// request code 0 is not checked on return.
		intent.putExtra("contact", list.get(position));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return, even from a cancelled edit, clears the list and refetches it.
		if (list.size() > 0) {
			list.clear();
		}
		getRemoteData();// 返回重新刷新
	}

	@Override
	public void SelectionAddress(int position) {
		pos = position;
	}

}
