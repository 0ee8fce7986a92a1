/*
 * Shows color options as a grid of labels where one label is highlighted. While flag is true, each
 * bind highlights the parent's first child, so the first option looks selected. A tap clears flag,
 * tells the listener, resets every visible label to the plain style, highlights the tapped label
 * and asks for a redraw. The highlight lives on the views themselves, because getView never resets
 * backgrounds.
 */
package com.evvario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvario.model.Color;
import com.belrovo.R;

import java.util.List;

public class ColorGridViewAdapter extends BaseAdapter {

	/**
	 * Stays true until the first tap; until then every getView highlights child 0 of the parent.
	 */
	private boolean flag = true;

	private List<Color> list;
	private LayoutInflater mInflater;

	private int lastPosition = -1;

	/**
	 * Optional; onClick checks for null before calling it.
	 */
	public onItemClickListener itemClickListener;

	public void setItemClickListener(onItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface onItemClickListener {
		public void onItemClick(Color color, int position);
	}

	public ColorGridViewAdapter(Context context, List<Color> list, boolean flag) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return list == null ? -1 : list.size();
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater
					.inflate(R.layout.item_gridview_popwindow, null);
			holder.title = convertView.findViewById(R.id.tv_title);
			holder.layout = convertView
					.findViewById(R.id.ll_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(list.get(position).getValue());
		if (flag) {
			// Only child views that are already laid out can be styled, so on the first pass the
			// highlight appears once child 0 exists.
			if (parent.getChildCount() > 0) {
				TextView tv = parent.getChildAt(0)
						.findViewById(R.id.tv_title);
				tv.setBackgroundResource(R.drawable.checked_red);
				tv.setTextColor(android.graphics.Color.WHITE);
			}
		}

		/**
		 * 点击事件
		 */
		
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				flag = false;
				if (itemClickListener != null) {
					itemClickListener.onItemClick(list.get(position), position);
				}
				// Only views attached to the parent are reset, not every list item, so off-screen
				// rows keep their old style.
				for (int i = 0; i < parent.getChildCount(); i++) {
					View view = parent.getChildAt(i);
					TextView tv = view.findViewById(R.id.tv_title);
					tv.setBackgroundResource(R.drawable.text_side);
					tv.setTextColor(android.graphics.Color.BLACK);
				}
				TextView tv = holder.title;
				tv.setBackgroundResource(R.drawable.checked_red);
				tv.setTextColor(android.graphics.Color.WHITE);
				// With flag now false, the rebind only resets text, so the highlight set on the
				// tapped label stays.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public class ViewHolder {

		public LinearLayout layout;
		public TextView title;

	}

}
