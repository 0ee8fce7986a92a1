/*
 * Thin wrapper that sends every user value to SharePreferUtils under the one file name FINLENAME,
 * so all keys share one store.
 */
package com.evvario.utils;

import android.content.Context;

/**
 * 用户信息的存取，都在 SharePreferUtils.FINLENAME 这一个文件里（退出时 clearSharePre 清空它）
 */
public class ShareUtils {

	public static void putSharePre(Context context, String key, String value) {
		SharePreferUtils.setSharePref(context, SharePreferUtils.FINLENAME, key, value);
	}

	/**
	 * Int overload of the same store; the key space is shared with the string values.
	 */
	public static void putSharePre(Context context, String key, int value) {
		SharePreferUtils.setSharePref(context, SharePreferUtils.FINLENAME, key, value);
	}

	/**
	 * 没有这个key时返回 ""
	 */
	public static String getSharePreStr(Context context, String key) {
		return SharePreferUtils.getStringSharePref(context, SharePreferUtils.FINLENAME, key);
	}

	/**
	 * Passes no file name; which data is wiped is decided inside SharePreferUtils.
	 */
	public static void clearSharePre(Context context) {
		SharePreferUtils.clearSharePre(context);
	}
}
