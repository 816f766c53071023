/*
 * Lists the member's saved addresses, each row with delete and edit buttons and a single-choice
 * checkbox. All three controls pass their row position to the MemberAddressListener given through
 * setAddressListener. The chosen row is kept in pos. Checking another row updates pos, redraws the
 * whole list so only that row stays checked, then reports the choice. The list field is public and
 * is read directly at every bind.
 */
package com.telronex.hhyapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telronex.hhyapp.Models.shop.Contact;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.listener.MemberAddressListener;

import java.util.List;

public class MemberAddressAdapter extends BaseAdapter {

	private Context context;
	public List<Contact> list;
	private MemberAddressListener listener;
	/**
	 * Index of the chosen address. It starts at 0, so the first row shows as checked before any
	 * tap, without SelectionAddress being called for it.
	 */
	private int pos;

	public MemberAddressAdapter(Context context, List<Contact> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Must be set before the user taps a row control, since the click handlers call it without a
	 * null check.
	 */
	public void setAddressListener(MemberAddressListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView user_name;
		TextView user_tel;
		TextView user_address;
		TextView address_delete;
		TextView address_edit;
		CheckBox ck_01;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.member_address_listitem, null);
			vHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			vHolder.user_tel = (TextView) convertView.findViewById(R.id.user_tel);
			vHolder.user_address = (TextView) convertView.findViewById(R.id.user_address);
			vHolder.address_delete = (TextView) convertView.findViewById(R.id.address_delete);
			vHolder.address_edit = (TextView) convertView.findViewById(R.id.address_edit);
			vHolder.ck_01 = (CheckBox) convertView.findViewById(R.id.ck_01);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		vHolder.user_name
				.setText(context.getResources().getString(R.string.address_addressee) + list.get(position).getPersonName());
		vHolder.user_tel.setText(list.get(position).getTel());
		vHolder.user_address.setText(context.getResources().getString(R.string.address_title)
				+ list.get(position).getProvince() + list.get(position).getCity() + list.get(position).getArea()
				+ list.get(position).getAddress());

		vHolder.address_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the position is passed; the listener looks the Contact up in the public
				// list.
				listener.deleteAddress(position);
			}
		});

		vHolder.address_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.editAddress(position);
			}
		});

		// Single choice: checking a row records its position and redraws the list, so the pass
		// below unchecks every other row. An uncheck event is ignored, and so is the check that
		// the pass below gives the row already chosen.
		vHolder.ck_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton b, boolean isCheck) {
				if (isCheck && pos != position) {
					pos = position;
					// The redraw runs after pos changes, so the rebinding pass below checks only
					// the new row. The selection is reported after that.
					notifyDataSetChanged();
					listener.SelectionAddress(position);
				}

			}
		});

		// Example: pos is 0 and the user checks row 2. The listener sets pos to 2 and redraws. Row
		// 0 is then set unchecked, which is ignored as an uncheck, and row 2 is set checked, which
		// is ignored because pos already equals its position.
		if ( pos == position) {
			vHolder.ck_01.setChecked(true);
		} else {
			vHolder.ck_01.setChecked(false);
		}
		return convertView;
	}
}
