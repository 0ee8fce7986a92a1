/*
 * Checks that ShareActivity loads its page into the WebView on start, and that tapping newadd
 * starts a chooser wrapping an ACTION_SEND whose subject is the share title and whose text begins
 * with the slogan and ends with the page link on its own line.
 */
package com.belrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	@Test
	public void loadsItsPageAndSharesTitleTextAndLink() {
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertEquals("http://www.shop.example/displayImg",
				shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
		activity.findViewById(R.id.newadd).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT, so it is unwrapped before its
		// action and extras are checked.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("美衣共享", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("包月穿衣新理念") && text.endsWith("\nhttp://www.shop.example/displayImg"));
	}
}
