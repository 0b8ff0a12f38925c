/*
 * Shows a paged, pull-to-refresh list of inventory trucks loaded from the server. A five-tab bar
 * (sort, city, price, vehicle type, more) filters the list; each tab opens a popup or another
 * screen. Choices are held as index tags where -1 means none, and they appear as text chips in
 * mFilterConditionList. confirmParams turns the tags into request strings right before every
 * getCarList call. City and keyword results come back through local broadcasts registered in
 * onCreate and unregistered in onDestroy, and the option lists are built from a cached JSON string
 * at startup.
 */
package com.talritix.car.mainbuycars;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.adapter.BuyCarFilterMoreAdapter;
import com.talritix.car.adapter.ConditionGridAdapter;
import com.talritix.car.adapter.MyCarListAdapter;
import com.talritix.car.adapter.MygridAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainhome.MainTitleSearchActivity;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.JsonUtils;
import com.talritix.car.utils.PopuUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.AskBuyCarsSortCityListActivity;
import sortlistview.SortModel;

/**
 * 库存车
 */
public class InventoryCarActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Passed to the list adapter and the more-filter adapter; it matches the "3" that paresData
     * sets on each parsed entry.
     */
    private static final int TRUCK_TYPE = 3;//车辆类型
    private LinearLayout filterRg;//头部集合
    private RadioButton sortRb, cityRb, priceRb, moreRb, carTypeRb;// 筛选条件
    private TextView barText;// 筛选选中的图标
    private View mFilterItemView, mNetWork_lin;//筛选布局,网络布局
    private String priceText;//价格的显示文字
    private LinearLayout mCityNoCarLayout, mConditionNoCarLayout;//城市下无车,筛选条件下无车
    private PullToRefreshListView mCarListView;//下拉刷新
    private ListView mListView;//列表
    private MyCarListAdapter mAdapter;//适配器
    private ConditionGridAdapter mConditionGridAdapter;//条件适配器
    private BuyCarFilterMoreAdapter mBuyCarFilterMoreAdapter;//更多适配器
    private BroadcastReceiver mItemViewListClickReceiver;//广播
    private LocalBroadcastManager broadcastManager;//广播
    private int mTotal;//总数量

    /**
     * True only for pull-up loads, so the no-more-data toast appears only when the user asks for a
     * further page.
     */
    private boolean isToast = false;//上拉加载时是否提示无更多数据
    private String mCityStr = "全国";//城市名称
    /**
     * An empty id goes with the default "全国" label; the city broadcast sets both together.
     */
    private String mCityId = "";//城市id
    /**
     * number is the index of the tab the cursor sits under, and tabLineLength is one fifth of the
     * screen width in pixels.
     */
    private int number = 0, tabLineLength;//偏移量
    /**
     * Committed selections, stored as indexes into their option lists or arrays, with -1 meaning
     * no selection; confirmParams reads only these.
     */
    private int sortTag = -1, priceTag = -1, carTypeTag = -1, oilTypeTag = -1, driveTypeTag = -1, emissionStandardTag = -1, engineTag = -1;// 点击标记
    /**
     * Pending picks inside the more popup. Confirm copies them into the matching tags and dismiss
     * copies the tags back, so unconfirmed picks are dropped.
     */
    private int oilTypeData, driveTypeData,
            emissionStandardData, engineData;// 更多筛选中暂存的选中位置
    private int mPage = 1;//分页页面
    /**
     * Positions line up with sortList, which initCache builds from this array with ids "0" to "2".
     */
    private String[] sortTypeArray = {"默认排序", "价格最低", "车龄最短",},//排序
            timeArray = {"2015", "2014", "2013"
                    , "2012", "2011", "2010", "2010"},//年数
            emissionStandardArray = {"国二", "国三", "国四", "国五"},//排放标准
            oilTypeArray = {"柴油", "天然气"}, driveTypeArray = {"4x2", "6x2", "6x4",
            "6x6", "8x2", "8x4"};//燃料类型,驱动类型
    private ArrayList<CarCacheEntity> sortList = new ArrayList<CarCacheEntity>();//筛选排序
    private ArrayList<CarCacheEntity> priceList = new ArrayList<CarCacheEntity>();//筛选价格
    private ArrayList<CarCacheEntity> carTypeList = new ArrayList<CarCacheEntity>();//筛选类别
    private ArrayList<String> moreList = new ArrayList<String>();//更多适配器集合
    private ArrayList<CarCacheEntity> motorList = new ArrayList<CarCacheEntity>();//筛选发动机集合
    /**
     * Holds seven slots once clearFilterData has run: 0 price, 1 vehicle type, 2 emission, 3 fuel,
     * 4 engine, 5 drive, 6 keyword. An empty string means that filter is off.
     */
    private ArrayList<String> mFilterConditionList = new ArrayList<String>();// 筛选条件集合
    /**
     * Collects every loaded page; only a successful page-1 response clears it.
     */
    private ArrayList<CarListEntity> mCarEntities = new ArrayList<>();//绑定数据

    private String mKeyword = "";
    /**
     * These request strings are rewritten from the tags by confirmParams before each request.
     */
    private String sort_id = "";//排序ID
    private String price = "";//价格ID
    private String mileage = "";//公里数ID
    private String engine = "";//发动机ID
    private String carType = "";//卡车类型ID
    private String emission = "";//排放标准id
    private String carAge = "";//年龄id
    private String oilType = "";//燃料标准id
    private String driveType = "";//驱动类型
    private String sortType = "";//排序
    private String power = "";//马力
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_car);

        initView();
        initTabLine();
        // Must run before any reload because it creates the seven slots of mFilterConditionList,
        // which the chip grid, the popups and the receiver index into.
        clearFilterData(false);// 清空筛选条件的数据,false代表同时清空关键字
        // Registers the city and search receivers; onDestroy unregisters them.
        register();
        // initCache fills the option lists that the price, type and engine popups and
        // confirmParams index into; with no cache those lists stay empty.
        if (!TextUtils.isEmpty(sharedUtils.getCache())) {// 缓存不为空
            initCache();// 读取缓存数据
        }
        getCarList();//获取库存车列表
    }

    private void initView() {
        initImageTitle();
        titleTextV.setText("库存车");
        titleImage.setBackgroundResource(R.drawable.title_search_blue);
        titleImage.setOnClickListener(this);
        goBack.setOnClickListener(this);

        filterRg = (LinearLayout) findViewById(R.id.filter_rg);
        sortRb = (RadioButton) findViewById(R.id.tv_sort);
        // code and index are equal for each tab: code picks what opens, and index is the tab
        // position the cursor slides to.
        sortRb.setOnClickListener(new OnFilterRbClickListener(0, 0));

        cityRb = (RadioButton) findViewById(R.id.tv_city);
        cityRb.setOnClickListener(new OnFilterRbClickListener(1, 1));
        cityRb.setText(mCityStr);

        priceRb = (RadioButton) findViewById(R.id.tv_price);
        priceRb.setOnClickListener(new OnFilterRbClickListener(2, 2));

        carTypeRb = (RadioButton) findViewById(R.id.tv_car_age);
        carTypeRb.setOnClickListener(new OnFilterRbClickListener(3, 3));

        moreRb = (RadioButton) findViewById(R.id.tv_more);
        moreRb.setOnClickListener(new OnFilterRbClickListener(4, 4));

        barText = (TextView) findViewById(R.id.cursor);

        // The header holds the two no-car layouts; adding it as a list header shifts item
        // positions, which onItemClick undoes.
        View mHeaderView = View.inflate(this, R.layout.tz_buycar_lvheader_layout, null);
        findViewById(R.id.buy_reset).setOnClickListener(this);
        mCityNoCarLayout = (LinearLayout) mHeaderView.findViewById(R.id.city_noCar_ll);
        mConditionNoCarLayout = (LinearLayout) mHeaderView.findViewById(R.id.condition_noCar_ll);

        mCarListView = (PullToRefreshListView) findViewById(R.id.ptr_base_list);
        mNetWork_lin = findViewById(R.id.ll_base_no_network);
        findViewById(R.id.btn_base_again_jiazai).setOnClickListener(this);
        mListView = mCarListView.getRefreshableView();
        mListView.addHeaderView(mHeaderView);
        mAdapter = new MyCarListAdapter(this, TRUCK_TYPE);
        mListView.setAdapter(mAdapter);

        mCarListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 with the toast off; the page-1 response then
                // replaces the old entries.
                isToast = false;
                mPage = 1;
                mCarListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + SystemUtils.getTime());// 下拉刷新
                getCarList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page. If it fails, onFailure steps mPage back so the
                // same page is asked for again; e.g. at page 2 a pull-up sends 3, and on failure
                // mPage returns to 2.
                isToast = true;
                mPage = mPage + 1;
                mCarListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + SystemUtils.getTime());
                getCarList();
            }
        });
        mCarListView.setOnItemClickListener(this);

        GridView mConditionGrid = (GridView) findViewById(R.id.condition_grid);//筛选条件
        mFilterItemView = findViewById(R.id.lin_grid);
        mConditionGridAdapter = new ConditionGridAdapter(this);
        mConditionGrid.setAdapter(mConditionGridAdapter);
        mConditionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 点击删除,根据点击的position下标,赋值为空
                // A chip is found by its text, not its grid position. Only the first slot with
                // matching text is cleared, because the loop breaks after it.
                String str = ((TextView) view).getText().toString();
                for (int i = 0; i < mFilterConditionList.size(); i++) {
                    if (mFilterConditionList.get(i).equals(str)) {
                        mFilterConditionList.set(i, "");
                        // The slot index decides which tag to reset. The pending Data value is
                        // reset as well, so reopening the more popup does not show the removed
                        // choice.
                        switch (i) {
                            case 0:// 价格
                                priceTag = -1;
                                price = "";
                                priceText = "";
                                break;

                            // Only the tag is reset here; confirmParams recomputes carType from
                            // it.
                            case 1:// 车型
                                carTypeTag = -1;
                                break;

                            case 2:// 排放标准
                                emissionStandardTag = -1;
                                emissionStandardData = emissionStandardTag;
                                break;

                            case 3:// 燃料
                                oilTypeTag = -1;
                                oilTypeData = oilTypeTag;
                                break;

                            case 4:// 发动机
                                engineTag = -1;
                                engineData = engineTag;
                                break;

                            case 5:// 驱动形式
                                driveTypeTag = -1;
                                driveTypeData = driveTypeTag;
                                break;

                            case 6:// 搜索
                                // Removing the keyword chip leaves all other filters in place.
                                mKeyword = "";
                                break;
                        }
                        break;
                    }
                }
                // Rebinds the chips, hides the chip row if every slot is now empty, and reloads
                // from page 1.
                startInitData();// 初始化参数，调取接口，刷新适配器
            }
        });
    }

    @SuppressLint("NewApi")
    private void initTabLine() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Five tabs share the width equally; e.g. a 1080 px wide screen gives a 216 px cursor.
        tabLineLength = screenW / 5;
        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) barText.getLayoutParams();
        lp.width = tabLineLength;
        barText.setLayoutParams(lp);
        // Places the cursor under tab number almost instantly; at startup number is 0, so the
        // cursor starts at the left edge.
        ObjectAnimator.ofFloat(barText, "translationX", 0, number * tabLineLength).setDuration(10).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_reset:
                // Reset restores the sort label itself, because clearFilterData(false) does not
                // touch sortRb's text.
                sortRb.setText("默认排序");
                sortRb.setTextColor(getResources().getColor(R.color.black));
                // Passing false also clears the keyword, so reset removes every filter including
                // search text; the city stays because mCityId is not touched.
                clearFilterData(false);
                startInitData();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_image:
                Intent intent = new Intent(InventoryCarActivity.this, MainTitleSearchActivity.class);
                // The tag tells the search screen which broadcast action to send back; the
                // receiver set up in register handles it.
                intent.putExtra("tag", BroadcastUtils.BROADCAST_SEARCH_INVENTORYCAR);
                startActivity(intent);
                break;
            case R.id.btn_base_again_jiazai:
                // Retries with the current page and filters unchanged.
                getCarList();
                break;
            default:
                break;
        }
    }

    /**
     * 筛选排序点击展示
     */
    private void showPopupWindowSort() {
        barText.setVisibility(View.VISIBLE);
        // The default sort is stored as -1, never as 0.
        if (sortTag == -1) {
            sortRb.setText("默认排序");
        }
        sortRb.setTextColor(getResources().getColor(R.color.main_blue));
        View contentView = View.inflate(this, R.layout.tz_grid_layout,
                null);

        final PopupWindow popupWindow = PopuUtils.showPopFromRight(filterRg, contentView, this);

        ListView mGrid = (ListView) contentView.findViewById(R.id.grid);

        MygridAdapter mygridAdapter = new MygridAdapter(this, sortList, true);
        mGrid.setAdapter(mygridAdapter);
        // Passes the current sort so the adapter can mark the selected row.
        mygridAdapter.setTag(sortTag);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already selected row does nothing and leaves the popup open. Because
                // the default is -1, tapping row 0 while on the default still reloads.
                if (sortTag != position) {
                    // Row 0 returns sortTag to -1, and confirmParams then sends sort_id "0" with
                    // "TIMEDESC".
                    if (position == 0) {
                        // 恢复默认样式
                        sortRb.setText("默认排序");
                        sortRb.setTextColor(getResources().getColor(R.color.black));
                        sortTag = -1;
                    } else {
                        sortRb.setText(sortTypeArray[position]);// 点击值设置在textview上
                        sortRb.setTextColor(getResources().getColor(R.color.main_blue));// 赋值后激活样式
                        sortTag = position;// 标记位置
                    }

                    // Sort has no chip slot, so this path resets the page itself and calls
                    // getCarList directly instead of startInitData.
                    mPage = 1;
                    isToast = false;
                    popupWindow.dismiss();// 菜单消失
                    getCarList();
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopuUtils.changeActivitys(InventoryCarActivity.this);
                barText.setVisibility(View.GONE);
                // The label stays blue after closing while a non-default sort is active.
                if (sortTag == -1) {
                    sortRb.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
    }

    /**
     * 筛选价格
     */
    private void showPopupWindowPrice() {
        barText.setVisibility(View.VISIBLE);
        priceRb.setTextColor(getResources().getColor(R.color.main_blue));
        View contentView = View.inflate(this, R.layout.tz_grid_layout,
                null);

        final EditText lowPriceEt = (EditText) contentView.findViewById(R.id.pop_low);
        final EditText highPriceEt = (EditText) contentView.findViewById(R.id.pop_high);
        // Shows the custom range inputs that sit above the preset list.
        contentView.findViewById(R.id.serch_lin).setVisibility(View.VISIBLE);
        final PopupWindow popupWindow = PopuUtils.showPopFromRight(filterRg, contentView, this);

        Button confirmBtn = (Button) contentView.findViewById(R.id.pop_sure);
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom range needs both bounds, with low strictly below high; e.g. 20 and 20
                // is rejected.
                if (TextUtils.isEmpty(lowPriceEt.getText().toString().trim())) {
                    ToastUtils.showShort("请输入最低搜索价格");
                } else if (TextUtils.isEmpty(highPriceEt.getText().toString().trim())) {
                    ToastUtils.showShort("请输入最高搜索价格");
                } else if (Integer.parseInt(lowPriceEt.getText().toString().trim()) >=
                        Integer.parseInt(highPriceEt.getText().toString().trim())) {
                    ToastUtils.showShort("请输入正确的搜索价格");
                } else {
                    // E.g. 10 and 20 give "10-20万元"; confirmParams strips the unit and sends
                    // "10-20".
                    priceText = lowPriceEt.getText().toString().trim() + "-" + highPriceEt.getText().toString().trim() + "万元";
                    mFilterConditionList.set(0, priceText);
                    // Setting priceTag to -1 makes confirmParams send priceText instead of a
                    // preset id.
                    priceTag = -1;
                    popupWindow.dismiss();// 菜单消失
                    startInitData();
                }
            }
        });

        ListView mGrid = (ListView) contentView.findViewById(R.id.grid);
        MygridAdapter mygridAdapter = new MygridAdapter(this, priceList);
        mGrid.setAdapter(mygridAdapter);
        mygridAdapter.setTag(priceTag);// 保留点击情况
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A preset puts its title in slot 0, and priceTag indexes priceList so
                // confirmParams can send that entry's id.
                mFilterConditionList.set(0, priceList.get(position).title);

                priceTag = position;
                // Dropping any earlier custom range keeps the chip and the request in agreement on
                // this preset.
                priceText = "";
                mConditionGridAdapter.onBundData(mFilterConditionList);
                popupWindow.dismiss();// 菜单消失
                startInitData();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopuUtils.changeActivitys(InventoryCarActivity.this);
                barText.setVisibility(View.GONE);
                // The price label always turns black on close, even with a price filter active;
                // the chip row shows the active price instead.
                priceRb.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * 筛选车型的点击出现
     */
    private void showPopupWindowCarType() {
        barText.setVisibility(View.VISIBLE);
        carTypeRb.setTextColor(getResources().getColor(R.color.main_blue));
        View conettView = View.inflate(this, R.layout.tz_grid_layout,
                null);
        final PopupWindow popupWindow = PopuUtils.showPopFromRight(barText,
                conettView, this);
        ListView mGrid = (ListView) conettView.findViewById(R.id.grid);

        MygridAdapter mygridAdapter = new MygridAdapter(this, carTypeList);
        mGrid.setAdapter(mygridAdapter);
        mygridAdapter.setTag(carTypeTag);// 保留点击情况
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Slot 1 shows the title, and confirmParams later sends the id of carTypeList at
                // carTypeTag.
                mFilterConditionList.set(1, carTypeList.get(position).title);
                carTypeTag = position;
                mConditionGridAdapter.onBundData(mFilterConditionList);
                popupWindow.dismiss();// 菜单消失
                startInitData();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopuUtils.changeActivitys(InventoryCarActivity.this);
                barText.setVisibility(View.GONE);
                carTypeRb.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * 更多的点击出现
     */
    private void showPopupWindowMore() {
        barText.setVisibility(View.VISIBLE);
        moreRb.setTextColor(getResources().getColor(R.color.main_blue));
        View conettView = View.inflate(this, R.layout.tz_grid_layout,
                null);
        final PopupWindow popupWindow = PopuUtils.showPop(barText, conettView,
                this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopuUtils.changeActivitys(InventoryCarActivity.this);
                // Runs after reset, an outside tap or confirm. Copying the tags back into the Data
                // fields drops unconfirmed picks; after confirm the two are already equal.
                emissionStandardData = emissionStandardTag;
                oilTypeData = oilTypeTag;// 直接点击dismiss,返回暂存的上一次的值
                driveTypeData = driveTypeTag;
                engineData = engineTag;
                barText.setVisibility(View.GONE);
                moreRb.setTextColor(getResources().getColor(R.color.black));
            }
        });

        ListView mGrid = (ListView) conettView.findViewById(R.id.grid);

        // A new adapter is made each time the popup opens, and it must exist before upDataMore is
        // called.
        mBuyCarFilterMoreAdapter = new BuyCarFilterMoreAdapter(InventoryCarActivity.this, TRUCK_TYPE);
        mGrid.setAdapter(mBuyCarFilterMoreAdapter);

        // true shows the committed tags; e.g. emissionStandardTag 1 shows "国三", and -1 shows "不限".
        upDataMore(true);
        conettView.findViewById(R.id.lin_ismore).setVisibility(View.VISIBLE);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row positions 0 to 3 follow the order upDataMore builds: emission, fuel, engine,
                // drive.
                switchPosition(position);
            }
        });

        conettView.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only discards pending picks, through the dismiss listener; committed
                // filters stay.
                popupWindow.dismiss();// 直接点击dismiss,返回暂存的上一次的值
            }
        });

        conettView.findViewById(R.id.confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pending picks are committed to the tags first, so chip slots 2 to 5 and
                        // the request are both built from the new values.
                        emissionStandardTag = emissionStandardData;
                        oilTypeTag = oilTypeData;// 点击确认也直接把Data传递给Tag
                        engineTag = engineData;
                        driveTypeTag = driveTypeData;
                        if (emissionStandardTag != -1) {
                            mFilterConditionList.set(2,
                                    emissionStandardArray[emissionStandardTag]);
                        } else {
                            mFilterConditionList.set(2, "");
                        }

                        if (oilTypeTag != -1) {
                            mFilterConditionList.set(3, oilTypeArray[oilTypeTag]);
                        } else {
                            mFilterConditionList.set(3, "");
                        }

                        if (engineTag != -1) {
                            mFilterConditionList.set(4, motorList.get(engineTag).title);
                        } else {
                            mFilterConditionList.set(4, "");
                        }

                        if (driveTypeTag != -1) {
                            mFilterConditionList.set(5, driveTypeArray[driveTypeTag]);
                        } else {
                            mFilterConditionList.set(5, "");
                        }
                        // Reloads before dismissing; the dismiss listener then copies these same
                        // tags back into the Data fields.
                        startInitData();
                        popupWindow.dismiss();
                    }
                });
    }
    /**
     * Empties the more-panel labels and the sort, price and type option lists so initCache can
     * rebuild them.
     */
    public void clearList() {
        moreList.clear();
        sortList.clear();
        priceList.clear();
        carTypeList.clear();
    }
    /**
     * 从缓存中读取筛选数据
     */
    private void initCache() {
        try {
            clearList();
            String cache = sharedUtils.getCache();
            if (!TextUtils.isEmpty(cache)) {
                JSONObject jsonObject = new JSONObject(cache);

                int i = 0;
                // Sort options are built locally, and each id is its position as a string.
                for (; i < sortTypeArray.length; i++) {// 排序集合
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = sortTypeArray[i];
                    entity.id = i + "";
                    sortList.add(entity);
                }

                // Replaces priceList with the list JsonUtils builds from "pricekey" rather than
                // appending to it.
                priceList = JsonUtils.getJsonData(jsonObject, "pricekey");// 价格集合
                JSONArray jsonArraySix = jsonObject.optJSONArray("modelkey");// 类别集合
                // Each "modelkey" entry gives the title shown in the popup and chip, the id sent
                // as carType, and image and display fields for the adapter.
                for (i = 0; i < jsonArraySix.length(); i++) {
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = jsonArraySix.optJSONObject(i).optString("name");
                    entity.id = jsonArraySix.optJSONObject(i).optString("id");
                    entity.orderno = jsonArraySix.optJSONObject(i).optString("orderno");
                    entity.setSmallurl(jsonArraySix.optJSONObject(i).optString("smallurl"));
                    entity.setBigUrl(jsonArraySix.optJSONObject(i).optString("bigurl"));
                    entity.setIsshow(jsonArraySix.optJSONObject(i).optString("isshow"));
                    carTypeList.add(entity);
                }


                // 发动机集合
                JSONArray motorArray = jsonObject.optJSONArray("motorKey");
                // Each engine option's name appears in the picker and chip, and its id is sent as
                // the engine parameter.
                int motorLength = motorArray.length();
                for (i = 0; i < motorLength; i++) {
                    JSONObject motorObject = motorArray.optJSONObject(i);
                    CarCacheEntity motorEntity = new CarCacheEntity();
                    motorEntity.title = motorObject.optString("name");
                    motorEntity.id = motorObject.optString("id");
                    motorList.add(motorEntity);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON stops parsing at the first failure; entries added before it are kept.
            e.printStackTrace();
        }
    }

    /**
     * 更多筛选中根据点击位置弹出对应的选择框
     *
     * @param position
     */
    private void switchPosition(int position) {
        // Each case opens a bottom picker. The pick goes only into a Data field and is shown
        // through upDataMore(false); nothing is sent until confirm.
        switch (position) {
            case 0://排放标准
                ArrayList<String> mLists = new ArrayList<>();
                for (int i = 0; i < emissionStandardArray.length; i++) {
                    mLists.add(emissionStandardArray[i]);
                }
                final OptionsPopupWindow pwCarColor = new OptionsPopupWindow(
                        this, true);
                pwCarColor.setPicker(mLists);
                // Every picker opens on its first option, not on the pending or committed choice.
                pwCarColor.setSelectOptions(0, 0, 0);
                pwCarColor.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                pwCarColor.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                                                          @Override
                                                          public void onOptionsSelect(int options1, int option2, int options3) {
                                                              // options1 indexes emissionStandardArray, since the
                                                              // picker lists that array in order.
                                                              emissionStandardData = options1;
                                                              upDataMore(false);
                                                          }
                                                      }
                );
                break;

            case 1://燃料类型
                ArrayList<String> mList = new ArrayList<>();
                for (int i = 0; i < oilTypeArray.length; i++) {
                    mList.add(oilTypeArray[i]);
                }
                final OptionsPopupWindow OptionPaiFang = new OptionsPopupWindow(
                        InventoryCarActivity.this, true);
                OptionPaiFang.setPicker(mList);
                OptionPaiFang.setSelectOptions(0, 0, 0);
                OptionPaiFang.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                OptionPaiFang
                        .setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                                                       @Override
                                                       public void onOptionsSelect(int options1, int option2, int options3) {
                                                           // E.g. picking "天然气" stores 1, which confirmParams
                                                           // sends as "2".
                                                           oilTypeData = options1;
                                                           upDataMore(false);
                                                       }
                                                   }
                        );
                break;

            case 2://发动机
                ArrayList<String> mOptionsItems = new ArrayList<>();
                // The picker lists motorList titles, so options1 is an index into motorList.
                for (int i = 0; i < motorList.size(); i++) {
                    mOptionsItems.add(motorList.get(i).title);
                    upDataMore(false);
                }

                final OptionsPopupWindow optionLicheng = new OptionsPopupWindow(
                        InventoryCarActivity.this, true);
                optionLicheng.setPicker(mOptionsItems);
                optionLicheng.setSelectOptions(0, 0, 0);
                optionLicheng.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                optionLicheng.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                                                             @Override
                                                             public void onOptionsSelect(int options1, int option2, int options3) {
                                                                 engineData = options1;
                                                                 upDataMore(false);
                                                             }
                                                         }
                );
                break;

            case 3://驱动形式
                ArrayList<String> mLi = new ArrayList<>();
                for (int i = 0; i < driveTypeArray.length; i++) {
                    mLi.add(driveTypeArray[i]);
                }

                final OptionsPopupWindow optionLaiYuan = new OptionsPopupWindow(
                        InventoryCarActivity.this, true);
                optionLaiYuan.setPicker(mLi);
                optionLaiYuan.setSelectOptions(0, 0, 0);
                optionLaiYuan.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                optionLaiYuan
                        .setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                                                        @Override
                                                        public void onOptionsSelect(int options1, int option2, int options3) {
                                                            // E.g. picking "6x4" stores 2, which confirmParams
                                                            // sends as "3".
                                                            driveTypeData = options1;
                                                            upDataMore(false);
                                                        }
                                                    }
                        );
                break;
        }

    }

    /**
     * 重置更多适配器--以判断是否选中（点击或者dismiss）
     *
     * @param boo
     */
    public void upDataMore(boolean boo) {
        // Builds four labels in a fixed order, emission, fuel, engine, drive, matching the cases
        // of switchPosition; -1 shows "不限".
        moreList.clear();
        if (boo) {//这里重新把点击标记赋值给重置的集合
            if (emissionStandardTag == -1) {
                moreList.add("不限");
            } else {
                moreList.add(emissionStandardArray[emissionStandardTag]);
            }

            if (oilTypeTag == -1) {
                moreList.add("不限");
            } else {
                moreList.add(oilTypeArray[oilTypeTag]);
            }

            if (engineTag == -1) {
                moreList.add("不限");
            } else {
                moreList.add(motorList.get(engineTag).title);
            }

            if (driveTypeTag == -1) {
                moreList.add("不限");
            } else {
                moreList.add(driveTypeArray[driveTypeTag]);
            }
        } else {//这种情况为没有确定选择，按照暂存的选择显示，当点击确认后 数据会存在具体的筛选情况
            // 排放标准
            if (emissionStandardData == -1) {
                moreList.add("不限");
            } else {
                moreList.add(emissionStandardArray[emissionStandardData]);
            }
            // 燃料类型
            if (oilTypeData == -1) {
                moreList.add("不限");
            } else {
                moreList.add(oilTypeArray[oilTypeData]);
            }
            // 发动机
            if (engineData == -1) {
                moreList.add("不限");
            } else {
                moreList.add(motorList.get(engineData).title);
            }
            // 驱动形式
            if (driveTypeData == -1) {
                moreList.add("不限");
            } else {
                moreList.add(driveTypeArray[driveTypeData]);
            }
        }
        // Relies on mBuyCarFilterMoreAdapter having been created by showPopupWindowMore.
        mBuyCarFilterMoreAdapter.onBundData(moreList);
    }

    /**
     * 注册广播
     */
    public void register() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTCITYLIST_INVENTORYCAR);
        intentFilter.addAction(BroadcastUtils.BROADCAST_SEARCH_INVENTORYCAR);// 刷新当前页面 的Filter
        mItemViewListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BroadcastUtils.BROADCAST_SEARCH_INVENTORYCAR.equals(action)) {// 搜索框的搜索
                    String data = intent.getStringExtra("data");
                    // A data value of "title" leaves the keyword unchanged, but the list is still
                    // reloaded below.
                    if (!"title".equals(data)) {
                        mKeyword = intent.getStringExtra("data");
                        mFilterConditionList.set(6, mKeyword);
                        // true rebuilds the seven slots empty and resets all other filters and the
                        // sort label, then puts mKeyword back into slot 6. A new search therefore
                        // replaces other filters but keeps the city.
                        clearFilterData(true);// 清空筛选数据，保留关键字
                    }

                } else if (BroadcastUtils.BROADCASTCITYLIST_INVENTORYCAR.equals(action)) {// 地区列表
                    SortModel sortModel = (SortModel) intent.getSerializableExtra("entity");
                    String cityStr = sortModel.getName();
                    // Choosing the city already shown changes nothing but still reloads.
                    if (!cityStr.equals(mCityStr)) {
                        mCityStr = cityStr;
                        // "全国" maps back to the empty id used at startup.
                        if (mCityStr.equals("全国")) {
                            mCityId = "";
                        } else {
                            mCityId = sortModel.getId() + "";
                        }
                        mPage = 1;// 切换城市之后必须从第一页开始
                    }
                    cityRb.setText(mCityStr);// 更改标题内容
                }

                // A broadcast of either action always ends in a reload from page 1.
                startInitData();// 初始化加载数据
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);

    }

    /**
     * 初始加载
     */
    private void startInitData() {
        mConditionGridAdapter.onBundData(mFilterConditionList);
        // The chip row is shown as soon as any slot is non-empty, and hidden only when the loop
        // reaches the last slot with all slots empty.
        for (int i = 0; i < mFilterConditionList.size(); i++) {
            if (!TextUtils.isEmpty(mFilterConditionList.get(i))) {
                mFilterItemView.setVisibility(View.VISIBLE);// 有筛选条件时显示筛选布局
                break;
            } else {
                if (i == mFilterConditionList.size() - 1) {
                    if (TextUtils.isEmpty(mFilterConditionList.get(i))) {
                        mFilterItemView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Any filter change restarts at page 1; the page-1 success then replaces the old entries.
        mPage = 1;
        isToast = false;// Toast提示
        getCarList();
    }

    /**
     * 清空筛选数据
     *
     * @param boo
     */
    public void clearFilterData(boolean boo) {
        // Resets all tags and pending values to -1. Not every request string is cleared here,
        // because confirmParams rebuilds them from the tags before each request.
        priceTag = -1;
        emissionStandardTag = -1;
        driveTypeTag = -1;
        engineTag = -1;
        oilTypeTag = -1;
        sortTag = -1;
        carTypeTag = -1;


        driveTypeData = -1;
        emissionStandardData = -1;
        engineData = -1;
        oilTypeData = -1;

        mPage = 1;
        sort_id = "";
        sortType = "";
        priceText = "";
        price = "";
        mileage = "";
        carType = "";
        emission = "";

        mFilterConditionList.clear();
        // Seven slots, matching the fixed indexes used by the chip, popup and receiver code.
        for (int i = 0; i < 7; i++) {
            mFilterConditionList.add("");
        }

        // true keeps the keyword (search result case); false clears it (startup and reset).
        if (boo) {
            sortRb.setText("默认排序");
            mFilterConditionList.set(6, mKeyword);
        } else {
            mKeyword = "";
        }
    }

    /**
     * 库存车列表
     */
    private void getCarList() {
        // Must run first so the request carries the current tags.
        confirmParams();//确认参数
        HttpRequestUtils_New.getInventoryCar(sort_id,
                mKeyword, price, carType, power, emission, carAge, oilType, engine,
                driveType, sortType, mCityId,
                String.valueOf(mPage), new LodingAsyncHttpResponseHandler(
                        getSupportFragmentManager()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject jsonO = new JSONObject(new String(responseBody));
                            if ("1".equals(jsonO.optString("resCode"))) {
                                // Page 1 replaces the entries, and later pages append to them.
                                if (mPage == 1) {
                                    mCarEntities.clear();
                                }
                                // Brings back a list that onFinish hid after an earlier offline
                                // empty load.
                                if (mCarListView.getVisibility() == View.GONE) {
                                    mCarListView.setVisibility(View.VISIBLE);
                                    mNetWork_lin.setVisibility(View.GONE);
                                }
                                // A pull-up when the list already holds totalRecord entries only
                                // shows the toast; e.g. with 20 of 20 loaded, nothing is parsed
                                // and the adapter is not rebound.
                                if (isToast && mCarEntities.size() == jsonO.optJSONObject("data").optInt("totalRecord")) {
                                    ToastUtils.showShort("无更多数据");
                                } else {
                                    paresData(jsonO.optJSONObject("data"), mCarEntities, false);
                                    // An empty result after parsing shows the no-match header; the
                                    // other no-car layout is hidden in both branches.
                                    if (mCarEntities.size() == 0) {
                                        mCityNoCarLayout.setVisibility(View.GONE);
                                        mConditionNoCarLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        mCityNoCarLayout.setVisibility(View.GONE);
                                        mConditionNoCarLayout.setVisibility(View.GONE);
                                    }
                                    mAdapter.onBoundData(mCarEntities);
                                }
                            } else {
                                // Any resCode other than "1" only shows the server message and
                                // leaves the list as it was.
                                ToastUtils.showShort(jsonO.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Steps a failed page back so the next pull-up asks for it again; page 1
                        // stays at 1.
                        if (mPage > 1) mPage--;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the refresh indicator once the request has finished.
                        mCarListView.onRefreshComplete();
                        // The network layout replaces the list only when nothing is loaded and
                        // there is no connection; with entries loaded, the list stays visible.
                        if (mCarEntities.size() == 0) {// 列表为空时判断网络
                            if (!SystemUtils.isNetworkAvailable(getApplicationContext())) {
                                mNetWork_lin.setVisibility(View.VISIBLE);
                                mCarListView.setVisibility(View.GONE);
                            }
                        } else {
                            mNetWork_lin.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 确认参数
     */
    private void confirmParams() {
        // When sortTag is -1, sort_id becomes "0" and execution falls through into case 0, so the
        // default sends "0" with "TIMEDESC". Row 2 sends "3", not its position.
        sort_id = sortTag + "";
        switch (sortTag) {
            case -1:
                sort_id = "0";
            case 0:
                sortType = "TIMEDESC";
                break;
            case 1:
                sort_id = "1";
                sortType = "PRICEASC";
                break;
            case 2:
                sort_id = "3";
                sortType = "CARDTIMEDESC";
                break;
        }
        // A preset sends its id; otherwise the custom text is sent without its unit, or an empty
        // string if there is none.
        if (priceTag != -1) {// 价格
            price = priceList.get(priceTag).id;
        } else {// 自定义价格
            if (TextUtils.isEmpty(priceText)) {
                price = "";
            } else {
                price = priceText.replace("万元", "");
            }
        }

        if (carTypeTag != -1) {// 车型
            carType = carTypeList.get(carTypeTag).id;
        } else {
            carType = "";
        }
        if (emissionStandardTag != -1) {// 排放标准
            // Emission indexes map to request values 0→"3", 1→"1", 2→"2", 3→"4"; e.g. index 1
            // sends "1".
            switch (emissionStandardTag) {
                case 0:
                    emission = String.valueOf(3);
                    break;
                case 1:
                    emission = String.valueOf(1);
                    break;
                case 2:
                    emission = String.valueOf(2);
                    break;
                case 3:
                    emission = String.valueOf(4);
                    break;
            }
        } else {
            emission = "";
        }

        // 燃料类型
        if (oilTypeTag != -1) {
            // Fuel is sent one-based; e.g. index 0 sends "1".
            oilType = String.valueOf(oilTypeTag + 1);
        } else {
            oilType = "";
        }

        if (engineTag != -1) {// 发动机
            // Sends the id of the chosen motorList entry.
            engine = motorList.get(engineTag).id;
        } else {
            engine = "";
        }

        if (driveTypeTag != -1) {// 驱动类型
            driveType = String.valueOf(driveTypeTag + 1);
        } else {
            driveType = "";
        }
    }

    /**
     * 解析数据
     *
     * @param data
     * @param list
     */
    private void paresData(JSONObject data, List<CarListEntity> list, boolean isTop) {
        // A missing "results" array adds nothing. Entries are appended to the given list, so the
        // caller decides whether to clear it first.
        JSONArray topList = data.optJSONArray("results");
        if (topList != null) {
            for (int i = 0; i < topList.length(); i++) {
                CarListEntity entity = new CarListEntity();
                JSONObject object = topList.optJSONObject(i);
                entity.id = object.optInt("id");
                entity.title = object.optString("title");//标题
                entity.color = object.optString("color");//颜色
                entity.setInfoid(object.optString("infoid"));
                entity.modelName = object.optString("model");//车型
                entity.brandName = object.optString("brand");//品牌
                entity.seriesName = object.optString("series");//系列
                entity.cardtime = object.optString("cardtime");// 上牌时间
                entity.power = object.optString("power");//功率
                entity.driveFormStr = object.optString("driveform");///驱动型式
                entity.emission = object.optString("emission");//排量 排放
                entity.status = object.optString("carstatus");//车况
                entity.fuel = object.optString("oiltype");//燃料类型
                entity.motorName = object.optString("motor");//发动机
                entity.setCi_id(object.optString("ci_id"));
                entity.price = object.optString("price");//价格

                entity.releaseTime = object.optString("createtime");
                entity.shopAddress = object.optString("address");
                entity.icon = object.optString("img");
                entity.carstatus = object.optString("status");// 车辆状态
                // The address is also stored as the city district, but only when the key is
                // present with a non-empty value.
                if (!object.isNull("address")) {
                    String cityDistrict = object.optString("address");
                    if (!TextUtils.isEmpty(cityDistrict)) {
                        entity.setCityDistrict(cityDistrict);// 城市区域的显示
                    }
                }
                // Matches TRUCK_TYPE, which the list adapter was built with.
                entity.setTruckType("3");
                list.add(entity);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count converts the row position into an entry index; e.g. with
        // one header, position 1 is index 0, and a tap on the header gives -1 and returns.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mCarEntities.size()) {
            return;
        }
        // A logged-in user opens the detail screen directly. Otherwise the login screen gets the
        // car id, with jumpName set first.
        if (sharedUtils.getIsLogin()) {
            Intent intent = new Intent(this, InventoryCarDetailActivity.class);
            intent.putExtra("carId", mCarEntities.get(index).id);
            startActivity(intent);
        } else {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            LoginActivity.jumpName = "库存车";
            loginIntent.putExtra("carId", mCarEntities.get(index).id);
            startActivity(loginIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onCreate through register.
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * 筛选框的点击出现弹框
     */
    public class OnFilterRbClickListener implements View.OnClickListener {
        private int code = 0;
        private int index = 0;
        /**
         * Cursor travel time in ms per tab crossed.
         */
        private long duration = 150;
        private long durations = 0;

        public OnFilterRbClickListener(int code, int index) {
            this.code = code;
            this.index = index;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {
            // E.g. moving from tab 4 to tab 1 takes 3 × 150 = 450 ms, and tapping the current tab
            // takes 0 ms.
            if (number > index) {
                durations = (number - index) * duration;
            } else {
                durations = (index - number) * duration;
            }
            ObjectAnimator.ofFloat(barText, "translationX",
                    number * tabLineLength, index * tabLineLength)
                    .setDuration(durations).start();
            // Recorded before any popup opens, so the next animation starts from this tab.
            number = index;
            switch (code) {
                case 0:// 排序
                    showPopupWindowSort();
                    break;

                case 1:// 城市
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", sharedUtils.getUserId() + "");
                    map.put("city", sharedUtils.getLocation());
                    Intent intent = new Intent(InventoryCarActivity.this,
                            AskBuyCarsSortCityListActivity.class);
                    // Tells the city list which broadcast action to send; the receiver in register
                    // then updates the city and reloads.
                    intent.putExtra("broadKey", BroadcastUtils.BROADCASTCITYLIST_INVENTORYCAR);
                    startActivity(intent);
                    break;

                case 2:// 价格
                    showPopupWindowPrice();
                    break;

                case 3:// 车型
                    showPopupWindowCarType();
                    break;

                case 4:// 更多
                    showPopupWindowMore();
                    break;
            }
        }
    }
}
