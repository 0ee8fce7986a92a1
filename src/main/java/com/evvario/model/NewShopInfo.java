/*
 * Carries one new product: id, name, brief text, shop, market, original and promotion prices,
 * promotion start and end dates, four is_ flags and an image field. Every field is a String, so
 * prices, dates and flags are held as text and must be parsed by whoever uses them. toString
 * prints all fourteen fields, while equals and hashCode keep Object's identity semantics.
 */
package com.evvario.model;

/**
 * @des 新品商品
 */

public class NewShopInfo {
	private String tgoods_img;
	
	private String goods_brief;
	private String goods_id;
	private String goods_name;
	private String is_best;
	private String is_hot;
	private String is_new;
	/**
	 * The class does not relate is_promote to promote_price or to the promote dates; each value is
	 * stored independently and never checked against the others.
	 */
	private String is_promote;
	private String market_price;
	private String org_price;
	private String promote_end_date;
	private String promote_price;
	private String promote_start_date;
	private String shop_price;

	public String getGoods_brief() {
		return goods_brief;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getIs_best() {
		return is_best;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public String getIs_new() {
		return is_new;
	}

	public String getIs_promote() {
		return is_promote;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getOrg_price() {
		return org_price;
	}

	public String getPromote_end_date() {
		return promote_end_date;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public String getPromote_start_date() {
		return promote_start_date;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setIs_best(String is_best) {
		this.is_best = is_best;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public void setIs_promote(String is_promote) {
		this.is_promote = is_promote;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public void setOrg_price(String org_price) {
		this.org_price = org_price;
	}

	public void setPromote_end_date(String promote_end_date) {
		this.promote_end_date = promote_end_date;
	}

	public void setPromote_price(String promote_price) {
		this.promote_price = promote_price;
	}

	public void setPromote_start_date(String promote_start_date) {
		this.promote_start_date = promote_start_date;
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

	@Override
	public String toString() {
		// tgoods_img is printed last even though it is declared first; a field that was never set
		// prints as "null".
		return "NewShopInfo [goods_brief=" + goods_brief + ", goods_id="
				+ goods_id + ", goods_name=" + goods_name + ", is_best="
				+ is_best + ", is_hot=" + is_hot + ", is_new=" + is_new
				+ ", is_promote=" + is_promote + ", market_price="
				+ market_price + ", org_price=" + org_price
				+ ", promote_end_date=" + promote_end_date + ", promote_price="
				+ promote_price + ", promote_start_date=" + promote_start_date
				+ ", shop_price=" + shop_price + ", tgoods_img=" + tgoods_img
				+ "]";
	}

	/**
	 * Delegates to Object, so the hash depends on identity and not on the field values.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Identity equality: two instances with identical fields are not equal, so a HashSet or
	 * List.contains will not treat a re-parsed copy of the same product as a duplicate.
	 */
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

}
