/*
 * Plain data holder for one favorites entry: goods id and name, attention flag, record id and
 * thumbnail. All fields are strings with getters and setters and no validation.
 */
package com.evvario.model;

/**
 * @des 收藏夹
 */
public class Collected {
	private String goods_id; //商品id
	private String goods_name;
	/**
	 * Kept as text rather than a boolean; the getter returns whatever value the setter last
	 * received.
	 */
	private String is_attention; //是否关注
	private String rec_id;
	private String tgoods_thumb;
	
	
	public String getGoods_id() {
		return goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getIs_attention() {
		return is_attention;
	}
	public String getRec_id() {
		return rec_id;
	}
	public String getTgoods_thumb() {
		return tgoods_thumb;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setIs_attention(String is_attention) {
		this.is_attention = is_attention;
	}
	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}
	public void setTgoods_thumb(String tgoods_thumb) {
		this.tgoods_thumb = tgoods_thumb;
	}
}
