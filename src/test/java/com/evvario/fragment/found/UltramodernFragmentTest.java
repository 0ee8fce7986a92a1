package com.evvario.fragment.found;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UltramodernFragmentTest {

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

		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals(PopularityActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		grid.findViewHolderForAdapterPosition(2).itemView.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("124", detail.getStringExtra("goods_id"));

		Ui.pullUp(ptr);
		Ui.waitFor(() -> adapter.getItemCount() == 22 && !ptr.isRefreshing());
		Ui.pullUp(ptr);
		Ui.waitFor(() -> adapter.getItemCount() == 26 && !ptr.isRefreshing());
		Ui.pullUp(ptr);
		Ui.waitFor(() -> "亲!没有更多的数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(26, adapter.getItemCount());
	}
}
