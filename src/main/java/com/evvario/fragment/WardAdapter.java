/*
 * Binds WardBean items to image tiles with a visible button, reusing recycled views through a
 * ViewHolder tag. Each tile loads the site URL plus the bean's img_shumb with Glide. Clicking the
 * button passes the item's position to IOShoucang.set, leaving the action to the caller.
 */
package com.evvario.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvario.api.IOShoucang;
import com.evvario.entity.WardBean;
import com.belrovo.R;

import java.util.List;

class WardAdapter extends BaseAdapter {
	private Context context;
	private List<WardBean> list;
	IOShoucang shoucangset;

	public WardAdapter(List<WardBean> list, Context context,
			IOShoucang shoucangset) {
		super();
		this.list = list;
		this.context = context;
		this.shoucangset = shoucangset;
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
	public View getView(final int position, View conview, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when none is recycled; otherwise the holder comes from the tag,
		// so findViewById runs once per view.
		if (conview == null) {
			conview = LayoutInflater.from(context).inflate(
					R.layout.item_yicu_gdview, null);
			holder = new ViewHolder();

			holder.btn = (Button) conview.findViewById(R.id.item_yichu_btn);
			holder.img = (ImageView) conview.findViewById(R.id.item_yichu_img);

			conview.setTag(holder);
		} else {
			holder = (ViewHolder) conview.getTag();
		}
		// img_shumb is filled by WardJson from the reply's "orginal_img" key, a relative path
		// joined to the site URL.
		String url = "http://www.shopapp.example/"
				+ list.get(position).getImg_shumb();
		Glide.with(context).load(url).into(holder.img);
		// Set on each bind so a recycled tile always shows the button.
		holder.btn.setVisibility(View.VISIBLE);
		// Replaced per bind so a recycled tile reports its current position rather than a stale
		// one.
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shoucangset.set(position);
			}
		});
		return conview;
	}

	class ViewHolder {
		public ImageView img;
		public Button btn;
	}

	/**
	 * Substring test; str1 must be non-null.
	 */
	public static boolean isContain(String str1, String str2) {
		return str1.contains(str2);
	}

}
