/*
 * Lists the user's past orders. A background thread checks the network, then posts the stored
 * user_id to the order list endpoint. Results come back as Handler messages: what=1 shows a
 * no-network toast, and what=2 carries the parsed list, which updates the count label and installs
 * a new adapter.
 */
package com.evvario.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.adapter.OrderHistoryAdapter;
import com.evvario.model.OrderHistory;
import com.evvario.utils.NetWorkUtil;
import com.evvario.utils.ShareUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史订单
 */
public class OrderHistoryActivity extends Activity {
	private ListView lv;
	private TextView num, txt_gaibian;
	/**
	 * Collects every delivered batch via addAll; the adapter, however, is built on the batch in
	 * the message, not on this list.
	 */
	List<OrderHistory> totallist = new ArrayList<OrderHistory>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_history);
		getActionBar().hide();
		initView();
		initData();

	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and can touch views on
	 * behalf of the worker thread and the callback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(OrderHistoryActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Unchecked cast; the only sender of what=2 puts a List<OrderHistory> in obj.
				List<OrderHistory> list = (List<OrderHistory>) msg.obj;
				Log.d("fllog", "------" + list.size());
				totallist.addAll(list);
				// Counts only this batch: 0 shows the "no orders" text, and 3 shows
				// "亲，您目前有3条历史订单".
				int count = list.size();
				if (count == 0) {
					num.setText("亲，您还没有历史订单");
				} else {
					num.setText("亲，您目前有" + count + "条历史订单");
				}

				OrderHistoryAdapter adapter = new OrderHistoryAdapter(
						OrderHistoryActivity.this, list);
				lv.setAdapter(adapter);
				break;

			default:
				break;
			}
		};
	};

	private void initData() {
		// The network check and preference read happen off the main thread, and the request itself
		// then runs asynchronously through XutilsNetMethod.
		new Thread() {
			public void run() {
				String user_id = ShareUtils.getSharePreStr(
						OrderHistoryActivity.this, "user_id");
				if (NetWorkUtil.isNetworkAvailable(OrderHistoryActivity.this)) {
					String url = "http://www.shopapp.example/tp/front/orderList";
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("user_id", user_id);

					XutilsNetMethod.getDataPost(url, map1, 0,
							new RequestCallBack() {

								@Override
								public void onSuccess(
										ResponseInfo responseInfo) {
									String result = responseInfo.result.toString();
									Log.d("fllog", "------" + result);
									List<OrderHistory> list = OrderHistory
											.getDataFromJson(result);
									Log.d("fllog", "------" + list.size());
									Message msg = Message.obtain();
									msg.obj = list;
									msg.what = 2;
									handler.sendMessage(msg);
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {

								}
							});
				} else {
					// Without a network, only message 1 is sent, so the list and count label stay
					// unset.
					handler.sendEmptyMessage(1);
				}

			};
		}.start();
	}

	private void initView() {
		num = findViewById(R.id.orderHistory_num);
		lv = findViewById(R.id.lv_orderHistory);
		txt_gaibian = findViewById(R.id.txt_gaibian);
		txt_gaibian.setText("历史订单");
	}

	/**
	 * Finishes the activity for the back image view; any other id is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}

	}
}
