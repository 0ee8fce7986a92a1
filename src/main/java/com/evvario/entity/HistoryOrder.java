/*
 * Shape of the history-order response: a list under data, each item holding one order's number,
 * time, status, receiver, phone, address and its goods as OrderBean items. The accessors keep the
 * underscored names so they line up with the response keys.
 */
package com.evvario.entity;

import java.util.List;

/**
 * 历史订单（front/orderList），由 fastjson 解析
 */
public class HistoryOrder {
	/**
	 * Stays null until set; OrderHistory.getDataFromJson does not use this wrapper but parses the
	 * data array straight into DataEntity subclasses.
	 */
	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	/**
	 * Also the base of OrderHistory, so a field added here appears in that list too.
	 */
	public static class DataEntity {
		private String order_sn;
		private String add_time;
		/** "4" 归还中，"7" 已归还 */
		private String order_status;
		private String consignee;
		private String tel;
		private String address;
		/**
		 * Null when the response has no goods key, so callers must check before iterating.
		 */
		private List<OrderBean> goods;

		public String getOrder_sn() {
			return order_sn;
		}

		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getOrder_status() {
			return order_status;
		}

		public void setOrder_status(String order_status) {
			this.order_status = order_status;
		}

		public String getConsignee() {
			return consignee;
		}

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public List<OrderBean> getGoods() {
			return goods;
		}

		public void setGoods(List<OrderBean> goods) {
			this.goods = goods;
		}
	}
}
