package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for ShareSDK's OnekeyShare: show() opens Android's share chooser with the title, and the text
 * followed by the link. Image, title link, comment, site and SSO settings belong to platform clients the intent does not have.
 */
public class OnekeyShare {
	private String title;
	private String text;
	private String url;

	public void disableSSOWhenAuthorize() {}

	public void setImageUrl(String imageUrl) {}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {}

	public void setSite(String site) {}

	public void setSiteUrl(String siteUrl) {}

	/**
	 * Sends through Android's share chooser, whereas ShareSDK's OnekeyShare shows its own panel of
	 * sharing platforms.
	 */
	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + (url != null ? "\n" + url : ""));
		context.startActivity(Intent.createChooser(send, title));
	}
}
