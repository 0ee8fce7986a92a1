/*
 * Tests the password change for user "1": the right old password changes it and sends the user to
 * login, a wrong one shows the server's message, and a failed request closes the waiting box with
 * an error toast. change fills the old password and sets the new one and its confirmation to the
 * same value, then presses OK.
 */
package com.evvario.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.activity.LoginActivity;
import com.evvario.utils.DialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePawActivityTest {
	private UpdatePawActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		Shop.login(RuntimeEnvironment.getApplication(), "1", "13800000001", "小白", "1");
		activity = Robolectric.buildActivity(UpdatePawActivity.class).setup().get();
	}

	private void change(String old) {
		((EditText) activity.findViewById(R.id.et_oldPwd)).setText(old);
		((EditText) activity.findViewById(R.id.et_newPwd)).setText("abcdef");
		((EditText) activity.findViewById(R.id.et_newPwdAgain)).setText("abcdef");
		activity.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void theRightOldPasswordChangesItAndOpensLogin() throws Exception {
		change("123456");
		Shop.waitFor(() -> activity.isFinishing());
		assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Logging in with the new password proves the change reached the server; the regex keeps
		// only the one-digit code, and "1" means success.
		assertEquals("1", Shop.post("http://www.shop.example/tp/user/login_ios", "phone=13800000001&password=abcdef")
				.replaceAll(".*\"code\":\"(\\d)\".*", "$1"));
	}

	@Test
	public void aWrongOldPasswordIsRefusedWithTheServersMessage() throws Exception {
		change("000000");
		Shop.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The screen stays open so the user can retry.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aFailedRequestHidesTheWaitingBoxAndSaysSo() throws Exception {
		Shop.down();
		change("123456");
		Shop.waitFor(() -> !DialogUtil.isWaittingShowed());
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
	}
}
