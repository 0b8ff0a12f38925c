/*
 * Static helpers that the inquiry tests import to drive the app's screens under Robolectric. They
 * open a tab, find a fragment's view, read texts, and pass results between activities. They also
 * tap list rows, picker columns, points and calendar days. Most of them end by idling the main
 * looper, so the work a click posts runs before the test asserts. started peeks at the pending
 * intent without removing it, which leaves it for follow, and back delivers the finished screen's
 * result against that same intent.
 */
package com.talritix.car.askbuy;

import static org.junit.Assert.assertNotNull;
import static com.talritix.car.AppTestSupport.findShown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talritix.car.activity.MainPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/** What a user does on the ask-to-buy screens that AppTestSupport has no helper for. */
final class Screens {

    private Screens() {
    }

    /** Opens the main page at the tab of the radio button, as the user does after the start. */
    static MainPageActivity openTab(int radio) throws InterruptedException {
        // setup takes the activity through create, start and resume before the tab is clicked.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        settle();
        main.findViewById(radio).performClick();
        settle();
        return main;
    }

    /**
     * Idles the main looper 30 times with 10 ms sleeps, about 300 ms in all, so work that other
     * threads post back also gets run. It is private, so the tests' own settle() calls go to
     * AppTestSupport.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Returns the root view of the first attached fragment of the type, and fails the test if
     * there is none.
     */
    static View tab(FragmentActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reads through the decor view, so any view in the screen's window can be found.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The intent the screen started last, left in place for follow(...). */
    static Intent started(Activity screen) {
        // peek leaves the intent queued, so a later follow can still take it.
        ShadowActivity.IntentForResult next = shadowOf(screen).peekNextStartedActivityForResult();
        assertNotNull("nothing started for a result", next);
        return next.intent;
    }

    /** Hands the result of a finished screen back to the one that started it. */
    static void back(Activity caller, Intent started, Activity finished) {
        // The result code and data come from the finished screen's shadow and are delivered
        // against the intent that started it.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list's row that shows the text. */
    static void pick(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Disabled positions of a ListAdapter are skipped; adapters of any other kind have
            // every position treated as a row.
            boolean row = !(list.getAdapter() instanceof ListAdapter) || ((ListAdapter) list.getAdapter()).isEnabled(i);
            // Each row is built fresh from the adapter, so the row need not be on screen; the
            // position is also passed as the id.
            if (row && findShown(list.getAdapter().getView(i, null, list), text) != null) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The list's row on screen that shows the text. */
    static View row(ListView list, String text) {
        // Unlike pick, only the children laid out at the moment are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findShown(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row on screen shows " + text);
    }

    /** The picker popup shown last: taps the rows of its columns, then 确定. */
    static void choose(int column1, int column2) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no picker", popup);
        View view = popup.getContentView();
        ListView first = (ListView) view.findViewById(com.talritix.car.R.id.pickerview_column1);
        first.performItemClick(null, column1, column1);
        // A negative column2 leaves the second column untouched.
        if (column2 >= 0) {
            ListView second = (ListView) view.findViewById(com.talritix.car.R.id.pickerview_column2);
            second.performItemClick(null, column2, column2);
        }
        view.findViewById(com.talritix.car.R.id.pickerview_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list up from its end, as a finger would to load the next page. */
    static void pullUp(View view, ListView list) {
        // Twenty scrolls of 300 px bring the list to its end before the drag.
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(300);
        }
        // The finger goes down 10 px above the bottom, moves up 60 px in each of 10 steps, and is
        // lifted 600 px higher.
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps at a point of the view. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up are 50 ms apart at the same point, so the pair reads as a tap rather than a
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the day in the calendar of PickDateActivity, scrolling to its month first. */
    static void pickDay(Activity screen, Calendar day) {
        ListView months = (ListView) screen.findViewById(com.talritix.car.R.id.lv_calendar);
        String title = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
        // The first 20 tries scroll down by 150 px and the next 20 scroll back up, and the test
        // fails if the month never shows.
        for (int tries = 0; tries < 40; tries++) {
            for (int i = 0; i < months.getChildCount(); i++) {
                View row = months.getChildAt(i);
                if (title.equals(text(row, com.talritix.car.R.id.tv_date))) {
                    // The day grid is the second child of the month's dp view.
                    View grid = ((ViewGroup) row.findViewById(com.talritix.car.R.id.dp)).getChildAt(1);
                    Calendar first = (Calendar) day.clone();
                    first.set(Calendar.DAY_OF_MONTH, 1);
                    // The index counts blank cells before the 1st. For a month that starts on
                    // Wednesday (DAY_OF_WEEK 4), 4 - 1 gives 3 blanks, so day 10 gets index 12:
                    // row 1, column 5.
                    int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
                    // Cells are taken as square, so the width of one cell is also used as the row
                    // height.
                    float cell = grid.getWidth() / 7f;
                    tap(grid, cell * (index % 7) + cell / 2, cell * (index / 7) + cell / 2);
                    return;
                }
            }
            months.scrollListBy(tries < 20 ? 150 : -150);
        }
        throw new AssertionError("no month " + title);
    }
}
