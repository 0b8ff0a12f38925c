/*
 * Lists one month calendar per entry for PickDateActivity, each labelled with its year and month.
 * Every picker is in single-selection mode and limited to the clickable time range given to the
 * constructor. The optional preselected date is shown as selected in each month's picker. Picking
 * an allowed date returns it to the calling screen under the "date" extra with result code 100 and
 * finishes the Activity.
 */
package com.talritix.car.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.mainmy.location.history.PickDateActivity;
import com.talritix.car.views.datepicker.cons.DPMode;
import com.talritix.car.views.datepicker.views.DatePicker;
import com.talritix.car.views.datepicker.views.MonthView;

public class CalendarListAdapter extends MyBaseAdapter<PickDateActivity.DateEntity> {
    private Activity mContext;
    /**
     * Bounds handed to each picker's setClickableTimeRange; how they are compared with dates is up
     * to DatePicker.
     */
    private long mEnableClickStartDate;
    private long mEnableClickEndDate;
    /**
     * Preselected date as a string, or empty/null for none; the same value is passed to every
     * month's picker.
     */
    private String mDate;

    public CalendarListAdapter(Activity context, String date, long enableClickStartDate, long enableClickEndDate) {
        super(context);
        mContext = context;
        mEnableClickEndDate = enableClickEndDate;
        mEnableClickStartDate = enableClickStartDate;
        mDate = date;

    }

    public void setType(int type) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_calendar_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        DatePicker picker = (DatePicker) holder.getView(R.id.dp);
        TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        PickDateActivity.DateEntity entity = datas.get(position);
        // Year and month change callbacks are intentionally empty; each row shows a fixed month
        // taken from its entity.
        picker.setOnDateChangeListener(new MonthView.OnDateChangeListener() {
            @Override
            public void onYearChange(int year) {
            }

            @Override
            public void onMonthChange(int month) {
            }
        });
        if (TextUtils.isEmpty(mDate)) {
            picker.setDate(entity.getYear(), entity.getMonth());
        } else {
            String[] date = mDate.split("-");
            picker.setDate(entity.getYear(), entity.getMonth());
            picker.setSelectedDate(mDate);
        }
        picker.setMode(DPMode.SINGLE);
        long dateTime = System.currentTimeMillis();

        tvDate.setText(entity.getYear() + "年" + entity.getMonth() + "月");
        picker.setClickableTimeRange(mEnableClickStartDate, mEnableClickEndDate);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date, boolean enableClick) {
                // Only dates the picker reports as clickable and non-empty end the screen; taps
                // outside the range are ignored.
                if (enableClick && !TextUtils.isEmpty(date)) {
                    Intent intent = new Intent();
                    intent.putExtra("date", date);
                    // Finishing here hands the date back to whichever screen started this Activity
                    // for a result.
                    mContext.setResult(100, intent);
                    mContext.finish();
                }
            }
        });
        return convertView;
    }

}
