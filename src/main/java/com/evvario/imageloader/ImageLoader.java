/*
 * DisplayImage records which URL each ImageView wants, shows the image at once on a memory-cache
 * hit, and otherwise hands a PhotosLoader to a five-thread pool. The loader reads the disk file
 * named after the URL's hash, downloads into that file when allowed, puts the result into the
 * memory cache and posts back to the main thread. There the image is set only if the view still
 * wants that URL. The caches, view map and pool are static and shared by all instances; only the
 * handler and the cache folder belong to one instance.
 */
package com.evvario.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：先找内存缓存，再找文件缓存（FileManager的目录），都没有才在后台线程下载，下载完在主线程显示
 */
public class ImageLoader {

	/**
	 * Capped at one eighth of the maximum heap, counted in bytes; a 256 MB heap gives 32 MB of
	 * decoded bitmaps.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Bytes per row times rows, the same unit as the cap above.
			return value.getRowBytes() * value.getHeight();
		}
	};
	// 每个ImageView最后要显示的图片地址，避免先发出的请求后回来时盖掉新图
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most five loads run at once; further requests wait in the pool's queue.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		// Tried first; the application cache folder is the fallback when this folder is missing
		// and cannot be created.
		File dir = new File(FileManager.getSaveFilePath());
		// 目录建不了（没有SD卡或没有权限）时，用应用自己的缓存目录
		cacheDir = dir.isDirectory() || dir.mkdirs() ? dir : context.getCacheDir();
	}

	/**
	 * @param isLoadOnlyFromCache 为true时只从缓存取，不去网络下载
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		// Recorded before the cache check, so the latest call for a view always wins over an
		// earlier pending load.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// On a miss the view keeps whatever it showed until the loader posts back.
			executorService.submit(new PhotosLoader(url, imageView, isLoadOnlyFromCache));
		}
	}

	private Bitmap getBitmap(String url, boolean isLoadOnlyFromCache) {
		// The file name is the URL's hash code, so the same URL maps to the same file across runs.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		// A missing or undecodable file gives null; in cache-only mode that null is returned
		// without touching the network.
		if (bitmap != null || isLoadOnlyFromCache) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {
				conn.disconnect();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			// Deletes a partly written file, so a later call does not find a broken entry in the
			// cache folder.
			file.delete();
			e.printStackTrace();
			return null;
		}
	}

	private class PhotosLoader implements Runnable {
		private final String url;
		private final ImageView imageView;
		private final boolean isLoadOnlyFromCache;

		PhotosLoader(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
			this.url = url;
			this.imageView = imageView;
			this.isLoadOnlyFromCache = isLoadOnlyFromCache;
		}

		@Override
		public void run() {
			final Bitmap bitmap = getBitmap(url, isLoadOnlyFromCache);
			if (bitmap == null) {
				return;
			}
			// Stored before the view check, so a result that is no longer wanted still fills the
			// cache.
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The view may have been given another URL, e.g. a recycled list row, while
					// this load ran.
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
