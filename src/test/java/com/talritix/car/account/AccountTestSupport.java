package com.talritix.car.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talritix.car.AppTestSupport;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Helpers shared by the account tests: the main page, texts on screen. */
abstract class AccountTestSupport extends AppTestSupport {

	protected ActivityController<MainPageActivity> mainPage;

	/** From the app's start (a returning user: no guide), the main page with the given bottom tab chosen. */
	protected MainPageActivity openTab(int radio) throws Exception {
		app().getSharedPreferences("isfrist", 0).edit().putBoolean("is_first", true).commit();
		WelcomeActivity welcome = start(WelcomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
		mainPage = Robolectric.buildActivity(MainPageActivity.class, next).setup();
		settle();
		((RadioButton) mainPage.get().findViewById(radio)).performClick();
		settle();
		return mainPage.get();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

}
