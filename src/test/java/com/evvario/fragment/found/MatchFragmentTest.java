/*
 * Tests the third page of the main pager, a pull-to-refresh goods grid ordered by popularity. It
 * covers the first load, a reload on pull-down, a failed pull-down, and whether a grid built again
 * opens its own goods. grid() selects page 2 and idles the main looper before reading the
 * fragment's view, because that view does not exist until the pager has created it.
 */
package com.evvario.fragment.found;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.belrovo.R;
import com.evvario.Ui;
import com.evvario.Shop;
import com.evvario.activity.MainActivity;
import com.evvario.model.NewShopInfo;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchFragmentTest {

	/**
	 * When called again after the pager has left page 2, this returns whatever grid the fragment
	 * holds now.
	 */
	private static PullToRefreshGridView grid(ViewPager pager) {
		pager.setCurrentItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return (PullToRefreshGridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView()
				.findViewById(R.id.sortfragment_gridview);
	}

	@Test
	public void showsPopularGoodsReloadsOnPullDownAndOpensThem() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		pager.setCurrentItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		MatchFragment f = (MatchFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
		final PullToRefreshGridView ptr = (PullToRefreshGridView) f.getView().findViewById(R.id.sortfragment_gridview);
		final GridView grid = ptr.getRefreshableView();
		// The first load holds ten goods, and the first item confirms the most-clicked ordering.
		Ui.waitFor(() -> grid.getAdapter().getCount() == 10);
		// most clicked first
		assertEquals("驼色羊毛大衣", ((NewShopInfo) grid.getAdapter().getItem(0)).getGoods_name());

		Ui.pullDown(ptr);
		Ui.waitFor(() -> !ptr.isRefreshing());
		// A pull-down reloads rather than appends, so the count stays at ten.
		assertEquals(10, grid.getAdapter().getCount());
		// Position 1 opens goods "104", passed as the goods_id extra.
		grid.performItemClick(null, 1, 1);
		assertEquals("104", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));
	}

	@Test
	public void aFailedPullDownEndsTheRefresh() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final PullToRefreshGridView ptr = grid((ViewPager) activity.findViewById(R.id.main_pager));
		Ui.waitFor(() -> ptr.getRefreshableView().getAdapter().getCount() == 10);
		Shop.down();
		Ui.pullDown(ptr);
		Ui.waitFor(() -> !ptr.isRefreshing());
	}

	@Test
	public void aRecreatedGridOpensItsOwnGoods() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		final GridView old = grid(pager).getRefreshableView();
		Ui.waitFor(() -> old.getAdapter().getCount() == 10);
		// With ViewPager's default offscreen limit of one, page 2 is two pages from page 0, so its
		// view is torn down. The new server is started before returning, so the rebuilt grid loads
		// from it.
		pager.setCurrentItem(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		HttpServer other = Shop.serve("{\"code\":\"1\",\"data\":[{\"goods_id\":\"999\",\"goods_name\":\"新品\","
				+ "\"shop_price\":\"99.00\",\"goods_number\":\"1\",\"tgoods_img\":\"\"}]}");
		try {
			final GridView fresh = grid(pager).getRefreshableView();
			// The rebuilt grid shows the single item served, and clicking it must open "999"
			// rather than an id from the earlier data.
			Ui.waitFor(() -> fresh.getAdapter().getCount() == 1);
			fresh.performItemClick(null, 0, 0);
			assertEquals("999", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));
		} finally {
			// Stopped in finally so the server does not outlive the test.
			other.stop(0);
		}
	}
}
