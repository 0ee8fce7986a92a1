/*
 * Tests the fourth page of the main pager, a grid of five categories. Clicking one opens
 * ClassficationShowActivity with that category's id and name. A second test checks that a failed
 * pull-down still ends the refresh. The page is selected and the main looper idled before the
 * fragment's view is read.
 */
package com.evvario.fragment.found;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.Ui;
import com.evvario.activity.ClassficationShowActivity;
import com.evvario.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortFragmentTest {

	@Test
	public void showsCategoriesAndOpensOne() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		pager.setCurrentItem(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		SortFragment f = (SortFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
		final GridView grid = ((PullToRefreshGridView) f.getView().findViewById(R.id.sortfragment_gridview))
				.getRefreshableView();
		// The adapter is null until the categories arrive, so the wait checks for it before
		// counting.
		Ui.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);

		grid.performItemClick(null, 0, 0);
		Intent all = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClassficationShowActivity.class.getName(), all.getComponent().getClassName());
		// Position 0 is the all-goods entry with id "0". Position 2 carries id "3", so ids are not
		// simply positions.
		assertEquals("0", all.getStringExtra("id"));
		assertEquals("全部", all.getStringExtra("name"));
		grid.performItemClick(null, 2, 2);
		assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void aFailedPullDownEndsTheRefresh() throws Exception {
		Shop.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		pager.setCurrentItem(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final PullToRefreshGridView ptr = (PullToRefreshGridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3)
				.getView().findViewById(R.id.sortfragment_gridview);
		Ui.waitFor(() -> ptr.getRefreshableView().getAdapter() != null);
		// Taking the shop down after the first load makes only the pull-down fail.
		Shop.down();
		Ui.pullDown(ptr);
		Ui.waitFor(() -> !ptr.isRefreshing());
	}
}
