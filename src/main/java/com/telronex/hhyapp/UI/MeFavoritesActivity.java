/*
 * Shows the signed-in member's favourites in a list fetched from the server, and lets the member
 * open a product or tick entries and delete them. getData posts a request, the response is parsed
 * into favoritesList, and setView pushes that list into the adapter, which reports ticks back
 * through checkBoxChanged. The isEdit flag, toggled by the edit button, decides whether a row tap
 * opens product details and whether the delete button can appear. A successful delete calls
 * getData again, so the list is refetched rather than edited locally.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.Adapter.MeFavoritesAdapter;
import com.telronex.hhyapp.Models.member.Favorites;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;
import com.telronex.hhyapp.listener.FavoritesItemCheckBoxChangedListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏（暂只有收藏商品）
 */
public class MeFavoritesActivity extends Activity implements
		FavoritesItemCheckBoxChangedListener {

	private ListView collection_list;
	private ImageButton back;
	private TextView edit_but, delete;
	private MeFavoritesAdapter adapter;
	/**
	 * Set only from a parsed response and null until the first one arrives; setView hands it to
	 * the adapter.
	 */
	private List<Favorites> favoritesList;
	private Boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_favorites);
		initViews();
	}

	private void initViews() {
		collection_list = fv(R.id.collection_list);
		back = fv(R.id.back);
		edit_but = fv(R.id.edit_but);
		delete = fv(R.id.delete);

		back.setOnClickListener(clickListener);
		edit_but.setOnClickListener(clickListener);
		delete.setOnClickListener(clickListener);
		collection_list.setOnItemClickListener(itemListener);
		getData();
	}

	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		// Only the first page of 10 rows is requested, so favourites beyond those are not loaded
		// here.
		map.put("page", "1");
		map.put("rows", "10");
		VolleyUtils.loadPostStrLogin(ConstantsUrl.MEMBER_FAVORITES_URL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// The rows array replaces the whole list; on a JSON error the old list
							// and view stay as they were.
							favoritesList = JsonUtils.parseArray(
									jsonObject.getString("rows"),
									Favorites.class);
							setView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, MeFavoritesActivity.this, map);
	}

	private void setView() {
		// The first response builds the adapter and registers this activity for checkbox changes;
		// later ones, such as the refresh after a delete, reuse that adapter.
		if (adapter == null) {
			adapter = new MeFavoritesAdapter(MeFavoritesActivity.this,
					favoritesList);
			adapter.setCheckBoxChangedListener(this);
			collection_list.setAdapter(adapter);
		} else {
			adapter.setData(favoritesList);
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T fv(int id) {
		// The cast is unchecked, so a wrong target type fails with a ClassCastException where the
		// result is assigned.
		return (T) findViewById(id);
	}

	@SuppressWarnings("static-access")
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.edit_but:
				openOrCloseCheckBox();
				break;
			case R.id.delete:
				checkBoxItemDelete();
				break;
			}
		}
	};

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!isEdit) {
				// In edit mode taps only serve the checkboxes; otherwise the product id of the
				// tapped row is opened.
				jumpP(favoritesList.get(position).getpId());
			}
		}
	};

	/**
	 * 设置CheckBox显示
	 */
	@SuppressWarnings("static-access")
	private void openOrCloseCheckBox() {
		// Nothing to edit until the favourites have arrived.
		if (adapter == null) {
			return;
		}
		if (isEdit) {
			edit_but.setText(R.string.address_edit);
			isEdit = false;
		} else {
			edit_but.setText(R.string.cancel);
			isEdit = true;
		}
		// The adapter learns the new mode before the redraw, and the delete button is then
		// re-evaluated, so leaving edit mode hides it.
		adapter.setCheckBox(isEdit);
		adapter.notifyDataSetChanged();
		openOrCloseDelete();
	}

	/**
	 * 设置删除按钮显示
	 */
	private void openOrCloseDelete() {
		if (isEdit) {
			// The button is shown as soon as one item is checked and hidden only when the last
			// index is reached with none checked; with an empty list the loop never runs and the
			// visibility is left unchanged.
			for (int i = 0; i < favoritesList.size(); i++) {
				if (favoritesList.get(i).isCheck()) {
					delete.setVisibility(View.VISIBLE);
					break;
				} else if (i >= favoritesList.size() - 1) {
					delete.setVisibility(View.GONE);
				}
			}
		} else {
			delete.setVisibility(View.GONE);
		}
	}

	@Override
	public void checkBoxChanged(int position, Boolean isCheck) {
		// The checked state lives on the model, where checkBoxItemDelete later reads it.
		favoritesList.get(position).setCheck(isCheck);
		openOrCloseDelete();
	}

	/**
	 * 删除所选收藏
	 */
	@SuppressWarnings("static-access")
	public void checkBoxItemDelete() {
		Map<String, String> map = new HashMap<String, String>();
		String itemIds = "";
		for (int i = 0; i < favoritesList.size(); i++) {
			if (favoritesList.get(i).isCheck()) {
				// Checked ids are joined with commas: ids 4 and 9 give "4,9,", which becomes "4,9"
				// after the trim below.
				itemIds += favoritesList.get(i).getId() + ",";
			}
		}
		// The trim runs only if at least one id was appended.
		if (itemIds.length() > 0) {
			itemIds = itemIds.substring(0, itemIds.length() - 1);
		}
		map.put("id", itemIds);
		VolleyUtils.loadPostStrLogin(ConstantsUrl.MEMBER_DELETEFAVORITES_URL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int result = Integer.parseInt(jsonObject
									.getString("result"));
							// Only -1, shown as not logged in, and 1, which refetches and then
							// shows success, are handled; any other result is ignored.
							switch (result) {
							case -1:
								T.show(MeFavoritesActivity.this, "未登录或登录超时", Toast.LENGTH_LONG);
								break;
							case 1:
								getData(); // 刷新删除后的收藏数据
								T.show(MeFavoritesActivity.this, "删除成功", Toast.LENGTH_LONG);
								break;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, MeFavoritesActivity.this, map);
	}

	/**
	 * 跳转商品详情
	 * 
	 * @param productId
	 *            获取选取商品的PID
	 */
	private void jumpP(Long productId) {
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("productId", productId);
		startActivity(intent);
		// This screen finishes after starting the detail page, so pressing back there does not
		// return here.
		finish();
	}

}
