/*
 * Draws one month as a grid of square cells, seven per row starting on Sunday, and turns short
 * taps into day picks. setDate rebuilds the per-day DPInfo array and the first-column offset from
 * Calendar. It also requests layout, since the row count can change. The selection is held in
 * separate fields that markSelected copies into the DPInfo flags. Clickability is worked out per
 * day at draw and tap time from the start and end millis. A pick is reported whether or not the
 * day is clickable, but only a clickable day becomes selected.
 */
package com.talritix.car.views.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talritix.car.views.datepicker.bizs.themes.DPBaseTheme;
import com.talritix.car.views.datepicker.bizs.themes.DPTheme;
import com.talritix.car.views.datepicker.cons.DPMode;
import com.talritix.car.views.datepicker.entities.DPInfo;

import java.util.Calendar;
import java.util.Locale;

/**
 * The day grid of one month, weeks starting on Sunday. Tapping a day picks it (unless the mode is
 * NONE); days outside the clickable range are greyed and reported with enableClick false.
 */
public class MonthView extends View {
    private final DPTheme mTheme = new DPBaseTheme();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A finger that moves this far or more from the down point no longer counts as a tap.
     */
    private final int mTouchSlop;

    private int mYear;
    private int mMonth;
    private int mFirstColumn;
    /**
     * Empty until setDate runs, so measuring gives zero rows and onDraw draws no days.
     */
    private DPInfo[] mDays = new DPInfo[0];
    /**
     * Kept apart from the shown month, so a selection survives moving to another month and shows
     * again on return.
     */
    private int mSelYear, mSelMonth, mSelDay;
    private long mStartTime;
    private long mEndTime;
    private DPMode mDPMode = DPMode.SINGLE;
    private float mDownX, mDownY;

    private DatePicker.OnDatePickedListener mOnDatePickedListener;
    private OnDateChangeListener mOnDateChangeListener;

    public interface OnDateChangeListener {
        void onMonthChange(int month);

        void onYearChange(int year);
    }

    public MonthView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * month is 1 to 12.
     */
    public void setDate(int year, int month) {
        // Compared before the fields are overwritten; on the first call both start at 0, so both
        // callbacks fire if a listener is set.
        boolean yearChanged = year != mYear;
        boolean monthChanged = month != mMonth;
        mYear = year;
        mMonth = month;
        Calendar c = Calendar.getInstance();
        int todayYear = c.get(Calendar.YEAR);
        int todayMonth = c.get(Calendar.MONTH) + 1;
        int today = c.get(Calendar.DAY_OF_MONTH);
        // clear drops the current time of day, so the next set gives midnight on the 1st.
        c.clear();
        c.set(year, month - 1, 1);
        // Example: a month starting on Wednesday gives DAY_OF_WEEK 4 - SUNDAY 1 = column 3.
        mFirstColumn = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // getActualMaximum gives 29 or 28 for February depending on the year.
        mDays = new DPInfo[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < mDays.length; i++) {
            DPInfo info = new DPInfo();
            info.strG = String.valueOf(i + 1);
            int column = (mFirstColumn + i) % 7;
            info.isWeekend = column == 0 || column == 6;
            // Today is read once per setDate, so the today mark does not move past midnight until
            // setDate runs again.
            info.isToday = year == todayYear && month == todayMonth && i + 1 == today;
            mDays[i] = info;
        }
        markSelected();
        requestLayout();
        invalidate();
        if (mOnDateChangeListener != null) {
            if (yearChanged) {
                mOnDateChangeListener.onYearChange(year);
            }
            if (monthChanged) {
                mOnDateChangeListener.onMonthChange(month);
            }
        }
    }

    /**
     * date is "yyyy-M-d" (zero padding allowed).
     */
    public void setSelectedDate(String date) {
        // Needs three dash-separated integers; fewer parts throw ArrayIndexOutOfBoundsException
        // and non-numbers throw NumberFormatException.
        String[] parts = date.split("-");
        mSelYear = Integer.parseInt(parts[0].trim());
        mSelMonth = Integer.parseInt(parts[1].trim());
        mSelDay = Integer.parseInt(parts[2].trim());
        markSelected();
        invalidate();
    }

    public void setDPMode(DPMode mode) {
        mDPMode = mode;
    }

    /**
     * Days from the one holding startMillis to the one holding endMillis can be picked; 0 leaves
     * that end open.
     */
    public void setClickableTimeRange(long startMillis, long endMillis) {
        mStartTime = startMillis;
        mEndTime = endMillis;
        invalidate();
    }

    public void setOnDatePickedListener(DatePicker.OnDatePickedListener listener) {
        mOnDatePickedListener = listener;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        mOnDateChangeListener = listener;
    }

    private void markSelected() {
        for (int i = 0; i < mDays.length; i++) {
            // Every day is rewritten, so at most one day is marked and an earlier mark is cleared.
            mDays[i].isSelectDay = mSelYear == mYear && mSelMonth == mMonth && mSelDay == i + 1;
        }
    }

    /**
     * Day starts are local midnights. The end test compares the day's start, so the end day stays
     * clickable even when endMillis falls later that day. The start is rounded down to its
     * midnight, so a start at 15:00 on the 10th still allows the 10th.
     */
    private boolean isClickable(int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, day);
        long dayStart = c.getTimeInMillis();
        if (mEndTime > 0 && dayStart > mEndTime) {
            return false;
        }
        if (mStartTime > 0) {
            c.setTimeInMillis(mStartTime);
            // The six-argument set leaves milliseconds untouched, which is why the next line
            // zeroes them.
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            c.set(Calendar.MILLISECOND, 0);
            return dayStart >= c.getTimeInMillis();
        }
        return true;
    }

    private int rows() {
        // Ceiling division over the used cells: offset 5 with 31 days gives (5+31+6)/7 = 6 rows,
        // offset 0 with 28 days gives 34/7 = 4.
        return (mFirstColumn + mDays.length + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width falls back to the screen width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // Cells are square: a width of 1080 gives 1080/7 = 154 per row, so six rows measure 924
        // px.
        setMeasuredDimension(width, width / 7 * rows());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mTheme.colorBG());
        float cell = getWidth() / 7f;
        mPaint.setTextSize(cell * 0.38f);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mDays.length; i++) {
            DPInfo info = mDays[i];
            int index = mFirstColumn + i;
            float cx = cell * (index % 7) + cell / 2;
            // index%7 is the column and index/7 the row: offset 3 and day 10 give index 12, column
            // 5, row 1.
            float cy = cell * (index / 7) + cell / 2;
            if (info.isSelectDay || info.isToday) {
                // When a day is both selected and today, the selection circle colour wins.
                mPaint.setColor(info.isSelectDay ? mTheme.colorSelBGCircle() : mTheme.colorToday());
                canvas.drawCircle(cx, cy, cell * 0.4f, mPaint);
            }
            // The unclickable colour takes priority over the selection and weekend colours.
            if (!isClickable(i + 1)) {
                mPaint.setColor(mTheme.colorUnclickable());
            } else if (info.isSelectDay) {
                mPaint.setColor(mTheme.colorSelectDay());
            } else {
                mPaint.setColor(info.isWeekend ? mTheme.colorWeekend() : mTheme.colorG());
            }
            // ascent is negative and descent positive, so subtracting their half-sum from cy
            // centres the digits vertically in the cell.
            canvas.drawText(info.strG, cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true, so the view keeps getting the whole gesture after the down
        // event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap counts only when the finger moved less than the slop on both axes since
                // the down event.
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    performClick();
                    pick(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void pick(float x, float y) {
        float cell = getWidth() / 7f;
        if (mDPMode == DPMode.NONE || cell <= 0 || x < 0 || x >= getWidth()) {
            return;
        }
        // Example: offset 3, tap in row 1 column 5 gives 7 + 5 - 3 + 1 = 10. Blank leading cells
        // give less than 1 and trailing cells more than the month length; the next check rejects
        // both.
        int day = (int) (y / cell) * 7 + (int) (x / cell) - mFirstColumn + 1;
        if (day < 1 || day > mDays.length) {
            return;
        }
        boolean enableClick = isClickable(day);
        // An unclickable day leaves the selection as it was, but the listener is still told, with
        // false.
        if (enableClick) {
            mSelYear = mYear;
            mSelMonth = mMonth;
            mSelDay = day;
            markSelected();
            invalidate();
        }
        if (mOnDatePickedListener != null) {
            mOnDatePickedListener.onDatePicked(
                    String.format(Locale.US, "%d-%02d-%02d", mYear, mMonth, day), enableClick);
        }
    }
}
