/*
 * Robolectric tests for SearchResultActivity, which receives the search text in the content extra
 * and lists matching goods in a pull-to-refresh grid. The paging test expects ten goods per page
 * and twenty in all, followed by a toast once nothing is left. The empty test waits for the empty
 * view. refreshFails loads the first page, breaks requests either by clearing the active network
 * or with Shop.down(), and checks that the refresh ends with the same network toast in both cases.
 */
package com.evvario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.belrovo.R;
import com.evvario.Ui;
import com.evvario.Shop;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

	@Before
	public void setUp() throws Exception {
		Shop.reset();
	}

	/**
	 * Builds the activity with only the content extra; no category, size or colour extras are set.
	 */
	private static SearchResultActivity search(String content) {
		return Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("content", content)).setup().get();
	}

	@Test
	public void listsMatchingGoodsAndPages() throws Exception {
		SearchResultActivity activity = search("色");
		final PullToRefreshGridView ptr = (PullToRefreshGridView) activity.findViewById(R.id.searchResult_gridview);
		final GridView grid = ptr.getRefreshableView();
		// 20 goods names hold "色"
		Ui.waitFor(() -> grid.getAdapter().getCount() == 10);
		Ui.pullUp(ptr);
		// Both conditions are needed, because the count could reach 20 while the grid is still
		// refreshing.
		Ui.waitFor(() -> grid.getAdapter().getCount() == 20 && !ptr.isRefreshing());
		Ui.pullUp(ptr);
		Ui.waitFor(() -> "已经是全部啦".equals(ShadowToast.getTextOfLatestToast()));
		// The count is still 20 after the final pull, so no page was added twice.
		assertEquals(20, grid.getAdapter().getCount());
		// Position 19 is the last item, and its goods_id of 101 is what the detail intent carries.
		grid.performItemClick(null, 19, 19);
		assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));
	}

	@Test
	public void showsTheEmptyViewWhenNothingMatches() throws Exception {
		SearchResultActivity activity = search("婚纱");
		View empty = activity.findViewById(R.id.classficationshow_empty);
		Ui.waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	/** Loads the goods, takes the server down or the network away, pulls to refresh and waits for the refresh to end. */
	private static void refreshFails(boolean offline) throws Exception {
		PullToRefreshGridView ptr = (PullToRefreshGridView) search("色").findViewById(R.id.searchResult_gridview);
		Ui.waitFor(() -> ptr.getRefreshableView().getAdapter().getCount() == 10);
		if (offline) {
			// Setting the active network info to null makes ConnectivityManager report no active
			// network.
			shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
		} else {
			Shop.down();
		}
		Ui.pullDown(ptr);
		// This is checked right after the pull, so the later wait proves the refresh ended rather
		// than never started.
		assertTrue(ptr.isRefreshing());
		Ui.waitFor(() -> !ptr.isRefreshing());
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedRefreshEndsAndSaysSo() throws Exception {
		refreshFails(false);
	}

	@Test
	public void anOfflineRefreshEnds() throws Exception {
		refreshFails(true);
	}
}
