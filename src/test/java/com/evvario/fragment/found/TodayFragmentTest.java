/*
 * Tests the second page of the main pager, a pull-to-refresh list with a carousel header and the
 * newest goods, paged by ten. The fragment is taken from the fragment manager at index 1 rather
 * than through the pager adapter. Expected counts add the list's footer views, because the adapter
 * returned by getAdapter() wraps headers and footers together with the goods.
 */
package com.evvario.fragment.found;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.belrovo.R;
import com.evvario.Ui;
import com.evvario.Shop;
import com.evvario.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TodayFragmentTest {

	@Test
	public void listsCarouselAndNewestGoodsPagesThemAndOpensThem() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(1);
		TodayFragment f = (TodayFragment) activity.getSupportFragmentManager().getFragments().get(1);
		final PullToRefreshListView ptr = (PullToRefreshListView) f.getView().findViewById(R.id.pulltorefresh_listView);
		final ListView list = ptr.getRefreshableView();
		final ViewPager carousel = (ViewPager) f.getView().findViewById(R.id.viewPager);
		// pull header, carousel header, 10 goods
		Ui.waitFor(() -> list.getAdapter().getCount() == 12 + list.getFooterViewsCount() && carousel.getAdapter() != null);

		// Position 3 lies past the two headers; here it opens goods "123".
		list.performItemClick(null, 3, 3);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("123", detail.getStringExtra("goods_id"));

		// The 24 goods are paged by ten, so pull-ups bring the goods to 20 and then 24. Counting
		// the two headers, the list goes 12, 22, 26, and a third pull-up only shows the
		// no-more-data toast.
		Ui.pullUp(ptr);
		Ui.waitFor(() -> list.getAdapter().getCount() == 22 + list.getFooterViewsCount() && !ptr.isRefreshing());
		Ui.pullUp(ptr);
		Ui.waitFor(() -> list.getAdapter().getCount() == 26 + list.getFooterViewsCount() && !ptr.isRefreshing());
		Ui.pullUp(ptr);
		Ui.waitFor(() -> "亲!没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aFailedPullDownEndsTheRefresh() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TodayFragment f = (TodayFragment) activity.getSupportFragmentManager().getFragments().get(1);
		final PullToRefreshListView ptr = (PullToRefreshListView) f.getView().findViewById(R.id.pulltorefresh_listView);
		final ListView list = ptr.getRefreshableView();
		Ui.waitFor(() -> list.getAdapter().getCount() == 12 + list.getFooterViewsCount());
		Shop.down();
		// The shop goes down after the first page, so this pull-down fails and must still stop
		// refreshing.
		Ui.pullDown(ptr);
		Ui.waitFor(() -> !ptr.isRefreshing());
	}

	@Test
	public void theCarouselStopsWithItsView() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TodayFragment f = (TodayFragment) activity.getSupportFragmentManager().getFragments().get(1);
		final ViewPager carousel = (ViewPager) f.getView().findViewById(R.id.viewPager);
		Ui.waitFor(() -> carousel.getAdapter() != null);
		Ui.assertStopsWhenLeft(activity, carousel);
	}
}
