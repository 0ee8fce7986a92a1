/*
 * Shows each membership package as two lines: its name, then its amount followed by 元.
 */
package com.evvario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvario.model.Time;
import com.belrovo.R;

import java.util.List;

/**
 * 会员套餐：名称和价格；选中的一项由页面设为 selected
 */
public class PayTypeAdapter extends BaseAdapter {

	private Context context;
	private List<Time> list;

	public PayTypeAdapter(Context context, List<Time> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; rows have no holder, so the name view is looked up on
			// every bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_type, null);
		}
		TextView name = convertView.findViewById(R.id.item_pay_type_name);
		// E.g. type_name "A" and user_account "30" give "A" over "30元".
		name.setText(list.get(position).getType_name() + "\n" + list.get(position).getUser_account() + "元");
		return convertView;
	}
}
