/*
 * Two no-argument callbacks that report whether a login succeeded or failed.
 */
package com.telronex.hhyapp.listener;

public interface LoginResponseListener {
	void LoginSuccessful();
	void LoginFailed();
}
