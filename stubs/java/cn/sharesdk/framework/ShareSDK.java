package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK: sharing goes through Android's share intent, which needs no platform set-up. */
public class ShareSDK {
	/**
	 * Does nothing in this stub, while ShareSDK's initSDK sets up the SDK for the app.
	 */
	public static void initSDK(Context context) {}
}
