/*
 * Robolectric tests for DaiJinQuanActivity, which lists the logged-in user's vouchers and adds one
 * from a code typed into et_code. open logs in with rank 1, builds the screen and waits for the
 * list adapter. add clears earlier toasts, sends a code and returns the toast that answers it. The
 * tests cover adding a code once, unknown and used codes, a recycled row dropping the used
 * background, the empty view for a user with no vouchers, and the prompt shown when logged out.
 */
package com.evvario.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrovo.R;
import com.evvario.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaiJinQuanActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private DaiJinQuanActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
	}

	/**
	 * Stores the built activity in the field so add can reach its views, which means add must be
	 * called after open.
	 */
	private ListView open(String userId, String phone) throws Exception {
		Shop.login(context, userId, phone, "", "1");
		activity = Robolectric.buildActivity(DaiJinQuanActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.dajinquan_listview);
		Shop.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Enters a code, sends it and returns the server's message. */
	private String add(String code) throws Exception {
		// Clearing first lets the wait below see only this request's toast, not one left over from
		// the previous add.
		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.et_code)).setText(code);
		activity.findViewById(R.id.tv_sure).performClick();
		Shop.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void merchantsCodeIsAddedOnce() throws Exception {
		final ListView list = open("1", "13800000001");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("添加成功", add("M1001"));
		// After a successful add the count is awaited rather than read at once, and the code field
		// must come back empty.
		Shop.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("", ((EditText) activity.findViewById(R.id.et_code)).getText().toString());
		assertEquals("该代金券码已被使用", add("M1001"));
	}

	@Test
	public void wrongOrUsedCodeShowsTheServersMessage() throws Exception {
		open("1", "13800000001");
		assertEquals("代金券码不存在", add("X9999"));
		assertEquals("该代金券码已被使用", add("M1003"));
	}

	@Test
	public void reusedRowDropsTheUsedLook() throws Exception {
		ListView list = open("1", "13800000001");
		// the used voucher comes last
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(R.drawable.vouchers_used, shadowOf(row.getBackground()).getCreatedFromResId());
		// Passing the used row as convertView for position 0 checks that the adapter resets the
		// background instead of keeping the used drawable.
		row = list.getAdapter().getView(0, row, list);
		assertNotEquals(R.drawable.vouchers_used, shadowOf(row.getBackground()).getCreatedFromResId());
	}

	@Test
	public void emptyViewWithoutVouchersAndLoginFirstWhenLoggedOut() throws Exception {
		open("4", "13800000004");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.dajinquan_empty).getVisibility());
		// With empty login values, a newly started activity shows the login prompt toast.
		Shop.login(context, "", "", "", "");
		Robolectric.buildActivity(DaiJinQuanActivity.class).setup();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
