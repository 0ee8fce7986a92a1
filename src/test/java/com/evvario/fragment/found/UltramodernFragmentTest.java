/*
 * Tests the first page of the main pager, a RecyclerView whose HomePageAdapter puts a carousel
 * header and a popularity cell before the newest goods. refresh() takes the fragment at index 0
 * from the fragment manager, and carousel() reads the ViewPager from the adapter's header view.
 * The tests check paging, clicks, a failed pull-down, the carousel stopping, and an empty carousel
 * answer.
 */
package com.evvario.fragment.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.belrovo.PopularityActivity;
import com.belrovo.R;
import com.evvario.Ui;
import com.evvario.Shop;
import com.evvario.activity.DetailActivity;
import com.evvario.activity.MainActivity;
import com.evvario.adapter.HomePageAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sun.net.httpserver.HttpServer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UltramodernFragmentTest {

	private static PullToRefreshBase<RecyclerView> refresh(MainActivity activity) {
		UltramodernFragment f = (UltramodernFragment) activity.getSupportFragmentManager().getFragments().get(0);
		return (PullToRefreshBase<RecyclerView>) f.getView().findViewById(R.id.pulltorefresh_recycleView);
	}

	private static ViewPager carousel(PullToRefreshBase<RecyclerView> ptr) {
		return (ViewPager) ((HomePageAdapter) ptr.getRefreshableView().getAdapter()).getmHeaderView()
				.findViewById(R.id.viewPager);
	}

	@Test
	public void showsCarouselAndNewestGoodsPagesThemAndOpensThem() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		UltramodernFragment f = (UltramodernFragment) activity.getSupportFragmentManager().getFragments().get(0);
		final PullToRefreshBase<RecyclerView> ptr = (PullToRefreshBase<RecyclerView>) f.getView()
				.findViewById(R.id.pulltorefresh_recycleView);
		final RecyclerView grid = ptr.getRefreshableView();
		final HomePageAdapter adapter = (HomePageAdapter) grid.getAdapter();
		final ViewPager carousel = (ViewPager) adapter.getmHeaderView().findViewById(R.id.viewPager);
		// carousel, the popularity cell, then the first 10 of the 24 goods
		Ui.waitFor(() -> adapter.getItemCount() == 12 && carousel.getAdapter() != null);

		// Position 1 is the popularity cell and opens PopularityActivity. Position 2 is the first
		// goods item, "124".
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals(PopularityActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		grid.findViewHolderForAdapterPosition(2).itemView.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("124", detail.getStringExtra("goods_id"));

		// Each pull-up adds at most ten of the 24 goods. Counting the two leading cells, the total
		// goes 12, then 22, then 26.
		Ui.pullUp(ptr);
		Ui.waitFor(() -> adapter.getItemCount() == 22 && !ptr.isRefreshing());
		Ui.pullUp(ptr);
		Ui.waitFor(() -> adapter.getItemCount() == 26 && !ptr.isRefreshing());
		Ui.pullUp(ptr);
		Ui.waitFor(() -> "亲!没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
		// The final pull-up adds nothing, so the count stays at 26.
		assertEquals(26, adapter.getItemCount());
	}

	@Test
	public void aFailedPullDownEndsTheRefresh() throws Exception {
		Shop.reset();
		final PullToRefreshBase<RecyclerView> ptr = refresh(Robolectric.buildActivity(MainActivity.class).setup().get());
		Ui.waitFor(() -> ptr.getRefreshableView().getAdapter().getItemCount() == 12);
		Shop.down();
		Ui.pullDown(ptr);
		Ui.waitFor(() -> !ptr.isRefreshing());
	}

	@Test
	public void theCarouselStopsWithItsView() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager carousel = carousel(refresh(activity));
		Ui.waitFor(() -> carousel.getAdapter() != null);
		Ui.assertStopsWhenLeft(activity, carousel);
	}

	@Test
	public void anEmptyCarouselStaysEmpty() throws Exception {
		// Served before the activity is built, so the very first carousel request gets an empty
		// data array and the carousel never gets an adapter. The server is stopped in finally even
		// if the assertion fails.
		HttpServer empty = Shop.serve("{\"code\":\"1\",\"data\":[]}");
		try {
			ViewPager carousel = carousel(refresh(Robolectric.buildActivity(MainActivity.class).setup().get()));
			// The always-true wait lets the answer be handled before the adapter is checked.
			Shop.waitFor(() -> true);
			assertNull(carousel.getAdapter());
		} finally {
			empty.stop(0);
		}
	}
}
