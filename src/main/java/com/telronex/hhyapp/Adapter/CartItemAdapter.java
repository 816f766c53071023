/*
 * Binds the cart's BuyItem rows to a list: check box, image, title, unit price and a quantity with
 * minus and plus buttons. getView reuses rows through ViewHolder and attaches new listeners on
 * every bind, each holding that row's item and position. A quantity change goes through
 * numChanged, which updates the amount and subtotal in the shared list, redraws, tells the
 * CartProductItemChangedListener, then posts the new count to the server. A server result other
 * than 1 only shows a toast; the local change stays.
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
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.Models.shop.BuyItem;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.CommonUtils;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;
import com.telronex.hhyapp.listener.CartProductItemChangedListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车列表适配器: 选中框, 商品图片, 名称, 单价, 数量(- +)
 */
public class CartItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Items are changed in place by the check box and quantity buttons, so the caller's list sees
	 * the same edits.
	 */
	private ArrayList<BuyItem> cartData;
	/**
	 * Both the check box callback and numChanged call this without a null check, so it must be set
	 * before the user can touch a row.
	 */
	private CartProductItemChangedListener listener;
	private FinalBitmap fb;

	public CartItemAdapter(Context context, ArrayList<BuyItem> cartData) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cartData = cartData;
		fb = FinalBitmap.create(context);
	}

	public void setCartProductItemChangedListener(CartProductItemChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 刷新数据, 之后调用notifyDataSetChanged
	 */
	public void setCartData(ArrayList<BuyItem> cartData) {
		this.cartData = cartData;
	}

	@Override
	public int getCount() {
		return cartData.size();
	}

	@Override
	public Object getItem(int position) {
		return cartData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when items are removed or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflated without a parent, so the root's layout params from the XML are not applied.
			convertView = inflater.inflate(R.layout.shopcar_listview_item, null);
			vh.check = CommonUtils.fv(convertView, R.id.cb_cart_item);
			vh.img = CommonUtils.fv(convertView, R.id.iv_cart_img);
			vh.titel = CommonUtils.fv(convertView, R.id.tv_cart_titel);
			vh.price = CommonUtils.fv(convertView, R.id.tv_cart_price);
			vh.reduce = CommonUtils.fv(convertView, R.id.tv_cart_reduce);
			vh.number = CommonUtils.fv(convertView, R.id.tv_cart_number);
			vh.add = CommonUtils.fv(convertView, R.id.tv_cart_add);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Held as final so the listeners created below act on this row's item even after the row
		// view is recycled for another position.
		final BuyItem item = cartData.get(position);
		// 先去掉复用行的监听再设置选中状态, 绑定时不回调
		vh.check.setOnCheckedChangeListener(null);
		vh.check.setChecked(item.isCheck());
		vh.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The model is updated before the listener runs, so a listener that totals the
				// checked items already sees the new state.
				item.setCheck(isChecked);
				listener.itemCheckChanged(position, isChecked);
			}
		});
		// The product's image path is appended to a fixed site prefix; FinalBitmap loads it
		// asynchronously into the reused ImageView.
		fb.display(vh.img, "http://www.shop.example/" + item.getProduct().getImgPath());
		vh.titel.setText(item.getProduct().getTitle());
		vh.price.setText(item.getProduct().getPrice() + "");
		vh.number.setText(item.getAmount() + "");
		vh.reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 数量最少为1
				if (item.getAmount() > 1) {
					numChanged(position, item.getAmount() - 1);
				}
			}
		});
		vh.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper limit is applied here; any cap would have to come from the server
				// reply.
				numChanged(position, item.getAmount() + 1);
			}
		});
		return convertView;
	}

	/**
	 * 改变数量: 小计=单价*数量, 提交服务器
	 */
	private void numChanged(int position, int num) {
		BuyItem item = cartData.get(position);
		item.setAmount(num);
		// BigDecimal keeps the subtotal exact: price 0.1 times 3 gives 0.3, where a plain double
		// product would give 0.30000000000000004.
		item.setSum(BigDecimal.valueOf(item.getProduct().getPrice()).multiply(BigDecimal.valueOf(num)).doubleValue());
		// The list is redrawn before the server answers, so the new number shows at once.
		notifyDataSetChanged();
		listener.itemNumChanged(position, num);
		Map<String, String> map = new HashMap<String, String>();
		map.put("buyItemId", item.getId() + "");
		map.put("productNum", num + "");
		VolleyUtils.loadPostStrSession(ConstantsUrl.UPDATA_CAR_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// The reply must be JSON whose "result" field parses as an integer; 1 means
					// the update was accepted.
					if (Integer.parseInt(new JSONObject(response).getString("result")) != 1) {
						T.show(context, "修改数量失败", Toast.LENGTH_LONG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, context, map);
	}

	/**
	 * Caches the row's child views so recycled rows skip the lookups in getView.
	 */
	static class ViewHolder {
		CheckBox check;
		ImageView img;
		TextView titel;
		TextView price;
		TextView reduce;
		TextView number;
		TextView add;
	}
}
