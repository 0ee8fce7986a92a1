package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's IWXAPI; WXAPIFactory makes the one implementation. */
public interface IWXAPI {
	/**
	 * Only two methods here; the WeChat SDK's IWXAPI also has registerApp and isWXAppInstalled,
	 * among others.
	 */
	void sendReq(BaseReq req);

	void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
