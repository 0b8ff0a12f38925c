/*
 * Base activity that keeps references to shared title bar widgets and to the no-data and
 * failed-load widgets, so subclasses can use them directly. Subclasses call initTitle or
 * initImageTitle, and initBlackPage, after their content view is set, since those methods look the
 * widgets up by id. The date row views are static and shared by every instance. Each init call
 * replaces them, and onDestroy clears them only when they were inflated from the activity being
 * destroyed.
 */
package com.talritix.car.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;

/**
 * 基类： 可以处理基类共有的操作
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Assigned in onCreate and null before it, so subclasses and inner classes can reach the
     * activity through this field.
     */
    protected Activity activity;

    public RelativeLayout title;// 标题布局
    // 标题栏上的控件
    public ImageButton goBack;
    public Button titleRightBtn;
    public Button titleRightBtn2;
    public ImageView titleImage2;
    public CheckBox titleRightCheckBox;
    public TextView titleTextV;
    public ImageView titleImage;
    /**
     * 日期栏
     */
    public static TextView mTextData;
    /**
     * 日期的条目
     */
    public static View mTextLayout;

    public LinearLayout llNOData;
    // 无数据
    public LinearLayout llNoNetwork;
    // 加载失败
    public PullToRefreshListView mBasePullListView;
    // ptrListView

    public Button btnAgainJiazai;
    // 再次加载 连接

    public TextView tvNoData;
    // 没有数据

    public ImageView ivNoData;
    // 无数据的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drop the shared date views if they were built from this activity.
        if (mTextLayout != null && mTextLayout.getContext() == this) {
            // The identity check leaves the views alone when a later activity has rebuilt them
            // with its own initTitle call.
            mTextLayout = null;
            mTextData = null;
        }
        // The static references are cleared before the framework tears the activity down.
        super.onDestroy();
    }

    public void setPageName() {
    }

    public void setPageName(String title) {

    }

    public void initTitle() {
        // The date layout is inflated with no parent and not attached here, and each call replaces
        // the static views shared by all instances.
        mTextLayout = View.inflate(this, R.layout.textdata_layout, null);
        mTextData = (TextView) mTextLayout.findViewById(R.id.yyyy_tv);
        // These lookups only find views after setContentView; an id missing from the layout leaves
        // its field null.
        goBack = (ImageButton) findViewById(R.id.title_back);
        titleRightBtn = (Button) findViewById(R.id.title_right);
        titleTextV = (TextView) findViewById(R.id.title_lable);
        titleRightBtn2 = (Button) findViewById(R.id.title_right2);
        titleRightCheckBox = (CheckBox) findViewById(R.id.titile_right_checkBox);
    }

    public void initBlackPage() {
        llNOData = (LinearLayout) findViewById(R.id.ll_base_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_base_no_network);
        mBasePullListView = (PullToRefreshListView) findViewById(R.id.ptr_base_list);
        btnAgainJiazai = (Button) findViewById(R.id.btn_base_again_jiazai);
        tvNoData = (TextView) findViewById(R.id.tv_base_no_data);
        ivNoData = (ImageView) findViewById(R.id.iv_base_no_data);
    }

    public void initImageTitle() {
        mTextLayout = View.inflate(this, R.layout.textdata_layout, null);
        mTextData = (TextView) mTextLayout.findViewById(R.id.yyyy_tv);
        goBack = (ImageButton) findViewById(R.id.title_back);
        // The image variant fills the two right-hand images instead of the buttons, so
        // titleRightBtn and titleRightBtn2 stay unset.
        titleImage = (ImageView) findViewById(R.id.title_right_image);
        titleTextV = (TextView) findViewById(R.id.title_lable);
        titleImage2 = (ImageView) findViewById(R.id.title_right2_image);
        titleRightCheckBox = (CheckBox) findViewById(R.id.titile_right_checkBox);
        // Setting even an empty listener makes the title label clickable, so it consumes taps
        // without doing anything.
        titleTextV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
