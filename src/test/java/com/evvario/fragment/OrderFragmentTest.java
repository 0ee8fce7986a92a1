/*
 * Tests the category tab that MainActivity opens from main_btn_fabu. It covers titles built from a
 * server answer, a ViewPager with one pull-to-refresh goods grid per category, paging, and failure
 * handling. page() reaches into the pager adapter for a category's grid, so the tab must have been
 * shown and its fragments created first.
 */
package com.evvario.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovo.R;
import com.evvario.Ui;
import com.evvario.Shop;
import com.evvario.activity.DetailActivity;
import com.evvario.activity.MainActivity;
import com.evvario.entity.GoodsBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

	/**
	 * Reads the grid from the fragment the pager adapter returns for index i. getView() is null
	 * until that fragment's view exists, so callers wait before using it.
	 */
	private static PullToRefreshGridView page(ViewPager pager, int i) {
		return (PullToRefreshGridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView()
				.findViewById(R.id.categoryFragment_gridview);
	}

	@Test
	public void categoryTitlesMoveAPagerOfGoodsGrids() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.main_btn_fabu).performClick();
		// Runs the pending fragment transaction so category_contains is in the layout.
		shadowOf(Looper.getMainLooper()).idle();
		final LinearLayout titles = (LinearLayout) activity.findViewById(R.id.category_contains);
		// Five titles arrive from the server; titles 0 and 2 are checked by their text below.
		Ui.waitFor(() -> titles.getChildCount() == 5);
		assertEquals("全部", ((TextView) titles.getChildAt(0)).getText().toString());
		assertEquals("上衣", ((TextView) titles.getChildAt(2)).getText().toString());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);

		// 全部: all 24 goods, 10 a page
		final PullToRefreshGridView all = page(pager, 0);
		Ui.waitFor(() -> all.getRefreshableView().getAdapter().getCount() == 10);
		// With 24 goods at 10 a page, one pull-up takes the count from 10 to 20. The refreshing
		// flag must also drop, so the load is known to be finished.
		Ui.pullUp(all);
		Ui.waitFor(() -> all.getRefreshableView().getAdapter().getCount() == 20 && !all.isRefreshing());

		// Clicking a title both moves the pager to that index and marks the title selected.
		titles.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(true, titles.getChildAt(2).isSelected());
		final GridView tops = page(pager, 2).getRefreshableView();
		Ui.waitFor(() -> tops.getAdapter().getCount() == 6);
		assertEquals("雪纺印花上衣", ((GoodsBean) tops.getAdapter().getItem(0)).getContent());
		// Clicking position 0 passes that item's goods id as the goods_id extra of the
		// DetailActivity intent.
		tops.performItemClick(null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("112", detail.getStringExtra("goods_id"));
	}

	@Test
	public void aFailedPullDownEndsTheRefresh() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.main_btn_fabu).performClick();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		Ui.waitFor(() -> pager.getAdapter() != null);
		final PullToRefreshGridView all = page(pager, 0);
		Ui.waitFor(() -> all.getRefreshableView().getAdapter().getCount() == 10);
		// Taking the shop down after the first page has loaded makes only the pull-down fail. The
		// test then waits for the refresh indicator to stop.
		Shop.down();
		Ui.pullDown(all);
		Ui.waitFor(() -> !all.isRefreshing());
	}

	@Test
	public void leavingBeforeTheCategoriesArriveIsNoCrash() throws Exception {
		Shop.reset();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.main_btn_fabu).performClick();
		// The activity is destroyed before the categories answer arrives; passing means the late
		// answer did not crash.
		controller.pause().stop().destroy();
		Shop.waitFor(() -> true);
	}

	@Test
	public void noCategoriesShowNoTitles() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains the startup requests before the empty server starts, so only the category request
		// sees it.
		Shop.waitFor(() -> true);
		// Serves a success code with an empty data array, after which the titles row must stay
		// without children. The server is stopped in finally even if the assertion fails.
		HttpServer empty = Shop.serve("{\"code\":\"1\",\"data\":[]}");
		try {
			activity.findViewById(R.id.main_btn_fabu).performClick();
			Shop.waitFor(() -> true);
			assertEquals(0, ((LinearLayout) activity.findViewById(R.id.category_contains)).getChildCount());
		} finally {
			empty.stop(0);
		}
	}
}
