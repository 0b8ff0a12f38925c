/*
 * Checks the calendar that the publishing form opens for its valid-until date. The calendar must
 * start at the current month, keep open when a day outside today to 180 days ahead is tapped, and
 * close with a result when a day inside that range is tapped. The picked day must then reach the
 * form formatted as yyyy-MM-dd.
 */
package com.talritix.car.askbuy;

import static com.talritix.car.askbuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.mainaskbuycar.ReleaseAskBuyActivity;
import com.talritix.car.mainmy.location.history.PickDateActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PickDateTest extends AppTestSupport {

    @Test
    public void validUntilIsPickedInTheCalendarWithinHalfAYear() throws Exception {
        logIn("13800000003", "3");
        ReleaseAskBuyActivity release = start(ReleaseAskBuyActivity.class);
        click(release, R.id.rl_release_prayShopping_valid_data);
        // The intent is taken before follow, so that back can later return the calendar's result
        // against it.
        Intent asked = started(release);
        PickDateActivity calendar = follow(release, PickDateActivity.class);
        Calendar today = Calendar.getInstance();
        // Calendar months count from 0, hence the +1 in the expected title.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
                text(calendar.getWindow().getDecorView(), R.id.tv_date));

        // a day before today or after 180 days is greyed and can't be picked
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar end = (Calendar) today.clone();
        end.add(Calendar.DAY_OF_MONTH, 180);
        Calendar late = (Calendar) today.clone();
        late.add(Calendar.DAY_OF_MONTH, 181);
        Calendar picked = (Calendar) today.clone();
        picked.add(Calendar.DAY_OF_MONTH, 170);
        // Only one out-of-range day is tapped. Yesterday is used when it lies in today's month; on
        // the 1st it falls in the previous month, so day 181 is tried instead, and only if it
        // shares a month with day 180.
        if (yesterday.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            pickDay(calendar, yesterday);
        } else if (late.get(Calendar.MONTH) == end.get(Calendar.MONTH)) {
            pickDay(calendar, late);
        }
        // The calendar is still open after the greyed day is tapped.
        assertFalse(calendar.isFinishing());

        pickDay(calendar, picked);
        // A day inside the range finishes the calendar with result code 100.
        assertEquals(100, shadowOf(calendar).getResultCode());
        back(release, asked, calendar);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.getTime()),
                text(release, R.id.tv_release_prayShopping_valid_data));
    }
}
