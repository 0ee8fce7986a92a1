/*
 * Grid adapter that shows one thumbnail per related product, loaded with Glide.
 */
package com.evvario.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belrovo.R;

import java.util.List;

/**
 * 详情页下方关联商品的图片
 */
class Gdviewadapter extends BaseAdapter {

	private Context context;
	private List<LinkBean> list;

	public Gdviewadapter(Context context, List<LinkBean> list) {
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
			// The inflated root is cast to ImageView below, so item_gdview's root element must be
			// an ImageView or binding throws ClassCastException.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gdview, parent, false);
		}
		// goods_thumb is a relative path, so it is joined to a fixed host; a recycled view gets
		// its image replaced by the new load.
		Glide.with(context).load("http://www.shop.example/" + list.get(position).getGoods_thumb())
				.into((ImageView) convertView);
		return convertView;
	}
}
