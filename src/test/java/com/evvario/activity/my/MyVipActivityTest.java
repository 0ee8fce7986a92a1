/*
 * Robolectric tests for MyVipActivity, where user 1 picks a membership package from a grid, may
 * apply a voucher from a dialog, and pays with WeChat or Alipay. choose waits for four packages
 * and three vouchers, clicks a package, opens the voucher dialog and clicks a voucher. The tests
 * then check the price, discount and total text, and the extras of the payment screen that is
 * started. WeChat goes to Pay with the total in cents under MONEY; Alipay goes to PayActivity
 * under money.
 */
package com.evvario.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrovo.Pay;
import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.pay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyVipActivityTest {
	private MyVipActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		Shop.login(RuntimeEnvironment.getApplication(), "1", "13800000001", "小白", "1");
		activity = Robolectric.buildActivity(MyVipActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks the package at the position and the user's voucher at the position. */
	private void choose(int type, int voucher) throws Exception {
		final GridView grid = (GridView) activity.findViewById(R.id.pay_gridview);
		// the packages are shown and the vouchers have arrived
		Shop.waitFor(() -> grid.getChildCount() == 4 && ((List<?>) ReflectionHelpers.getField(activity, "djq")).size() == 3);
		grid.performItemClick(grid.getChildAt(type), type, type);
		activity.findViewById(R.id.personal_bonus).performClick();
		final ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dajinquan_listview);
		// Running the main looper lets the dialog's list lay out its rows, so getChildAt returns
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(voucher), voucher, voucher);
	}

	@Test
	public void packageAndVoucherSetTheSumAndWeChatGetsItInCents() throws Exception {
		choose(1, 0);
		assertEquals("998.00元", text(R.id.all_money));
		assertEquals("20.00元", text(R.id.djq_money));
		// 998.00 minus 20.00 gives 978.00.
		assertEquals("978.00元", text(R.id.sum_money));
		activity.findViewById(R.id.btn_sure).performClick();
		// Confirming without a chosen payment method shows this prompt.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.select_weixin).performClick();
		activity.findViewById(R.id.btn_sure).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Pay.class.getName(), next.getComponent().getClassName());
		// 978.00 becomes 97800 cents. Package child 1 is sent as type_id "2" and voucher 0 as
		// bonus_id "1".
		assertEquals(97800, next.getIntExtra("MONEY", 0));
		assertEquals("2", next.getStringExtra("type_id"));
		assertEquals("1", next.getStringExtra("bonus_id"));
	}

	@Test
	public void alipayOpensPayActivityWithTheSumRoundedToCents() throws Exception {
		choose(0, 1);
		activity.findViewById(R.id.select_alipay).performClick();
		activity.findViewById(R.id.btn_sure).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(28890, next.getIntExtra("money", 0)); // 388.00 - 99.10
		assertEquals("支付宝支付", next.getStringExtra("payType"));
	}

	@Test
	public void noVoucherRowWithoutVouchers() throws Exception {
		Shop.login(RuntimeEnvironment.getApplication(), "4", "13800000004", "阿玲", "2");
		final MyVipActivity other = Robolectric.buildActivity(MyVipActivity.class).setup().get();
		// With user 4 logged in, the voucher row must end up GONE.
		Shop.waitFor(() -> other.findViewById(R.id.personal_bonus).getVisibility() == View.GONE);
	}
}
