/*
 * Drives the wallet screen for a logged-in user and checks how the chosen package and voucher set
 * the amount due and the extras of the started pay screen. setUp resets the shop, logs in user "1"
 * and waits for the defaults: a 30-day package at 388.00 and a voucher hint. pick opens a chooser
 * dialog and taps a row, and payBy walks the two dialogs that follow a pay click. Each test then
 * chains these helpers and reads the TextViews or the Intent they leave behind.
 */
package com.evvario.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
	private MyWalletActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		Shop.login(RuntimeEnvironment.getApplication(), "1", "13800000001", "小白", "1");
		activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		// Waiting for both texts matters: the package and the voucher hint are filled in
		// separately, and a pick made before either appears would act on an unset screen.
		Shop.waitFor(() -> text(R.id.tv_chooseTime).equals("30天/388.00元") && text(R.id.tv_daijinquan).equals("您有代金券可使用!"));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens a dialog by a click and picks the row at the position in its list. */
	private void pick(int opener, int list, int position) {
		activity.findViewById(opener).performClick();
		ListView rows = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(list);
		// populateItems makes the ListView build its rows, so getChildAt(position) returns a real
		// row for performItemClick instead of null.
		shadowOf(rows).populateItems();
		rows.performItemClick(rows.getChildAt(position), position, position);
	}

	/** Answers the Beijing question and picks a pay type in the pay dialog. */
	private Intent payBy(int radio) {
		activity.findViewById(R.id.button_pay).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the pay-type dialog appear after the positive answer;
		// without it the latest dialog is still the question and radio is not found.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(radio).performClick();
		// Returns null when the radio click started nothing, which is how callers see that no
		// payment began.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void voucherWithinItsMinimumLowersWhatWeChatCharges() throws Exception {
		assertEquals("¥388.00", text(R.id.tv_needpay));
		// Voucher row 1 has a minimum above 388.00, so it is refused with a toast and the amount
		// stays 388.00.
		pick(R.id.tv_daijinquan, R.id.dajinquan_listview, 1);
		assertEquals("该优惠券无法用于您所选的套餐", ShadowToast.getTextOfLatestToast());
		assertEquals("¥388.00", text(R.id.tv_needpay));
		pick(R.id.tv_daijinquan, R.id.dajinquan_listview, 0);
		// Voucher row 0 takes 20.00 off: 388.00 becomes 368.00, and after switching to the 90-day
		// package 998.00 becomes 978.00.
		assertEquals("¥368.00", text(R.id.tv_needpay));
		pick(R.id.tv_chooseTime, R.id.daynum_lis, 1);
		assertEquals("90天/998.00元", text(R.id.tv_chooseTime));
		assertEquals("¥978.00", text(R.id.tv_needpay));
		Intent pay = payBy(R.id.radio1);
		assertEquals(Pay.class.getName(), pay.getComponent().getClassName());
		// The amount is sent in hundredths: 978.00 times 100 gives 97800.
		assertEquals(97800, pay.getIntExtra("MONEY", 0));
		assertEquals("2", pay.getStringExtra("type_id"));
		assertEquals("1", pay.getStringExtra("bonus_id"));
	}

	@Test
	public void cheaperPackageDropsAVoucherAboveItsPrice() throws Exception {
		pick(R.id.tv_chooseTime, R.id.daynum_lis, 1);
		pick(R.id.tv_daijinquan, R.id.dajinquan_listview, 1);
		// On the 90-day package voucher row 1 applies: 998.00 minus 99.10 gives 898.90.
		assertEquals("¥898.90", text(R.id.tv_needpay));
		pick(R.id.tv_chooseTime, R.id.daynum_lis, 0);
		// Going back to the 388.00 package drops that voucher with a toast and restores the full
		// price, so the pay Intent then carries no bonus_id.
		assertEquals("所选优惠券无法用于您所选的套餐", ShadowToast.getTextOfLatestToast());
		assertEquals("¥388.00", text(R.id.tv_needpay));
		assertNull(payBy(R.id.radio1).getStringExtra("bonus_id"));
	}

	@Test
	public void aVoucherBelowItsMinimumIsNotSent() throws Exception {
		pick(R.id.tv_daijinquan, R.id.dajinquan_listview, 1);
		assertNull(payBy(R.id.radio1).getStringExtra("bonus_id"));
	}

	@Test
	public void alipayAfterTheBeijingQuestion() throws Exception {
		activity.findViewById(R.id.button_pay).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// Declining the question must not start anything; the same dialog stays the latest one and
		// the test then pays again from the start.
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(question, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Intent pay = payBy(R.id.radio2);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The second pay type opens PayActivity with its amount under "money", again in hundredths
		// (388.00 is 38800).
		assertEquals(38800, pay.getIntExtra("money", 0));
	}
}
