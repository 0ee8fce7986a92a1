/*
 * Drives views as a user would, on top of Shop.waitFor and the main looper. waitFor also moves the
 * looper clock forward in each round, so delayed posts such as layout passes run. pullDown and
 * pullUp both end in drag, which sends a synthetic gesture straight to the PullToRefresh view.
 * pullUp first scrolls the inner list until atEnd reports the last item. assertStopsWhenLeft turns
 * MainActivity's pager away from a carousel and checks that it stays put.
 */
package com.evvario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Assert;

import com.belrovo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Test helpers: waiting with the screen drawn, a carousel left behind, and a finger pulling a PullToRefresh view down at its top or up at its end. */
public final class Ui {
	private Ui() {
	}

	/** As Shop.waitFor, letting time pass on the main looper so that layout passes run. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		Shop.waitFor(() -> {
			// idleFor moves the looper clock 20 ms ahead, which plain idle does not, so delayed
			// callbacks run while the condition is polled.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.call();
		});
	}

	/** Leaves the discover tab, then checks that the carousel turns no more once its view is gone. */
	public static void assertStopsWhenLeft(Activity activity, ViewPager carousel) throws Exception {
		((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(3, false);
		// Waiting for the carousel to detach shows that the tab's view is really gone before time
		// is advanced.
		waitFor(() -> !carousel.isAttachedToWindow());
		int item = carousel.getCurrentItem();
		// Any auto-advance still posted within 15 s of looper time would change the current item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		Assert.assertEquals(item, carousel.getCurrentItem());
	}

	public static void pullDown(PullToRefreshBase<?> v) {
		drag(v, 10);
	}

	/** Scrolls to the end first, as a finger would. */
	public static void pullUp(PullToRefreshBase<?> v) {
		View list = v.getRefreshableView();
		// At most 100 rounds, so a list that never reports its end cannot loop forever. A
		// RecyclerView scrolls a full height per round and an AbsListView half its height.
		for (int i = 0; i < 100 && !atEnd(list); i++) {
			if (list instanceof RecyclerView) {
				list.scrollBy(0, list.getHeight());
			} else {
				((AbsListView) list).scrollListBy(list.getHeight() / 2);
			}
		}
		drag(v, -10);
	}

	private static boolean atEnd(View list) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// For an AbsListView, canScrollVertically(1) alone is not enough: the last adapter
		// position must also be visible, e.g. position 9 for 10 items.
		return !list.canScrollVertically(1) && (!(list instanceof AbsListView)
				|| ((AbsListView) list).getLastVisiblePosition() == ((AbsListView) list).getCount() - 1);
	}

	/** Small steps, so the view passes "pull to refresh" before "release to refresh". */
	private static void drag(PullToRefreshBase<?> v, int step) {
		// All events share the down time t and are 1 ms apart, starting from the middle of the
		// view. With 50 moves of 10 px a pull covers 500 px, downward for 10 and upward for -10.
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 50; i++) {
			y += step;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		// The UP comes at the final position, so the release happens at full pull distance.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 51, MotionEvent.ACTION_UP, 10, y, 0));
	}
}
