/*
 * Loads a fixed page in a WebView with JavaScript and zoom on and file access off, and opens the
 * ShareSDK one-key share panel when the share label is tapped. The same html address is used both
 * as the displayed page and as the link placed in the share.
 */
package com.belrovo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareActivity extends Activity implements View.OnClickListener {
	private String html = "http://www.shop.example/displayImg";
	private WebView webView;
	private TextView title;
	private TextView share;
	private ImageView imgBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);

		webView = (WebView) findViewById(R.id.webView);
		title = (TextView) findViewById(R.id.txt_gaibian);
		share = (TextView) findViewById(R.id.newadd);
		share.setText("分享");
		share.setVisibility(View.VISIBLE);
		imgBack = (ImageView) findViewById(R.id.img_back);
		share.setTextColor(Color.BLACK);
		// The activity handles clicks by view id in onClick; only the share label is registered
		// here.
		share.setOnClickListener(this);
		title.setText("我要分享");

		// These settings are applied before loadUrl, so the first page already loads with them.
		WebSettings webSettings = webView.getSettings();
		/* 设置支持Javascript */
		webSettings.setJavaScriptEnabled(true);
		// 设置不可访问本地文件
		webSettings.setAllowFileAccess(false);
		// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);
		/* 加载需要显示的网页 */
		webView.loadUrl(html);
		// 设置Web视图
		webView.setWebViewClient(new webViewClient());
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keep navigation inside this WebView instead of the system browser
			view.loadUrl(url);   
			// Returning true tells the WebView that the app has handled the url itself.
			return true;
		}
	}

	private void showShare() {
		// The SDK is initialised on every share tap, before the share panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// Close sso authorization
		oks.disableSSOWhenAuthorize(); 
		oks.setImageUrl("http://www.shop.example/logo/logo.jpg");
		oks.setTitle("美衣共享");
		oks.setTitleUrl(html);
		oks.setText("包月穿衣新理念,千款美衣任您选,无需购买,不限次数更换,免费配送到家.");
		oks.setUrl(html);
		oks.setComment("写下您的评论吧");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(html);
		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by id; newadd is the share label set up in onCreate.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.newadd:
			showShare();
			break;
		default:
			break;
		}
	}
}
