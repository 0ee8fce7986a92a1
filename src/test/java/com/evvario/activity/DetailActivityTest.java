/*
 * Tests DetailActivity against a server reset before each test. open() starts the activity for a
 * goods id and waits until the name is filled. popup(), choose() and resultDialog() drive the
 * add-to-wardrobe flow, from the popup window through its colour and size grids to the result
 * dialog. The tests cover what a loaded page shows and links to, failures with the server down or
 * with no network, favouriting with and without a login, and the wardrobe add with its choice
 * check and full-wardrobe dialog.
 */
package com.evvario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.webkit.WebView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.Ui;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.utils_modify.AlertDialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	@Before
	public void setUp() throws Exception {
		Shop.reset();
	}

	/**
	 * The name stays empty until the detail request answers, so a non-empty name marks the page as
	 * loaded.
	 */
	private static DetailActivity open(String goodsId) throws Exception {
		DetailActivity activity = Robolectric
				.buildActivity(DetailActivity.class, new Intent().putExtra("goods_id", goodsId)).setup().get();
		TextView name = (TextView) activity.findViewById(R.id.tv_name);
		Ui.waitFor(() -> name.getText().length() > 0);
		return activity;
	}

	@Test
	public void showsTheGoodsAndOpensLinkedGoods() throws Exception {
		DetailActivity activity = open("101");
		assertEquals("黑色修身连衣裙", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("299.00", ((TextView) activity.findViewById(R.id.tv_prize)).getText().toString());
		assertEquals("http://www.shop.example/goods/101.html",
				shadowOf((WebView) activity.findViewById(R.id.detail_webview)).getLastLoadedUrl());
		GridView links = (GridView) activity.findViewById(R.id.detail_gridview);
		// The linked-goods grid gets its adapter later than the name, so it is null-checked before
		// counting; two links are expected.
		Ui.waitFor(() -> links.getAdapter() != null && links.getAdapter().getCount() == 2);
		links.performItemClick(null, 1, 1);
		assertEquals("103", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));
		// Opening a linked goods also finishes this page.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedDetailRequestHidesTheWaitingBoxAndSaysSo() throws Exception {
		Shop.down();
		Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("goods_id", "101")).setup();
		// With the server down the request fails. The wait ends once the waiting box is closed,
		// and the failure toast is expected.
		Shop.waitFor(() -> !DialogUtil.isWaittingShowed());
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineTheDetailSaysSoWithoutAWaitingBox() throws Exception {
		// A null active network makes the app see no connection, and the assertion below expects
		// that no waiting box was shown.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("goods_id", "101")).setup();
		Shop.waitFor(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(DialogUtil.isWaittingShowed());
	}

	@Test
	public void favouriteAsksForALoginThenAddsTheGoods() throws Exception {
		DetailActivity activity = open("101");
		Button favourite = (Button) activity.findViewById(R.id.detail_btn_shoucang);
		favourite.performClick();
		// The login screen may not start during the click itself, so the test peeks until an
		// intent appears and then takes it.
		Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Writing the login preferences directly takes the place of logging in through
		// LoginActivity.
		Shop.login(activity, "1", "13800000001", "小白", "1");
		// The button is awaited because it may be unclickable while the earlier attempt is
		// handled.
		Ui.waitFor(() -> favourite.isClickable());
		favourite.performClick();
		Ui.waitFor(() -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已收藏", favourite.getText().toString());

		// A new page for the same goods must show the favourited state, so that state does not
		// live only in the first instance.
		Button again = (Button) open("101").findViewById(R.id.detail_btn_shoucang);
		Ui.waitFor(() -> "已收藏".equals(again.getText().toString()));
	}

	/** Taps add-to-wardrobe and waits for its popup's chips. */
	private static View popup(DetailActivity activity) throws Exception {
		activity.findViewById(R.id.detail_btn_yichu).performClick();
		// the popup is the newest window
		Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
		List<View> views = ReflectionHelpers.getField(windows, "mViews");
		View view = views.get(views.size() - 1);
		GridView colors = (GridView) view.findViewById(R.id.color_gridView_popwindow);
		// The colour grid fills after the click, so its children are awaited before the popup is
		// used.
		Ui.waitFor(() -> colors.getChildCount() > 0);
		return view;
	}

	private static void choose(View popup, int color, int size) {
		((GridView) popup.findViewById(R.id.color_gridView_popwindow)).getChildAt(color).performClick();
		((GridView) popup.findViewById(R.id.size_gridView_popwindow)).getChildAt(size).performClick();
		popup.findViewById(R.id.bt_submit).performClick();
	}

	/** The newest AlertDialogUtils dialog after the given one (the waiting box is an AlertDialog too). */
	private static AlertDialog resultDialog(AlertDialog after) throws Exception {
		// The identity check skips the dialog already seen. The dialog_title check skips plain
		// AlertDialogs, such as the waiting box, that lack that view.
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != after
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_title) != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void addToWardrobeAsksForALoginAndAColourAndASize() throws Exception {
		DetailActivity activity = open("101");
		activity.findViewById(R.id.detail_btn_yichu).performClick();
		// Without a login the wardrobe button starts LoginActivity right away, so no wait is
		// needed.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Shop.login(activity, "2", "13800000002", "小美", "2");
		View popup = popup(activity);
		assertEquals("黑色", ((TextView) ((GridView) popup.findViewById(R.id.color_gridView_popwindow)).getChildAt(0)
				.findViewById(R.id.tv_title)).getText().toString());
		// Goods 101 is expected to offer three sizes.
		assertEquals(3, ((GridView) popup.findViewById(R.id.size_gridView_popwindow)).getChildCount());
		// Submitting with nothing chosen is refused with a toast.
		popup.findViewById(R.id.bt_submit).performClick();
		assertEquals("请您选择颜色或尺寸!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addToWardrobeWorksWhenTheChoiceFollowsAnEmptySubmit() throws Exception {
		Shop.login(RuntimeEnvironment.getApplication(), "2", "13800000002", "小美", "2");
		View popup = popup(open("101"));
		View submit = popup.findViewById(R.id.bt_submit);
		// A refused empty submit must not block the submit that follows; the button stays
		// clickable, and success follows.
		submit.performClick();
		choose(popup, 0, 1);
		assertTrue(submit.isClickable());
		assertEquals("已成功加入衣橱", ((TextView) resultDialog(null).findViewById(R.id.dialog_title)).getText().toString());
	}

	@Test
	public void addToWardrobeShowsSuccessThenTheFullDialogLeadingToTheWardrobe() throws Exception {
		Shop.login(RuntimeEnvironment.getApplication(), "2", "13800000002", "小美", "2");
		DetailActivity first = open("101");
		choose(popup(first), 0, 1);
		AlertDialog ok = resultDialog(null);
		assertEquals("已成功加入衣橱", ((TextView) ok.findViewById(R.id.dialog_title)).getText().toString());

		// the wardrobe now holds three
		DetailActivity second = open("103");
		choose(popup(second), 0, 0);
		// Passing ok makes the wait skip the first result dialog.
		AlertDialog full = resultDialog(ok);
		assertEquals("您的衣橱已经满了，去衣橱看看吧", ((TextView) full.findViewById(R.id.dialog_title)).getText().toString());
		// Confirming the full dialog opens MainActivity on the wardrobe index and finishes this
		// page.
		full.findViewById(R.id.dialog_sure).performClick();
		Intent main = shadowOf(second).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(AlertDialogUtils.YICHUINDEX, main.getIntExtra("index", 0));
		assertTrue(second.isFinishing());
	}
}
