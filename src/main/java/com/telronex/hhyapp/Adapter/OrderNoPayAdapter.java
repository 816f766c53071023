/*
 * Drives an ExpandableListView of orders. Each group is one order, with a header showing shop name
 * and submit time. Its children are the order's product items plus one extra footer child holding
 * the total and up to two buttons. The footer layout and the button labels are fixed per adapter
 * instance, and button clicks report the group index to an OrderItemListener. Child views come in
 * two types, so the list recycles item views and footer views separately.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronex.hhyapp.Models.shop.Orders;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.listener.OrderItemListener;

import java.text.SimpleDateFormat;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @ClassName: OrderNoPayAdapter
 * @Description:各种状态的订单界面都由这个适配器生成
 */
public class OrderNoPayAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<Orders> orderList;
	private ExpandableListView order_list;
	private OrderItemListener listener;
	private Context context;
	private FinalBitmap fb;

	private int bottomLayoutId;// 每个订单后面的底部根据每个不同的状态，需要的显示的界面布局也不一样，就有了布局id的参数
	/**
	 * The label text for the footer's rightOne button. When it is null, that button is neither
	 * looked up, labelled nor given a click listener.
	 */
	private String rightOne;
	private String rightTwo;

	// 该界面由于布局固定，订单类型不同 只有后面两个按钮的显示不同 所以直接用参数表示
	public OrderNoPayAdapter(ExpandableListView order_list,
			OrderItemListener listener, Context context,
			List<Orders> orderList, int bottomLayoutId, String rightOne,
			String rightTwo) {
		this.listener = listener;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.order_list = order_list;
		this.orderList = orderList;
		fb = FinalBitmap.create(context);

		this.bottomLayoutId = bottomLayoutId;
		this.rightOne = rightOne;
		this.rightTwo = rightTwo;
	}

	/**
	 * This only swaps the reference. Callers need to call notifyDataSetChanged() afterwards for
	 * the list to redraw.
	 */
	public void setOrderList(List<Orders> orderList) {
		this.orderList = orderList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// The child index itself is returned as the child object. Item data is read from orderList
		// by position instead.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return 0;
	}

	/**
	 * @Title: getChildType
	 * @Description: 该方法实现订单的项目以及item最后的底部显示
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		int t;
		// For an order with 2 items, children 0 and 1 are type 0 (item rows) and child 2 is type 1
		// (the footer).
		if (childPosition == orderList.get(groupPosition).getListOrderItem()
				.size()) {// 如果等于商品项目的个数则为底部项目
			t = 1;
		} else {
			t = 0;
		}
		return t;
	}

	/**
	 * @Title: getChildTypeCount
	 * @Description: 项目View栏目的数量 （项目列表和底部双类型）
	 */
	@Override
	public int getChildTypeCount() {

		return 2;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild vhc = null;
		ViewHolderChildBottom vhcb = null;
		// Because getChildTypeCount reports two types, a recycled convertView always comes from
		// the same type. That lets the tag be cast to the matching holder class.
		int type = getChildType(groupPosition, childPosition);

		if (convertView == null) {
			switch (type) {
			case 0:
				vhc = new ViewHolderChild();
				convertView = inflater.inflate(
						R.layout.order_listview_item_listview_item, null);

				vhc.img = fv(convertView, R.id.order_commodity_image);
				vhc.order_titel = fv(convertView,
						R.id.order_commodity_titel);
				vhc.order_description = fv(convertView,
						R.id.order_commodity_titel);
				vhc.order_number = fv(convertView,
						R.id.order_commodity_number);
				vhc.order_price = fv(convertView,
						R.id.order_commodity_price);

				convertView.setTag(vhc);
				break;
			case 1:
				vhcb = new ViewHolderChildBottom();
				convertView = inflater.inflate(bottomLayoutId, null);

				vhcb.order_sum = fv(convertView, R.id.order_sum);

				// The labels are set only when a footer is inflated, because they do not change
				// across groups of this adapter.
				if (rightOne != null) {
					vhcb.rightOne = fv(convertView, R.id.rightOne);
					vhcb.rightOne.setText(rightOne);
				}
				if (rightTwo != null) {
					vhcb.rightTwo = fv(convertView, R.id.rightTwo);
					vhcb.rightTwo.setText(rightTwo);
				}
				convertView.setTag(vhcb);
				break;
			}
		} else {
			switch (type) {
			case 0:
				vhc = (ViewHolderChild) convertView.getTag();
				break;
			case 1:
				vhcb = (ViewHolderChildBottom) convertView.getTag();
				break;
			}
		}

		switch (type) {// 赋值
		case 0:
			// The image URL is a fixed base followed by the item's stored image path. The
			// ImageView and the URL are handed to FinalBitmap to display.
			fb.display(
					vhc.img,
					"http://img.example/"
							+ orderList.get(groupPosition).getListOrderItem()
									.get(childPosition).getProductImgPath());
			vhc.order_titel.setText(orderList.get(groupPosition)
					.getListOrderItem().get(childPosition).getProductTitle());

			// getNum() is dereferenced, so every order item needs a non-null quantity.
			vhc.order_number.setText(orderList.get(groupPosition)
					.getListOrderItem().get(childPosition).getNum().toString());

			vhc.order_price.setText(orderList.get(groupPosition)
					.getListOrderItem().get(childPosition).getPrice() + "");
			break;
		case 1:
			// The listeners are rebound on every call, because a recycled footer may now belong to
			// a different group. Each click passes the current groupPosition to the listener.
			if (rightOne != null) {
				vhcb.rightOne.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.rightOne(groupPosition);
					}
				});
			}
			if (rightTwo != null) {
				vhcb.rightTwo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.rightTwo(groupPosition);
					}
				});
			}
			// The footer total shows the order's pay price, not a sum computed from the item rows.
			vhcb.order_sum.setText(orderList.get(groupPosition).getPayPrice()
					+ "");// 总价需要赋值
			break;
		}

		return convertView;
	}

	/**
	 * 根据订单的项目有多加上底部有一个
	 */
	@Override
	public int getChildrenCount(int groupPosition) {

		// One child per product item plus one footer. An order with 3 items has 4 children, and an
		// order with none still shows its footer.
		return orderList.get(groupPosition).getListOrderItem().size() + 1;
	}

	@Override
	public Object getGroup(int groupPosition) {

		// A constant string is returned. Group data is always read from orderList by index.
		return "dd";
	}

	@Override
	public int getGroupCount() {

		return orderList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		// Group ids are just positions, which matches hasStableIds() returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup vhg;
		if (convertView == null) {
			vhg = new ViewHolderGroup();
			convertView = inflater.inflate(R.layout.order_item_titel, null);

			vhg.titel = fv(convertView, R.id.order_tetle);
			vhg.date = fv(convertView, R.id.order_date);

			convertView.setTag(vhg);
		} else {
			vhg = (ViewHolderGroup) convertView.getTag();
		}
		vhg.titel.setText(orderList.get(groupPosition).getShoperName());
		// The submit date is formatted to the second and must be non-null.
		vhg.date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(orderList.get(groupPosition).getSubmitDate()));// 订单提交时间
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected. Interaction goes through the footer buttons' own click
		// listeners.
		return false;
	}

	static class ViewHolderGroup {
		TextView titel;
		// 订单日期文字
		TextView date;
	}

	static class ViewHolderChild {
		ImageView img;
		TextView order_titel;
		TextView order_description;
		TextView order_number;
		TextView order_price;
	}

	static class ViewHolderChildBottom {
		TextView order_sum;
		TextView rightOne;
		TextView rightTwo;
	}

	private <T extends View> T fv(View v, int id) {
		return (T) v.findViewById(id);
	}

}
