/*
 * Shows a pull-to-refresh list of purchase requests for one city, or nationwide, loaded page by
 * page from the server. On first creation it resolves the city from the cached search conditions,
 * whose "purchasecitykey" array lists the cities. If no cache exists, it first downloads the cache
 * and then resolves the city. Resolution matches the last chosen city and the device location
 * against that array, then calls purchaseList. purchaseList fills mAskBuyEntities, rebinds the
 * adapter, and stops paging with a footer once the server total is reached. The city-picker
 * broadcast, the footer links and a successful return from the release screen all reset mPage to 1
 * and reload, sharing mCity, mCityStr, mPage and mEnableLoad.
 */
package com.talritix.car.mainaskbuycar;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.adapter.AskBuyCarsAdapter;
import com.talritix.car.base.BaseFragment;
import com.talritix.car.clicklistener.TvClickListener;
import com.talritix.car.entity.AskBuyEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.TvUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.ListNoDataView;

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
 * 求购
 */
public class MainAskBuyCarsFragment extends BaseFragment implements View.OnClickListener, ListNoDataView.OnBtnClickListener {
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mItemViewListClickReceiver;
    /**
     * Rows gathered across pages; cleared only when a page-1 response succeeds, so a refresh keeps
     * the old rows on screen until new data arrives.
     */
    private List<AskBuyEntity> mAskBuyEntities = new ArrayList<>();
    private PullToRefreshListView mPullToRefreshListView;
    private ListNoDataView mNoDataView;
    private String mGridStrings = "";
    private ListView mListView;
    private String mTag = "0";
    private TextView mTitleCity;
    private TextView mTvRelease;
    /**
     * City id sent to purchaseList; the empty string means nationwide, and both the footer style
     * and the broadcast comparison rely on that.
     */
    private String mCity = "";
    private RelativeLayout mBase;
    /**
     * City name shown in the title and written back as the last chosen city.
     */
    private String mCityStr = "全国";
    private String[] sts = {"全国"};
    /**
     * One-based index of the most recently requested page.
     */
    private int mPage = 1;
    /**
     * Set true by a page-1 success or a reset, and false once all rows are loaded; while false,
     * pull-up only re-shows the footer.
     */
    private boolean mEnableLoad = false;
    private TextView mTvBottom;
    /**
     * Cleared as soon as the user answers the switch-city dialog, so that dialog appears at most
     * once per fragment instance.
     */
    private boolean mEnableChangeCity = true;
    private AlertView mAlertViewQuit;
    /**
     * Set only when no cache existed, so the first successful cache download goes on to
     * initLocationCity exactly once; later cache refreshes from purchaseList skip it.
     */
    private boolean mEnableGetCity = false;
    private AskBuyCarsAdapter mAskBuyCarsAdapter;
    /**
     * Set when the stored last-chosen city is found during the scan in initLocationCity; read when
     * the scan reaches the last entry.
     */
    private boolean mIsGetCacheCityData = false;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setPageName("求购");
        // The layout is rebuilt only if there is no view yet or the adapter holds no rows;
        // otherwise the previously built view, with its loaded list, is returned unchanged.
        if (mView == null || mAskBuyCarsAdapter == null || mAskBuyCarsAdapter.getDatas().isEmpty()) {
            mView = inflater.inflate(R.layout.gao_main_askbuycars_fragment, null);
            initView(mView);
            mPage = 1;
            regist();
            // Without cached search conditions there is no city list to match against, so the
            // cache is fetched first and its success handler calls initLocationCity.
            if (TextUtils.isEmpty(sharedUtils.getCache())) {
                mEnableGetCity = true;
                initCacheData();
            } else {
                initLocationCity();

            }
        }
        return mView;
    }

    public void initView(View view) {
        mTvRelease = (TextView) view.findViewById(R.id.tv_release_askbuy);
        mTitleCity = (TextView) view.findViewById(R.id.city_title);
        mBase = (RelativeLayout) view.findViewById(R.id.base_layout);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pulltorefreshview);
        // BOTH enables pull-down for a full refresh and pull-up for the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAskBuyCarsAdapter = new AskBuyCarsAdapter(getActivity(), 1);
        mPullToRefreshListView.setAdapter(mAskBuyCarsAdapter);
        mNoDataView = (ListNoDataView) view.findViewById(R.id.view_nodata);
        // The footer text view is built here but attached to the list only in showFooter.
        mTvBottom = new TextView(getActivity());
        mTvBottom.setTextColor(getResources().getColor(R.color.askbuy_item_name));
        mListView = mPullToRefreshListView.getRefreshableView();

        mTvBottom.setPadding(0, SystemUtils.dip2px(getActivity(), 10)
                , 0, SystemUtils.dip2px(getActivity(), 10));
        mTvBottom.setGravity(Gravity.CENTER);
        setListener();
    }

    private void setListener() {
        mTitleCity.setOnClickListener(this);
        mTvRelease.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mTvBottom.setVisibility(View.GONE);
                mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                mPage = 1;
                // Page 1 with isRefresh true makes the success handler clear old rows and
                // re-enable paging.
                purchaseList(mCity, mPage, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mTvBottom.setVisibility(View.GONE);
                if (mEnableLoad) {
                    // With nothing loaded there is no next page to fetch, so the spinner is simply
                    // stopped.
                    if (mAskBuyEntities == null || mAskBuyEntities.isEmpty()) {
                        mPullToRefreshListView.onRefreshComplete();
                        return;
                    }
                    mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                    // mPage is advanced before the request and rolled back if the request fails.
                    mPage++;
                    purchaseList(mCity, mPage, false);
                } else {
                    // When paging is off, no request is made; after 500 ms the spinner is stopped
                    // and the end-of-list footer hidden above is shown again.
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                            mTvBottom.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }

            }
        });
    }

    /**
     * 显示列表底部提示，style 为 1 时提示发布求购，否则提示前往全国
     */
    private void showFooter(int style) {
        int lightColor = getResources().getColor(R.color.askbuy_item_name);
        int clickColor = getResources().getColor(R.color.main_blue);
        // The footer is attached only when it has no parent; purchaseList removes it on each
        // refresh, so it may be attached again later.
        if (mTvBottom.getParent() == null) {
            mListView.addFooterView(mTvBottom);
        }
        mTvBottom.setVisibility(View.VISIBLE);
        // Style 1 is chosen when mCity is empty (already nationwide) and offers to post a request;
        // any other style offers to switch to nationwide.
        if (style == 1) {
            TvUtils.setText(getActivity(), mTvBottom, new String[]{"暂无更多信息\n可", "发布求购"}
                    , new int[]{lightColor, clickColor}
                    , new float[]{12, 12}
                    , new TvClickListener() {
                @Override
                public void Tvclick(int code) {
                    switch (code) {
                        case 1:
                            // Not logged in: LoginActivity.jumpName is set before starting login.
                            // This path uses startActivity without a request code, so
                            // onActivityResult does not reload the list afterwards.
                            if (sharedUtils.getIsLogin()) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ReleaseAskBuyActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                LoginActivity.jumpName = "发布求购";
                                startActivity(intent);
                            }
                            break;
                    }
                }
            });
        } else {
            TvUtils.setText(getActivity(), mTvBottom, new String[]{"暂无更多信息\n可前往", "全国", "查看更多求购信息"}
                    , new int[]{lightColor, clickColor, lightColor}
                    , new float[]{12, 12, 12}
                    , new TvClickListener() {
                @Override
                public void Tvclick(int code) {
                    switch (code) {
                        case 1:
                            // Switching to nationwide clears the city id and restarts at page 1;
                            // the refresh request also detaches this footer.
                            mCity = "";
                            mCityStr = "全国";
                            mPage = 1;
                            mEnableLoad = true;
                            mTitleCity.setText(mCityStr);
                            purchaseList(mCity, mPage, true);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The chosen city comes back through the local broadcast registered in regist, not
            // through an activity result.
            case R.id.city_title:
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", sharedUtils.getUserId() + "");
                map.put("city", sharedUtils.getLocation());
                Intent intent = new Intent(getActivity(), AskBuyCarsSortCityListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_release_askbuy:
                if (sharedUtils.getIsLogin()) {
                    Intent intent1 = new Intent(getActivity(), ReleaseAskBuyActivity.class);
                    // Request code 1001 is matched in onActivityResult, which reloads page 1 when
                    // the release screen returns RESULT_OK.
                    startActivityForResult(intent1, 1001);
                } else {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    LoginActivity.jumpName = "发布求购";
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * 根据上次选择的城市和本地地址确定当前城市，并请求列表
     */
    private void initLocationCity() {

        // Name of the city last chosen on this screen; the code compares it with the device
        // location against the cached city list.
        String mLocationName = sharedUtils.getLocationClickCity_Askbuy();

        String cache = sharedUtils.getCache();
        try {

            JSONObject jsonObject = new JSONObject(cache);
            JSONArray jsonArray = jsonObject.optJSONArray("purchasecitykey");

            if (jsonArray != null) {
                // If the stored name matches no entry, mCity and mCityStr keep the values they
                // already had.
                if (!"".equals(mLocationName) && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String id = jsonArray.getJSONObject(i).getString("id");
                        String name = jsonArray.getJSONObject(i).getString("name");

                        if (name.equals(mLocationName)) {
                            mCityStr = name;
                            mCity = id;
                            break;
                        }
                    }
                } else {
                    mCityStr = "全国";
                    mCity = "";
                }
            } else {
                mCityStr = "全国";
                mCity = "";
            }
            mTitleCity.setText(mCityStr);

            //当前本地地址
            String mLocation = sharedUtils.getLocation();

            // No stored choice: the list is scanned for the device location. For example, with
            // entries A(id 3) and B(id 5) and location B, entry A fails and is not last, then B
            // matches, so B is stored and page 1 is requested with mCity "5". If nothing matches,
            // the last entry triggers the nationwide branch.
            if (TextUtils.isEmpty(mLocationName)) {
                //当前选择上次的城市地址记录为空
                //当前本地地址不为空
                if (!"".equals(mLocation) && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String id = jsonArray.getJSONObject(i).getString("id");
                        String name = jsonArray.getJSONObject(i).getString("name");
                        if (name.equals(mLocation)) {
                            sharedUtils.setLocationClickCity_Askbuy(name);/**存储本地地址*/
                            mCityStr = name;
                            mTitleCity.setText(mCityStr);
                            mCity = id;//当前城市id
                            mTag = "0";
                            mPage = 1;
                            purchaseList(mCity, mPage, true);
                            break;
                        } else {
                            //当前本地地址信息未匹配到
                            if (i == jsonArray.length() - 1) {
                                mCityStr = "全国";
                                mCity = "";
                                mTag = "0";
                                mPage = 1;
                                sharedUtils.setLocationClickCity_Askbuy(mCityStr);
                                mTitleCity.setText(mCityStr);
                                purchaseList(mCity, mPage, true);
                                break;
                            }
                        }
                    }
                } else {
                    //本地地址为空或城市列表为空,直接获取全国
                    mCityStr = "全国";
                    mCity = "";
                    mTag = "0";
                    mPage = 1;
                    sharedUtils.setLocationClickCity_Askbuy(mCityStr);
                    purchaseList(mCity, mPage, true);
                }
            } else {
                //存在上次选择城市记录，显示上次记录城市信息
                if (!"".equals(mLocation) && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String id = jsonArray.getJSONObject(i).getString("id");
                        String name = jsonArray.getJSONObject(i).getString("name");
                        // A match with the stored name only records its id and name; the scan
                        // continues so that the later checks and the last-entry branch can use
                        // them.
                        if (name.equals(mLocationName)) {
                            mIsGetCacheCityData = true;//获取到了上次选择城市记录
                            mCityStr = name;
                            mCity = id;
                        }

                        // The device location differs from the stored choice. The stored city is
                        // requested first, using the id found by the first block, and then the
                        // user is asked whether to switch. After the dialog has been answered
                        // once, this check is skipped and the scan falls through to the other
                        // cases.
                        if (name.equals(mLocation) && !mLocationName.equals(mLocation)) {
                            //本地地址与上次选择城市不同，先请求上次选择城市，再询问是否切换
                            if (mEnableChangeCity) {
                                mTitleCity.setText(mCityStr);//显示上次选择的城市信息
                                mTag = "0";
                                mPage = 1;
                                purchaseList(mCity, mPage, true);

                                mAlertViewQuit = new AlertView("提示", "您当前所在城市：" + mLocation + "\n\n\t是否切换到当前所在的城市？"
                                        , "切换", new String[]{"取消"}, null, getActivity(), AlertView.Style.Alert, new OnAlertItemClickListener() {
                                    @Override
                                    public void onAlertItemClick(Object o, int position) {
                                        // The flag is cleared before the choice is handled, so
                                        // whichever button is pressed, the dialog will not be
                                        // offered again.
                                        mEnableChangeCity = false;

                                        // Position -1 is treated as the switch choice: the
                                        // location city is stored and requested. Any other
                                        // position only dismisses the dialog.
                                        if (position != -1) {
                                            mAlertViewQuit.dismiss();
                                        } else {
                                            sharedUtils.setLocationClickCity_Askbuy(name);
                                            mCityStr = name;
                                            mTitleCity.setText(mCityStr);
                                            mCity = id;
                                            mTag = "0";
                                            mPage = 1;
                                            purchaseList(mCity, mPage, true);
                                        }
                                    }
                                }).setCancelable(true);
                                mAlertViewQuit.setCancelable(false);
                                mAlertViewQuit.show();
                                break;
                            }
                        }

                        // The stored choice equals the device location, so that city is requested
                        // directly with no prompt.
                        if (name.equals(mLocationName) && mLocationName.equals(mLocation)) {
                            sharedUtils.setLocationClickCity_Askbuy(name);
                            mCityStr = name;
                            mTitleCity.setText(mCityStr);
                            mCity = id;
                            mTag = "0";
                            mPage = 1;
                            purchaseList(mCity, mPage, true);
                            break;
                        }

                        // The last entry is reached without an earlier break. For example, with
                        // list A, B, stored A and location C, entry A sets the found flag, and at
                        // B the list for A is requested. If the stored city was never found,
                        // nationwide is used. Either way the shown name is stored.
                        if (i == jsonArray.length() - 1) {
                            if (mIsGetCacheCityData) {
                                mTag = "0";
                                mPage = 1;
                                mTitleCity.setText(mCityStr);//显示上次选择的城市信息
                                purchaseList(mCity, mPage, true);
                            } else {
                                mCityStr = "全国";
                                mCity = "";
                                mTag = "0";
                                mPage = 1;
                                mTitleCity.setText(mCityStr);
                                purchaseList(mCity, mPage, true);
                            }
                            sharedUtils.setLocationClickCity_Askbuy(mCityStr);
                            break;
                        }

                    }
                }
            }
        } catch (JSONException e) {
            // On malformed cache JSON, whatever city state was set before the error is shown and
            // requested from page 1.
            e.printStackTrace();
            mTitleCity.setText(mCityStr);
            mPage = 1;
            purchaseList(mCity, mPage, true);
        }

    }


    /**
     * Listens for the city picker's local broadcast; each selection updates the title and the
     * stored choice.
     */
    public void regist() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTCITYLIST_ASKBUY);
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BroadcastUtils.BROADCASTCITYLIST_ASKBUY.equals(action)) {
                    boolean isNoCurCity = intent.getBooleanExtra("isNoCurCity", false);
                    // The picker can flag that the user's city has no data; the user is told
                    // before the nationwide entity is applied.
                    if (isNoCurCity) {
                        AlertView mAlertView = new AlertView("", "很抱歉，您所在的城市暂无车辆信息，已为您切换到全国平台！"
                                , "关闭", null, null, getActivity(), AlertView.Style.Alert, null);
                        mAlertView.show();
                    }

                    SortModel sortModel = (SortModel) intent.getSerializableExtra("entity");
                    mCityStr = sortModel.getName();
                    sharedUtils.setLocationClickCity_Askbuy(mCityStr);
                    // The current location city is stored alongside the chosen city.
                    sharedUtils.setLocationNoCheckCity_Askbuy(sharedUtils.getLocationCity());
                    mTitleCity.setText(mCityStr);
                    String tempCity;
                    // The nationwide name maps to the empty id; any other name uses the entity id
                    // as a string.
                    if ("全国".equals(mCityStr)) {
                        tempCity = "";
                    } else {
                        tempCity = sortModel.getId() + "";
                    }
                    // The list is reloaded only when the city id actually changes; choosing the
                    // current city again only refreshes the title and the preferences.
                    if (!tempCity.equals(mCity)) {
                        mCity = tempCity;
                        mTag = "0";
                        mPage = 1;
                        purchaseList(mCity, mPage, true);
                    }
                }
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * 求购列表接口
     */
    private void purchaseList(String cid, final int page, final boolean isRefresh) {
        // A refresh also re-downloads the search-condition cache and detaches the end-of-list
        // footer. The cache refresh does not re-resolve the city unless mEnableGetCity is still
        // set.
        if (isRefresh) {
            initCacheData();
            if (mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(mTvBottom);
            }
        }
        HttpRequestUtils_New.purchaseList(cid, page, new LodingAsyncHttpResponseHandler(getFragmentManager()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(result);
                    if ("1".equals(json.optString("resCode"))) {
                        JSONArray array = json.optJSONArray("data");
                        int size = array.length();

                        // The server can answer with nationwide data; local state then switches to
                        // nationwide, which also decides the footer style below.
                        if ("1".equals(json.optString("isCountry"))) {
                            mCity = "";
                            mCityStr = "全国";
                            mTitleCity.setText(mCityStr);
                        }
                        // A page-1 response replaces the rows and turns paging back on; later
                        // pages append.
                        if (page == 1) {
                            mAskBuyEntities.clear();
                            mEnableLoad = true;
                        }
                        for (int i = 0; i < size; i++) {
                            AskBuyEntity entity = new AskBuyEntity(array.optString(i));
                            mAskBuyEntities.add(entity);
                        }
                        mAskBuyCarsAdapter.onBoundData(mAskBuyEntities);
                        if (isRefresh) {
                            mListView.setSelection(0);
                        }
                        // A missing totalNumber reads as 0, so any successful page then ends
                        // paging. For example, with 25 rows held and totalNumber 25, paging stops
                        // and the footer appears.
                        if (mAskBuyEntities.size() >= json.optInt("totalNumber")) {
                            mEnableLoad = false;
                            if (mCity.equals("")) {
                                showFooter(1);
                            } else {
                                showFooter(2);
                            }
                        }
                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
                    }
                    // The empty-state view is updated after every parsed response, including a
                    // non-success resCode, based on the adapter's current rows.
                    mNoDataView.showView(false, mAskBuyCarsAdapter.getDatas(), "您还没有求购信息", R.drawable.kongbai_qiugou, "", mPullToRefreshListView, MainAskBuyCarsFragment.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only a failed pull-up is rolled back, and only if no newer request changed
                // mPage. For example, mPage 2 becomes 3 on pull-up; if that fails it returns to 2,
                // so the next pull-up asks for page 3 again.
                if (!isRefresh && mPage == page) {
                    mPage = page - 1;
                }
                mNoDataView.showView(true, mAskBuyCarsAdapter.getDatas(), "暂无求购信息", R.drawable.kongbai_qiugou, "", mPullToRefreshListView, MainAskBuyCarsFragment.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the pull spinner always stops.
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the release screen started with code 1001 reloads, from
        // page 1 with paging re-enabled.
        if (Activity.RESULT_OK == resultCode && requestCode == 1001) {
            mPage = 1;
            mEnableLoad = true;
            purchaseList(mCity, mPage, true);
        }
    }

    /**
     * 请求搜索条件数据并缓存
     */
    private void initCacheData() {
        // Fetches the search conditions and stores the "data" object as the cache when resCode is
        // "1". That cache is what initLocationCity parses.
        HttpRequestUtils_New.requestSearchCondition(new LodingAsyncHttpResponseHandler(getFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonO.optString("resCode"))) {
                        sharedUtils.setCache(jsonO.optJSONObject("data").toString());
                    }
                    // The flag is cleared before resolving, so only the first download after an
                    // empty cache leads into initLocationCity.
                    if (mEnableGetCity) {
                        mEnableGetCity = false;
                        initLocationCity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onReloadBtnData() {
        // The retry button on the empty-state view re-requests the current page as a refresh.
        purchaseList(mCity, mPage, true);
    }

    @Override
    public void onGoClick() {
    }
}
