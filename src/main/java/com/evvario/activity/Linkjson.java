/*
 * Static parsers for one product-detail JSON reply. Each call parses the whole string again and
 * walks a different path: data.link_goods into LinkBean objects (goods_id, goods_thumb), and
 * data.attr_.color or data.attr_.size into Color or Size objects (id, value). A JSONException is
 * only logged. The caller then gets whatever was collected before the failure, so the list may be
 * partial or empty, but it is never null.
 */
package com.evvario.activity;

import android.util.Log;

import com.evvario.model.Color;
import com.evvario.model.Size;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析Detail界面的数据
 *
 */
class Linkjson {
	// json数据解析
	public static List<LinkBean> Request(String jsonstr) {
		Log.d("flog", "---DetailActivty解析图片json数据------->"+ jsonstr);
		List<LinkBean> list = new ArrayList<LinkBean>();
		try {
			// org.json's getters throw if a key is missing. If the element at index 2 lacks
			// goods_id, the list holds only the first two links.
			JSONObject object = new JSONObject(jsonstr);
			JSONObject jsondata = object.getJSONObject("data");
			JSONArray arr = jsondata.getJSONArray("link_goods");
			Log.d("flog", "---DetailActivty解析图片个数111------->"+ arr.length());
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jb = arr.getJSONObject(i);
				LinkBean rs = new LinkBean();
				rs.setGoods_id(jb.getString("goods_id"));
				rs.setGoods_thumb(jb.getString("goods_thumb"));
				list.add(rs);
			}
			Log.d("flog", "---DetailActivty解析图片个数------->" + list.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// json数据解析
	public static List<Color> GetColorData(String jsonstr) {
		Log.d("flog", "---DetailActivty解析图片json数据------->" + jsonstr);
		List<Color> color_list = new ArrayList<Color>();
		try {

			// Fails as a whole if data or attr_ is missing, and then returns an empty list; an
			// empty color array also gives an empty list.
			JSONObject object = new JSONObject(jsonstr);
			
			JSONObject jsondata = object.getJSONObject("data");
			
			
			JSONObject jsonattr = jsondata.getJSONObject("attr_");
			
			JSONArray array_color = jsonattr.getJSONArray("color");
			Log.d("flog", "---DetailActivty解析图片个数111------->"+ array_color.length());
			for (int i = 0; i < array_color.length(); i++) {
				JSONObject jb = array_color.getJSONObject(i);
				Color color = new Color();
				color.setId(jb.getString("id"));
				color.setValue(jb.getString("value"));
				color_list.add(color);
			}
			Log.d("attr___", "---DetailActivty解析图片个数------->"+ color_list.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return color_list;
	}

	// json数据解析
	public static List<Size> GetSizeData(String jsonstr) {
		Log.d("flog", "---DetailActivty解析图片json数据------->" + jsonstr);
		List<Size> size_list = new ArrayList<Size>();
		try {
			// Mirrors GetColorData but reads attr_.size, so a reply with colors and no sizes gives
			// a filled color list and an empty size list.
			JSONObject object = new JSONObject(jsonstr);
			JSONObject jsondata = object.getJSONObject("data");
			JSONObject jsonattr = jsondata.getJSONObject("attr_");
			JSONArray array_size = jsonattr.getJSONArray("size");
			for (int i = 0; i < array_size.length(); i++) {
				JSONObject jb = array_size.getJSONObject(i);
				Size size = new Size();
				size.setId(jb.getString("id"));
				size.setValue(jb.getString("value"));
				size_list.add(size);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return size_list;
	}

}
