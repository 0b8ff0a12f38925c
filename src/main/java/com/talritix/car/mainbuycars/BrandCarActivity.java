/*
 * Shows a paged, pull-to-refresh list of used trucks that can be narrowed by five filter tabs:
 * city, price, vehicle age, extended warranty and a "more" panel. Committed choices live in the
 * -1-based index fields ending in Tag. The "more" panel edits pending copies ending in Data until
 * it is confirmed. Each active condition's label also sits in a fixed slot of
 * mFilterConditionList, which is shown as removable chips. startInitData redraws the chips, resets
 * to page 1 and calls getCarList, which maps the indices to request parameters through
 * confirmFilterParams and merges the JSON reply into the car and recommendation lists. Option
 * lists come from a cached JSON string, and city and keyword changes arrive as local broadcasts.
 */
package com.talritix.car.mainbuycars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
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
import com.talritix.car.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.AskBuyCarsSortCityListActivity;
import sortlistview.SortModel;

public class BrandCarActivity extends BaseActivity implements OnItemClickListener, OnClickListener {
    /**
     * Wrapper that adds pull gestures; mListView is its inner ListView, which carries one header
     * with the no-car notices and one footer with the recommended cars.
     */
    private PullToRefreshListView mCarListView;
    private ListView mListView;
    private MyCarListAdapter mAdapter;
    /**
     * 网络异常的View
     */
    private View mNetWork_lin;
    // tab控制
    private LinearLayout filterRg;

    /**
     * Five filter tabs in screen order; their click listeners are created with tab indices 0 to 4.
     */
    private RadioButton cityRb, priceRb, carAgeRb, extendsInsuranceRb, moreRb;
    private TextView barText;
    /**
     * Width in pixels of one tab and of the underline bar; set once in initTabLine.
     */
    private int tabLineLength;
    private EditText lowPriceEt, highPriceEt;
    /**
     * Index of the tab the underline bar currently sits under; it is the start point and the
     * distance base for the next bar animation.
     */
    private int number = 0;
    /**
     * Committed filter selections: -1 means none, otherwise an index into the matching option list
     * or array. confirmFilterParams reads only these, never the Data fields.
     */
    private int cityTag = -1;
    private int priceTag = -1;
    private int carAgeTag = -1;
    private int extendsInsuranceTag = -1;
    private int carTypeTag = -1;
    private int emissionStandardTag = -1;
    private int mileageTag = -1;

    // 更多
    private BuyCarFilterMoreAdapter mBuyCarFilterMoreAdapter;

    /**
     * Pending "more" selections with the same -1 convention. Confirm copies them into the Tag
     * fields, and dismissing the panel copies the Tag fields back, so unconfirmed picks are
     * dropped.
     */
    private int carTypeData;
    private int emissionStandardData;
    private int mileageData;
    /**
     * One-based page sent with each request; page 1 makes the success handler clear both lists
     * before adding rows.
     */
    private int mPage = 1;

    private LinearLayout mCityNoCarLayout; // 顶部的无车Layout
    private LinearLayout mConditionNoCarLayout; // 顶部无车型
    /**
     * Prompt that offers to switch to the located city; kept in a field so its own "cancel" branch
     * can dismiss it.
     */
    private AlertView mAlertViewQuit;
    /**
     * Fixed option labels; a picked position becomes the Tag value. For vehicle age and warranty,
     * initCache also uses the position as the entity id that is sent to the server.
     */
    private String[] carAgeArray = {"1年以下", "1-2年", "2-3年", "3-4年"};
    private String[] extendsInsuranceArray = {"延保3个月", "延保6个月"};
    private String[] emissionStandardArray = {"国二", "国三", "国四", "国五"};
    private String[] carTypeArray = {"牵引车", "平板车"};

    /**
     * Option lists for the popups. Price and mileage are replaced from cached JSON, vehicle age
     * and warranty are built from the arrays above, and vehicle type comes from the cached
     * "modelkey" array.
     */
    private ArrayList<CarCacheEntity> priceList = new ArrayList<>();
    private ArrayList<CarCacheEntity> carAgeList = new ArrayList<>();
    private ArrayList<CarCacheEntity> extendsInsuranceList = new ArrayList<>();
    private ArrayList<String> moreList = new ArrayList<>();
    private ArrayList<CarCacheEntity> carTypeList = new ArrayList<>();
    private ArrayList<CarCacheEntity> mileageList = new ArrayList<>();
    /**
     * Always seven slots after clearFilterData: 0 price, 1 vehicle age, 2 extended warranty, 3
     * vehicle type, 4 emission, 5 mileage, 6 keyword. An empty string means the slot is unused,
     * and handlers address the slots by these positions.
     */
    private ArrayList<String> mFilterConditionList = new ArrayList<>(); // 当前已选条件数据
    /**
     * Rows of the main list; after an empty result it holds one placeholder entity whose isFoort
     * flag is true.
     */
    private ArrayList<CarListEntity> mCarEntities = new ArrayList<>();

    private ConditionGridAdapter mConditionGridAdapter; // 当前筛选条件Adapter
    private View mFilterItemView; // 当前筛选条件View
    /**
     * An empty id together with the label "全国" means no city restriction.
     */
    private String mCityId = "";
    private String mCityStr = "全国";
    private MyCarListAdapter mFooterRecommendAdapter;
    private List<CarListEntity> mRecommendEntities = new ArrayList<>();
    private LinearLayout mFooterRecommendView;
    private BroadcastReceiver mItemViewListClickReceiver;
    private LocalBroadcastManager broadcastManager;

    /**
     * Request parameters passed to requestHttpCarList; any parameter that confirmFilterParams or
     * another handler here does not assign keeps its empty initial value.
     */
    private String province = "" ,mKeyword = "", sort_id = "", brand = "", series = "", price = "", mileage = "", cardtime = "", origin = "", carAge = "", model = "", extendPeriod = "", sortType = "", emission = "";
    private String priceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before initTabLine sizes the bar, and clearFilterData
        // must create the seven condition slots before any later set(i, ...) on that list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_car);
        initView();
        initTabLine();
        // Without this the condition list is empty and every set(index, ...) on it would throw
        // IndexOutOfBoundsException.
        clearFilterData(false);
        register();
        // With no cache the option lists stay empty, so the price, age, warranty and mileage
        // popups show no rows.
        if (!TextUtils.isEmpty(sharedUtils.getCache()))
            initCache(); // 初始化筛选条件
        // Parses the same cache again. An empty string makes the JSONObject constructor throw,
        // which is caught there, so the city tab keeps its layout text.
        initLocationCity();
        // First load, page 1 with no filters; the city may already be set from the saved choice.
        getCarList();
    }

    private void initView() {
        initImageTitle();
        titleTextV.setText("品牌二手车");
        titleImage.setBackgroundResource(R.drawable.title_search_blue);
        titleImage.setOnClickListener(this);
        goBack.setOnClickListener(this);
        filterRg = (LinearLayout) findViewById(R.id.filter_rg);
        cityRb = (RadioButton) findViewById(R.id.tv_sort);
        cityRb.setOnClickListener(new OnFilterRbClickListener(0, 0));
        priceRb = (RadioButton) findViewById(R.id.tv_price);
        priceRb.setOnClickListener(new OnFilterRbClickListener(1, 1));
        carAgeRb = (RadioButton) findViewById(R.id.tv_car_age);
        carAgeRb.setOnClickListener(new OnFilterRbClickListener(2, 2));
        extendsInsuranceRb = (RadioButton) findViewById(R.id.tv_extend_insurance);
        extendsInsuranceRb.setOnClickListener(new OnFilterRbClickListener(3, 3));
        moreRb = (RadioButton) findViewById(R.id.tv_more);
        moreRb.setOnClickListener(new OnFilterRbClickListener(4, 4));
        barText = (TextView) findViewById(R.id.cursor);
        // The header is inflated on its own so the two no-car layouts can be toggled from
        // onFinish.
        View mHeaderView = View.inflate(this, R.layout.tz_buycar_lvheader_layout, null);
        findViewById(R.id.buy_reset).setOnClickListener(this);
        mCityNoCarLayout = (LinearLayout) mHeaderView.findViewById(R.id.city_noCar_ll);
        mConditionNoCarLayout = (LinearLayout) mHeaderView.findViewById(R.id.condition_noCar_ll);
        mCarListView = (PullToRefreshListView) findViewById(R.id.ptr_base_list);
        mNetWork_lin = findViewById(R.id.ll_base_no_network);
        findViewById(R.id.btn_base_again_jiazai).setOnClickListener(this);
        // Header and footer go on the inner ListView, so item positions seen by onItemClick are
        // shifted by the header count.
        mListView = mCarListView.getRefreshableView();
        mAdapter = new MyCarListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(getRecommendView());
        mCarListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the success handler replace the lists instead of
                // appending to them.
                mPage = 1;
                mCarListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                getCarList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the request and is rolled back if the
                // request fails.
                mPage++;
                // The page is increased just before this call, so the request asks for the next
                // page and the rows are appended.
                mCarListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                getCarList();
            }
        });
        mCarListView.setOnItemClickListener(this);

        // Grid of chips for the active conditions; tapping a chip removes that condition and
        // reloads.
        final GridView conditionGridView = (GridView) findViewById(R.id.condition_grid);
        mFilterItemView = findViewById(R.id.lin_grid);
        mConditionGridAdapter = new ConditionGridAdapter(this);
        conditionGridView.setAdapter(mConditionGridAdapter);
        // 选择筛选条件点击监听
        conditionGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped chip is matched by its text against the slots in order; only the
                // first equal slot is cleared. Its index picks which state to reset, e.g. a
                // "10-20万元" chip in slot 0 resets priceTag, price and priceText.
                String str = ((TextView) view).getText().toString();
                for (int i = 0; i < mFilterConditionList.size(); i++) {
                    if (mFilterConditionList.get(i).equals(str)) {
                        mFilterConditionList.set(i, "");
                        switch (i) {
                            case 0:
                                priceTag = -1; // 复位状态
                                price = "";
                                priceText = "";
                                break;
                            case 1:
                                carTypeData = carAgeTag = -1;
                                break;
                            case 2:
                                extendsInsuranceTag = -1; //复位状态
                                break;
                            case 3:
                                carTypeData = carTypeTag = -1;
                                break;
                            case 4:
                                emissionStandardData = emissionStandardTag = -1;
                                break;
                            case 5:
                                mileageData = mileageTag = -1;
                                break;
                            // Slot 6 holds the search keyword, so clearing it drops the keyword
                            // from the next request.
                            case 6:
                                mKeyword = "";
                                break;
                        }
                        break;
                    }
                }
                // Runs even when no slot matched, so every chip tap reloads page 1 with the chips
                // redrawn.
                startInitData();
            }
        });
    }

    private void initLocationCity() {
            // Picks the starting city from the saved brand-truck choice and the cached city list,
            // then may offer to switch to the located city.
            String mLocationName = sharedUtils.getBrandCarClickCity();
            String cache = sharedUtils.getCache();
            JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(cache);
            // Array of objects, each with an "id" and a "name"; cities are matched by name.
            JSONArray jsonArray = jsonObject.optJSONArray("brandTruckCityKey");
            if (jsonArray != null) {
                // An empty saved name or an empty city list means nationwide. Otherwise the first
                // entry with the same name sets both label and id, and with no match the fields
                // keep their current values.
                if ("".equals(mLocationName) || jsonArray.length() == 0) {
                    mCityStr = "全国";
                    mCityId = "";
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String id = jsonArray.getJSONObject(i).getString("id");
                        String name = jsonArray.getJSONObject(i).getString("name");
                        if (name.equals(mLocationName)) {
                            mCityStr = name;
                            mCityId = id;
                            break;
                        }
                    }
                }

            } else {
                mCityStr = "全国";
                mCityId = "";
            }
            cityRb.setText(mCityStr);
            //重新定位之后，筛选处选择的城市、和定位到的城市不一样，才显示，否则不显示
            String mLocation = sharedUtils.getLocationCity();
            // No prompt when the list is missing or empty, the location is unknown, or the chosen
            // city already equals the located one.
            if (jsonArray == null || mCityStr.equals(mLocation) || TextUtils.isEmpty(mLocation) || "".equals(mLocation) || jsonArray.length() == 0)
                return;

            // The prompt is offered only when the located city appears in the cached list; its id
            // comes from that entry.
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.getJSONObject(i).getString("id");
                String name = jsonArray.getJSONObject(i).getString("name");
                if (name.equals(mLocation)) {
                    mAlertViewQuit = new AlertView("提示", "您当前所在城市：" + mLocation + "\n\n" + "\t是否切换到当前所在的城市？", "切换", new String[]{"取消"}, null, this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                        @Override
                        public void onAlertItemClick(Object o, int position) {
                            // -1 为“切换”按钮
                            if (position == -1) {
                                // Saving the name makes the next launch select this city through
                                // getBrandCarClickCity before the list is reloaded here.
                                sharedUtils.setBrandCarClickCity(name);
                                mCityStr = name;
                                cityRb.setText(mCityStr);
                                mCityId = id;
                                startInitData();
                            } else {
                                mAlertViewQuit.dismiss();
                            }
                        }
                    });
                    mAlertViewQuit.setCancelable(true);
                    mAlertViewQuit.setCancelable(false);
                    mAlertViewQuit.show();
                    break;
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @SuppressLint({"NewApi", "NewApi"})
    private void initTabLine() {
        // Reads the screen size to size the underline bar under the tabs.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Five tabs share the screen width equally, e.g. 1080 px gives a 216 px bar; number is 0
        // here, so the bar starts under the first tab.
        tabLineLength = metrics.widthPixels / 5;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
        lp.width = tabLineLength;
        barText.setLayoutParams(lp);
        ObjectAnimator.ofFloat(barText, "translationX", 0, number * tabLineLength).setDuration(10).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_image: //跳转到搜索页面
                Intent intent = new Intent(this, MainTitleSearchActivity.class);
                intent.putExtra("tag", BroadcastUtils.BROADCAST_SEARCH_BRANDCAR);
                startActivity(intent);
                break;
            case R.id.btn_base_again_jiazai:
                getCarList();
                break;
            case R.id.buy_reset:
                cityRb.setText(mCityStr);
                cityRb.setTextColor(getResources().getColor(R.color.black));
                clearFilterData(false);
                startInitData();
                break;

        }
    }

    /**
     * Handles a tab tap: code selects the popup or screen to open, and index is the tab position
     * the bar slides to.
     */
    private class OnFilterRbClickListener implements OnClickListener {
        private int code = 0;
        private int index = 0;
        private long duration = 150;
        private long durations = 0;

        public OnFilterRbClickListener(int code, int index) {
            this.code = code;
            this.index = index;
        }

        @SuppressLint({"NewApi", "NewApi"})
        @Override
        public void onClick(View v) {
            if (number > index) {
                // Duration grows with the distance between tabs, e.g. going from tab 0 to tab 3
                // takes 3 × 150 = 450 ms.
                durations = (number - index) * duration;
            } else {
                durations = (index - number) * duration;
            }
            ObjectAnimator.ofFloat(barText, "translationX", number * tabLineLength, index * tabLineLength).setDuration(durations).start();
            // Stored after the animation starts, so the next tap animates from this tab.
            number = index;
            switch (code) {
                case 0: //城市列表
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", "" + sharedUtils.getUserId());
                    map.put("city", sharedUtils.getLocation());
                    // The chosen city comes back as a BROADCASTCITYLIST_HAVA_BRANDCAR broadcast,
                    // which the receiver set up in register handles.
                    Intent cityIntent = new Intent(BrandCarActivity.this, AskBuyCarsSortCityListActivity.class);
                    cityIntent.putExtra("broadKey", BroadcastUtils.BROADCASTCITYLIST_HAVA_BRANDCAR);
                    startActivity(cityIntent);
                    break;
                case 1:
                    showPopupWindowPrice();
                    break;
                case 2:
                    showPopupWindowCarAge();
                    break;
                case 3:
                    showPopupWindowExtendsInsurance();
                    break;
                case 4:
                    showPopMore();
            }
        }

    }

    /**
     * 价格
     */
    private void showPopupWindowPrice() {
        // The bar and the blue tab colour mark the open popup; the dismiss listener hides the bar
        // and restores black.
        barText.setVisibility(View.VISIBLE);
        priceRb.setTextColor(getResources().getColor(R.color.main_blue));
        View inflate = View.inflate(this, R.layout.tz_grid_layout, null);
        lowPriceEt = (EditText) inflate.findViewById(R.id.pop_low);
        highPriceEt = (EditText) inflate.findViewById(R.id.pop_high);
        inflate.findViewById(R.id.serch_lin).setVisibility(View.VISIBLE);
        // Price popup anchored to the tab bar; it also shows the custom range fields and a confirm
        // button.
        final PopupWindow popupWindow = PopuUtils.showPopFromRight(filterRg, inflate, this);
        Button confirmBtn = (Button) inflate.findViewById(R.id.pop_sure);
        confirmBtn.setVisibility(View.VISIBLE);
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom range needs both bounds and a low value below the high one; each failed
                // check shows a toast and keeps the popup open.
                if (TextUtils.isEmpty(lowPriceEt.getText().toString().trim())) {
                    ToastUtils.showShort("请输入最低搜索价格");
                    return;
                } else if (TextUtils.isEmpty(highPriceEt.getText().toString().trim())) {
                    ToastUtils.showShort("请输入最高搜索价格");
                    return;
                } else if (Integer.parseInt(lowPriceEt.getText().toString().trim()) >= Integer.parseInt(highPriceEt.getText().toString().trim())) {
                    ToastUtils.showShort("请输入正确的搜索价格");
                    return;
                }
                // E.g. 10 and 20 give "10-20万元". priceTag is set to -1 so confirmFilterParams
                // sends this text, with the unit stripped, instead of a list id.
                priceText = lowPriceEt.getText().toString().trim() + "-" + highPriceEt.getText().toString().trim() + "万元";
                mFilterConditionList.set(0, priceText);
                priceTag = -1;
                popupWindow.dismiss();
                HashMap<String, String> map = new HashMap<>();
                map.put("price", priceText);
                map.put("userId", "" + sharedUtils.getUserId());
                map.put("city", sharedUtils.getLocation());
                startInitData();
            }
        });
        ListView mGrid = (ListView) inflate.findViewById(R.id.grid);
        final MygridAdapter mygridAdapter = new MygridAdapter(this, priceList);
        mGrid.setAdapter(mygridAdapter);
        // Gives the adapter the current price index so the list opens with that selection.
        mygridAdapter.setTag(priceTag);
        mGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A list pick fills slot 0 with the item title, stores its index and clears any
                // custom range, so the item's id is what gets sent.
                mFilterConditionList.set(0, priceList.get(position).title);
                priceTag = position;
                priceText = "";
                mConditionGridAdapter.onBundData(mFilterConditionList);
                popupWindow.dismiss();
                startInitData();
            }
        });
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                PopuUtils.changeActivitys(BrandCarActivity.this);
                barText.setVisibility(View.GONE);
                priceRb.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * 车龄
     */
    private void showPopupWindowCarAge() {
        barText.setVisibility(View.VISIBLE);
        carAgeRb.setTextColor(getResources().getColor(R.color.main_blue));
        View inflate = View.inflate(this, R.layout.tz_grid_layout, null);
        // Vehicle-age popup, anchored to the underline bar.
        final PopupWindow popupWindow = PopuUtils.showPopFromRight(barText, inflate, this);
        ListView mGrid = (ListView) inflate.findViewById(R.id.grid);
        final MygridAdapter mygridAdapter = new MygridAdapter(this, carAgeList);
        mGrid.setAdapter(mygridAdapter);
        mygridAdapter.setTag(carAgeTag);
        mGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills slot 1. confirmFilterParams sends the entry's id as the "model" parameter,
                // and that id equals the position, e.g. "1-2年" sends "1".
                mFilterConditionList.set(1, carAgeList.get(position).title);
                carAgeTag = position;
                mConditionGridAdapter.onBundData(mFilterConditionList);
                popupWindow.dismiss();
                startInitData();
            }
        });
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                PopuUtils.changeActivitys(BrandCarActivity.this);
                barText.setVisibility(View.GONE);
                carAgeRb.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * 延保
     */
    private void showPopupWindowExtendsInsurance() {
        barText.setVisibility(View.VISIBLE);
        extendsInsuranceRb.setTextColor(getResources().getColor(R.color.main_blue));
        View inflate = View.inflate(this, R.layout.tz_grid_layout, null);
        // Warranty popup; unlike the others it also passes the car list to showPopFromRight.
        final PopupWindow popupWindow = PopuUtils.showPopFromRight(barText, inflate, this, mCarListView);
        ListView mGrid = (ListView) inflate.findViewById(R.id.grid);
        final MygridAdapter mygridAdapter = new MygridAdapter(this, extendsInsuranceList);
        mGrid.setAdapter(mygridAdapter);
        mygridAdapter.setTag(extendsInsuranceTag);
        mGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills slot 2; the entry id, "0" or "1" by position, is sent as extendPeriod.
                mFilterConditionList.set(2, extendsInsuranceList.get(position).title);
                extendsInsuranceTag = position;
                mConditionGridAdapter.onBundData(mFilterConditionList);
                barText.setVisibility(View.GONE);
                extendsInsuranceRb.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                startInitData();
            }
        });
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                barText.setVisibility(View.GONE);
                extendsInsuranceRb.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * 清空list
     */
    public void clearList() {
        // Empties the option lists before initCache fills them; priceList and mileageList are then
        // replaced by the lists JsonUtils returns.
        moreList.clear();
        mileageList.clear();
        extendsInsuranceList.clear();
        priceList.clear();
        carAgeList.clear();
    }

    /**
     * 初始化筛选级联数据
     */
    private void initCache() {
        try {
            clearList();
            String cache = sharedUtils.getCache();
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(cache)) {
                jsonObject = new JSONObject(cache);
                // priceList becomes whatever getJsonData builds from the "pricekey" entry;
                // priceTag indexes into it.
                priceList = JsonUtils.getJsonData(jsonObject, "pricekey");
                // Ids are the positions as strings ("0" to "3"), and these ids are what the
                // request sends.
                for (int i = 0; i < carAgeArray.length; i++) {
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = carAgeArray[i];
                    entity.id = "" + i;
                    carAgeList.add(entity);
                }
                for (int i = 0; i < extendsInsuranceArray.length; i++) {
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = extendsInsuranceArray[i];
                    entity.id = "" + i;
                    extendsInsuranceList.add(entity);
                }
                // Each "modelkey" object is copied field by field into carTypeList, which the
                // "more" panel does not read.
                JSONArray jsonArraySix = jsonObject.optJSONArray("modelkey");
                for (int i = 0; i < jsonArraySix.length(); i++) {
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = jsonArraySix.optJSONObject(i).optString("name");
                    entity.id = jsonArraySix.optJSONObject(i).optString("id");
                    entity.deltag = jsonArraySix.optJSONObject(i).optString("deltag");
                    entity.orderno = jsonArraySix.optJSONObject(i).optString("orderno");
                    entity.create_date = jsonArraySix.optJSONObject(i).optString("create_date");
                    carTypeList.add(entity);
                }

                for (int i = 0; i < emissionStandardArray.length; i++) {
                }
                // mileageList is taken from "mileagekey"; mileageTag and mileageData index into
                // it.
                mileageList = JsonUtils.getJsonData(jsonObject, "mileagekey");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更多
     */
    private void showPopMore() {
        barText.setVisibility(View.VISIBLE);
        moreRb.setTextColor(getResources().getColor(R.color.main_blue));
        View inflate = View.inflate(this, R.layout.tz_grid_layout, null);
        // The "more" popup lists three rows (vehicle type, emission, mileage), each of which opens
        // a picker.
        final PopupWindow popupWindow = PopuUtils.showPop(barText, inflate, this);
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                PopuUtils.changeActivitys(BrandCarActivity.this);
                // Copies the committed tags back over the pending values, so picks made without
                // confirm are discarded. After confirm both already match.
                carTypeData = carTypeTag;
                emissionStandardData = emissionStandardTag;
                mileageData = mileageTag;
                barText.setVisibility(View.GONE);
                moreRb.setTextColor(getResources().getColor(R.color.black));
            }
        });
        ListView mGrid = (ListView) inflate.findViewById(R.id.grid);
        // Adapter for the three "more" rows; upDataMore supplies their labels.
        mBuyCarFilterMoreAdapter = new BuyCarFilterMoreAdapter(this, 2);
        mGrid.setAdapter(mBuyCarFilterMoreAdapter);
        // true means the rows open showing the committed selections, not leftovers from an earlier
        // visit.
        upDataMore(true);
        inflate.findViewById(R.id.lin_ismore).setVisibility(View.VISIBLE);

        mGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position 0, 1 or 2 opens the picker for vehicle type, emission or mileage.
                switchPosition(position);
            }
        });
        inflate.findViewById(R.id.reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; the dismiss listener then throws away pending picks, leaving
                // committed filters as they were.
                popupWindow.dismiss();
            }
        });
        inflate.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录标签
                emissionStandardTag = emissionStandardData;
                carTypeTag = carTypeData;
                mileageTag = mileageData;

                // Commits pending picks and writes labels into slots 4, 3 and 5, or empty strings
                // for "no limit", e.g. emission index 2 puts "国四" in slot 4.
                if (emissionStandardTag != -1) {
                    mFilterConditionList.set(4, emissionStandardArray[emissionStandardTag]);
                } else {
                    mFilterConditionList.set(4, "");
                }

                if (carTypeTag != -1) {
                    mFilterConditionList.set(3, carTypeArray[carTypeTag]);
                } else {
                    mFilterConditionList.set(3, "");
                }

                if (mileageTag != -1) {
                    mFilterConditionList.set(5, mileageList.get(mileageTag).title);
                } else {
                    mFilterConditionList.set(5, "");
                }

                // Reloads with the new tags before dismissing; the dismiss listener then copies
                // the same values back into the Data fields.
                startInitData();
                popupWindow.dismiss();
            }

        });
    }

    /**
     * 确定更多pop的点击事件
     *
     * @param position
     */
    private void switchPosition(int position) {
        // Each picker lists the current labels and starts at the first option. The picked index
        // goes only into the pending Data field, and upDataMore(false) redraws the rows from it.
        switch (position) {
            case 0: // 车型
                ArrayList<String> mLists1 = new ArrayList<String>();
                for (int i = 0; i < carTypeArray.length; i++) {
                    mLists1.add(carTypeArray[i]);
                }
                OptionsPopupWindow pwCarType = new OptionsPopupWindow(this, true);
                pwCarType.setPicker(mLists1);
                pwCarType.setSelectOptions(0, 0, 0);
                pwCarType.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                pwCarType.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        carTypeData = options1;
                        upDataMore(false);
                    }

                });
                break;
            case 1: //排放
                ArrayList<String> mLists2 = new ArrayList<String>();
                for (int i = 0; i < emissionStandardArray.length; i++) {
                    mLists2.add(emissionStandardArray[i]);
                }
                OptionsPopupWindow pwCarColor = new OptionsPopupWindow(this, true);
                pwCarColor.setPicker(mLists2);
                pwCarColor.setSelectOptions(0, 0, 0);
                pwCarColor.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                pwCarColor.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        emissionStandardData = options1;
                        upDataMore(false);
                    }
                });
                break;
            case 2: //里程数
                ArrayList<String> mLists3 = new ArrayList<String>();
                // The mileage picker uses the cached mileage titles, so its indices match
                // mileageList.
                for (int i = 0; i < mileageList.size(); i++) {
                    mLists3.add(mileageList.get(i).title);
                }
                OptionsPopupWindow optionsMileage = new OptionsPopupWindow(this, true);
                optionsMileage.setPicker(mLists3);
                optionsMileage.setSelectOptions(0, 0, 0);
                optionsMileage.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
                optionsMileage.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        mileageData = options1;
                        upDataMore(false);
                    }

                });
                break;
        }
    }

    /**
     * 更新更多的界面数据
     * useTags 是否用Tag的值
     */
    public void upDataMore(boolean useTags) {
        // Rebuilds the three row labels in the order vehicle type, emission, mileage, which
        // matches switchPosition's positions; -1 shows "不限".
        moreList.clear();
        // true reads the committed Tag fields, false reads the pending Data fields.
        if (useTags) {
            if (carTypeTag == -1) {
                moreList.add("不限");
            } else {
                moreList.add(carTypeArray[carTypeTag]);
            }

            if (emissionStandardTag == -1) {
                moreList.add("不限");
            } else {
                moreList.add(emissionStandardArray[emissionStandardTag]);
            }

            if (mileageTag == -1) {
                moreList.add("不限");
            } else {
                moreList.add(mileageList.get(mileageTag).title);
            }
        } else {
            if (carTypeData == -1) {
                moreList.add("不限");
            } else {
                moreList.add(carTypeArray[carTypeData]);
            }

            if (emissionStandardData == -1) {
                moreList.add("不限");
            } else {
                moreList.add(emissionStandardArray[emissionStandardData]);
            }

            if (mileageData == -1) {
                moreList.add("不限");
            } else {
                moreList.add(mileageList.get(mileageData).title);
            }
        }
        // Needs mBuyCarFilterMoreAdapter, which showPopMore creates just before its first call
        // here.
        mBuyCarFilterMoreAdapter.onBundData(moreList);
    }

    /**
     * 广播注册
     */
    public void register() {
        // Local broadcasts stay inside this app process; the receiver lives until onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTBUY);
        intentFilter.addAction(BroadcastUtils.BROADCAST_SEARCH_BRANDCAR);
        intentFilter.addAction(BroadcastUtils.BROADCASTCITYLIST_HAVA_BRANDCAR);
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Handles three actions; every one ends in startInitData, including BROADCASTBUY,
                // which has no branch of its own.
                String action = intent.getAction();
                String cityStr;
                if (BroadcastUtils.BROADCASTCITYLIST_HAVA_BRANDCAR.equals(action)) {
                    // The city list sends the picked city as a serialized SortModel under
                    // "entity".
                    SortModel sortModel = (SortModel) intent.getSerializableExtra("entity");
                    cityStr = sortModel.getName();
                    // "全国" clears the id for a nationwide search; any other name uses the model's
                    // id.
                    if ("全国".equals(cityStr)) {
                        mCityStr = "全国";
                        mCityId = "";
                    } else {
                        mCityId = sortModel.getId() + "";
                    }
                    // The label is replaced only when the name changed; the page is reset either
                    // way by startInitData below.
                    if (!cityStr.equals(mCityStr)) {
                        mCityStr = cityStr;
                        mPage = 1;
                    }
                    cityRb.setText(mCityStr);
                    // Saved so initLocationCity picks this city on the next launch.
                    sharedUtils.setBrandCarClickCity(cityStr);

                }
                else if (BroadcastUtils.BROADCAST_SEARCH_BRANDCAR.equals(action)) {
                    String data = intent.getStringExtra("data");
                    // Data equal to "title" leaves the filters as they are, but the list is still
                    // reloaded.
                    if ("title".equals(data)) {
                    } else {
                        // A search keyword replaces the filters: clearFilterData(true) resets
                        // everything else and puts the keyword back into the new slot 6.
                        mKeyword = intent.getStringExtra("data");
                        mFilterConditionList.set(6, mKeyword);
                        clearFilterData(true);
                    }
                }

                startInitData();
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);

    }

    /**
     * 开始刷新数据
     */
    private void startInitData() {
        // Redraws the chips, then shows the chip area if any slot is non-empty and hides it when
        // all seven are empty.
        mConditionGridAdapter.onBundData(mFilterConditionList);
        for (int i = 0; i < mFilterConditionList.size(); i++) {
            if (!TextUtils.isEmpty(mFilterConditionList.get(i))) {
                mFilterItemView.setVisibility(View.VISIBLE);
                break;
            } else if (i == mFilterConditionList.size() - 1 && TextUtils.isEmpty(mFilterConditionList.get(i))) {
                mFilterItemView.setVisibility(View.GONE);
            }
        }
        // Every filter change restarts at page 1, so the success handler replaces the lists.
        mPage = 1;
        getCarList();
    }

    /**
     * 清空筛选条件的参数
     */
    public void clearFilterData(boolean keepKeyword) {
        // Resets committed and pending indices and the derived parameters; the city and its id are
        // kept.
        priceTag = -1;
        emissionStandardTag = -1;
        carTypeTag = -1;
        cityTag = -1;
        carAgeTag = -1;
        extendsInsuranceTag = -1;
        mileageTag = -1;
        emissionStandardData = -1;
        mileageData = -1;
        carTypeData = -1;
        mPage = 1;
        sort_id = "";
        price = "";
        mileage = "";
        model = "";
        emission = "";
        priceText = "";
        mFilterConditionList.clear();
        // Creates exactly the seven slots (0 to 6) that other handlers address by index.
        for (int i = 0; i < 7; i++) {
            mFilterConditionList.add("");
        }
        // true is used by the search broadcast: the keyword survives in slot 6 and the city label
        // is redrawn; false also drops the keyword.
        if (keepKeyword) {
            cityRb.setText(mCityStr);
            mFilterConditionList.set(6, mKeyword);
        } else {
            mKeyword = "";
        }
    }

    /**
     * 获取汽车列表信息
     */
    private void getCarList() {
        // Turns the current Tag fields into request parameters before they are read.
        confirmFilterParams();
        HttpRequestUtils_New.requestHttpCarList(province, mCityId, mKeyword, sort_id, brand, series, price, mileage, cardtime, origin, model, "2", emission, carAge, extendPeriod, sortType, mPage, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    // Only resCode "1" is handled as data; any other code shows the server's
                    // resMsg.
                    if ("1".equals(json.optString("resCode"))) {
                        JSONObject dataJson = json.getJSONObject("data");
                        JSONObject truckListObject = dataJson.optJSONObject("truckListResult");
                        JSONArray recommendListObject = dataJson.optJSONArray("recommandTrucks");
                        // Without "truckListResult" the car list is left as it is.
                        if (null != truckListObject) {
                            // Page 1 replaces both lists; later pages append to them.
                            if (mPage == 1) {
                                mRecommendEntities.clear();
                                mCarEntities.clear();
                            }
                            // Reaching totalPage turns off pull-up loading, e.g. totalPage 3 with
                            // mPage 3. With totalPage 0 and mPage 1 the values differ, so both
                            // directions stay on.
                            if (mPage == truckListObject.optInt("totalPage")) { // 已到最后一页
                                ToastUtils.showShort("无更多数据");
                                mCarListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
                            } else {
                                mCarListView.setMode(Mode.BOTH);
                            }
                            // Removes the placeholder left by an earlier empty result before real
                            // rows are appended.
                            if (1 == mCarEntities.size() && mCarEntities.get(0).isFoort) {
                                mCarEntities.clear();
                            }
                            parserCarInfo(truckListObject.optJSONArray("results"), mCarEntities, false);
                        }
                        if (null != recommendListObject) {
                            // Recommendations are appended on every page but cleared only on page
                            // 1.
                            parserCarInfo(recommendListObject, mRecommendEntities, false);
                            if (mRecommendEntities.size() != 0) {
                                mFooterRecommendView.setVisibility(View.VISIBLE);
                            } else {
                                mFooterRecommendView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Page 1 is never decremented, so the page stays at least 1.
                if (mPage > 1) mPage--;
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Runs after success or failure. An empty list shows the no-network panel only
                // when offline, shows the no-match notice, and adds a placeholder row for the
                // adapter.
                if (mCarEntities.size() == 0) {
                    if (!SystemUtils.isNetworkAvailable(getApplicationContext())) {
                        mNetWork_lin.setVisibility(View.VISIBLE);
                    } else {
                        mNetWork_lin.setVisibility(View.GONE);
                    }
                    mCityNoCarLayout.setVisibility(View.GONE);
                    mConditionNoCarLayout.setVisibility(View.VISIBLE);
                    /**
                     * 手动加上一个没有数据的标识类
                     */
                    CarListEntity en = new CarListEntity();
                    en.isFoort = true;
                    mCarEntities.add(en);
                } else {
                    mNetWork_lin.setVisibility(View.GONE);
                    mCityNoCarLayout.setVisibility(View.GONE);
                    mConditionNoCarLayout.setVisibility(View.GONE);
                }
                // 刷新列表数据
                mAdapter.onBoundData(mCarEntities);
                // Both adapters are rebound on every finish, including after a failure.
                mFooterRecommendAdapter.onBoundData(mRecommendEntities);
                // Also hides the footer when the reply had no "recommandTrucks" array.
                if (mRecommendEntities.size() == 0) {
                    mFooterRecommendView.setVisibility(View.GONE);
                }
                // Stops the pull animation that triggered this request, if any.
                if (mCarListView.isRefreshing()) {
                    mCarListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 重新确定筛选参数
     */
    private void confirmFilterParams() {
        // Maps each committed index to its parameter; -1 gives an empty string.
        if (cityTag != -1) {
            sort_id = cityTag + "";
        } else {
            sort_id = "";
        }
        // A list pick wins, then a custom range, e.g. "10-20万元" becomes "10-20"; with neither,
        // price is empty.
        if (priceTag != -1) {
            price = priceList.get(priceTag).id;
        } else if (TextUtils.isEmpty(priceText)) {
            price = "";
        } else {
            price = priceText.replace("万元", "");
        }
        // The vehicle-age entry's id is sent in the "model" parameter.
        if (carAgeTag != -1) {
            model = carAgeList.get(carAgeTag).id;
        } else {
            model = "";
        }
        if (extendsInsuranceTag != -1) {
            extendPeriod = extendsInsuranceList.get(extendsInsuranceTag).id;
        } else {
            extendPeriod = "";
        }

        // The selected emission-standard index is translated into the code sent as the emission
        // parameter. With no selection the parameter is empty.
        if (emissionStandardTag != -1) {
            // E.g. index 0 ("国二") sends "3" and index 3 ("国五") sends "4".
            switch (emissionStandardTag) {
                case 0:
                    emission = "3";
                    break;
                case 1:
                    emission = "1";
                    break;
                case 2:
                    emission = "2";
                    break;
                case 3:
                    emission = "4";
                    break;
            }
        } else {
            emission = "";
        }

    }

    /**
     * 解析主页二手车信息
     */
    private void parserCarInfo(JSONArray topList, List<CarListEntity> list, boolean isTop) {
        // A null array adds nothing. Entries are appended to the given list, so the caller decides
        // whether to clear it first.
        if (null != topList) {
            int length = topList.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = topList.optJSONObject(i);
                CarListEntity entity = new CarListEntity();
                // optInt and optString yield 0 or "" for missing keys instead of throwing.
                entity.id = jsonObject.optInt("id");
                entity.title = jsonObject.optString("title");
                entity.setInfoid(jsonObject.optString("infoid"));
                entity.price = jsonObject.optString("price");
                entity.power = jsonObject.optString("power");
                entity.color = jsonObject.optString("color");
                entity.icon = jsonObject.optString("image");
                entity.setExtendPeriod(jsonObject.optString("extendPeriod"));
                entity.carstatus = jsonObject.optString("carstatus");
                entity.setCityDistrict(jsonObject.optString("cityDistrict"));
                entity.setTruckType(jsonObject.optString("truckType"));
                list.add(entity);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the header count, so the first car row gives index 0; positions outside the
        // car list are ignored.
        int index = position - mListView.getHeaderViewsCount();
        // 点击头部或底部推荐View时不跳转
        if (index < 0 || index >= mCarEntities.size()) {
            return;
        }
        Intent intent = new Intent(BrandCarActivity.this, CarDetailsActivity.class);
        // The details screen receives the car's numeric id under "id".
        intent.putExtra("id", mCarEntities.get(index).id);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register() in onCreate, so the receiver does not keep handling broadcasts
        // after the activity is gone.
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    /**
     * 底部推荐车辆View
     */
    private View getRecommendView() {
        // Called from initView before any request, so onFinish can rely on the footer adapter and
        // the prompt view existing.
        View view = View.inflate(this, R.layout.recommend_car_layout, null);
        mFooterRecommendView = (LinearLayout) view.findViewById(R.id.recommend_car_prompt);
        ListViewForScrollView mFooterTwoLv = (ListViewForScrollView) view.findViewById(R.id.list_footertwo);
        mFooterRecommendAdapter = new MyCarListAdapter(this);
        mFooterTwoLv.setAdapter(mFooterRecommendAdapter);
        mFooterTwoLv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BrandCarActivity.this, CarDetailsActivity.class);
                // The inner list has no header, so position indexes mRecommendEntities directly.
                intent.putExtra("id", mRecommendEntities.get(position).id);
                startActivity(intent);
            }
        });
        return view;
    }

}
