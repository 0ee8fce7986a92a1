/*
 * Tests the new-address form for user "1": region choice through CitiesActivity, the checks made
 * before saving, and the saved record on the server. pickCity opens CitiesActivity for a result,
 * taps province, city and district one level at a time, and hands its answer back. save resets the
 * toast log and clicks save, returning the toast the click raised at once, or null. The saved list
 * is fetched with Shop.post and searched for the fields.
 */
package com.evvario.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.city.CitiesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddAddressNextActivityTest {
	private AddAddressNextActivity activity;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		Shop.login(RuntimeEnvironment.getApplication(), "1", "13800000001", "小白", "1");
		activity = Robolectric.buildActivity(AddAddressNextActivity.class).setup().get();
	}

	private void fill(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private String save() {
		// Resetting first keeps an older toast from being read as this click's answer.
		ShadowToast.reset();
		activity.findViewById(R.id.newadd).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks the named province, city and district in CitiesActivity and hands its answer back. */
	private void pickCity(String... names) throws Exception {
		activity.findViewById(R.id.lin_city).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CitiesActivity.class.getName(), opened.getComponent().getClassName());
		CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class, opened).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.myinfo_listView);
		String[] titles = { "选择省份", "选择城市", "选择区县" };
		for (int level = 0; level < names.length; level++) {
			String title = titles[level], name = names[level];
			// Each level's title is awaited before tapping, because the next list loads only after
			// the previous pick.
			Shop.waitFor(() -> title.equals(((TextView) cities.findViewById(R.id.txt_gaibian)).getText().toString()));
			int i = indexOf(list, name);
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		}
		// Picking the last level closes CitiesActivity; its result is then passed back by hand to
		// the form.
		assertTrue(cities.isFinishing());
		shadowOf(activity).receiveResult(opened, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(list.getItemAtPosition(i))) {
				return i;
			}
		}
		// Returns -1 when no row has the name.
		return -1;
	}

	@Test
	public void picksProvinceCityDistrictAndAddsTheAddress() throws Exception {
		pickCity("浙江", "杭州", "西湖区");
		fill(R.id.et_address, "文三路90号");
		fill(R.id.et_linkman, "小白");
		fill(R.id.et_phone, "13800000001");
		activity.findViewById(R.id.newadd).performClick();
		Shop.waitFor(() -> activity.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		String list = Shop.post("http://www.shop.example/tp/User/getAddList", "user_id=1");
		assertTrue(list, list.contains("\"province\":\"浙江\"") && list.contains("\"city\":\"杭州\"")
				&& list.contains("\"district\":\"西湖区\"") && list.contains("文三路90号"));
	}

	@Test
	public void savesAMobileNumberWithANewerPrefix() throws Exception {
		pickCity("北京", "北京", "朝阳区");
		fill(R.id.et_address, "望京街10号");
		fill(R.id.et_linkman, "小白");
		fill(R.id.et_phone, "19912345678");
		// No check toast appears at once, so the 199 prefix passes the phone check and the save
		// goes ahead.
		assertEquals(null, save());
		Shop.waitFor(() -> activity.isFinishing());
		assertTrue(Shop.post("http://www.shop.example/tp/User/getAddList", "user_id=1").contains("19912345678"));
	}

	@Test
	public void checksCityAddressContactAndPhoneInOrder() throws Exception {
		// Checks run in order, city first, and each failing one stops the save with its own toast.
		assertEquals("请选择城市", save());
		pickCity("北京", "北京", "朝阳区");
		assertEquals("详细地址不能为空", save());
		fill(R.id.et_address, "望京街10号");
		assertEquals("联系人不能为空", save());
		fill(R.id.et_linkman, "小白");
		// A 10-digit number fails the phone format check.
		fill(R.id.et_phone, "1380000000");
		assertEquals("联系电话格式错误", save());
		// An empty data list shows none of the refused saves reached the server.
		assertTrue(Shop.post("http://www.shop.example/tp/User/getAddList", "user_id=1").contains("\"data\":[]"));
	}
}
