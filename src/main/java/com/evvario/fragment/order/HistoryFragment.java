/*
 * Loads the logged-in user's order history and shows it in a list. onCreateView binds the views
 * first, then initData starts a background thread that reads the stored user_id, checks
 * connectivity and posts the id to the orderList endpoint. Results reach the main thread through
 * handler: what 1 means no network and only shows a toast, while what 2 carries the parsed
 * OrderHistory list, which sets the count text, toggles the empty view and installs an
 * OrderHistoryAdapter.
 */
package com.evvario.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class HistoryFragment extends Fragment {

	private ListView lv;
	private TextView num, txt_gaibian, txt_none;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params declared on the XML root are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.activity_order_history, null);
		initView(view);
		// Must follow initView, because the handler messages it triggers write into num, txt_none
		// and lv.
		initData();
		return view;
	}
	/**
	 * Every delivered list is appended here and never cleared, so repeated loads grow it; the
	 * adapter below does not read it.
	 */
	List<OrderHistory> totallist = new ArrayList<OrderHistory>();
	private void initData() {
		// The preference read, connectivity check and request start happen off the main thread;
		// every view change is routed back through handler.
		new Thread() {
			public void run(){
		         
		         String user_id = ShareUtils.getSharePreStr(getActivity(),"user_id");
					boolean isConnected = NetWorkUtil.isNetworkAvailable(getActivity());
					if (!isConnected) {
						// No network: what 1 makes handler show a toast, and no request is sent.
						handler.sendEmptyMessage(1);
					} else {
						Map<String, String> map1 = new HashMap<String, String>();
						map1.put("user_id", user_id);
						XutilsNetMethod.getDataPost("http://www.shop.example/tp/front/orderList", map1, 0,
								new RequestCallBack(){

									@Override
									public void onSuccess(ResponseInfo responseInfo) {
										String result = responseInfo.result.toString();
										List<OrderHistory> list = OrderHistory.getDataFromJson(result);
										
										// The parsed list travels in msg.obj with what 2 so the
										// view updates run in handleMessage.
										Message msg = Message.obtain();
										msg.obj = list;
										msg.what = 2;
										handler.sendMessage(msg);
										
									}

									@Override
									public void onFailure(HttpException error,String msg) {
										Toast.makeText(lv.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
									}
					});
					
				}
			};
		}.start();
	}

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				List<OrderHistory> list = (List<OrderHistory>) msg.obj;
				totallist.addAll(list);
				int count = list.size();
				// An empty list hides the count line and shows txt_none; for example 3 orders
				// instead show the count line with 3 in its text and hide txt_none.
				if(count==0){
					num.setText("亲，您还没有历史订单");
					num.setVisibility(View.GONE);
					txt_none.setVisibility(View.VISIBLE);
				}
				else{
					num.setText("亲，您目前有"+count+"条历史订单");
					num.setVisibility(View.VISIBLE);
					txt_none.setVisibility(View.GONE);
				}
				// The adapter gets only this delivery's list, not the accumulated totallist.
				OrderHistoryAdapter adapter = new OrderHistoryAdapter(
						getActivity(), list);
				lv.setAdapter(adapter);
				break;
			default:
				break;
			}
		};
	};

	private void initView(View view) {
		num = (TextView) view.findViewById(R.id.orderHistory_num);
		lv = (ListView) view.findViewById(R.id.lv_orderHistory);
		txt_gaibian = (TextView) view.findViewById(R.id.txt_gaibian);
		txt_none = (TextView) view.findViewById(R.id.orderHistory_none);
	}
}
