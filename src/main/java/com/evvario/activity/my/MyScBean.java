/*
 * A collected product, adding market price, shop price and collection time to Collected.
 */
package com.evvario.activity.my;

import com.evvario.model.Collected;

/**
 * 收藏的商品：add_time 为收藏时间（秒）
 */
public class MyScBean extends Collected {
	private String market_price;
	private String shop_price;
	/**
	 * Boxed Long, so it stays null when the value is absent instead of defaulting to 0.
	 */
	private Long add_time;

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public Long getAdd_time() {
		return add_time;
	}

	public void setAdd_time(Long add_time) {
		this.add_time = add_time;
	}

}
