/*
 * Lists the user's shipping addresses and lets one be picked as the default. Each fetch posts
 * user_id to getAddList; AddJson parses the reply and stateHandler hands it to the adapter. The
 * adapter's list is this activity's own addressList, so both always hold the same rows. A second
 * fetch path, getPhone, parses the same reply by hand into addlist and builds isSelected from it.
 * Tapping a row posts setDefaultAddress and refetches on success. The back button returns the
 * first address to the caller, and the list reloads on every onStart and after the edit screen
 * returns.
 */
package com.evvario.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.api.IOShoucang;
import com.evvario.json.AddJson;
import com.evvario.model.AddDresBean;
import com.evvario.model.AddressList;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.ShareUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends Activity implements AdapterView.OnItemClickListener {
	private TextView txt_gaibian;
	private ImageView img_add;
	/**
	 * Result codes for the caller: NEWADDRESS comes with the first address in its extras, and
	 * NOADDRESS comes with an empty intent.
	 */
	public static final int NEWADDRESS = 1;
	public static final int NOADDRESS = 2;
	private Intent intent;
	private ListView listView_address;
	private String user_id;
	private String url = "http://www.shop.example/tp/User/getAddList";
	private Map<Integer, Boolean> isSelected;
	private List<AddressList> addlist = new ArrayList<AddressList>();
	private String code;
	private AddAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView already calls intidata and onStart calls it again, so the first launch requests
		// the list twice, plus once more through getPhone.
		super.onCreate(savedInstanceState);
		initView();
		showFuZhi();
		this.getPhone();
		listView_address.setOnItemClickListener(this);
		// The adapter receives addressList itself, not a copy, so the adapter's clear, addAll and
		// removals all act on this field.
		adapter = new AddAdapter(this, addressList,
				new IOShoucang() {

					@Override
					public void set(int position) {

					}
				});
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_address_header, null);
		// The header row opens the add screen with a plain startActivity. The new address shows up
		// because onStart refetches when this activity returns to the front.
		view.setOnClickListener(new View.OnClickListener(){
             @Override
			public void onClick(View v) {
            	  // 跳转 加载
            	 Intent intent = new Intent(getApplicationContext(),AddAddressNextActivity.class);
     			startActivity(intent);
             }
		});
		
		listView_address.addHeaderView(view);

		listView_address.setAdapter(adapter);
	}
	private List<AddDresBean> addressList = new ArrayList<AddDresBean>();

	private Handler stateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages are posted from the network callback and handled on the main thread. That
			// thread finishes onCreate, which assigns adapter, before it processes any message.
			switch (msg.what) {
			case 1:
				List<AddDresBean> list = (List<AddDresBean>) msg.obj;
				// addressList and the adapter's list are the same object, so this first clear
				// already empties it. addAll then copies the new rows in.
				addressList.clear();
				adapter.clear();
				adapter.addAll(list);
				adapter.reloadData();
				break;

			case 2:
				Toast.makeText(AddAddressActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public void showFuZhi() {
		txt_gaibian.setText("收货地址");
		img_add.setVisibility(View.VISIBLE);
	}

	public void initContralor() {
		txt_gaibian = findViewById(R.id.txt_gaibian);
		img_add = findViewById(R.id.img_add);
		listView_address = findViewById(R.id.listView_address);
	}

	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_lis);
		initContralor();
		intidata();
	}

	@Override
	protected void onDestroy() {
		// Tears down the shared waiting dialog so it doesn't outlive this activity.
		DialogUtil.destoryWaitting();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		intidata();
	}
	private void intidata() {
		// The dialog shown here is hidden in both callbacks, and only if it is still showing.
		DialogUtil.showWaitting(this);
		user_id = ShareUtils.getSharePreStr(AddAddressActivity.this, "user_id");
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				List<AddDresBean> list = AddJson.request(result);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = list;
				stateHandler.sendMessage(msg);
				if (DialogUtil.isWaittingShowed()) {
					DialogUtil.hiddenWaittion();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				if (DialogUtil.isWaittingShowed()) {
					DialogUtil.hiddenWaittion();
				}
				Toast.makeText(AddAddressActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			intent = new Intent();
			// getCount includes the header view, so a count of 1 means no addresses and more than
			// 1 means row 0 of addressList exists. With two addresses the count is 3, and the
			// first address is returned.
			int count = listView_address.getCount();
			Log.d("count", count + "");
			if (count > 1) {
				String allAddress = addressList.get(0).getAddress();
				// address joins province, city and district with spaces, while allAddress holds
				// the street line alone.
				String address = addressList.get(0).getProvince() + " "
						+ addressList.get(0).getCity() + " "
						+ addressList.get(0).getDistrict();
				String name = addressList.get(0).getConsignee();
				String tel = addressList.get(0).getTel();
				intent.putExtra("allAddress", allAddress);
				intent.putExtra("address", address);
				intent.putExtra("name", name);
				intent.putExtra("tel", tel);
				setResult(NEWADDRESS, intent);

			} else if (count == 1) {
				setResult(NOADDRESS, intent);
			}
			finish();
			break;
		case R.id.bt_sure:
			intidata();
			break;

		}
	}

	/**
	 * Resets isSelected to one false entry per parsed address, keyed 0 to n-1, so three entries
	 * give {0=false, 1=false, 2=false}. A null or empty addlist leaves the old map in place.
	 */
	private void setAdapter() {
		if (addlist != null && addlist.size() != 0) {
			if (isSelected != null) {
				isSelected = null;
			}
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < addlist.size(); i++) {
				isSelected.put(i, false);
			}
		}
	}
       /**
        * 请求服务器把该地址设为默认地址
        * @param add_id
        */
	public void deleteAddress(String add_id) {

		// Posts the same user_id and add_id pair to the same endpoint as SetDefaultAddress and
		// shares its updatemsg handling.
		user_id = ShareUtils.getSharePreStr(this, "user_id");
		HashMap<String, String> defmap = new HashMap<String, String>();
		defmap.put("user_id", user_id);
		defmap.put("add_id", add_id);
		XutilsNetMethod.getDataPost("http://www.shop.example/tp/User/setDefaultAddress", defmap, 0,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result.toString();
						System.out.println("myresult" + result);
						if (result == null) {
							Toast.makeText(AddAddressActivity.this, "请检查网络状态", Toast.LENGTH_SHORT)
									.show();
						} else {
							// 执行修改方法
							updatemsg(result);

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 设置默认地址
	 * 
	 * @param add_id
	 */
	public void SetDefaultAddress(String add_id) {
		// user_id is reread from shared preferences on each call. A network failure produces no
		// message; only a parsed reply reaches updatemsg.
		user_id = ShareUtils.getSharePreStr(this, "user_id");
		HashMap<String, String> defmap = new HashMap<String, String>();
		defmap.put("user_id", user_id);
		defmap.put("add_id", add_id);
		XutilsNetMethod.getDataPost("http://www.shop.example/tp/User/setDefaultAddress", defmap, 0,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result.toString();
						if (result == null) {
							Toast.makeText(AddAddressActivity.this,
									"网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
						}else{
						
						// 执行修改地址状态方法
						updatemsg(result);
					 }
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	public void getPhone() {
		Map<String, String> map = new HashMap<String, String>();
		user_id = ShareUtils.getSharePreStr(this, "user_id");
		map.put("user_id", user_id);
		ViewUtils.inject(this);
		// Uses the same list endpoint as intidata but feeds paserData, which fills addlist rather
		// than the adapter.
		XutilsNetMethod.getDataPost(url, map, 0, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				if (result == null) {
					Toast.makeText(AddAddressActivity.this, "服务器没有返回数据", Toast.LENGTH_SHORT)
							.show();
				} else {
					paserData(result);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

	/**
	 * A code of "1" refetches the list through intidata so the rows reflect the change. Other
	 * codes show a toast, and a parse error is only logged.
	 */
	private void updatemsg(String result) {
		try {
			JSONObject object = new JSONObject(result);
			code = object.getString("code");
			if (code.equals("1")) {
				intidata();
			} else {
				Toast.makeText(this, "修改失败!", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	protected void paserData(String result) {
		try {
			// Cleared first so that repeated fetches don't stack duplicates.
			addlist.clear();
			JSONObject obj = new JSONObject(result);
			code = obj.getString("code");
			JSONArray data = obj.getJSONArray("data");
			Log.i("www", result);
			for (int i = 0; i < data.length(); i++) {
				// getString throws if any key is missing. That jumps to the catch, leaves addlist
				// with only the entries already parsed and skips setAdapter.
				String dizhi = data.getJSONObject(i).getString("address");
				String address_id = data.getJSONObject(i).getString(
						"address_id");
				String address_name = data.getJSONObject(i).getString(
						"address_name");
				String best_time = data.getJSONObject(i).getString(
						"best_time");
				String city = data.getJSONObject(i).getString("city");
				String consignee = data.getJSONObject(i).getString(
						"consignee");
				String country = data.getJSONObject(i).getString(
						"country");
				String district = data.getJSONObject(i).getString(
						"district");
				String email = data.getJSONObject(i).getString("email");
				String mobile = data.getJSONObject(i).getString("mobile");
				String province = data.getJSONObject(i).getString(
						"province");
				String sign_building = data.getJSONObject(i).getString(
						"sign_building");
				String tel = data.getJSONObject(i).getString("tel");
				String user_id = data.getJSONObject(i)
						.getString("user_id");
				String zipcode = data.getJSONObject(i).getString(
						"zipcode");
				AddressList alist = new AddressList();
				alist.setDizhi(dizhi);
				alist.setAddress_id(address_id);
				alist.setAddress_name(address_name);
				alist.setBest_time(best_time);
				alist.setCity(city);
				alist.setConsignee(consignee);
				alist.setCountry(country);
				alist.setDistrict(district);
				alist.setEmail(email);
				alist.setMobile(mobile);
				alist.setProvince(province);
				alist.setSign_building(sign_building);
				alist.setTel(tel);
				alist.setUser_id(user_id);
				alist.setZipcode(zipcode);
				addlist.add(alist);
			}
			Log.d("tostring",addlist.toString());
			// The code is checked only after all entries are parsed, so a reply with a code other
			// than "1" still fills addlist but skips setAdapter.
			if (code.equals("1")) {
				setAdapter();
			} else {
				Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.notifyDataSetChanged();
		Log.d("position", position + "");
		// 列表带有一个头部视图，位置需减一
		String address_id = addressList.get(position-1).getAddress_id();
		// The tapped street line is saved under "dizhi" in shared preferences before the default
		// request is sent, whether or not that request succeeds.
		ShareUtils.putSharePre(this, "dizhi", addressList.get(position-1).getAddress());
		SetDefaultAddress(address_id);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the request code AddAdapter uses for the edit screen, and only result code 201
		// from it triggers a refetch.
		if(requestCode==101&&resultCode==201){
			intidata();
		}
	}
}
