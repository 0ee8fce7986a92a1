/*
 * Tests the nickname screen for user "1": a change saved on the server and in the stored login,
 * and a failed request. The activity is built in setUp, so each test only types a name and presses
 * the button.
 */
package com.evvario.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateNickNameActivityTest {
	private UpdateNickNameActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		Shop.login(RuntimeEnvironment.getApplication(), "1", "13800000001", "小白", "1");
		activity = Robolectric.buildActivity(UpdateNickNameActivity.class).setup().get();
	}

	@Test
	public void changesTheNicknameOnTheServerAndInTheSavedLogin() throws Exception {
		((EditText) activity.findViewById(R.id.editText1)).setText("大白");
		activity.findViewById(R.id.button1).performClick();
		Shop.waitFor(() -> activity.isFinishing());
		// The new name is written to the saved prefs under "nickname" so later screens read it.
		assertEquals("大白", ShareUtils.getSharePreStr(activity, "nickname"));
		// The screen finishes with result code 3 and the new name under "name".
		assertEquals(3, shadowOf(activity).getResultCode());
		assertEquals("大白", shadowOf(activity).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void aFailedRequestHidesTheWaitingBox() throws Exception {
		Shop.down();
		((EditText) activity.findViewById(R.id.editText1)).setText("大白");
		activity.findViewById(R.id.button1).performClick();
		Shop.waitFor(() -> !DialogUtil.isWaittingShowed());
		// On failure the box is closed but the screen stays open for another try.
		assertFalse(activity.isFinishing());
	}
}
