/*
 * Parses a goods-detail JSON response into a DetailBean, reading each field from the object at
 * data.goods. The image and thumbnail come from the keys tgoods_img and tgoods_thumb.
 */
package com.evvario.activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -------------------------
 * 
 * <p>描述：单笔订单详情/商品详情----</p>
 **/
class DBjson {

	public static DetailBean Request(String json) {
		// 所有值放一起
		DetailBean bean = new DetailBean();
		// Setters run in order, so a missing key or bad JSON stops the parse there, prints the
		// stack trace, and returns a bean with only the earlier fields filled.
		try {
			JSONObject object = new JSONObject(json);
			//取data对应的值
			JSONObject data = object.getJSONObject("data");
			//再从data从获取key名为goods的值
			JSONObject goods = data.getJSONObject("goods");
			//取对应key的值
			bean.setGoods_desc(goods.getString("goods_desc"));
			bean.setGoods_name(goods.getString("goods_name"));
			bean.setGoods_img(goods.getString("tgoods_img"));
			bean.setGoods_number(goods.getString("goods_number"));
			bean.setGoods_thumb(goods.getString("tgoods_thumb"));
			bean.setShop_price(goods.getString("shop_price"));
			bean.setGoods_id(goods.getString("goods_id"));
			bean.setText_goods(goods.getString("text_goods"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
