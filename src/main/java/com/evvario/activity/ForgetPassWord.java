/*
 * Resets a forgotten password by phone number, captcha and new password. A tap on the code button
 * checks the number's format, then asks the server whether the number is registered; only a
 * positive answer unlocks the captcha field, starts a 60-second countdown on the button and
 * requests an SMS code. The submit button checks the fields locally, then posts phone, captcha and
 * password. On success it returns result code 59 and finishes, which LoginActivity matches against
 * its request code 58. Two Handlers carry background results and timer ticks back to the UI
 * thread.
 */
package com.evvario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.utils.ZhuangtaiBean;
import com.evvario.utils.ZhuangtaiJson;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassWord extends Activity implements View.OnClickListener {

	private EditText et_phone;
	private EditText et_code;
	private EditText et_pwd;
	private Button btn_code;
	private Button btn_submit;
	private TextView title;
	private String phoneNumber;
	/**
	 * Countdown value shared by the timer thread, which decrements it, and handlers, which
	 * receives it as msg.what; getPhoneCode resets it to 60.
	 */
	private int secondsLeft = 60;
	private int num = 60;
	private String registerUrl = "https://www.shop.example/tp/user/isRegister";
	private String getPhoneCodeUrl = "https://www.shop.example/tp/user/get_captcha";
	private String motifyPwd="https://www.shop.example/tp/User/forgetPassword";
	/**
	 * Holds the code from whichever server reply arrived last, either the captcha request or the
	 * password change.
	 */
	private String resultCode;
	private String msg;
	/**
	 * A new Timer is created for each countdown; it is cancelled when the count reaches zero and
	 * again in onDestroy.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_paw);
		initViews();
	}


	/**
	 * Created while the activity is constructed, so it runs on the main looper. Message 1 means
	 * the number is registered: it enables the captcha field, starts the countdown and requests
	 * the code. Message 2 shows a toast and restores the button. Message 3 shows arg1 as seconds
	 * remaining. Message 4 restores the button.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int tag = msg.what;
			switch (tag) {
			case 1:
				et_code.setEnabled(true);
				getPhoneCode();
				getCode(phoneNumber);
				break;
			case 2:
				Toast.makeText(ForgetPassWord.this, "该手机号没有注册", Toast.LENGTH_SHORT).show();
				btn_code.setText("发送验证码");
				btn_code.setEnabled(true);
				break;
			case 3:
				int nowS = msg.arg1;
				btn_code.setText(nowS + "秒后重发");
				break;
			case 4:
				btn_code.setText("发送验证码");
				btn_code.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取验证码的链接
	 * 
	 * @param phone
	 */
	protected void getCode(String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phoneNumber);
		// Posts the phoneNumber field that onClick last read, under the key "phone". A reply code
		// of "1" shows a success toast and any other code a failure toast; a JSON error is only
		// logged, so no toast appears.
		XutilsNetMethod.getDataPost(getPhoneCodeUrl, map, 0,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result.toString();
						if (result == null) {
							Toast.makeText(ForgetPassWord.this, "服务器没有返回数据", Toast.LENGTH_SHORT)
									.show();
						} else {
							try {
								JSONObject obj = new JSONObject(result);
								resultCode = obj.getString("code");
								obj.getString("msg");
								if (resultCode.equals("1")) {
									Toast.makeText(ForgetPassWord.this, "发送成功", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(ForgetPassWord.this, "发送失败", Toast.LENGTH_SHORT)
											.show();
								}

							} catch (JSONException e) {

								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
					}

				});

	}

	private void initViews() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_password);
		btn_code = (Button) findViewById(R.id.btn_getCode);
		btn_submit = (Button) findViewById(R.id.btn_qunding);
		title = (TextView) findViewById(R.id.txt_gaibian);
		title.setText("忘记密码");
		btn_code.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// 不能点击
		et_code.setEnabled(false);
	}

	public boolean isPhone(String phone) {

		// Accepts exactly 11 digits: a 1, one of 3, 4, 5, 7 or 8, then nine more digits. For
		// example, 13812345678 matches, while 12812345678 and 1381234567 do not.
		Pattern p = Pattern.compile("^1[3|4|5|8|7][0-9]\\d{8}$");
		Matcher m = p.matcher(phone);
		return m.matches();

	}

	/**
	 * msg.what carries the seconds left. At zero it restores the button's label and enabled state
	 * and cancels the timer, which ends the countdown; any other value updates the label.
	 */
	private Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				btn_code.setEnabled(true);
				btn_code.setText("发送验证码");
				timer.cancel();
			} else {
				btn_code.setText("重新发送(" + msg.what + ")s");// 显示倒计时
			}

		}
	};

	private void getPhoneCode() {

		secondsLeft = 60;
		// Keeps the button disabled for the whole countdown, so a second code request cannot start
		// a second timer.
		btn_code.setEnabled(false);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The post-decrement sends the value before lowering it. With a delay of 0 and a
				// period of 1000 ms, the messages are 60 right away, then 59, and so on, with 0
				// arriving after 60 seconds; that makes 61 messages.
				handlers.sendEmptyMessage(secondsLeft--);
			}
		}, 0, 1000);

	}

	@Override
	public void onClick(View v) {
		// Read again on every click, so both buttons and the later getCode call use the number as
		// it was trimmed at the last tap.
		phoneNumber = et_phone.getText().toString().trim();

		switch (v.getId()) {
		case R.id.btn_getCode:
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (isPhone(phoneNumber)) {
			
				
					// The registration check runs on a new thread; its outcome reaches the UI only
					// through handler messages 1 and 2.
					new Thread(){
						public void run() {
							Map<String, String> map = new HashMap<String, String>();
							map.put("phone", phoneNumber);
							XutilsNetMethod.getDataPost(registerUrl, map, 0, new RequestCallBack() {
					
								
										@Override
										public void onSuccess(ResponseInfo responseInfo) {
											String result = responseInfo.result.toString();
											Log.d("isRegister", result);
											ZhuangtaiBean bean = ZhuangtaiJson.request(result);
											// A bean code of 1 is the only case that unlocks
											// captcha entry; every other code leads to the "not
											// registered" path.
											if (bean.getCode() == 1) {
												handler.sendEmptyMessage(1);
											} else {
												handler.sendEmptyMessage(2);

											}

										}

										@Override
										public void onFailure(HttpException error, String msg) {

											error.printStackTrace();
										}

									});
							

						}

					}.start();
					
					
					

				} else {
					Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				}

			}

			break;
		case R.id.btn_qunding:
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else {
				String code = et_code.getText().toString().trim();
				String password = et_pwd.getText().toString().trim();
				if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(code)) {
					// A length above 5 means at least six characters: "12345" is rejected and
					// "123456" is sent.
					if (password.length() > 5) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("phone", phoneNumber);
						map.put("captcha", code);
						map.put("password", password);
						XutilsNetMethod.getDataPost(motifyPwd, map, 0,
								new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										String result = responseInfo.result;
										try {
											JSONObject obj = new JSONObject(
													result);
											resultCode = obj.getString("code");
											msg = obj.getString("msg");
											if (resultCode.equals("1")) {
												Toast.makeText(
														ForgetPassWord.this,
														"修改成功", Toast.LENGTH_SHORT).show();
												// 59 is the result code LoginActivity checks,
												// together with request code 58, before asking the
												// user to log in again.
												setResult(59);
												finish();
											} else {
												Toast.makeText(
														ForgetPassWord.this,
														msg, Toast.LENGTH_SHORT).show();
											}

										} catch (JSONException e) {
											e.printStackTrace();
											// A reply that is not valid JSON shows the same
											// failure toast as a network failure.
											Toast.makeText(ForgetPassWord.this, "请求失败", Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										error.printStackTrace();
										Toast.makeText(ForgetPassWord.this, "请求失败", Toast.LENGTH_SHORT).show();
									}
								});

					} else {
						Toast.makeText(this, "密码长度不少于6位", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(this, "验证码或者密码不能为空", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// timer stays null if no countdown ever started. Cancelling it stops the TimerTask from
		// posting to handlers after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
