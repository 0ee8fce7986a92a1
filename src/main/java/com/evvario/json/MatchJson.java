/*
 * Reads the "data" array into MatchBean objects with goods id, name, price, goods_number and
 * thumbnail, keeping the server's order.
 */
package com.evvario.json;

import com.evvario.entity.MatchBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchJson {

	public static List<MatchBean> request(String result) {
		List<MatchBean> list = new ArrayList<MatchBean>();
		JSONArray array;
		try {
			JSONObject object = new JSONObject(result);
			array = object.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {

				JSONObject jsonObject = array.getJSONObject(i);
				MatchBean bean = new MatchBean();
				bean.setGoods_id(jsonObject.getString("goods_id"));
				bean.setGoods_name(jsonObject.getString("goods_name"));
				bean.setShop_price(jsonObject.getString("shop_price"));
				// 设置图片地址
				bean.setGoods_thumb(jsonObject.getString("tgoods_img"));
				bean.setGoods_number(jsonObject.getString("goods_number"));
				list.add(bean);

			}
		} catch (JSONException e) {
			// Errors are only printed, and the partially filled list is still returned.
			e.printStackTrace();
		}
		return list;
	}
}
