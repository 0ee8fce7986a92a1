/*
 * Keeps one static progress dialog: showing a new one first dismisses and forgets the old one,
 * hiding keeps the reference, and destroying drops it.
 */
package com.evvario.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的等待框，同一时间只有一个
 */
public class DialogUtil {

	private static ProgressDialog waitting;

	public static void showWaitting(Context context) {
		destoryWaitting();
		// The dialog holds the given context until it is replaced or destroyed.
		waitting = new ProgressDialog(context);
		waitting.setMessage("加载中，请稍候...");
		waitting.setCanceledOnTouchOutside(false);
		waitting.show();
	}

	public static boolean isWaittingShowed() {
		return waitting != null && waitting.isShowing();
	}

	public static void hiddenWaittion() {
		if (waitting != null) {
			waitting.dismiss();
		}
	}

	public static void destoryWaitting() {
		hiddenWaittion();
		waitting = null;
	}
}
