package com.talritix.car.exchange;

import static com.talritix.car.AppTestSupport.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talritix.car.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A user's gestures on the trade-in and evaluation screens that AppTestSupport has no helper for. */
final class Screens {

	private Screens() {
	}

	/** Taps the row of the list that shows the text (a header with a grid of its own is no row). */
	static void tapRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((ListAdapter) list.getAdapter()).isEnabled(i) && findShown(row, text) != null) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no row " + text);
	}

	static void tapRow(Activity screen, int listId, String text) {
		tapRow((AdapterView<?>) screen.findViewById(listId), text);
	}

	/** Chooses the rows in the picker popup on screen (a second one for a two-column picker) and confirms. */
	static void pick(String... rows) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no picker", popup);
		View picker = popup.getContentView();
		int[] columns = {R.id.pickerview_column1, R.id.pickerview_column2};
		for (int i = 0; i < rows.length; i++) {
			tapRow((ListView) picker.findViewById(columns[i]), rows[i]);
		}
		picker.findViewById(R.id.pickerview_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the finished screen's result to the screen that started it, as Android would. */
	static void returnTo(Activity finished, Activity caller) {
		if (!finished.isFinishing()) {
			fail(finished.getClass().getSimpleName() + " is still open");
		}
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Like AppTestSupport.follow, but keeps the screen's controller to pause and resume it. */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
