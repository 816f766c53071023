/*
 * Supplies exactly three rows using the order item layout. Each row's image, title, description,
 * price and number views are cached in a ViewHolder, but getView never fills them, so the rows
 * show whatever the layout defines.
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

import com.telronex.hhyapp.R;

/**
 * 订单界面 商品项目
 * @ClassName: OrderCommodityAdapter
 */
public class OrderCommodityAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	public OrderCommodityAdapter(Context context){
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The row count is fixed at 3 and does not depend on any data.
		return 3;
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		if(converView ==null){
			holder = new ViewHolder();
			converView = layoutInflater.inflate(R.layout.order_listview_item_listview_item, null);
			//绑定控件
			holder.commodityImage = fv(converView ,R.id.order_commodity_image);
			holder.title = fv(converView ,R.id.order_commodity_titel);
			holder.description = fv(converView ,R.id.order_commodity_description);
			holder.price = fv(converView ,R.id.order_commodity_price);
			holder.number = fv(converView ,R.id.order_commodity_number);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder)converView.getTag();
		}
		
		return converView;
	}
	 static class ViewHolder{
		ImageView commodityImage;
		TextView title;
		TextView description;
		TextView price;
		TextView number;
		
	}
	 /**
	  * Starts the given activity class from the context the adapter was built with. No extras are
	  * passed.
	  */
	 private void jump(Class clazz){
  		Intent intent = new Intent(context, clazz);
  		context.startActivity(intent);
  	}
  	/**
  	 * The return type is inferred from the assignment target through an unchecked cast. If an id
  	 * resolves to a view of another type, a ClassCastException is thrown where the result is
  	 * assigned.
  	 */
  	private <T extends View> T fv(View v, int id){
  		return (T)v.findViewById(id);
  	}
}
