/*
 * Parses the message list through DataJson.request.
 */
package com.evvario.activity.my;

import com.evvario.json.DataJson;

import java.util.List;

/**
 * 解析我的消息（user/my_msg）
 */
class Beanjson {

	public static List<Bean> request(String result) {
		return DataJson.request(result, Bean.class);
	}
}
