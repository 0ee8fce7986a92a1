/*
 * Turns a response string into a typed list by reading only its top-level data entry.
 */
package com.evvario.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class DataJson {

	/**
	 * 把返回里的 "data" 数组解析成 type 的列表；没有数组（如 code 为 0 时）返回空表
	 */
	public static <T> List<T> request(String result, Class<T> type) {
		// A null or non-object result fails here; keys other than data are ignored.
		Object data = JSON.parseObject(result).get("data");
		return data instanceof JSONArray ? ((JSONArray) data).toJavaList(type) : new ArrayList<T>();
	}
}
