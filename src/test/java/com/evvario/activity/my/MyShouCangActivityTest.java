/*
 * Robolectric tests for MyShouCangActivity, showing the favourites list of user 2. The first test
 * checks the count line and the order, deletes the first row, and confirms through Shop.post on
 * the collected endpoint that goods 112 is gone while 104 remains. It then opens the remaining
 * row. The second test checks the current price's paint flags.
 */
package com.evvario.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.widget.ListView;
import android.widget.TextView;

import com.belrovo.R;
import com.evvario.Shop;
import com.evvario.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyShouCangActivityTest {

	@Test
	public void listsDeletesAndOpensFavourites() throws Exception {
		Shop.reset();
		Shop.login(RuntimeEnvironment.getApplication(), "2", "13800000002", "小美", "2");
		MyShouCangActivity activity = Robolectric.buildActivity(MyShouCangActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.myshoucang_listview);
		TextView count = (TextView) activity.findViewById(R.id.myshoucang_num);
		Ui.waitFor(() -> list.getChildCount() == 2);
		assertEquals("亲，您已经收藏了2件宝贝", count.getText().toString());
		// newest first
		assertEquals("雪纺印花上衣", ((TextView) list.getChildAt(0).findViewById(R.id.item_shoucang_name)).getText().toString());

		list.getChildAt(0).findViewById(R.id.item_shoucang_imgdelete2).performClick();
		// The count text changes as soon as the row is clicked, so it is asserted without waiting.
		assertEquals("亲，您已经收藏了1件宝贝", count.getText().toString());
		// The deletion reaches the server asynchronously, so the collected list is polled until id
		// 112 no longer appears.
		Ui.waitFor(() -> !Shop.post("http://www.shop.example/tp/front/collected", "uid=2").contains("\"112\""));
		assertTrue(Shop.post("http://www.shop.example/tp/front/collected", "uid=2").contains("\"104\""));

		Ui.waitFor(() -> list.getChildCount() == 1);
		// After the removal, position 0 is goods 104, and its id is passed in the goods_id extra.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("104", shadowOf(activity).getNextStartedActivity().getStringExtra("goods_id"));
	}

	@Test
	public void theCurrentPriceIsNotStruckThrough() throws Exception {
		Shop.reset();
		Shop.login(RuntimeEnvironment.getApplication(), "2", "13800000002", "小美", "2");
		MyShouCangActivity activity = Robolectric.buildActivity(MyShouCangActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.myshoucang_listview);
		Ui.waitFor(() -> list.getChildCount() == 2);
		TextView now = (TextView) list.getChildAt(0).findViewById(R.id.item_shoucang_pricenow);
		// Masking with STRIKE_THRU_TEXT_FLAG gives 0 only when that flag is unset.
		assertEquals(0, now.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
