/*
 * Callback pair, each given a Context and a list position; Imlistview calls one or two when a
 * swipe-menu item is clicked.
 */
package com.evvario.sliding;

import android.content.Context;

public interface IOcreat {

	public void one(Context ctx,int position);
	
	public void two(Context ctx,int position);
}
