/*
 * Reads the membership-service response into a list of at most one entry.
 */
package com.evvario.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvario.city.model.VIPStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员服务详情（user/magicBag）
 */
public class VipDetail extends VIPStatus {

	/**
	 * 只有会员（code 为 0）才有 data，其余返回空表
	 */
	public static List<VipDetail> getDataFromJson(String json) {
		List<VipDetail> list = new ArrayList<VipDetail>();
		JSONObject object = JSON.parseObject(json);
		// getIntValue reads a missing code as 0 too. If code is 0 but data is missing, getObject
		// yields null and the list holds one null entry.
		if (object.getIntValue("code") == 0) {
			list.add(object.getObject("data", VipDetail.class));
		}
		return list;
	}
}
