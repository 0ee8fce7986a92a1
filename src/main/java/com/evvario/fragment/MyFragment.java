/*
 * Shows the user's profile page. On each resume it reads the stored session through ShareUtils,
 * fills in the name, avatar and merchant row, and, when a user_id is present, starts two server
 * requests. getVIPInfo posts user_id, parses the reply with JsonRequest and passes a VIPStatus to
 * the handler, which draws the member, non-member or logged-out header. isLoginOut posts user_id
 * with the device's ANDROID_ID and calls panduan when the server reports the account as logged
 * out. onClick opens the matching screen for each row, and statusfield, set only by the handler,
 * decides what the pay button does.
 */
package com.evvario.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.evvario.activity.PersonalActivity;
import com.evvario.activity.my.DaiJinQuanActivity;
import com.evvario.activity.my.MerhcantActivity;
import com.evvario.activity.my.MyShouCangActivity;
import com.evvario.activity.my.MyVipActivity;
import com.evvario.activity.my.OrderActivity2;
import com.evvario.activity.my.ServiceActivity;
import com.evvario.city.model.VIPStatus;
import com.evvario.imageloader.ImageLoader;
import com.evvario.utils.CheckLoad;
import com.evvario.utils.CircleImageView;
import com.evvario.utils.FileTnorOut;
import com.evvario.utils.ShareUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;
import com.belrovo.ShareActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment implements View.OnClickListener {

	private View v;
	private RelativeLayout myInfo;
	private CircleImageView img_user_head;
	/**
	 * Created again on every resume that finds a non-empty avatar url.
	 */
	private ImageLoader mImageLoader;
	private TextView startTime;
	private TextView endTime;
	private ImageView goPay;
	private Activity mActivity;
	/**
	 * Last membership result delivered through the handler. It stays null until the first response
	 * arrives, and until then go_pay taps are ignored.
	 */
	private VIPStatus statusfield;
	private ImageView vipPic;
	private RelativeLayout rl_mfdj;
	private RelativeLayout rl_zzcs;
	private RelativeLayout rl_fwzn;
	private RelativeLayout r1_wyfx;
	private RelativeLayout rl_wdsc;
	private RelativeLayout rl_djq;
	private RelativeLayout rl_sjtj;
	private RelativeLayout rl_lsdd;
	private TextView tv_nicename;
	private String url;
	private String name;

	/**
	 * Refreshed in onResume and getVIPInfo. onClick checks that it is non-blank before opening
	 * screens that need an account.
	 */
	private String user_id;

	/**
	 * Draws the header on message codes: 1 is a member with start and end dates, 0 is a
	 * non-member, and 3 is the logged-out state. All view changes for the network results happen
	 * here rather than in the HTTP callbacks.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				// Non-member state: the end time is hidden and startTime shows the "not a member
				// yet" text at 14sp in the noVip colour.
				statusfield = (VIPStatus) msg.obj;
				vipPic.setVisibility(View.VISIBLE);
				endTime.setVisibility(View.INVISIBLE);
				tv_nicename.setVisibility(View.VISIBLE);
				goPay.setVisibility(View.VISIBLE);
				startTime.setVisibility(View.VISIBLE);
				startTime.setTextSize(14);
				startTime.setText("您还不是会员");
				startTime.setTextColor(mActivity.getResources().getColor(R.color.noVip));
				vipPic.setImageResource(R.drawable.nich_04);
				break;

			case 1:
				vipPic.setVisibility(View.VISIBLE);
				endTime.setVisibility(View.VISIBLE);
				tv_nicename.setVisibility(View.VISIBLE);
				goPay.setVisibility(View.VISIBLE);
				startTime.setVisibility(View.VISIBLE);
				startTime.setTextSize(12);
				statusfield = (VIPStatus) msg.obj;
				startTime.setTextColor(mActivity.getResources().getColor(
						R.color.text_scan));
				Log.e("status", statusfield.toString());
				vipPic.setImageResource(R.drawable.nic_04);
				// The server sends start and end as second counts, which getTime turns into
				// year-month-day text.
				startTime.setText("充值时间 " + getTime(statusfield.getStart()));
				endTime.setText("到期时间 " + getTime(statusfield.getEnd()));
				break;

			case 3:
				// Resets the header to the default avatar and the log-in prompt, and hides the
				// name, end time, pay button and badge. statusfield is left unchanged, but go_pay
				// is invisible in this state.
				img_user_head.setImageResource(R.drawable.defaultvatar);
				img_user_head.setEnabled(true);
				startTime.setText("请登录");
				tv_nicename.setVisibility(View.INVISIBLE);
				endTime.setVisibility(View.INVISIBLE);
				goPay.setVisibility(View.INVISIBLE);
				vipPic.setVisibility(View.INVISIBLE);
				startTime.setTextSize(16);
				break;

			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for resources, toasts and intents. The handler depends on it being set before any
		// message arrives.
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the layout's own root layout params are not applied. initView binds the
		// widgets, and it must run before onResume uses them.
		v = inflater.inflate(R.layout.fragment_me, null, false);
		initView(v);
		return v;
	}

	private void getVIPInfo() {

		// 6000 ms timeout. user_id is read again here so the request uses the current stored
		// value.
		HttpUtils httpUtils = new HttpUtils(1000 * 6);
		RequestParams params = new RequestParams();
		user_id = ShareUtils.getSharePreStr(getActivity(), "user_id");
		params.addBodyParameter("user_id", user_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example/tp/user/magicBag", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("status", responseInfo.result);
						VIPStatus status = JsonRequest(responseInfo.result);
						// If the reply cannot be parsed, no message is sent and the header keeps
						// whatever onResume set.
						if (status == null) {
							return;
						}
						// Code "0" means an active membership and becomes message 1. Any other
						// code becomes message 0.
						if (status.getCode().equals("0")) {
							Message message = Message.obtain();
							message.obj = status;
							message.what = 1;
							handler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.obj = status;
							message.what = 0;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure is only logged, so the header stays in the state set by
						// onResume.
						error.printStackTrace();
					}
				});
	}

	/**
	 * Parses the membership reply. For example,
	 * {"code":"0","msg":..,"data":{"start":..,"end":..,"use":..}} yields a full VIPStatus, while
	 * code "1" yields one holding only code and msg. It returns null when the text is not JSON or
	 * a required key is missing, including "data" when the code is "0".
	 */
	public static VIPStatus JsonRequest(String json) {
		VIPStatus status = null;
		try {
			JSONObject js = new JSONObject(json);
			String code = js.getString("code");
			String msg = js.getString("msg");
			if (code.equals("0")) {
				JSONObject object = js.getJSONObject("data");
				String start = object.getString("start");
				String end = object.getString("end");
				String use = object.getString("use");
				status = new VIPStatus(code, msg, start, end, use);
			} else {
				status = new VIPStatus();
				status.setCode(code);
				status.setMsg(msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Calls ShareUtils.clearSharePre before showing the dialog, so later reads such as user_id in
	 * onResume see the result of that call. "OK" only closes the dialog, and "log in again" opens
	 * LoginActivity.
	 */
	private void panduan() {
		ShareUtils.clearSharePre(getActivity());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_vip_detial, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_title.setText("提示:");
		tv_message.setText("亲!您的账号已在其他设备登录!");

		builder.setView(view);
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("重新登录",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(getActivity(),
								LoginActivity.class));
					}
				});
		builder.create().show();
	}

	/**
	 * Binds the header and row widgets and registers this fragment as their click listener. The
	 * name read from "user_name" here is replaced by "nickname" in onResume before anything is
	 * displayed.
	 */
	private void initView(View v) {
		myInfo = (RelativeLayout) v.findViewById(R.id.rl_my_info);
		img_user_head = (CircleImageView) v.findViewById(R.id.user_covar);
		tv_nicename = (TextView) v.findViewById(R.id.username);

		rl_mfdj = (RelativeLayout) v.findViewById(R.id.rl_mfdj);
		rl_zzcs = (RelativeLayout) v.findViewById(R.id.rl_zzcs);
		rl_fwzn = (RelativeLayout) v.findViewById(R.id.rl_fwzn);
		rl_wdsc = (RelativeLayout) v.findViewById(R.id.rl_wdsc);
		rl_djq = (RelativeLayout) v.findViewById(R.id.rl_djq);
		rl_sjtj = (RelativeLayout) v.findViewById(R.id.rl_sjtj);
		rl_lsdd = (RelativeLayout) v.findViewById(R.id.rl_lsdd);
		r1_wyfx = (RelativeLayout) v.findViewById(R.id.rl_wyfx);
		startTime = (TextView) v.findViewById(R.id.start_time);
		endTime = (TextView) v.findViewById(R.id.end_time);
		goPay = (ImageView) v.findViewById(R.id.go_pay);
		vipPic = (ImageView) v.findViewById(R.id.vip_pic);
		name = ShareUtils.getSharePreStr(getActivity(), "user_name");
		img_user_head.setOnClickListener(this);
		rl_mfdj.setOnClickListener(this);
		rl_zzcs.setOnClickListener(this);
		rl_fwzn.setOnClickListener(this);
		rl_wdsc.setOnClickListener(this);
		rl_djq.setOnClickListener(this);
		rl_sjtj.setOnClickListener(this);
		rl_lsdd.setOnClickListener(this);
		r1_wyfx.setOnClickListener(this);
		goPay.setOnClickListener(this);
		myInfo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		// onResume makes this row clickable only when no user_id is stored, so in practice it
		// opens login only for logged-out users.
		case R.id.rl_my_info: {
			Intent it = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(it);
		}
			break;
		case R.id.user_covar:// 头像
			// isLoginOut starts the server check and returns false on both of its branches, so
			// this block always runs. The logged-out dialog, if any, appears later.
			Boolean zhangtai = isLoginOut();
			if (zhangtai == false) {
				if (user_id != null && user_id.trim().length() >= 1) {
					intent = new Intent(getActivity(), PersonalActivity.class);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
				}
				// Uses the hosting activity's startActivityForResult with request code 100, so the
				// result reaches the activity's onActivityResult rather than this fragment's.
				getActivity().startActivityForResult(intent, 100);
			}
			break;
		case R.id.go_pay:
			if (statusfield == null) {
				break;
			}
			// A member gets a toast saying no recharge is needed. Anyone else is sent to
			// MyVipActivity to pay.
			if (statusfield.getCode().equals("0")) {
				Toast.makeText(mActivity, "您当前在会员期中，不需要充值", Toast.LENGTH_SHORT)
						.show();
			} else {
				startActivity(new Intent(mActivity, MyVipActivity.class));
			}
			break;
		case R.id.rl_sjtj:
			startActivity(new Intent(getActivity(), MerhcantActivity.class));
			break;
		case R.id.rl_lsdd:
			// A blank or missing user_id sends the user to CheckLoad.jump instead of the order
			// list. The coupon and favourites rows below follow the same rule.
			if (user_id != null && user_id.trim().length() >= 1) {
				startActivity(new Intent(getActivity(), OrderActivity2.class));
			} else {
				CheckLoad.jump(getActivity());
			}
			break;
		case R.id.rl_djq:
			if (user_id != null && user_id.trim().length() >= 1) {
				startActivity(new Intent(getActivity(),
						DaiJinQuanActivity.class));
			} else {
				CheckLoad.jump(getActivity());
			}
			break;
		case R.id.rl_wdsc:
			if (user_id != null && user_id.trim().length() >= 1) {
				startActivity(new Intent(getActivity(), MyShouCangActivity.class));
			} else {
				CheckLoad.jump(getActivity());
			}
			break;
		case R.id.rl_fwzn:
			intent = new Intent(getActivity(), ServiceActivity.class);
			// Passes "come" = 1 as an extra to ServiceActivity.
			intent.putExtra("come", 1);
			startActivity(intent);
			break;
		case R.id.rl_wyfx:
			startActivity(new Intent(getActivity(), ShareActivity.class));
			break;
		}
	}

	@Override
	public void onResume() {
		// Runs the server check on every resume; the result is handled only in its callback.
		isLoginOut();
		user_id = ShareUtils.getSharePreStr(getActivity(), "user_id");
		// The info row is clickable only while logged out, which is the only case where it should
		// open LoginActivity.
		if (user_id != null && user_id.trim().length() >= 1) {

			myInfo.setClickable(false);
		} else {
			myInfo.setClickable(true);

		}
		if (user_id != null && user_id.trim().length() >= 1) {
			// Requests membership status, then shows the logged-in widgets right away; the handler
			// adjusts them again when the reply arrives.
			getVIPInfo();
			tv_nicename.setVisibility(View.VISIBLE);
			endTime.setVisibility(View.VISIBLE);
			goPay.setVisibility(View.VISIBLE);
			vipPic.setVisibility(View.VISIBLE);
			url = ShareUtils.getSharePreStr(getActivity(), "user_pic");
			if (url != null && !url.equals("")) {
				mImageLoader = new ImageLoader(getActivity());
				mImageLoader.DisplayImage(url, img_user_head, false);
			}
			name = ShareUtils.getSharePreStr(getActivity(), "nickname");
			// Reads a saved phone number from the file "aa.txt". More than 8 characters counts as
			// present: the nickname is shown if non-empty, and the phone otherwise. A shorter or
			// missing value shows the log-in prompt.
			String savedPhone = FileTnorOut.readFromFile("aa.txt", getActivity());
			if (savedPhone != null && savedPhone.length() > 8) {
				if (user_id != null && user_id.trim().length() >= 1) {
					if (name != null && name.length() > 0) {
						tv_nicename.setText(name);
					} else {
						tv_nicename.setText(savedPhone);
					}
				}
			} else {
				startTime.setText("请登录");
				img_user_head.setEnabled(true);
			}
			String phone = ShareUtils.getSharePreStr(getActivity(), "phone");
			if (phone.equals(null) || TextUtils.isEmpty(phone) || phone == null
					|| phone == "") {
				img_user_head.setEnabled(true);
			}

			String user_rank = ShareUtils.getSharePreStr(getActivity(),
					"user_rank");
			// A user_rank of "3" shows the merchant row; every other rank hides it.
			if (user_rank.equals("3")) {
				// 商家信息可以显示
				rl_sjtj.setVisibility(View.VISIBLE);

			} else {
				rl_sjtj.setVisibility(View.GONE);
			}
		} else {
			// The logged-out header is drawn through message 3, on a later pass of the message
			// loop after onResume returns.
			handler.sendEmptyMessage(3);
			rl_sjtj.setVisibility(View.GONE);

		}
		// The superclass call comes after all the view setup.
		super.onResume();
	}

	/**
	 * Posts user_id and the device's ANDROID_ID. If the reply's data.is_out is anything other than
	 * "0", panduan runs. A null user_id skips the request entirely.
	 */
	boolean isLoginOut() {
		String user_id = ShareUtils.getSharePreStr(getActivity(), "user_id");
		String m_szAndroidID = Settings.Secure.getString(getActivity()
				.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (user_id != null) {
			Map<String, String> map = new HashMap<>();
			map.put("user_id", user_id);
			map.put("unique", m_szAndroidID);
			XutilsNetMethod.getDataPost("http://www.shop.example/tp/user/isOut_ios", map,
					0, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result;
							result = responseInfo.result.toString();
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								String code = jsonObject.getJSONObject("data")
								.getString("is_out");
								// isAdded guards against a reply that arrives after the fragment
								// was detached, when getActivity would return null and the dialog
								// could not be built.
								if (!code.equals("0") && isAdded()) {
									panduan();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							error.printStackTrace();
						}
					});
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Treats the text as seconds since the epoch and multiplies by 1000 for milliseconds. For
	 * example, "86400" becomes 86,400,000 ms, one day after the epoch, formatted in the device's
	 * default time zone. Text that is not a number makes parseLong throw NumberFormatException.
	 */
	String getTime(String timestamp) {
		long time = Long.parseLong(timestamp);
		Date date = new Date(time * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
}
