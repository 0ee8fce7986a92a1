/*
 * Plain data holder for one hot-selling product: id, name, goods_number, price and two image
 * fields, all strings. Each getter returns exactly what its setter last stored, or null if it was
 * never set.
 */
package com.evvario.model;

/**
 * @des 热卖商品
 */

public class HotShopInfo {

	/**
	 * Separate from goods_thumb; the two image values are set and read independently, so filling
	 * one does not fill the other.
	 */
	private String tgoods_img;

	private String goods_id;
	private String goods_name;
	private String goods_number;
	private String goods_thumb;
	private String shop_price;

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getTgoods_img() {
		return tgoods_img;
	}

	public void setTgoods_img(String tgoods_img) {
		this.tgoods_img = tgoods_img;
	}

}
