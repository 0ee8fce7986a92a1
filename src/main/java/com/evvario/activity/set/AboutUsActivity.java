/*
 * Shows an about page whose address comes from the server. onCreate builds the title-less layout,
 * sets the header text, then posts an empty parameter map to a fixed endpoint. The callback reads
 * the "data" field of the JSON reply as a URL and loads it into the WebView. initView must run
 * first because it binds the views that showFuZhi and the callback use.
 */
package com.evvario.activity.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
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

public class AboutUsActivity extends Activity{

	private  TextView txt_gaibian;
	private ImageView img_about;
	private WebView web_view;
	Intent intent;
	String msg;
	String code;
	 private String url = "http://www.shop-host.example/tp/front/about_us";
	 /**
	  * Sent as the POST parameters; nothing in this class adds to it, so the request carries no
	  * fields.
	  */
	 Map<String, String> map = new HashMap<String, String>();
	 
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Order matters: initView inflates the layout and binds txt_gaibian and web_view,
			// which showFuZhi and the request callback dereference.
			initView();
			showFuZhi();
			getPhone(url);
			
		}
		
		/**
		 * Enables JavaScript and disables file access before loadUrl, so the page is loaded with
		 * these settings already in place.
		 */
		private void webView(String str){
	        WebSettings webSettings = web_view.getSettings();  
	        webSettings.setJavaScriptEnabled(true);  
	        webSettings.setAllowFileAccess(false);  
	        web_view.loadUrl(str);
		}
		

		
		
		
		public void showFuZhi(){
			txt_gaibian.setText("关于我们");
			
		}
		
		
		
		
		
		public void initContralor(){
			 txt_gaibian = findViewById(R.id.txt_gaibian);
			 
			 web_view= findViewById(R.id.web_view);
		}
		public void initView(){
			
			// Android requires window features to be requested before setContentView, otherwise it
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.activity_helpercenter3);
			initContralor();
		}
		
		/**
		 * Only the img_back id finishes the activity; any other view id falls through and does
		 * nothing.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			}
		}
				public void getPhone(String url){
					// Runs xUtils injection on this activity just before the request is sent.
					ViewUtils.inject(this);
					XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack() {
						//请求成功走这里
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							JSONObject jsonObj;
							try {
								String result = responseInfo.result.toString();
								if (result == null) {
									Toast.makeText(AboutUsActivity.this, "服务器没有返回数据", Toast.LENGTH_SHORT).show();
								} else {
									System.out.println("AAAAAAAAAAAAAAAAAAAAAAA^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ " + result);
									// A reply that is not JSON or has no "data" field throws
									// JSONException, which only prints a trace, so the WebView
									// stays empty.
									jsonObj = new JSONObject(result);
									String pageUrl = jsonObj.getString("data");
								
									Log.d("fllog", "--------->"+pageUrl);
									webView(pageUrl);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						//请求失败走这里
						@Override
						public void onFailure(HttpException error, String msg) {
							
						}
					});
			}
			
			
}
