/*
 * Shows the user's messages in a ListView. onCreate lays out the screen, sets the title, and
 * stores "0" under messageIsHere in shared preferences. It then starts a thread that checks the
 * network and posts the stored user_id as uid. The parsed Bean list comes back as handler message
 * 3 and becomes an InfoAdapter, while messages 1 and 2 show toasts for no network and a failed
 * request.
 */
package com.evvario.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.utils.NetWorkUtil;
import com.evvario.utils.ShareUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//消息
@SuppressLint("HandlerLeak")
public class MyInfoActivity extends Activity {
	// 消息的界面的TextView
	private TextView txt_gaibian;
	// 消息的列表
	private ListView listview;
	// 所有的数据
	private List<Bean> totallist = new ArrayList<Bean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must come before showFuZhi, because initContralor is where txt_gaibian is
		// found; in the reverse order setText would run on null.
		initView();
		showFuZhi();
		

		// 设置为0，说明无消息了
		ShareUtils.putSharePre(MyInfoActivity.this, "messageIsHere", "0");

	
		// Only the network check and the start of the request run on this thread; results reach
		// the ListView through the handler.
		new Thread() {
			public void run() {
				if (NetWorkUtil.isNetworkAvailable(MyInfoActivity.this)) {
					String user_id = ShareUtils.getSharePreStr(
							MyInfoActivity.this, "user_id");
					Map<String, String> map = new HashMap<String, String>();
					// The id is sent under the key uid, whereas the voucher screen sends user_id.
					map.put("uid", user_id);
					
					String url = "http://www.shop.example/tp/user/my_msg";
					XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack<String>(){
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String str = responseInfo.result.toString();
							List<Bean> list = Beanjson.request(str);
							Message message = Message.obtain();
							message.what = 3;
							message.obj = list;
							handler.sendMessage(message);
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							handler.sendEmptyMessage(2);
						}
						
					});
				} else {
					handler.sendEmptyMessage(1);
				}

			}
		}.start();
	}

	// 设置标题

	public void showFuZhi() {
			txt_gaibian.setText("我的消息");
	}

	public void initContralor() {
		this.txt_gaibian = this.findViewById(R.id.txt_gaibian);
		this.listview = this.findViewById(R.id.myinfo_listView);
	}

	public void initView() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_mymessage);

		initContralor();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			MyInfoActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:

				Toast.makeText(MyInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 2:

				Toast.makeText(MyInfoActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// 刷新页面的信息
				List<Bean> list = (List<Bean>) msg.obj;
				// A new adapter is built for each response and replaces whatever the list showed
				// before.
				InfoAdapter adapter = new InfoAdapter(MyInfoActivity.this,
						list);
				listview.setAdapter(adapter);
				break;
			default:
				break;
			}
		};
	};
	
}
