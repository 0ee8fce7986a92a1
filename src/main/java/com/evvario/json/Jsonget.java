/*
 * Maps each element of the reply's "data" array to a Bean, reading name, id and price and building
 * the image address from a fixed prefix plus "tgoods_thumb". The mapping matches GoodsJson.request
 * field for field; only the bean type differs.
 */
package com.evvario.json;

import com.evvario.entity.Bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jsonget {

	public static ArrayList<Bean> request(String result) {
		ArrayList<Bean> list = new ArrayList<Bean>();
		JSONArray array;
		try {
			JSONObject object = new JSONObject(result);
			array = object.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {

				JSONObject jsonObject = array.getJSONObject(i);
				Bean bean = new Bean();
				bean.setContent(jsonObject.getString("goods_name"));
				bean.setId(jsonObject.getString("goods_id"));
				bean.setPrice(jsonObject.getString("shop_price"));
				// 设置图片地址
				bean.setImgpath("http://www.mall.example/"
						+ jsonObject.getString("tgoods_thumb"));

				list.add(bean);

			}
		} catch (JSONException e) {
			// A parse error ends the loop, and items added before it stay in the returned list.
			e.printStackTrace();
		}
		return list;
	}
}
