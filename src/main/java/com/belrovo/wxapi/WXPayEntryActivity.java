/*
 * Handles the WeChat SDK callback that reports a payment result. `handleIntent` passes the
 * incoming intent to this handler, which dispatches to `onResp`. On success it reports the payment
 * details saved in SharedPreferences to the server, and once the server answers it records the
 * user as a member. Cancel and failure only show a toast. Every outcome closes the screen.
 */
package com.belrovo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evvario.utils.ShareUtils;
import com.evvario.utils.ZhuangtaiBean;
import com.evvario.utils.ZhuangtaiJson;
import com.evvario.xutils.XutilsNetMethod;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The API must exist before `onNewIntent` runs, because both entry points route through
        // `handleIntent`.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps `getIntent()` pointing at the newest result rather
		// than the one that first launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		// Result code 0 means success and -2 means the user cancelled. Any other code is treated
		// as failure.
		if (resp.errCode == 0) {
			// 如果支付成功后,将vip的字段更改
			sendSuccessMessage();
			// The report request is asynchronous, so this line runs before the server replies. Its
			// callback therefore fires after the activity has already finished.
			finish();
		}else if (resp.errCode == -2) {
			Toast.makeText(this, "您取消了支付", Toast.LENGTH_SHORT).show();
			finish();
		}else {
			Toast.makeText(this,"支付失败。。。", Toast.LENGTH_SHORT).show();;
			finish();
		}
	}
	
	/**
	 * 发送成功的信息
	 * 
	 */
	private void sendSuccessMessage() {
		String url = "http://app.example/tp/front/goPay";
				
		// 从SharedPreferences读取支付数据
		String bonus_id = ShareUtils.getSharePreStr(this, "bonus_id");
		String user_id = ShareUtils.getSharePreStr(this, "user_id");
		String type_id = ShareUtils.getSharePreStr(this, "type_id");
		String pay_type = ShareUtils.getSharePreStr(this, "payType");
		String money = ShareUtils.getSharePreStr(this, "money");
		
		Map<String, String> map = new HashMap<String,String>();
		// Concatenating with "" turns a null preference into the text "null" for `user_id` and
		// `bonus_id`. The other three values are put unchanged.
		map.put("user_id", user_id + "");
		map.put("bonus_id", bonus_id+"");
		map.put("type_id", type_id);
		map.put("pay_type", pay_type);
		map.put("payment", money);
		
		XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String info = responseInfo.result.toString();

				ZhuangtaiBean zhuangtaiBean = ZhuangtaiJson
						.request(info);

				// The server's message is shown with "天" appended to it.
				Toast.makeText(WXPayEntryActivity.this,
						zhuangtaiBean.getMsg() + "天", Toast.LENGTH_SHORT)
						.show();

				// 用户成功请求到数据后, 代表支付成功, 用户身份为会员用户, 将vip字段改变为2
				ShareUtils.putSharePre(WXPayEntryActivity.this, "user_rank",
						"2");
			}

			// On a network failure `user_rank` is left unchanged, so the member flag is set only
			// after a server reply.
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(WXPayEntryActivity.this, "网络出现异常,购买失败,请及时联系商家",
						Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	
}
