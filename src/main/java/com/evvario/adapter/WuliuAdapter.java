/*
 * Lists the status of each tracking step as one line, using Android's single-text row layout.
 */
package com.evvario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvario.entity.WuliuBean;

import java.util.List;

/**
 * 订单追踪：订单走过的各步状态，一行一步
 */
public class WuliuAdapter extends BaseAdapter {

	private List<WuliuBean> list;
	private Context context;

	public WuliuAdapter(List<WuliuBean> list, Context context) {
		this.list = list;
		this.context = context;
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
			// simple_list_item_1's root is a TextView, which is why the row is cast straight to
			// TextView.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getStatus());
		return convertView;
	}
}
