package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory. WeChat is not installed: sendReq plays its part and answers
 * cancelled (-2) at <package>.wxapi.WXPayEntryActivity, unless a test called answerNext for the next request.
 */
public class WXAPIFactory {
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final int CANCELLED = -2;
	private static int nextErrCode = CANCELLED;

	/** 仅供测试：下一次sendReq的回答（0成功，-1失败，-2取消），之后恢复为取消 */
	public static void answerNext(int errCode) {
		nextErrCode = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public void sendReq(BaseReq req) {
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra(ERR_CODE, nextErrCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				nextErrCode = CANCELLED;
				context.startActivity(answer);
			}

			@Override
			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.hasExtra(ERR_CODE)) {
					BaseResp resp = new BaseResp();
					resp.errCode = intent.getIntExtra(ERR_CODE, CANCELLED);
					handler.onResp(resp);
				}
			}
		};
	}
}
