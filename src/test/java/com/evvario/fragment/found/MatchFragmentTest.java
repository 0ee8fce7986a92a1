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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchFragmentTest {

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
		Ui.waitFor(() -> grid.getAdapter().getCount() == 10);
		// most clicked first
		assertEquals("驼色羊毛大衣", ((NewShopInfo) grid.getAdapter().getItem(0)).getGoods_name());

		Ui.pullDown(ptr);
		Ui.waitFor(() -> !ptr.isRefreshing());
		assertEquals(10, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals("104", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));
	}
}
