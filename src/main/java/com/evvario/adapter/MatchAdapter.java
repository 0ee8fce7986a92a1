/*
 * Reuses ListViewAdapter for MatchBean items by copying them into a new NewShopInfo list.
 */
package com.evvario.adapter;

import android.content.Context;

import com.evvario.entity.MatchBean;
import com.evvario.model.NewShopInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气商品网格，显示同 ListViewAdapter
 */
public class MatchAdapter extends ListViewAdapter {

	public MatchAdapter(Context context, List<MatchBean> list) {
		// The copy means the parent's clear and addAll never touch the caller's list.
		super(context, new ArrayList<NewShopInfo>(list));
	}
}
