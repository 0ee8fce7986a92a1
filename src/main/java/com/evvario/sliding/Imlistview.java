/*
 * Wires a SwipeMenuListView so that everything is in place once construction returns: the
 * constructor stores its arguments, sets the adapter, installs a menu creator and registers click,
 * long-click and swipe listeners. The creator builds each row's swipe menu. It adds a grey item
 * titled onetitle only when isnoe is true, then a red item titled twotitle, each 90 dp wide. Menu
 * clicks go to IOcreat: the first item calls one, and the second calls two and then refreshes the
 * adapter. isnoe is read both when menus are built and when they are clicked, so both steps depend
 * on the same stored value.
 */
package com.evvario.sliding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

public class Imlistview {
	
	private Context ctx;
	
	private SwipeMenuListView listview;
	
	private DisplayMetrics displaymetrics;
	
	/**
	 * Must be non-null: it is auto-unboxed in create and in onMenuItemClick, where null throws
	 * NullPointerException.
	 */
	private Boolean isnoe;
	
	private String onetitle;
	
	private String twotitle;
	
	private BaseAdapter adapter;
	
	private IOcreat creat;
	
	public  Imlistview(Context ctx,SwipeMenuListView listview,BaseAdapter adapter,DisplayMetrics displaymetrics,IOcreat creat
			,String onetitle,String twotitle,Boolean isnoe) {
		this.ctx=ctx;
		this.displaymetrics=displaymetrics;
		this.listview=listview;
		this.adapter=adapter;
		this.creat=creat;
		this.onetitle=onetitle;
		this.twotitle=twotitle;
		this.isnoe=isnoe;
		listview.setAdapter(adapter);
		SwipeMenuCreator creator = creator();
		listview.setMenuCreator(creator);
		setItemClick();
		
	}
	
	private SwipeMenuCreator creator(){
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// When isnoe is false, only the second item is added. It is then the first menu
				// entry, so its clicks arrive as index 0; setItemClick shifts them to creat.two.
				if(isnoe){
					SwipeMenuItem openItem = new SwipeMenuItem(
							ctx);
					openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
							0xC9, 0xCE)));
					openItem.setWidth(dp2px(90,displaymetrics));
					openItem.setTitle(onetitle);
					openItem.setTitleSize(18);
					openItem.setTitleColor(Color.WHITE);
					menu.addMenuItem(openItem);
				}
				
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						ctx);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90,displaymetrics));
				deleteItem.setTitle(twotitle);
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				
				
				menu.addMenuItem(deleteItem);
			}
		};
		return creator;
	}
	
	/**
	 * Converts dp to pixels for the given density and truncates toward zero; for example 90 dp
	 * gives 180 px at density 2.0 and 135 px at density 1.5.
	 */
	public static int dp2px(int dp,DisplayMetrics displaymetrics) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, displaymetrics);
	}
	
	private void setItemClick(){
				listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
						// An index that maps to neither 0 nor 1 matches no case and is ignored.
						switch (isnoe ? index : index + 1) {
						case 0:
							creat.one(ctx, position);
							break;
						case 1:
							creat.two(ctx, position);
							// Runs only after two, so the list is redrawn with any data change the
							// callback made.
							adapter.notifyDataSetChanged();
							break;
						}
						
						return false;
					}
				});

				listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@SuppressLint("ShowToast")
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						// Returning false leaves the long press unconsumed.
						Toast.makeText(ctx, position + " long click", Toast.LENGTH_SHORT).show();
						return false;
					}
				});

				// Swipe start and end events are received but do nothing.
				listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
					
					@Override
					public void onSwipeStart(int position) {
					}
					
					@Override
					public void onSwipeEnd(int position) {
					}
				});
		
	}

}
