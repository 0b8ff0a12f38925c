/*
 * Tests logging in through LoginActivity from the places that open it: the My Centre avatar, the
 * sell button and the ask-buy release button. Each test reaches the main page through openTab,
 * follows the login screen that its tap started, and fills the form with logInWith. It then waits
 * for the screen to finish, because the backend's answer comes back asynchronously on the main
 * looper. The last test covers the form's local checks and a wrong password refused by the
 * backend.
 */
package com.talritix.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainaskbuycar.ReleaseAskBuyActivity;
import com.talritix.car.mainsellingcars.OwnSellCarActivity;
import com.talritix.car.utils.sharedUtils;

import org.junit.Test;

public class LoginTest extends AccountTestSupport {

	@Test
	public void logInFromMyCentreAvatarClosesAndShowsTheUser() throws Exception {
		MainPageActivity main = openTab(R.id.radio_four);
		assertEquals("点击头像登录", text(main, R.id.tv_mycenter_login_regisiter_warn));
		click(main, R.id.logo);
		LoginActivity login = follow(main, LoginActivity.class);

		logInWith(login, "13800000002", "123456");
		waitFor(login::isFinishing);
		// A login opened from the avatar only closes; it starts no further screen.
		assertNull(shadowOf(login).getNextStartedActivity());
		// The locally saved user id must be the id of the store's users row 2.
		assertEquals(store().find("users", 2).optString("id"), sharedUtils.getUserId());
		assertEquals("13800000002", sharedUtils.getUserTell());

		// Pausing and resuming the main page makes it show the new login state; settle() lets any
		// request the resume sends be answered before the texts are read.
		mainPage.pause().resume();
		settle();
		assertEquals("宏达车行", text(main, R.id.tv_mycenter_login_regisiter_warn));
		assertEquals("我的邀请码：HONGDA", text(main, R.id.tv_mycenter_invitecode));
		assertEquals("济宁宏达二手车行", text(main, R.id.tv_jxs_name));
	}

	@Test
	public void sellButtonLogsInThenOpensTheSellForm() throws Exception {
		MainPageActivity main = openTab(R.id.radio_one);
		// radio_five leads to the sell form, but a logged-out user is first sent to login.
		click(main, R.id.radio_five);
		LoginActivity login = follow(main, LoginActivity.class);

		logInWith(login, "13800000001", "123456");
		waitFor(login::isFinishing);
		// After logging in, the login screen itself starts the sell form it was opened for.
		follow(login, OwnSellCarActivity.class);
		assertTrue(sharedUtils.getIsLogin());
	}

	/** Leaving the avatar's login (mark 1) must not stop a later gated action's login from going on. */
	@Test
	public void gatedActionAfterAnAbandonedAvatarLoginStillGoesOn() throws Exception {
		MainPageActivity main = openTab(R.id.radio_four);
		click(main, R.id.logo);
		LoginActivity first = follow(main, LoginActivity.class);
		// Backing out of the first login finishes it without logging in.
		click(first, R.id.title_back);
		assertTrue(first.isFinishing());

		click(main, R.id.radio_three);
		settle();
		// Releasing an ask-buy request needs a login, so it opens a fresh login screen.
		click(main, R.id.tv_release_askbuy);
		LoginActivity login = follow(main, LoginActivity.class);
		logInWith(login, "13800000003", "123456");
		waitFor(login::isFinishing);
		// The second login must still go on to the release form despite the abandoned first one.
		follow(login, ReleaseAskBuyActivity.class);
	}

	@Test
	public void loginChecksPhonePasswordAndTheBackendsAnswer() throws Exception {
		MainPageActivity main = openTab(R.id.radio_four);
		click(main, R.id.logo);
		LoginActivity login = follow(main, LoginActivity.class);

		// A ten-digit phone is refused locally: the toast is already shown without waiting.
		logInWith(login, "1380000000", "123456");
		assertEquals("请输入正确的手机号", toast());
		logInWith(login, "13800000001", "");
		assertEquals("密码不能为空", toast());
		logInWith(login, "13800000001", "654321");
		// Only the backend can refuse a wrong password, so the test waits for its toast. The
		// screen then stays open and the user stays logged out.
		waitFor(() -> "密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertFalse(sharedUtils.getIsLogin());
	}
}
