/*
 * Backs the shipping-address list: each row shows the consignee, the city plus district plus
 * street, and a masked phone, with an edit button and a delete button. The list is held by
 * reference, so removals and clears also change the caller's list. Edit opens
 * AddAddressNextActivity for a result through the host activity with request code 101. Delete
 * posts to the server and drops the row only when the reply's code is "1".
 */
package com.evvario.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvario.api.IOShoucang;
import com.evvario.model.AddDresBean;
import com.evvario.utils.ShareUtils;
import com.evvario.xutils.XutilsNetMethod;
import com.belrovo.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AddAdapter extends BaseAdapter {

	private List<AddDresBean> list;
	private Activity context;
	IOShoucang shoucangset;

	public AddAdapter(Activity context, List<AddDresBean> list,
			IOShoucang shoucang) {
		super();
		this.context = context;
		this.list = list;
		this.shoucangset = shoucang;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Ids are just positions, so they shift when a row is removed.
		return position;
	}

	// 追加数据并刷新列表
	public void addAll(Collection<? extends AddDresBean> addlist) {
		list.addAll(addlist);
		// 通知界面刷新
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	static
	 class ViewHolder {
		TextView tv_address;
		TextView tv_tel;
		RelativeLayout bian;
		ImageView shanchu;
		CheckBox checkBox1;
		TextView name;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated once per recycled row and their children are cached in a ViewHolder
		// tag, so later calls only rebind the text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_item_address, null);
			holder = new ViewHolder();
			holder.checkBox1 = convertView
					.findViewById(R.id.xuanze);
			holder.tv_address = convertView
					.findViewById(R.id.dizhixiangxi);
			holder.tv_tel = convertView
					.findViewById(R.id.dizhiphone);
			holder.shanchu = convertView.findViewById(R.id.shanchu);
			holder.name = convertView.findViewById(R.id.address_username);
			holder.bian = convertView.findViewById(R.id.bian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String city = list.get(position).getCity();
		String dizhi = list.get(position).getDistrict();
		final String address = list.get(position).getAddress();
		holder.name.setText(list.get(position).getConsignee());
		holder.tv_address.setText(city + "市" + dizhi + address);
		// Numbers of 11 or more characters after trimming show characters 0-2, four asterisks,
		// then characters 7-10, so "12345678901" becomes "123****8901". Anything shorter is shown
		// whole, and characters after the eleventh are dropped.
		String tel = list.get(position).getTel().trim();
		holder.tv_tel.setText(tel.length() < 11 ? tel : tel.substring(0, 3) + "****"
				+ tel.substring(7, 11));
		// Only row 0 gets the selected drawable. Every other row sets the empty one explicitly, so
		// a recycled view doesn't keep the mark.
		if (list.size() > 0 && position == 0) {
			holder.checkBox1.isChecked();
			holder.checkBox1.setBackgroundResource(R.drawable.xuanze_07);
		} else {
			holder.checkBox1.setBackgroundResource(R.drawable.xuanze_null);
		}
		holder.bian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				          // The "city" extra carries the district and "shiName" carries the city.
				          // Starting through the Activity context sends the result back to that
				          // Activity, where request code 101 is handled.
				          Intent in=new Intent(context,AddAddressNextActivity.class);
				          in.putExtra("province", list.get(position).getProvince());
				          in.putExtra("city", list.get(position).getDistrict());
				          in.putExtra("shiName", list.get(position).getCity());
				          in.putExtra("name", list.get(position).getConsignee());
				          in.putExtra("dizhi",list.get(position).getAddress());
				          in.putExtra("tel", list.get(position).getTel());
				          in.putExtra("address_id", list.get(position).getAddress_id());
				          context.startActivityForResult(in,101);
			}
		});
		holder.shanchu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is fixed when the row was bound. It is passed on so the success
				// handler can remove that same index.
				deleteAddress(list.get(position).getAddress_id(),position);
			}
		});
		return convertView;
	}

	/***
	 * 删除地址
	 * 
	 * @param add_id
	 */
	public void deleteAddress(String add_id,final int position) {
		String user_id = ShareUtils.getSharePreStr(context, "user_id");
		HashMap<String, String> defmap = new HashMap<String, String>();
		defmap.put("user_id", user_id);
		defmap.put("address_id", add_id);
		XutilsNetMethod.getDataPost("http://www.shop.example/tp/User/deleteAdd", defmap, 0,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result.toString();
						System.out.println("myresult" + result);
						if (result == null) {
							Toast.makeText(context, "服务器没有返回数据", Toast.LENGTH_SHORT).show();
						} else {
							// 处理删除结果
							 updatemsg(result,position); 
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
	}

	/**
	 * A code of "1" removes the row at the captured position and refreshes. Any other code only
	 * shows a toast, and unparsable JSON is just logged.
	 */
	private void updatemsg(String result,int position) {
		try {
			JSONObject object = new JSONObject(result);
			String code = object.getString("code");
			if (code.equals("1")) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				Toast.makeText(context, "删除失败!", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Refreshes without touching the list, for callers that changed it themselves.
	 */
	void reloadData() {
		notifyDataSetChanged();
	}
}
