/*
 * Tests registration opened from the login screen that the sell button leads to. It covers the
 * agreement page, the SMS code with its countdown, the invite code, and the return to login with a
 * result. The successful test finds the new user in the store by mobile and compares it with what
 * was saved locally. The second test walks through the form's local checks in the order the screen
 * makes them. It ends on a code the backend refuses, so no user is added.
 */
package com.talritix.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.RegisterUserActivity;
import com.talritix.car.activity.UserTreatyActivity;
import com.talritix.car.mainsellingcars.OwnSellCarActivity;
import com.talritix.car.utils.sharedUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

import truckserver.TruckServer;

public class RegisterTest extends AccountTestSupport {

	/**
	 * The phone the first test registers as a new user.
	 */
	private static final String PHONE = "13900001111";

	@Test
	public void registerWithTheSmsCodeAndAnInviteCodeThenGoOnToSell() throws Exception {
		MainPageActivity main = openTab(R.id.radio_one);
		click(main, R.id.radio_five);
		LoginActivity login = follow(main, LoginActivity.class);
		click(login, R.id.title_right2);
		// The register screen is started for a result; its intent is kept so that result can be
		// handed back to login later.
		Intent toRegister = shadowOf(login).peekNextStartedActivityForResult().intent;
		RegisterUserActivity register = follow(login, RegisterUserActivity.class);

		click(register, R.id.tv_agreement);
		UserTreatyActivity treaty = follow(register, UserTreatyActivity.class);
		assertEquals("用户协议", text(treaty, R.id.title_lable));
		// The agreement is a bundled asset page shown in a WebView.
		assertEquals("file:///android_asset/usertreaty.html",
				shadowOf((WebView) treaty.findViewById(R.id.webview)).getLastLoadedUrl());

		type(register, R.id.et_phone_number, PHONE);
		click(register, R.id.time);
		waitFor(() -> "验证码已发送".equals(toast()));
		// A second and a half after the code is sent, the button shows a count in the fifties and
		// is disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(text(register, R.id.time).matches("重新获取\\(5\\ds\\)"));
		assertFalse(register.findViewById(R.id.time).isEnabled());
		// Sixty more seconds end the countdown and restore the plain label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取", text(register, R.id.time));

		type(register, R.id.et_pass_code, TruckServer.smsCode(PHONE));
		type(register, R.id.et_password, "abc123");
		type(register, R.id.et_again_password, "abc123");
		// The invitedBy check below requires this to be the invite code of the store's user 1.
		type(register, R.id.et_invitecode, "ZHANG1");
		click(register, R.id.affirm);
		waitFor(register::isFinishing);
		assertEquals("注册成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

		JSONObject user = null;
		// Keeps the last user row whose mobile is PHONE, or null if none matches.
		for (JSONObject u : store().table("users")) {
			user = PHONE.equals(u.optString("mobile")) ? u : user;
		}
		assertNotNull(user);
		assertEquals("1", user.optString("invitedBy"));
		assertEquals(user.optString("id"), sharedUtils.getUserId());
		assertEquals(user.optString("invitecode"), sharedUtils.getUserInvitecode());
		assertTrue(sharedUtils.getIsLogin());

		// The test itself hands RESULT_OK back to login, which must then open the sell form and
		// finish.
		shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
		follow(login, OwnSellCarActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerChecksPhonePasswordsAndTheSmsCode() throws Exception {
		RegisterUserActivity register = start(RegisterUserActivity.class);
		// A number starting with 2 is refused locally, and no code is issued for it.
		type(register, R.id.et_phone_number, "23900001111");
		click(register, R.id.time);
		assertEquals("请输入正确的手机号", toast());
		assertNull(TruckServer.smsCode("23900001111"));

		type(register, R.id.et_phone_number, PHONE);
		type(register, R.id.et_pass_code, "000000");
		type(register, R.id.et_password, "12345");
		type(register, R.id.et_again_password, "12345");
		click(register, R.id.affirm);
		assertEquals("密码长度需为6-15位", toast());
		// Sixteen characters fail as well: the allowed range is 6 to 15.
		type(register, R.id.et_password, "1234567890123456");
		click(register, R.id.affirm);
		assertEquals("密码长度需为6-15位", toast());
		type(register, R.id.et_password, "123456");
		click(register, R.id.affirm);
		assertEquals("两次密码不一致", toast());

		type(register, R.id.et_again_password, "123456");
		click(register, R.id.affirm);
		// With every local check passed, only the backend can refuse the made-up code.
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(register.isFinishing());
		// The failed registration adds no row: the store still holds 3 users.
		assertEquals(3, store().table("users").size());
	}
}
