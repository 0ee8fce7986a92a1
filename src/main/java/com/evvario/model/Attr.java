/*
 * Holds the size and color option lists for a product detail; both stay null until their setters
 * are called.
 */
package com.evvario.model;

import java.util.List;

/**
 * 商品详情分类
 */
public class Attr {

	private  List<Size> size_list;
	private  List<Color> color_list;
	public List<Color> getColor_list() {
		return color_list;
	}
	public void setColor_list(List<Color> color_list) {
		this.color_list = color_list;
	}
	public List<Size> getSize_list() {
		return size_list;
	}
	public void setSize_list(List<Size> size_list) {
		this.size_list = size_list;
	}

}
