package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for xUtils 2 HttpUtils: HttpURLConnection on a background thread, callbacks on the main thread. */
public class HttpUtils {
	private static final AtomicInteger working = new AtomicInteger();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final int timeout;

	public HttpUtils() {
		this(15 * 1000);
	}

	public HttpUtils(int connTimeout) {
		timeout = connTimeout;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing, while xUtils's send returns an HttpHandler for cancelling. Each call here
	 * starts its own thread instead of using xUtils's shared thread pool.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		background(() -> {
			try {
				HttpURLConnection conn = open(url);
				conn.setRequestMethod(method.name());
				if (method == HttpRequest.HttpMethod.POST) {
					RequestParams body = params != null ? params : new RequestParams();
					byte[] bytes = body.getBody();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", body.getContentType());
					conn.setFixedLengthStreamingMode(bytes.length);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(bytes);
					}
				}
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				try (InputStream in = check(conn)) {
					copy(in, buf, 0, 0, null);
				}
				finish(callBack, buf.toString("UTF-8"), null);
			} catch (HttpException e) {
				finish(callBack, null, e);
			} catch (IOException e) {
				finish(callBack, null, new HttpException(e));
			}
		});
	}

	/** 下载到target；autoResume时从已有文件的末尾续传 */
	public void download(final String url, final String target, final boolean autoResume,
			final RequestCallBack<File> callBack) {
		background(() -> {
			File file = new File(target);
			try {
				long done = autoResume && file.exists() ? file.length() : 0;
				HttpURLConnection conn = open(url);
				if (done > 0)
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				if (done > 0 && conn.getResponseCode() == 416) {// 已下载完整
					finish(callBack, file, null);
					return;
				}
				try (InputStream in = check(conn)) {
					if (conn.getResponseCode() != 206)
						done = 0;
					file.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(file, done > 0)) {
						copy(in, out, done, done + conn.getContentLength(), callBack);
					}
				}
				finish(callBack, file, null);
			} catch (HttpException e) {
				finish(callBack, null, e);
			} catch (IOException e) {
				finish(callBack, null, new HttpException(e));
			}
		});
	}

	/** For tests: no request is under way (each has posted its callback to the main thread). */
	public static boolean idle() {
		return working.get() == 0;
	}

	private static void background(final Runnable request) {
		working.incrementAndGet();
		new Thread(() -> {
			try {
				request.run();
			} finally {
				working.decrementAndGet();
			}
		}).start();
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	private static InputStream check(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code / 100 != 2)
			throw new HttpException(code, code + " " + conn.getResponseMessage());
		return conn.getInputStream();
	}

	/** 复制数据；有callBack时至多每100毫秒报一次进度，结束时再报一次 */
	private void copy(InputStream in, OutputStream out, long current, long total, RequestCallBack<?> callBack)
			throws IOException {
		byte[] buf = new byte[8192];
		long last = 0;
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
			current += n;
			if (callBack != null && System.currentTimeMillis() - last >= 100) {
				last = System.currentTimeMillis();
				loading(callBack, total, current);
			}
		}
		if (callBack != null)
			loading(callBack, total, current);
	}

	private void loading(final RequestCallBack<?> callBack, final long total, final long current) {
		main.post(() -> callBack.onLoading(total, current, false));
	}

	private <T> void finish(final RequestCallBack<T> callBack, final T result, final HttpException error) {
		main.post(() -> {
			if (error == null)
				callBack.onSuccess(new ResponseInfo<T>(result));
			else
				callBack.onFailure(error, error.getMessage());
		});
	}
}
