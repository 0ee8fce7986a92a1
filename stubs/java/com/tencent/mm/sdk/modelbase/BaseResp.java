package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's BaseResp: WeChat's answer; errCode 0 paid, -1 failed, -2 cancelled. */
public class BaseResp {
	/**
	 * Only errCode here; the WeChat SDK's BaseResp also carries errStr and transaction.
	 */
	public int errCode;
}
