package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Stand-in for xUtils 2 RequestCallBack: every call arrives on the main thread. */
public abstract class RequestCallBack<T> {

	/**
	 * Only onSuccess, onFailure and onLoading exist here; xUtils's RequestCallBack also has
	 * onStart and onCancelled.
	 */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	/** 下载进度，需要时覆盖 */
	public void onLoading(long total, long current, boolean isUploading) {
	}
}
