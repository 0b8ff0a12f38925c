/*
 * A banner carousel fragment: setData loads banner entities into a ViewPager and shows the
 * position either as radio-button dots or as an "n/total" counter. A Handler advances the pager
 * one page every time milliseconds and reschedules itself. Once setData posts the first message,
 * that loop runs until onDestroy clears the queue. onPageSelected maps the pager position back to
 * an entity index with modulo, so pager positions may exceed the list size. Views are bound in
 * onCreateView, so setData has to be called after that.
 */
package com.talritix.car.mainhome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.adapter.MainBannerPagerAdapter;
import com.talritix.car.base.BaseFragment;
import com.talritix.car.entity.MainBannerEntity;

import java.util.ArrayList;
import java.util.List;

public class MainIndexPager extends BaseFragment implements
        ViewPager.OnPageChangeListener {


    /**
     * Delay in milliseconds between automatic page advances.
     */
    int time = 4000;
    private Handler mHandler;

    private ArrayList<MainBannerEntity> entitys = new ArrayList<MainBannerEntity>();
    private int current = 0;
    private RadioGroup radiog;
    private ViewPager mViewPager;
    private TextView mNumber;
    private boolean isVisi = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each message moves the pager one page forward with smooth scrolling and posts the next
        // message, so the auto-scroll keeps itself going.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                int curr = mViewPager.getCurrentItem();
                mViewPager.setCurrentItem(curr + 1, true);
                Message msg2 = new Message();
                msg2.what = 0;
                mHandler.sendMessageDelayed(msg2, time);
            }

            ;
        };
    }


    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * When isNumber is true, one radio button is added per entity with ids 0 to n-1, so that
     * radiog.check(location) selects by index. When it is false, the text counter is shown
     * instead. Pending what-0 messages are removed before a new one is posted, which keeps a
     * single timer chain even when setData is called repeatedly.
     */
    public void setData(List<MainBannerEntity> entityList, boolean isNumber) {
        entitys.clear();
        entitys.addAll(entityList);
        isVisi = isNumber;
        if (isNumber) {
            radiog.setVisibility(View.VISIBLE);
            mNumber.setVisibility(View.GONE);
            if (entitys.size() <= 0
                    || radiog == null) {
            } else {
                radiog.removeAllViews();
                // Without an attached activity no buttons can be inflated, so the method returns
                // before the adapter is set or the timer is started.
                if (getActivity() == null) {
                    return;
                }
                for (int j = 0; j < entitys.size(); j++) {
                    RadioButton rb = (RadioButton) View.inflate(getActivity(),
                            R.layout.tz_main_radiobu_layout, null);
                    rb.setId(j);
                    radiog.addView(rb);
                }
                radiog.check(0);
            }
        } else {
            radiog.setVisibility(View.GONE);
            mNumber.setVisibility(View.VISIBLE);
            if (entitys.size() == 0) {
            } else {
                mNumber.setText("1/" + entitys.size());
            }
        }
        /**
         * 图像数据
         */
        mViewPager.setAdapter(new MainBannerPagerAdapter(entitys, getActivity(),
                isNumber));
        mHandler.removeMessages(0);
        Message msg = new Message();
        msg.what = 0;
        mHandler.sendMessageDelayed(msg, time);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = View.inflate(getActivity(), R.layout.main_top_view_layout, null);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        radiog = (RadioGroup) view.findViewById(R.id.bg_page_number);
        mNumber = (TextView) view.findViewById(R.id.banner_number);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For example, with 3 entities, position 7 gives location 1: dot 1 is checked, or the
        // counter reads 2/3.
        int location = position % entitys.size();
        if (isVisi) {
            radiog.check(location);
        } else {
            mNumber.setText((location + 1) + "/" + entitys.size());
        }
    }

}
