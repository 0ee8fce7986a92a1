/*
 * Tests the feedback form: its checks on type, title and content, the stored message, a failed
 * request and a logged-out user. submit clears the toast log, presses send, waits for the expected
 * toast and checks the waiting box was closed. One test fixes one field at a time, so each submit
 * reaches the next check.
 */
package com.evvario.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	private FeedBackActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
	}

	private void open() {
		activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
	}

	private void submit(String toast) throws Exception {
		ShadowToast.reset();
		activity.findViewById(R.id.btn_feedback).performClick();
		Shop.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog here is taken to be the waiting box; it must be closed after every
		// answer, including failures.
		assertFalse("the waiting box is gone", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void checksTypeTitleAndContentThenSendsIt() throws Exception {
		Shop.login(RuntimeEnvironment.getApplication(), "1", "13800000001", "小白", "1");
		open();
		((EditText) activity.findViewById(R.id.feedback_title)).setText("建议");
		((EditText) activity.findViewById(R.id.editText1)).setText("希望多些大码");
		// Type is checked first, so a filled title and content still fail here.
		submit("请选择类型");
		((RadioGroup) activity.findViewById(R.id.feedback_leixing)).check(R.id.feedback_btn1);
		((EditText) activity.findViewById(R.id.feedback_title)).setText("");
		submit("请填写主题");
		((EditText) activity.findViewById(R.id.feedback_title)).setText("建议");
		((EditText) activity.findViewById(R.id.editText1)).setText("");
		submit("请填写意见");
		((EditText) activity.findViewById(R.id.editText1)).setText("希望多些大码");
		submit("反馈成功，感谢您的宝贵意见");
		assertTrue(activity.isFinishing());
		String kept = Shop.post("http://www.shop.example/tp/user/my_msg", "uid=1");
		// The stored message is read back from the server; the first type button is saved as
		// msg_type "0".
		assertTrue(kept, kept.contains("\"msg_title\":\"建议\",\"msg_content\":\"希望多些大码\",\"msg_type\":\"0\""));
	}

	@Test
	public void aFailedRequestSaysSo() throws Exception {
		Shop.login(RuntimeEnvironment.getApplication(), "1", "13800000001", "小白", "1");
		open();
		((RadioGroup) activity.findViewById(R.id.feedback_leixing)).check(R.id.feedback_btn1);
		((EditText) activity.findViewById(R.id.feedback_title)).setText("建议");
		((EditText) activity.findViewById(R.id.editText1)).setText("希望多些大码");
		// The form is filled before Shop.down, so only the send request fails.
		Shop.down();
		submit("反馈失败");
	}

	@Test
	public void loggedOutItOpensLogin() throws Exception {
		open();
		activity.findViewById(R.id.btn_feedback).performClick();
		// The login screen is started after the click, so it is awaited with peek, which leaves it
		// in place for getNextStartedActivity.
		Shop.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
