/*
 * Tests both password paths: recovering a forgotten password with an SMS code in
 * ForgetPwdActivity, and changing a known one in UpdatePwdActivity. Local checks on length and
 * repeat are asserted right after the click. Backend answers are awaited with waitFor on the
 * toast. TruckServer.smsCode gives the code the backend issued for a phone, so the test can type
 * it, or a wrong code built from it. The store's user row is read before and after to prove
 * whether the stored password changed.
 */
package com.talritix.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.talritix.car.R;
import com.talritix.car.activity.ForgetPwdActivity;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.UpdatePwdActivity;
import com.talritix.car.mainmy.SettingActivity;
import com.talritix.car.utils.sharedUtils;

import org.junit.Test;

import truckserver.TruckServer;

public class PasswordTest extends AccountTestSupport {

	@Test
	public void recoverAForgottenPasswordWithACodeThenLogInWithIt() throws Exception {
		MainPageActivity main = openTab(R.id.radio_four);
		click(main, R.id.logo);
		LoginActivity login = follow(main, LoginActivity.class);
		click(login, R.id.forgetPassword);
		ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);

		type(forget, R.id.et_phone_number_forget_pwd, "13800000003");
		click(forget, R.id.tv_getcode_forget_pwd);
		waitFor(() -> "验证码已发送".equals(toast()));
		// While a code is pending, the get-code button stays disabled.
		assertFalse(forget.findViewById(R.id.tv_getcode_forget_pwd).isEnabled());
		// Appending a digit makes the issued code wrong, so the later submit with a valid password
		// must be refused by the backend.
		type(forget, R.id.et_code_forget_pwd, TruckServer.smsCode("13800000003") + "0");
		type(forget, R.id.et_phone_number_new_pwd, "12345");
		click(forget, R.id.btn_submit_forget_pwd);
		// Five characters fail the local 6-15 length check, so the toast is there at once and no
		// wait is needed.
		assertEquals("密码长度需为6-15位", toast());
		type(forget, R.id.et_phone_number_new_pwd, "newpass1");
		click(forget, R.id.btn_submit_forget_pwd);
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(forget.isFinishing());

		// The issued code, with the same new password still typed, now resets the password and
		// closes the screen.
		type(forget, R.id.et_code_forget_pwd, TruckServer.smsCode("13800000003"));
		click(forget, R.id.btn_submit_forget_pwd);
		waitFor(forget::isFinishing);
		assertEquals("密码已重置，请用新密码登录", toast());

		// The login screen stayed open under the recovery screen and is reused here: the old
		// password now fails and the new one logs in user 3.
		logInWith(login, "13800000003", "123456");
		waitFor(() -> "密码错误".equals(toast()));
		logInWith(login, "13800000003", "newpass1");
		waitFor(login::isFinishing);
		assertEquals("3", sharedUtils.getUserId());
	}

	@Test
	public void changeThePasswordFromSettings() throws Exception {
		logIn("13800000001", "1");
		// The stored password is captured before the change, so the test can prove it changed
		// without knowing how it is stored.
		String before = store().find("users", 1).optString("password");
		MainPageActivity main = openTab(R.id.radio_four);
		click(main, R.id.rl_mycenter_setting);
		SettingActivity setting = follow(main, SettingActivity.class);
		click(setting, R.id.rl_setting_updatePwd);
		UpdatePwdActivity update = follow(setting, UpdatePwdActivity.class);

		type(update, R.id.et_old_pwd, "123456");
		type(update, R.id.et_new_pwd, "abcdef");
		type(update, R.id.et_again_new_pwd, "abcdef");
		click(update, R.id.btn_affirm_update);
		waitFor(update::isFinishing);
		assertEquals("密码修改成功", toast());
		// After a successful change, the update screen starts the main page.
		follow(update, MainPageActivity.class);
		assertNotEquals(before, store().find("users", 1).optString("password"));
	}

	@Test
	public void changePasswordChecksLengthsRepeatAndTheOldPassword() throws Exception {
		logIn("13800000001", "1");
		String before = store().find("users", 1).optString("password");
		// Started directly, without the main page, since only this screen's checks matter here.
		UpdatePwdActivity update = start(UpdatePwdActivity.class);

		// The local checks fire in order: the old password's length, then the new one's length (16
		// is one too many), then the repeat.
		type(update, R.id.et_old_pwd, "12345");
		click(update, R.id.btn_affirm_update);
		assertEquals("原密码长度为6-15位", toast());
		type(update, R.id.et_old_pwd, "654321");
		type(update, R.id.et_new_pwd, "1234567890123456");
		click(update, R.id.btn_affirm_update);
		assertEquals("新密码长度需为6-15位", toast());
		type(update, R.id.et_new_pwd, "abcdef");
		type(update, R.id.et_again_new_pwd, "abcdeg");
		click(update, R.id.btn_affirm_update);
		assertEquals("两次密码不一致", toast());

		type(update, R.id.et_again_new_pwd, "abcdef");
		click(update, R.id.btn_affirm_update);
		// 654321 passes every local check but is not user 1's password, so only the backend
		// refuses it. The stored password is unchanged and the user stays logged in.
		waitFor(() -> "原密码错误".equals(toast()));
		assertFalse(update.isFinishing());
		assertEquals(before, store().find("users", 1).optString("password"));
		assertTrue(sharedUtils.getIsLogin());
	}
}
