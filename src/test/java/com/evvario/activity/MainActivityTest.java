/*
 * Builds MainActivity through an ActivityController after resetting the server, and keeps the
 * controller so a test can recreate the activity as a configuration change does. One test checks
 * that the discover tab fills its recycler view and shows the pager. The other leaves the category
 * tab before its answer arrives and then returns to it. It then recreates the activity and expects
 * five categories each time and only one OrderFragment.
 */
package com.evvario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.fragment.OrderFragment;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void startShowsTheDiscoverTabWithNewestGoods() throws Exception {
		final RecyclerView grid = ((PullToRefreshRecyclerView) activity.findViewById(R.id.pulltorefresh_recycleView))
				.getRefreshableView();
		// the carousel header plus the goods from front/mostNew
		Shop.waitFor(() -> grid.getAdapter().getItemCount() > 2);
		assertTrue(activity.findViewById(R.id.main_pager).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aTabLeftBeforeItsAnswerOrTurnedWithThePhoneStillShowsItsData() throws Exception {
		activity.findViewById(R.id.main_btn_fabu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.main_btn_side).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Shop.waitFor(() -> true); // the category answer arrives while the wardrobe is shown
		activity.findViewById(R.id.main_btn_fabu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Five children shows that the answer which came while another tab was shown still fills
		// the list once the tab returns.
		Shop.waitFor(() -> ((LinearLayout) activity.findViewById(R.id.category_contains)).getChildCount() == 5);

		// recreate() destroys and rebuilds the activity. The restored fragments must show their
		// data again, and the count below checks that OrderFragment was not added twice.
		activity = controller.recreate().get();
		Shop.waitFor(() -> ((LinearLayout) activity.findViewById(R.id.category_contains)).getChildCount() == 5);
		assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
				.filter(fragment -> fragment instanceof OrderFragment).count());
	}
}
