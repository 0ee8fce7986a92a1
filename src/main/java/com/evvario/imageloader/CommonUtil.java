/*
 * Picks the root folder for saved files, depending on whether SDHelper reports external storage as
 * mounted.
 */
package com.evvario.imageloader;

import android.os.Environment;

import sdcard.SDHelper;

public class CommonUtil {

	public static boolean hasSDCard() {
		return SDHelper.isMount();
	}

	/**
	 * 有SD卡时是SD卡的根目录，否则是手机的 /data/data/ 目录
	 */
	public static String getRootFilePath() {
		// Both branches end with a slash, so callers can append a file name directly.
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
	}
}
