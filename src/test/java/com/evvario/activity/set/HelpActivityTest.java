/*
 * Starts HelpActivity and checks that its web view loads the help page URL the test server names.
 * That load follows a network answer, so the test polls until the shadow WebView records a URL
 * before comparing it.
 */
package com.evvario.activity.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belrovo.R;
import com.evvario.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	@Test
	public void loadsTheHelpPageTheServerNames() throws Exception {
		WebView web = (WebView) Robolectric.buildActivity(HelpActivity.class).setup().get().findViewById(R.id.web_view);
		Shop.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://www.shop.example/page/help.html", shadowOf(web).getLastLoadedUrl());
	}
}
