/*
 * Holds a related product's id and thumbnail path.
 */
package com.evvario.activity;

/**
 * 详情页下方的关联商品（link_goods）
 */
public class LinkBean {
	private String goods_id;
	private String goods_thumb;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

}
