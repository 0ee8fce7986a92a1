/*
 * Taps Daijinquan's newadd button, types a code into the dialog and confirms it, expecting a toast
 * that echoes the code.
 */
package com.evvario.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.belrovo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaijinquanTest {
	@Test
	public void addDialogShowsTheCodeEntered() {
		Daijinquan activity = Robolectric.buildActivity(Daijinquan.class).setup().get();
		activity.findViewById(R.id.newadd).performClick();
		// The dialog is taken from Robolectric's record of the latest AlertDialog shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("M1001");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is drained so that any posted toast has been shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您输入的优惠码是：M1001", ShadowToast.getTextOfLatestToast());
	}
}
