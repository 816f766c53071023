/*
 * Two no-argument callbacks for member login success and for member login failure.
 */
package com.telronex.hhyapp.listener;

public interface MemberLoginChangedListener {
	void loginSuccess();
	void loginFailure();
}
