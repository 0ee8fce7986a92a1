/*
 * Gives a pager its pages from a list of fragments owned by the caller, with titles taken from a
 * parallel array at the same index.
 */
package com.evvario.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ChildChangeAdapter extends FragmentPagerAdapter{
	
	private List<Fragment> fargmengts;
	/**
	 * Must have at least as many entries as fargmengts, because getPageTitle indexes it directly.
	 */
	private String[] TITLE;
	
	public ChildChangeAdapter(FragmentManager fm,List<Fragment> fargmengts,String[]titles) {
		super(fm);
		this.fargmengts = fargmengts;
		this.TITLE = titles;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return TITLE[position];
	}
	
	/**
	 * Leaves fargmengts and TITLE null, and getCount, getItem and getPageTitle all dereference
	 * them.
	 */
	public ChildChangeAdapter(FragmentManager fm) {
		super(fm);
		
	}
	@Override
	public Fragment getItem(int position) {
		return fargmengts.get(position);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Passes straight to FragmentPagerAdapter, which keeps the fragment's state.
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return fargmengts.size();
	}

	

}
