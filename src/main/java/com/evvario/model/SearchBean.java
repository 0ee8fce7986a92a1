/*
 * Category option for search stored in Color's id and value, so the cat accessors and the Color
 * accessors share the same two fields.
 */
package com.evvario.model;

/**
 * 搜索页的分类（front/getCate），和颜色、尺码一样作为一项搜索条件：id 即 cat_id，value 即 cat_name
 */
public class SearchBean extends Color {

	public String getCat_id() {
		return getId();
	}

	public void setCat_id(String cat_id) {
		setId(cat_id);
	}

	public String getCat_name() {
		return getValue();
	}

	public void setCat_name(String cat_name) {
		setValue(cat_name);
	}
}
