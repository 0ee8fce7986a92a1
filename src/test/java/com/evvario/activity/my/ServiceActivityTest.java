/*
 * Opens the service page with an Intent extra "come" and checks which title and URL it loads: 1
 * loads the help page, 2 loads the user agreement. open waits until the WebView has loaded a URL,
 * since the load happens after setup, and page reads that URL back through the Robolectric shadow.
 */
package com.evvario.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrovo.R;
import com.evvario.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

	private static ServiceActivity open(int come) throws Exception {
		ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class).putExtra("come", come)).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.web_view);
		// The wait is needed because the URL is loaded after setup returns; reading it earlier
		// gives null.
		Shop.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		return activity;
	}

	private static String page(ServiceActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	@Test
	public void loadsTheGuideOrWithCome2TheUserAgreement() throws Exception {
		ServiceActivity guide = open(1);
		assertEquals("服务流程", ((TextView) guide.findViewById(R.id.txt_gaibian)).getText().toString());
		assertEquals("http://www.shop.example/page/help.html", page(guide));
		// A second activity is built in the same test; each one keeps its own WebView, so the
		// first one's URL does not leak into the second.
		ServiceActivity agreement = open(2);
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.txt_gaibian)).getText().toString());
		assertEquals("http://www.shop.example/page/agreement.html", page(agreement));
	}
}
