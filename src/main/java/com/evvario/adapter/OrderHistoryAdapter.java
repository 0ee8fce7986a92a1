/*
 * Reuses HistoryOrderAdapter with an image width in pixels. The width is the screen width minus
 * 25dp and 60 px, split into three, e.g. (1080 − 75 − 60) / 3 = 315 when 25dp comes to 75 px;
 * integer division drops any remainder.
 */
package com.evvario.adapter;

import android.content.Context;

import com.evvario.entity.HistoryOrder;
import com.evvario.model.OrderHistory;
import com.evvario.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单列表，同 HistoryOrderAdapter；图片宽度按 OrderActivity2 的算法取屏幕宽度
 */
public class OrderHistoryAdapter extends HistoryOrderAdapter {

	public OrderHistoryAdapter(Context context, List<OrderHistory> list) {
		super(context, new ArrayList<HistoryOrder.DataEntity>(list),
				(context.getResources().getDisplayMetrics().widthPixels
						- DensityUtil.dip2px(context, 25) - 60) / 3);
	}
}
