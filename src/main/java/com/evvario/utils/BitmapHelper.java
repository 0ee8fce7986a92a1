/*
 * Holds one shared xUtils BitmapUtils whose default display turns every loaded image into a
 * circle. init must run before getUtils, which otherwise returns null, and each later init
 * replaces the shared instance.
 */
package com.evvario.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.factory.BitmapFactory;
import com.belrovo.R;

public class BitmapHelper {

	private static BitmapUtils utils;

	public static void init(Context context) {

		// Uses the app cache directory for the disk cache, a 0.25 memory share, and a disk cache
		// of 20*1024*1024 = 20,971,520 bytes.
		utils = new BitmapUtils(context, context.getCacheDir().getAbsolutePath(), 0.25f, 20 * 1024 * 1024);
		utils.configDefaultBitmapMaxSize(100, 100);
		utils.configDefaultLoadFailedImage(R.drawable.logo);
		utils.configDefaultLoadingImage(R.drawable.logo);

		BitmapDisplayConfig config = new BitmapDisplayConfig();
		BitmapFactory bitmapShow = new BitmapFactory() {

			@Override
			public Bitmap createBitmap(Bitmap bitmap) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				Bitmap create = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Paint paint = new Paint();
				paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
				paint.setStyle(Paint.Style.FILL);
				Canvas canvas = new Canvas(create);
				// Paints the source through a clamped shader as a centred circle whose radius is
				// half the shorter side; a 100x60 image gives radius 30 at (50,30), and the
				// corners stay transparent.
				canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, paint);
				// The source is recycled here, so it must not be used after this returns.
				bitmap.recycle();
				return create;
			}

			@Override
			public BitmapFactory cloneNew() {
				// Returns this same instance, which is possible because the factory has no fields.
				return this;
			}

		};
		config.setBitmapFactory(bitmapShow);
		utils.configDefaultDisplayConfig(config);

	}

	public static BitmapUtils getUtils() {
		return utils;
	}

	
}
