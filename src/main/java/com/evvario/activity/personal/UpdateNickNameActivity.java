/*
 * Changes the user's nickname in two chained requests. getPhone posts the new nickname with the
 * stored user_id. On code "1", paserData saves the nickname to shared preferences and calls
 * getPhone2, which posts the same user_id to a second endpoint. paserData2 then returns that
 * response's "data" value to the caller as the "name" extra with result code 3. The fields
 * user_id, code and msg are shared across both steps, so getPhone2 depends on getPhone having run
 * first.
 */
package com.evvario.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.ShareUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNickNameActivity extends Activity{
	private TextView txt_gaibian;
	Intent intent;
	/**
	 * Written by both parse steps; paserData2 does not read "msg", so its failure toast shows the
	 * msg kept from paserData.
	 */
	String code,msg;
	private String url = "http://www.shop.example/tp/User/modifyNickname";
	Map<String, String> map = new HashMap<String, String>();
	private String url2 = "http://www.shop.example/tp/User/nickname_old";
	Map<String, String> map2 = new HashMap<String, String>();
	private EditText editText1;
	/**
	 * Set in getPhone and read again by getPhone2 for the second request.
	 */
	String user_id;
	String nickname;
	private String data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		showFuZhi();
	}
	/**
	 * 编辑时复值;
	 */
	public void showFuZhi() {
		/**
		 * 名称
		 */
		txt_gaibian.setText("修改昵称");
	}
	/**
	 * 初始化控件
	 */
	public void initContralor() {
		/**
		 * 其他控件
		 */
		txt_gaibian = findViewById(R.id.txt_gaibian);
		editText1 = findViewById(R.id.editText1);

	}
	
	/**
	 * 初始化
	 */
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_nickname);
		initContralor();
	}

	
	/**
	 * Back closes the screen; button1 starts the two-step save.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		/**
		 * 保存
		 */
		case R.id.button1:
			getPhone();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取控件中的内容；
	 */
	public void getPhone() {
		// The waiting dialog opens before the input is read, and there is no local check, so an
		// empty nickname is sent as it is.
		DialogUtil.showWaitting(UpdateNickNameActivity.this);
				nickname = editText1.getText().toString();
				ViewUtils.inject(this);
				user_id = ShareUtils.getSharePreStr(this, "user_id");
				map.put("nickname", nickname);
				map.put("user_id", user_id);
				XutilsNetMethod.getDataPost(url, map, 0,
						new RequestCallBack() {

							@Override
							public void onFailure(HttpException error, String msg) {
								// Hides the dialog without first checking whether it is showing,
								// unlike onSuccess.
								DialogUtil.hiddenWaittion();
								Toast.makeText(UpdateNickNameActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo responseInfo) {
								if (DialogUtil.isWaittingShowed()) {
									DialogUtil.hiddenWaittion();
								}
								
								String result = responseInfo.result.toString();
								if (result == null) {
									Toast.makeText(UpdateNickNameActivity.this, "服务器没有返回数据", Toast.LENGTH_SHORT).show();
								} else {
									paserData(result);
								}
							}
						});
				}
	
	@Override
	protected void onDestroy() {
		DialogUtil.destoryWaitting();
		super.onDestroy();
	}
	
	protected void paserData(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			code = obj.getString("code");
			msg = obj.getString("msg");
			if (code.equals("1")) {
				// The nickname is stored locally only after the server accepts it, before the
				// second request starts.
				ShareUtils.putSharePre(this, "nickname", nickname);
				Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
				getPhone2();
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void getPhone2() {
		ViewUtils.inject(this);
		map2.put("user_id", user_id);
		XutilsNetMethod.getDataPost(url2, map2, 0,
				new RequestCallBack() {

					// A failed second request does nothing: no toast, and the screen stays open.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String result = responseInfo.result.toString();
						if (result == null) {
							Toast.makeText(UpdateNickNameActivity.this, "服务器没有返回数据", Toast.LENGTH_SHORT).show();
						} else {
							paserData2(result);
						}
					}
				});
		}
	protected void paserData2(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			code = obj.getString("code");
			// A missing "data" key throws JSONException, which is only printed, so no result is
			// returned.
			data = obj.getString("data");
			if (code.equals("1")) {
				Intent intents = new Intent();
				intents.putExtra("name", data);
				// The caller gets result code 3, with the "name" extra holding the server's value
				// rather than the typed text.
				setResult(3, intents);
				finish();
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
