/*
 * Status of a response, a numeric code and a message text, as returned by ZhuangtaiJson.
 */
package com.evvario.utils;

/**
 * 接口返回的状态：code 和 msg
 */
public class ZhuangtaiBean {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
