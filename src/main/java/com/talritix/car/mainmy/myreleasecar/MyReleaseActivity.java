/*
 * Hosts the user's cars as three swipeable tabs: a ViewPager of three MyReleaseFragment pages, a
 * radio button per page and a sliding indicator bar one third of the screen wide. The field number
 * holds the selected tab index and is shared by the start-up intent, initScrollBarView and the
 * page-change listener. initView must run first so number is set before onResume positions the
 * bar. Radio clicks move the pager, and page changes animate the bar and check the matching radio.
 * An "into" extra of "待审核", or an OK result for request 999, opens the second tab.
 */
package com.talritix.car.mainmy.myreleasecar;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.adapter.MyReleasePagerAdapter;
import com.talritix.car.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Width of one tab in pixels, recomputed from the screen width each time onResume runs.
     */
    private int tabLineLength;// 1/3根导航线的长度
    /**
     * Index 0 to 2 of the tab the indicator currently sits under; it is the start point of each
     * bar animation and is updated once the animation starts.
     */
    private int number = 0;

    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private MyReleasePagerAdapter mPagerAdapter;

    private RadioButton rbTwo;
    private RadioButton rbThree;
    private RadioButton rbFour;
    private TextView barText;
    /**
     * The "into" intent extra, read once in initView and checked again by both back handlers.
     */
    private String into;
    private String fresh;
    private String topkey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_myrelease);
        initView();
        setPageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate, so every return to the screen re-measures the bar
        // and snaps it to tab number.
        initClickListener();
        initScrollBarView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我的车辆");
        rbTwo = (RadioButton) findViewById(R.id.radioBtn_two);
        rbThree = (RadioButton) findViewById(R.id.radioBtn_three);
        rbFour = (RadioButton) findViewById(R.id.radioBtn_four);
        viewPager = (ViewPager) findViewById(R.id.viewpager_myrelease);
        barText = (TextView) findViewById(R.id.cursor_myrelease);
        initViewPager();
        into = getIntent().getStringExtra("into");
      // number is set alongside the page so initScrollBarView puts the bar under that tab; with
      // into null or any other value, neither branch runs and the pager stays on page 0 from
      // initViewPager.
      if ("待审核".equals(into)) {
        number = 1;
        viewPager.setCurrentItem(1);
      } else if ("".equals(into)) {
        number = 0;
        viewPager.setCurrentItem(0);
      }
    }

    /**
     * 初始化滑动条
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initScrollBarView() {
        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currDisplay.getMetrics(dm);
        int screenW = dm.widthPixels;
        // Integer pixel width per tab; on a 1080 px screen this is 360, so tab 2 sits at offset
        // 720.
        tabLineLength = (int) (screenW / 3.0);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
        lp.width = (int) (tabLineLength);
        barText.setLayoutParams(lp);

        // Starts at 0 and ends at number * tabLineLength over 10 ms, which is effectively a jump
        // rather than a visible slide.
        ObjectAnimator.ofFloat(barText, "translationX", 0, number * tabLineLength).setDuration(10).start();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        // Page order is fixed: page 0 pairs with rbTwo, page 1 with rbThree and page 2 with
        // rbFour, in both onPageSelected and onClick.
        MyReleaseFragment myReleaseFragment = MyReleaseFragment.getInstance("2","");
        MyReleaseFragment myReleaseFragment2 = MyReleaseFragment.getInstance("1","");//待审核
        MyReleaseFragment myReleaseFragment3 = MyReleaseFragment.getInstance("4","1");
        fragmentList.add(myReleaseFragment);
        fragmentList.add(myReleaseFragment2);
        fragmentList.add(myReleaseFragment3);
        mPagerAdapter = new MyReleasePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(0);
        // pageTag is one more than the page index, so it runs 1 to 3.
        myReleaseFragment.pageTag = 1;
        myReleaseFragment2.pageTag = 2;
        myReleaseFragment3.pageTag = 3;


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int index = 0;
            // Animation time per tab moved, in milliseconds.
            private long duratiion = 150;
            private long duratiions = 0;

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            /* position :当前View的位置
             * positionOffset :当前View的偏移量比例.[0,1)
			 * positionOffsetPixels:当前View的偏移量像素.
			 */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        // Re-selects the page that is already current; the real work is moving the
                        // indicator below.
                        viewPager.setCurrentItem(position);
                        index = position;
                        // The duration grows with distance: moving from tab 0 to tab 2 gives (2 -
                        // 0) * 150 = 300 ms, and the bar slides from 0 to 2 * tabLineLength.
                        if (number > index) {
                            duratiions = (number - index) * duratiion;
                        } else {
                            duratiions = (index - number) * duratiion;
                        }
                        ObjectAnimator.ofFloat(barText, "translationX",
                                number * tabLineLength, index * tabLineLength).setDuration(duratiions)
                                .start();
                        // Stored after starting the animation, so the next move starts from this
                        // tab.
                        number = index;
                    default:
                        break;
                }

                // Keeps the radio buttons in step when the user swipes instead of tapping.
                switch (position) {
                    case 0:
                        rbTwo.setChecked(true);
                        break;
                    case 1:
                        rbThree.setChecked(true);
                        break;
                    case 2:
                        rbFour.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    private void initClickListener() {
        // Whatever the value of into, the title back button just closes the activity.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("待审核".equals(into)) {
                    finish();
                } else {
                    finish();
                }
            }
        });
        rbTwo.setOnClickListener(this);
        rbThree.setOnClickListener(this);
        rbFour.setOnClickListener(this);
    }

    /**
     * Tapping a radio button only moves the pager; the pager's page-change listener then slides
     * the bar and updates number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioBtn_two:
                rbTwo.setChecked(true);
                viewPager.setCurrentItem(0);
                break;

            case R.id.radioBtn_three:
                rbThree.setChecked(true);
                viewPager.setCurrentItem(1);
                break;

            case R.id.radioBtn_four:
                rbFour.setChecked(true);
                viewPager.setCurrentItem(2);
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes directly and returns false without calling super; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("待审核".equals(into)) {
                finish();
                return false;
            } else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 is shared with whichever screen this activity starts; only its
        // RESULT_OK moves to page 1, the pending-review tab, and checks its radio button.
        if (requestCode==999){
            if (resultCode== Activity.RESULT_OK){
                viewPager.setCurrentItem(1);
                rbThree.setChecked(true);
            }
        }
    }
}
