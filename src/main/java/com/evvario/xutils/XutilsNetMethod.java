/*
 * Sends a form POST through xUtils with default HttpUtils settings, and the callback gets the
 * result.
 */
package com.evvario.xutils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

/**
 * xUtils网络请求：把map作为表单字段POST到url，结果交给callBack（在主线程）
 */
public class XutilsNetMethod {

	/**
	 * @param type 调用处传0或1，请求本身不因它而不同
	 */
	public static void getDataPost(String url, Map<String, String> map, int type, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		// A null map sends a POST with no fields at all.
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		// A new HttpUtils is made for every call, so no settings carry over between requests.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}
}
