/*
 * Drives the address list screen for user "2": choosing a default address, editing, deleting,
 * masking phone numbers and a failed load. start builds the activity with a given Intent and waits
 * until the list and its header are filled and the waiting box is gone. Edits and picks from the
 * wardrobe screen pass through startActivityForResult, so tests hand results back by hand with
 * receiveResult. Shop.post reads the server's address list to confirm what was stored.
 */
package com.evvario.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.activity.MainActivity;
import com.evvario.activity.PersonalActivity;
import com.evvario.model.AddDresBean;
import com.evvario.utils.DialogUtil;
import com.evvario.utils.utils_modify.AlertDialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {
	private AddAddressActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		Shop.login(RuntimeEnvironment.getApplication(), "2", "13800000002", "小美", "2");
	}

	private void start(Intent intent) throws Exception {
		activity = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.listView_address);
		// A count of 3 is the header plus two addresses; row and first skip position 0 for that
		// header.
		Shop.waitFor(() -> list.getCount() == 3 && !DialogUtil.isWaittingShowed());
	}

	/** The address row at position (after the header), as the list shows it. */
	private View row(int position) {
		// Builds a fresh row view from the adapter, so it reflects the adapter's current data even
		// when the list has not laid it out again.
		return list.getAdapter().getView(position + 1, null, list);
	}

	private String first() {
		return ((AddDresBean) list.getAdapter().getItem(1)).getAddress_id();
	}

	@Test
	public void tappedAddressBecomesDefaultAndGoesBackToTheWardrobe() throws Exception {
		// The wardrobe tab is opened through MainActivity's "index" extra so the address screen is
		// started for a result and the reply can be checked there.
		Intent index = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("index", AlertDialogUtils.YICHUINDEX);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, index).setup().get();
		Shop.waitFor(() -> main.findViewById(R.id.ward_dizhi).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.ward_dizhi).performClick();
		Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
		start(opened);
		// Mobile numbers are masked in the middle: "13800000002" shows as "138****0002".
		assertEquals("138****0002", ((TextView) row(0).findViewById(R.id.dizhiphone)).getText().toString());
		assertEquals("139****0002", ((TextView) row(1).findViewById(R.id.dizhiphone)).getText().toString());

		// Position 2 is the second address (header at 0); choosing it makes it the default, which
		// moves it to the top, so first() becomes "2".
		list.performItemClick(row(1), 2, 2);
		Shop.waitFor(() -> "2".equals(first()));
		activity.findViewById(R.id.img_back).performClick();
		assertEquals(AddAddressActivity.NEWADDRESS, shadowOf(activity).getResultCode());
		// The activity's result is fed back to MainActivity by hand, as Robolectric does not
		// deliver it on its own.
		shadowOf(main).receiveResult(opened, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		assertEquals("北京 北京 海淀区 中关村大街27号",
				((TextView) main.findViewById(R.id.ward_dizhixiangxi)).getText().toString());
	}

	@Test
	public void editUpdatesAnAddressAndAfterDeletingTheDefaultTheRestIsChosen() throws Exception {
		start(new Intent());
		row(0).findViewById(R.id.bian).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The edit Intent carries the chosen address, so the next screen opens titled for editing
		// with its fields filled in.
		AddAddressNextActivity next = Robolectric.buildActivity(AddAddressNextActivity.class, edit).setup().get();
		assertEquals("编辑地址", ((TextView) next.findViewById(R.id.txt_gaibian)).getText().toString());
		assertEquals("建国路88号2单元301", ((TextView) next.findViewById(R.id.et_address)).getText().toString());
		assertEquals("小美", ((TextView) next.findViewById(R.id.et_linkman)).getText().toString());
		assertEquals("13800000002", ((TextView) next.findViewById(R.id.et_phone)).getText().toString());

		((TextView) next.findViewById(R.id.et_address)).setText("建国路99号");
		next.findViewById(R.id.newadd).performClick();
		Shop.waitFor(() -> next.isFinishing());
		shadowOf(activity).receiveResult(edit, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
		Shop.waitFor(() -> "北京市朝阳区建国路99号".equals(((TextView) row(0).findViewById(R.id.dizhixiangxi)).getText().toString()));
		// The edited address is read back from the server to check the city was kept alongside the
		// new street.
		assertTrue(Shop.post("http://www.shop.example/tp/User/getAddList", "user_id=2").contains("\"city\":\"北京\""));

		row(0).findViewById(R.id.shanchu).performClick();
		// After deleting the default the list holds the header and one address.
		Shop.waitFor(() -> list.getCount() == 2);
		assertFalse(Shop.post("http://www.shop.example/tp/User/getAddList", "user_id=2").contains("建国路"));
		// the remaining row is chosen: the profile shows it and back hands it on
		list.performItemClick(row(0), 1, 1);
		Shop.waitFor(() -> true);
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		assertEquals("中关村大街27号", ((TextView) personal.findViewById(R.id.txt_address)).getText().toString());
		activity.findViewById(R.id.img_back).performClick();
		// The remaining address is now the one the profile shows and the one handed back under
		// "allAddress".
		assertEquals("中关村大街27号", shadowOf(activity).getResultIntent().getStringExtra("allAddress"));
	}

	@Test
	public void aShortTelephoneIsShownWhole() throws Exception {
		start(new Intent());
		AddDresBean landline = new AddDresBean();
		landline.setTel("88886666");
		List<AddDresBean> one = new ArrayList<AddDresBean>();
		one.add(landline);
		// The adapter is built directly with one bean to check the masking rule; the 8-digit
		// number is shown whole.
		View row = new AddAdapter(activity, one, null).getView(0, null, list);
		assertEquals("88886666", ((TextView) row.findViewById(R.id.dizhiphone)).getText().toString());
	}

	@Test
	public void aFailedListRequestHidesTheWaitingBoxAndSaysSo() throws Exception {
		Shop.down();
		activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		// The list never fills when the request fails, so only the waiting box is awaited, not the
		// count.
		Shop.waitFor(() -> !DialogUtil.isWaittingShowed());
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
	}
}
