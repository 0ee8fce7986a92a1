/*
 * Changes the logged-in user's password. getPhone rereads the stored phone number and posts it
 * with the old password, the new password and the confirmation. No field is compared or checked on
 * the device, so the server's "msg" is the only feedback on a mismatch. On code "1", paserData
 * opens LoginActivity and closes this screen. A Handler can also pass a response string from a
 * message into the same paserData.
 */
package com.evvario.activity.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.activity.LoginActivity;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.ShareUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePawActivity extends Activity {
	private TextView txt_gaibian;
	Intent intent;
	String code, msg;
	private String url = "https://www.shop.example/tp/user/modifyPassword";
	Map<String, String> map = new HashMap<String, String>();
	private EditText et_oldPwd;
	private EditText et_newPwd;
	private EditText et_newPwdAgain;
	/**
	 * Read in onCreate and read again on each submit, so the latest stored value is the one sent.
	 */
	private String phone;
	private String oldPwd;
	private String newPwd;
	private String newPwdAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		showFuZhi();
		phone = ShareUtils.getSharePreStr(this, "phone");
		
		
	}

	/**
	 * 编辑时复值;
	 */
	public void showFuZhi() {
		/**
		 * 名称
		 */
		txt_gaibian.setText("修改密码");
	}

	/**
	 * 初始化控件
	 */
	public void initContralor() {
		/**
		 * 其他控件
		 */
		txt_gaibian = findViewById(R.id.txt_gaibian);
		et_oldPwd = findViewById(R.id.et_oldPwd);
		et_newPwd = findViewById(R.id.et_newPwd);
		et_newPwdAgain = findViewById(R.id.et_newPwdAgain);
	}

	/**
	 * 初始化
	 */
	public void initView() {
		ViewUtils.inject(this);
		// Window features must be requested before setContentView, and initContralor needs the
		// layout already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_password);
		initContralor();

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			getPhone();
			break;
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		DialogUtil.destoryWaitting();
		super.onDestroy();
	}

	/**
	 * 获取控件中的内容；
	 */
	public void getPhone() {
		// The dialog is shown before the fields are read; both network callbacks hide it.
		DialogUtil.showWaitting(UpdatePawActivity.this);
		oldPwd = et_oldPwd.getText().toString();
		newPwd = et_newPwd.getText().toString();
		newPwdAgain = et_newPwdAgain.getText().toString();
		phone = ShareUtils.getSharePreStr(this, "phone");
		map.put("phone", phone);
		map.put("old_pwd", oldPwd);
		map.put("new_pwd", newPwd);
		// The confirmation is sent as typed; any match check happens on the server.
		map.put("confirm_pwd", newPwdAgain);
		XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Hides the dialog without first checking whether it is showing, unlike onSuccess.
				DialogUtil.hiddenWaittion();
				Toast.makeText(UpdatePawActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				if (DialogUtil.isWaittingShowed()) {
					DialogUtil.hiddenWaittion();
				}

				String result = responseInfo.result.toString();
				if (result == null) {
					Toast.makeText(UpdatePawActivity.this, "服务器没有返回数据", Toast.LENGTH_SHORT).show();
				} else {
					paserData(result);
				}
			}

		});
	}

	protected void paserData(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			code = obj.getString("code");
			msg = obj.getString("msg");
			// On success the login screen is started and this one finishes, so Back does not
			// return to the form.
			if (code.equals("1")) {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument Handler, so it handles messages on the thread that creates the
	 * activity. For what 0, arg1 404 shows a network error, 200 parses obj as the response string,
	 * and any other arg1 is ignored.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (404 == msg.arg1) {
					Toast.makeText(UpdatePawActivity.this, "请求网络出错!", Toast.LENGTH_SHORT).show();
				} else if (200 == msg.arg1) {
					String result = (String) msg.obj;
					if (result == null) {
						Toast.makeText(UpdatePawActivity.this, "服务器没有返回数据", Toast.LENGTH_SHORT).show();
					} else {
						paserData(result);
					}
				}
			// Case 0 falls through to here, which only breaks, so the fall-through has no effect.
			default:
				break;
			}
		}
	};
}
