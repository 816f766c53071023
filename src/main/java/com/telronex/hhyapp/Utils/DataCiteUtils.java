/*
 * Builds new mutable parameter maps for requests, either empty or holding one entry.
 */
package com.telronex.hhyapp.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class DataCiteUtils {

	/**
	 * Each call returns a new HashMap, so callers can add to it without sharing state.
	 */
	public static Map<String, String> mMap() {
		return new HashMap<String, String>();
	}

	public static Map<String, String> mMap(String key, String value) {
		Map<String, String> map = mMap();
		map.put(key, value);
		return map;
	}
}
