/*
 * Shows a map of points of interest near the user's position, in five fixed categories shown as
 * tabs, with a detail panel for one selected point. onCreate sets up the search clients, views,
 * map layer and location listener, and onResume starts location while no address is stored. The
 * first usable fix stores the position, highlights the first tab and runs a nearby search.
 * onGetPoiResult draws the markers, centres on the first hit and fills the panel through
 * setPoiData. Marker taps, tab taps and the title button all share the stored position, the
 * selected tab index and the result list.
 */
package com.talritix.car.mainmy.location.poi;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.CustomPoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.util.BaiduMapUtils;
import com.baidu.mapapi.util.NativeDialogUtils;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.utils.LbsUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Receives POI and suggestion search callbacks and handles clicks for every view that registers
 * the activity as its listener.
 */
public class PoiSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener,
        OnGetSuggestionResultListener, View.OnClickListener {


    private SupportMapFragment mFragment;
    private MapView mMapView;
    private BaiduMap mBaiduMap = null;
    private BaiduMapOptions mBaiduMapOptions;
    private LocationClient mLocClient = null;
    /**
     * Registered with the location client in onCreate; its callback drives the first search.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Null until the first usable location fix and never updated after it; tab taps and the locate
     * button check for null, and setPoiData measures distances from it.
     */
    private LatLng mCurrentLatLng;
    /**
     * Empty until a fix arrives with a street address; while it is empty, each onResume restarts
     * location.
     */
    private String mCurAddress;
    /**
     * Only the first usable fix stores the position and starts a search; later fixes only move the
     * location marker.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    /**
     * Stays 0 in this class, so every nearby search asks for the first page.
     */
    private int load_Index = 0;
    private ImageView mImgLct;
    private LinearLayout mLayoutType;
    private LinearLayout mLayoutPoiDetail;//搜索结果
    private LinearLayout mLayoutPoiNav;//导航按钮

    private ArrayList<String> mPioTypes;//展示的周边类型
    /**
     * Index shared by mPioTypes and mTvTypes for the highlighted tab; used to grey the old tab on
     * a switch and passed to the list screen.
     */
    private int mPoiTypeSelIndex = 0;
    /**
     * Parallel to mPioTypes by index, and each view's tag holds that same index.
     */
    private TextView[] mTvTypes;//展示的poi类型
    private TextView mTvType0;
    private TextView mTvType1;
    private TextView mTvType2;
    private TextView mTvType3;
    private TextView mTvType4;

    private TextView mTvPoiName;
    private TextView mTvPoiDistance;
    private TextView mTvPoiDetail;
    private TextView mTvPoiTell;

    private LinearLayout mLayoutPoiCall;//电话按钮
    private ImageView mImgPoiCall;

    /**
     * Cleared on every POI result and refilled only on success, so the list screen gets an empty
     * list after a failed search.
     */
    private ArrayList<PoiInfo> mPoiInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_poisearch);
        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        // Must run before the map calls below, because it assigns mBaiduMap from the map fragment.
        initView();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // NORMAL mode with direction shown and no custom marker, so the map's default location
        // icon is used.
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL
                , true, null);
        mBaiduMap.setMyLocationConfigeration(configuration);
        // 定位初始化
        mLocClient = new LocationClient(this);
        LbsUtils.initLocation(mLocClient, 0);
        // 设置定位监听，在定位的过程中会调用
        mLocClient.registerLocationListener(myListener);
    }

    /**
     * Sets up the title bar from BaseActivity, looks up the panel and tab views, gets the map from
     * the fragment and labels the five category tabs.
     */
    private void initView() {
        initImageTitle();
        titleTextV.setText("我的周边");
        setPageName();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightCheckBox.setText("更多");
        // Stays hidden until a search succeeds, so the list screen can't open before there are
        // results.
        titleRightCheckBox.setVisibility(View.GONE);
        titleRightCheckBox.setOnClickListener(this);
        titleRightCheckBox.setTextColor(getResources().getColor(R.color.main_blue));

        mImgLct = (ImageView) findViewById(R.id.img_location);
        mImgLct.setOnClickListener(this);
        mLayoutType = (LinearLayout) findViewById(R.id.layout_type);
        mLayoutPoiDetail = (LinearLayout) findViewById(R.id.layout_poi_detail);

        mLayoutPoiNav = (LinearLayout) findViewById(R.id.layout_poi_navigation);
        mLayoutPoiNav.setOnClickListener(this);

        mTvPoiName = (TextView) findViewById(R.id.tv_poi_name);
        mTvPoiDistance = (TextView) findViewById(R.id.tv_poi_distance);
        mTvPoiDetail = (TextView) findViewById(R.id.tv_poi_detail);
        mTvPoiTell = (TextView) findViewById(R.id.tv_poi_tel);
        mImgPoiCall = (ImageView) findViewById(R.id.img_poi_call);
        mLayoutPoiCall = (LinearLayout) findViewById(R.id.layout_poi_call);

        mTvType0 = (TextView) findViewById(R.id.tv_poi_type0);
        mTvType1 = (TextView) findViewById(R.id.tv_poi_type1);
        mTvType2 = (TextView) findViewById(R.id.tv_poi_type2);
        mTvType3 = (TextView) findViewById(R.id.tv_poi_type3);
        mTvType4 = (TextView) findViewById(R.id.tv_poi_type4);

        mFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map fragment must be in the layout; every later map call goes through this
        // reference.
        mBaiduMap = mFragment.getBaiduMap();
        mMapView = mFragment.getMapView();
        mMapView.showScaleControl(false);
        mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);

        mPioTypes = new ArrayList<>();
        mPioTypes.add("加油站");
        mPioTypes.add("维修站");
        mPioTypes.add("停车场");
        mPioTypes.add("餐馆");
        mPioTypes.add("住宿");

        // The array gets five slots for five types, and the five assignments below fill them;
        // adding a type also needs another TextView here.
        mTvTypes = new TextView[mPioTypes.size()];
        mTvTypes[0] = mTvType0;
        mTvTypes[1] = mTvType1;
        mTvTypes[2] = mTvType2;
        mTvTypes[3] = mTvType3;
        mTvTypes[4] = mTvType4;

        for (int i = 0; i < mPioTypes.size(); i++) {
            mTvTypes[i].setText(mPioTypes.get(i));
            // The index is read back in onClick to pick the type and recolour the tabs.
            mTvTypes[i].setTag(i);//保存类型
            mTvTypes[i].setOnClickListener(this);
        }
    }

    /**
     * Fills the detail panel for one POI; index is zero-based and shown one-based, so index 2 with
     * name "A" shows "3.A".
     */
    private void setPoiData(PoiInfo result, int index) {
        int No = index + 1;
        // The panel is shown even for a null POI, in which case it keeps whatever text it had
        // before.
        mLayoutPoiDetail.setVisibility(View.VISIBLE);
        if (result != null) {
            mTvPoiName.setText(No + "." + result.name);
            mTvPoiDetail.setText(result.address);
            // mCurrentLatLng is set here, since searches only start after the first fix.
            double distance = DistanceUtil.getDistance(mCurrentLatLng, result.location);
            // Values that would round to 1000 m switch to km: 999.4 shows "999m" because the int
            // cast truncates, while 1500 is formatted by getDistanceByKM.
            if (distance >= 999.5) {//大于1km
                mTvPoiDistance.setText("距您 " + BaiduMapUtils.getDistanceByKM(distance) + "km");
            } else {
                mTvPoiDistance.setText("距您 " + (int) distance + "m");
            }
            // The navigation button carries the POI itself, read back in onClick.
            mLayoutPoiNav.setTag(result);
            if (TextUtils.isEmpty(result.phoneNum)) {//设置电话号码
                mTvPoiTell.setText("暂无商家电话");
                mImgPoiCall.setVisibility(View.GONE);
                // Clearing the listener and tag keeps the previous POI's number from being
                // dialled.
                mLayoutPoiCall.setOnClickListener(null);
                mLayoutPoiCall.setTag(null);
            } else {
                // Several numbers may come comma-separated; only the first is shown and dialled,
                // so "123,456" gives "123".
                String[] tels = result.phoneNum.split(",");
                mTvPoiTell.setText(tels[0]);
                mImgPoiCall.setVisibility(View.VISIBLE);
                mImgPoiCall.setImageResource(R.drawable.gao_poi_tel1);
                mLayoutPoiCall.setOnClickListener(this);
                mLayoutPoiCall.setTag(tels[0]);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries location while no address has been stored; stopping first makes start() begin a
        // fresh request if the client was already running.
        if (TextUtils.isEmpty(mCurAddress)) {//重新尝试获取信息
            if (mLocClient.isStarted()) {
                mLocClient.stop();
            }
            mLocClient.start();
        }
    }

    @Override
    protected void onDestroy() {
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        // Stops location updates so the listener no longer touches the map after the activity is
        // gone.
        mLocClient.stop();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onGetPoiResult(PoiResult result) {//获取检索结果
        // Cleared before any check, so a failed or empty search leaves no stale results.
        mPoiInfoList.clear();
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showShort("没有找到检索结果");
            return;
        }
        // These errors only toast; nothing is drawn unless the error is NO_ERROR.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ToastUtils.showShort("检索地址有岐义");
        } else if (result.error == SearchResult.ERRORNO.NETWORK_ERROR) {
            ToastUtils.showShort("网络连接错误");
        } else if (result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
            ToastUtils.showShort("网络连接超时");
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {//设置获取数据
            // Removes the previous category's markers before the new ones are added.
            mBaiduMap.clear();
            mPoiInfoList.addAll(result.getAllPoi());
            MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap, this);
            // Lets a marker tap reach MyPoiOverlay.onPoiClick.
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result);
            overlay.addToMap();
            // The search sorts nearest first, so this centres on and shows the closest POI.
            BaiduMapUtils.goToCurLocation(mBaiduMap, result.getAllPoi().get(0).location, 18);
            setPoiData(result.getAllPoi().get(0), 0);
            titleRightCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // On failure only a toast is shown; a successful detail result is not used.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("抱歉，未找到结果");
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // Suggestion results are checked for null and otherwise ignored.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mBaiduMap == null)
                return;
            if (location != null) {
                // Without network the fix is dropped before the marker or stored position change.
                if (!SystemUtils.isNetworkAvailable(PoiSearchActivity.this)) {
                    ToastUtils.showShort("暂时无法获取最新位置，请检查网络后重试");
                    return;
                }
                //无法定位当前位置
                if (TextUtils.isEmpty(location.getAddrStr())) {
                    // A fix with no address is treated as a permission problem: a dialog offers
                    // the settings screen and the fix is dropped, so mCurAddress stays empty and
                    // the next onResume tries again.
                    AlertView mAlertView;
                    mAlertView = new AlertView("", "“蜗牛货车”需要使用您的位置权限，您是否同意？",
                            "不同意", new String[]{"去设置"}, null, PoiSearchActivity.this,
                            AlertView.Style.Alert, new OnAlertItemClickListener() {
                        @Override
                        public void onAlertItemClick(Object o, int position) {
                            // Position 0 is the only extra button, "去设置", which opens this app's
                            // details page in system settings.
                            if (position == 0) {
                                Uri packageURI = Uri.parse("package:com.talritix.car");
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                            }
                        }
                    }).setCancelable(true);
                    mAlertView.show();
                    return;
                } else {
                    // Storing the address stops onResume from restarting location.
                    mCurAddress = location.getAddrStr();
                }
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Every fix that passes the checks above moves the location marker, with a fixed
            // direction of 100.
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                mCurrentLatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // The first tab is highlighted blue, rgb(0, 171, 236), and its category is
                // searched around the stored position.
                mTvTypes[0].setTextColor(Color.rgb(0, 171, 236));
                mPoiTypeSelIndex = 0;
                searchPoiList(mPioTypes.get(0));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * On a marker tap, finds the tapped POI, shows it in the detail panel and pans the map to it.
     */
    private class MyPoiOverlay extends CustomPoiOverlay {
        public MyPoiOverlay(BaiduMap baiduMap, Context context) {
            super(baiduMap, context);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // The index counts into the result passed to setData in onGetPoiResult.
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            setPoiData(poi, index);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(poi.location));
            // Returning true reports the tap as handled.
            return true;
        }
    }

    /**
     * Runs a nearby search for one tab's label; "维修站" is sent as the keyword "汽车维修", and other
     * labels are sent unchanged.
     */
    private void searchPoiList(String poiType) {//汽车维修
        String s = poiType;
        if (poiType.equals("维修站")) {
            s = "汽车维修";
        }
        // Searches within a radius of 50000 from the stored position, 30 results per page, nearest
        // first; the result arrives in onGetPoiResult.
        PoiNearbySearchOption pso = new PoiNearbySearchOption().location(mCurrentLatLng).radius(50000).pageNum(load_Index)
                .pageCapacity(30).sortType(PoiSortType.distance_from_near_to_far).keyword(s);
        mPoiSearch.searchNearby(pso);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titile_right_checkBox:
                Intent intent = new Intent(this, PoiListActivity.class);
                // Hands the list screen the selected type, the current results and the stored
                // position.
                intent.putExtra("poiType", mPioTypes.get(mPoiTypeSelIndex));
                intent.putParcelableArrayListExtra("poiList", mPoiInfoList);
                intent.putExtra("location", mCurrentLatLng);
                startActivity(intent);
                break;
            case R.id.layout_poi_call:
                // Reached only when setPoiData stored a number as the tag, since the listener is
                // removed when there is none.
                String tel = v.getTag().toString();
                if (!TextUtils.isEmpty(tel)) {
                    SystemUtils.dialPhoneNumber(this, v.getTag().toString());
                }
                break;
            case R.id.layout_poi_navigation:
                // The tag is null until a POI has been shown.
                if (v.getTag() != null) {
                    PoiInfo poiInfo = (PoiInfo) v.getTag();
                    NativeDialogUtils msgDialog = new NativeDialogUtils(this, mCurrentLatLng, poiInfo);
                    msgDialog.show();
                }
                break;
            case R.id.tv_poi_type0:
            case R.id.tv_poi_type1:
            case R.id.tv_poi_type2:
            case R.id.tv_poi_type3:
            case R.id.tv_poi_type4:
                int index = (int) v.getTag();
                // Tapping the selected tab, or any tab before the first location fix, does
                // nothing. Otherwise the colours swap and a new search runs.
                if (index != mPoiTypeSelIndex && mCurrentLatLng != null) {
                    // The new tab turns blue and the old one grey before the index moves, so the
                    // old one is still known here.
                    mTvTypes[index].setTextColor(Color.rgb(0, 171, 236));
                    mTvTypes[mPoiTypeSelIndex].setTextColor(getResources().getColor(R.color.text_gray));
                    mPoiTypeSelIndex = index;
                    searchPoiList(mPioTypes.get(index));
                }
                break;
            case R.id.img_location:
                // Recentres only after the first fix has stored a position.
                if (mCurrentLatLng != null)
                    BaiduMapUtils.goToCurLocation(mBaiduMap, mCurrentLatLng, 0);
                break;
            default:
                break;
        }
    }
}
