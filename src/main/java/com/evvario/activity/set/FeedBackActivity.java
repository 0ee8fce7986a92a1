/*
 * Collects a feedback message with a type and a title and posts it to the server. A button click
 * shows a progress dialog and starts a worker thread that reads the stored user id and the form
 * fields, validates them, and either posts the form or sends a result code. Every outcome,
 * including the server reply, reaches the UI only as a handler message code from 1 to 6. position
 * holds the chosen type and is shared between the radio listener and the worker thread.
 */
package com.evvario.activity.set;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.activity.LoginActivity;
import com.evvario.utils.ShareUtils;
import com.evvario.utils.ZhuangtaiBean;
import com.evvario.utils.ZhuangtaiJson;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity  extends Activity{
	
	private TextView txt_gaibian;
	private EditText txt_feedback;
	private Button btn;
	private EditText txt_title;
	private ProgressDialog dialog;
	private RadioGroup group;
	/**
	 * 6 means no type chosen yet; the radio listener sets 0, 1 or 2, and the worker reports code 5
	 * while it is still 6.
	 */
	int position = 6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		showFuZhi();
		// Created after the listeners are attached, but it is only shown from a click, by which
		// time onCreate has finished.
		dialog = new ProgressDialog(this);
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there. Each code first dismisses the
	 * dialog: 1 success toast and close, 2 failure, 3 empty content, 4 title too short, 5 no type,
	 * 6 opens LoginActivity.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			dialog.dismiss();
			switch (msg.what) {
			case 1:
				Toast.makeText(FeedBackActivity.this, "反馈成功，感谢您的宝贵意见", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				Toast.makeText(FeedBackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(FeedBackActivity.this, "请填写意见", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(FeedBackActivity.this, "请填写主题", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(FeedBackActivity.this, "请选择类型", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				startActivity(new Intent(FeedBackActivity.this, LoginActivity.class));
				break;
			}
		};
	};
	
	
	public void showFuZhi(){
		txt_gaibian.setText("意见反馈");
		// Maps the three radio ids to the type codes 0, 1, 2 that are sent as msg_type; any other
		// id leaves position unchanged.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.feedback_btn1:
					position = 0;
					break;
				case R.id.feedback_btn2:
					position = 1;
					break;
				case R.id.feedback_btn3:
					position = 2;
					break;

				default:
					break;
				}
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.show();
				// The checks and the request start on a separate thread; Toasts and startActivity
				// happen only in the handler, on the main thread.
				new Thread(){
					public void run() {
						String id = ShareUtils.getSharePreStr(FeedBackActivity.this, "user_id");
						String url = "http://www.shop-host.example/tp/user/agree_back";
						Map<String, String> map = new HashMap<String, String>();
						String content = txt_feedback.getText().toString();
						String title = txt_title.getText().toString();
						// Checks run in a fixed order, so only the first failure is reported:
						// login, then type, then title, then content. Example: logged in, type
						// chosen, title "a" gives code 4, because a title needs at least two
						// characters.
						if(id==null || id.length()<1){
							handler.sendEmptyMessage(6);
						}else{
							if(position == 6){
								handler.sendEmptyMessage(5);
							}else if(title==null || title.length()<=1){
								handler.sendEmptyMessage(4);
							}else if(content.length()>0){
								map.put("msg_content", content);
								map.put("uid", id);
								map.put("version", "安卓意见反馈");
								// The type code travels as a decimal string, for example position
								// 2 becomes "2".
								map.put("msg_type", position+"");
								map.put("msg_title", title);
								XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack() {

									@Override
									public void onFailure(HttpException error, String msg) {
										handler.sendEmptyMessage(2);
									}

									@Override
									public void onSuccess(ResponseInfo responseInfo) {
										String result = responseInfo.result.toString();
										// Only a parsed code of 1 counts as success; any other
										// code sends 2, the same as a network failure.
										ZhuangtaiBean bean = ZhuangtaiJson.request(result);
										dialog.dismiss();
										int code = bean.getCode();
										if(code==1){
											handler.sendEmptyMessage(1);
										}else{
											handler.sendEmptyMessage(2);
										}
									}
								});
							}else{
								handler.sendEmptyMessage(3);
							}
						}
						
					};
				}.start();
			}
		});
		
	}
	
	
	
	public void initContralor(){
		 txt_gaibian = findViewById(R.id.txt_gaibian);
		 txt_feedback = findViewById(R.id.editText1);
		 btn = findViewById(R.id.btn_feedback);
		 group = findViewById(R.id.feedback_leixing);
		 txt_title = findViewById(R.id.feedback_title);
	}
	public void initView(){
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout must be set before initContralor, whose findViewById calls search this
		// content view.
		setContentView(R.layout.activity_feedback);
		initContralor();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}
}
