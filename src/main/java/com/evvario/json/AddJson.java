/*
 * Parses a server reply whose "data" key holds an array of address objects into AddDresBean
 * instances, copying seven string fields from each element in array order. Any JSONException is
 * printed and swallowed, whether from malformed text or a missing field, so callers get whatever
 * was built up to that point.
 */
package com.evvario.json;

import com.evvario.model.AddDresBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddJson {

	public static List<AddDresBean> request(String result) {
		List<AddDresBean> list = new ArrayList<AddDresBean>();
		JSONArray array;
		try {
			JSONObject object = new JSONObject(result);
			// getJSONArray throws if "data" is absent or is not an array, which yields an empty
			// list.
			array = object.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {

				JSONObject jsonObject = array.getJSONObject(i);
				AddDresBean addb = new AddDresBean();
				addb.setAddress(jsonObject.getString("address"));
				addb.setAddress_id(jsonObject.getString("address_id"));
				addb.setCity(jsonObject.getString("city"));
				addb.setConsignee(jsonObject.getString("consignee"));
				addb.setDistrict(jsonObject.getString("district"));
				addb.setProvince(jsonObject.getString("province"));
				addb.setTel(jsonObject.getString("tel"));

				list.add(addb);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
