/*
 * Parses the collection list into MyScBean items through DataJson.request.
 */
package com.evvario.activity.my;

import com.evvario.json.DataJson;

import java.util.List;

/**
 * 解析收藏列表（front/collected），图片地址已带主机
 */
class MyScBeanJson {

	public static List<MyScBean> requset(String result) {
		return DataJson.request(result, MyScBean.class);
	}
}
