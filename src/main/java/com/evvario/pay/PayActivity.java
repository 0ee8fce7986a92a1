/*
 * Starts an Alipay payment as soon as the screen is created, using the goods name and the amount
 * in cents from the launching intent. The pay call runs on a plain background thread because it
 * blocks. Its result string comes back to the UI thread, which reads resultStatus, reports success
 * to the server, shows a toast and closes the screen. Extras read: money, goods_name, bonus_id,
 * type_id and payType.
 */
package com.evvario.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evvario.utils.ShareUtils;
import com.evvario.utils.ZhuangtaiBean;
import com.evvario.utils.ZhuangtaiJson;
import com.evvario.xutils.Constant;
import com.evvario.xutils.XutilsNetMethod;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：按商品名和金额(分)生成订单信息，在子线程调起支付，结果回到主线程处理
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 金额(分)换成元
		final String money = new BigDecimal(getIntent().getIntExtra("money", 0)).movePointLeft(2).toString();
		// money is the cent extra moved two places, e.g. 1999 becomes 19.99 and a missing extra
		// 0.00; the trade number is the current time in milliseconds, and a null goods_name is
		// written as the text null.
		final String orderInfo = "out_trade_no=\"" + System.currentTimeMillis() + "\"&subject=\""
				+ getIntent().getStringExtra("goods_name") + "\"&total_fee=\"" + money + "\"";
		new Thread() {
			public void run() {
				// The second argument turns on the SDK's own loading indicator.
				final String result = new PayTask(PayActivity.this).pay(orderInfo, true);
				runOnUiThread(new Runnable() {
					public void run() {
						onPayResult(result, money);
					}
				});
			}
		}.start();
	}

	private void onPayResult(String result, String money) {
		// Takes the text between resultStatus={ and the next closing brace, e.g.
		// resultStatus={9000};memo={} gives 9000.
		int start = result.indexOf("resultStatus={") + "resultStatus={".length();
		String resultStatus = result.substring(start, result.indexOf("}", start));
		// 9000 means success and 6001 means the user cancelled, as the toasts show; every other
		// code counts as a failure.
		if ("9000".equals(resultStatus)) {
			sendSuccessMessage(money);
		} else if ("6001".equals(resultStatus)) {
			Toast.makeText(this, "您取消了支付", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "支付失败。。。", Toast.LENGTH_SHORT).show();
		}
		// Closes after any outcome; the success report's callback still runs later and uses this
		// activity for its toast.
		finish();
	}

	/**
	 * 支付成功后上报，与 WXPayEntryActivity 相同
	 */
	private void sendSuccessMessage(String money) {
		Intent intent = getIntent();
		String bonus_id = intent.getStringExtra("bonus_id");
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", ShareUtils.getSharePreStr(this, "user_id"));
		// bonus_id is optional and is sent as empty text when absent; type_id and payType are
		// passed on as read.
		map.put("bonus_id", bonus_id == null ? "" : bonus_id);
		map.put("type_id", intent.getStringExtra("type_id"));
		map.put("pay_type", intent.getStringExtra("payType"));
		map.put("payment", money);

		XutilsNetMethod.getDataPost(Constant.GOPAY, map, 0, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ZhuangtaiBean zhuangtaiBean = ZhuangtaiJson.request(responseInfo.result);
				// The server's msg is shown with 天 appended, so msg is expected to be a number of
				// days.
				Toast.makeText(PayActivity.this, zhuangtaiBean.getMsg() + "天", Toast.LENGTH_SHORT).show();
				// 成功后用户为会员，user_rank 改为2
				ShareUtils.putSharePre(PayActivity.this, "user_rank", "2");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(PayActivity.this, "网络出现异常,购买失败,请及时联系商家", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
