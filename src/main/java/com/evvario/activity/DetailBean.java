/*
 * Holds one product's detail fields, each kept as the raw string, with a getter and setter per
 * field. Nothing is validated or converted, so goods_number and shop_price stay text and any
 * arithmetic on them needs the caller to parse them first.
 */
package com.evvario.activity;

/**
 * 商品详情（Front/goods_detail 的 goods）：text_goods 为详情网页地址
 */
public class DetailBean {
	/**
	 * The field names keep their underscore form and the accessors follow it, so the bean property
	 * names are exactly goods_id, shop_price and so on.
	 */
	private String goods_id;
	private String goods_name;
	private String goods_desc;
	private String goods_img;
	private String goods_thumb;
	private String goods_number;
	private String shop_price;
	private String text_goods;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_desc() {
		return goods_desc;
	}

	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getText_goods() {
		return text_goods;
	}

	public void setText_goods(String text_goods) {
		this.text_goods = text_goods;
	}

}
