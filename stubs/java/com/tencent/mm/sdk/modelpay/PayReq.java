package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's PayReq: the pay request handed to WeChat. */
public class PayReq extends BaseReq {
	/**
	 * The WeChat SDK's PayReq also has partnerId, prepayId and sign, which this stub leaves out.
	 */
	public String appId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
}
