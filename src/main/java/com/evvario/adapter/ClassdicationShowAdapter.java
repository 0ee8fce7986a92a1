/*
 * Gives CategoryGridAdapter the screen width in pixels, then adds the given items through its
 * addAll.
 */
package com.evvario.adapter;

import android.content.Context;

import com.evvario.entity.Bean;

import java.util.List;

/**
 * 分类商品、搜索结果的两列网格，同 CategoryGridAdapter
 */
public class ClassdicationShowAdapter extends CategoryGridAdapter {

	public ClassdicationShowAdapter(Context context, List<Bean> list) {
		super(context, context.getResources().getDisplayMetrics().widthPixels);
		addAll(list);
	}
}
