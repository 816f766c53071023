/*
 * Fills a grid on a merchant's detail screen, one cell per Product, showing its image, advertising
 * text and price. Cells reuse views through a ViewHolder kept in each view's tag, and views are
 * found with the generic fv helper. jump starts an activity of a given class from the adapter's
 * context.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.hhyapp.Models.shop.Product;
import com.telronex.hhyapp.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MerchantDatailGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<Product> product;
	private FinalBitmap fb;
	
	
	
	public MerchantDatailGridAdapter(Context context,List<Product> product){
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.product = product;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return product.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the whole product list for every position, not the Product at that position.
		return product;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.merchant_datail_grid_item, null);
			holder.img = fv(convertView, R.id.merchant_datail_img);
			holder.presentation = fv(convertView, R.id.merchant_datail_presentation);
			holder.price = fv(convertView, R.id.merchant_datail_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image URL is the fixed host prefix plus the product's relative image path.
		fb.display(holder.img, "http://www.shop.example/" + product.get(position).getImgPath());
		holder.presentation.setText(product.get(position).getAdWord());
		// getPrice is called through toString, so every product needs a non-null price.
		holder.price.setText(product.get(position).getPrice().toString());
		
		return convertView;
	}
	
	/**
	 * The cast is unchecked; the receiving holder field picks T, and a mismatched view class fails
	 * at that assignment.
	 */
	private <T extends View> T fv(View v, int id) {
		return (T) v.findViewById(id);
	}
	
	/**
	 * Starts the given activity class with a plain Intent that carries no extras.
	 */
	private void jump(Class c){
		Intent intent = new Intent(context, c);
		context.startActivity(intent);
	}

	class ViewHolder {
		// 商品图片
		ImageView img;
		// 优惠介绍
		TextView presentation;
		// 价格
		TextView price;

	}

}
