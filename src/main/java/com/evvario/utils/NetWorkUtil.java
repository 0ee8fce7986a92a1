/*
 * Checks the active network through ConnectivityManager; both checks return false when there is no
 * service or no active network.
 */
package com.evvario.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * 当前网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveInfo(context);
		// Available means the network can be used but may not be connected yet; isNetworkConnected
		// tells whether a connection is up.
		return info != null && info.isAvailable();
	}

	/**
	 * 当前网络是否已连上
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}
}
