/*
 * Shows goods in a grid, each cell with a text label and an image loaded by Glide. The adapter
 * owns its list: addAll appends and clear empties it, and both refresh the grid. Image height is
 * derived from the width given to the constructor, so every cell has the same height.
 */
package com.evvario.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvario.entity.GoodsBean;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {
	
	private List<GoodsBean> list;
	private Context context;
	/**
	 * Supplied by the caller and used only to work out the image height.
	 */
	private int width;
	
	public CategoryGridAdapter(Context context,int width) {
		this.context = context;
		this.width = width;
		this.list = new ArrayList<GoodsBean>();
	
		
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
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_cloth_image2,null);
			ViewHoler viewHoler = new ViewHoler();
			viewHoler.name = convertView.findViewById(R.id.txt_name8888);
			viewHoler.img = convertView.findViewById(R.id.image);
			convertView.setTag(viewHoler);
		}
		ViewHoler viewHoler = (ViewHoler) convertView.getTag();
		// Items with null content skip binding, so a reused view keeps whatever it showed before.
		if(list.get(position).getContent()!=null){
			viewHoler.name.setText(list.get(position).getContent());
			ViewGroup.LayoutParams layoutParams = viewHoler.img.getLayoutParams();
			// Integer division comes first, then the 1.1 factor. Example: width 724 gives 720/2 =
			// 360, then 396.0, so the height is 396. Width 725 gives the same result, because
			// 721/2 is also 360.
			layoutParams.height= (int) (((width-4)/2)*1.1);
			viewHoler.img.setLayoutParams(layoutParams);
			// Glide loads imgpath into the cell's ImageView asynchronously, so the image can
			// appear after getView returns.
			Glide.with(context)
			.load(list.get(position).getImgpath())
			.into(viewHoler.img);
		}
		return convertView;
	}
	class ViewHoler{
		TextView name;
		ImageView img;
	}
	/**
	 * 清除列表
	 */
	public void clear(){
		list.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 添加数据
	 * @param goods
	 */
	public void addAll(Collection<? extends GoodsBean> goods){
		// Appends to the current items; call clear first to replace them.
		list.addAll(goods);
		Log.e("传过来的", list.toString());
		notifyDataSetChanged();
	}

}
