/*
 * Shows two ways to sell a car as swipeable pages in a ZoomViewPager. Each page is inflated from
 * the same tab layout and filled in code. The first page opens ConsignedCarActivity. The second
 * opens OwnSellCarActivity when the user is logged in and LoginActivity otherwise. Each instance
 * lists itself in the static activities list while it is alive.
 */
package com.talritix.car.mainsellingcars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.ZoomItem;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.ZoomViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 卖车界面
 */

public class MainSellCarTypeActivity extends BaseActivity {

    private ZoomViewPager zoomViewPager;
    private List<ZoomItem> zoomItems = new ArrayList<>();
    private View viewConsigned;
    private View viewOwn;
    /**
     * Index 0 is the image for the consigned page and index 1 the image for the own-sale page.
     */
    private int[] mImgList = {R.drawable.sell_car_consigned,R.drawable.sell_car_own};
    /**
     * Holds the live instances of this screen: each is added in initTitle and removed in
     * onDestroy.
     */
    public static ArrayList<Activity> activities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wzk_fragment_sell_car_type);
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * 初始化标题
     */
    @Override
    public void initTitle() {
        // Added here, so an instance is listed only once initTitle has run from onCreate.
        activities.add(this);
        super.initTitle();
        titleTextV.setText("我要卖车");
        setPageName();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initView() {
        View pageIndicatorView = findViewById(R.id.llllll);
        zoomViewPager = (ZoomViewPager)findViewById(R.id.sell_car_zoomViewPager);
        zoomViewPager.setOffscreenPageLimit(1);
        // Cleared first so the list holds exactly the two pages built below.
        zoomItems.clear();

        viewConsigned = LayoutInflater.from(this).inflate(R.layout.wzk_item_sell_car_tab,null);
        Button btn_consigned = (Button) viewConsigned.findViewById(R.id.item_sellCar_btn);
        TextView tv_consigned_name = (TextView) viewConsigned.findViewById(R.id.item_sellCar_tab_name);
        TextView tv_consigned_explain = (TextView) viewConsigned.findViewById(R.id.item_sellCar_tab_explain);
        ImageView img_consigned = (ImageView) viewConsigned.findViewById(R.id.item_sellCar_tab_img);
        RadioGroup rb_consigned = (RadioGroup) viewConsigned.findViewById(R.id.item_sellCar_rg);
        tv_consigned_name.setText("专业代卖");
        tv_consigned_explain.setText("一站式上门服务,免费检测认证,专业人员为您全程服务.");
        btn_consigned.setText("马上代卖");
        img_consigned.setImageResource(mImgList[0]);
        // Each page checks a different radio button in its own group, which marks which of the two
        // options it shows.
        rb_consigned.check(R.id.item_sellCar_rg_consigned);

        ZoomItem itemConsigned = new ZoomItem();
        itemConsigned.setRootView(viewConsigned);
        RelativeLayout relativeLayoutC = (RelativeLayout) viewConsigned.findViewById(R.id.wzk_item_sell_car);
        // The RelativeLayout is given to ZoomItem as the view to animate, separate from the page's
        // root view.
        itemConsigned.setAnimationView(relativeLayoutC);
        btn_consigned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainSellCarTypeActivity.this,ConsignedCarActivity.class));
            }
        });
        zoomItems.add(itemConsigned);

        viewOwn = LayoutInflater.from(this).inflate(R.layout.wzk_item_sell_car_tab,null);
        Button btn_own = (Button) viewOwn.findViewById(R.id.item_sellCar_btn);
        TextView tv_own_name = (TextView) viewOwn.findViewById(R.id.item_sellCar_tab_name);
        TextView tv_own_explain = (TextView) viewOwn.findViewById(R.id.item_sellCar_tab_explain);
        ImageView img_own = (ImageView) viewOwn.findViewById(R.id.item_sellCar_tab_img);
        RadioGroup rb_own = (RadioGroup) viewOwn.findViewById(R.id.item_sellCar_rg);
        tv_own_name.setText("自主卖车");
        tv_own_explain.setText("您可以登记发布车辆信息,直面个人买家,无需寄存,边开边卖.");
        btn_own.setText("立即卖车");
        img_own.setImageResource(mImgList[1]);
        rb_own.check(R.id.item_sellCar_rg_own);

        ZoomItem itemOwn = new ZoomItem();
        itemOwn.setRootView(viewOwn);
        RelativeLayout relativeLayoutO = (RelativeLayout) viewOwn.findViewById(R.id.wzk_item_sell_car);
        itemOwn.setAnimationView(relativeLayoutO);
        btn_own.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedUtils.getIsLogin()) {
                    startActivity(new Intent(MainSellCarTypeActivity.this, OwnSellCarActivity.class));
                } else {
                    // Sets LoginActivity's static mark and jumpName fields before login opens.
                    LoginActivity.mark = 0;
                    LoginActivity.jumpName = "卖二手车";
                    startActivity(new Intent(MainSellCarTypeActivity.this, LoginActivity.class));
                }
            }
        });
        zoomItems.add(itemOwn);

        // The item list must be set before the default adapter is requested and attached.
        zoomViewPager.initList(zoomItems);
        zoomViewPager.setAdapter(zoomViewPager.getAdapterDefault());
        // Page changes go to a delegate bound to the indicator view found at the top of this
        // method.
        zoomViewPager.setOnPageChangeListenerDelegate(Objects.requireNonNull(zoomViewPager).new OnPageChangeListenerDelegate(pageIndicatorView));
        // Opens on the consigned page with no scroll animation.
        zoomViewPager.setCurrentItem(0,false);
    }
}
