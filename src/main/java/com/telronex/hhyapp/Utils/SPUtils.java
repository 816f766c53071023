/*
 * Stores and reads typed values in one private preferences file, share_data. The typed
 * SharedPreferences method is chosen from the runtime class of the value passed in.
 */
package com.telronex.hhyapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences统一管理类：所有保存的帐号密码都在同一个文件里
 */
public class SPUtils {

	public static final String FILE_NAME = "share_data";

	/**
	 * 按值的类型保存数据
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		// Any type other than Integer, Boolean, Float or Long is saved as its String.valueOf text.
		// For example, a Double 1.5 is stored as "1.5" and a null as "null".
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, String.valueOf(object));
		}
		// commit writes synchronously and blocks until done, so a get that follows sees the value.
		editor.commit();
	}

	/**
	 * 按默认值的类型读取数据
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// The default's class picks the getter, so it must match the stored type. Reading a key
		// saved as an int with a Long default makes SharedPreferences throw ClassCastException.
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// This falls back to getString, so a default of any other class, such as a Double, fails
		// the cast. A null default gives null for a missing key.
		return sp.getString(key, (String) defaultObject);
	}
}
