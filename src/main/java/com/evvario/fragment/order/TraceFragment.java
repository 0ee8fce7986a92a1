/*
 * Shows the current order's trace: consignee details, a list of logistics status steps, the
 * ordered items in a grid, and action buttons to cancel, confirm receipt and return. initThread
 * posts the stored user_id to orderTrace, parses the reply into WuliuBean steps (message 4) and
 * OrderBean items (message 3), and handler applies them to the views. tv1, tv2 and tv3 each post
 * the shared order_id, taken from the latest trace reply, to url1, url2 or url3, and on success
 * call initThread to refresh. The trace is requested when the view is created and again on every
 * onResume.
 */
package com.evvario.fragment.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.activity.my.OrderActivity;
import com.evvario.adapter.OrderAdapter;
import com.evvario.adapter.WuliuAdapter;
import com.evvario.api.IOShoucang;
import com.evvario.entity.OrderBean;
import com.evvario.entity.WuliuBean;
import com.evvario.json.OrdeJson;
import com.evvario.utils.CheckLoad;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.NetWorkUtil;
import com.evvario.utils.ShareUtils;
import com.evvario.utils.ZhuangtaiBean;
import com.evvario.utils.ZhuangtaiJson;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceFragment extends Fragment {

	private View v;
	private Context context;
	private ScrollView peison_detail;
	private ImageView cb_jt;
	private RelativeLayout ll_cb_jt;
	private GridView gdv;

	private TextView name, address, phone;
	private ListView lv;
	private TextView tv1, tv2, tv3;
	private TextView zhuangtai;
	private TextView no_order;
	private LinearLayout zuizong_ly, ll_zhuizong;
	/**
	 * Set in onAttach by casting the host, so this fragment can only be attached to an
	 * OrderActivity; any other host throws ClassCastException.
	 */
	private OrderActivity mActivity;
	private TextView time,realtime;
	/**
	 * url1, url2 and url3 are posted by the tv1, tv2 and tv3 click handlers respectively.
	 */
	private String url1 = "http://www.shop.example/tp/front/cancelOrder";
	private String url2 = "http://www.shop.example/tp/front/confirmReceived";
	private String url3 = "http://www.shop.example/tp/front/returnGoods";

	/**
	 * Empty until a trace reply yields data.order_id, so a button tapped before that posts an
	 * empty order_id.
	 */
	private String order_id = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (OrderActivity) activity;
		Log.d("TraceFragment", "onAttach");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("TraceFragment", "onResume");
		// Re-fetches the trace each time the fragment returns to the foreground, so state changed
		// elsewhere shows up.
		initThread();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Captured here for the connectivity checks and toasts in initThread.
		context = getActivity();
		Log.d("TraceFragment", "onCreateView");
		v = inflater.inflate(R.layout.zhuizong, container, false);
		initView();

		// Both stay hidden until message 3 decides between the empty view and the trace layout.
		no_order.setVisibility(View.GONE);
		ll_zhuizong.setVisibility(View.GONE);
		CheckLoad.isLoginOut(mActivity);

		ll_cb_jt.setOnClickListener(new OnClickListener() {
			// flag is per-listener state: false means expanded, so the first tap collapses
			// peison_detail and swaps the arrow, and the next tap restores both.
			boolean flag = false;

			@Override
			public void onClick(View v) {
				if (!flag) {
					cb_jt.setBackgroundResource(R.drawable.down_showmore);
					peison_detail.setVisibility(View.GONE);
					flag = true;
				} else {
					cb_jt.setBackgroundResource(R.drawable.jtb);
					peison_detail.setVisibility(View.VISIBLE);
					flag = false;
				}
			}
		});
		// Needs initView to have run, since the callbacks write into the bound views.
		initThread();
		initclick();
		return v;
	}

	/**
	 * @method name:onDestroy
	 * @return void
	 * @description 返回时销毁加载框
	 */
	@Override
	public void onDestroy() {
		DialogUtil.destoryWaitting();
		super.onDestroy();
	}

	private void initclick() {
		tv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String user_id = ShareUtils.getSharePreStr(getActivity(),
						"user_id");
				// A null or empty stored user_id is treated as logged out and only a toast is
				// shown.
				if (user_id != null && user_id.length() >= 1) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("order_id", order_id);
					XutilsNetMethod.getDataPost(url1, map, 0,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String str = responseInfo.result.toString();
									ZhuangtaiBean bean = ZhuangtaiJson
											.request(str);
									// Code 1 marks success: tv1 becomes a grey, unclickable label,
									// the step list is hidden and the trace is reloaded.
									if (bean.getCode() == 1) {
										tv1.setText("订单已取消");
										tv1.setClickable(false);
										tv1.setBackgroundColor(Color.GRAY);
										lv.setVisibility(View.GONE);
										initThread();
									}
									// The server message is toasted whatever the code, and the
									// trace is reloaded again even when the cancel was refused.
									Toast.makeText(mActivity, bean.getMsg(), Toast.LENGTH_SHORT)
											.show();
									initThread();
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
								}
							});
				} else {
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				}
			}
		});
		tv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String user_id = ShareUtils.getSharePreStr(getActivity(),
						"user_id");
				if (user_id != null && user_id.length() >= 1) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("order_id", order_id);
					XutilsNetMethod.getDataPost(url2, map, 0,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String str = responseInfo.result.toString();
									ZhuangtaiBean bean = ZhuangtaiJson
											.request(str);
									// After confirming receipt, tv2 is hidden and tv3, the return
									// button, is shown.
									if (bean.getCode() == 1) {
										tv2.setText("归还衣服");
										tv2.setVisibility(View.GONE);
										tv3.setVisibility(View.VISIBLE);
										initThread();
									}
									Toast.makeText(getActivity(),
											bean.getMsg(), Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT)
											.show();
								}
							});
				} else {
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				}
			}
		});
		tv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String user_id = ShareUtils.getSharePreStr(getActivity(),
						"user_id");
				if (user_id != null && user_id.length() >= 1) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("order_id", order_id);
					XutilsNetMethod.getDataPost(url3, map, 0,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String str = responseInfo.result.toString();
									ZhuangtaiBean bean = ZhuangtaiJson
											.request(str);
									// After a successful return request tv3 becomes an unclickable
									// waiting label until the next trace reply changes it.
									if (bean.getCode() == 1) {
										tv3.setText("等待卖家确认");
										tv3.setClickable(false);
										initThread();
									}
									Toast.makeText(getActivity(),
											bean.getMsg(), Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT)
											.show();
								}
							});
				} else {
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * what 1 means not logged in, 3 carries the OrderBean list, 4 carries the WuliuBean steps; any
	 * other value, including the 2 sent by initThread, falls to default and does nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// The wait dialog was shown in initThread before the login check, so this branch
				// must dismiss it.
				DialogUtil.hiddenWaittion();
				Toast.makeText(mActivity, "请先登录", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				final List<OrderBean> list = (List<OrderBean>) msg.obj;
				// The IOShoucang callback passed to the adapter does nothing here.
				OrderAdapter adapter = new OrderAdapter(list, getActivity(),
						new IOShoucang() {
							@Override
							public void set(int position) {

							}
						});
				// With items, the grid and trace layout are shown and the empty views hidden; with
				// none, the reverse.
				if (list.size() > 0) {
					no_order.setVisibility(View.GONE);
					ll_zhuizong.setVisibility(View.VISIBLE);
					gdv.setVisibility(View.VISIBLE);
					zuizong_ly.setVisibility(View.GONE);
					gdv.setAdapter(adapter);
				} else {
					no_order.setVisibility(View.VISIBLE);
					ll_zhuizong.setVisibility(View.GONE);
					zuizong_ly.setVisibility(View.VISIBLE);
					gdv.setVisibility(View.GONE);
				}

				break;
			case 4:
				List<WuliuBean> wuliuList = (List<WuliuBean>) msg.obj;
				WuliuAdapter adapter2 = new WuliuAdapter(wuliuList, mActivity);
				lv.setAdapter(adapter2);
				int count = wuliuList.size();
				// The last step is the current state; an empty list yields "" so the equals calls
				// below never run on a missing element.
				String lastStatus = count > 0 ? wuliuList.get(wuliuList.size() - 1).getStatus() : "";

				// The branch is picked from the last step's status plus a minimum step count; for
				// example 3 steps ending in "已经配送" pass count > 2 and show only tv2. A status
				// matching no branch leaves the buttons and zhuangtai as they were.
				if (count == 0) {
					lv.setVisibility(View.GONE);
					zhuangtai.setText("请下单");
					tv1.setText("您尚未启动订单");
				} else if (count > 0 && lastStatus.equals("订单还未确认，请稍等")) {
					zhuangtai.setText("订单尚未确认");
					tv1.setText("取消订单");
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.GONE);
					tv3.setVisibility(View.GONE);
				} else if (count > 1 && lastStatus.equals("订单已确认,等待配送")) {
					zhuangtai.setText("订单已确认");
					tv2.setText("确认收货");
					tv1.setVisibility(View.GONE);
					tv2.setVisibility(View.GONE);
					tv3.setVisibility(View.GONE);
				} else if (count > 2 && lastStatus.equals("已经配送")) {
					zhuangtai.setText("正在配送");
					tv2.setText("确认收货");
					tv1.setVisibility(View.GONE);
					tv2.setVisibility(View.VISIBLE);
					tv3.setVisibility(View.GONE);
				} else if (count > 3 && lastStatus.equals("您已收到货")) {
					zhuangtai.setText("配送成功");

					tv3.setText("归还衣服");
					tv3.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.GONE);
					tv2.setVisibility(View.GONE);
				} else if (count > 4 && lastStatus.equals("您已退回货")) {
					zhuangtai.setText("归还成功");

					tv3.setText("已归还");
					tv1.setVisibility(View.GONE);
					tv2.setVisibility(View.GONE);
					tv3.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		};
	};

	public void initThread() {
		// Connected and available are checked separately, each failure with its own toast; the
		// wait dialog appears only once both pass.
		if (NetWorkUtil.isNetworkConnected(context)) {
			if (NetWorkUtil.isNetworkAvailable(context)) {
				DialogUtil.showWaitting(mActivity);
				String user_id = ShareUtils.getSharePreStr(mActivity,"user_id");
				if (user_id!=null&&user_id.length() >= 1) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("user_id", user_id);
					XutilsNetMethod.getDataPost(
							"http://www.shop.example/tp/front/orderTrace", map,
							0, new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// The dialog is hidden before parsing, so a parse failure
										// cannot leave it showing.
										if (DialogUtil.isWaittingShowed()) {
											DialogUtil.hiddenWaittion();
										}
										String str = responseInfo.result.toString();
										Log.d("listttt", str);
										JSONObject root;
										// 存放物流信息的集合
										List<WuliuBean> wuliuList= new ArrayList<WuliuBean>();
										try {
											root = new JSONObject(str);
											JSONObject data = root.getJSONObject("data");
											// Stored for the tv1, tv2 and tv3 requests.
											order_id = data.getString("order_id");
											String name = data.getString("consignee");
											String phone = data.getString("tel");
											String province = data.getString("province");
											String city = data.getString("city");
											String address = data.getString("address");
											// The name, phone and address texts are set directly
											// inside this callback rather than through handler.
											TraceFragment.this.name.setText(name);
											TraceFragment.this.phone.setText(phone);
											TraceFragment.this.address.setText(province+" "+city+" "+address);
													// Each order_info entry's status becomes one
													// WuliuBean, in reply order. A missing key throws
													// JSONException, which skips message 4 while the
													// rest of this callback still runs.
													JSONArray array = data.getJSONArray("order_info");
													for (int i = 0; i < array.length(); i++) {
														JSONObject item = array.getJSONObject(i);
														WuliuBean bean = new WuliuBean();
														bean.setStatus(item.getString("status"));
														wuliuList.add(bean);
													}
													Message msg = Message.obtain();
													msg.obj = wuliuList;
													msg.what = 4;
													handler.sendMessage(msg);
													} catch (JSONException e) {
														e.printStackTrace();
												}

										// The same reply is parsed again for its code; only code 1
										// goes on to the item list and message 3.
										ZhuangtaiBean bean1 = ZhuangtaiJson.request(str);
										Log.d("追踪", str);
										if (bean1.getCode() == 1) {
											handler.sendEmptyMessage(2);
											List<OrderBean> list = OrdeJson
													.request(str);
											// At least one item switches from the empty layout to
											// the grid and fills the order number and start date.
											if(list.size()>0){
												zuizong_ly.setVisibility(View.GONE);
												gdv.setVisibility(View.VISIBLE);
												JSONObject jsonObject;
												try {
													jsonObject = new JSONObject(str);
													JSONObject object = jsonObject.getJSONObject("data");
													String orderSn = object.getString("order_sn");
													// order_sn's first 8 characters are read as a date,
													// so "ABCDEFGH99" shows "ABCD.EF.GH". A value
													// shorter than 8 characters throws
													// StringIndexOutOfBoundsException, which the
													// JSONException catch does not handle.
													String nian = orderSn.substring(0, 4);
													String yue = orderSn.substring(4, 6);
													String ri = orderSn.substring(6, 8);
													realtime.setText("美衣编号:"+orderSn);
													time.setText("启动时间:"+nian+"."+yue+"."+ri);
												} catch (JSONException e) {
													e.printStackTrace();
												}
												
												
											}else{
												// No items: placeholder texts replace the order
												// number and start time.
												realtime.setText("您尚未启动订单");
												time.setText("等待启动时间:");
											}
											// Sent even for an empty list so handler can switch to
											// the empty layout.
											Message msg = Message.obtain();
											msg.obj = list;
											msg.what = 3;
											handler.sendMessage(msg);
										}
									}

									@Override
									public void onFailure(HttpException error,String msg) {
										error.printStackTrace();
										// The dialog is dismissed on failure too, so it is never
										// left open after a request ends.
										if (DialogUtil.isWaittingShowed()) {
											DialogUtil.hiddenWaittion();
										}
										Toast.makeText(mActivity, "请求失败", Toast.LENGTH_SHORT).show();
									}
							});
				} else {
					// The user is not logged in, so no request is sent; message 1 dismisses the
					// dialog shown above.
					handler.sendEmptyMessage(1);
				}
			} else {
				Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "当前网络未连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads from v, so it must run after v is inflated in onCreateView and before anything touches
	 * these fields.
	 */
	private void initView() {
		no_order = (TextView) v.findViewById(R.id.no_order);
		ll_zhuizong = (LinearLayout) v.findViewById(R.id.ll_zhuizong);
		peison_detail = (ScrollView) v.findViewById(R.id.peison_detail);
		cb_jt = (ImageView) v.findViewById(R.id.cb_jt);
		ll_cb_jt = (RelativeLayout) v.findViewById(R.id.ll_cb_jt);
		zuizong_ly = (LinearLayout) v.findViewById(R.id.zuizong_layout);
		gdv = (GridView) v.findViewById(R.id.zuizong_grideview);
		time = (TextView) v.findViewById(R.id.tv_text1);
		realtime = (TextView) v.findViewById(R.id.zhuizong_realtime);

		name = (TextView) v.findViewById(R.id.order_person);
		address = (TextView) v.findViewById(R.id.order_address);
		phone = (TextView) v.findViewById(R.id.order_phone);

		lv = (ListView) v.findViewById(R.id.order_list);

		tv1 = (TextView) v.findViewById(R.id.order_order1);
		tv2 = (TextView) v.findViewById(R.id.order_order2);
		tv3 = (TextView) v.findViewById(R.id.order_order3);
		zhuangtai = (TextView) v.findViewById(R.id.order_zhuangtai);
	}
}
