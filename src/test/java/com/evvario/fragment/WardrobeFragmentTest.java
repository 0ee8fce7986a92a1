/*
 * Tests the wardrobe tab, opened by starting MainActivity with the YICHUINDEX extra, for members,
 * non-members and logged-out users. open() logs in, rebuilds the activity and waits until the
 * status line has text and the waiting box is gone. submit() clicks the submit button and returns
 * the activity it started, or null. Goods are added through the server's addClothesBox endpoint,
 * so each scenario builds its own wardrobe before opening the tab.
 */
package com.evvario.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.activity.LoginActivity;
import com.evvario.activity.MainActivity;
import com.evvario.activity.my.MyVipActivity;
import com.evvario.activity.my.OrderActivity2;
import com.evvario.activity.personal.AddAddressActivity;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.utils_modify.AlertDialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WardrobeFragmentTest {
	/**
	 * Replaced by every open(), so later steps of a test act on the newest activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
	}

	/** Opens the wardrobe tab as AlertDialogUtils does, logged in as the seeded user when id is given. */
	private void open(String id) throws Exception {
		if (id != null) {
			// The phone is built from the id: "2" gives "13800000002". Rank "2" is passed for
			// every user.
			Shop.login(RuntimeEnvironment.getApplication(), id, "1380000000" + id, "", "2");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("index", AlertDialogUtils.YICHUINDEX);
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		// Waiting for both conditions keeps assertions from running while the wardrobe request is
		// still in flight.
		Shop.waitFor(() -> text(R.id.tv_msg).length() > 0 && !DialogUtil.isWaittingShowed());
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Posts one addClothesBox request per goods id, each with the same fixed color and size
	 * values.
	 */
	private static void addClothes(String userId, String... goodsIds) throws Exception {
		for (String goods : goodsIds) {
			Shop.post("http://www.shop.example/tp/front/addClothesBox",
					"user_id=" + userId + "&goods_id=" + goods + "&color=1&size=2");
		}
	}

	private Intent submit() throws Exception {
		// Both shadows are reset first so that a toast or dialog from an earlier step cannot
		// satisfy the wait.
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		activity.findViewById(R.id.ward_tijiao).performClick();
		// Because && binds tighter than ||, the wait ends on any toast, or on an alert dialog
		// carrying the fewer-than-three prompt.
		Shop.waitFor(() -> ShadowToast.getLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null
				&& "您的美衣少于三件，马上去挑选？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// Null when the submission only showed a toast or dialog.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void memberSeesGoodsPlaceholdersAndDefaultAddressAndDeletes() throws Exception {
		open("2");
		assertTrue(text(R.id.tv_msg).startsWith("您的会员服务有效期至"));
		GridView grid = (GridView) activity.findViewById(R.id.yicu_grideview);
		// Three cells, and the third has its delete button gone: that last cell is a placeholder
		// rather than a goods item.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(View.GONE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_yichu_btn).getVisibility());
		assertEquals("小美", text(R.id.ward_dizhiperson));
		// The phone shows its middle four digits masked: "13800000002" becomes "138****0002".
		assertEquals("138****0002", text(R.id.ward_dizhiphone));
		assertEquals("北京 朝阳区 建国路88号2单元301", text(R.id.ward_dizhixiangxi));

		grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_yichu_btn).performClick();
		Shop.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the first cell is deleted, the box the server reports no longer contains goods
		// "102".
		assertFalse(Shop.post("http://www.shop.example/tp/front/clothesBox", "is_login=1&user_id=2").contains("\"102\""));

		activity.findViewById(R.id.ward_dizhi).performClick();
		assertEquals(AddAddressActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedAddressRequestHidesTheWaitingBoxAndSaysSo() throws Exception {
		Shop.login(RuntimeEnvironment.getApplication(), "2", "13800000002", "", "2");
		// Shop.down() comes after the login but before the activity starts, so the address request
		// is the one that fails.
		Shop.down();
		Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("index", AlertDialogUtils.YICHUINDEX)).setup();
		Shop.waitFor(() -> !DialogUtil.isWaittingShowed());
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedOutSaysSoAndSubmitAsksForLogin() throws Exception {
		open(null);
		assertEquals("您还未登录", text(R.id.tv_msg));
		activity.findViewById(R.id.address_add).performClick();
		assertEquals(AddAddressActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Submitting while logged out leads to LoginActivity.
		assertEquals(LoginActivity.class.getName(), submit().getComponent().getClassName());
	}

	@Test
	public void submitRefusesFewerThanThreeThenNoAddressThenNonMember() throws Exception {
		open("1");
		// User 1 has fewer than three goods, so submit starts nothing and shows the prompt dialog.
		// Its positive button leads back to the main pager.
		assertEquals(null, submit());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Shop.waitFor(() -> activity.findViewById(R.id.main_pager).getVisibility() == View.VISIBLE);

		// With three goods but no address, user 1 gets the add-address toast instead.
		addClothes("1", "101", "113", "108");
		open("1");
		assertEquals(null, submit());
		assertEquals("请先添加地址", ShadowToast.getTextOfLatestToast());

		// User 6 has three goods but no membership, so submit leads to MyVipActivity.
		addClothes("6", "101", "113", "108");
		open("6");
		assertEquals(MyVipActivity.class.getName(), submit().getComponent().getClassName());
	}

	@Test
	public void memberWithThreeGoodsOrdersAndAnOpenOrderLeadsToIt() throws Exception {
		// Adding one goods item brings user 2's two goods up to three, so the order goes through.
		addClothes("2", "113");
		open("2");
		assertEquals(OrderActivity2.class.getName(), submit().getComponent().getClassName());
		assertEquals("订单生成成功", ShadowToast.getTextOfLatestToast());
		// back from the order, the ordered clothes have left the wardrobe
		controller.pause().resume();
		Shop.waitFor(() -> activity.findViewById(R.id.yicu_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.yicu_grideview).getVisibility());

		// User 4 already has an open order, so submit goes to OrderActivity2 together with the
		// return-first toast.
		addClothes("4", "101", "113", "108");
		open("4");
		assertEquals(OrderActivity2.class.getName(), submit().getComponent().getClassName());
		assertEquals("您之前的订单先点击归还才可以下单哟", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedOrderRequestLetsTheMemberSubmitAgain() throws Exception {
		addClothes("2", "113");
		open("2");
		Shop.down();
		assertEquals(null, submit());
		assertEquals("服务异常,请稍后再试", ShadowToast.getTextOfLatestToast());
		// After a failed order request the submit button is still clickable, so the member can try
		// again.
		assertTrue(activity.findViewById(R.id.ward_tijiao).isClickable());
	}
}
