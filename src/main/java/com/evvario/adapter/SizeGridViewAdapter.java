/*
 * Shows sizes through ColorGridViewAdapter. The Size list is copied into a Color list and the
 * caller's flag is passed on.
 */
package com.evvario.adapter;

import android.content.Context;

import com.evvario.model.Color;
import com.evvario.model.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * 尺码选择，显示和选中方式同颜色
 */
public class SizeGridViewAdapter extends ColorGridViewAdapter {

	public interface onItemClickListener {
		public void onItemClick(Size size, int position);
	}

	public SizeGridViewAdapter(Context context, List<Size> list, boolean flag) {
		super(context, new ArrayList<Color>(list), flag);
	}

	/**
	 * Wraps the caller's listener, casting each clicked item back to Size, which holds for the
	 * items this constructor supplied.
	 */
	public void setItemClickListener(final onItemClickListener itemClickListener) {
		setItemClickListener(new ColorGridViewAdapter.onItemClickListener() {

			@Override
			public void onItemClick(Color color, int position) {
				itemClickListener.onItemClick((Size) color, position);
			}
		});
	}
}
