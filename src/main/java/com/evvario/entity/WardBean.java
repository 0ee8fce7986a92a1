/*
 * One wardrobe item: goods id, image value and record id, all as strings.
 */
package com.evvario.entity;

/**
 * 衣橱里的一件衣服；img_shumb 为 "1" 时是空位
 */
public class WardBean {
	private String goods_id;
	private String img_shumb;
	private String rec_id;

	/**
	 * No-argument constructor for creating an empty item and filling it with the setters.
	 */
	public WardBean() {
	}

	/**
	 * Argument order is goods id, image, record id; swapping two strings still compiles, so check
	 * it at call sites.
	 */
	public WardBean(String goods_id, String img_shumb, String rec_id) {
		this.goods_id = goods_id;
		this.img_shumb = img_shumb;
		this.rec_id = rec_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getImg_shumb() {
		return img_shumb;
	}

	public void setImg_shumb(String img_shumb) {
		this.img_shumb = img_shumb;
	}

	public String getRec_id() {
		return rec_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

}
