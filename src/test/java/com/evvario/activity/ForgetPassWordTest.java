/*
 * Tests password recovery in ForgetPassWord, with the server reset and a fresh activity before
 * each test. The main test starts it from LoginActivity for a result, asks for a captcha, reads it
 * from the SMS outbox through Shop.captcha and sets a new password. It then hands the result back
 * to LoginActivity and logs in with the new password. The other tests check that an unregistered
 * phone gets no captcha and that a wrong captcha leaves the screen open.
 */
package com.evvario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.utils.ShareUtils;

import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassWordTest {
	private ForgetPassWord activity;
	private Button getCode;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		activity = Robolectric.buildActivity(ForgetPassWord.class).setup().get();
		getCode = (Button) activity.findViewById(R.id.btn_getCode);
	}

	private void text(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void aKnownPhoneGetsACaptchaAndSetsANewPasswordToLogInWith() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txt_password).performClick();
		// The intent is kept because receiveResult later matches on it to find the request code.
		Intent forget = shadowOf(login).getNextStartedActivityForResult().intent;
		// Replaces the activity built in setUp with one started by that intent, so the screen runs
		// as LoginActivity opened it.
		activity = Robolectric.buildActivity(ForgetPassWord.class, forget).setup().get();
		getCode = (Button) activity.findViewById(R.id.btn_getCode);
		text(R.id.et_phone, "13800000001");
		getCode.performClick();
		Shop.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// During the countdown the button shows the seconds left and is disabled.
		assertTrue(getCode.getText().toString().matches("重新发送\\(\\d+\\)s"));
		assertFalse(getCode.isEnabled());
		text(R.id.et_code, Shop.captcha("13800000001"));
		text(R.id.et_password, "abcdef");
		activity.findViewById(R.id.btn_qunding).performClick();
		Shop.waitFor(() -> activity.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// the captcha countdown ticks for 60 s and would lay out a view of this test during the next one's start
		((Timer) ReflectionHelpers.getField(activity, "timer")).cancel();
		// An always-true condition still waits for quiet, so the cancelled timer's posts and any
		// pending request are done before the result is delivered.
		Shop.waitFor(() -> true);

		// Delivers the result code that ForgetPassWord set to LoginActivity by hand.
		shadowOf(login).receiveResult(forget, shadowOf(activity).getResultCode(), null);
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("abcdef");
		login.findViewById(R.id.img_login).performClick();
		Shop.waitFor(() -> login.isFinishing());
		assertEquals("1", ShareUtils.getSharePreStr(login, "user_id"));
	}

	@Test
	public void anUnknownPhoneIsRefused() throws Exception {
		text(R.id.et_phone, "13900000009");
		getCode.performClick();
		Shop.waitFor(() -> "该手机号没有注册".equals(ShadowToast.getTextOfLatestToast()));
		// A refused phone leaves the button enabled, so no countdown started.
		assertTrue(getCode.isEnabled());
	}

	@Test
	public void aWrongCaptchaShowsTheServersMessage() throws Exception {
		text(R.id.et_phone, "13800000001");
		// No captcha was requested in this test, so the code is wrong whatever it is.
		text(R.id.et_code, "0");
		text(R.id.et_password, "abcdef");
		activity.findViewById(R.id.btn_qunding).performClick();
		Shop.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
	}
}
