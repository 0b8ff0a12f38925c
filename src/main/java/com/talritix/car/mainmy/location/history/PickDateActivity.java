/*
 * Shows a scrolling list of months, one row per year-month pair, for the caller to pick a date
 * from. The list is bounded by the "startDate" and "endDate" millisecond extras. The "date" extra
 * goes straight to CalendarListAdapter along with both bounds. initView reads the extras, has
 * initList fill mDateEntities and compute mSelectionPosition, then binds the list and scrolls it
 * to the row for the current month.
 */
package com.talritix.car.mainmy.location.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talritix.car.R;
import com.talritix.car.adapter.CalendarListAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.base.BaseEntity;
import com.talritix.car.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickDateActivity extends BaseActivity {
	private List<DateEntity> mDateEntities = new ArrayList<DateEntity>();
	private ListView mLv;
	private int mSelectionPosition = 0;
	private int mCurMonth;
	private int mCurYear;
	// 起始时间的毫秒时间戳
	private long mStartDate;
	// 结束时间的毫秒时间戳
	private long mEndDate;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_carcorder_pickdate);
		initView();
	};

	private void initView() {
		initTitle();
		titleTextV.setText("选择日期");
		setPageName();
		mLv = (ListView) findViewById(R.id.lv_calendar);
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String date = getIntent().getStringExtra("date");
		mStartDate = getIntent().getLongExtra("startDate", 0);
		mEndDate = getIntent().getLongExtra("endDate", 0);
		// initList must run before setSelection, because it is what sets mSelectionPosition; it
		// also relies on mStartDate and mEndDate being read just above.
		initList();
		CalendarListAdapter adapter = new CalendarListAdapter(this, date,
				mStartDate, mEndDate);
		mLv.setAdapter(adapter);
		adapter.onBoundData(mDateEntities);
		mLv.setSelection(mSelectionPosition);
	}

	/**
	 * One list row: a year and a month number, which initList always fills in the range 1 to 12.
	 */
	public class DateEntity extends BaseEntity {
		public DateEntity(int year, int month) {
			this._month = month;
			this._year = year;
		}

		/** 月份 **/
		private int _month;
		/** 年份 **/
		private int _year;

		public int getYear() {
			return _year;
		}

		public void setYear(int _year) {
			this._year = _year;
		}

		public int getMonth() {
			return _month;
		}

		public void setMonth(int _month) {
			this._month = _month;
		}

	}

	/**
	 * Chooses a branch from the sign and order of the two bounds, appends rows to mDateEntities,
	 * then finds the row index for today's month.
	 */
	private void initList() {
		int startYear = 0;
		int startMonth = 0;
		int endYear = 0;
		int endMonth = 0;
		int minMonth = 0;
		int maxMonth = 0;
		// Calendar.MONTH is zero-based, so one is added to match the 1 to 12 months stored in
		// DateEntity.
		int curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int curYear = Calendar.getInstance().get(Calendar.YEAR);

		Calendar cals = Calendar.getInstance();
		
		//若只给了结束时间，则查询结束时间之前的20年
		if (mStartDate == 0 && mStartDate < mEndDate) {
			cals.setTimeInMillis(mEndDate);
			endYear = cals.get(Calendar.YEAR);
			endMonth = cals.get(Calendar.MONTH) + 1;
			for (int i = endYear; i > endYear - 20; i--) {
				if(i == endYear){
					maxMonth = endMonth;
				}
				else {
					maxMonth = 12;
				}

				for (int j = maxMonth; j > 0; j--) {
					DateEntity entity = new DateEntity(i, j);
					mDateEntities.add(entity);
				}
			}
		}
		 //若只给了开始时间，则查询开始时间之后的20年
		else if (mEndDate == 0 && mStartDate > mEndDate) {
			cals.setTimeInMillis(mStartDate);
			startYear = cals.get(Calendar.YEAR);
			startMonth = cals.get(Calendar.MONTH) + 1;
			for (int i = startYear; i < startYear + 20; i++) {
				if(i == startYear){
					minMonth = startMonth;
				}
				else {
					minMonth = 1;
				}

				for (int j = minMonth; j <= 12; j++) {
					DateEntity entity = new DateEntity(i, j);
					mDateEntities.add(entity);
				}
			}
		}
		//若开始时间和结束时间都有值，则查询开始时间和结束时间之间
				else if (mEndDate > mStartDate) {
			cals.setTimeInMillis(mStartDate);
			startYear = cals.get(Calendar.YEAR);
			startMonth = cals.get(Calendar.MONTH) + 1;

			cals.setTimeInMillis(mEndDate);
			endYear = cals.get(Calendar.YEAR);
			endMonth = cals.get(Calendar.MONTH) + 1;
			for (int i = startYear; i < endYear + 1; i++) {
				if(i == startYear){
					minMonth = startMonth;
				}
				else {
					minMonth = 1;
				}
				if(i == endYear){
					maxMonth = endMonth;
				}
				else {
					maxMonth = 12;
				}
				for (int j = minMonth; j <= maxMonth; j++) {
					DateEntity entity = new DateEntity(i, j);
					mDateEntities.add(entity);
				}
			}
		}
				//时间小于0则提示设置无效
		else if(mStartDate < 0){
			ToastUtils.showShort("起始日期设置无效");
		}
		else if(mEndDate < 0){
			ToastUtils.showShort("结束日期设置无效");
		}
				//若都不给值，则取当前年份前后10年
		else if(mStartDate == mEndDate && mEndDate == 0){
			cals.setTimeInMillis(System.currentTimeMillis());
			int cur_year= cals.get(Calendar.YEAR);
		    for (int i = cur_year-10; i < cur_year+10; i++) {
		    	for (int j = 1; j <= 12; j++) {
					DateEntity entity = new DateEntity(i, j);
					mDateEntities.add(entity);
				}
			}
		}
		else {
			ToastUtils.showShort("日期设置无效");
		}
		
		
		
		// The first row matching today's year and month is chosen. If none matches, or the list
		// stayed empty after a toast, the position stays 0.
		for (int i = 0; i < mDateEntities.size(); i++) {
			if (mDateEntities.get(i).getMonth() == curMonth
					&& mDateEntities.get(i).getYear() == curYear) {
				mSelectionPosition = i;
				break;
			}
		}

	}
}
