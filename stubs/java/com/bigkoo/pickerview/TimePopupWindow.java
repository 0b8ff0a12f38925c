package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the bigkoo pickerview library's date picker (com.bigkoo.pickerview): a popup with a
 * year column (1990 to 2100) and a month column, opening on the current month. On 确定 the listener
 * gets the first day of the chosen month.
 */
public class TimePopupWindow extends PickerPopupWindow {
	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;
	private OnTimeSelectListener mListener;

	public enum Type {
		YEAR_MONTH
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	public TimePopupWindow(Context context, Type type) {
		super(context);
		List<String> years = new ArrayList<String>();
		for (int year = START_YEAR; year <= END_YEAR; year++) {
			years.add(year + "年");
		}
		List<String> months = new ArrayList<String>();
		for (int month = 1; month <= 12; month++) {
			months.add(month + "月");
		}
		Calendar now = Calendar.getInstance();
		setItems(mColumn1, years, now.get(Calendar.YEAR) - START_YEAR);
		setItems(mColumn2, months, now.get(Calendar.MONTH));
		mColumn2.setVisibility(View.VISIBLE);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		mListener = listener;
	}

	@Override
	void onSubmit() {
		if (mListener != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(START_YEAR + selected(mColumn1), selected(mColumn2), 1);
			mListener.onTimeSelect(calendar.getTime());
		}
	}
}
