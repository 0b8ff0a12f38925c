/*
 * Shows the details of a truck listing the current user published, and lets them change its price,
 * mark it sold, share it, or call customer service. onCreate reads the listing id and the "isshop"
 * flag, binds every view in initView, then initData fetches the listing and fills the views from
 * the response. parseImageUrl feeds the banner fragment, and parseReport turns the inspection
 * report into grouped entries for the list and a trade verdict. The bottom buttons open price
 * dialogs whose confirm callbacks post to the server through checkEdipt and sellCar; each button
 * is greyed out and disabled after success.
 */
package com.talritix.car.mainbuycars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.adapter.OutFromAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.clicklistener.BtConClickLin;
import com.talritix.car.clicklistener.BtSellcarClickLin;
import com.talritix.car.entity.AppRaiserEntity;
import com.talritix.car.entity.MainBannerEntity;
import com.talritix.car.entity.OutfromChildEntity;
import com.talritix.car.entity.OutfromsEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.HttpUrls;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainhome.MainIndexPager;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.UmShareUtils;
import com.talritix.car.utils.ViewUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.CustomShareBoard;
import com.talritix.car.views.ListViewForScrollView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishCarDetailsActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener {

    private ImageView mCCpic;
    private TextView mTitlle, mMoney, mAddress, mTime, mCount, mPgInfo, mMake, mZishu, mBrind, mColor;
    private TextView mShigu, mKanche, mLeixing, mQudong, mNianfen, mMali, mBiaoX;
    private ImageView mIsOkIcon, mIsOkImage, mYiShow;
    private TextView mJcStyle;

    private MainIndexPager page;
    private Button mBtOne, mBtTwo, mBtThree;
    private ImageView ivShangjia, ivKedaikuan;

    /**
     * Listing id from the launching intent; it is -1 when the "id" extra is missing, and every
     * request sends it as is.
     */
    private int mId;

    private AppRaiserEntity appRaiserEntity;

    /**
     * Banner items built by parseImageUrl; the list is never cleared, so each call appends to what
     * is already there.
     */
    private ArrayList<MainBannerEntity> mImages = new ArrayList<>();
    /**
     * Reused holder for the entry being built in parseImageUrl; each loop pass replaces it before
     * adding it to mImages.
     */
    MainBannerEntity entity;
    /**
     * Static, so a single list is shared by all instances and outlives this activity; parseReport
     * clears and refills it, and the item click handler reads the same list by row position.
     */
    public static ArrayList<OutfromsEntity> mOfentitys = new ArrayList<>();
    private ArrayList<OutfromChildEntity> mClentitys;
    private OutFromAdapter mAdapter;

    private String checkTime = "";
    private String cid = "";
    
    private ScrollView mScroll;
    private String mDetect;
    private JSONObject mReport;

    private TextView mShopName, mShopPer, mShopTell; // 商户信息
    private TextView mJctime;//质检时间

    private TextView yiJiang;
    private TextView yiJiangMoney;

    /**
     * Price text from the details response; it stays empty until the load succeeds, and the
     * price-change button does nothing while it is empty.
     */
    private String mPrice = "";
    private String mTell = "";

    private View mJc_lin;
    private TextView mIsJy;//是否交易
    /**
     * Read in onCreate before initView, because initView uses it to pick which extra layouts to
     * show.
     */
    private boolean isDaiGou = false;//是否是代购车
    private TextView mFaDongji, mRanliao, mPfbz;//发动机，燃料，排放标准
    private boolean hasFranchiseeFlag;//是否有品牌经销商的金融方案
    private TextView mNameTell;//品牌经销商电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("我的发布车详情界面");
        setContentView(R.layout.tz_publish_details_layout);

        // Both extras must be read before initView and initData run, since those two methods
        // depend on them.
        mId = getIntent().getIntExtra("id", -1);
        isDaiGou = getIntent().getBooleanExtra("isshop", false);
        // Views are bound first, because the response callback in initData writes straight into
        // these fields.
        initView();
        initData();
    }

    /**
     * Loads the listing details. resCode "1" fills the page, "-2" clears the stored user data,
     * shows the server message and closes the screen, and any other code only shows the message.
     * Both a JSON parse error and a network failure close the activity.
     */
    private void initData() {
        HttpRequestUtils_New.requestHttpCaeDetails(mId, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonO.optString("resCode"))) {
                        JSONObject jsonObject = jsonO.optJSONObject("data");
                        mBrind.setText(jsonObject.optString("brandName"));
                        mColor.setText(jsonObject.optString("color"));
                        titleTextV.setText(jsonObject.optString("brandName") + jsonObject.optString("seriesName"));
                        // String.replace removes every literal "$$", so a title such as "A$$B" is
                        // shown as "AB".
                        mTitlle.setText(jsonObject.optString("title").replace("$$", ""));
                        mPrice = jsonObject.optString("price");
                        // The raw price is stored in mPrice for the update dialog, and the
                        // displayed copy gets the 万 (ten-thousand) unit appended.
                        mMoney.setText(jsonObject.optString("price") + "万");
                        mLeixing.setText(jsonObject.optString("modelName"));
                        mShigu.setText(jsonObject.optString("isaccidentstr"));
                        mBiaoX.setText(jsonObject.optString("showmileage") + "万公里");
                        mMali.setText(jsonObject.optString("power"));
                        mQudong.setText(jsonObject.optString("driveformStr"));
                        // The engine text is only replaced when the server sends a non-empty
                        // value; otherwise the layout's text stays.
                        if (!TextUtils.isEmpty(jsonObject.optString("motorName"))) {
                            mFaDongji.setText(jsonObject.optString("motorName"));
                        }

                        // Fuel "1" shows diesel and "2" shows natural gas; any other value, or an
                        // empty one, leaves the field as laid out.
                        String fuel = jsonObject.optString("fuel");
                        if (!TextUtils.isEmpty(fuel)) {
                            if ("1".equals(fuel)) {
                                mRanliao.setText("柴油");
                            } else if ("2".equals(fuel)) {
                                mRanliao.setText("天然气");
                            }
                        }

                        // The year is shown with 年 appended, except for the values 1979 and 1980,
                        // which leave the field as laid out.
                        if (!TextUtils.isEmpty(jsonObject.optString("cardtime"))) {
                            if (!"1979".equals(jsonObject.optString
                                    ("cardtime")) && !"1980".equals(jsonObject.optString("cardtime"))) {
                                mNianfen.setText(jsonObject.optString("cardtime") + "年");
                            }
                        }
                        // Merchant details are filled only for a shop listing that has a shop
                        // name, which matches initView revealing the merchant layout only when
                        // isDaiGou is true.
                        if (isDaiGou && !TextUtils.isEmpty(jsonObject.optString("jsfshopName"))) {
                            //商户信息
                            mShopName.setText(jsonObject.optString("jsfshopName"));
                            mShopPer.setText(jsonObject.optString("shopcontact") + "  " + jsonObject.optString("shoptel"));
                            mShopTell.setText(jsonObject.optString("shopaddr"));
                        }
                        // Only an explicit "0" hides the loan icon; any other value, including an
                        // empty one, shows it.
                        if ("0".equals(jsonObject.optString("ableloan"))) {
                            ivKedaikuan.setVisibility(View.GONE);
                        } else {
                            ivKedaikuan.setVisibility(View.VISIBLE);
                        }

                        // The share link is built by replacing the API path segment of the base
                        // URL with the detail-page path that ends in "id=", then appending mId;
                        // for id 42 the link ends with "?id=42".
                        String mSharedUrl = HttpUrls.switchs.replace("truck/api/", "woniuwx/truckDetails.html?id=");
                        UmShareUtils.url = mSharedUrl + mId;
                        // The share title reads the brand and price views, so it must run after
                        // those views were set above in this callback.
                        UmShareUtils.setShareContent(MyPublishCarDetailsActivity.this,
                                "蜗牛货车-" + mBrind.getText().toString()  + "\t" + mMoney.getText().toString(),
                                mTitlle.getText().toString(), "");
                        String firsthand = jsonObject.optString("firsthand");
                        // Only "0" and "1" change this image's visibility; any other value keeps
                        // its layout state.
                        if ("0".equals(firsthand)) {
                            mCCpic.setVisibility(View.VISIBLE);
                        } else if ("1".equals(firsthand)) {
                            mCCpic.setVisibility(View.GONE);
                        }

                        if ("3".equals(jsonObject.optString("carstatus"))) {
                            mYiShow.setVisibility(View.VISIBLE);
                        }
                        // When the two place names are equal, the name is written once; for
                        // example, "X" and "X" give "X" plus the area and place, while "X" and "Y"
                        // give "XY" plus the area and place.
                        if (jsonObject.optString("seepName").equals(jsonObject.optString("seecName"))) {
                            mKanche.setText(jsonObject.optString("seecName") + jsonObject.optString("areaname") + jsonObject.optString("seecarplace"));
                        } else {
                            mKanche.setText(jsonObject.optString("seepName") + jsonObject.optString("seecName") + jsonObject.optString("areaname") + jsonObject.optString("seecarplace"));
                        }
                        // Both the empty string and the literal text "null" hide the price-change
                        // badge.
                        if (!"".equals(jsonObject.optString("pricesmyb"))&&!"null".equals(jsonObject.optString("pricesmyb"))) {
                            yiJiang.setVisibility(View.VISIBLE);
                            yiJiangMoney.setVisibility(View.VISIBLE);
                            // The first character picks the style. "+5000" shows the risen label
                            // in red with "5000元", and "-5000" shows the dropped label in grey
                            // with "5000元". A value with neither sign leaves both views visible
                            // but without that styling.
                            if (jsonObject.optString("pricesmyb").substring(0, 1).equals("+")) {
                                yiJiang.setText("已涨");
                                yiJiang.setBackgroundResource(R.drawable.jmn_bg_tv_red);
                                yiJiangMoney.setBackgroundResource(R.drawable.jmn_tv_zhangjiang_red);
                                yiJiangMoney.setTextColor(MyPublishCarDetailsActivity.this.getResources().getColor(R.color.zhangred));
                                String pricesmyb = jsonObject.optString("pricesmyb");
                                yiJiangMoney.setText(pricesmyb.substring(1, pricesmyb.length()) + "元");
                            } else if (jsonObject.optString("pricesmyb").substring(0, 1).equals("-")) {
                                yiJiang.setText("已降");
                                yiJiang.setBackgroundResource(R.drawable.jmn_bg_tv_gray);
                                yiJiangMoney.setBackgroundResource(R.drawable.jmn_tv_bg);
                                yiJiangMoney.setTextColor(MyPublishCarDetailsActivity.this.getResources().getColor(R.color.gray));
                                String pricesmyb = jsonObject.optString("pricesmyb");
                                yiJiangMoney.setText(pricesmyb.substring(1, pricesmyb.length()) + "元");
                            }
                        } else {
                            yiJiang.setVisibility(View.GONE);
                            yiJiangMoney.setVisibility(View.GONE);
                        }

                        String ownerdepict = jsonObject.optString("ownerdepict");
                        // An empty owner description is replaced with a placeholder saying the
                        // owner left nothing.
                        if (TextUtils.isEmpty(ownerdepict)) {
                            mZishu.setText("车主什么都没有留下。");
                        } else {
                            mZishu.setText(ownerdepict);
                        }

                        mMake.setText(jsonObject.optString("infoid"));
                        // Same rule as the viewing address: equal names are shown once, and
                        // different names are joined with "-".
                        if (jsonObject.optString("seepName").equals(jsonObject.optString("seecName"))) {
                            mAddress.setText(jsonObject.optString("seecName"));
                        } else {
                            mAddress.setText(jsonObject.optString("seepName") + "-" + jsonObject.optString("seecName"));
                        }
                        mTime.setText("发布时间:" + jsonObject.optString("createtime"));
                        mCount.setText("已有" + jsonObject.optString("viewcount") + "人浏览");
                        mTell = jsonObject.optString("contacttel");
                        mPfbz.setText(jsonObject.optString("emissionStr"));
                        
                        String imgList = jsonObject.optString("imgList");
                        mDetect = jsonObject.optString("detect");
                        mReport = jsonObject.optJSONObject("report");
                        // The merchant icon needs detect "2" and a report that is not "{}". When
                        // report is absent, String.valueOf gives "null", which also differs from
                        // "{}", so the icon is shown in that case too.
                        if ("2".equals(mDetect) && !"{}".equals(String.valueOf(mReport))) {
                            ivShangjia.setVisibility(View.VISIBLE);
                        }
                        // The report and image parsers run only when their data is present, so an
                        // empty image list leaves the banner untouched.
                        if (mReport != null) {
                            parseReport(mReport);
                        }
                        if (!TextUtils.isEmpty(imgList)) {
                            parseImageUrl(imgList);
                        }
                        // A missing or false flag greys out the button and disables it before the
                        // user can open its dialog.
                        if (!jsonObject.optBoolean("priceFlag")) {
                            mBtTwo.setBackgroundColor(MyPublishCarDetailsActivity.this.getResources().getColor(R.color.text_gray));
                            mBtTwo.setClickable(false);
                        }
                        if (!jsonObject.optBoolean("saleFlag")) {
                            mBtOne.setBackgroundColor(MyPublishCarDetailsActivity.this.getResources().getColor(R.color.text_gray));
                            mBtOne.setClickable(false);
                        }
                        hasFranchiseeFlag = jsonObject.optBoolean("hasFranchiseeFlag");
                        if (hasFranchiseeFlag) {
                            mNameTell.setText(jsonObject.optString("franchiseeTel"));
                        }
                    }else if ("-2".equals(jsonO.optString("resCode"))) {
                        //退出
                        sharedUtils.clearData(MyPublishCarDetailsActivity.this);
                        ToastUtils.showShort(jsonO.optString("resMsg"));
                        MyPublishCarDetailsActivity.this.finish();
                    } else {
                        ToastUtils.showShort(jsonO.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据加载失败");
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                MyPublishCarDetailsActivity.this.finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Splits the comma-separated image URLs into banner entries; for example, "a.jpg,b.jpg" adds
     * two entries, which are then handed to the pager fragment with false as the second argument.
     */
    private void parseImageUrl(String imgList) {
        String[] split = imgList.split(",");
        for (int i = 0; i < split.length; i++) {
            entity = new MainBannerEntity();
            entity.imgurl = split[i];
            mImages.add(entity);
        }
        page.setData(mImages, false);
    }

    /**
     * Binds the views, wires the click handlers and chooses the extra layouts from isDaiGou;
     * onCreate calls it before initData.
     */
    private void initView() {
    	UmShareUtils.addWXPlatform(this);
        initTitle();
        goBack.setOnClickListener(this);
        titleRightBtn.setBackgroundResource(R.drawable.tz_share_selector);
        titleRightBtn.setOnClickListener(this);

        mBrind = (TextView) findViewById(R.id.car_pinpai);
        mColor = (TextView) findViewById(R.id.car_yanse);
        mShigu = (TextView) findViewById(R.id.car_shigu);
        mKanche = (TextView) findViewById(R.id.car_kanche_tv);
        mLeixing = (TextView) findViewById(R.id.car_leixing);
        mQudong = (TextView) findViewById(R.id.car_qudong);
        mNianfen = (TextView) findViewById(R.id.car_nianfeng);
        mMali = (TextView) findViewById(R.id.car_mali);
        mBiaoX = (TextView) findViewById(R.id.car_biaoxian);
        mTitlle = (TextView) findViewById(R.id.det_title);
        mMoney = (TextView) findViewById(R.id.det_price);
        mAddress = (TextView) findViewById(R.id.det_address);
        mTime = (TextView) findViewById(R.id.det_time);
        mCount = (TextView) findViewById(R.id.det_count);
        mMake = (TextView) findViewById(R.id.det_info_num);
        mPgInfo = (TextView) findViewById(R.id.car_detector);
        mPgInfo.setOnClickListener(this);
        mJctime = (TextView) findViewById(R.id.car_detect_time);
        mZishu = (TextView) findViewById(R.id.det_remark_tv);

        mPfbz = (TextView) findViewById(R.id.paifangbiaozhun);
        mFaDongji = (TextView) findViewById(R.id.fadongji);
        mRanliao = (TextView) findViewById(R.id.ranliao);
        mCCpic = (ImageView) findViewById(R.id.cc_pic);

        mIsJy = (TextView) findViewById(R.id.isjiaoyi);
        mIsOkImage = (ImageView) findViewById(R.id.jc_isok);
        mIsOkIcon = (ImageView) findViewById(R.id.jc_isok_icon);
        mYiShow = (ImageView) findViewById(R.id.details_yishou);
        mBtOne = (Button) findViewById(R.id.bottom_one);
        mBtTwo = (Button) findViewById(R.id.bottom_two);
        mBtThree = (Button) findViewById(R.id.bottom_three);//客服
        mBtThree.setOnClickListener(this);
        mBtTwo.setOnClickListener(this);
        mBtOne.setOnClickListener(this);

        ivShangjia = (ImageView) findViewById(R.id.iv_shangjia);
        ivKedaikuan = (ImageView) findViewById(R.id.iv_kedaikuan);
        // The pager is the fragment tagged "page" in the layout, not a view, so it is looked up
        // through the fragment manager before its view height is set.
        page = (MainIndexPager) getSupportFragmentManager().findFragmentByTag("page");
        ViewUtils.setViewHeight(page.getView(), this);

        mScroll = (ScrollView) findViewById(R.id.mscroll);
        yiJiang = (TextView) findViewById(R.id.det_price_change);
        yiJiangMoney = (TextView) findViewById(R.id.tv_price_change_amount);
        //商户信息
        View mLinMerchInfo = findViewById(R.id.det_shop_info);//商户信息布局
        mJc_lin = findViewById(R.id.jc_lin);
        mShopName = (TextView) findViewById(R.id.shop_name);
        mShopPer = (TextView) findViewById(R.id.shop_person);
        mShopTell = (TextView) findViewById(R.id.det_shop_address_tv);
        //其他
        View mService = findViewById(R.id.lin_service);//我是卖家打电话布局
        mService.setOnClickListener(this);
        View mServiceMore = findViewById(R.id.service_more);//服务

        // A regular listing shows the service block, while a shop listing shows the merchant info
        // and the call-seller row instead.
        if (!isDaiGou) {
            mServiceMore.setVisibility(View.VISIBLE);
        } else {//代购车
            mLinMerchInfo.setVisibility(View.VISIBLE);
            mService.setVisibility(View.VISIBLE);
        }

        ListViewForScrollView mDetailistview = (ListViewForScrollView) findViewById(R.id.list_detils);
        mAdapter = new OutFromAdapter(this);
        mDetailistview.setAdapter(mAdapter);
        // Rows are bound from mOfentitys in parseReport, so a row's position indexes the same
        // entry passed to the child screen along with its position.
        mDetailistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OutfromsEntity outfromsEntity = mOfentitys.get(position);
                Intent intent = new Intent(MyPublishCarDetailsActivity.this, OutFromsChildActivity.class);
                intent.putExtra("children", outfromsEntity);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Routes the click handlers set in initView; the two call-service cases build the same dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_right:
                sharePop();
                break;
            case R.id.car_detector:
                Intent intent = new Intent(MyPublishCarDetailsActivity.this, AppraiserInfoActivity.class);
                // The appraiser screen opens only when a report was loaded; it gets the report as
                // a JSON string under "info".
                if (mReport != null) {
                    intent.putExtra("info",mReport.toString());
                    startActivity(intent);
                }
                break;
            case R.id.lin_service:
                AlertView mAlertViewCall = new AlertView("拨打电话", "拨打" +  getString(R.string.pay_service_tell), "取消",
                        new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                    @Override
                    public void onAlertItemClick(Object o, int position) {
                        // Position 0 is the single confirm button in the button array; the cancel
                        // button is given separately, so cancelling dials nothing.
                        if (position == 0) {
                            SystemUtils.phoneNumber(MyPublishCarDetailsActivity.this, getString(R.string.pay_service_tell));
                        }
                    }
                }).setCancelable(true);
                mAlertViewCall.show();
                break;
            case R.id.bottom_one:
                // The confirm callback passes the entered price on to sellCar, which posts it.
                SellCarPriceDialog dialog = new SellCarPriceDialog(MyPublishCarDetailsActivity.this);
                dialog.setonBtConfirmClick(new BtSellcarClickLin() {
                    @Override
                    public void BtSellcarConClick(String str) {
                        sellCar(str);
                    }
                });

                break;
            case R.id.bottom_two:
                // The dialog can only open after the details load has set mPrice, because it is
                // seeded with the current price.
                if (!TextUtils.isEmpty(mPrice)) {
                    UpdataPriceDialog mDialog = new UpdataPriceDialog(MyPublishCarDetailsActivity.this, mPrice);
                    mDialog.setonBtConfirmClick(new BtConClickLin() {
                        @Override
                        public void BtConClick(String str) {
                            checkEdipt(str);
                        }
                    });
                }

                break;
            case R.id.bottom_three://客服
                AlertView mAlertViewCal = new AlertView("拨打电话", "拨打" +  getString(R.string.pay_service_tell), "取消",
                        new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                    @Override
                    public void onAlertItemClick(Object o, int position) {
                        if (position == 0) {
                            SystemUtils.phoneNumber(MyPublishCarDetailsActivity.this, getString(R.string.pay_service_tell));
                        }
                    }
                }).setCancelable(true);
                mAlertViewCal.show();

                break;
        }
    }

    /**
     * Posts a new price for this listing along with the stored user id. On resCode "1" the shown
     * price becomes the entered value plus 万 and the button is greyed and disabled; mPrice keeps
     * the old value. Other codes only show the message, and a JSON parse error is only printed.
     */
    public void checkEdipt(String str) {
        HttpRequestUtils_New.dohtttpMywantEdipt("" + mId, sharedUtils.getUserId(), str,
                new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            if ("1".equals(jsonObject.optString("resCode"))) {
                                ToastUtils.showShort(jsonObject.optString("resMsg"));
                                mBtTwo.setBackgroundResource(R.drawable.tz_tv_bg_gray);
                                mBtTwo.setClickable(false);
                                mMoney.setText(str + "万");
                            } else {
                                ToastUtils.showShort(jsonObject.optString("resMsg"));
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

    //我要卖车
    private void sellCar(String price) {
        HttpRequestUtils_New.dohttpSellCar("" + mId, "", price,
                new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            if ("1".equals(jsonObject.optString("resCode"))) {
                                ToastUtils.showShort(jsonObject.optString("resMsg"));
                                mBtOne.setClickable(false);
                                mBtOne.setBackgroundResource(R.drawable.tz_tv_bg_gray);
                            } else {
                                ToastUtils.showShort(jsonObject.optString("resMsg"));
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
    protected void onResume() {
        super.onResume();
    }

    /**
     * The dialogs in onClick pass their own listeners, so dialing never goes through this method.
     */
    @Override
    public void onAlertItemClick(Object o, int position) {

    }

    /**
     * Builds the inspection groups and the verdict from the report object. The static list is
     * cleared first so that a reload does not duplicate groups. Nothing below the name and time is
     * filled when "data" is absent.
     */
    private void parseReport(JSONObject jsonO) {
        mOfentitys.clear();
        mPgInfo.setVisibility(View.VISIBLE);
        mPgInfo.setText(jsonO.optString("name"));
        mJctime.setText(jsonO.optString("createtime"));
        JSONArray data = jsonO.optJSONArray("data");
        if (data != null) {
            mJc_lin.setVisibility(View.VISIBLE);
            String report = jsonO.optString("report");
            for (int i = 0; i < data.length(); i++) {
                OutfromsEntity entity = new OutfromsEntity();
                entity.name = data.optJSONObject(i).optString("name");
                JSONArray children = data.optJSONObject(i).optJSONArray("children");
                String names = "";
                mClentitys = new ArrayList<>();
                // A child with no sub-items becomes a single row numbered j+1. A child with
                // sub-items becomes a group: its heading, such as "2.Brakes", goes on the first
                // sub-row only, and the sub-rows are numbered from 1.
                for (int j = 0; j < children.length(); j++) {
                    JSONObject jsonObject = children.optJSONObject(j);
                    JSONArray children1 = jsonObject.optJSONArray("children");
                    if (children1.length() == 0) {
                        OutfromChildEntity enti = new OutfromChildEntity();
                        enti.numberLin = "" + (j + 1);
                        enti.name = jsonObject.optString("name");
                        enti.id = jsonObject.optString("id");
                        // isCheck is the inverse of ispass, so true marks an item that failed.
                        enti.isCheck = !jsonObject.optBoolean("ispass");
                        mClentitys.add(enti);
                    } else {
                        names = (j + 1) + "." + jsonObject.optString("name");
                        for (int x = 0; x < children1.length(); x++) {
                            OutfromChildEntity enti = new OutfromChildEntity();
                            if (x == 0) {
                                enti.title = names;
                            }
                            enti.numberLin = "" + (x + 1);
                            enti.name = children1.optJSONObject(x).optString("name");
                            enti.id = children1.optJSONObject(x).optString("id");
                            enti.isCheck = !children1.optJSONObject(x).optBoolean("ispass");
                            mClentitys.add(enti);
                        }
                    }
                }
                // Each group child overwrites names, so this keeps the heading of the last group
                // in the category, or "" if it had none.
                entity.names = names;
                entity.setChildren(mClentitys);
                mOfentitys.add(entity);
            }
            String isStr = "";
            // Failures are counted per category and stored as a label, either all-passed or
            // "N条不通过". Only category 0 adds its failures to the verdict text; for example, failed
            // items X and Y there give "\t1.X(该项有异常)\n\t2.Y(该项有异常)\n".
            for (int i = 0; i < mOfentitys.size(); i++) {
                ArrayList<OutfromChildEntity> children = mOfentitys.get(i).getChildren();
                int number = 0;
                int numberIs = 0;
                for (int j = 0; j < children.size(); j++) {
                    if (children.get(j).isCheck) {
                        if (i == 0) {
                            numberIs++;
                            isStr += "\t" + numberIs + "." + children.get(j).name + "(该项有异常)\n";
                        }
                        number++;
                    }
                }
                if (number == 0) {
                    mOfentitys.get(i).number = "全部通过";
                } else {
                    mOfentitys.get(i).number = number + "条不通过";
                }
            }
            // Any listed failure gives the not-recommended text with the list and leaves the icons
            // unchanged. Without failures, report "0" gives not-recommended with its icons, and
            // anything else gives tradable.
            if (!"".equals(isStr)) {
                mIsJy.setText("不建议交易\n" + isStr);
            } else if ("0".equals(report)) {
                mIsJy.setText("不建议交易");
                mIsOkImage.setImageResource(R.drawable.isjiaoyi_icon);
                mIsOkIcon.setImageResource(R.drawable.car_jc_icon);
            } else {
                mIsJy.setText("可交易");
                mIsOkImage.setImageResource(R.drawable.isjiaoyi_icon_two);
                mIsOkIcon.setImageResource(R.drawable.car_jc_icon_two);
            }
            // The adapter gets the same static list, which keeps row positions aligned with the
            // item click handler.
            mAdapter.onBoundData(mOfentitys);
        }
    }
	//分享
    private void sharePop(){
    	// Opens the share panel at the bottom of the window for this listing; the shared type is a
    	// static field, so it is set for the whole class rather than for this panel only.
    	CustomShareBoard shareBoard = new CustomShareBoard(this);
    	shareBoard.carId = mId+"";
    	CustomShareBoard.mSharedType = "car";
    	shareBoard.showAtLocation(getWindow().getDecorView(),
    			Gravity.BOTTOM, 0, 0);
    }
}
