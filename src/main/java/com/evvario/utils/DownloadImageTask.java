/*
 * Fetches an image URL on a background thread and reads only its header to get the size. It passes
 * height and width to the callback on the main thread; any failure gives no callback at all.
 */
package com.evvario.utils;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一张图片，读出它的尺寸交给调用者（按图片比例摆放控件用）
 */
public class DownloadImageTask extends AsyncTask<String, Void, int[]> {

	public interface GiveLpx {
		/**
		 * size[0] 图片高，size[1] 图片宽（像素）
		 */
		void sendData(int[] size);
	}

	private final GiveLpx giveLpx;

	public DownloadImageTask(GiveLpx giveLpx) {
		this.giveLpx = giveLpx;
	}

	@Override
	protected int[] doInBackground(String... urls) {
		// Only urls[0] is used; any further URLs are ignored.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the bounds are decoded, so no bitmap memory is used; on a decode failure the
			// sizes are not positive and the check below rejects them.
			options.inJustDecodeBounds = true;
			try (InputStream in = conn.getInputStream()) {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				conn.disconnect();
			}
			if (options.outWidth > 0 && options.outHeight > 0) {
				// Height comes first: an image 800 wide and 600 high gives {600, 800}.
				return new int[] { options.outHeight, options.outWidth };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(int[] size) {
		if (size != null) {
			giveLpx.sendData(size);
		}
	}
}
