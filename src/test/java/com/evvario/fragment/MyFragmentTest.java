/*
 * Drives the mine tab of MainActivity under Robolectric for a logged-out user, a non-member, a
 * merchant member and a user whose login was taken over on another device. Each test resets the
 * test shop and may save a login with mine(). It then reads texts, visibilities and the activity
 * each click starts. Values that come from a server answer are asserted behind Shop.waitFor, while
 * view state that the saved login already fixes is checked straight away.
 */
package com.evvario.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrovo.R;
import com.belrovo.ShareActivity;
import com.evvario.Shop;
import com.evvario.activity.LoginActivity;
import com.evvario.activity.MainActivity;
import com.evvario.activity.PersonalActivity;
import com.evvario.activity.my.ServiceActivity;
import com.evvario.activity.my.MyVipActivity;
import com.evvario.utils.FileTnorOut;
import com.evvario.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// Resetting before each test keeps logins and server data from one test out of the next.
		Shop.reset();
	}

	/** Saves a login as LoginActivity does (with the remembered phone), then opens the mine tab. */
	private void mine(String id, String phone, String nickname, String rank) {
		// With a null id nothing is saved, so the tab opens logged out.
		if (id != null) {
			Shop.login(app, id, phone, nickname, rank);
			FileTnorOut.writeToFile("aa.txt", phone, app);
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) activity.findViewById(R.id.main_tabs)).check(R.id.main_btn_mine);
		// Idling the main looper runs the pending tab switch, so the mine views exist before any
		// findViewById.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the class name of the activity the click started. If the click started nothing,
	 * getNextStartedActivity returns null and this throws a NullPointerException. Each call
	 * consumes one started intent, so consecutive clicks are checked in order.
	 */
	private String click(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loggedOutItOffersLoginAndEntriesNeedingItJumpThere() throws Exception {
		mine(null, null, null, null);
		assertEquals("请登录", text(R.id.start_time));
		assertEquals(View.GONE, activity.findViewById(R.id.rl_sjtj).getVisibility());
		assertEquals(LoginActivity.class.getName(), click(R.id.rl_my_info));
		// Each of these three entries must both redirect to login and show the login-first toast.
		for (int entry : new int[] {R.id.rl_lsdd, R.id.rl_djq, R.id.rl_wdsc}) {
			assertEquals(LoginActivity.class.getName(), click(entry));
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		}
		// These two entries open without a login.
		assertEquals(ServiceActivity.class.getName(), click(R.id.rl_fwzn));
		assertEquals(ShareActivity.class.getName(), click(R.id.rl_wyfx));
	}

	@Test
	public void aNonMemberSeesItsNicknameAndThePayEntry() throws Exception {
		mine("1", "13800000001", "小白", "1");
		assertEquals("小白", text(R.id.username));
		// The membership line comes from a server answer, so the test waits for it. The nickname
		// above is already shown from the saved login.
		Shop.waitFor(() -> text(R.id.start_time).equals("您还不是会员"));
		assertEquals(View.GONE, activity.findViewById(R.id.rl_sjtj).getVisibility());
		assertEquals(MyVipActivity.class.getName(), click(R.id.go_pay));
		assertEquals(PersonalActivity.class.getName(), click(R.id.user_covar));
	}

	@Test
	public void aMerchantMemberSeesItsTermAndTheMerchantEntry() throws Exception {
		mine("3", "13800000003", "王经理", "3");
		// Rank "3" is the merchant case: the term lines appear and the rl_sjtj row becomes
		// visible, unlike for rank "1".
		Shop.waitFor(() -> text(R.id.start_time).startsWith("充值时间 "));
		assertTrue(text(R.id.end_time).startsWith("到期时间 "));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_sjtj).getVisibility());
		activity.findViewById(R.id.go_pay).performClick();
		assertEquals("您当前在会员期中，不需要充值", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePayIconWithoutAnAnswerDoesNothing() throws Exception {
		// Shop.down() comes before the tab opens, so the membership request gets no answer and
		// go_pay has nothing to act on.
		Shop.down();
		mine("1", "13800000001", "小白", "1");
		// The always-true wait only gives the pending request time to finish before the click.
		Shop.waitFor(() -> true);
		activity.findViewById(R.id.go_pay).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void answersAfterLeavingAreNoCrash() throws Exception {
		// Logging user 2 in from another device first makes the later login on this device the
		// displaced one.
		Shop.post("http://www.shop.example/tp/user/login_ios", "phone=13800000002&password=123456&unique=other-device");
		Shop.login(app, "2", "13800000002", "小美", "2");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioGroup) controller.get().findViewById(R.id.main_tabs)).check(R.id.main_btn_mine);
		// The activity is destroyed while its requests are still outstanding. The test passes as
		// long as the late answers raise no exception.
		controller.pause().stop().destroy();
		Shop.waitFor(() -> true);
	}

	@Test
	public void aLoginOnAnotherDeviceIsToldAndTheSavedLoginCleared() throws Exception {
		Shop.post("http://www.shop.example/tp/user/login_ios", "phone=13800000002&password=123456&unique=other-device");
		mine("2", "13800000002", "小美", "2");
		// the version dialog of MainActivity may come before or after it
		Shop.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_message) != null
				&& ((TextView) d.findViewById(R.id.tv_message)).getText().toString().equals("亲!您的账号已在其他设备登录!")));
		// Once the notice is shown, the saved user id has been cleared to an empty string.
		assertEquals("", ShareUtils.getSharePreStr(app, "user_id"));
	}
}
