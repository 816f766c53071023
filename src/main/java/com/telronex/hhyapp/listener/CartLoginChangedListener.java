/*
 * Callbacks for cart login success or failure, plus an updata notification.
 */
package com.telronex.hhyapp.listener;

//购物车登录状态改变的监听接口
public interface CartLoginChangedListener {
	void loginSuccess();
	void loginFailure();
	void updata();
}
