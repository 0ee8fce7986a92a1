package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory. WeChat is not installed: sendReq plays its part and answers
 * cancelled (-2) at <package>.wxapi.WXPayEntryActivity, unless a test called answerNext for the next request.
 * An answer counts only with the one-time token that sendReq gave it; any other intent is handled as cancelled.
 */
public class WXAPIFactory {
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final int CANCELLED = -2;
	private static final String TOKEN = "_stub_answer_token";
	private static int nextErrCode = CANCELLED;
	private static final Set<String> tokensSent = new HashSet<String>();

	/** 仅供测试：下一次sendReq的回答（0成功，-1失败，-2取消），之后恢复为取消 */
	public static void answerNext(int errCode) {
		nextErrCode = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public void sendReq(BaseReq req) {
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				String token = UUID.randomUUID().toString();
				tokensSent.add(token);
				answer.putExtra(ERR_CODE, nextErrCode).putExtra(TOKEN, token).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				nextErrCode = CANCELLED;
				context.startActivity(answer);
			}

			@Override
			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.hasExtra(ERR_CODE)) {
					BaseResp resp = new BaseResp();
					boolean sent = tokensSent.remove(intent.getStringExtra(TOKEN));
					resp.errCode = sent ? intent.getIntExtra(ERR_CODE, CANCELLED) : CANCELLED;
					handler.onResp(resp);
				}
			}
		};
	}
}
