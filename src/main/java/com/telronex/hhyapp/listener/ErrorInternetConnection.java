/*
 * A single no-argument callback, errorInternet, for a failed internet connection.
 */
package com.telronex.hhyapp.listener;

public interface ErrorInternetConnection {
	void errorInternet();
}
