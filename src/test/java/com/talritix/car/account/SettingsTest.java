/*
 * Tests the settings screen reached from the My Centre tab: logging out and back in, clearing the
 * cache, checking for an update against the store's version object, and the about page. Dialog
 * buttons are tapped by their shown text with tapText, and the login state is read back through
 * sharedUtils. Logging out resets the user id to "0". The screen's bottom button reads 退出登录 or 登录
 * to match the state.
 */
package com.talritix.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;

import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainbuycars.BrandCarActivity;
import com.talritix.car.mainbuycars.InventoryCarActivity;
import com.talritix.car.mainmy.AboutUsActivity;
import com.talritix.car.mainmy.SettingActivity;
import com.talritix.car.utils.sharedUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsTest extends AccountTestSupport {

	@Test
	public void logOutFromSettingsThenLogInAgainFromThere() throws Exception {
		logIn("13800000001", "1");
		MainPageActivity main = openTab(R.id.radio_four);
		click(main, R.id.rl_mycenter_setting);
		SettingActivity setting = follow(main, SettingActivity.class);
		assertEquals("退出登录", text(setting, R.id.btn_quit_login));

		click(setting, R.id.btn_quit_login);
		// Tapping the dialog's message asserts that the confirmation is shown before 确定 is tapped.
		tapText(setting, "确定退出当前账号？");
		tapText(setting, "确定");
		assertTrue(setting.isFinishing());
		assertFalse(sharedUtils.getIsLogin());
		assertEquals("0", sharedUtils.getUserId());
		// The main page shows the logged-out text again after a resume.
		mainPage.pause().resume();
		assertEquals("点击头像登录", text(main, R.id.tv_mycenter_login_regisiter_warn));

		click(main, R.id.rl_mycenter_setting);
		setting = follow(main, SettingActivity.class);
		assertEquals("登录", text(setting, R.id.btn_quit_login));
		// While logged out, the change-password row is hidden.
		assertEquals(View.GONE, setting.findViewById(R.id.rl_setting_updatePwd).getVisibility());
		click(setting, R.id.btn_quit_login);
		LoginActivity login = follow(setting, LoginActivity.class);
		logInWith(login, "13800000001", "123456");
		waitFor(login::isFinishing);
		// The still-open settings screen shows the new login state after the login closes.
		assertEquals("退出登录", text(setting, R.id.btn_quit_login));
		assertEquals("1", sharedUtils.getUserId());
	}

	@Test
	public void clearTheCacheCheckForAnUpdateAndOpenAbout() throws Exception {
		// A 3072-byte file in the cache dir gives a nonzero cache size shown in KB.
		File cached = new File(app().getCacheDir(), "img.tmp");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[3072]);
		}
		MainPageActivity main = openTab(R.id.radio_four);
		click(main, R.id.rl_mycenter_setting);
		SettingActivity setting = follow(main, SettingActivity.class);
		assertTrue(text(setting, R.id.tv_setting_cache).endsWith("KB"));
		assertEquals("V1.0", text(setting, R.id.tv_setting_currVersion));

		click(setting, R.id.rl_setting_clear_cache);
		tapText(setting, "确定");
		// Clearing deletes the file and shows 0K.
		assertEquals("0K", text(setting, R.id.tv_setting_cache));
		assertFalse(cached.exists());
		((RadioButton) main.findViewById(R.id.radio_one)).performClick();
		// The main page is still alive under settings, so its first tab's shortcuts can be clicked
		// and followed.
		click(main, R.id.brand_used_car);
		follow(main, BrandCarActivity.class);
		click(main, R.id.inventory_car);
		follow(main, InventoryCarActivity.class);

		click(setting, R.id.rl_setting_check_update);
		waitFor(() -> "已是最新版本".equals(toast()));
		// Raising the store's versioncode to 2 makes the next check offer an update with release
		// notes.
		store().object("version").put("versioncode", 2);
		click(setting, R.id.rl_setting_check_update);
		settle();
		tapText(setting, "1.修复已知问题\n2.优化使用体验");
		tapText(setting, "稍后更新");
		// Choosing to update later leaves the update flag false.
		assertFalse(sharedUtils.getIsUpdata());
		click(setting, R.id.rl_setting_check_update);
		settle();
		tapText(setting, "马上更新");
		waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
		// The activity started after 马上更新 carries a file path in its data, and that file must sit
		// in the app's files dir.
		File apk = new File(shadowOf(setting).getNextStartedActivity().getData().getPath());
		assertEquals(app().getFilesDir().getPath(), apk.getParent());

		click(setting, R.id.rl_setting_about_us);
		AboutUsActivity about = follow(setting, AboutUsActivity.class);
		assertEquals("V1.0", text(about, R.id.tv_aboutus_versioncode));
	}
}
