/*
 * Feeds the home banner with a page count that behaves as endless. Each page is a new ImageView
 * made on demand and removed when the pager drops it.
 */
package com.evvario.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvario.model.LunBo;

import java.util.List;

/**
 * 首页轮播：页数不设上限，第 position 页显示第 position % 张图，供自动翻页一直向后翻
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<LunBo> list;
	private Context context;

	public ViewPagerAdapter(List<LunBo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// An empty list yields 0 pages, so instantiateItem's modulo never divides by zero.
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its ImageView itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// E.g. with 3 images, page 7 shows image 7 % 3 = 1.
		Glide.with(context).load(list.get(position % list.size()).getAd_img()).into(imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
