/*
 * Logs in through LoginActivity's phone and password fields against the seeded server. The right
 * password finishes the screen and saves the user's id and phone. A wrong one leaves the screen
 * open, shows the server's message and saves nothing.
 */
package com.evvario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void login(String phone, String password) {
		((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
		activity.findViewById(R.id.img_login).performClick();
	}

	@Test
	public void seededUserLogsInAndIsSaved() throws Exception {
		login("13800000001", "123456");
		Shop.waitFor(() -> activity.isFinishing());
		assertEquals("1", ShareUtils.getSharePreStr(activity, "user_id"));
		assertEquals("13800000001", ShareUtils.getSharePreStr(activity, "phone"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		login("13800000001", "wrong");
		// The wait accepts any toast and not a fixed text, so the server's exact wording can vary
		// as long as it holds the substring checked next.
		Shop.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("密码"));
		assertFalse(activity.isFinishing());
		// The assertion expects an empty string for the unsaved user_id.
		assertEquals("", ShareUtils.getSharePreStr(activity, "user_id"));
	}
}
