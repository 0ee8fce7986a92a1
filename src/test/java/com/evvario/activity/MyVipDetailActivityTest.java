/*
 * Robolectric tests for MyVipDetailActivity. Each test logs a user in through Shop, builds the
 * activity and waits until the state text is filled in, then presses the renew button and checks
 * where that leads. Shop.reset() runs in setUp before every test, so one test's login and server
 * state do not carry into the next. A non-empty state text is what marks the detail request as
 * answered, which is why open waits on it before clicking.
 */
package com.evvario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.activity.my.MyWalletActivity;
import com.evvario.utils.DialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyVipDetailActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Shop.reset();
	}

	private static String text(MyVipDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Logs in with rank "2", waits for the state view to be filled and clicks renew before
	 * returning, so callers only inspect the outcome. The click has to come after the wait, or it
	 * would act on a screen that has no member data yet.
	 */
	private MyVipDetailActivity open(String userId, String phone) throws Exception {
		Shop.login(context, userId, phone, "", "2");
		final MyVipDetailActivity activity = Robolectric.buildActivity(MyVipDetailActivity.class).setup().get();
		Shop.waitFor(() -> !text(activity, R.id.tv_state).isEmpty());
		activity.findViewById(R.id.btn_renew).performClick();
		return activity;
	}

	@Test
	public void nonMemberRenewsInTheWallet() throws Exception {
		MyVipDetailActivity activity = open("1", "13800000001");
		assertEquals("服务未使用", text(activity, R.id.tv_state));
		assertEquals(MyWalletActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void memberSeesTheDatesAndNeedsNoRenewal() throws Exception {
		MyVipDetailActivity activity = open("2", "13800000002");
		assertEquals("服务使用中", text(activity, R.id.tv_state));
		SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日");
		// The expected dates are today minus 10 days and today plus 20 days, one day being
		// 86400000 ms. Both are formatted with the same year-month-day pattern that the view text
		// is compared against.
		assertEquals(day.format(new Date(System.currentTimeMillis() - 10 * 86400000L)), text(activity, R.id.tv_start));
		assertEquals(day.format(new Date(System.currentTimeMillis() + 20 * 86400000L)), text(activity, R.id.tv_end));
		// Renewing as a member opens a dialog rather than another screen, so the message is read
		// from the latest alert dialog.
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_message);
		assertEquals("亲!您还在会员期,不需要充值!", message.getText().toString());
	}

	@Test
	public void aFailedRequestDropsTheWaitAndSaysSo() throws Exception {
		Shop.login(context, "1", "13800000001", "", "2");
		// Shop.down() is called after login but before the activity is built, so the request that
		// fails is the activity's own.
		Shop.down();
		MyVipDetailActivity activity = Robolectric.buildActivity(MyVipDetailActivity.class).setup().get();
		Shop.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
		// Once the failure toast is shown, the waiting indicator must be gone, and renew must
		// start no screen because no member state was loaded.
		assertFalse(DialogUtil.isWaittingShowed());
		activity.findViewById(R.id.btn_renew).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
