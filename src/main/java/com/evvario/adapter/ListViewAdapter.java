/*
 * Product list rows with image, name and price, bound through a ViewHolder kept in the view tag.
 * It works directly on the list passed in, which clear and addAll change in place, followed by a
 * refresh.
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
import com.evvario.model.NewShopInfo;
import com.belrovo.R;

import java.util.Collection;
import java.util.List;

/**
 * 商品列表：图片、名称、价格
 */
public class ListViewAdapter extends BaseAdapter {

	private Context context;
	private List<NewShopInfo> list;

	public ListViewAdapter(Context context, List<NewShopInfo> list) {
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
			// Inflated without a parent, so the root's layout params from item_list_view are
			// ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_view, null);
			holder = new ViewHolder();
			holder.img = convertView.findViewById(R.id.item_list_img);
			holder.name = convertView.findViewById(R.id.item_list_name);
			holder.price = convertView.findViewById(R.id.item_list_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewShopInfo info = list.get(position);
		// Loading into the holder's ImageView replaces any image a recycled row was still showing.
		Glide.with(context).load(info.getTgoods_img()).into(holder.img);
		holder.name.setText(info.getGoods_name());
		holder.price.setText("￥" + info.getShop_price());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
		TextView price;
	}

	/**
	 * Empties the caller's own list, since the adapter keeps the list it was given rather than a
	 * copy.
	 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends to the same list, so it must be mutable; a fixed-size list such as one from
	 * Arrays.asList would throw UnsupportedOperationException.
	 */
	public void addAll(Collection<? extends NewShopInfo> goods) {
		list.addAll(goods);
		notifyDataSetChanged();
	}
}
