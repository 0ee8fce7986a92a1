/*
 * Parses a JSON string into a ZhuangtaiBean holding code and msg; on a JSONException it returns
 * the bean with only the fields set before the error.
 */
package com.evvario.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuangtaiJson {
	public static ZhuangtaiBean request(String json) {
		ZhuangtaiBean bean = new ZhuangtaiBean();
		try {
			JSONObject jsonObject = new JSONObject(json);

			bean.setCode(jsonObject.getInt("code"));
			bean.setMsg(jsonObject.getString("msg"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;

	}
}
