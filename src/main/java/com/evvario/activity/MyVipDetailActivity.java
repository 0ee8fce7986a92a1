/*
 * Shows the signed-in user's membership period and a renew button. On create, it posts the stored
 * user_id to the membership endpoint and parses the reply twice: once into a status bean and once
 * into a list of VipDetail records. It then fills the labels on the UI thread. Each time the
 * screen resumes, it reloads the avatar and the displayed phone number from preferences and a
 * local file. When renew is clicked, it reads the status bean saved by the request: a nonzero code
 * opens the wallet, and zero shows a dialog saying the membership is still active.
 */
package com.evvario.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.activity.my.MyWalletActivity;
import com.evvario.imageloader.ImageLoader;
import com.evvario.utils.CircleImageView;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.FileTnorOut;
import com.evvario.utils.ShareUtils;
import com.evvario.utils.ZhuangtaiBean;
import com.evvario.utils.ZhuangtaiJson;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVipDetailActivity extends Activity implements View.OnClickListener {

	private String imagePath = "";
	private ImageView img_back;
	private CircleImageView img_user_head;
	private TextView txt_gaibian, tv_now_use, tv_userName, tv_state,
			tv_theLastTime, tv_start, tv_end;
	private Button btn_renew;
	/**
	 * Replaced wholesale by each parsed reply, and setData reads only element 0; an empty list
	 * means the service is not in use.
	 */
	private List<VipDetail> totalList = new ArrayList<VipDetail>();
	/**
	 * Stays null until the membership request succeeds, and the renew branch of onClick ignores
	 * clicks while it is null.
	 */
	private ZhuangtaiBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_myvipdetail);
		// Views must be looked up before the title is set and before initData, because the reply's
		// setData writes to these fields.
		initView();
		txt_gaibian.setText("我的账户");
		initData();

	}

	private void initData() {

		// The waiting dialog is hidden in both callbacks and destroyed in onDestroy if the
		// activity closes first.
		DialogUtil.showWaitting(this);

		String url = "http://www.shopapp.example/tp/user/magicBag";
		Map<String, String> map = new HashMap<String, String>();
		String user_id = ShareUtils.getSharePreStr(this, "user_id");
		map.put("user_id", user_id);
		XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				if (DialogUtil.isWaittingShowed()) {
					DialogUtil.hiddenWaittion();
				}
				String result = responseInfo.result.toString();
				// The same body feeds two parsers: the status code used by the renew button, and
				// the records shown by setData.
				bean = ZhuangtaiJson.request(result);
				Log.i("flog", "result" + result);
				List<VipDetail> list = VipDetail.getDataFromJson(result);
				Log.i("flog", "list.size" + list.size());
				// Assigning rather than appending keeps a repeated request from stacking old
				// records.
				totalList = list;
				Log.i("flog", "totalList" + totalList.size());
				// setData writes to views, so it is posted to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Log.i("flog", "totalList" + totalList.size());
						setData();

					}
				});

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure, bean stays null, so renew remains a no-op.
				DialogUtil.hiddenWaittion();
				Toast.makeText(MyVipDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void initView() {
		txt_gaibian = (TextView) findViewById(R.id.txt_gaibian);
		tv_now_use = (TextView) findViewById(R.id.tv_now_use);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_theLastTime = (TextView) findViewById(R.id.tv_theLastTime);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);
		btn_renew = (Button) findViewById(R.id.btn_renew);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_user_head = (CircleImageView) findViewById(R.id.img_user_head);

	}

	/**
	 * Plain substring test; text must be non-null or contains throws.
	 */
	public static boolean isContain(String text, String part) {
		return text.contains(part);
	}

	/**
	 * Only the first record is shown, and an empty list clears the start and end dates.
	 */
	private void setData() {
		Log.i("flog", "totalList_setData" + totalList.size());
		if (totalList.size() <= 0) {
			tv_state.setText("服务未使用");
			tv_theLastTime.setText("");
			tv_start.setText("");
			tv_end.setText("");
		} else {
			// Avoids a doubled day suffix: use "30" shows "美衣会员30天", while "30天" is shown
			// unchanged.
			if (isContain(totalList.get(0).getUse(), "天")) {
				tv_now_use.setText("美衣会员" + totalList.get(0).getUse());
			} else {
				tv_now_use.setText("美衣会员" + totalList.get(0).getUse() + "天");
			}

			tv_state.setText("服务使用中");
			tv_theLastTime.setText("");
			// Concatenating with "" turns the value into a String, which getTime parses as a long,
			// so a non-numeric start or end throws NumberFormatException.
			String satrt = "" + totalList.get(0).getStart();
			String end = "" + totalList.get(0).getEnd();

			tv_start.setText(getTime(satrt));
			tv_end.setText(getTime(end));
		}

	}

	/**
	 * Builds a dialog from a custom layout whose only button dismisses it.
	 */
	private void showStillVipDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_vip_detial, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_title.setText("提示:");
		tv_message.setText("亲!您还在会员期,不需要充值!");
		builder.setView(view);
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_renew:
			if (bean == null) {
				break;
			}
			int status = bean.getCode();

			// Code 0 is treated as an active membership and shows the dialog; any other code opens
			// the wallet for payment.
			if (status != 0) {
				startActivity(new Intent(MyVipDetailActivity.this,
						MyWalletActivity.class));

			} else {
				showStillVipDialog();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		DialogUtil.destoryWaitting();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so an avatar changed elsewhere shows up; a null
		// or empty URL skips loading.
		String url = ShareUtils.getSharePreStr(this, "user_pic");
		if (url != null && !url.equals("")) {
			ImageLoader mImageLoader = new ImageLoader(this);
			mImageLoader.DisplayImage(url, img_user_head, false);
		}
		String id = ShareUtils.getSharePreStr(this, "user_id");
		String savedPhone = FileTnorOut.readFromFile("aa.txt", this);
		// The phone number from "aa.txt" is shown only when it is longer than 8 characters and a
		// user_id exists; otherwise the login prompt is shown.
		if (savedPhone == null || savedPhone.length() <= 8 || id == null) {
			tv_userName.setText("请登录");
		} else {

			tv_userName.setText(savedPhone);
		}

	}

	/**
	 * Treats str as seconds since the epoch and multiplies by 1000 to get milliseconds; for
	 * example, "86400" gives 86,400,000 ms, which formats as 1970年01月02日 in a UTC default time
	 * zone.
	 */
	String getTime(String str) {
		long time = Long.parseLong(str);
		Date date = new Date(time * 1000);// 秒为单位

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(date);
	}

}
