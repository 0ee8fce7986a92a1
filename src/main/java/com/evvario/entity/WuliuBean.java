/*
 * Plain holder for a single status string, with getter and setter.
 */
package com.evvario.entity;

public class WuliuBean {
	String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
