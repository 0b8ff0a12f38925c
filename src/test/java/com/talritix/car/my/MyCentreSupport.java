package com.talritix.car.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Helpers for the my-centre jobs: the tab, logging in through the login screen, texts on screen. */
abstract class MyCentreSupport extends AppTestSupport {

	private static ActivityController<MainPageActivity> mainPage;

	/** The main page on its my-centre tab. */
	protected static MainPageActivity myTab() throws Exception {
		mainPage = Robolectric.buildActivity(MainPageActivity.class).setup();
		MainPageActivity main = mainPage.get();
		settle();
		((RadioButton) main.findViewById(R.id.radio_four)).performClick();
		settle();
		return main;
	}

	/** Opens the screen from its entry on the my-centre tab and lets it load. */
	protected static <T extends Activity> T openFromTab(int entry, Class<T> screen) throws Exception {
		MainPageActivity main = myTab();
		click(main, entry);
		T opened = follow(main, screen);
		settle();
		return opened;
	}

	/** Comes back to the main page from a screen opened over it. */
	protected static void backToMain() throws Exception {
		mainPage.pause().resume();
		settle();
	}

	/** Types the seed account into the login screen and logs in. */
	protected static void logInOn(LoginActivity login, String phone) throws Exception {
		logInWith(login, phone, "123456");
		waitFor(() -> login.isFinishing());
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Lays the list out and taps its row (header rows included in position). */
	protected static void tapRow(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of the list, header and footer rows left out. */
	protected static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text of a view in the list's row at the position (header rows included). */
	protected static String rowText(ListView list, int position, int id) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
	}

	/** Scrolls a pull-to-refresh list to its end, drags it a long way up (load more) and lets go. */
	protected static void pullUp(PullToRefreshBase<? extends ListView> view) {
		ListView list = view.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, view.getWidth() / 2f, view.getHeight() / 2f, 0, -800);
	}

	/** Swipes the list's row at the position (header rows included) to the left. */
	protected static ViewGroup swipeLeft(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		drag(list, list.getWidth() - 20f, row.getTop() + row.getHeight() / 2f, -400, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return (ViewGroup) row;
	}

	private static void drag(View view, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float[] steps = {0, 0.02f, 0.04f, 0.06f, 0.1f, 0.2f, 0.4f, 0.7f, 1, 1};
		for (int i = 0; i < steps.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, x + dx * steps[i], y + dy * steps[i], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
