/*
 * Shows each message as a two-line row: title above, content below, using Android's built-in
 * simple_list_item_2 layout.
 */
package com.evvario.activity.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 我的消息：标题和内容
 */
class InfoAdapter extends BaseAdapter {

	private Context context;
	private List<Bean> list;

	public InfoAdapter(Context context, List<Bean> list) {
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
			// simple_list_item_2 supplies the text1 and text2 views looked up below. Both texts
			// are set on every bind, so a recycled row never keeps old text.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getMsg_title());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(list.get(position).getMsg_content());
		return convertView;
	}
}
