/*
 * Checks the order-detail screen as an order moves through its statuses, and the history row
 * adapter on its own. open logs in as the given user id and builds the activity; each status is
 * awaited through its text because the screen fills in asynchronously. operate presses the single
 * action button and waits for the next status, so tests can chain receipt and return. The delivery
 * steps are read through isSelected, and the history list's visibility marks when an order has
 * been returned.
 */
package com.evvario.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.activity.LoginActivity;
import com.evvario.adapter.HistoryOrderAdapter;
import com.evvario.entity.HistoryOrder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderActivity2Test {
	private OrderActivity2 activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
	}

	private void open(String id) throws Exception {
		// The phone is built from the id: "4" gives "13800000004", which the recipient line of the
		// shipped-order test expects.
		Shop.login(RuntimeEnvironment.getApplication(), id, "1380000000" + id, "", "2");
		activity = Robolectric.buildActivity(OrderActivity2.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private boolean step(int id) {
		return activity.findViewById(id).isSelected();
	}

	/** Presses the order's one action and waits for the screen to show the next status. */
	private void operate(String action, String next) throws Exception {
		// Asserting the label first makes a wrong status fail here rather than as a timeout in
		// waitFor.
		assertEquals(action, text(R.id.order_operate));
		activity.findViewById(R.id.order_operate).performClick();
		Shop.waitFor(() -> text(R.id.order_status).equals(next));
	}

	@Test
	public void shippedOrderIsReceivedThenReturnedAndGoesToHistory() throws Exception {
		open("4");
		Shop.waitFor(() -> text(R.id.order_status).equals("已配送"));
		assertTrue(text(R.id.order_time).startsWith("下单时间："));
		assertEquals("收件人：阿玲  13800000004", text(R.id.user_info));
		assertEquals("北京市朝阳区望京西路50号", text(R.id.user_address));
		// The expected order number is yesterday's date plus the zero-padded id; 86400000 ms is 24
		// hours, so the date is taken one day before now.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
		assertEquals("订单号：" + day + "000004", text(R.id.order_sn));
		// Only the steps reached so far are selected: confirmed and delivering, not yet succeeded.
		assertTrue(step(R.id.status_queren) && step(R.id.status_peisong) && !step(R.id.status_chenggong));
		assertFalse(shown(R.id.order_listview));

		operate("确认收货", "配送成功");
		assertTrue(step(R.id.status_chenggong) && !step(R.id.status_guihuan));
		operate("归还衣服", "归还成功");
		assertFalse(shown(R.id.order_operate));
		// The history list appears after the return, so it is awaited; it then holds one past
		// order.
		Shop.waitFor(() -> shown(R.id.order_listview));
		assertEquals(1, ((ListView) activity.findViewById(R.id.order_listview)).getAdapter().getCount());
	}

	@Test
	public void receivedOrderOfTwoGoodsShowsItsStepsAndReturn() throws Exception {
		open("6");
		Shop.waitFor(() -> text(R.id.order_status).equals("配送成功"));
		assertEquals("归还衣服", text(R.id.order_operate));
		assertTrue(step(R.id.status_chenggong) && !step(R.id.status_guihuan));
	}

	@Test
	public void historyRowOfAnOrderWithOneGoodsIsShown() throws Exception {
		HistoryOrder order = JSON.parseObject("{\"data\":[{\"order_sn\":\"20260101000009\",\"add_time\":\"1767225600\","
				+ "\"order_status\":\"7\",\"goods\":[{\"original_img\":\"images/goods/101.jpg\"}]}]}", HistoryOrder.class);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// The adapter is called directly with a FrameLayout parent, without any activity, to check
		// that status "7" reads "已归还".
		View row = new HistoryOrderAdapter(parent.getContext(), order.getData(), 100).getView(0, null, parent);
		assertEquals("已归还", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
	}

	@Test
	public void unconfirmedOrderIsCancelledLeavingNoOrderAndConfirmedOneHasNoAction() throws Exception {
		open("5");
		Shop.waitFor(() -> text(R.id.order_status).equals("订单未确认"));
		activity.findViewById(R.id.order_operate).performClick();
		// Cancelling the unconfirmed order shows the empty view and hides the trace.
		Shop.waitFor(() -> shown(R.id.no_order));
		assertFalse(shown(R.id.order_trace));

		// User "3" is opened in the same test after a new login; its order awaits delivery and has
		// no action button.
		open("3");
		Shop.waitFor(() -> text(R.id.order_status).equals("等待配送"));
		assertFalse(shown(R.id.order_operate));
	}

	@Test
	public void loggedOutOpensLogin() throws Exception {
		// No login after reset, so the screen hands off to LoginActivity at once.
		activity = Robolectric.buildActivity(OrderActivity2.class).setup().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
