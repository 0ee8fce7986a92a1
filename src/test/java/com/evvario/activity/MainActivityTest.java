package com.evvario.activity;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrovo.R;
import com.evvario.Shop;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startShowsTheDiscoverTabWithNewestGoods() throws Exception {
		final RecyclerView grid = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pulltorefresh_recycleView))
				.getRefreshableView();
		// the carousel header plus the goods from front/mostNew
		Shop.waitFor(() -> grid.getAdapter().getItemCount() > 2);
		assertTrue(activity.findViewById(R.id.main_pager).getVisibility() == View.VISIBLE);
	}
}
