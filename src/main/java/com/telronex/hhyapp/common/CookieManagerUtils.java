/*
 * Keeps key/value strings in one private SharedPreferences file and drives the WebView
 * CookieManager to read, write and clear cookies. Each cookie method falls back to the
 * CookieManager singleton when passed null. clearCookie also blanks the saved entry under
 * SAVE_LINK, linking the two stores.
 */
package com.telronex.hhyapp.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

public class CookieManagerUtils {
	public static final String SAVE_LINK = "savecookie";
	private static final String NAME = "zlc99";
	/**
	 * Opened lazily by the first putString or getString call, using that call's Context, and
	 * reused for every later call.
	 */
	private static SharedPreferences sp = null;

	public static void putString(Context context, String key, String content) {
		if (sp == null)
			sp = context.getSharedPreferences(NAME,
					Context.MODE_PRIVATE);
		// commit() writes to disk before returning.
		sp.edit().putString(key, content).commit();
	}

	public static String getString(Context context, String key, String defvalue) {

		if (sp == null)
			sp = context.getSharedPreferences(NAME,
					Context.MODE_PRIVATE);
		return sp.getString(key, defvalue);
	}
	// 取得cookie
	public static synchronized String getCookie(CookieManager myCookieManager,WebView mWebView,String mLink){
		if (myCookieManager==null) {
			myCookieManager= CookieManager.getInstance();
		}
		// On API 21 and up, third-party cookies are enabled for the given WebView before the read.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){	
			myCookieManager.setAcceptThirdPartyCookies(mWebView, true);
		}		
		return myCookieManager.getCookie(mLink);
	} 
	
	//设置cookie
	public static synchronized void syncCookie(Context context, CookieManager myCookieManager,String mLink,String cookieString) {
		if (myCookieManager==null) {
			myCookieManager= CookieManager.getInstance();
		}
        // Accepting cookies is switched on first so the setCookie call that follows is kept.
        myCookieManager.setAcceptCookie(true);
        myCookieManager.setCookie(mLink, cookieString);
		 // From API 21 flush() takes over from CookieSyncManager; it runs after setCookie so the
		 // new cookie is the one kept.
		 if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
			 myCookieManager.flush();
        } else {
        	CookieSyncManager.createInstance(context).sync();        	
        }
       
    }
	// 清除cookie
	public static synchronized void clearCookie(Context context, CookieManager myCookieManager) {
		if (myCookieManager == null) {
			myCookieManager = CookieManager.getInstance();
		}
		// removeAllCookie() removes every cookie, not just those of one link.
		myCookieManager.removeAllCookie();
				
		//清除sharepreferne 存储的cookie
		putString(context, SAVE_LINK, "");
		
	} 


}
