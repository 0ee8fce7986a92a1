/*
 * Puts an equal gap of space pixels on all four sides of each RecyclerView item.
 */
package com.evvario.customview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 每一项四周留出 space 像素的间隔
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private final int space;

	public SpacesItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Neighbours each add their own space, e.g. space 8 gives 16 px between items and 8 px at
		// the outer edges.
		outRect.set(space, space, space, space);
	}
}
