/*
 * Opens ClassficationShowActivity for the category given by the id and name extras, against the
 * seeded server. The first test pages by pulling up: 10 goods, then 20, then 24. A further pull
 * brings the end-of-list toast and no new items, and the last item opens goods 101. The second
 * test checks that a pull-down refresh ends both with the server down and with no active network.
 */
package com.evvario.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.belrovo.R;
import com.evvario.Ui;
import com.evvario.Shop;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassficationShowActivityTest {

	@Test
	public void allGoodsPageByPullUp() throws Exception {
		Shop.reset();
		Intent intent = new Intent().putExtra("id", "0").putExtra("name", "全部");
		ClassficationShowActivity activity = Robolectric.buildActivity(ClassficationShowActivity.class, intent).setup().get();
		final PullToRefreshGridView ptr = (PullToRefreshGridView) activity.findViewById(R.id.classficationshow_gridview);
		final GridView grid = ptr.getRefreshableView();
		Ui.waitFor(() -> grid.getAdapter().getCount() == 10);
		Ui.pullUp(ptr);
		// Waiting for the refresh to end as well means the next pullUp starts a new request and
		// does not land in this one.
		Ui.waitFor(() -> grid.getAdapter().getCount() == 20 && !ptr.isRefreshing());
		Ui.pullUp(ptr);
		// 24 in all means the third pull brought only 4 goods.
		Ui.waitFor(() -> grid.getAdapter().getCount() == 24 && !ptr.isRefreshing());
		Ui.pullUp(ptr);
		Ui.waitFor(() -> "已经是全部啦".equals(ShadowToast.getTextOfLatestToast()));
		// Position 23 is the last of the 24 items.
		grid.performItemClick(null, 23, 23);
		assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));
	}

	@Test
	public void aFailedOrOfflinePullDownEndsTheRefresh() throws Exception {
		Shop.reset();
		Intent intent = new Intent().putExtra("id", "0").putExtra("name", "全部");
		ClassficationShowActivity activity = Robolectric.buildActivity(ClassficationShowActivity.class, intent).setup().get();
		final PullToRefreshGridView ptr = (PullToRefreshGridView) activity.findViewById(R.id.classficationshow_gridview);
		Ui.waitFor(() -> ptr.getRefreshableView().getAdapter().getCount() == 10);
		Shop.down();
		Ui.pullDown(ptr);
		Ui.waitFor(() -> !ptr.isRefreshing());
		// Clearing the active network makes the second pull take the app's no-network path instead
		// of a failed request.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Ui.pullDown(ptr);
		Ui.waitFor(() -> !ptr.isRefreshing());
	}
}
