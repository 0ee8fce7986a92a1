/*
 * Robolectric tests for PersonalActivity. Before the activity is built, setUp stores a login,
 * writes a phone number to the file aa.txt and puts an address under the preference key dizhi, so
 * the screen can read them while it starts. One test checks that those values appear and that the
 * nickname, address and password rows open their screens. The other walks the avatar flow: the
 * popup's album entry, the pick result, the crop request, the crop result and finally the stored
 * picture URL.
 */
package com.evvario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.activity.personal.AddAddressActivity;
import com.evvario.activity.personal.UpdateNickNameActivity;
import com.evvario.activity.personal.UpdatePawActivity;
import com.evvario.utils.FileTnorOut;
import com.evvario.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
	private PersonalActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		Context app = RuntimeEnvironment.getApplication();
		Shop.login(app, "2", "13800000002", "小美", "2");
		// These are written before buildActivity because the activity reads them during setup;
		// written afterwards, the views would stay empty.
		FileTnorOut.writeToFile("aa.txt", "13800000002", app);
		ShareUtils.putSharePre(app, "dizhi", "建国路88号2单元301");
		activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a view and returns the next activity started for a result, or null if the click
	 * started none that way.
	 */
	private ShadowActivity.IntentForResult clicked(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void showsTheSavedLoginAndItsRowsOpenTheirScreens() {
		assertEquals("13800000002", text(R.id.txt_phone));
		assertEquals("小美", text(R.id.txt_name));
		assertEquals("建国路88号2单元301", text(R.id.txt_address));
		// The nickname row is started for a result, while the address and password rows use plain
		// starts, so each is read from its own queue.
		assertEquals(UpdateNickNameActivity.class.getName(), clicked(R.id.rl_nickname).intent.getComponent().getClassName());
		activity.findViewById(R.id.rl_addAddress).performClick();
		assertEquals(AddAddressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.rl_update_paw).performClick();
		assertEquals(UpdatePawActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPictureFromTheAlbumIsCroppedAndUploaded() throws Exception {
		activity.findViewById(R.id.img_user_head).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.text_album).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A pick result carrying a media URI should make the activity start a crop of that same
		// URI, which the following asserts check.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals("content://media/external/images/media/7", crop.getDataString());
		// The crop result carries the picture as a 100x100 bitmap in the data extra. The upload
		// that follows is asynchronous, so the test waits until user_pic is set.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		Shop.waitFor(() -> !ShareUtils.getSharePreStr(activity, "user_pic").isEmpty());
		// The stored URL must begin with the avatar path, then user id 2 and an underscore;
		// whatever comes after is not checked.
		assertTrue(ShareUtils.getSharePreStr(activity, "user_pic").startsWith("http://www.shop.example/data/avatar/2_"));
	}
}
