/*
 * Callbacks for a cart row at a position: check state changed, or num changed.
 */
package com.telronex.hhyapp.listener;

//购物车list状态改变监听接口
public interface CartProductItemChangedListener {
	void itemCheckChanged(int position, boolean isChecked);
	void itemNumChanged(int position, int num);
}
