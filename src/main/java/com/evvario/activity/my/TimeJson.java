/*
 * Parses the membership packages into Time items through DataJson.request.
 */
package com.evvario.activity.my;

import com.evvario.json.DataJson;
import com.evvario.model.Time;

import java.util.List;

/**
 * 解析会员套餐（front/getAccountsInfo）
 */
class TimeJson {

	public static List<Time> getListFromJson(String result) {
		return DataJson.request(result, Time.class);
	}
}
