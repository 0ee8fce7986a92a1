/*
 * Runs a form screen that creates a new delivery address or edits an existing one, then posts it
 * to the server. onCreate builds the views through initView and initContralor, and then showFuZhi
 * shows the title that initContralor chose. An "address_id" extra in the launching intent switches
 * the screen to edit mode and pre-fills every field. The region comes back from CitiesActivity
 * through onActivityResult. The finish button runs getPhone, which checks the input and posts the
 * map, and paserData reports the outcome to the caller through a result code.
 */
package com.evvario.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.city.CitiesActivity;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.ShareUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressNextActivity extends Activity implements View.OnClickListener{
	private TextView txt_gaibian;
	private TextView bt_choose;
	/**
	 * Set either from the edit-mode extras or from the region picker, then joined into "allAdd" in
	 * getPhone.
	 */
	private String province,city,county;
	private EditText et_address;
	private EditText et_linkman;
	private EditText et_phone;
	private TextView finish;
	private String url = "https://www.shop.example/tp/User/addUserAddress";
	/**
	 * The same map is reused for every submit, so each attempt overwrites the same keys.
	 */
	Map<String, String> map = new HashMap<String, String>();
	private String code,msg;
	private String address = "";
	private String consignee = "";
	private LinearLayout selectCity;
	private String tel = "";
	private String user_id;
	Intent intent;
	private String name = "";
	private String dizhi = "";
	private String telephone = "";
	/**
	 * An empty string means a new address; any other value makes both the request and the result
	 * code follow the edit path.
	 */
	private String address_id = "";
	/**
	 * Defaults to the add title and is replaced in initContralor before showFuZhi reads it, so the
	 * order of calls in onCreate matters.
	 */
	private String title = "新增地址";
	/**
	 * Filled only in edit mode; getPhone's region check accepts it in place of a freshly picked
	 * province.
	 */
	private String province_city;
	private String province2,city2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Must follow initView, because the title is decided only while the views are bound.
		showFuZhi();
	}
	
	/**
	 * 编辑时复值;
	 */
	public void showFuZhi() {
		txt_gaibian.setText(title);
	}
	
	/**
	 * 初始化控件
	 */
	public void initContralor() {
		txt_gaibian = findViewById(R.id.txt_gaibian);
		bt_choose = findViewById(R.id.bt_choose);//三级联动
		et_address = findViewById(R.id.et_address);//详细地址
		et_linkman = findViewById(R.id.et_linkman);//联系人
		et_phone = findViewById(R.id.et_phone);//联系电话
		finish = findViewById(R.id.newadd);
		finish.setText("完成");
		finish.setVisibility(View.VISIBLE);
		finish.setTextColor(Color.BLACK);
		finish.setOnClickListener(this);
		selectCity = findViewById(R.id.lin_city);
		// The whole region row opens the picker, the same as the bt_choose case in onClick.
		selectCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		intent = getIntent();
		//地址管理编辑页的数据时间
		if (intent.getStringExtra("address_id") != null) {
			title = "编辑地址";
			name = intent.getStringExtra("name");
			province2 = intent.getStringExtra("province");
			city2 = intent.getStringExtra("city");
			/**
			 * 编辑地址的复值;
			 */
			province = province2;
			// County takes the "city" extra and city takes "shiName": with province "A", city "C"
			// and shiName "B", the button shows "A C" and allAdd is sent as "A/B/C".
			county = city2;
			city = intent.getStringExtra("shiName");
			province_city = province2+" "+city2;
			dizhi = intent.getStringExtra("dizhi");
			telephone = intent.getStringExtra("tel");
			address_id = intent.getStringExtra("address_id");
			bt_choose.setText(province_city);
			et_address.setText(dizhi);
			et_linkman.setText(name);
			et_phone.setText(telephone);
		}
	}
	
	/**
	 * 初始化
	 */
	public void initView() {
		// Android requires window features to be requested before setContentView, and findViewById
		// in initContralor needs the layout already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_change1);
		initContralor();
	}
	//单击事件
	public void onClick(View v) {
		// Only the finish button is registered with this listener in code here; the other cases
		// run only when their views send clicks here.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.newadd:
			getPhone();
			break;
		case R.id.button2:
			// Overwrites the intent field that held the launching intent.
			intent = new Intent(getApplicationContext(), AddAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_choose://三级联动
			showDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * 三级联动
	 */
	public void showDialog(){
		Intent intent = new Intent(getApplicationContext(), CitiesActivity.class);
		startActivityForResult(intent, 100);	
	}
	/**
	 * 重写onActivityResult方法保存town返回信息
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 that comes back with result 101 counts; any other return leaves the
		// earlier region untouched.
		if (requestCode == 100 && resultCode == 101) {
			province = data.getStringExtra("shengName").toString();
			city = data.getStringExtra("shiName").toString();
			county = data.getStringExtra("xianName").toString();
			// The button shows province and county run together, but city is still kept for the
			// submitted "allAdd".
			bt_choose.setText(province+county);
		}
	}
	/**
	 * 获取控件中的内容；
	 */
	public void getPhone() {
		// The map is filled before any check, so a rejected attempt still leaves its values in the
		// map.
		user_id = ShareUtils.getSharePreStr(this, "user_id");
		Log.i("flog", province+city);
		address = et_address.getText().toString();
		consignee = et_linkman.getText().toString();
		tel = et_phone.getText().toString();
		ViewUtils.inject(this);
		map.put("user_id", user_id);
		//拼接省市区
		map.put("allAdd", province+"/"+city+"/"+county);
		map.put("address", address);
		map.put("consignee", consignee);
		map.put("tel", tel);
		//判断地址_id不为空，将address_id数据放进去，判断修改地址与新建地址;
		if (!address_id.equals("")) {
			map.put("address_id", address_id);
			Log.i("flog", "添加地址------省市区-------》"+province2+province2+city2);
		}
		Log.i("flog", "添加地址------省市区-------》"+province+city+county);
		// Passes when a region was picked or when edit mode pre-filled one; the checks run in
		// order, so only the first failure is shown.
		if (province == null && province_city == null) {
			Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
		}else if (address == null || address.length() <= 0) {
			Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
		}else if (consignee == null || consignee.length() <= 0) {
			Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
		}else{
			Pattern p;
			 // Needs exactly 11 digits: a listed three-digit prefix and then eight more digits.
			 // "13800000000" matches; "12800000000" or a "+" prefix does not.
			 p = Pattern
						.compile("^(13[0-9]|15[012356789]|16[2567]|17[01235678]|18[0-9]|14[57]|19[012356789])[0-9]{8}$");
			if (p.matcher(tel).matches()) {
			// The waiting dialog is shown only after every check passes, and both callbacks hide
			// it.
			DialogUtil.showWaitting(AddAddressNextActivity.this);
			XutilsNetMethod.getDataPost(url, map, 0,
					new RequestCallBack() {

						@Override
						public void onFailure(HttpException error, String msg) {
							error.printStackTrace();
							if (DialogUtil.isWaittingShowed()) {
								DialogUtil.hiddenWaittion();
							}
							Toast.makeText(AddAddressNextActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							if (DialogUtil.isWaittingShowed()) {
								DialogUtil.hiddenWaittion();
							}
							
							String result = responseInfo.result.toString();
							if (result == null) {
								Toast.makeText(AddAddressNextActivity.this, "服务器没有响应", Toast.LENGTH_SHORT).show();
							} else {
								Log.i("333", result);
								paserData(result);
							}
						
						}
					});
		}else{
			Toast.makeText(this, "联系电话格式错误", Toast.LENGTH_SHORT).show();
		}
}
	}
	
	/**
	 * 解析服务器数据;
	 * @param result
	 */
	protected void paserData(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A missing "code" or "msg" key throws JSONException, which is only printed, so the
			// screen stays open.
			code = obj.getString("code");
			msg = obj.getString("msg");
			if (code.equals("1")) {
				Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("name", code);
				// Edit returns 201 with no data; add returns 20 with an intent whose "name" extra
				// holds the code, always "1" at this point.
				if (!address_id.equals("")) {
					setResult(201);	
				} else {	
					setResult(20, intent);
				}	
				finish();
			} else {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 释放交互
	 */
	@Override
	protected void onDestroy() {
		// Tears down the shared waiting dialog when the screen closes.
		DialogUtil.destoryWaitting();
		super.onDestroy();
	}
}
