/*
 * Tests how PayActivity handles the payment answer queued on PayTask. A paid answer renews
 * membership and shows the term. No answer, or a failing one, leaves both the saved rank and the
 * server's membership unchanged. setUp logs in user 1 before each test.
 */
package com.evvario.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.evvario.Shop;
import com.evvario.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Shop.reset();
		Shop.login(context, "1", "13800000001", "小白", "1");
	}

	/** Starts PayActivity as MyVipActivity does and waits for its toast. */
	private String pay() throws Exception {
		// Reset first so the wait sees only the toast from this start.
		ShadowToast.reset();
		Intent intent = new Intent(context, PayActivity.class).putExtra("payType", "支付宝支付").putExtra("money", 99800)
				.putExtra("type_id", "2").putExtra("goods_name", "美衣会员90天");
		Robolectric.buildActivity(PayActivity.class, intent).setup();
		Shop.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private String magicBag(String userId) throws Exception {
		return Shop.post("http://www.shop.example/tp/user/magicBag", "user_id=" + userId);
	}

	@Test
	public void paidAnswerRenewsAnExpiredMembershipFromToday() throws Exception {
		// Overrides the setUp login with user 6, whose membership has expired.
		Shop.login(context, "6", "13800000006", "老会员", "2");
		PayTask.answerNext("9000");
		assertEquals("90天", pay());
		assertTrue(magicBag("6").contains("\"use\":\"90\""));
	}

	@Test
	public void unpaidOrFailedAnswersChangeNothing() throws Exception {
		// No answer is queued for this first payment, so the cancelled toast is expected.
		assertEquals("您取消了支付", pay());
		PayTask.answerNext("4000");
		assertEquals("支付失败。。。", pay());
		// The saved rank is still "1" from setUp, and the server still reports no membership.
		assertEquals("1", ShareUtils.getSharePreStr(context, "user_rank"));
		assertTrue(magicBag("1").contains("您还没有充值会员服务"));
	}
}
