/*
 * Shows the member's favourite products, with a checkbox per row that appears only in edit mode.
 * setCheckBox switches edit mode and setData replaces the list. Neither one calls
 * notifyDataSetChanged, so the owner must refresh the list itself for the change to show. Each
 * checkbox change is written into the Favorites item's check flag and reported to the listener
 * from setCheckBoxChangedListener, which has to be set before the user can tick a box. Rows reuse
 * views through the static ViewHolder kept in each view's tag.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.hhyapp.Models.member.Favorites;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.CommonUtils;
import com.telronex.hhyapp.listener.FavoritesItemCheckBoxChangedListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MeFavoritesAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * 显示数据
	 */
	private List<Favorites> favoritesList = new ArrayList<Favorites>();
	/**
	 * 是否显示编辑状态
	 */
	private Boolean isEdit = false;
	private FinalBitmap fb;
	/**
	 * Receives the row position and new state on every checkbox change; it is called without a
	 * null check.
	 */
	private FavoritesItemCheckBoxChangedListener checkBoxListener;

	/**
	 * 编辑状态时改变checkbox状态
	 */
	public void setCheckBox(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * 刷新数据
	 * 
	 * @param favoritesList
	 */
	public void setData(List<Favorites> favoritesList) {
		this.favoritesList = favoritesList;
	}

	public MeFavoritesAdapter(Context context, List<Favorites> favoritesList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.favoritesList = favoritesList;
		fb = FinalBitmap.create(context);

	}
	
	/**
	 * 为checkbox状态设置监听
	 * @param checkBoxListener
	 */
	public void setCheckBoxChangedListener(FavoritesItemCheckBoxChangedListener checkBoxListener){
		this.checkBoxListener = checkBoxListener;
	}

	@Override
	public int getCount() {
		return favoritesList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.me_favorites_item, null);
			vh.check = CommonUtils.fv(convertView, R.id.check);
			vh.img = CommonUtils.fv(convertView, R.id.order_commodity_image);
			vh.titel = CommonUtils.fv(convertView, R.id.order_commodity_titel);
			vh.description = CommonUtils.fv(convertView, R.id.order_commodity_description);
			vh.price = CommonUtils.fv(convertView, R.id.order_commodity_price);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		/**
		 * 当checkbox之间发生改变时调用
		 */
		vh.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				favoritesList.get(position).setCheck(isCheck);
				
				checkBoxListener.checkBoxChanged(position, isCheck);
				
			}
		});

		
		// Outside edit mode the box is hidden, and its checked state is neither restored nor read.
		if (isEdit == true) {
			vh.check.setVisibility(View.VISIBLE);
			vh.check.setChecked(favoritesList.get(position).isCheck());
		} else {
			vh.check.setVisibility(View.GONE);
		}

		fb.display(vh.img, "http://www.shop.example/" + favoritesList.get(position).getProductImge());
		vh.titel.setText(favoritesList.get(position).getProductName());
		// Concatenating with "" turns the price into its plain text form before it is shown.
		vh.price.setText(favoritesList.get(position).getProductPrice() + "");

		return convertView;
	}

	static class ViewHolder {
		private ImageView img;
		private TextView titel;
		private TextView description;
		private TextView price;
		private CheckBox check;

	}

}
