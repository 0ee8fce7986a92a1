/*
 * Covers the order-trace screen and the order-history screen for logged-in users, a logged-out
 * user and a failed request. setUp logs in as user "4"; single tests log in again or clear the
 * saved login before building an activity. The activity field is typed as Activity because tests
 * build OrderActivity or OrderHistoryActivity. Screen text is awaited with Shop.waitFor because it
 * arrives after asynchronous work.
 */
package com.evvario.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		Shop.login(RuntimeEnvironment.getApplication(), "4", "13800000004", "阿玲", "2");
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void traceShowsTheOrderAndItsButtonsAndHistoryCountsPastOrders() throws Exception {
		activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
		Shop.waitFor(() -> text(R.id.order_zhuangtai).equals("正在配送"));
		assertEquals("阿玲", text(R.id.order_person));
		assertEquals("北京 北京 望京西路50号", text(R.id.order_address));
		// The order's three goods appear in both the list and the grid.
		assertEquals(3, ((ListView) activity.findViewById(R.id.order_list)).getAdapter().getCount());
		assertEquals(3, ((GridView) activity.findViewById(R.id.zuizong_grideview)).getAdapter().getCount());
		// Only the button for the current stage is shown; pressing it advances the status and
		// shows the button of the next stage.
		assertTrue(shown(R.id.order_order2) && !shown(R.id.order_order1) && !shown(R.id.order_order3));

		activity.findViewById(R.id.order_order2).performClick();
		Shop.waitFor(() -> text(R.id.order_zhuangtai).equals("配送成功"));
		activity.findViewById(R.id.order_order3).performClick();
		Shop.waitFor(() -> text(R.id.order_zhuangtai).equals("归还成功"));

		// The history link leads to a screen counting past orders, one after the return just made.
		activity.findViewById(R.id.lishid).performClick();
		Shop.waitFor(() -> text(R.id.orderHistory_num).equals("亲，您目前有1条历史订单"));
	}

	@Test
	public void loggedOutTraceHidesTheWaitingBoxAndAsksForLogin() throws Exception {
		// Clearing the saved prefs undoes the login from setUp, so the request is refused with
		// "请先登录".
		ShareUtils.clearSharePre(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
		Shop.waitFor(() -> !DialogUtil.isWaittingShowed());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedTraceRequestHidesTheWaitingBoxAndSaysSo() throws Exception {
		Shop.down();
		activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
		// The waiting box must be gone before the toast is read, showing it is closed on failure
		// too.
		Shop.waitFor(() -> !DialogUtil.isWaittingShowed());
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyScreenListsPastOrdersWithTheirCount() throws Exception {
		// Logging in as user "2" replaces the user "4" from setUp; that user has two past orders.
		Shop.login(RuntimeEnvironment.getApplication(), "2", "13800000002", "小美", "2");
		activity = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
		Shop.waitFor(() -> text(R.id.orderHistory_num).equals("亲，您目前有2条历史订单"));
		ListView list = (ListView) activity.findViewById(R.id.lv_orderHistory);
		// The first row's status is read by building its view from the adapter, without the list
		// having to lay it out.
		assertEquals("正在归还中", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.order_status))
				.getText().toString());
	}
}
