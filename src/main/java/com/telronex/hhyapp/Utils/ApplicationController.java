/*
 * Application subclass that stores itself in a static field when created. It lazily builds one
 * Volley request queue that every added request shares.
 */
package com.telronex.hhyapp.Utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用入口，持有唯一的请求队列
 */
public class ApplicationController extends Application {

	private static ApplicationController sInstance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	/**
	 * This returns null if called before onCreate has run.
	 */
	public static synchronized ApplicationController getInstance() {
		return sInstance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// The queue is created on the first add, from the application context, so it is not tied
		// to any activity.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		mRequestQueue.add(req);
	}
}
