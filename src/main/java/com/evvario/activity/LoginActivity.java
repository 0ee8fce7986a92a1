/*
 * Login screen. It prefills the phone number saved after the last successful login, then posts
 * phone, password and the device's Android ID. It also opens the register screen, and the
 * forgot-password screen for a result. On a successful reply it stores the user fields in shared
 * preferences, writes the phone to a local file and finishes with RESULT_OK. A waiting dialog
 * covers each request and is hidden in both callbacks.
 */
package com.evvario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.FileTnorOut;
import com.evvario.utils.NetWorkUtil;
import com.evvario.utils.ShareUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private ImageView imgLogin, imgForget,imgRegister;
	private EditText et_pwd, et_phone;
	private String url = "https://www.shop.example/tp/user/login_ios";

	/**
	 * The same map is reused for every login attempt; each attempt overwrites its three keys.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private String phone;
	private String code, msg, pwd;
	private Intent intent ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		initView();

	}

	public void initView() {
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		imgLogin = (ImageView) findViewById(R.id.img_login);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_phone = (EditText) findViewById(R.id.et_phone);
		imgForget = (ImageView) findViewById(R.id.txt_password);
		imgRegister = (ImageView) findViewById(R.id.txt_regist);
		imgLogin.setOnClickListener(this);
		imgForget.setOnClickListener(this);
		imgRegister.setOnClickListener(this);
		
		
		
		// paserData writes this file. The saved number is used only if it is longer than 8
		// characters.
		String savedPhone=FileTnorOut.readFromFile("aa.txt", this);
		if(null!=savedPhone&&savedPhone.length()>8){
			et_phone.setText(savedPhone);	
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_login:
			getPhone();
			break;
		case R.id.txt_regist:
			intent=new Intent(getApplicationContext(), RegistActivity.class);
			startActivity(intent);
			break;
		case R.id.txt_password:
			
			intent=new Intent(getApplicationContext(), ForgetPassWord.class);
			// Request code 58 pairs with onActivityResult, which reacts only when ForgetPassWord
			// returns 59.
			startActivityForResult(intent, 58);
			break;
		case R.id.img_back:
			finish();
			break;

		}

	}

	public void getPhone() {

		boolean flag = NetWorkUtil.isNetworkAvailable(this);
		if (flag) {

			DialogUtil.showWaitting(this);
			// The phone is taken as typed, while the password is trimmed; the untrimmed phone is
			// both sent and saved.
			phone = et_phone.getText().toString();
			pwd = et_pwd.getText().toString().trim();
			
			// The device's Android ID is sent under "unique" together with the credentials.
			String m_szAndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
			
			ViewUtils.inject(this);

			map.put("phone", phone);
			map.put("password", pwd);
			map.put("unique", m_szAndroidID);
			XutilsNetMethod.getDataPost(url, map, 0,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The dialog is hidden in both callbacks, so it never stays up after a
							// reply.
							if (DialogUtil.isWaittingShowed())
								DialogUtil.hiddenWaittion();
							String result = responseInfo.result.toString();
							if (result == null) {
								Toast.makeText(LoginActivity.this, "服务器没有返回数据",
										Toast.LENGTH_SHORT).show();
							} else {
								paserData(result);
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (DialogUtil.isWaittingShowed())
								DialogUtil.hiddenWaittion();
							error.printStackTrace();
						}

					});
		} else {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 解析登录数据
	 * 
	 * @param result
	 */
	protected void paserData(String result) {

		try {
			JSONObject obj = new JSONObject(result);
			// Any missing key in the reply, including the user fields read below, throws before
			// anything is saved, and only a stack trace results.
			code = obj.getString("code");
			msg = obj.getString("msg");
			if (code.equals("1")) {
				JSONObject data = obj.getJSONObject("data");
				String user_name = data.getString("user_name");
				String user_id = data.getString("user_id");
				String nickname = data.getString("nickname");
				String user_pic = data.getString("user_pic");
				String user_rank = data.getString("user_rank");
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, intent);
				// 保存在本地
				ShareUtils.putSharePre(this, "phone", phone);
				
				// This file is what initView reads to prefill the phone field on the next visit.
				FileTnorOut.writeToFile("aa.txt", phone, this);
				ShareUtils.putSharePre(this, "user_name", user_name);
				ShareUtils.putSharePre(this, "user_id", user_id);
				ShareUtils.putSharePre(this, "nickname", nickname);
				ShareUtils.putSharePre(this, "user_pic", user_pic);
				ShareUtils.putSharePre(this, "user_rank", user_rank);
				// Stops further taps from starting another login while finish takes effect.
				imgLogin.setClickable(false);

				finish();

			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The toast appears only after ForgetPassWord reported a successful password change with
		// 59.
		if (requestCode==58&&resultCode==59) {
			Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {

		// Destroys the shared waiting dialog so it does not outlive this activity.
		DialogUtil.destoryWaitting();
		super.onDestroy();
	}

	
}
