/*
 * Returns the screen width in pixels from the display metrics, for the current orientation.
 */
package com.evvario.utils;

import android.content.Context;

public class ScreenUtil {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenInfo(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
