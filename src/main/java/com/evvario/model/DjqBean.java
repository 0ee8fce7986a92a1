/*
 * Holds one coupon: used time, money amount, type name, end date, minimum goods amount and bonus
 * id, plus an isChoosed flag. Amounts are stored as strings, so any arithmetic needs parsing by
 * the caller.
 */
package com.evvario.model;

/**
 * @des 优惠券类
 */
public class DjqBean {
	private String used_time;
	private String type_money;
	private String type_name;
	/**
	 * This is a boxed Long, so it is null until set; unboxing it into a long before a value is
	 * stored throws NullPointerException.
	 */
	private Long send_end_date;
	private String min_goods_amount;
	private String bonus_id;

	/**
	 * Starts false for every new instance; the isChoosed/setChoosed pair follows the JavaBeans
	 * boolean naming pattern.
	 */
	private boolean isChoosed;

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

	public String getUsed_time() {
		return used_time;
	}

	public void setUsed_time(String used_time) {
		this.used_time = used_time;
	}

	public String getType_money() {
		return type_money;
	}

	public void setType_money(String type_money) {
		this.type_money = type_money;
	}

	public Long getSend_end_date() {
		return send_end_date;
	}

	public void setSend_end_date(Long send_end_date) {
		this.send_end_date = send_end_date;
	}

	public String getMin_goods_amount() {
		return min_goods_amount;
	}

	public void setMin_goods_amount(String min_goods_amount) {
		this.min_goods_amount = min_goods_amount;
	}

	public String getBonus_id() {
		return bonus_id;
	}

	public void setBonus_id(String bonus_id) {
		this.bonus_id = bonus_id;
	}

	@Override
	public String toString() {
		// Lists all seven fields, including the isChoosed flag.
		return "DjqBean [used_time=" + used_time + ", type_money=" + type_money
				+ ", type_name=" + type_name + ", send_end_date="
				+ send_end_date + ", min_goods_amount=" + min_goods_amount
				+ ", bonus_id=" + bonus_id + ", isChoosed=" + isChoosed + "]";
	}

}
