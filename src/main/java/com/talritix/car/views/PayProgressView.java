/*
 * Draws a step indicator: one row of dot images joined by lines and a second row of step names.
 * setProcesses clears both rows and rebuilds them from the names and the number of finished steps,
 * so calling it again refreshes the indicator. Widths come only from layout weights shared across
 * the added views, which keeps each name centred under its dot.
 */
package com.talritix.car.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritix.car.R;

public class PayProgressView extends LinearLayout {

	private Context mContext;
	private String[] mProcesses;
	private int mProcessValue;
	/**
	 * For n steps, the dot row totals 3 + n·1 + (n−1)·3 + 3 = 4n+3 and the name row totals 1.5 +
	 * n·4 + 1.5 = 4n+3, so both rows split the width alike.
	 */
	private static final float Line_Weight = 3;
	private static final float ProgressIcon_Weight = 1;
	private static final float Tv_Weight = 4;
	private static final float Space_Weight = 3;
	private float mSpace2Weight;
	private LayoutParams mLineParams;
	private LayoutParams mImgParams;
	private LayoutParams mTvParams;
	private LayoutParams mSpaceParams;
	private LayoutParams mSpace2Params;

	private LinearLayout mLayoutProgress;
	private LinearLayout mLayoutProgressName;

	private float Total_Horizontal_Weight;

	public PayProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();

		// Line height is 5 raw pixels; width 0 lets the weight alone set it.
		mLineParams = new LayoutParams(0, 5);
		mLineParams.weight = Line_Weight;

		mImgParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		mImgParams.weight = ProgressIcon_Weight;

		mTvParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		// Half spacers pad the name row, so dot i and label i both centre at weight 4i+3.5, for
		// example 3.5 and 7.5 for the first two steps.
		mSpace2Weight = Space_Weight / 2;

		mTvParams.weight = Tv_Weight;

		mSpaceParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		mSpaceParams.weight = Space_Weight;

		mSpace2Params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		mSpace2Params.weight = mSpace2Weight;
	}

	/**
	 * processValue counts finished steps: indices below it get the highlighted dot and line. A
	 * value of 0 leaves everything grey, and a value of processes.length or more highlights every
	 * step.
	 */
	public void setProcesses(String[] processes, int processValue) {
		mLayoutProgress.removeAllViews();
		mLayoutProgressName.removeAllViews();

		mProcesses = processes;
		mProcessValue = processValue;
		addProcessView();
		addProcessNameView();
	}

	private void initView() {
		inflate(mContext, R.layout.gao_view_pay_progress, this);
		mLayoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
		mLayoutProgressName = (LinearLayout) findViewById(R.id.layout_progress_name);
	}

	/**
	 * 在第一环节之前和最后环节之后各加一段空白，环节之间用连线相连，已完成的环节显示为高亮
	 */
	private void addProcessView() {
		mLayoutProgress.addView(createView(0, mSpaceParams));
		for (int i = 0; i < mProcesses.length; i++) {
			ImageView imgView = new ImageView(mContext);
			imgView.setAdjustViewBounds(true);
			// A line is added only before dots after the first, so lines sit between dots, and the
			// line leading into a finished step takes the highlight colour.
			if (i < mProcessValue) {
				if (i > 0) {
					mLayoutProgress.addView(createView(
							getResources().getColor(R.color.main_blue),
							mLineParams));
				}
				imgView.setImageResource(R.drawable.pay_progress_red);
			} else {
				if (i > 0) {
					mLayoutProgress.addView(createView(
							Color.rgb(0xe8, 0xe8, 0xe8), mLineParams));
				}
				imgView.setImageResource(R.drawable.pay_progress_gray);
			}
			mLayoutProgress.addView(imgView, mImgParams);
		}
		mLayoutProgress.addView(createView(0, mSpaceParams));
	}

	/**
	 * 与addProcessView中的逻辑是与之对应的
	 */
	private void addProcessNameView() {
		mLayoutProgressName.addView(createView(0, mSpace2Params));
		for (int i = 0; i < mProcesses.length; i++) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(mTvParams);
			textView.setText(mProcesses[i]);
			textView.setTextColor(getResources().getColor(R.color.text_gray));
			textView.setGravity(Gravity.CENTER);
			mLayoutProgressName.addView(textView);
		}
		mLayoutProgressName.addView(createView(0, mSpace2Params));
	}

	/**
	 * Spacers pass color 0, which is fully transparent.
	 */
	private View createView(int color, LayoutParams params) {
		View view = new View(mContext);
		view.setLayoutParams(params);
		view.setBackgroundColor(color);
		return view;
	}
}
