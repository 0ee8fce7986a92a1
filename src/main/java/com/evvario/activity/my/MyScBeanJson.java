package com.evvario.activity.my;

import com.evvario.json.DataJson;

import java.util.List;

/**
 * 解析收藏列表（front/collected），图片地址前加上主机
 */
class MyScBeanJson {

	public static List<MyScBean> requset(String result) {
		List<MyScBean> list = DataJson.request(result, MyScBean.class);
		for (MyScBean bean : list) {
			bean.setTgoods_thumb("http://www.shop.example/" + bean.getTgoods_thumb());
		}
		return list;
	}
}
