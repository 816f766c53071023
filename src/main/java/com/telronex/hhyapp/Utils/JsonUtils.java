/*
 * Thin wrappers over fastjson that turn a JSON string into one object or into a list of objects.
 */
package com.telronex.hhyapp.Utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * json 转对象
 */
public class JsonUtils {

	public static <T> T parseObject(String jsonString, Class<T> cls) {
		return JSON.parseObject(jsonString, cls);
	}

	public static <T> List<T> parseArray(String jsonString, Class<T> cls) {
		List<T> list = JSON.parseArray(jsonString, cls);
		// A null result from fastjson becomes an empty list, so callers can iterate without
		// checking for null.
		return list == null ? new ArrayList<T>() : list;
	}
}
