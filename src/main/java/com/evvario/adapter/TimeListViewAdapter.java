/*
 * Package list in the chooser dialog, identical in display to PayTypeAdapter.
 */
package com.evvario.adapter;

import android.content.Context;

import com.evvario.model.Time;

import java.util.List;

/**
 * 选择套餐对话框里的套餐列表，显示同 PayTypeAdapter
 */
public class TimeListViewAdapter extends PayTypeAdapter {

	public TimeListViewAdapter(Context context, List<Time> list) {
		super(context, list);
	}
}
