/*
 * Category grid cells showing an image and a name. Views are recycled through a ViewHolder kept in
 * the tag; Glide loads cat_img as given, with no host prefix added.
 */
package com.evvario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvario.entity.SortBean;
import com.belrovo.R;

import java.util.List;

/**
 * 分类网格：分类图片和名称
 */
public class SortAdapter extends BaseAdapter {

	private Context context;
	private List<SortBean> list;

	public SortAdapter(Context context, List<SortBean> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so layout_cloth_image2's root layout params are ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_cloth_image2, null);
			holder = new ViewHolder();
			holder.img = convertView.findViewById(R.id.image);
			holder.name = convertView.findViewById(R.id.txt_name8888);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bind starts a new Glide load into the holder's image, replacing whatever a recycled
		// cell showed.
		Glide.with(context).load(list.get(position).getCat_img()).into(holder.img);
		// The name is set on every bind too, so recycled cells never keep a previous category's
		// text.
		holder.name.setText(list.get(position).getCat_name());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
	}
}
