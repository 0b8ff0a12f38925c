/*
 * Shows a phone number and, when it is tapped, asks for confirmation in an AlertView before
 * calling it. setPhoneNumber writes the number only into the TextView, and both the prompt and the
 * call read it back from there, so the number dialed is whatever the view displays when the user
 * confirms.
 */
package com.talritix.car.views;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritix.car.R;

public class CallServiceTellView extends LinearLayout implements View.OnClickListener, OnAlertItemClickListener {


    private Context mCxt;
    private TextView mTvPhone;


    public CallServiceTellView(Context context) {
        super(context);
        mCxt = context;
        // initView has to run first, since mTvPhone stays null until the layout is inflated and
        // looked up.
        initView();
        mTvPhone.setOnClickListener(this);
    }

    public CallServiceTellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        initView();
        mTvPhone.setOnClickListener(this);
    }

    private void initView() {
        inflate(mCxt, R.layout.gao_view_call, this);
        mTvPhone = (TextView) findViewById(R.id.tv_phonenumber);
    }

    public void setPhoneNumber(String phoneNum) {
        mTvPhone.setText(phoneNum);
    }

    @Override
    public void onClick(View v) {
        // Passing this as the item listener routes the dialog's clicks to onAlertItemClick; "确认"
        // is the only entry in the others array, so it arrives as position 0.
        AlertView mAlertView = new AlertView("拨打电话", "拨打 " + mTvPhone.getText().toString(), "取消", new String[]{"确认"}, null, mCxt, AlertView.Style.Alert, this).setCancelable(true);
        mAlertView.show();
    }

    @Override
    public void onAlertItemClick(Object o, int position) {
        if (position == 0) {
            // ACTION_CALL places the call directly rather than opening the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + mTvPhone.getText().toString()));
            mCxt.startActivity(intent);
        }
    }
}
