/*
 * Two login checks. jump shows a toast and opens the login screen. isLoginOut sends the saved user
 * id and the device's ANDROID_ID to the server and asks whether this login has been taken over. On
 * any is_out other than "0" it wipes all saved user data and offers a dialog to sign in again.
 */
package com.evvario.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvario.activity.LoginActivity;
import com.evvario.xutils.Constant;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录状态的检查
 */
public class CheckLoad {

	/**
	 * 需要登录的入口：提示后跳到登录页
	 */
	public static void jump(Activity activity) {
		Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	/**
	 * 已登录的账号若在其他设备登录了，清掉本机的登录信息并提示重新登录
	 */
	public static void isLoginOut(final Activity activity) {
		String user_id = ShareUtils.getSharePreStr(activity, "user_id");
		// Not logged in, so there is nothing to check.
		if (TextUtils.isEmpty(user_id)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("unique",
				Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
		// 6000 is the connection timeout in milliseconds, shorter than the default HttpUtils that
		// XutilsNetMethod uses.
		new HttpUtils(6000).send(HttpRequest.HttpMethod.POST, Constant.IS_OUT, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// A missing data or is_out key throws JSONException, which is only
							// logged and leaves the saved login in place.
							String is_out = new JSONObject(responseInfo.result).getJSONObject("data")
									.getString("is_out");
							if (!is_out.equals("0")) {
								// Cleared even when the activity is closing, so the logout holds
								// without the dialog.
								ShareUtils.clearSharePre(activity);
								// A dialog on a finishing activity would fail to attach to a
								// window, so it is skipped then.
								if (!activity.isFinishing()) {
									showLoginOut(activity);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network errors are only logged; the user stays logged in.
						error.printStackTrace();
					}
				});
	}

	private static void showLoginOut(final Activity activity) {
		// 确定 only closes the dialog; 重新登录 opens LoginActivity from the same activity.
		new AlertDialog.Builder(activity).setTitle("提示:").setMessage("亲!您的账号已在其他设备登录!")
				.setNeutralButton("确定", null)
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, LoginActivity.class));
					}
				}).show();
	}
}
