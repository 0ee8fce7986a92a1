/*
 * Shows the logged-in user's vouchers and lets them redeem a new one by code. onCreate reads
 * user_id from shared preferences, initDatas posts it to fetch the list, and handler message 2
 * puts the parsed DjqBean list into the ListView. Tapping the confirm view sends the typed code
 * through addBounsInfo. A reply code of 1 triggers message 3, which clears the box and reloads the
 * list. A missing user_id stops both requests and shows a login toast through message 1.
 */
package com.evvario.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evvario.model.DjqBean;
import com.evvario.utils.ShareUtils;
import com.evvario.utils.ZhuangtaiBean;
import com.evvario.utils.ZhuangtaiJson;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaiJinQuanActivity extends Activity implements View.OnClickListener {

	private ListView lv; // 显示列表
	private TextView txt_gaibian; //titile标题
	private EditText etCode;
	private TextView sureBtn;
	
	private String url = "http://www.shop.example/tp/front/userBonus";
	private String addBonus = "http://www.shop.example/tp/user/userAddBonus";
	
	private String user_id; // 个人ID
	
	private TextView dajinquan_empty;// 列表为空时显示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dai_jin_quan);
		// hide() is called without a null check, so the theme must provide an action bar;
		// txt_gaibian serves as the visible title.
		getActionBar().hide(); //隐藏标题栏
		
		// The id is read only once here, so both the list request and redemption use this value
		// for the life of the screen.
		user_id = ShareUtils.getSharePreStr(DaiJinQuanActivity.this, "user_id");
		initViews();
		initDatas();
	}
	
	private void initDatas() {
		// A null or empty id shows the login toast and sends no request.
		if (user_id==null||user_id.length()<1) {
			handler.sendEmptyMessage(1);
			return;
		}
		Map<String, String> map = new HashMap<String, String>();  
        map.put("user_id", user_id);  
		XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack<String>(){
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				Log.e("resresres", result);
				// Parsing happens in the callback, and the list is handed to the handler, which
				// builds the adapter.
				List<DjqBean> list = DjqJson.request(result);
				Message msg = Message.obtain();
				msg.obj = list;
				msg.what = 2;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
			}
		});
	}

	private void initViews() {
		
		lv = findViewById(R.id.dajinquan_listview);
		txt_gaibian = this.findViewById(R.id.txt_gaibian);
		txt_gaibian.setText("代金券");
		// 所需代金券的代码
		etCode = findViewById(R.id.et_code);
		// 确定按钮
		sureBtn = findViewById(R.id.tv_sure);
		sureBtn.setOnClickListener(this);
		
		dajinquan_empty = findViewById(R.id.dajinquan_empty);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			DaiJinQuanActivity.this.finish();
			break;
		case R.id.tv_sure:
			String no = etCode.getText().toString().trim();
			addBounsInfo(user_id,no);
			break;
		default:
			break;
		}
	}
	
	private void addBounsInfo(String id,String no) {
		if (id==null||id.length()<1) {
			handler.sendEmptyMessage(1);
			return;
		}
		// A blank code is ignored without any toast.
		if (no == null || TextUtils.isEmpty(no)) {
			return;
		}
		// Redemption uses its own HttpUtils built with a timeout of 6000 rather than
		// XutilsNetMethod.
		HttpUtils httpUtils = new HttpUtils(6000);
		RequestParams params = new RequestParams();
		// The body uses the user_id field; the id parameter only decides whether the call is made.
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("bonus_sn", no);
		httpUtils.send(HttpRequest.HttpMethod.POST, addBonus, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ZhuangtaiBean bean = ZhuangtaiJson.request(info.result);
				// Code 1 means the code was accepted, so the server message is shown and the list
				// is reloaded. Any other code only shows the server message.
				if (bean.getCode() == 1) {
					Toast.makeText(DaiJinQuanActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(3);
				} else {
					String msg = bean.getMsg();
					Toast.makeText(DaiJinQuanActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				Toast.makeText(DaiJinQuanActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(DaiJinQuanActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				
				List<DjqBean> list = (List<DjqBean>) msg.obj; 
				Log.d("list", list.toString());
				// With no vouchers, the empty view is attached and made visible. The adapter is
				// still set, so any earlier list is replaced.
				if (list.size()<1) {
					lv.setEmptyView(dajinquan_empty);
					dajinquan_empty.setVisibility(View.VISIBLE);
				}
				DjqAdapter adapter = new DjqAdapter(list,DaiJinQuanActivity.this);
				lv.setAdapter(adapter);
				break;
			case 3:
				// The box is cleared, then initDatas fetches the whole list again and rebuilds the
				// adapter.
				etCode.setText("");
				initDatas();
				break;
			default:
				break;
			}
		};
	};
	
}
