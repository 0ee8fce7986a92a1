package com.evvario.activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -------------------------
 * 
 * <p>描述：单笔订单详情/商品详情----</p>
 **/
class DBjson {

	/**
	 * Expects {"data":{"goods":{...}}}, with the image and thumbnail under "tgoods_img" and
	 * "tgoods_thumb". If the JSON is bad or a key is missing, the error is printed and the bean is
	 * returned with only the fields set before that point.
	 */
	public static DetailBean Request(String json) {
		// 所有值放一起
		DetailBean bean = new DetailBean();
		try {
			JSONObject object = new JSONObject(json);
			//取data对应的值
			JSONObject object2 = object.getJSONObject("data");
			//再从data从获取key名为goods的值
			JSONObject object3 = object2.getJSONObject("goods");
			//取对应key的值
			bean.setGoods_desc(object3.getString("goods_desc"));
			bean.setGoods_name(object3.getString("goods_name"));
			bean.setGoods_img(object3.getString("tgoods_img"));
			bean.setGoods_number(object3.getString("goods_number"));
			bean.setGoods_thumb(object3.getString("tgoods_thumb"));
			bean.setShop_price(object3.getString("shop_price"));
			bean.setGoods_id(object3.getString("goods_id"));
			bean.setText_goods(object3.getString("text_goods"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
