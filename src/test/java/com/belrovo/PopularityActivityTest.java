/*
 * Drives PopularityActivity against the shop server reset to its seed data. The first test waits
 * for the grid's first ten goods, checks the name at position 1, and expects a tap there to start
 * DetailActivity with that goods' id. The second takes the server down after the first page and
 * checks that a pull-down refresh still ends.
 */
package com.belrovo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.evvario.Shop;
import com.evvario.Ui;
import com.evvario.activity.DetailActivity;
import com.evvario.model.NewShopInfo;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopularityActivityTest {

	@Test
	public void listsPopularGoodsAndOpensThem() throws Exception {
		Shop.reset();
		PopularityActivity activity = Robolectric.buildActivity(PopularityActivity.class).setup().get();
		final GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.sortfragment_gridview)).getRefreshableView();
		// The adapter fills only after the request answers, so the count is polled instead of read
		// once.
		Ui.waitFor(() -> grid.getAdapter().getCount() == 10);
		assertEquals("白色蕾丝连衣裙", ((NewShopInfo) grid.getAdapter().getItem(1)).getGoods_name());
		grid.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("104", detail.getStringExtra("goods_id"));
	}

	@Test
	public void aFailedPullDownEndsTheRefresh() throws Exception {
		Shop.reset();
		PopularityActivity activity = Robolectric.buildActivity(PopularityActivity.class).setup().get();
		final PullToRefreshGridView ptr = (PullToRefreshGridView) activity.findViewById(R.id.sortfragment_gridview);
		Ui.waitFor(() -> ptr.getRefreshableView().getAdapter().getCount() == 10);
		// With the server stopped the refresh request fails, and the wait below returns only if
		// the failure still clears the refreshing state; otherwise it times out after 15 s.
		Shop.down();
		Ui.pullDown(ptr);
		Ui.waitFor(() -> !ptr.isRefreshing());
	}
}
