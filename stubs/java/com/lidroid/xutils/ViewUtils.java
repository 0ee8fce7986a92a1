package com.lidroid.xutils;

import android.app.Activity;

/** Stand-in for xUtils 2 ViewUtils: the app declares no @ViewInject fields, so there is nothing to bind. */
public class ViewUtils {
	/**
	 * Binds nothing, unlike xUtils's inject, which fills the activity's annotated views and
	 * handlers.
	 */
	public static void inject(Activity activity) {}
}
