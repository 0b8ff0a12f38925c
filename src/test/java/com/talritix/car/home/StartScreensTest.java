/*
 * Checks the splash and main-page start. On a first start the splash downloads the welcome banner
 * and its picture, caches both and shows the picture. Tapping it opens the main page, which then
 * opens the banner's page. A later start shows the saved picture. The main page offers a newer
 * version, and its install intent points at an apk saved under the app's files. A splash left
 * early must not open the main page once its delay runs out.
 */
package com.talritix.car.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.WebViewActivity;
import com.talritix.car.activity.WelcomeActivity;
import com.talritix.car.entity.MainBannerEntity;
import com.talritix.car.utils.ACache;
import com.talritix.car.utils.sharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class StartScreensTest extends AppTestSupport {

	@Test
	public void splashShowsWelcomeImageAndItsTapOpensTheBannerPageThroughTheMainPage() throws Exception {
		// Marks the start as a first run in the isfrist preferences.
		app().getSharedPreferences("isfrist", 0).edit().putBoolean("is_first", true).commit();
		WelcomeActivity welcome = start(WelcomeActivity.class);
		// The splash records bitmap id 1 once the welcome picture has been downloaded.
		waitFor(() -> sharedUtils.getBitmapId() == 1);
		MainBannerEntity cached = (MainBannerEntity) ACache.get(app()).getAsObject("welcomeentity");
		assertEquals("新车钜惠", cached.title);
		// The welcome picture itself is saved in the cache directory.
		assertTrue(new File(app().getFilesDir(), "ACache/bitmap").length() > 0);
		assertNotNull(((ImageView) welcome.findViewById(R.id.welcome_image)).getDrawable());

		click(welcome, R.id.welcome_image);
		MainPageActivity main = follow(welcome, MainPageActivity.class);
		// The main page opened from a picture tap goes straight on to the welcome banner's
		// jumpUrl.
		WebViewActivity web = follow(main, WebViewActivity.class);
		WebView page = web.findViewById(R.id.setting_webview);
		assertEquals(store().object("welcome").getString("jumpUrl"), shadowOf(page).getLastLoadedUrl());
		// After the splash delay has passed, nothing else is started, so the tap was the only
		// route out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(welcome).getNextStartedActivity());

		// a later start shows the picture the first one saved
		WelcomeActivity again = start(WelcomeActivity.class);
		settle();
		assertNotNull(((ImageView) again.findViewById(R.id.welcome_image)).getDrawable());
	}

	@Test
	public void mainPageOffersTheNewerVersionAndStaysWhenTheUserComesBack() throws Exception {
		// The server reports version code 2, so the main page shows the update dialog.
		store().object("version").put("versioncode", 2);
		app().getSharedPreferences("isfrist", 0).edit().putBoolean("is_first", true).commit();
		WelcomeActivity welcome = start(WelcomeActivity.class);
		// Waits out the splash delay so it starts the main page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ActivityController<MainPageActivity> controller = Robolectric.buildActivity(MainPageActivity.class,
				shadowOf(welcome).getNextStartedActivity()).setup();
		MainPageActivity main = controller.get();
		View decor = main.getWindow().getDecorView();
		// The dialog comes after the start data loads, by which time the brand dictionary is
		// cached.
		waitFor(() -> findShown(decor, "稍后更新") != null);
		assertTrue(sharedUtils.getCache().contains("brandkey"));
		assertTrue(findShown(decor, "1.修复已知问题\n2.优化使用体验") != null);

		findShown(decor, "马上更新").performClick();
		// The apk is downloaded before the install intent is started, so the test waits for it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(store().file("apk/truckmarket.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// kept in the app's own files, where no other app can swap it
		assertEquals(app().getFilesDir().getPath(), new File(install.getData().getPath()).getParent());
		// The update dialog closes once the install starts.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		click(main, R.id.radio_five);
		follow(main, LoginActivity.class);
		// The fifth tab needs a login and records 卖二手车 as where to go afterwards.
		assertEquals("卖二手车", LoginActivity.jumpName);
		// Coming back from the login screen keeps the main page open with the first tab checked.
		controller.pause().stop().restart().start().resume();
		assertFalse(main.isFinishing());
		assertTrue(MainPageActivity.mRadio_0ne.isChecked());
	}

	@Test
	public void leavingTheSplashBeforeItsDelayOpensNothingLater() throws Exception {
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		controller.get().onBackPressed();
		// The splash is destroyed before its delay, and the idle then runs past that delay.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
