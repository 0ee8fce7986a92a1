/*
 * Turns the search page's JSON into category, colour and size lists by handing each to
 * DataJson.request with the matching model class.
 */
package com.evvario.activity;

import com.evvario.json.DataJson;
import com.evvario.model.Color;
import com.evvario.model.SearchBean;
import com.evvario.model.Size;

import java.util.List;

/**
 * 解析搜索页的分类、颜色、尺码
 */
class SearchJson {

	public static List<SearchBean> request(String result) {
		return DataJson.request(result, SearchBean.class);
	}

	public static List<Color> request_color(String result) {
		return DataJson.request(result, Color.class);
	}

	public static List<Size> request_size(String result) {
		return DataJson.request(result, Size.class);
	}
}
