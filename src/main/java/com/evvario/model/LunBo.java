/*
 * One carousel entry: its id, image address and link, as strings with getters and setters.
 */
package com.evvario.model;

/**
 * 首页轮播（Front/imgCarousel）
 */
public class LunBo {
	private String ad_id;
	private String ad_img;
	/**
	 * Stored as given; nothing here checks the link's form.
	 */
	private String ad_link;

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getAd_img() {
		return ad_img;
	}

	public void setAd_img(String ad_img) {
		this.ad_img = ad_img;
	}

	public String getAd_link() {
		return ad_link;
	}

	public void setAd_link(String ad_link) {
		this.ad_link = ad_link;
	}

}
