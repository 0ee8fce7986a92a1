/*
 * Holds one order image path, which OrderAdapter appends to the site URL.
 */
package com.evvario.entity;

public class OrderBean {
	String  original_img;
	public String getOriginal_img() {
		return original_img;
	}

	public void setOriginal_img(String original_img) {
		this.original_img = original_img;
	}

}
