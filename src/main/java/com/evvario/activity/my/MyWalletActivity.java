/*
 * Shows the user's account screen, loads their vouchers and packages from two POST endpoints,
 * works out the amount due, and sends it to one of two payment screens. Network callbacks pass
 * parsed lists to two main-thread Handlers, and only those Handlers fill the views. The TextViews
 * double as storage: tv_heji holds the total, tv_daijinquan_show the discount and tv_needpay the
 * amount due, and later steps read their numbers back from that text. The fields sum, limit,
 * type_id and bonus_id carry the user's choices from the package and voucher dialogs into the
 * payment intents.
 */
package com.evvario.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.adapter.Djq_ListViewAdapter;
import com.evvario.adapter.TimeListViewAdapter;
import com.evvario.model.DjqBean;
import com.evvario.model.Time;
import com.evvario.pay.PayActivity;
import com.evvario.utils.ShareUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.Pay;
import com.belrovo.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWalletActivity extends Activity {
	/**
	 * Voucher endpoint; it is posted the stored user_id and its reply is parsed into DjqBean
	 * items.
	 */
	String url = "http://www.shop-service.example/tp/front/userBonus";
	// 请求时间的网址
	String url_getAccountsInfo = "http://www.shop-service.example/tp/front/getAccountsInfo";
	/**
	 * Voucher list that handler replaces on message 2 and that the voucher dialog and popup index
	 * by row position.
	 */
	private List<DjqBean> list = new ArrayList<DjqBean>();
	/**
	 * Package list that handler1 replaces; showDayNum reads rows from it by clicked position.
	 */
	private List<Time> list_time = new ArrayList<Time>();
	private Dialog dialog;
	private AlertDialog dialog2;
	private TextView tv_chooseTime;
	private Intent intent;
	private String[] items;
	private ListView daynum_lis;
	private Button button_ok;
	private View view;
	private ListView listview_djq;
	private AlertDialog dialog_djq;
	private PopupWindow popupWindow_djq;
	private Djq_ListViewAdapter adapter;
	private TextView lis_item;
	private TextView tv_heji;
	private double sum = 0;//总金额
	private TextView tv_daijinquan;
	/**
	 * Package id sent to payment; stays "1" until the user picks a package in showDayNum.
	 */
	private String type_id = "1";
	/**
	 * Minimum order amount of the last voucher tapped in showDjq; showDayNum compares a newly
	 * chosen package total against it.
	 */
	private double limit = 0.0;
	private TextView tv_daijinquan_show;//代金券优惠金额
	private TextView tv_needpay;
	private TextView dajinquan_empty;
	private ListView dajinquan_listview;
	private String type_name;
	private TextView txt_gaibian;
	private TextView tv_goods_name;
	/**
	 * Chosen voucher id passed to payment; it is set to null when a package change makes the
	 * voucher unusable.
	 */
	private String bonus_id;
	private TextView button2;
	private View dajinquan_listview2;
	private int daynum;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because it sets the layout and looks up txt_gaibian, which showFuZhi
		// writes and the Handlers later fill.
		initView();
		showFuZhi();
		initData();
	}



	/**
	 * 请求网络数据
	 */
	private void initData() {
		// 获取代金券
		Log.d("fllog", "------->run");
		// An empty or missing user_id means not logged in; each request branch then sends message
		// 1, so both Handlers show the login toast.
		String user_id = ShareUtils.getSharePreStr(this, "user_id");
		if (!(user_id == null) && !(user_id.length() < 1)) {
			Map<String,String> map = new HashMap<String,String>();
			map.put("user_id", user_id);
			// The callback runs off the UI thread, so the parsed list is posted to handler rather
			// than written to views here.
			XutilsNetMethod.getDataPost(url,map, 0, new RequestCallBack() {
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							String result = responseInfo.result.toString();
							List<DjqBean> djqList = DjqJson.request(result);
							Message msg = Message.obtain();
							msg.obj = djqList;
							msg.what = 2;
							handler.sendMessage(msg);
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							// On failure the voucher label keeps its layout text, and list stays
							// empty.
							Log.d("fllog", "-22---->run");
						}
					});
		} else {
			handler.sendEmptyMessage(1);
		}


		if (!(user_id == null) && !(user_id.length() < 1)) {
			Map<String,String> map = new HashMap<String,String>();
			map.put("user_id", user_id);
			// Second request, for the packages and the account total; its result goes to handler1,
			// not handler.
			XutilsNetMethod.getDataPost(url_getAccountsInfo, map, 0, new RequestCallBack<String>(){
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result.toString();
					List<Time> list = TimeJson.getListFromJson(result);
					Log.d("tinme------", list.toString());
					Message msg = Message.obtain();
					msg.obj = list;
					msg.what = 2;
					// Reuses what = 2, which handler1 treats as the package list.
					handler1.sendMessage(msg);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					error.printStackTrace();
				}
			});
		} else {
			handler1.sendEmptyMessage(1);
		}
	}

	// 获取网络代金券
	private Handler handler = new Handler() {
		// Runs on the thread that created the activity, so touching views here is allowed.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(MyWalletActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				list = (List<DjqBean>) msg.obj;
				if (list.size() < 1 ) {
					tv_daijinquan.setText("当前您没有代金券!");
					// With no vouchers the label is made unclickable, so showDjq cannot open on an
					// empty list.
					tv_daijinquan.setClickable(false);
				} else {
					tv_daijinquan.setText("您有代金券可使用!");
				}
				Log.d("fllog", "------->" + list.toString());
				break;
			default:
				break;
			}
		};
	};
	// 请求时间的网络数据
	private Handler handler1 = new Handler() {
		// On message 2 the first package becomes the default choice and fills the total, the
		// package label and the amount due.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(MyWalletActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				list_time = (List<Time>) msg.obj;
				if (list_time.size() < 1 ) {
					tv_chooseTime.setText("暂无套餐");
					// An empty list leaves sum and the money views as they were.
					break;
				}
				sum = Double.parseDouble(""+list_time.get(0).getUser_account());//设置 录入累计总金额
				// Rounds to two places, half up; for example 99.5 is shown as 99.50.
				BigDecimal bd = new BigDecimal(sum/1.0).setScale(2,BigDecimal.ROUND_HALF_UP);
				tv_heji.setText("¥" + bd);
				tv_chooseTime.setText(list_time.get(0).getType_name() + "/"
						+ bd + "元");
				tv_needpay.setText("¥"+bd);//应付款
				break;
			}
		}
	};

	public void showFuZhi() {

		// Requires initContralor to have run first, or txt_gaibian is still null.
		txt_gaibian.setText("我的账户");
	}

	// 初始化控件
	public void initContralor() {
		// Only looks up views; click listeners are attached afterwards in initView.
		txt_gaibian = findViewById(R.id.txt_gaibian);
		tv_chooseTime = findViewById(R.id.tv_chooseTime);
		lis_item = findViewById(R.id.lis_item);
		tv_heji = findViewById(R.id.tv_heji);
		tv_daijinquan_show = findViewById(R.id.tv_daijinquan_show);
		tv_daijinquan = findViewById(R.id.tv_daijinquan);
		tv_needpay = findViewById(R.id.tv_needpay);
		tv_goods_name = findViewById(R.id.textView1);
	}

	public void initView() {
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_wallet);
		initContralor();
		tv_chooseTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDayNum();
			}
		});
		tv_daijinquan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDjq();
			}
		});
	}

	
	/**
	 * Opens a dialog for picking a single voucher and then recomputes the discount and the amount
	 * due.
	 */
	protected void showDjq() {
		//显示代金券列表（通过contentview）
		View view = LayoutInflater.from(this).inflate(R.layout.activity_dai_jin_quan, null);
		dajinquan_listview2 = view.findViewById(R.id.dajinquan_listview2);
		dajinquan_listview2.setVisibility(View.GONE);
		dialog_djq = new AlertDialog.Builder(this).setView(view).show();
		int windowHeight = getResources().getDisplayMetrics().heightPixels;
		int windowWidth = getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams params = dialog_djq.getWindow().getAttributes();
		params.width = windowWidth;
		// Full screen width and half its height; on a 1920-pixel-high screen the dialog is 960
		// pixels high.
		params.height = (int) (windowHeight * 0.5);
		dialog_djq.getWindow().setAttributes(params);
		//设置对话框拉长比例
		dajinquan_listview = view.findViewById(R.id.dajinquan_listview);
		dajinquan_empty = findViewById(R.id.dajinquan_empty);
		//设置适配器
		DjqAdapter adapter = new DjqAdapter(list, this);
		dajinquan_listview.setAdapter(adapter);
		//空视图
		dajinquan_listview.setEmptyView(dajinquan_empty);
		dajinquan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog_djq.dismiss();
				//获取主页面的总金额
				String sum_str = tv_heji.getText().toString();
				// Takes the text after the currency sign, so "¥100.00" gives 100.00; without a
				// sign, indexOf returns -1 and the whole text is parsed.
				String money_str = sum_str.trim().substring(sum_str.trim().indexOf("\u00a5")+1);
				sum = Double.parseDouble(money_str);
				//获取限制金额
				String limitStr = list.get(position).getMin_goods_amount();
				limit = Double.parseDouble(limitStr);
				
				// A voucher whose minimum exceeds the total is refused, and the earlier discount
				// and bonus_id stay in place.
				if (sum < limit) {
					Toast.makeText(MyWalletActivity.this,
							"该优惠券无法用于您所选的套餐", Toast.LENGTH_SHORT).show();
				} else {
					//取出代金券id
					bonus_id = list.get(position).getBonus_id();
					String type_money = ""+list.get(position).getType_money();
					// An empty amount is treated as 0, so parseDouble does not throw.
					if (type_money.trim().equals("")) {
						type_money = "0";
					}
					double money = Double.parseDouble(type_money);
					
					//防止显示多位小数
					BigDecimal bd = new BigDecimal(money/1.0).setScale(2,BigDecimal.ROUND_HALF_UP);
					tv_daijinquan_show.setText("-\u00a5"+bd);//优惠券
					tv_daijinquan_show.setTextColor(Color.parseColor("#CB4444"));
					// Clamped at zero; for example a total of 100 with a 30 voucher gives ¥70.00,
					// and a 120 voucher gives ¥0.00.
					double needpay = Math.max(sum-money, 0);
					BigDecimal needd = new BigDecimal(needpay/1.0).setScale(2,BigDecimal.ROUND_HALF_UP);
					tv_needpay.setText("\u00a5"+needd);
				}
				
			}
			
		});
	}

	/**
	 * Builds a popup that lets several vouchers be ticked and adds up their amounts.
	 */
	private void initPopupWindow() {

		view = getLayoutInflater().inflate(R.layout.pop_window_daijinquan_,
				null);
		listview_djq = view.findViewById(R.id.listview);
		button_ok = view.findViewById(R.id.button_ok);
		int windowWidth = getResources().getDisplayMetrics().widthPixels;
		int windowHeight = getResources().getDisplayMetrics().heightPixels;

		// Division happens before multiplication; a 1080-pixel width gives 1080 / 5 * 4 = 864.
		popupWindow_djq = new PopupWindow(view, windowWidth / 5 * 4,
				windowHeight / 5 * 2);
		popupWindow_djq.setFocusable(true);
		// A background drawable is set because, together with setFocusable, PopupWindow needs one
		// to close on outside touches and the back key.
		popupWindow_djq.setBackgroundDrawable(new BitmapDrawable());

		listview_djq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view,
					final int position, long id) {
				// Reads the row's ViewHolder tag, set by Djq_ListViewAdapter, to reach its
				// checkbox.
				Djq_ListViewAdapter.ViewHolder viewHolder = (Djq_ListViewAdapter.ViewHolder) view
						.getTag();
				viewHolder.is_choose.toggle();
				// The checkbox state is copied into the bean, because the OK button reads the
				// beans and not the views.
				list.get(position).setChoosed(viewHolder.is_choose.isChecked());
				// Records the last tapped row even when the tap unticked it.
				bonus_id = list.get(position).getBonus_id();

			}
		});

		button_ok.setOnClickListener(new View.OnClickListener() {

			private ArrayList<DjqBean> totalListMoney;

			@Override
			public void onClick(View v) {

				int chooseNo = 0;
				double money = 0;
				// Adds type_money for every ticked voucher; for example ticks on 10 and 20 give a
				// discount of 30.00.
				for (int i = 0; i < list.size(); i++) {
					if (Boolean.valueOf(list.get(i).isChoosed())) {
						chooseNo++;
						money = money
								+ Double.parseDouble(list.get(i).getType_money());
					}
				}
				BigDecimal bd = new BigDecimal(money/1.0).setScale(2,BigDecimal.ROUND_HALF_UP);
				tv_daijinquan_show.setText("-¥" + bd);
				if (chooseNo > 0) {
					tv_daijinquan_show.setTextColor(Color.parseColor("#CB4444"));
				} else {
					tv_daijinquan_show.setTextColor(Color.parseColor("#000000"));
				}
				String sum_str = tv_heji.getText().toString();
				String money_str = sum_str.trim().substring(sum_str.trim().indexOf("¥")+1);
				sum = Double.parseDouble(money_str);//总金额
				BigDecimal needd = new BigDecimal((sum-money)/1.0).setScale(2,BigDecimal.ROUND_HALF_UP);
				// A discount at or above the total shows a warning and sets the amount due to
				// ¥0.00 rather than a negative number.
				if(sum - money <= 0){
					Toast.makeText(MyWalletActivity.this, "请酌情合理使用代金券!", Toast.LENGTH_LONG).show();
					tv_needpay.setText("¥0.00");
				} else {
					tv_needpay.setText("¥" + needd);
				}
				popupWindow_djq.dismiss();
			}
		});

	}

	// 点击事件
	public void onClick(View v) {
		// The pay button checks the login the same way as initData before showing the region
		// question.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.button_pay:
			String user_id = ShareUtils.getSharePreStr(this, "user_id");
			if (user_id != null && user_id.length() >= 1) {
				showDialog();
			} else {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	// 套餐选择弹出窗
	private void showDayNum() {
		// Opens the package chooser; choosing a row updates type_id, the total and the amount due,
		// and keeps any discount still valid.
		View view = LayoutInflater.from(this).inflate(R.layout.daynum, null);
		dialog2 = new AlertDialog.Builder(this).setView(view).show();
		daynum_lis = view.findViewById(R.id.daynum_lis);
		// 时间适配器
		TimeListViewAdapter adapter = new TimeListViewAdapter(this,list_time);
		// 设置适配器
		daynum_lis.setAdapter(adapter);
		daynum_lis.setEmptyView(view.findViewById(R.id.tv_empty));
		daynum_lis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int which,
					long arg3) {
				//获取套餐id
				type_id = list_time.get(which).getType_id();
				//获取套餐名称
				type_name = list_time.get(which).getType_name();
				dialog2.dismiss();
				// The total of the chosen package replaces sum before it is checked against the
				// current voucher limit.
				sum = Double.parseDouble(""+list_time.get(which).getUser_account());//获取总金额
				// If the new total is below the voucher minimum, the discount text resets to
				// "-¥0.0" and bonus_id is cleared.
				if (sum < limit) {
					Toast.makeText(MyWalletActivity.this,"所选优惠券无法用于您所选的套餐",Toast.LENGTH_SHORT).show();
					tv_daijinquan_show.setText("-\u00a50.0");//优惠券
					tv_daijinquan_show.setTextColor(Color.parseColor("#000000"));
					bonus_id = null;
				} 
				BigDecimal bd = new BigDecimal(sum/1.0).setScale(2,BigDecimal.ROUND_HALF_UP);
				//获取套餐名称和价格
				tv_chooseTime.setText(list_time.get(which).getType_name() + "/" 
						+ bd + "元");
				//应付款=（总金额-优惠券）
				String youhui = tv_daijinquan_show.getText().toString();
				// The discount is read back from its label, so "-¥20.00" gives 20.00 here and
				// "-¥0.0" gives 0.0.
				String money_str = youhui.trim().substring(youhui.trim().indexOf("¥")+1);
				double f_money = Double.parseDouble(money_str);
				// Due amount is total minus discount, never below zero; a total of 100 with
				// "-¥20.00" gives ¥80.00.
				double needpay = Math.max(sum-Double.parseDouble(money_str), 0);
				BigDecimal need = new BigDecimal(needpay/1.0).setScale(2,BigDecimal.ROUND_HALF_UP);
				//设置总金额
				tv_heji.setText("¥" + bd);
				tv_needpay.setText("¥"+need);
			}
		});
	}

	/**
	 * The payment choice opens only after the positive answer; the negative answer closes the
	 * dialog.
	 */
	public void showDialog() {

		new AlertDialog.Builder(this)
				.setMessage("亲，小美目前只能在北京范围内提供服务哦~您是否是北京地区的用户呢？")
				.setPositiveButton("我在北京", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showPayDialog();
					}
				}).setNegativeButton("我不在北京", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 显示支付对话框
	 */
	protected void showPayDialog() {
		// Each radio button starts a different payment screen, then closes this activity.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
		final AlertDialog aDialog = new AlertDialog.Builder(this).setTitle("请选择支付方")
				.setView(view).show();

		RadioButton radio1 = view.findViewById(R.id.radio1);
		RadioButton radio2 = view.findViewById(R.id.radio2);

		radio1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(getApplicationContext(), "微信支付", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getApplicationContext(),
						Pay.class);
				String needPay = (String) tv_needpay.getText();
				Log.d("needPay", needPay);
				// Removes the currency sign from the due text before parsing, as in showDjq.
				String money_str = needPay.trim().substring(needPay.trim().indexOf("¥")+1);
				Log.d("money_str", money_str);
				Double money1 = Double.parseDouble(money_str);
				Log.d("money1", ""+money1);
				// Converts to the smallest currency unit with rounding; 12.34 becomes 1234.
				int money = (int) Math.round(money1 * 100);
				intent.putExtra("MONEY", money);// 支付金额
				intent.putExtra("type_id", type_id);
				intent.putExtra("bonus_id", bonus_id);
				intent.putExtra("goods_name", "美衣会员");// 商品名称
				//保存套餐id、代金券id、支付方式和支付金额
				ShareUtils.putSharePre(MyWalletActivity.this, "type_id", type_id);
				// bonus_id may be null here when no voucher was chosen or the package change
				// cleared it.
				ShareUtils.putSharePre(MyWalletActivity.this, "bonus_id", bonus_id);
				ShareUtils.putSharePre(MyWalletActivity.this, "payType", "微信");
				// The preference keeps the decimal text, while the intent above carries the
				// rounded integer.
				ShareUtils.putSharePre(MyWalletActivity.this, "money", ""+money_str);
				// Activity is finished right after starting payment, so going back does not return
				// here.
				startActivity(intent);
				aDialog.dismiss();
				// 销毁
				finish();
			}
		});

		radio2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "支付宝", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getApplicationContext(),
						PayActivity.class);
				// Same amount parsing as the first option, but the extras use the key "money" and
				// add payType, and nothing is saved to preferences.
				String needPay = (String) tv_needpay.getText();
				String money_str = needPay.trim().substring(needPay.trim().indexOf("¥")+1);
				Double money1 = Double.parseDouble(money_str);
				int money = (int) Math.round(money1 * 100);
				intent.putExtra("payType", "支付宝支付");
				intent.putExtra("money", money);
				intent.putExtra("type_id", type_id);
				intent.putExtra("bonus_id", bonus_id);
				intent.putExtra("goods_name", "美衣会员");
				// This branch starts PayActivity instead of Pay, also finishing this activity.
				startActivity(intent);
				aDialog.dismiss();
				// 销毁
				finish();
			}
		});

	}
}
