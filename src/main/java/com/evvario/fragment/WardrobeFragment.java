/*
 * Shows the signed-in user's box of chosen clothes, their first shipping address and their
 * membership status, and lets them submit the box as an order. On creation and on every resume,
 * initThead checks the network and the stored user id, then sends two POST requests whose replies
 * may arrive in either order: one fills the address panel and sets flag, the other sets vipMsg and
 * isVIP and hands the clothes list to handler as message 3. handler pads the grid to three cells
 * and wires per-item deletion, keeping listSize at the count of real items. The submit button
 * checks login, listSize, flag and isVIP in that order, and every outcome is routed through
 * handler1, which re-enables the button. onActivityResult updates the address panel from what the
 * address screen returns.
 */
package com.evvario.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evvario.activity.LoginActivity;
import com.evvario.activity.MainActivity;
import com.evvario.activity.my.MyVipActivity;
import com.evvario.activity.my.OrderActivity2;
import com.evvario.activity.personal.AddAddressActivity;
import com.evvario.adapter.WardAdapter;
import com.evvario.api.IOShoucang;
import com.evvario.entity.WardBean;
import com.evvario.json.WardJson;
import com.evvario.utils.CheckLoad;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.NetWorkUtil;
import com.evvario.utils.ScreenUtil;
import com.evvario.utils.ShareUtils;
import com.evvario.utils.ZhuangtaiBean;
import com.evvario.utils.ZhuangtaiJson;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 衣橱
 */
public class WardrobeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Request code for the address screen; onActivityResult only reacts when it gets this code
	 * back.
	 */
	public static final int ADDADDRESSCODE = 1;
	private View v;
	private TextView load;
	private Button btn;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	public GridView gdv; // 带有空格的gridview
	private LinearLayout dizhixiangqing; // 地址的详情
	private LinearLayout ly; // 布局的那个图片
	private TextView addname; // 地址姓名
	private TextView addphone; // 地址电话
	private TextView adddizhi; // 地址
	/**
	 * Membership text from the clothesBox reply; it is shown in load and compared with two fixed
	 * texts to derive isVIP.
	 */
	private String vipMsg = "";
	private RelativeLayout layoutAdd;
	private ImageView jiantou;
	private String url = "http://www.clothes-rental.example/tp/front/clothesBox";
	private String dingdanurl = "http://www.clothes-rental.example/tp/front/createOrder";
	/**
	 * Becomes true when the address list has at least one entry or the address screen returns
	 * result code 1; submitting is refused while it is false.
	 */
	private Boolean flag = false;// 用来判断有无地址
	/**
	 * Set only by the clothesBox reply, so a tap on submit before that reply arrives goes down the
	 * non-member path.
	 */
	private boolean isVIP = false;
	private MainActivity mActivity;
	private int width;
	public static final int WARDRBEFRAGMENT = 1;

	View.OnClickListener selectCloth = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
	/**
	 * Number of real clothes before placeholders are added; it is decremented on each successful
	 * delete and compared with 3 on submit.
	 */
	private int listSize;
	/**
	 * r1 to r4 are looked up in the host activity's layout, not in this fragment's view.
	 */
	private RadioButton r1;
	private RadioButton r2;
	private RadioButton r3;
	private RadioButton r4;

	/**
	 * Confirming moves the host's bottom selection from r3 to r1; cancelling only closes the
	 * dialog.
	 */
	private void goSelectColth(String message) {

		new AlertDialog.Builder(getActivity())
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						r3.setChecked(false);
						r1.setChecked(true);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity; any other host makes this cast throw
		// ClassCastException.
		mActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_mfyc_1mfb, null, false);
		CheckLoad.isLoginOut(mActivity);
		width = ScreenUtil.getScreenInfo(getActivity());
		// initView must run before setListener and initThead, because they use the fields it
		// assigns; passing true shows the waiting dialog during the first load.
		initView();
		setListener();
		initThead(true);
		return v;

	}

	private void setListener() {
		btn.setOnClickListener(this);
		layoutAdd.setOnClickListener(this);
		dizhixiangqing.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn1.setOnClickListener(this);

	}

	private void initView() {
		load = (TextView) v.findViewById(R.id.tv_msg);
		btn = (Button) v.findViewById(R.id.ward_tijiao);
		btn1 = (Button) v.findViewById(R.id.btn_one);
		btn2 = (Button) v.findViewById(R.id.btn_two);
		btn3 = (Button) v.findViewById(R.id.btn_three);
		gdv = (GridView) v.findViewById(R.id.yicu_grideview);
		ly = (LinearLayout) v.findViewById(R.id.yicu_layout);
		addname = (TextView) v.findViewById(R.id.ward_dizhiperson);
		addphone = (TextView) v.findViewById(R.id.ward_dizhiphone);
		adddizhi = (TextView) v.findViewById(R.id.ward_dizhixiangxi);
		dizhixiangqing = (LinearLayout) v.findViewById(R.id.ward_dizhi);
		layoutAdd = (RelativeLayout) v.findViewById(R.id.address_add);
		jiantou = (ImageView) v.findViewById(R.id.jiantou);
		jiantou.setVisibility(View.VISIBLE);
		// These lookups depend on mActivity, which onAttach sets before onCreateView runs.
		r1 = (RadioButton) mActivity.findViewById(R.id.main_btn_suhuo);
		r2 = (RadioButton) mActivity.findViewById(R.id.main_btn_fabu);
		r3 = (RadioButton) mActivity.findViewById(R.id.main_btn_side);
		r4 = (RadioButton) mActivity.findViewById(R.id.main_btn_mine);
	}

	/**
	 * Does nothing but show a toast when the network is down, and makes no request when there is
	 * no user id.
	 */
	private void initThead(boolean showWaiting) {
		//判断网络连接
		boolean isConneted = NetWorkUtil.isNetworkConnected(getActivity());
		if (isConneted){
			boolean isAvaible = NetWorkUtil.isNetworkAvailable(getActivity());
			if (isAvaible){ //判断真实网络是否存在
				//添加等待框
				if (showWaiting)
					DialogUtil.showWaitting(mActivity);
				String user_id = ShareUtils.getSharePreStr(getActivity(), "user_id");
				if (user_id == null || user_id.length() < 1) {
					// A missing or empty user id sends no request; handler case 1 shows the
					// not-logged-in text and hides the waiting dialog.
					handler.sendEmptyMessage(1);
				} else {
					//判断是否有地址
					Map<String,String> map1 = new HashMap<>();
					map1.put("user_id",user_id);
					// Only this address callback hides the waiting dialog, on success or failure;
					// the clothesBox callback never does.
					XutilsNetMethod.getDataPost("http://www.clothes-rental.example/tp/User/getAddList",map1,1,new RequestCallBack<String>(){

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (DialogUtil.isWaittingShowed())
								DialogUtil.hiddenWaittion();
							String result = responseInfo.result.toString();
							try {
								JSONArray addressDetail = new JSONObject(result).getJSONArray("data");
								// Only the first address in data is shown, even when the list
								// holds more.
								if (addressDetail.length()>0){
									flag = true;
									dizhixiangqing.setVisibility(View.VISIBLE);
									layoutAdd.setVisibility(View.GONE);
									layoutAdd.setVisibility(View.GONE);
									String dizhi = addressDetail.getJSONObject(0).getString("address");
									String consignee = addressDetail.getJSONObject(0).getString("consignee");
									String district = addressDetail.getJSONObject(0).getString("district");
									String province = addressDetail.getJSONObject(0).getString("province");
									String tel = addressDetail.getJSONObject(0).getString("tel");
									addname.setText(consignee);
									// Masks the middle four digits of an 11-digit number:
									// "12345678901" becomes "123****8901". Shorter numbers are
									// shown unchanged. For longer numbers only characters 0–2 and
									// 7–10 are kept.
									String temp = tel.length() < 11 ? tel : tel.substring(0,3)+"****"+tel.substring(7,11);
									addphone.setText(temp);
									adddizhi.setText(province + " " +district + " " +dizhi);
								}else {
									flag = false;
									layoutAdd.setVisibility(View.VISIBLE);
									layoutAdd.setVisibility(View.VISIBLE);
									dizhixiangqing.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							error.printStackTrace();
							if (DialogUtil.isWaittingShowed())
								DialogUtil.hiddenWaittion();
							// Message 4 only shows a failure toast; flag keeps its previous value.
							handler.sendEmptyMessage(4);
						}
					});
					Map<String,String> map = new HashMap<>();
					map.put("is_login","1");
					map.put("user_id",user_id);
					// Sent straight after the address request without waiting for it.
					XutilsNetMethod.getDataPost(url,map,0,new RequestCallBack<String>(){

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							String result = responseInfo.result.toString();
							ZhuangtaiBean bean = ZhuangtaiJson.request(result);
							Log.d("Bean", bean.toString());
							vipMsg = bean.getMsg() + "";
							// Only these two exact texts mark the user as a non-member; any other
							// message counts as membership.
							if (vipMsg.equals("您还没有充值会员服务") || vipMsg.equals("您的会员服务已过期")) {
								isVIP = false;
							} else {
								isVIP = true;
							}
							Log.e("isVIP", isVIP + "");
							load.setText(vipMsg);
							// The same reply body is parsed twice: once for the status and once
							// for the clothes list.
							List<WardBean> list = WardJson.request(result);
							Message msg = Message.obtain();
							msg.obj = list;
							msg.what = 3;
							handler.sendMessage(msg);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On failure, vipMsg, isVIP, listSize and the grid keep their previous
							// values.
							error.printStackTrace();
						}
					});
				}
			}else {
				Toast.makeText(getActivity(),"当前网络不可用",Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(getActivity(),"当前网络未连接",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Case 1 handles the not-logged-in state, case 3 renders the clothes list and case 4 reports a
	 * failed address request.
	 */
	private Handler handler = new Handler() {
		private WardAdapter adapter;

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				load.setText("您还未登录");
				DialogUtil.hiddenWaittion();
				break;
			case 3:
				List<WardBean> list = (List<WardBean>) msg.obj;
				// listSize is taken before padding, so placeholders are never counted as clothes.
				listSize = list.size();
				Log.d("------size", listSize + "");
				if (list.size() > 0) {
					// Pads the list with placeholder beans so the grid always shows three cells: 1
					// real item gets two placeholders and 2 get one. Fewer than three real items
					// keep the border background on the submit button; exactly three switch it to
					// the colour selector. More than three get no padding and no background
					// change.
					if (list.size() == 1) {
						WardBean w1 = new WardBean("1", "1", "1");
						WardBean w2 = new WardBean("1", "1", "1");
						list.add(w1);
						list.add(w2);
						// getActivity() returns null once the fragment is detached, so the
						// drawable is only fetched while the fragment is added.
						if (WardrobeFragment.this.isAdded()){
							btn.setBackgroundDrawable(getActivity().getResources()
									.getDrawable(R.drawable.shape_border));
						}
					} else if (list.size() == 2) {
						WardBean w1 = new WardBean("1", "1", "1");
						list.add(w1);
						if (WardrobeFragment.this.isAdded()){
							btn.setBackgroundDrawable(getActivity().getResources()
									.getDrawable(R.drawable.shape_border));
						}

					} else if (list.size() == 3) {
						if (WardrobeFragment.this.isAdded()){
							btn.setBackgroundDrawable(getActivity().getResources()
									.getDrawable(R.drawable.selector_shape_color_change));
						}

					}

					gdv.setVisibility(View.VISIBLE);
					ly.setVisibility(View.GONE);
					// A new adapter is built on every message 3, and the delete callback works on
					// the list captured here.
					adapter = new WardAdapter(list, getActivity(), new IOShoucang() {
						@Override
						public void set(final int position) {
							// Sends the rec_id of the tapped item; the list changes only after the
							// server replies.
							String reccid = list.get(position).getRec_id();
							Map<String,String> mapp = new HashMap<String, String>();
							mapp.put("rec_id",reccid);
							XutilsNetMethod.getDataPost("http://www.clothes-rental.example/tp/front/delClothes",mapp,1,new RequestCallBack<String>(){

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String result = responseInfo.result.toString();
									ZhuangtaiBean bean = ZhuangtaiJson.request(result);
									//如果删除成功
									if (bean.getCode()==1){
										// The item is removed locally only when the server reports
										// code 1. Example: 3 real items, one deleted, so the size
										// becomes 2, one placeholder is appended, listSize drops
										// to 2 and the button gets the border background.
										list.remove(position);
										if (list.size() == 1) {
											WardBean w1 = new WardBean("1", "1", "1");
											WardBean w2 = new WardBean("1", "1", "1");
											list.add(w1);
											list.add(w2);
											if (WardrobeFragment.this.isAdded())
											{
												btn.setBackgroundDrawable(getActivity().getResources()
												.getDrawable(R.drawable.shape_border));
											}
										} else if (list.size() == 2) {
											WardBean w1 = new WardBean("1", "1", "1");
											list.add(w1);
											if (WardrobeFragment.this.isAdded()){
												btn.setBackgroundDrawable(getActivity().getResources()
														.getDrawable(R.drawable.shape_border));
											}
										}
										adapter.notifyDataSetChanged();
										Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
										// listSize counts real items apart from padding; when it
										// reaches zero, the grid is swapped for the empty layout.
										listSize--;
										Log.d("-----删除之后的listsize", listSize+"");
										//如果移除后衣服集合小于1
										if (listSize<1){
											gdv.setVisibility(View.GONE);
											ly.setVisibility(View.VISIBLE);
											if (WardrobeFragment.this.isAdded())
											{
												btn.setBackgroundDrawable(getActivity().getResources()
												.getDrawable(R.drawable.shape_border));
											}
										}
									}else {
										Toast.makeText(mActivity,"删除失败",Toast.LENGTH_SHORT).show();
									}
								}
								@Override
								public void onFailure(HttpException error, String msg) {
									error.printStackTrace();
								}
							});
						}
					}, width);
					gdv.setAdapter(adapter);
				} else {
					gdv.setVisibility(View.GONE);
					ly.setVisibility(View.VISIBLE);
					if (WardrobeFragment.this.isAdded()){
						btn.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(R.drawable.shape_border));
					}

				}
				break;
			case 4:
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Shows the result of a submit attempt. Every branch makes btn clickable again, because
	 * onClick disabled it to block repeated taps.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Intent it = new Intent();
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				it.setClass(mActivity, LoginActivity.class);
				startActivity(it);
				btn.setClickable(true);
				break;
			case 2:
				Toast.makeText(getActivity(), "订单生成成功", Toast.LENGTH_SHORT).show();
				btn.setClickable(true);
				// Clears r3 and r4 on the host's bottom bar before opening the order list.
				r3.setChecked(false);
				r4.setChecked(false);
				it.setClass(mActivity, OrderActivity2.class);
				startActivity(it);
				break;
			case 3:
				String orderMsg = (String) msg.obj;
				Toast.makeText(getActivity(), orderMsg, Toast.LENGTH_SHORT).show();
				// This one server text, which says an earlier order must first be returned, also
				// opens the order list.
				if (orderMsg.equals("您之前的订单先点击归还才可以下单哟")) {
					Intent it1 = new Intent(getActivity(), OrderActivity2.class);
					startActivity(it1);
				}
				btn.setClickable(true);
				break;
			case 4:
				Toast.makeText(getActivity(), "请先添加地址", Toast.LENGTH_SHORT).show();
				btn.setClickable(true);
				break;
			case 5:
				Toast.makeText(mActivity, "您现在还不是会员呢", Toast.LENGTH_SHORT).show();
				it.setClass(mActivity, MyVipActivity.class);
				// Stores pageTag 1 in shared preferences before opening the membership screen.
				ShareUtils.putSharePre(mActivity, "pageTag", 1);
				startActivity(it);
				btn.setClickable(true);
				break;
			case 6:
				btn.setClickable(true);
				Toast.makeText(getActivity(), "服务异常,请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				String message = "您的美衣少于三件，马上去挑选？";
				goSelectColth(message);
				btn.setClickable(true);
			}
		};
	};


	@Override
	public void onDestroy() {
		// Releases the waiting dialog held by DialogUtil before the fragment goes away.
		DialogUtil.destoryWaitting();
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the address, membership and clothes every time the fragment resumes, for example
		// after the login or address screen closes.
		initThead(true);
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.btn_one:
			Map<String, String> map = new HashMap<String, String>();
			break;
		case R.id.btn_three:
			Map<String, String> mappp = new HashMap<String, String>();

			break;
		case R.id.btn_two:
			Map<String, String> map1 = new HashMap<String, String>();

			break;
		case R.id.address_add:
			// 添加地址
            it.setClass(getActivity(), AddAddressActivity.class);
			// 设置请求码
            startActivityForResult(it, ADDADDRESSCODE);
			break;
		case R.id.ward_dizhi:
			// 添加地址
            it.setClass(getActivity(), AddAddressActivity.class);
			startActivityForResult(it, ADDADDRESSCODE);
			break;
		case R.id.ward_tijiao:
			// Stays unclickable until a handler1 case re-enables it. The checks run in order:
			// login, at least three real items, an address, then membership.
			btn.setClickable(false);
			// 提交网络请求下单
			String user_id = ShareUtils.getSharePreStr(getActivity(), "user_id");
			if (user_id == null || user_id.length() < 1) {
				handler1.sendEmptyMessage(1);
			} else {
				// 如果数量够了，那么可以提交
				if (listSize < 3) {
					handler1.sendEmptyMessage(7);
				} else {
					// 如果没有地址
					if (!flag) {
						handler1.sendEmptyMessage(4);

					} else {
						// 判断是否为会员
						if (!isVIP) {
							handler1.sendEmptyMessage(5);
							// Returns early so that no order request is sent for a non-member.
							return;
						}
						// 如果都满足那么下单
						HttpUtils httpUtils = new HttpUtils(6000);
						RequestParams params = new RequestParams();
						params.addBodyParameter("user_id", user_id);
						httpUtils.send(HttpRequest.HttpMethod.POST, dingdanurl, params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result.toString();
								ZhuangtaiBean bean = ZhuangtaiJson.request(result);
								// 下单成功
								if (bean.getCode() == 1) {
									handler1.sendEmptyMessage(2);
								} else {
									Message msgg = Message.obtain();
									msgg.obj = bean.getMsg();
									msgg.what = 3;
									handler1.sendMessage(msgg);
								}
							}

							@Override
							public void onFailure(
									HttpException error,
									String msg) {
								error.printStackTrace();
								// A network failure leads to case 6, which re-enables the button
								// and shows a generic error.
								handler1.sendEmptyMessage(6);
							}
						});
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据不同的请求码，还有结果码，返回不同的结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 means an address was saved. data must carry the extras read below, and the
		// phone number is shown here without the masking used for server data.
		if (requestCode == ADDADDRESSCODE && resultCode == 1) {
			if (layoutAdd.getVisibility() == View.VISIBLE) {
				layoutAdd.setVisibility(View.GONE);
				dizhixiangqing.setVisibility(View.VISIBLE);
			}
			if (layoutAdd.getVisibility() == View.VISIBLE) {
				layoutAdd.setVisibility(View.GONE);
				dizhixiangqing.setVisibility(View.VISIBLE);
			}
			String address = data.getExtras().getString("address");
			String allAddress = data.getExtras().getString("allAddress");
			String name = data.getExtras().getString("name");
			String tel = data.getExtras().getString("tel");
			flag = true;
			addname.setText(name);
			addphone.setText(tel);
			adddizhi.setText(address + " " +allAddress);
		}else if(requestCode == ADDADDRESSCODE && resultCode==2){
			layoutAdd.setVisibility(View.VISIBLE);
			layoutAdd.setVisibility(View.VISIBLE);
			dizhixiangqing.setVisibility(View.GONE);
			flag = false;
		}
	}

}
