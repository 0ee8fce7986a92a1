/*
 * Robolectric test for MyInfoActivity. After logging in user 2, it waits for the list adapter and
 * checks two messages, item 0 by title and item 1 by content. Checking both positions fixes the
 * newest-first order the test name states.
 */
package com.evvario.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.belrovo.R;
import com.evvario.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {
	@Test
	public void listsTheUsersMessagesNewestFirst() throws Exception {
		Shop.reset();
		Shop.login(RuntimeEnvironment.getApplication(), "2", "13800000002", "小美", "2");
		ListView list = (ListView) Robolectric.buildActivity(MyInfoActivity.class).setup().get()
				.findViewById(R.id.myinfo_listView);
		Shop.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("会员到期提醒", ((Bean) list.getAdapter().getItem(0)).getMsg_title());
		assertEquals("您的衣服已寄回，我们收到后会通知您。", ((Bean) list.getAdapter().getItem(1)).getMsg_content());
	}
}
