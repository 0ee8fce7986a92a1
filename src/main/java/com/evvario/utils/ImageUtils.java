/*
 * Image helpers built around a /mygx folder on external storage. Each initBitmapUtils variant
 * builds a new xUtils BitmapUtils caching there, stores it in the shared static field, replacing
 * any earlier one, and starts loading url into view. The two variants have identical bodies.
 * getDrawable fetches a URL synchronously, and isExist creates the /mygx folder when it is
 * missing.
 */
package com.evvario.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtils {
	private static BitmapUtils bUtils;

	public static void initBitmapUtils(Context context, View view, String url) {

		bUtils = new BitmapUtils(context, Environment.getExternalStorageDirectory() + "/mygx");
		bUtils.configThreadPoolSize(5);
		bUtils.configDiskCacheEnabled(true);
		bUtils.configMemoryCacheEnabled(true);
		bUtils.configDefaultCacheExpiry(8 * 1024 * 1024);
		// Caps decoded bitmaps at the screen size so that large images are scaled down before
		// display.
		bUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));

		bUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);


		bUtils.display(view, url);
	}

	public static void initBitmapUtilss(Context context, View view, String url) {

		bUtils = new BitmapUtils(context, Environment.getExternalStorageDirectory() + "/mygx");
		bUtils.configThreadPoolSize(5);
		bUtils.configDiskCacheEnabled(true);
		bUtils.configMemoryCacheEnabled(true);
		bUtils.configDefaultCacheExpiry(8 * 1024 * 1024);
		bUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));

		bUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);


		bUtils.display(view, url);
	}

	/**
	 * Blocks on network I/O, so it should run off the main thread. It returns null when the URL is
	 * malformed or any connect or read fails, and the stream is closed by try-with-resources
	 * either way.
	 */
	public static Drawable getDrawable(String urlpath) {
		Drawable d = null;
		try {
			URL url = new URL(urlpath);
			URLConnection conn = url.openConnection();
			conn.connect();
			try (InputStream in = conn.getInputStream()) {
				d = Drawable.createFromStream(in, "background.jpg");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return d;
	}

	public static void isExist() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		String path = sdcardDir.getPath() + "/mygx";
		File path1 = new File(path);
		if (!path1.exists()) {
			// mkdir creates only the last folder, and its result is ignored, so a failed creation
			// is not reported.
			path1.mkdir();
		}
	}
}
