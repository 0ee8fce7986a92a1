/*
 * Shows search categories through ColorGridViewAdapter. The SearchBean list is copied into a Color
 * list with the flag set to false, and typed clicks are adapted back to SearchBean.
 */
package com.evvario.adapter;

import android.content.Context;

import com.evvario.model.Color;
import com.evvario.model.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的分类选择，显示和选中方式同颜色
 */
public class SeachAdapter extends ColorGridViewAdapter {

	public interface onItemClickListener {
		public void onItemClick(SearchBean searchBean, int position);
	}

	public SeachAdapter(Context context, List<SearchBean> list) {
		super(context, new ArrayList<Color>(list), false);
	}

	/**
	 * Wraps the caller's listener; the cast back to SearchBean relies on every item passed on
	 * being a SearchBean, as the constructor supplies.
	 */
	public void setItemClickListener(final onItemClickListener itemClickListener) {
		setItemClickListener(new ColorGridViewAdapter.onItemClickListener() {

			@Override
			public void onItemClick(Color color, int position) {
				itemClickListener.onItemClick((SearchBean) color, position);
			}
		});
	}
}
