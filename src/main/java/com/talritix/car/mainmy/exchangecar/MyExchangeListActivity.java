/*
 * Hosts three MyExchangeFragment tabs in a ViewPager, built with statuses 1, 2 and 3; only the
 * third gets the tag "1". The radio buttons and the pager stay in step in both directions. A radio
 * click moves the pager, and a page selection checks the matching radio and slides the barText
 * indicator. The indicator's width and step come from tabLineLength, recomputed from the screen
 * width in onResume. number records which tab the indicator sits under.
 */
package com.talritix.car.mainmy.exchangecar;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.adapter.MyReleasePagerAdapter;
import com.talritix.car.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyExchangeListActivity extends BaseActivity implements  View.OnClickListener {
    private List<Fragment> fragmentList;
    private RadioButton rbTwo;
    private RadioButton rbThree;
    private RadioButton rbOne;
    private ViewPager viewPager;
    private MyReleasePagerAdapter mPagerAdapter;
    private TextView barText;// 指示条
    /**
     * One third of the screen width in pixels, used both as the indicator's width and as the
     * distance between tabs.
     */
    private int tabLineLength; // 指示条偏移量
    /**
     * Index of the tab the indicator sits under; each animation starts from it, and it is updated
     * afterwards.
     */
    private int number = 0;// 指示条初始位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_exchange_mylist);
        initView();
        setListener();
        setPageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so the indicator fits the current screen width and jumps
        // under tab number in 10 ms.
        initScrollBarView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我的置换");
        rbTwo = (RadioButton) findViewById(R.id.radioBtn_2);
        rbThree = (RadioButton) findViewById(R.id.radioBtn_3);
        rbOne = (RadioButton) findViewById(R.id.radioBtn_1);
        viewPager = (ViewPager) findViewById(R.id.viewpager_myrelease);
        barText = (TextView) findViewById(R.id.cursor_myrelease);
        initViewPager();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initScrollBarView() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Example: on a 1080-pixel-wide screen each tab and the indicator are 360 pixels wide, and
        // tab 2 sits at a translationX of 720.
        tabLineLength = displayMetrics.widthPixels / 3;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText
                .getLayoutParams();
        lp.width = tabLineLength;
        barText.setLayoutParams(lp);
        ObjectAnimator.ofFloat(barText, "translationX",
                new float[]{0, number * tabLineLength}).setDuration(10).start();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<Fragment>();
        MyExchangeFragment one = MyExchangeFragment.getInstance(1,"");
        MyExchangeFragment two = MyExchangeFragment.getInstance(2,"");
        MyExchangeFragment three = MyExchangeFragment.getInstance(3,"1");

        fragmentList.add(one);
        fragmentList.add(two);
        fragmentList.add(three);
        mPagerAdapter = new MyReleasePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // index and duratiions live only inside this listener, while number lives in the
            // activity so that onResume can reposition the indicator.
            private int index = 0;
            private long duratiion = 150;
            private long duratiions = 0;

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                index = position;
                // The duration grows with the distance moved, at 150 ms per tab: going from tab 0
                // to tab 2 takes 300 ms and slides from 0 to 2 * tabLineLength.
                if (number > index) {
                    duratiions = (number - index) * duratiion;
                } else {
                    duratiions = (index - number) * duratiion;
                }
                ObjectAnimator
                        .ofFloat(barText, "translationX",
                                new float[]{number * tabLineLength,
                                        index * tabLineLength}).setDuration(duratiions)
                        .start();
                // Updated only after the animation is built, so the start position above still
                // uses the previous tab.
                number = index;
                switch (position) {
                    case 0:
                        rbOne.setChecked(true);
                        break;
                    case 1:
                        rbTwo.setChecked(true);
                        break;
                    case 2:
                        rbThree.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The undo started from a row of the 处理中 tab (MyExchangeListAdapter) is handed on to that tab.
        if (requestCode == ExchangeApplyUndoActivity.REQUESTCODE_UNDO) {
            // Index 1 is the fragment built with status 2, which reloads its first page when it
            // gets an OK result.
            fragmentList.get(1).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setListener() {
        rbTwo.setOnClickListener(this);
        rbThree.setOnClickListener(this);
        rbOne.setOnClickListener(this);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Each radio button selects the page at its own position; onPageSelected then moves
            // the indicator and checks the same button again.
            case R.id.radioBtn_1:
                rbOne.setChecked(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.radioBtn_2:
                rbTwo.setChecked(true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.radioBtn_3:
                rbThree.setChecked(true);
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
