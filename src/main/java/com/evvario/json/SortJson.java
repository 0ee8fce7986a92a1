/*
 * Builds the category list from the reply's "data" array, one SortBean per element with id, image
 * and display name. The name "全部服装" (all clothing) is shortened to "全部" (all) before it is stored;
 * every other name is kept unchanged.
 */
package com.evvario.json;

import com.evvario.entity.SortBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortJson {

	public static List<SortBean> request(String result) {
		List<SortBean> list = new ArrayList<SortBean>();
		JSONArray array;
		try {
			JSONObject object = new JSONObject(result);
			array = object.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {

				JSONObject jsonObject = array.getJSONObject(i);
				SortBean bean = new SortBean();
				bean.setCat_id(jsonObject.getString("cat_id"));
				bean.setCat_img(jsonObject.getString("cat_img"));
				String name = jsonObject.getString("cat_name");
				if (name.equals("全部服装"))
					name = "全部";
				bean.setCat_name(name);

				list.add(bean);

			}
		} catch (JSONException e) {
			// Failures are printed, and the list built so far is returned.
			e.printStackTrace();
		}
		return list;
	}
}
