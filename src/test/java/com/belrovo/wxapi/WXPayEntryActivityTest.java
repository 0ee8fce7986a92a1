/*
 * Runs the membership payment through Pay and WXPayEntryActivity. Each test resets the shop server
 * and saves a rank-1 login. pay() starts Pay with an amount, a type and a voucher, then feeds the
 * intent Pay started into WXPayEntryActivity. WXAPIFactory.answerNext picks the result code before
 * pay() runs, and a test that does not call it expects a cancel. Outcomes are checked in the saved
 * user_rank, in the server's magicBag and userBonus answers, and on the Mine tab of MainActivity.
 */
package com.belrovo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belrovo.Pay;
import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.activity.MainActivity;
import com.evvario.utils.ShareUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
	/**
	 * The Robolectric application, used to build intents and to read the preferences that login()
	 * writes and the payment updates.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		Shop.login(context, "1", "13800000001", "小白", "1");
	}

	/** Starts Pay as MyVipActivity does and WeChat's answer as the stand-in sends it. */
	private void pay() {
		Intent intent = new Intent(context, Pay.class).putExtra("MONEY", 36800).putExtra("type_id", "1")
				.putExtra("bonus_id", "1");
		Pay pay = Robolectric.buildActivity(Pay.class, intent).setup().get();
		// The intent Pay started is the one WXPayEntryActivity receives, so the result comes from
		// Pay's own request and not from a hand-made intent.
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
	}

	private String magicBag() throws Exception {
		return Shop.post("http://www.shop.example/tp/user/magicBag", "user_id=1");
	}

	/**
	 * Returns an empty string for a view that is not in the current layout, so waitFor conditions
	 * can poll before the Mine tab is inflated without throwing.
	 */
	private static String text(MainActivity main, int id) {
		TextView view = (TextView) main.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	@Test
	public void paidAnswerMakesTheUserAMember() throws Exception {
		WXAPIFactory.answerNext(0);
		pay();
		// Shop.waitFor also lets pending requests finish first, so the rank and server checks
		// below see the payment's effects.
		Shop.waitFor(() -> "30天".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", ShareUtils.getSharePreStr(context, "user_rank"));
		assertTrue(magicBag().contains("\"code\":\"0\""));
		// the voucher is used up
		assertTrue(Shop.post("http://www.shop.example/tp/front/userBonus", "user_id=1").matches(
				".*\"bonus_id\":\"1\".*?\"used_time\":\"[1-9].*"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_btn_mine).performClick();
		// The Mine tab loads the period from the server, so the start text is polled; the prefix
		// accepts any date whose year begins with 20.
		Shop.waitFor(() -> text(main, R.id.start_time).startsWith("充值时间 20"));
		assertTrue(text(main, R.id.end_time).startsWith("到期时间 20"));
	}

	@Test
	public void unpaidOrFailedAnswersChangeNothing() throws Exception {
		pay();
		assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
		// The first pay() had no answerNext and is expected to cancel; this one asks for -1, which
		// is expected to fail.
		WXAPIFactory.answerNext(-1);
		pay();
		assertEquals("支付失败。。。", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ShareUtils.getSharePreStr(context, "user_rank"));
		assertTrue(magicBag().contains("您还没有充值会员服务"));
	}

	@Test
	public void aForgedPaidAnswerGrantsNothing() throws Exception {
		String before = magicBag();
		// Started directly with an error code of 0 in its extras and not through Pay, the activity
		// must show the cancel toast and leave the magicBag answer unchanged.
		Intent forged = new Intent(context, WXPayEntryActivity.class).putExtra("_wxapi_baseresp_errcode", 0);
		Robolectric.buildActivity(WXPayEntryActivity.class, forged).setup();
		// An always-true condition still waits until no request is under way, so anything the
		// forged start sent has finished before magicBag is compared.
		Shop.waitFor(() -> true);
		assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
		assertEquals(before, magicBag());
	}
}
