/*
 * One membership plan: its id, name and price, all as strings.
 */
package com.evvario.model;

/**
 * 会员套餐（front/getAccountsInfo）：user_account 为价格
 */
public class Time {
	private String type_id;
	private String type_name;
	/**
	 * The price is text, so any arithmetic needs a parse first.
	 */
	private String user_account;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getUser_account() {
		return user_account;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

}
