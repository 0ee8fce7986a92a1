/*
 * Shape of the current-order response: code and msg for the status, and one data object with the
 * order's ids, time, receiver, place, goods images and the list of steps it has passed. The nested
 * classes mirror the nested JSON objects and are static, so they can be created without a
 * TraceOrder instance.
 */
package com.evvario.entity;

import java.util.List;

/**
 * 当前订单（front/orderTrace），由 fastjson 解析；order_info 为订单走过的各步
 */
public class TraceOrder {
	/**
	 * A string here, unlike ZhuangtaiBean's int code, so comparisons must use the string form,
	 * e.g. "1" rather than 1.
	 */
	private String code;
	private String msg;
	/**
	 * A single object here, not a list as in HistoryOrder; null when the response carries no data.
	 */
	private DataEntity data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public DataEntity getData() {
		return data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	/**
	 * Separate from HistoryOrder.DataEntity though the fields overlap: it has order_id,
	 * order_time, city and district instead of add_time and order_status.
	 */
	public static class DataEntity {
		private String order_id;
		private String order_sn;
		private String order_time;
		private String consignee;
		private String tel;
		private String city;
		private String district;
		private String address;
		private List<OrderGoodsEntity> order_goods;
		/**
		 * Each WuliuBean is one step; the list keeps the order in which the response gives them.
		 */
		private List<WuliuBean> order_info;

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}

		public String getOrder_time() {
			return order_time;
		}

		public void setOrder_time(String order_time) {
			this.order_time = order_time;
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

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public List<OrderGoodsEntity> getOrder_goods() {
			return order_goods;
		}

		public void setOrder_goods(List<OrderGoodsEntity> order_goods) {
			this.order_goods = order_goods;
		}

		public List<WuliuBean> getOrder_info() {
			return order_info;
		}

		public void setOrder_info(List<WuliuBean> order_info) {
			this.order_info = order_info;
		}

		/**
		 * Only the image of each goods line is kept; the goods objects' other keys have no field
		 * to go into.
		 */
		public static class OrderGoodsEntity {
			private String orginal_img;

			public String getOrginal_img() {
				return orginal_img;
			}

			public void setOrginal_img(String orginal_img) {
				this.orginal_img = orginal_img;
			}
		}
	}
}
