/*
 * Fills HeadActivity's content_layout with the order_details layout; since inflate is given a
 * parent, it returns content_layout itself, which becomes v.
 */
package com.telronex.hhyapp.UI;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telronex.hhyapp.Models.shop.Orders;
import com.telronex.hhyapp.R;

public class OrderDetails extends HeadActivity {
	Orders order;
	LinearLayout bottom;
	View v;
	@Override
	View initChildView() {
		v=LayoutInflater.from(this).inflate(R.layout.order_details, content_layout);
		return v;
	}

}
