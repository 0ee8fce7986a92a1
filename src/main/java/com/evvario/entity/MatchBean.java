/*
 * Popular-goods item that reuses NewShopInfo's fields; goods_thumb has no field of its own and
 * reads and writes tgoods_img, so both names always hold the same value.
 */
package com.evvario.entity;

import com.evvario.model.NewShopInfo;

/**
 * 人气商品（front/people_key）：goods_thumb 即 tgoods_img
 */
public class MatchBean extends NewShopInfo {
	private String goods_number;

	public String getGoods_thumb() {
		return getTgoods_img();
	}

	public void setGoods_thumb(String goods_thumb) {
		setTgoods_img(goods_thumb);
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}
}
