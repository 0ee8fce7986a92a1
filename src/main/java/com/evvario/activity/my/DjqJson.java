/*
 * Parses the voucher list into DjqBean items through DataJson.request.
 */
package com.evvario.activity.my;

import com.evvario.json.DataJson;
import com.evvario.model.DjqBean;

import java.util.List;

/**
 * 解析代金券列表（front/userBonus）
 */
class DjqJson {

	public static List<DjqBean> request(String result) {
		return DataJson.request(result, DjqBean.class);
	}
}
