/*
 * Robolectric tests for the merchant entry on MainActivity's mine tab and for MerhcantActivity's
 * code list. mineTab logs in with a given rank, opens the tab and waits for the rl_sjtj row to
 * exist; rank 3 shows the row and rank 1 hides it with GONE. Clicking the row starts
 * MerhcantActivity, which is built from that same intent. Its list items are maps holding bonus_sn
 * and an info line with the type, amount and used state.
 */
package com.evvario.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MerhcantActivityTest {

	@Before
	public void setUp() throws Exception {
		Shop.reset();
	}

	/** The mine tab of MainActivity for a logged-in user of the rank. */
	private MainActivity mineTab(String userId, String phone, String rank) throws Exception {
		Shop.login(RuntimeEnvironment.getApplication(), userId, phone, "", rank);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_btn_mine).performClick();
		// findViewById returns null until the tab's views exist, so the wait is on the row's
		// presence, not its visibility.
		Shop.waitFor(() -> main.findViewById(R.id.rl_sjtj) != null);
		return main;
	}

	@Test
	public void merchantSeesItsCodesAndWhetherEachIsUsed() throws Exception {
		MainActivity main = mineTab("3", "13800000003", "3");
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_sjtj).getVisibility());
		main.findViewById(R.id.rl_sjtj).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		MerhcantActivity activity = Robolectric.buildActivity(MerhcantActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.myinfo_listView);
		Shop.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Item 2 is the used code; items are maps, so values are read by key.
		Map<?, ?> used = (Map<?, ?>) list.getAdapter().getItem(2);
		assertEquals("M1003", used.get("bonus_sn"));
		assertEquals("商家代金券  ¥30.00  已使用", used.get("info"));
		assertEquals("商家代金券  ¥20.00  未使用", ((Map<?, ?>) list.getAdapter().getItem(0)).get("info"));
	}

	@Test
	public void customerHasNoMerchantEntry() throws Exception {
		assertEquals(View.GONE, mineTab("1", "13800000001", "1").findViewById(R.id.rl_sjtj).getVisibility());
	}
}
