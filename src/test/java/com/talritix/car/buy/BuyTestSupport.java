package com.talritix.car.buy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainbuycars.MainBuyCarsFragment;
import com.talritix.car.utils.sharedUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The buy-side tests' starting state (a fresh process: no location fix, login routing unset) and
 * what they read off the screens and how they tap them.
 */
public abstract class BuyTestSupport extends AppTestSupport {

    @Before
    public void freshProcess() {
        LoginActivity.mark = 0;
        LoginActivity.jumpName = null;
    }

    @After
    public void forgetLocation() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
        System.clearProperty("location.city");
    }

    /** Puts the device in the given city (the location stand-in's settings). */
    static void locate(String city) {
        System.setProperty("location.latitude", "35.41");
        System.setProperty("location.longitude", "116.59");
        System.setProperty("location.city", city);
    }

    /** The main page, once it has shown what it loads at the start (home page, buy list, search conditions). */
    static MainPageActivity launch() throws Exception {
        return loaded(Robolectric.buildActivity(MainPageActivity.class).setup()).get();
    }

    /**
     * The main page of an app that has run before: the buy tab builds its filter lists from the
     * search conditions the last run kept.
     */
    static MainPageActivity launchAgain() throws Exception {
        loaded(Robolectric.buildActivity(MainPageActivity.class).setup()).pause().stop().destroy();
        return launch();
    }

    private static ActivityController<MainPageActivity> loaded(ActivityController<MainPageActivity> page) throws Exception {
        ListView home = (ListView) page.get().findViewById(R.id.list_head_main), buy = list(page.get());
        waitFor(() -> !TextUtils.isEmpty(sharedUtils.getCache()) && home.getCount() > 0
                && buy.getCount() > buy.getHeaderViewsCount() + buy.getFooterViewsCount());
        settle();
        return page;
    }

    /** Opens the buy tab of the main page. */
    static View buyTab(MainPageActivity main) throws Exception {
        click(main, R.id.radio_two);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainBuyCarsFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no buy tab");
    }

    /** The car list of the buy tab or of a screen. */
    static ListView list(View screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.ptr_base_list)).getRefreshableView();
    }

    static ListView list(Activity screen) {
        return list(screen.getWindow().getDecorView());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs in on the login screen the given one opened. */
    static LoginActivity logInThere(Activity from, String phone) throws Exception {
        LoginActivity login = follow(from, LoginActivity.class);
        logInWith(login, phone, "123456");
        settle();
        return login;
    }

    /** The titles of the truck rows a car list shows (rows the adapter hides are left out). */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row.findViewById(R.id.item_rela).getVisibility() == View.VISIBLE) {
                titles.add(((TextView) row.findViewById(R.id.car_title)).getText().toString());
            }
        }
        return titles;
    }

    /** Taps the row of a list that shows the text (a header with a grid of its own is no row). */
    static void tapRow(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (adapter.isEnabled(i) && findShown(row, text) != null) {
                list.performItemClick(row, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The content of the popup shown last. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup", popup != null && popup.isShowing());
        return popup.getContentView();
    }

    /** Opens the picker the screen started last for a result. */
    static <T extends Activity> T pick(Activity from, Class<T> picker) {
        return Robolectric.buildActivity(picker, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the picker's result back to the screen that asked for it. */
    static void answer(Activity from, Activity picker) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a pull-to-refresh list up from its end, as a user asks for the next page. */
    static void pullUp(View pullList, ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int x = pullList.getWidth() / 2, y = pullList.getHeight() - 10;
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
