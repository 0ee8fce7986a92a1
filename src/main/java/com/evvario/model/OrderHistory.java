/*
 * Adds a parser for the order-list response on top of the history-order item fields.
 */
package com.evvario.model;

import com.evvario.entity.HistoryOrder;
import com.evvario.json.DataJson;

import java.util.List;

/**
 * 历史订单（front/orderList）
 */
public class OrderHistory extends HistoryOrder.DataEntity {

	/**
	 * Returns an empty list when data is missing or not an array.
	 */
	public static List<OrderHistory> getDataFromJson(String json) {
		return DataJson.request(json, OrderHistory.class);
	}
}
