/*
 * Drives the launcher under Robolectric as a first-time user would and prints each screen it
 * reaches instead of asserting. The path runs from the welcome screen, through the guide after
 * three seconds of main-looper time, to the main page, and then through the four bottom tabs with
 * the page index each one selects. It relies on the reset backend and logged-out preferences that
 * the base class's @Before sets up. settle() follows each step that may send requests, so their
 * answers land before anything is printed.
 */
package com.talritix.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.talritix.car.activity.GuiDeUitwoActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.WelcomeActivity;

import org.junit.Test;

import java.time.Duration;

import truckserver.TruckServer;

/**
 * The start: the launcher under Robolectric against the backend replacement, printing the screens
 * it reaches. Run with {@code mvn -q test -Dtest=StartApp} (README).
 */
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // The base class's @Before has already run TruckServer.start(); here its return value is
        // only printed to show the backend in use.
        System.out.println("backend: " + TruckServer.start());
        WelcomeActivity welcome = start(WelcomeActivity.class);
        print(welcome);
        // Advances the main looper's fake clock by three seconds, so the welcome screen's delayed
        // start has run before follow looks for the started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        GuiDeUitwoActivity guide = follow(welcome, GuiDeUitwoActivity.class);
        print(guide);
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
        // Clicked only once the pager has been moved to item 2, the third page.
        click(guide, R.id.guide_start);
        MainPageActivity main = follow(guide, MainPageActivity.class);
        settle();
        print(main);
        int[] tabs = {R.id.radio_one, R.id.radio_two, R.id.radio_three, R.id.radio_four};
        // Each click is followed by settle(), so any request the tab's page sends is answered
        // before the pager's current item is printed.
        for (int tab : tabs) {
            RadioButton button = (RadioButton) main.findViewById(tab);
            button.performClick();
            settle();
            System.out.println("  tab " + button.getText() + " -> page " + MainPageActivity.mViewPager.getCurrentItem());
        }
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
    }
}
