/*
 * Robolectric tests for two-step registration. RegistActivity takes the phone, password, nickname,
 * invite code and agreement box, then passes the phone to RegistNextActivity. That screen requests
 * a captcha, checks it and ends by opening MainActivity with the new login saved. Because replies
 * arrive after the click, started activities are found by polling rather than by a single read.
 * Other tests cover an unticked agreement, an unknown invite code that still lets registration
 * continue, an already-taken phone, and the absence of a bb.txt file.
 */
package com.evvario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.activity.my.ServiceActivity;
import com.evvario.utils.ShareUtils;

import java.io.File;
import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
	private RegistActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
	}

	/**
	 * Fills every field and clicks register. The password and nickname are always the same, so
	 * tests vary only the phone, the invite code and the agreement box.
	 */
	private void fill(String phone, String invite, boolean agree) {
		((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.et_password)).setText("654321");
		((EditText) activity.findViewById(R.id.et_nickname)).setText("新人");
		((EditText) activity.findViewById(R.id.et_yqm)).setText(invite);
		((CheckBox) activity.findViewById(R.id.checkBox1)).setChecked(agree);
		activity.findViewById(R.id.btn_regist).performClick();
	}

	/**
	 * Polls the application's started activities until one of the given class appears, then
	 * returns its intent. Intents of other classes are taken off the queue and dropped, so a later
	 * call will never see them.
	 */
	private static Intent next(Class<?> type) throws Exception {
		// A one-element array lets the lambda hand the intent out, since captured locals must be
		// effectively final.
		Intent[] found = new Intent[1];
		Shop.waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent().getClassName().equals(type.getName())) {
				found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Waits until the latest toast has exactly this text; any other toast keeps it waiting.
	 */
	private static void toast(String text) throws Exception {
		Shop.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registersWithTheCaptchaThenLogsInAndOpensMain() throws Exception {
		fill("13900000009", "13800000002", true);
		// The found intent is passed to buildActivity so the second screen receives the phone
		// extra, which the next assert checks.
		RegistNextActivity next = Robolectric.buildActivity(RegistNextActivity.class, next(RegistNextActivity.class))
				.setup().get();
		assertEquals("13900000009", ((TextView) next.findViewById(R.id.txt_phone)).getText().toString());
		next.findViewById(R.id.btn_getCode).performClick();
		toast("发送成功");
		EditText code = (EditText) next.findViewById(R.id.edt_code);
		code.setText("x");
		// A wrong code is tried first and must produce the error toast; only then is the real
		// captcha from Shop.captcha entered.
		next.findViewById(R.id.btn_next).performClick();
		toast("验证码错误返回失败");
		code.setText(Shop.captcha("13900000009"));
		next.findViewById(R.id.btn_next).performClick();
		next(MainActivity.class);
		Shop.waitFor(() -> !ShareUtils.getSharePreStr(next, "user_id").isEmpty());
		assertEquals("新人", ShareUtils.getSharePreStr(next, "nickname"));
		assertTrue(next.isFinishing());
		// the captcha countdown ticks for 60 s and would lay out a view of this test during the next one's start
		((Timer) ReflectionHelpers.getField(next, "timer")).cancel();
		Shop.waitFor(() -> true);
	}

	@Test
	public void thePasswordIsKeptInNoFile() throws Exception {
		fill("13900000009", "", true);
		next(RegistNextActivity.class);
		// bb.txt is checked in the activity's files directory after the second screen has been
		// started, so the first step's work is already done.
		assertFalse(new File(activity.getFilesDir(), "bb.txt").exists());
	}

	@Test
	public void theAgreementMustBeTickedAndItsLinkOpensIt() throws Exception {
		fill("13900000009", "", false);
		assertEquals("请先阅读并接受用户协议", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.textView1).performClick();
		Intent agreement = shadowOf(activity).getNextStartedActivity();
		assertEquals(ServiceActivity.class.getName(), agreement.getComponent().getClassName());
		// The agreement link passes come = 2. Since getIntExtra defaults to 0 here, a missing
		// extra would fail the assert.
		assertEquals(2, agreement.getIntExtra("come", 0));
	}

	@Test
	public void aBadInviteCodeAsksAndRegistrationGoesOn() throws Exception {
		fill("13900000009", "99999", true);
		// A ProgressDialog is also an AlertDialog, so the wait runs until some other dialog has
		// become the latest.
		Shop.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("邀请码不存在，您可以继续注册",
				((TextView) shadowOf(dialog).getView().findViewById(R.id.tv_message)).getText().toString());
		// Pressing the positive button carries on with registration for the same phone, as the
		// phone extra of the next screen shows.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("13900000009", next(RegistNextActivity.class).getStringExtra("phone"));
	}

	@Test
	public void aTakenPhoneShowsTheServersMessage() throws Exception {
		fill("13800000001", "", true);
		toast("该手机号已注册");
		// The progress dialog remains the latest dialog and no screen is started, so a taken phone
		// stops the flow at the first step.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
