/*
 * Checks the launch path twice in one test. The first start goes through the guide to the main
 * page. The second start, in the same preferences, must go straight to the main page with no
 * guide. It then taps the four bottom tabs and checks that tab i selects pager item i and stays
 * checked.
 */
package com.talritix.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.talritix.car.activity.GuiDeUitwoActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.WelcomeActivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTestSupport {

    @Test
    public void launcherShowsGuideOnFirstRunThenMainPageWithFourTabs() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        GuiDeUitwoActivity guide = follow(welcome, GuiDeUitwoActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
        click(guide, R.id.guide_start);
        MainPageActivity main = follow(guide, MainPageActivity.class);
        settle();

        // A second launch in the same test sees what the first pass left behind, so follow now
        // expects the main page and no guide.
        welcome = start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main = follow(welcome, MainPageActivity.class);
        settle();

        // The array is in pager order: radio_one must select item 0, up to radio_four selecting
        // item 3.
        int[] tabs = {R.id.radio_one, R.id.radio_two, R.id.radio_three, R.id.radio_four};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            settle();
            assertEquals(i, MainPageActivity.mViewPager.getCurrentItem());
            assertTrue(((RadioButton) main.findViewById(tabs[i])).isChecked());
        }
    }
}
