/*
 * Robolectric tests of the app's update check. The first launches MainActivity, waits for the
 * update question and confirms it. It then waits until an activity is started, and checks the
 * finished progress dialog, the install intent and the downloaded file. The second calls
 * CheckVersion.upDateVersion directly after setting the installed versionName, and expects only
 * the up-to-date toast. Both poll with Shop.waitFor until the expected dialog, activity or toast
 * appears.
 */
package version;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evvario.Shop;
import com.evvario.activity.MainActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionTest {
	@Before
	public void setUp() throws Exception {
		Shop.reset();
	}

	@Test
	public void aNewerEditionIsOfferedDownloadedWithProgressAndInstalled() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Shop.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本，是否更新", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A started activity marks the end of the download. Peeking leaves the intent in place for
		// getNextStartedActivity below.
		Shop.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(100, ((ProgressDialog) ShadowAlertDialog.getLatestAlertDialog()).getProgress());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(20480, new File(Uri.parse(install.getDataString()).getPath()).length());
	}

	@Test
	public void theSameEditionIsTheNewest() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With versionName 1.1 on com.belrovo, the test expects no newer edition to be offered.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.belrovo").versionName = "1.1";
		new CheckVersion(app).upDateVersion();
		Shop.waitFor(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
