/*
 * Membership status fields, all kept as strings, with a readable toString.
 */
package com.evvario.city.model;

/**
 * 会员状态（user/magicBag）：start、end 为秒
 */
public class VIPStatus {
	private String code;
	private String msg;
	private String start;
	private String end;
	private String use;

	/**
	 * The no-arg constructor lets VipDetail be created before its setters fill it.
	 */
	public VIPStatus() {
	}

	public VIPStatus(String code, String msg, String start, String end, String use) {
		this.code = code;
		this.msg = msg;
		this.start = start;
		this.end = end;
		this.use = use;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * msg has a setter but no getter, so it appears only in toString.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	@Override
	public String toString() {
		return "VIPStatus [code=" + code + ", msg=" + msg + ", start=" + start
				+ ", end=" + end + ", use=" + use + "]";
	}

}
