/*
 * Lists lucky-draw tasks with their description, points, progress and an action button. onBundData
 * replaces the adapter's own copy of the list and refreshes. getView stripes the rows, shows
 * taskCount/maxCount and, for a logged-in user, shows either a finished label or a clickable go
 * button. A tap on that button passes the row position to the listener set through
 * setOnLuckkClick.
 */
package com.talritix.car.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.clicklistener.BtLuckyClickLin;
import com.talritix.car.entity.LuckyDrawEntity;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;

public class LuckyDrawAdapter extends BaseAdapter {

	private Context mContext;
	private BtLuckyClickLin mClick;
	/**
	 * This list is owned by the adapter and filled only by onBundData, so later changes to the
	 * caller's list do not appear here.
	 */
	private ArrayList<LuckyDrawEntity> mEntitys = new ArrayList<LuckyDrawEntity>();

	public LuckyDrawAdapter(Context con) {
		mContext = con;
	}
	
	public int getCount() {
		return mEntitys.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	public void setOnLuckkClick(BtLuckyClickLin click){
		mClick = click;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LuckyDrawEntity luckyDrawEntity = mEntitys.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.tz_lucky_draw_item_layout, null);
		}
		// Even positions use lucky_item and odd positions use lucky_item1, which gives alternating
		// row colours.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.lucky_item));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.lucky_item1));
		}
		TextView mTask = (TextView) convertView.findViewById(R.id.task);
		mTask.setText(luckyDrawEntity.task);

		TextView mTaskExplain = (TextView) convertView
				.findViewById(R.id.task_explain);
		mTaskExplain.setText(luckyDrawEntity.taskExplain);

		TextView mTaskCount = (TextView) convertView
				.findViewById(R.id.task_count);

		TextView mTaskJifen = (TextView) convertView
				.findViewById(R.id.task_jifen);
		mTaskJifen.setText(luckyDrawEntity.taskJifen);

		TextView mTaskState = (TextView) convertView
				.findViewById(R.id.task_state);
		
		int maxCount = luckyDrawEntity.maxCount;
		int taskCount = luckyDrawEntity.taskCount;
		if (sharedUtils.getIsLogin()) {
			mTaskState.setVisibility(View.VISIBLE);
			// A task counts as done only when both counts are equal: 3/3 shows the black finished
			// label, while 2/3 shows the white go button.
			if (maxCount == taskCount) {
				// 如果完成的话设置为黑色
				mTaskState.setText("已完成");
				mTaskState.setTextColor(mContext.getResources().getColor(
						R.color.black));
				mTaskState.setBackgroundDrawable(null);
				mTaskState.setClickable(false);
			} else {
				mTaskState.setClickable(true);
				mTaskState.setText("前往");
				mTaskState.setBackgroundResource(R.drawable.tz_tv_lucky_bg);
				mTaskState.setTextColor(mContext.getResources().getColor(
						R.color.white));
			}
			mTaskCount.setText(taskCount + "/" + maxCount);
		} else {
			// Logged-out users see the button hidden and the progress forced to zero, for example
			// 0/3 whatever taskCount holds.
			mTaskState.setVisibility(View.INVISIBLE);
			mTaskCount.setText("0" + "/" + maxCount);
		}
		// The listener is attached only to unfinished tasks. mClick is checked at tap time, so
		// setOnLuckkClick may be called after rows are bound.
		if(maxCount != taskCount){
			mTaskState.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mClick != null){
						mClick.BtLuckyClick(position);
					}
					
				}
			});
		}

		return convertView;
	}

	/**
	 * Copies the entries into the owned list instead of keeping a reference to the argument, then
	 * refreshes the list view.
	 */
	public void onBundData(ArrayList<LuckyDrawEntity> entities) {
		mEntitys.clear();
		mEntitys.addAll(entities);
		notifyDataSetChanged();
	}
}
