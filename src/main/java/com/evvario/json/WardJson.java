/*
 * Turns a server reply into WardBean items by reading its "data" array and copying goods_id,
 * orginal_img and rec_id from each element. WardAdapter then shows these items.
 */
package com.evvario.json;

import android.util.Log;

import com.evvario.entity.WardBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WardJson {
	/**
	 * Never returns null. On a JSONException, such as a malformed body, a missing "data" array or
	 * a missing key, it prints the trace and returns the items parsed so far; for example, if the
	 * third element lacks rec_id, two items are returned.
	 */
	public static List<WardBean> request(String result) {
		List<WardBean> list = new ArrayList<WardBean>();

		JSONArray data = null;
		try {
			JSONObject jObject = new JSONObject(result);
			data = jObject.getJSONArray("data");

			for (int i = 0; i < data.length(); i++) {
				JSONObject object = data.getJSONObject(i);

				WardBean wardBean = new WardBean();
				wardBean.setGoods_id(object.getString("goods_id"));
				// The reply key is spelled "orginal_img" and is stored as img_shumb, which
				// WardAdapter appends to the site URL.
				wardBean.setImg_shumb(object.getString("orginal_img"));
				wardBean.setRec_id(object.getString("rec_id"));
				Log.d("fllog  ------wad3", wardBean.getImg_shumb());
				list.add(wardBean);
				Log.d("fllog  ------wad3", list.size() + "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;

	}

}
