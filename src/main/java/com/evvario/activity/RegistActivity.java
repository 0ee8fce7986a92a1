/*
 * Collects phone, password, nickname and an optional invite code for a new account and posts them
 * to the registration endpoint. onClick copies the fields into the phone, pwd, nickName and yqm
 * members, which register and getPhone then read, so they must be filled first. The request is
 * sent only when the agreement checkbox is ticked, the phone matches the pattern and the password
 * has at least six characters. A reply with code 1, or a confirmed invite-code warning, opens
 * RegistNextActivity with the phone and password; code 0 messages are routed to hints, toasts or a
 * dialog.
 */
package com.evvario.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.activity.my.ServiceActivity;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.FileTnorOut;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends Activity {
	private EditText et_phone, et_yqm, et_password, et_nickName;
	private TextView textView1;
	private TextView txt_gaibian;
	private CheckBox checkBox1;
	private Intent intent;
	private String nickName;
	private String phone, pwd, yqm;
	String code;
	String msg;
	String yqmShow;

	String yqmHttp = "";

	private String url = "https://api.example/tp/user/register";
	/**
	 * Kept across attempts, so each entry is overwritten on the next try. invite_code is removed
	 * when empty so an earlier code is not sent again.
	 */
	Map<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		showFuZhi();
	}

	public void showFuZhi() {
		txt_gaibian.setText("注册");
	}

	public void initContralor() {
		txt_gaibian = (TextView) findViewById(R.id.txt_gaibian);
		et_phone = (EditText) this.findViewById(R.id.et_phone);// 手机号
		et_password = (EditText) this.findViewById(R.id.et_password);// 密码
		et_nickName = (EditText) this.findViewById(R.id.et_nickname);// 昵称
		et_yqm = (EditText) this.findViewById(R.id.et_yqm);// 邀请码
		checkBox1 = (CheckBox) this.findViewById(R.id.checkBox1);
		textView1 = (TextView) this.findViewById(R.id.textView1);
		textView1.setText(Html.fromHtml("<u>用户协议</u>"));
		// 用户协议
		textView1.setOnClickListener(new View.OnClickListener() {
			// Opening the agreement finishes this screen, so typed input is not kept when the user
			// comes back.
			public void onClick(View v) {
				Intent intent = new Intent(RegistActivity.this, ServiceActivity.class);
				intent.putExtra("come", 2);
				startActivity(intent);
				finish();
			}
		});
		
		

	}

	public void getPhone() {
		ViewUtils.inject(this);
		DialogUtil.showWaitting(this);
		// The check uses the trimmed yqm, but the value sent is the field's untrimmed text.
		if (yqm != null && !yqm.equals("")) {
			map.put("invite_code", et_yqm.getText().toString());
		} else {
			map.remove("invite_code");
		}
		map.put("phone", phone);
		map.put("password", pwd);
		Log.d("nickName", et_nickName.getText().toString().trim());
		map.put("nickname", et_nickName.getText().toString().trim());

		XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (DialogUtil.isWaittingShowed()) {
					DialogUtil.hiddenWaittion();
				}
				String result = responseInfo.result.toString();
				if (result == null) {
					Toast.makeText(RegistActivity.this, "服务器没有返回数据", Toast.LENGTH_SHORT).show();
				} else {
					// Written for any non-null reply, whatever its code. PersonalActivity reads
					// this file to show the phone.
					FileTnorOut.writeToFile("aa.txt", phone, RegistActivity.this);
					FileTnorOut.writeToFile("nickname", et_nickName.getText().toString().trim(), RegistActivity.this);
					try {
						JSONObject soredUserjsonObject = new JSONObject(result);
						code = soredUserjsonObject.getString("code");
						msg = soredUserjsonObject.getString("msg");
						Log.i("666", result + msg + code);
						// Code 1 means success. user_id is parsed, but only the phone and password
						// are passed on.
						if (code.equals("1")) {
							try {
								String user_id = (String) new JSONObject(result).getJSONObject("data")
										.get("user_id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							intent = new Intent(getApplicationContext(), RegistNextActivity.class);
							intent.putExtra("phone", phone);
							intent.putExtra("password", pwd);
							startActivity(intent);

						}
						// Code 0 is split by keywords in msg: invite code, phone number or
						// password. A message with more than one keyword triggers each matching
						// branch, and any code other than 0 or 1 does nothing.
						if (code.equals("0")) {
							if (msg.contains("邀请码")) {
								showDialog(msg);
							}
							if (msg.contains("手机号")) {
								et_phone.setHint(msg);
								Toast.makeText(RegistActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
							if (msg.contains("密码")) {
								et_password.setHint(msg);
								Toast.makeText(RegistActivity.this, msg, Toast.LENGTH_SHORT).show();
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only the waiting dialog is closed; the user sees no error message.
				if (DialogUtil.isWaittingShowed()) {
					DialogUtil.hiddenWaittion();
				}
				error.printStackTrace();
			}
		});
	}

	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);
		initContralor();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regist:
			phone = et_phone.getText().toString();
			pwd = et_password.getText().toString().trim();
			nickName = et_nickName.getText().toString().trim();
			yqm = et_yqm.getText().toString().trim();
			if (checkBox1.isChecked()) {
				register();
			} else {
				Toast.makeText(this, "请先阅读并接受用户协议", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.img_back:
			finish();
			break;
		}
	}

	public void register() {

		// For an empty phone, the empty-phone toast is shown; isNotPhone("") is then true, so the
		// next block is skipped as well. For example, 12345 gives the invalid-number toast and
		// returns.
		if (phone.equals("") || phone == null) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (isNotPhone(phone)) {
			Toast.makeText(this, "您输入的手机号码不正确,请重新输入!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isNotPhone(phone)) {
			if (isPwd(pwd)) {
				getPhone();
			}
		}
	}

	public boolean isNotPhone(String phone) {
		// Matches eleven characters: 1, then one character from the bracket class, then nine
		// digits. For example, 13812345678 matches, so isNotPhone returns false.
		Pattern p = Pattern.compile("^1[3|4|5|8|7][0-9]\\d{8}$");
		Matcher m = p.matcher(phone);
		return !m.matches();
	}

	public boolean isPwd(String pwd) {
		boolean valid = false;
		// Length 1 to 5 gives the too-short toast, length 0 gives the empty toast, and only six or
		// more returns true. For example, abc fails and abcdef passes.
		if ((0 < pwd.length()) && (pwd.length() < 6)) {
			Toast.makeText(this, "密码长度至少为6位!", Toast.LENGTH_SHORT).show();
		} else if ((pwd.equals("") || pwd == null)) {
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	public void showDialog(String yqmShow) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_vip_detial, null);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
		tv_title.setText("提示:");
		tv_message.setText(yqmShow);
		mBuilder.setView(v);
		// Continuing does the same as the code 1 path: it saves the phone and opens
		// RegistNextActivity with the phone and password.
		mBuilder.setPositiveButton("继续注册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FileTnorOut.writeToFile("aa.txt", phone, RegistActivity.this);
				intent = new Intent(getApplicationContext(), RegistNextActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("password", pwd);
				startActivity(intent);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		}).show();
	}

	@Override
	protected void onDestroy() {
		// Releases the waiting dialog so it does not outlive this activity if a request is still
		// running.
		DialogUtil.destoryWaitting();
		super.onDestroy();

	}
}
