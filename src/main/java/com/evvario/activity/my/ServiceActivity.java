/*
 * Shows a server-hosted help page in a WebView. onCreate builds the screen and then posts to the
 * page address. If the launching intent carries come=2, the title and the address switch to the
 * user agreement first. The JSON reply's "data" string is itself the page URL that webView loads.
 * Because getPhone posts to the shared url field, initView must run before it.
 */
package com.evvario.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceActivity extends Activity {
	String code;
	Intent intent;
	String msg;
	private TextView txt_gaibian;
	private WebView web_view;
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Turns on JavaScript for the loaded page while keeping file access off, then loads the given
	 * address.
	 */
	private void webView(String url) {
		WebSettings webSettings = web_view.getSettings();  
		webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本  
		webSettings.setAllowFileAccess(false); // 不允许访问文件  
		web_view.loadUrl(url);  
		}
	private String url="http://www.shop.example/tp/front/help_center";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getPhone(url);
	}
	public void showFuZhi() {
		txt_gaibian.setText("服务流程");
	}
	public void initContralor() {
		   txt_gaibian=findViewById(R.id.txt_gaibian);
		   web_view=findViewById(R.id.web_view);
	}

	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_helpercenter3);
		initContralor();
		Intent intent=getIntent();
		showFuZhi();
		// Any value other than 2, including a missing extra (which defaults to 1), keeps the
		// help-center title and address.
		int come=intent.getIntExtra("come", 1);
		if(come==2){
			txt_gaibian.setText("用户协议");
			url="http://www.shop.example/tp/front/user_agreement";
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}
	/**
	 * 服务流程初始化
	 * @param url
	 */
	public void getPhone(String url) {
		ViewUtils.inject(this);
		// The map is empty, so the post carries no parameters. Only the reply's "data" field is
		// used, and a JSON error or a failed request leaves the WebView blank.
		XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					String result = responseInfo.result.toString();
					if (result == null) {
						Toast.makeText(ServiceActivity.this, "服务器没有返回数据", Toast.LENGTH_SHORT)
						.show();
					}else{
					 JSONObject object=new JSONObject(result);
					 String url = object.getString("data");
					 webView(url);
					}
					

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
}
