/*
 * Stacks a weekday title row above a MonthView and passes every setter straight to that MonthView.
 * The MonthView holds the date, selection, mode, clickable range and listeners. Titles come from
 * the DPLManager singleton and colours from a new DPBaseTheme. Each title has zero width and
 * weight 1, so the titles split the width equally, lining up with MonthView's seven cells of
 * width/7.
 */
package com.talritix.car.views.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritix.car.views.datepicker.bizs.languages.DPLManager;
import com.talritix.car.views.datepicker.bizs.themes.DPBaseTheme;
import com.talritix.car.views.datepicker.bizs.themes.DPTheme;
import com.talritix.car.views.datepicker.cons.DPMode;

/**
 * One month to pick a day from: a row of weekday titles over a MonthView.
 */
public class DatePicker extends LinearLayout {
    private final MonthView mMonthView;

    /**
     * date is "yyyy-MM-dd"; enableClick is false for a day outside the clickable range.
     */
    public interface OnDatePickedListener {
        void onDatePicked(String date, boolean enableClick);
    }

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        DPTheme theme = new DPBaseTheme();
        LinearLayout week = new LinearLayout(context);
        week.setBackgroundColor(theme.colorTitleBG());
        String[] titles = DPLManager.getInstance().titleWeek();
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The first and last titles are Sunday and Saturday, matching MonthView's Sunday-first
            // columns, so they get the weekend colour.
            title.setTextColor(i == 0 || i == titles.length - 1 ? theme.colorWeekend() : theme.colorTitle());
            // Six dp becomes pixels at the screen density, for example 12 px at density 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    getResources().getDisplayMetrics());
            title.setPadding(0, padding, 0, padding);
            week.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Until setDate runs the MonthView has no days and measures to zero height, so callers
        // must set a month before the grid appears.
        mMonthView = new MonthView(context);
        addView(mMonthView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * month is 1 to 12.
     */
    public void setDate(int year, int month) {
        mMonthView.setDate(year, month);
    }

    public void setSelectedDate(String date) {
        // Can be called before or after setDate, because setDate marks the selection again for the
        // new month.
        mMonthView.setSelectedDate(date);
    }

    public void setMode(DPMode mode) {
        mMonthView.setDPMode(mode);
    }

    public void setClickableTimeRange(long startMillis, long endMillis) {
        mMonthView.setClickableTimeRange(startMillis, endMillis);
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mMonthView.setOnDatePickedListener(listener);
    }

    public void setOnDateChangeListener(MonthView.OnDateChangeListener listener) {
        mMonthView.setOnDateChangeListener(listener);
    }
}
