/*
 * Plain holder for one goods entry: four string fields, each with a getter and setter, and Bean
 * adds nothing to it.
 */
package com.evvario.entity;

/**
 * 商品列表的一项：content 为商品名，imgpath 为带主机的图片地址
 */
public class GoodsBean {
	private String content;
	private String id;
	private String price;
	private String imgpath;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	/**
	 * Lists all four fields for logging; a field that was never set prints as null.
	 */
	@Override
	public String toString() {
		return "GoodsBean [content=" + content + ", id=" + id + ", price="
				+ price + ", imgpath=" + imgpath + "]";
	}

}
