/*
 * Turns the "data" array of a goods-list reply into GoodsBean objects holding name, id, price and
 * an image address. Parsing stops at the first JSONException, which is only printed, so the
 * returned list may be empty or partial but is never null.
 */
package com.evvario.json;

import com.evvario.entity.GoodsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsJson {

	public static ArrayList<GoodsBean> request(String result) {
		ArrayList<GoodsBean> list = new ArrayList<GoodsBean>();
		JSONArray array;
		try {
			JSONObject object = new JSONObject(result);
			array = object.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {

				JSONObject jsonObject = array.getJSONObject(i);
				GoodsBean bean = new GoodsBean();
				bean.setContent(jsonObject.getString("goods_name"));
				bean.setId(jsonObject.getString("goods_id"));
				bean.setPrice(jsonObject.getString("shop_price"));
				// 设置图片地址
				bean.setImgpath("http://www.mall.example/"
						+ jsonObject.getString("tgoods_thumb"));

				list.add(bean);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
