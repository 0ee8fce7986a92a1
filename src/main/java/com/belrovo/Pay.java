/*
 * Starts a WeChat payment and closes at once. It copies the package id, voucher id, pay method and
 * amount from the launching intent into shared preferences, so they can be read back after WeChat
 * returns. It then builds a PayReq and sends it through the WeChat API.
 */
package com.belrovo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvario.utils.ShareUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * 微信支付：记下套餐、代金券、支付方式和金额，把支付请求交给微信；结果由 wxapi.WXPayEntryActivity 接收
 */
public class Pay extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// 支付金额(分)，WXPayEntryActivity 上报时用元
		int money = intent.getIntExtra("MONEY", 0);
		ShareUtils.putSharePre(this, "type_id", intent.getStringExtra("type_id"));
		ShareUtils.putSharePre(this, "bonus_id", intent.getStringExtra("bonus_id"));
		ShareUtils.putSharePre(this, "payType", "微信");
		// The amount arrives in fen and is stored in yuan by moving the decimal point two places,
		// e.g. 1990 becomes "19.90" and a missing extra (0) becomes "0.00".
		ShareUtils.putSharePre(this, "money", new BigDecimal(money).movePointLeft(2).toString());

		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		// A random UUID without its dashes gives a 32-character hex nonce.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds, not milliseconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		WXAPIFactory.createWXAPI(this, req.appId).sendReq(req);
		// Nothing is shown here, so the activity ends right after handing off the request.
		finish();
	}
}
