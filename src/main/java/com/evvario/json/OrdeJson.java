/*
 * Extracts the goods images of a single order. Here "data" is an object rather than an array, and
 * each element of its "order_goods" array yields one OrderBean with only the original-image field
 * set.
 */
package com.evvario.json;

import com.evvario.entity.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdeJson {

	public static List<OrderBean> request(String result) {
		List<OrderBean> list = new ArrayList<OrderBean>();
		JSONArray array;
		try {
			JSONObject object = new JSONObject(result);
			JSONObject data = object.getJSONObject("data");
			array = data.getJSONArray("order_goods");

			for (int i = 0; i < array.length(); i++) {

				JSONObject jsonObject = array.getJSONObject(i);
				OrderBean ob = new OrderBean();
				ob.setOriginal_img(jsonObject.getString("orginal_img"));
				list.add(ob);

			}
		} catch (JSONException e) {
			// On any JSONException, the list built so far is returned.
			e.printStackTrace();
		}
		return list;
	}
}
