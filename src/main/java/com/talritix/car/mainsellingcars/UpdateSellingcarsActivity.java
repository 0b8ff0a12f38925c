/*
 * Edits an existing vehicle-for-sale listing: it loads the listing named by the carId extra, fills
 * the form, lets the user change fields through popup pickers, other screens and a photo upload,
 * then validates the form and posts the whole record back. onCreate registers the photo-key
 * receiver, requests the details, binds the widgets, fetches an upload token, reads cached
 * condition data and wires the clicks. The details arrive later on the main thread and seed both
 * the widgets and the id fields that submit sends. Photo paths live in static lists: two 13-slot
 * lists indexed by photo position plus a plain list of every path. On submit, isOkSellingCar reads
 * the widgets, highlights missing fields and scrolls to the first one, and calls initData only
 * when its scroll chain finds nothing to show; a successful update clears the state and finishes
 * with RESULT_OK.
 */
package com.talritix.car.mainsellingcars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talritix.car.R;
import com.talritix.car.activity.ASelectPicActivity;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.HttpUrls;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.utils.BitmapUtil;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.ImageLoaderUtils;
import com.talritix.car.utils.JsonUtils;
import com.talritix.car.utils.LogUtil;
import com.talritix.car.utils.PopuUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.TimeDataUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.LoadingFragment;
import com.talritix.car.views.MScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SortCityListActivity;

/**
 * Acts as its own click listener for every form row and as the action-sheet listener. Because
 * onAlertItemClick receives only the sheet object and a position, the tag field tells which action
 * a position means.
 */
public class UpdateSellingcarsActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener {
    private LinearLayout llCarImage;
    private RelativeLayout rlCarYear;
    private RelativeLayout rlSelectCarType;
    private RelativeLayout rlCarBrand;
    private RelativeLayout rlMileage;
    private RelativeLayout rlCarPrice;
    private ImageView mUPimage;
    private TextView tvCarType;
    private TextView tvCarBrandTitle;
    private TextView tvCarPriceTitle;
    private TextView tvMileageTitle;
    private TextView tvCarTypeTitle;
    private LinearLayout llXingShiZheng;
    private RelativeLayout rlCarColor;
    private RelativeLayout rlContactPerson;
    private RelativeLayout rlContactTelNum;
    private LinearLayout rlSeeCarPlace;
    private RelativeLayout rlDescrible;
    private EditText etTxtMileage;
    private EditText etHorsePower;
    private EditText etCarPrice;
    private EditText etTelNum;
    private TextView tvCarBrand;
    private TextView tvSeeCarPlace;
    private EditText etDetailAddress;
    private TextView tvCarYear;
    private Button btnSubmitBuyCars;
    private EditText etTxtDescribe;
    private EditText etTxtContactsPerson;
    private TextView tvCarColorTitle;
    private ImageView imgXingShiZheng;
    private TextView tvXingshiZhengTitle;
    private TextView tvContactPersonTitle;
    private TextView tvContactTelTitle;
    private TextView tvSeeCarPlaceTitle;
    private TextView tvDescribeTitle;
    private TextView tvCarColor;
    private RelativeLayout rlPaiFangBz;
    private TextView tvPaiFangBZTitle;
    private TextView tvPaiFangBZ;
    private RelativeLayout rlDriveForm;
    private TextView tvDriveFormTitle;
    private TextView tvDriveForm;
    private RelativeLayout rlHorsePower;
    private TextView tvHorsePowerTitle;
    private RelativeLayout rlMotorBrand;
    private TextView tvMotorBrand;
    private TextView tvMotorBrandTitle;
    private RelativeLayout rlFuelType;
    private TextView tvFuelTypeTitle;
    private TextView tvFuelType;
    private RelativeLayout rlCarTypeSon;
    private TextView tvCartypeSonTitle;
    private TextView tvCarYearTitle;
    private TextView tvCarTypeSon;
    private RelativeLayout rlBoxSize;
    private TextView tvBoxSizeTitle;
    private EditText etboxSizeLength;
    private EditText etboxSizeWidth;
    private EditText etboxSizeHeight;
    private RelativeLayout rlPotVolume;
    private TextView tvPotVolumeTitle;
    private EditText etPotVolume;
    private TextView tvImageNum;
    /**
     * Request codes matched in onActivityResult. Besides these two constants, that method also
     * matches literal codes: 10 for the cropped gallery image, 8 for the camera shot, and 100
     * paired with result code 400 for a chosen car type.
     */
    private static final int REQUEST_CODE_CARBRAND = 0;
    private int resquestCode = 1;
    private static final int REQUEST_CODE_CITY = 2;
    private OptionsPopupWindow pwOptionsPop;
    /**
     * The m* strings mirror the form. isOkSellingCar refreshes the display values (brand text,
     * price, contact and so on) from the widgets before each submit. The id fields (mCarBrandId,
     * mSeriesid, the three place ids, mPaiFangId, mDriveFormId, mCarTypeSonId) change only through
     * the detail response or a picker result, so clearing a text view does not clear its id.
     */
    private String mCarBrand;
    private String mSeries;
    private String mMileage;
    private String mCarPrice;
    private String mCarColor;
    private String mContactname;
    private String mContacttel;
    private String mSeecarplace;
    private String mOwnerdepict;
    private String mHorsePower;
    private String mDetailAddress;
    private String mseeCarprovinceId;
    private String mseeCarcityId;
    private String mseeCarcountryId;
    private String mPaiFangId;
    private String mPaiFangBZ;
    private String mDriveForm;
    private String mDriveFormId;
    private String mCarType;
    private String mCarYear;
    /**
     * Year-month string from the registration picker, sent as cardtime. It is set only when the
     * user picks a date; the detail response fills tvCarYear but not this field. Without a pick it
     * stays null, and org.json's put with a null value leaves cardtime out of the request.
     */
    private String mDate;
    private Bitmap bitmap;
    private String mSeriesid;
    /**
     * Numeric vehicle model id. It selects which rows selectVG shows, which list the subtype row
     * opens (only 6 or 12 have one), whether the engine-related checks run (skipped for 12), and
     * which optional keys initData fills.
     */
    private int mCarTypeId;
    private String mCarBrandId;
    private CloseReceiver closeReceiver;
    private String token;
    private String key;
    private String mFuelType;
    private String mMotorBrand;
    /**
     * Ids sent as fuel and motorId. They stay 0 unless the detail response carries a non-empty id
     * other than the text "null", or the user picks a value.
     */
    private int mFuelTypeId;
    private int mMotorBrandId;
    /**
     * Counts the failed checks during one isOkSellingCar pass for the toast. It is reset to 0
     * right after, so the next tap counts afresh.
     */
    private int mark;
    /**
     * Which picker selectId() opens: 1 colour, 3 engine brand, 4 fuel, 5 registration month, 8
     * emission standard, 9 drive form, 10 vehicle subtype. onClick sets it just before the call.
     */
    private int selectId;
    /**
     * Tells onAlertItemClick which action the tapped position belongs to. For 1, position 0 places
     * a call to phoneNumber; for 2, position 0 opens the camera and position 1 the gallery. Only
     * the licence-photo row sets it, to 2.
     */
    private int tag;
    /**
     * Item list of whichever picker is open. selectId() replaces it with a new empty list on each
     * call, so the engine brand, trailer and cargo pickers append into a fresh list every time.
     */
    private ArrayList<String> mArrayList;
    private ArrayList<String> listCarColorStr;
    /**
     * Model list parsed from the cached condition JSON by initCahce; it stays empty when no cache
     * is stored.
     */
    private ArrayList<CarCacheEntity> listCache = new ArrayList<>();
    private ArrayList<CarCacheEntity> entitysGC = new ArrayList<CarCacheEntity>();//挂车类型
    private ArrayList<CarCacheEntity> entitysZHC = new ArrayList<CarCacheEntity>();//载货车类型
    private String mCarTypeSon;
    private String mCarTypeSonId;
    private int carid;
    /**
     * Holds the listing fields parsed from the detail response; its values seed both the widgets
     * and the id fields.
     */
    private CarListEntity entity = new CarListEntity();
    /**
     * Copied from entity.id once the detail arrives and sent as ID in the update request,
     * alongside carid sent as tId.
     */
    private int id;
    /**
     * Temp file the camera writes to. It is returned by SystemUtils.showCameraAction, read back
     * when request 8 completes, and deleted after the upload starts.
     */
    private File outputimage = null;
    /**
     * Every image path from the detail response, in response order. Its size drives the n/13
     * counter, and entry 0 is the cover image. These lists are static, so they outlive this
     * instance; onResume reads images again each time the screen comes back.
     */
    public static ArrayList<String> images = new ArrayList<String>();//储存图片路径
    /**
     * Thirteen slots, one per photo position, filled in step with imagenameList by initPic.
     */
    public static ArrayList<String> images1 = new ArrayList<String>(); //13个空图片
    /**
     * Thirteen slots indexed by photo position, where an empty string means no photo. initData
     * serializes this list, not images, into imglist.
     */
    public static ArrayList<String> imagenameList = new ArrayList<String>(); //第一次进入的图片
    private String mPotVolume;
    private String mBoxSize;
    private String mBoxSizeLength;
    private String mBoxSizeWidth;
    private String mBoxSizeHeight;
    /**
     * Main-thread handler that runs the scroll runnable after the current click has been handled.
     */
    private Handler handler = new Handler();
    /**
     * 滚动视图
     */
    private MScrollView mScrollView;
    /**
     * Half the display height once initView has run. Subtracting it from a row's y places that row
     * about mid-screen: on a 1920-pixel display it is 960, so a row at y 2400 scrolls to 1440.
     */
    private int windowHeight;
    /**
     * Y position of the row that failed validation, stored by isOkSellingCar and read by the
     * runnable.
     */
    private float offset;
    private String phoneNumber;
    private ArrayList<CarCacheEntity> entitysFDJ = new ArrayList<>();
    /**
     * Scrolls to the row stored in offset. isOkSellingCar posts it after setting offset, so both
     * steps share this one runnable.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mScrollView.smoothScrollTo(0, (int) offset - windowHeight);
        }
    };

    /**
     * Order matters: the upload receiver is registered before any upload can start, and the detail
     * request is issued before initView binds the widgets. loopj delivers the response through the
     * main thread's looper, so onSuccess runs only after onCreate returns, by which time the
     * widgets it fills are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_main_update_sellingcars_activity);
        onregistBroab();
        initInfoData();
        initView();
        initTokenData();
        initCahce();
        onclickListener();
        setPageName();
    }

    /**
     * setData must run first so the colour list exists before any picker opens. The watchers cap
     * the numeric fields at four integer and two decimal digits, filter the contact name, and cap
     * horsepower at 5, the description at 200 and the address at 80 characters.
     */
    public void initView() {
        setData();
        initTitle();
        titleTextV.setText("修改车辆信息");
        goBack.setVisibility(View.VISIBLE);
        Display mDisplay = getWindowManager().getDefaultDisplay();
        windowHeight = mDisplay.getHeight();
        windowHeight = windowHeight / 2;
        mScrollView = (MScrollView) findViewById(R.id.scrollView_sellingcars_update);
        llCarImage = (LinearLayout) findViewById(R.id.ll_update_sellingcars_carimg);
        rlSelectCarType = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_select_cartype);
        rlCarColor = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_car_color);
        rlCarBrand = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_select_carbrand);
        rlCarPrice = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_car_price);
        rlMileage = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_select_mileage);
        rlContactPerson = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_contacts_person);
        rlContactTelNum = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_contacts_telNum);
        rlDescrible = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_desc);
        rlHorsePower = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_horsepower);
        rlSeeCarPlace = (LinearLayout) findViewById(R.id.rl_update_sellingcars_see_car_place);
        llXingShiZheng = (LinearLayout) findViewById(R.id.ll_update_sellingcars_xingshizheng);
        rlPaiFangBz = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_paiFang_bz);
        rlDriveForm = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_driveForm);
        rlMotorBrand = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_motor_brand);
        rlFuelType = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_fuel_type);
        rlCarYear = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_select_carYear);
        rlCarTypeSon = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_select_cartype_son);
        rlBoxSize = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_box_size);
        rlPotVolume = (RelativeLayout) findViewById(R.id.rl_update_sellingcars_pot_volume);
        tvCarTypeTitle = (TextView) findViewById(R.id.tv_update_sellingcar_carType_title);
        tvImageNum = (TextView) findViewById(R.id.tv_update_image_num);
        tvCarBrandTitle = (TextView) findViewById(R.id.tv_update_sellingcar_carBrand_title);
        tvCarPriceTitle = (TextView) findViewById(R.id.tv_update_sellingcars_carPrice_title);
        tvMileageTitle = (TextView) findViewById(R.id.tv_update_sellingcars_Mileage_title);
        tvPaiFangBZTitle = (TextView) findViewById(R.id.tv_update_sellingcar_paiFangBz_title);
        tvDriveFormTitle = (TextView) findViewById(R.id.tv_update_sellingcar_drive_form_title);
        tvHorsePowerTitle = (TextView) findViewById(R.id.tv_update_sellingcars_horsepower_title);
        tvCarColorTitle = (TextView) findViewById(R.id.tv_update_sellingcars_carColor_title);
        tvXingshiZhengTitle = (TextView) findViewById(R.id.tv_update_xingshizheng_title);
        tvContactPersonTitle = (TextView) findViewById(R.id.tv_update_sellingcars_contacts_person_title);
        tvContactTelTitle = (TextView) findViewById(R.id.tv_update_sellingcars_person_telnum_title);
        tvSeeCarPlaceTitle = (TextView) findViewById(R.id.tv_update_sellingcars_see_car_place_title);
        tvDescribeTitle = (TextView) findViewById(R.id.tv_update_sellingcars_describe_title);
        tvMotorBrandTitle = (TextView) findViewById(R.id.tv_update_sellingcar_motor_brand_title);
        tvFuelTypeTitle = (TextView) findViewById(R.id.tv_update_sellingcar_fuel_type_title);
        tvDescribeTitle = (TextView) findViewById(R.id.tv_update_sellingcars_describe_title);
        tvCarYearTitle = (TextView) findViewById(R.id.tv_update_sellingcar_carYear_title);
        tvPotVolumeTitle = (TextView) findViewById(R.id.tv_update_sellingcars_pot_volume_title);
        tvBoxSizeTitle = (TextView) findViewById(R.id.tv_update_sellingcars_box_size_title);
        tvCartypeSonTitle = (TextView) findViewById(R.id.tv_update_sellingcar_carType_son_title);
        mUPimage = (ImageView) findViewById(R.id.up_update_image);
        etTxtContactsPerson = (EditText) findViewById(R.id.etTxt_update_sellingcars_contacts_person);
        etTxtDescribe = (EditText) findViewById(R.id.etTxt_update_sellingcars_describe);
        etTxtMileage = (EditText) findViewById(R.id.edTxt_update_sellingcars_Mileage);
        etTelNum = (EditText) findViewById(R.id.etTxt_update_sellingcars_person_telnum);
        etCarPrice = (EditText) findViewById(R.id.etTxt_update_sellingcars_carPrice);
        etHorsePower = (EditText) findViewById(R.id.edTxt_update_sellingcars_horsepower);
        etDetailAddress = (EditText) findViewById(R.id.etTxt_update_sellingcars_details_address);
        etboxSizeLength = (EditText) findViewById(R.id.edTxt_update_sellingcars_box_size_lenth);
        etboxSizeWidth = (EditText) findViewById(R.id.edTxt_update_sellingcars_box_size_width);
        etboxSizeHeight = (EditText) findViewById(R.id.edTxt_update_sellingcars_box_size_height);
        etPotVolume = (EditText) findViewById(R.id.edTxt_update_sellingcars_pot_volume);
        btnSubmitBuyCars = (Button) findViewById(R.id.btn_update_sellingcars_submit_buycar);
        tvCarColor = (TextView) findViewById(R.id.tv_update_sellingcars_carColor);
        tvCarType = (TextView) findViewById(R.id.tv_update_sellingcar_carType);
        tvCarBrand = (TextView) findViewById(R.id.tv_update_sellingcar_carBrand);
        tvSeeCarPlace = (TextView) findViewById(R.id.tv_update_sellingcars_see_car_place);
        tvPaiFangBZ = (TextView) findViewById(R.id.tv_update_sellingcar_paiFangBz);
        tvDriveForm = (TextView) findViewById(R.id.tv_update_sellingcar_driveForm);
        tvMotorBrand = (TextView) findViewById(R.id.tv_update_sellingcar_motor_brand);
        tvFuelType = (TextView) findViewById(R.id.tv_update_sellingcar_fuel_type);
        tvCarYear = (TextView) findViewById(R.id.tv_update_sellingcar_carYear);
        tvCarTypeSon = (TextView) findViewById(R.id.tv_update_sellingcar_carType_son);
        // Prefilled from the stored user phone; replaced by the listing's contact mobile when the
        // detail response arrives.
        etTelNum.setText(sharedUtils.getUserTell());
        setPricePoint(etTxtMileage);
        setPricePoint(etCarPrice);
        setPricePoint(etPotVolume);
        setPricePoint(etboxSizeLength);
        setPricePoint(etboxSizeWidth);
        setPricePoint(etboxSizeHeight);
        setContact(etTxtContactsPerson);
        setLength(etHorsePower, 0);
        setLength(etTxtDescribe, 2);
        setLength(etDetailAddress, 3);
    }
    /**
     * Loads the listing named by the carId extra (0 when absent) and fills the form. Only resCode
     * "1" is acted on; any other code, a JSON parse error or a network failure leaves the form as
     * initView set it up.
     */
    private void initInfoData() {
        carid = getIntent().getIntExtra("carId", 0);
        HttpRequestUtils_New.requestHttpCaeDetails(carid, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonO = new JSONObject(new String(bytes));
                    String code = jsonO.optString("resCode");
                    if ("1".equals(code)) {
                        JSONObject jsonObject = jsonO.optJSONObject("data");
                        // imgs is a comma-separated list of image paths, and initPic rebuilds the
                        // slot lists from it. When it is empty, the static lists keep whatever
                        // they held before.
                        String imgAddress = jsonObject.optString("imgs");
                        if (!TextUtils.isEmpty(imgAddress)) {
                            initPic(imgAddress);
                        }
                        entity.modelName = jsonObject.optString("model"); //车型
                        entity.modelkey = Integer.valueOf(jsonObject.optString("modelId")); //车型key
                        entity.brandName = jsonObject.optString("brand"); //品牌
                        entity.brandkey = jsonObject.optString("brandId"); //品牌key
                        entity.seriesName = jsonObject.optString("series"); //系列
                        entity.serieskey = jsonObject.optString("seriesId"); //系列key
                        entity.price = jsonObject.optString("price"); //售价
                        entity.cardtime = jsonObject.optString("cardtimeStr"); //上牌时间
                        entity.showmileage = jsonObject.optString("showmileage"); //公里数
                        entity.emissionStr = jsonObject.optString("emission"); //排放标准
                        entity.emission = jsonObject.optString("emissionCode"); //排放标准
                        entity.driveFormStr = jsonObject.optString("driveform"); //驱动形式
                        entity.driveFormId = jsonObject.optString("driveformCode"); //其驱动形式id
                        entity.motorName = jsonObject.optString("motor"); //发动机品牌
                        entity.motorId = jsonObject.optString("motorId"); //发动机品牌id
                        entity.fuel = jsonObject.optString("oil_type"); //燃料类型
                        entity.fuelId = jsonObject.optString("oilTypeCode"); //燃料类型id
                        entity.power = jsonObject.optString("power"); //马力
                        entity.color = jsonObject.optString("color"); //颜色
                        // Model 6 (cargo truck) and model 12 (trailer) read their subtype from
                        // different keys; other models leave carTypeSonName and carTypeSonId
                        // unset.
                        if (entity.modelkey == 6) {//如果是载货车
                            entity.carTypeSonName = jsonObject.optString("cargoTypeValue"); //载货车类型
                            entity.carTypeSonId = jsonObject.optString("cargoTypeCode");
                        } else if (entity.modelkey == 12) {//如果是挂车
                            entity.carTypeSonName = jsonObject.optString("trailerTypeValue"); //挂车类型
                            entity.carTypeSonId = jsonObject.optString("trailerTypeCode");
                        }
                        entity.drivercard = jsonObject.optString("drivercard"); //行驶证
                        // The contact name, mobile, place ids and address are nested under
                        // contactUser, while the province, city and district names sit on the
                        // outer data object.
                        JSONObject jsonOcontact = jsonObject.optJSONObject("contactUser");
                        entity.contactname = jsonOcontact.optString("name"); //联系人
                        entity.contacttel = jsonOcontact.optString("mobile"); //联系人电话
                        // The place ids become strings by concatenation. provinceId goes through
                        // optInt, so a missing value becomes "0", while city and district use
                        // optString.
                        entity.seepkey = "" + jsonOcontact.optInt("provinceId"); //看车地点
                        entity.seepName = jsonObject.optString("provinceName"); //看车地点
                        entity.seeckey = "" + jsonOcontact.optString("cityId"); //看车地点
                        entity.seecName = "" + jsonObject.optString("cityName");
                        entity.areaidkey = "" + jsonOcontact.optString("districtId"); //看车地点
                        entity.areaname = "" + jsonObject.optString("districtName");
                        entity.seecarplace = jsonOcontact.optString("address"); //看车地点
                        entity.ownerdepict = jsonObject.optString("td_description"); //描述
                        entity.boxSize = jsonObject.optString("box_size");
                        entity.tankVolumn = jsonObject.optString("volume");
                        // Models 6, 12, 13 and 17 carry a box size stored as length*width*height;
                        // the asterisk is escaped because split takes a regex. With box_size
                        // "5.2*2.3*2.1M" the parts are 5.2, 2.3 and 2.1M. Fewer parts fill only
                        // the leading fields, and an empty value yields one empty part, so the
                        // length field is set to empty.
                        if (entity.modelkey == 6 || entity.modelkey == 12 || entity.modelkey == 13
                                || entity.modelkey == 17) {
                            String[] strs = entity.boxSize.split("\\*");// 储箱尺寸
                            if (strs.length == 1) {
                                mBoxSizeLength = strs[0];
                            } else if (strs.length == 2) {
                                mBoxSizeLength = strs[0];
                                mBoxSizeWidth = strs[1];
                            } else if (strs.length == 3) {
                                mBoxSizeLength = strs[0];
                                mBoxSizeWidth = strs[1];
                                mBoxSizeHeight = strs[2];
                            }
                            etboxSizeLength.setText(mBoxSizeLength);
                            etboxSizeWidth.setText(mBoxSizeWidth);
                            // A height containing M loses its last character before display, so
                            // 2.1M shows as 2.1.
                            if(mBoxSizeHeight != null && mBoxSizeHeight.contains("M")){
                                mBoxSizeHeight = mBoxSizeHeight.substring(0,mBoxSizeHeight.length() - 1);
                            }
                            etboxSizeHeight.setText(mBoxSizeHeight);
                        }
                        // The licence photo view is bound here rather than in initView.
                        // CloseReceiver and the photo branches of onActivityResult draw into it.
                        imgXingShiZheng = (ImageView) findViewById(R.id.img_update_xingshizheng);
                        // key holds the licence photo reference: isOkSellingCar requires it to be
                        // non-empty, initData sends it as drivercard, and CloseReceiver replaces
                        // it after a new upload.
                        key = entity.drivercard;
                        ImageLoaderUtils.display(key, imgXingShiZheng);
                        if (entity != null) {
                            id = entity.id;
                            // An id is parsed only when it is present and is not the text "null",
                            // which org.json's optString returns for a JSON null. Otherwise the
                            // field keeps its previous value, which is 0 on first load.
                            if (entity.fuelId != null && !"".equals(entity.fuelId) && !"null".equals(entity.fuelId)) {
                                mFuelTypeId = Integer.valueOf(entity.fuelId);
                            }
                            if (entity.motorId != null && !"".equals(entity.motorId) && !"null".equals(entity.motorId)) {
                                mMotorBrandId = Integer.valueOf(entity.motorId);
                            }
                            mDriveFormId = entity.driveFormId;
                            tvCarBrand.setText(entity.brandName + " " + entity.seriesName);
                            tvCarType.setText(entity.modelName);
                            tvPaiFangBZ.setText(entity.emissionStr);
                            etTxtMileage.setText(entity.showmileage);
                            tvDriveForm.setText(entity.driveFormStr);
                            etHorsePower.setText(entity.power);
                            etCarPrice.setText(entity.price);
                            tvCarYear.setText(entity.cardtime);
                            tvCarTypeSon.setText(entity.carTypeSonName);
                            // Fuel id 1 shows diesel and 2 shows natural gas, the same order the
                            // fuel picker uses when it stores position plus one. Any other id
                            // leaves the label as it was.
                            if("1".equals(entity.fuelId)){
                                tvFuelType.setText("柴油");
                            }else if("2".equals(entity.fuelId)){
                                tvFuelType.setText("天然气");
                            }
                            tvMotorBrand.setText(entity.motorName);
                            tvCarColor.setText(entity.color);
                            etTxtContactsPerson.setText(entity.contactname);
                            etTelNum.setText(entity.contacttel);
                            etDetailAddress.setText(entity.seecarplace);
                            // Joins the province, city and district names with spaces; a blank
                            // part still adds its space.
                            tvSeeCarPlace.setText(entity.seepName + " " + entity.seecName+ " " + entity.areaname);
                            etPotVolume.setText(entity.tankVolumn);
                            etTxtDescribe.setText(entity.ownerdepict);
                            //参数init
                            mCarBrandId = entity.brandkey;
                            mSeriesid = entity.serieskey;
                            mseeCarprovinceId = entity.seepkey;
                            mseeCarcityId = entity.seeckey;
                            mseeCarcountryId = entity.areaidkey;
                            mCarTypeId = entity.modelkey;
                            mPaiFangId = entity.emission;
                            mFuelType = entity.fuel;
                            mMotorBrand = entity.motorName;
                            mCarTypeSonId = entity.carTypeSonId;
                            // Shows the rows that belong to the loaded model, such as box size for
                            // model 6, or hides the engine rows for 12.
                            selectVG(mCarTypeId + "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * Rebuilds the two 13-slot lists from the comma-separated paths. Each slot index comes from
     * the file name: the digits between the last / and the last _az, or _ios when _az is absent.
     * For dir/3_az17.jpg the index is 3, so slot 3 gets that path. A path with neither marker, or
     * with no /, goes to slot 0, and a later such path overwrites an earlier one.
     */
    private void initPic(String imgAddress){
        // Clears all three static lists first, so paths from an earlier listing do not remain.
        imagenameList.clear();
        images.clear();
        images1.clear();
        int x;
        for (x=0;x<13;x++){
            imagenameList.add("");
            images1.add("");
        }
        String[] imgs = imgAddress.split(",");
        for(int i = 0; i< imgs.length; i++){
            images.add(imgs[i]);
            int iii = imgs[i].lastIndexOf("_az");
            if(iii == -1){
                iii = imgs[i].lastIndexOf("_ios");
            }
            int jjj = imgs[i].lastIndexOf("/") + 1;
            int mIndex = 0;
            if(iii != -1) {
                // jjj is lastIndexOf("/") plus one, so 0 here means the path has no slash at all.
                if(jjj != 0) {
                    mIndex = Integer.valueOf(imgs[i].substring(jjj, iii));
                }
            }
            imagenameList.set(mIndex,imgs[i]);
            images1.set(mIndex,imgs[i]);
        }
        // Shows the first path as the cover, adding the QINIU prefix unless the path already
        // contains it, and shows the count out of 13.
        if(images.size() != 0) {
            if (images.get(0).contains(HttpUrls.QINIU)) {
                ImageLoaderUtils.display(images.get(0), mUPimage);
            } else {
                ImageLoaderUtils.display(HttpUrls.QINIU + images.get(0), mUPimage);
            }
            tvImageNum.setText(images.size() + "/13");
        }
    }

    /**
     * Repeats the cover and counter refresh from initPic each time the screen returns, so the
     * display reflects the static images list as it stands at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(images.size() != 0) {
            if (images.get(0).contains(HttpUrls.QINIU)) {
                ImageLoaderUtils.display(images.get(0), mUPimage);
            } else {
                ImageLoaderUtils.display(HttpUrls.QINIU + images.get(0), mUPimage);
            }
            tvImageNum.setText(images.size() + "/13");
        }
    }

    /**
     * The edit-text rows are not registered here; they take input directly.
     */
    public void onclickListener() {
        llCarImage.setOnClickListener(this);
        rlSelectCarType.setOnClickListener(this);
        rlCarColor.setOnClickListener(this);
        rlCarBrand.setOnClickListener(this);
        btnSubmitBuyCars.setOnClickListener(this);
        rlSeeCarPlace.setOnClickListener(this);
        rlPaiFangBz.setOnClickListener(this);
        rlDriveForm.setOnClickListener(this);
        llXingShiZheng.setOnClickListener(this);
        rlMotorBrand.setOnClickListener(this);
        rlFuelType.setOnClickListener(this);
        rlCarYear.setOnClickListener(this);
        rlCarTypeSon.setOnClickListener(this);
        mUPimage.setOnClickListener(this);
        goBack.setOnClickListener(this);
    }

    /**
     * Hides the soft keyboard before every action. The local id holds the clicked view's id and
     * hides the field id within this method.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        PopuUtils.hintKbTwo(UpdateSellingcarsActivity.this);
        switch (id) {

            case R.id.title_back:
                finish();
                break;

            // The empty photo area and the cover image open the same upload screen, each after
            // setting the stored flag setIsFragment to false.
            case R.id.ll_update_sellingcars_carimg:
                Intent intentImg = new Intent(UpdateSellingcarsActivity.this, UploadingPhotoActivity.class);
                sharedUtils.setIsFragment(false);
                startActivity(intentImg);
                break;
            case R.id.up_update_image:
                Intent intentIm = new Intent(UpdateSellingcarsActivity.this, UploadingPhotoActivity.class);
                sharedUtils.setIsFragment(false);
                startActivity(intentIm);
                break;
            // Each picker row stores a selector code in selectId and opens the matching picker;
            // see selectId().
            case R.id.rl_update_sellingcars_select_cartype_son: //载货车类型
                selectId = 10;
                selectId();
                break;
            case R.id.rl_update_sellingcars_select_carbrand:
                Intent intentBrand = new Intent(UpdateSellingcarsActivity.this, CarBrandListActivity.class);
                startActivityForResult(intentBrand, REQUEST_CODE_CARBRAND);
                break;
            case R.id.rl_update_sellingcars_select_carYear: //年款
                selectId = 5;
                selectId();
                break;
            case R.id.rl_update_sellingcars_paiFang_bz: //排放标准
                selectId = 8;
                selectId();
                break;
            case R.id.rl_update_sellingcars_driveForm: //驱动形式
                selectId = 9;
                selectId();
                break;
            case R.id.rl_update_sellingcars_motor_brand: //发动机品牌
                selectId = 3;
                selectId();
                break;
            case R.id.rl_update_sellingcars_fuel_type: //燃料类型
                selectId = 4;
                selectId();
                break;
            case R.id.rl_update_sellingcars_car_color: //颜色
                selectId = 1;
                selectId();
                break;
            case R.id.ll_update_sellingcars_xingshizheng: //行驶证上传
                new AlertView("上传图片", null, "取消", null, new String[]{"拍照", "从相册中选择"}, this, AlertView.Style.ActionSheet, this).show();
                // tag is set after show() returns, which is still before the user can tap an item
                // on the sheet.
                tag = 2;
                break;
            case R.id.rl_update_sellingcars_see_car_place:
                Intent intentCity = new Intent(UpdateSellingcarsActivity.this, SortCityListActivity.class);
                startActivityForResult(intentCity, REQUEST_CODE_CITY);
                break;

            case R.id.btn_update_sellingcars_submit_buycar:
                isOkSellingCar();
                break;
            default:
                break;
        }
    }

    /**
     * Routes an action-sheet tap by tag. For tag 2, position 0 opens the camera and keeps the file
     * it writes to in outputimage; position 1 opens the gallery picker with cropping, which
     * answers under request code 10.
     */
    @Override
    public void onAlertItemClick(Object o, int position) {
        if (tag == 1) {
            if (position == 0) {
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        } else if (tag == 2) {
            switch (position) {
                case 0:
                    outputimage = SystemUtils.showCameraAction(outputimage, UpdateSellingcarsActivity.this);
                    break;
                case 1:
                    Intent intent = new Intent(UpdateSellingcarsActivity.this, ASelectPicActivity.class);
                    intent.putExtra("iscrop", true);
                    startActivityForResult(intent, 10);
                    break;
            }
        }
    }
    /**
     * Handles every screen this activity starts. The brand and city results are checked by request
     * code and non-null data only, without the result code. The photo branches need RESULT_OK, and
     * the car type branch expects result code 400.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_CARBRAND == requestCode && null != data) {
            // This local tag hides the field. tag 0 means a brand picked on its own, which clears
            // the series. tag 1 means a comma string brandId,brandName,seriesName,seriesId, so
            // "3,BrandA,SeriesB,7" sets brand id 3 and series id 7.
            int tag = data.getIntExtra("tag", 0);
            if (tag == 0) { //区分手动添加还是列表选择
                mCarBrand = data.getStringExtra("brandName");
                mCarBrandId = "" + data.getIntExtra("brandid", 0);
                mSeries = "";
                mSeriesid = "";
            } else if (tag == 1) {
                String[] brandParts = data.getStringExtra("brand").split(",");
                mCarBrandId = brandParts[0];
                mCarBrand = brandParts[1];
                mSeries = brandParts[2];
                mSeriesid = brandParts[3];
            }
            tvCarBrand.setText(mCarBrand + " " + mSeries);
            tvCarBrand.setTextColor(getResources().getColor(R.color.black));
        } else if (REQUEST_CODE_CITY == requestCode && null != data) {  //看车地点回调
            //看车地点
            mSeecarplace = data.getStringExtra("provinceCity");
            // A missing id extra becomes "0". Only the place text and ids change here;
            // isOkSellingCar later rereads the text from tvSeeCarPlace.
            mseeCarprovinceId = "" + data.getIntExtra("provinceId", 0);
            mseeCarcityId = "" + data.getIntExtra("cityId", 0);
            mseeCarcountryId = "" + data.getIntExtra("countryId", 0);
            tvSeeCarPlace.setText(mSeecarplace);
            tvSeeCarPlace.setTextColor(getResources().getColor(R.color.black));
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            try {
                // The cropped image is decoded and handed to BitmapUtil.UpImage with the upload
                // token and the same broadcast action that CloseReceiver listens for. key is
                // updated only by that receiver.
                bitmap = BitmapUtil.getPathBitmap(data.getStringExtra("cropImagePath"));
                bitmap = BitmapUtil.UpImage(bitmap, imgXingShiZheng, this, token, BroadcastUtils.BROADCAST_NEW_TRAVELPIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            if (outputimage != null) {
                bitmap = BitmapUtil.getPathBitmap(outputimage.getAbsolutePath());
                bitmap = BitmapUtil.UpImage(bitmap, imgXingShiZheng, this, token, BroadcastUtils.BROADCAST_NEW_TRAVELPIC);
                // Repeats the delete of the camera temp file while the file still exists. A
                // successful delete also clears the reference, which ends the loop.
                while (outputimage != null && outputimage.exists()) {
                    boolean delet = outputimage.delete();
                    if (delet)
                        outputimage = null;
                }
            }
        }else if (requestCode == 100 && resultCode == 400 && null != data) {
            // The car type id arrives as a string extra and is parsed into mCarTypeId, which then
            // decides the checks and the optional keys sent on submit.
            mCarTypeId = Integer.valueOf(data.getStringExtra("carTypeId"));
            mCarType = data.getStringExtra("carTypeName");
            tvCarType.setText(mCarType);
        }
    }
    /**
     * Fixed colour choices; the colour picker maps its position straight into this list.
     */
    private void setData() {
        listCarColorStr = new ArrayList<>();
        listCarColorStr.add("红色");
        listCarColorStr.add("蓝色");
        listCarColorStr.add("白色");
        listCarColorStr.add("绿色");
        listCarColorStr.add("黄色");
        listCarColorStr.add("其他");
    }
    /**
     * 下拉列表
     */
    private void selectId() {
        // Each picker opens at the bottom of the page, anchored through rlSelectCarType (rlCarYear
        // for the date), and each choice writes both the label and the value field that submit
        // reads. A fresh mArrayList is created on each call.
        mArrayList = new ArrayList<>();
        switch (selectId) {
            case 1: //颜色选择
                if (listCarColorStr != null) {
                    pwOptionsPop = new OptionsPopupWindow(this);
                    pwOptionsPop.setPicker(listCarColorStr);
                    pwOptionsPop.setSelectOptions(0, 0, 0);
                    pwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                    pwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // The colour text is both the value and the label; isOkSellingCar
                            // rereads it from tvCarColor anyway.
                            mCarColor = listCarColorStr.get(options1);
                            tvCarColor.setText(listCarColorStr.get(options1));
                            tvCarColor.setTextColor(getResources().getColor(R.color.black));
                        }
                    });
                }
                break;

            case 3: //发动机品牌选择
                initMotTorBrand();
                break;
            case 4: //燃料类型
                if (mArrayList != null) {
                    pwOptionsPop = new OptionsPopupWindow(this);
                    mArrayList.clear();
                    mArrayList.add("柴油");
                    mArrayList.add("天然气");
                    pwOptionsPop.setPicker(mArrayList);
                    pwOptionsPop.setSelectOptions(0, 0, 0);
                    pwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                    pwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // Stores position plus one as the fuel id: diesel at position 0 gives
                            // 1 and natural gas at position 1 gives 2, the same ids the detail
                            // response labels.
                            mFuelTypeId = options1 + 1;
                            mFuelType = mArrayList.get(options1);
                            tvFuelType.setText(mArrayList.get(options1));
                            tvFuelType.setTextColor(getResources().getColor(R.color.black));
                        }
                    });
                }
                break;
            case 5:  //车辆上牌时间
                TimePopupWindow timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
                timePopupWindow.showAtLocation(rlCarYear, Gravity.BOTTOM, 0, 0);
                timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The picked date is formatted by TimeDataUtils and split on -. The first
                        // two parts are shown as year and month, and mDate keeps the unsplit
                        // string for submit.
                        mDate = TimeDataUtils.getYearMonth(date);
                        String[] yearMonth = mDate.split("-");
                        tvCarYear.setText(yearMonth[0] + "年" + yearMonth[1] + "月");

                    }
                });
                break;
            case 8:  //排放标准
                pwOptionsPop = new OptionsPopupWindow(this);
                final ArrayList<String> PaiFangList = new ArrayList<>();
                PaiFangList.add("国3");
                PaiFangList.add("国4");
                pwOptionsPop.setPicker(PaiFangList);
                pwOptionsPop.setSelectOptions(0, 0, 0);
                pwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                pwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvPaiFangBZ.setText(PaiFangList.get(options1));
                        tvPaiFangBZ.setTextColor(getResources().getColor(R.color.black));
                        // List position maps to an emission id that does not follow the position:
                        // position 0 stores "3" and position 1 stores "1".
                        switch (options1) {
                            case 0:
                                mPaiFangId = "3";
                                break;
                            case 1:
                                mPaiFangId = "1";
                                break;
                            case 2:
                                mPaiFangId = "2";
                                break;
                            case 3:
                                mPaiFangId = "4";
                                break;
                        }
                        mPaiFangBZ = PaiFangList.get(options1);
                    }
                });
                break;
            case 9:  //驱动形式
                pwOptionsPop = new OptionsPopupWindow(this);
                final ArrayList<String> driveFormList = new ArrayList<>();
                driveFormList.add("4 × 2");
                driveFormList.add("6 × 2");
                driveFormList.add("6 × 4");
                driveFormList.add("6 × 6");
                driveFormList.add("8 × 2");
                driveFormList.add("8 × 4");
                pwOptionsPop.setPicker(driveFormList);
                pwOptionsPop.setSelectOptions(0, 0, 0);
                pwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                pwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvDriveForm.setText(driveFormList.get(options1));
                        tvDriveForm.setTextColor(getResources().getColor(R.color.black));
                        // The drive form id is position plus one as a string, so 6 × 4 at position
                        // 2 becomes "3".
                        mDriveFormId = (options1 + 1) + "";
                        mDriveForm = driveFormList.get(options1);
                    }
                });
                break;
            case 10:  //车辆子类型
                // Only models 6 and 12 have a subtype list; for any other model the tap opens
                // nothing.
                if (mCarTypeId == 6) {
                    initZHCData();
                } else if (mCarTypeId == 12) {
                    initGCData();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 判断必填项是否填写完整
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void isOkSellingCar() {
        // 判断用户信息是否填写完整
        mCarBrand = tvCarBrand.getText().toString();
        // Rereads every text widget into the m* fields, so the submit sends what is on screen; the
        // id fields are not reread. Two passes follow. The first recolours every checked title and
        // counts the misses for a toast. The second scrolls to the first failing row, and it
        // submits only when no row fails.
        mCarType = tvCarType.getText().toString();
        mPaiFangBZ = tvPaiFangBZ.getText().toString();
        mDriveForm = tvDriveForm.getText().toString();
        mMileage = etTxtMileage.getText().toString();
        mCarPrice = etCarPrice.getText().toString();
        mContactname = etTxtContactsPerson.getText().toString();
        mContacttel = etTelNum.getText().toString();
        mSeecarplace = tvSeeCarPlace.getText().toString();
        mOwnerdepict = etTxtDescribe.getText().toString();
        mHorsePower = etHorsePower.getText().toString();
        mDetailAddress = etDetailAddress.getText().toString();
        mCarColor = tvCarColor.getText().toString();
        mCarYear = tvCarYear.getText().toString();
        mCarTypeSon = tvCarTypeSon.getText().toString();
        mPotVolume = etPotVolume.getText().toString();
        mBoxSizeLength = etboxSizeLength.getText().toString();
        mBoxSizeWidth = etboxSizeWidth.getText().toString();
        mBoxSizeHeight = etboxSizeHeight.getText().toString();
        // Joined as length*width*height. When all three parts are empty the result is "**", which
        // becomes empty. With only the height missing, 6 and 2.4 give "6*2.4*".
        mBoxSize = mBoxSizeLength + "*" + mBoxSizeWidth + "*" + mBoxSizeHeight;
        if("**".equals(mBoxSize)){
            mBoxSize = "";
        }
        // This toast does not stop the checks; the scroll chain below tests the empty photo list
        // first.
        if(images.size() == 0){
            ToastUtils.showShort("请至少上传一张图片");
        }
        // 汽车类型
        if (TextUtils.isEmpty(mCarType)) {
            mark = mark + 1;
            tvCarTypeTitle.setTextColor(getResources().getColor(
                    R.color.main_blue));
        } else {
            tvCarTypeTitle.setTextColor(getResources().getColor(
                    R.color.black));
        }
        // 汽车品牌
        if (TextUtils.isEmpty(mCarBrand)) {
            mark = mark + 1;
            tvCarBrandTitle.setTextColor(getResources().getColor(
                    R.color.main_blue));
        } else {
            tvCarBrandTitle.setTextColor(getResources().getColor(
                    R.color.black));
        }
        // 车辆售价
        if (TextUtils.isEmpty(mCarPrice)) {
            mark = mark + 1;
            tvCarPriceTitle.setTextColor(getResources().getColor(
                    R.color.main_blue));
        } else {
            tvCarPriceTitle.setTextColor(getResources().getColor(
                    R.color.black));
        }
        //上牌时间
        if (TextUtils.isEmpty(mCarYear)) {
            mark = mark + 1;
            tvCarYearTitle.setTextColor(getResources().getColor(
                    R.color.main_blue));
        } else {
            tvCarYearTitle.setTextColor(getResources().getColor(
                    R.color.black));
        }
        //里程数
        if(mCarTypeId != 12){
            if (TextUtils.isEmpty(mMileage)) {
                mark = mark + 1;
                tvMileageTitle.setTextColor(getResources().getColor(
                        R.color.main_blue));
            } else {
                tvMileageTitle.setTextColor(getResources().getColor(
                        R.color.black));
            }
            //排放标准
            if (TextUtils.isEmpty(mPaiFangBZ)) {
                mark = mark + 1;
                tvPaiFangBZTitle.setTextColor(getResources().getColor(
                        R.color.main_blue));
            } else {
                tvPaiFangBZTitle.setTextColor(getResources().getColor(
                        R.color.black));
            }
            //驱动形式
            if (TextUtils.isEmpty(mDriveForm)) {
                mark = mark + 1;
                tvDriveFormTitle.setTextColor(getResources().getColor(
                        R.color.main_blue));
            } else {
                tvDriveFormTitle.setTextColor(getResources().getColor(
                        R.color.black));
            }
            // 马力
            if (mHorsePower.length() < 1 || mHorsePower.length() > 5) {
                mark = mark + 1;
                tvHorsePowerTitle.setTextColor(getResources().getColor(
                        R.color.main_blue));
            } else {
                tvHorsePowerTitle.setTextColor(getResources().getColor(
                        R.color.black));
            }
            //发动机品牌
            if (TextUtils.isEmpty(mMotorBrand) || "null".equals(mMotorBrand)) {
                mark = mark + 1;
                tvMotorBrandTitle.setTextColor(getResources().getColor(
                        R.color.main_blue));
            } else {
                tvMotorBrandTitle.setTextColor(getResources().getColor(
                        R.color.black));
            }
            //燃料类型
            if (TextUtils.isEmpty(mFuelType) || "null".equals(mFuelType)) {
                mark = mark + 1;
                tvFuelTypeTitle.setTextColor(getResources().getColor(
                        R.color.main_blue));
            } else {
                tvFuelTypeTitle.setTextColor(getResources().getColor(
                        R.color.black));
            }
        }

        if (TextUtils.isEmpty(mCarColor)) {
            mark = mark + 1;
            tvCarColorTitle.setTextColor(getResources().getColor(
                    R.color.main_blue));
        } else {
            tvCarColorTitle.setTextColor(getResources().getColor(
                    R.color.black));
        }
        //是否有行驶证
        if (TextUtils.isEmpty(key)) {
            mark = mark + 1;
            tvXingshiZhengTitle.setTextColor(getResources().getColor(
                    R.color.main_blue));
        } else {
            tvXingshiZhengTitle.setTextColor(getResources().getColor(
                    R.color.black));
        }
        //联系人
        if (mContactname.length() < 1 || mContactname.length() > 20) { //是否字符合法
            mark = mark + 1;
            tvContactPersonTitle.setTextColor(getResources().getColor(
                    R.color.main_blue));
        } else {
            tvContactPersonTitle.setTextColor(getResources().getColor(
                    R.color.black));
        }
        //联系电话
        if (TextUtils.isEmpty(mContacttel)) {
            mark = mark + 1;
            tvContactTelTitle.setTextColor(getResources().getColor(
                    R.color.main_blue));
        } else {
            tvContactTelTitle.setTextColor(getResources().getColor(
                    R.color.black));
        }
        // 看车地点
        if (TextUtils.isEmpty(mSeecarplace)) {
            mark = mark + 1;
            tvSeeCarPlaceTitle.setTextColor(getResources().getColor(
                    R.color.main_blue));
        } else {
            tvSeeCarPlaceTitle.setTextColor(getResources().getColor(
                    R.color.black));
        }
        // 车辆描述
        if (mOwnerdepict.length() > 200) {
            mark = mark + 1;
            tvDescribeTitle.setTextColor(getResources().getColor(
                    R.color.main_blue));
        } else {
            tvDescribeTitle.setTextColor(getResources().getColor(
                    R.color.black));
        }
        // For example, an empty price and an empty colour give mark 2, and the toast reports two
        // unfilled items.
        if (mark != 0) {
            ToastUtils.showShort("您还有" + mark + "项未填");
        }
        mark = 0;
        // The first failure wins, in this order: photos, type, brand, price, registration date,
        // then either the engine block or, for model 12, colour onward. The order differs from the
        // counting pass: here horsepower comes after fuel. Only when no branch matches does
        // initData send the update.
        if(images.size() == 0){
            offset = llCarImage.getY();
            handler.post(runnable);
        }else if (TextUtils.isEmpty(mCarType)) {
            offset = rlSelectCarType.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(mCarBrand)) {
            offset = rlCarBrand.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(mCarPrice)) {
            offset = rlCarPrice.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(mCarYear)) {
            offset = rlCarYear.getY();
            handler.post(runnable);
        }else  if (mCarTypeId != 12){
            if (TextUtils.isEmpty(mMileage)) {
                offset = rlMileage.getY();
                handler.post(runnable);
            }else if(TextUtils.isEmpty(mPaiFangBZ)){
                offset = rlPaiFangBz.getY();
                handler.post(runnable);
            }else if(TextUtils.isEmpty(mDriveForm)){
                offset = rlDriveForm.getY();
                handler.post(runnable);
            }else if (TextUtils.isEmpty(mMotorBrand) || "null".equals(mMotorBrand)){
                offset = rlMotorBrand.getY();
                handler.post(runnable);
            }else if (TextUtils.isEmpty(mFuelType) || "null".equals(mFuelType)) {
                offset = rlFuelType.getY();
                handler.post(runnable);
            }
            else if (mHorsePower.length() < 1 || mHorsePower.length() > 5) {
                offset = rlHorsePower.getY();
                handler.post(runnable);
            }else if (TextUtils.isEmpty(mCarColor)) {
                offset = rlCarColor.getY();
                handler.post(runnable);
            }
            else if (TextUtils.isEmpty(key)) {
                offset = llXingShiZheng.getY();
                handler.post(runnable);
            }
            else if (mContactname.length() < 1 || mContactname.length() > 20) { //是否字符合法
                offset = rlContactPerson.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mContacttel)) {
                offset = rlContactTelNum.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mSeecarplace)) {
                offset = rlSeeCarPlace.getY();
                handler.post(runnable);
            } else if (mOwnerdepict.length() > 200) {
                offset = rlDescrible.getY();
                handler.post(runnable);
            } else {
                initData();
            }
        }else {
            if (TextUtils.isEmpty(mCarColor)) {
                offset = rlCarColor.getY();
                handler.post(runnable);
            }
            else if (TextUtils.isEmpty(key)) {
                offset = llXingShiZheng.getY();
                handler.post(runnable);
            }
            else if (mContactname.length() < 1 || mContactname.length() > 20) { //是否字符合法
                offset = rlContactPerson.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mContacttel)) {
                offset = rlContactTelNum.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mSeecarplace)) {
                offset = rlSeeCarPlace.getY();
                handler.post(runnable);
            } else if (mOwnerdepict.length() > 200) {
                offset = rlDescrible.getY();
                handler.post(runnable);
            } else {
                initData();
            }
        }

    }
    /**
     * 清空数据
     */
    private void clearData(){
        // Runs only from initData's success branch, just before finish. Clearing the static image
        // lists here matters because those lists outlive this activity. The widget resets are
        // guarded against null.
        key = "";
        images.clear();
        imagenameList.clear();
        images1.clear();
        // The photo area shows its empty placeholder again in place of the cover image.
        mUPimage.setVisibility(View.GONE);
        llCarImage.setVisibility(View.VISIBLE);
        mCarTypeId = 0;
        mCarBrandId = "";
        // 车辆省
        mseeCarprovinceId = "";
        // 车辆城市
        mseeCarcityId  = "";
        //排放标准
        mPaiFangId = "";
        //驱动形式
        mDriveFormId  = "";
        //车系ID
        mSeriesid = "";
        mCarType = "";
        mMileage = "";
        mCarPrice = "";
        mCarColor = "";
        mContactname = "";
        mContacttel = "";
        mSeecarplace = "";
        mOwnerdepict = "";
        mCarBrand = "";
        mSeries = "";
        mHorsePower = "";
        mDetailAddress = "";
        mPaiFangBZ = "";
        mDriveForm = "";
        mCarYear = "";
        mCarTypeSon = "";
        mBoxSizeLength = "";
        mBoxSizeWidth = "";
        mBoxSizeHeight = "";
        mPotVolume = "";
        if (tvCarType != null) {
            tvCarType.setText("");
        }
        if (tvCarBrand != null) {
            tvCarBrand.setText("");
        }
        if (etTxtMileage != null){
            etTxtMileage.setText("");
        }
        if (etHorsePower != null) {
            etHorsePower.setText("");
        }
        if (etCarPrice != null) {
            etCarPrice.setText("");
        }
        if (tvPaiFangBZ != null) {
            tvPaiFangBZ.setText("");
        }
        if (tvCarColor != null) {
            tvCarColor.setText("");
        }
        if (etTxtContactsPerson != null) {
            etTxtContactsPerson.setText("");
        }
        if (tvSeeCarPlace != null) {
            tvSeeCarPlace.setText("");
        }
        if (etDetailAddress != null) {
            etDetailAddress.setText("");
        }
        if (etTxtDescribe != null) {
            etTxtDescribe.setText("");
        }

    }
    /**
     * Serializes the m* state into one JSON body and posts it. carid is sent as tId and id as ID.
     * The subtype goes under cargoTruckType for model 6 or trailerTruckType for 12; otherwise both
     * keys are sent empty. boxSize is filled only for models 6, 12, 13 and 17, and volume only for
     * 7, 15 and 16, matching the rows selectVG shows.
     */
    private void initData() {
        String imagelist = "";
        JSONObject jsonO = new JSONObject();
        try {
            jsonO.put("tId", carid);//车辆ID
            jsonO.put("model", mCarTypeId); //汽车类型
            jsonO.put("seriesid", mSeriesid);//车系ID
            jsonO.put("cardtime", mDate);//时间
            jsonO.put("userid", sharedUtils.getUserId()); //用户ID
            jsonO.put("mileage", mMileage); //行驶里程
            jsonO.put("price", mCarPrice); //汽车售价
            jsonO.put("color", mCarColor); //汽车颜色
            jsonO.put("contactname", mContactname); //联系人姓名
            jsonO.put("contacttel", mContacttel); //联系人电话
            jsonO.put("ownerdepict", mOwnerdepict); //车辆描述信息
            jsonO.put("power", mHorsePower); //汽车马力
            jsonO.put("seecarplace", mDetailAddress);  //看车地点
            jsonO.put("seeprovince", mseeCarprovinceId); //车辆省
            jsonO.put("seecityid", mseeCarcityId);  //车辆城市
            jsonO.put("areaid",mseeCarcountryId);
            jsonO.put("emission", mPaiFangId); //排放标准
            jsonO.put("fuel", mFuelTypeId); //燃料类型
            jsonO.put("motorId", mMotorBrandId); //发动机品牌
            jsonO.put("driveform", mDriveFormId); //驱动形式
            // A key containing http is sent as it is, while a bare key gets the QINIU prefix. key
            // is non-empty here because isOkSellingCar checks it before calling.
            if(key.contains("http")){
                jsonO.put("drivercard", key);
            }else{
                jsonO.put("drivercard", HttpUrls.QINIU + key); //行驶证照片
            }
            if (mCarTypeId == 6) {//如果是载货车
                jsonO.put("cargoTruckType", mCarTypeSonId); //载货车类型
            } else if (mCarTypeId == 12) {//如果是挂车
                jsonO.put("trailerTruckType", mCarTypeSonId); //挂车类型
            }else{
                jsonO.put("cargoTruckType", ""); //载货车类型
                jsonO.put("trailerTruckType", ""); //挂车类型
            }
            if(mCarTypeId == 6 || mCarTypeId == 12 || mCarTypeId == 13|| mCarTypeId == 17){
                jsonO.put("boxSize", mBoxSize);
            }else{
                jsonO.put("boxSize", "");
            }
            if(mCarTypeId == 7 || mCarTypeId == 15 || mCarTypeId == 16){
                jsonO.put("volume", mPotVolume);
            }else{
                jsonO.put("volume", "");
            }
            jsonO.put("platform", "10"); //Android平台
            jsonO.put("brandid", mCarBrandId); //品牌ID
            jsonO.put("ID", id);
            // imglist concatenates each filled slot as # plus the slot index plus the URL, adding
            // the QINIU prefix when it is missing, with $$ after every entry except slot 12. Slots
            // 0 and 3 holding a.jpg and b.jpg give #0<QINIU>a.jpg$$#3<QINIU>b.jpg$$; the trailing
            // $$ is dropped only when slot 12 is filled.
            for (int i = 0; i < imagenameList.size(); i++) {
                if (!TextUtils.isEmpty(imagenameList.get(i))) {
                    if (i != imagenameList.size() - 1) {
                        if (imagenameList.get(i).contains(HttpUrls.QINIU)) {
                            imagelist = imagelist + "#" + i + imagenameList.get(i) + "$$";
                        } else {
                            imagelist = imagelist + "#" + i + HttpUrls.QINIU + imagenameList.get(i) + "$$";
                        }
                    } else {
                        if (imagenameList.get(i).contains(HttpUrls.QINIU)) {
                            imagelist = imagelist + "#" + i + imagenameList.get(i);
                        } else {
                            imagelist = imagelist + "#" + i + HttpUrls.QINIU + imagenameList.get(i);
                        }
                    }
                }
            }
            jsonO.put("imglist", imagelist); //图片加名称
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading handler gets the fragment manager, and each override calls super first.
        // resCode 1 clears the form and static lists, returns RESULT_OK and closes the screen. -2
        // clears the stored user data through sharedUtils.clearData and shows the server message.
        // Any other code only shows the message.
        HttpRequestUtils_New.requestHttpUpdateSellingCar(jsonO.toString(), new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    String code = jsonO.optString("resCode");
                    if ("1".equals(code)) {
                        clearData();
                        setResult(RESULT_OK);
                        finish();
                    } else if ("-2".equals(code)) {
                        sharedUtils.clearData(UpdateSellingcarsActivity.this);
                        ToastUtils.showShort(jsonO.optString("resMsg"));
                    } else {
                        ToastUtils.showShort(jsonO.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Failures are only logged, and the form keeps its values.
                LogUtil.d("error", error.toString());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    /**
     * 设置EditeText的长度
     *
     * @param editText
     * @param tag      0车辆马力
     *                 1车架号（VIN）
     *                 2车辆描述
     *                 3看车地点
     */
    private static void setLength(final EditText editText, final int tag) {
        // Caps the length by tag: 0 at 5, 1 at 17, 2 at 200 and 3 at 80, with a toast when input
        // is cut. setText re-enters this watcher with the shorter text, which then passes the
        // check, so the cut happens once. Horsepower typed as 123456 becomes 12345.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (tag) {
                    case 0:  //车辆马力
                        if (s.length() > 5) {
                            CharSequence sequence = s.toString().subSequence(0, 5);
                            editText.setText(sequence);
                            editText.setSelection(sequence.length());
                            ToastUtils.showShort("允许输入1~5位整数");
                        }
                        break;
                    case 1:  //车架号
                        if (s.length() > 17) {
                            CharSequence sequence = s.toString().subSequence(0, 17);
                            editText.setText(sequence);
                            editText.setSelection(sequence.length());
                            ToastUtils.showShort("VIN为17位字符");
                        }
                        break;
                    case 2:  //车辆描述
                        if (s.length() > 200) {
                            CharSequence sequence = s.toString().subSequence(0, 200);
                            editText.setText(sequence);
                            editText.setSelection(sequence.length());
                            ToastUtils.showShort("简介为200字以内");
                        }
                        break;
                    case 3:  //看车地点
                        if (s.length() > 80) {
                            CharSequence sequence = s.toString().subSequence(0, 80);
                            editText.setText(sequence);
                            editText.setSelection(sequence.length());
                            ToastUtils.showShort("详细地址为80字以内");
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置只能输入四位整数的小数两位点输入框
     *
     * @param editText
     */
    public static void setPricePoint(final EditText editText) {
        // Without a dot the text is cut to 4 characters ("12345" becomes "1234"). With a dot the
        // decimals are cut to 2 ("12.345" becomes "12.34") and the integer part to 4 ("12345.6"
        // becomes "1234.6"). Each setText fires this watcher again, and the second pass sees text
        // that already fits.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                        ToastUtils.showShort("允许输入四位整数，两位小数");
                    } else if (s.toString().indexOf(".") > 4) {
                        s = s.toString().substring(0, 4)
                                + s.toString().substring(s.toString().indexOf("."));
                        editText.setText(s);
                        editText.setSelection(s.length());
                        ToastUtils.showShort("允许输入四位整数，两位小数");
                    }
                } else {
                    if (s.length() > 4) {
                        s = s.toString().subSequence(0,
                                4);
                        editText.setText(s);
                        editText.setSelection(s.length());
                        ToastUtils.showShort("允许输入四位整数，两位小数");
                    }
                }
                // A text of just . becomes 0. with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading 0 may be followed only by a dot: 05 collapses to 0, while 0.5 stays. s
                // already holds any text cut above, so these checks see the value just written.
                if (s.toString().startsWith("0")) {
                    if (s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                        CharSequence sequence = s.subSequence(0, 1);
                        editText.setText(sequence);
                        editText.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 过滤特殊字符
     *
     * @param text
     * @return 过滤特殊字符
     * @throws PatternSyntaxException
     */
    private static String stringFilter(String text) throws PatternSyntaxException {
        // Removes every character that is not an ASCII letter, a digit or a CJK ideograph in
        // U+4E00 to U+9FA5, then trims the result; "ab, c1!" becomes "abc1".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // 这里定义需要保留的字符或字符段
        Pattern p = Pattern.compile(regEx);
        return p.matcher(text).replaceAll("").trim();
    }

    /**
     * 联系人输入框过滤
     *
     * @param editText
     */
    private static void setContact(final EditText editText) {
        // Text over 20 characters is cut to 20. Otherwise the current text is passed through
        // stringFilter and replaced when anything was removed, so typing a comma after ab leaves
        // ab and shows a toast. Either setText fires the watcher again with text that now passes.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 20) {
                    CharSequence sequence = s.toString().subSequence(0, 20);
                    editText.setText(sequence);
                    editText.setSelection(sequence.length());
                    ToastUtils.showShort("联系人最多只能是20位字符");
                } else {
                    String editable = editText.getText().toString();
                    String str = stringFilter(editable.toString());
                    if (!editable.equals(str)) {
                        editText.setText(str);
                        editText.setSelection(str.length());
                        ToastUtils.showShort("不能输入标点符号");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * 注册广播
     */
    private void onregistBroab() {
        // Paired with unregisterReceiver in onDestroy. It is registered first in onCreate, before
        // any photo upload can be started from the screen.
        closeReceiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCAST_NEW_TRAVELPIC);//上传七牛云回调方法
        registerReceiver(closeReceiver, intentFilter);
    }
    /**
     * 上传行驶证图片
     */
    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes the uploaded photo key from the broadcast; an empty key puts the default
            // licence drawable back. The loading fragment is dismissed in either case.
            key = intent.getStringExtra("key");
            if (TextUtils.isEmpty(key))
                imgXingShiZheng.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.xingshizheng));
            LoadingFragment.dismiss(getSupportFragmentManager());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onregistBroab.
        unregisterReceiver(closeReceiver);
    }

    /**
     * 获取token
     */
    private void initTokenData() {
        // Fetches the upload token once per screen. UpImage receives it when a licence photo is
        // chosen, and it stays null until this response arrives.
        HttpRequestUtils_New.requestHttpGetToken(new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    token = jsonObject.optString("upToken");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 初始化缓存
     */
    private void initCahce() {
        // Reads the cached condition JSON into listCache; a missing cache or a parse error leaves
        // the list empty.
        String cache = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cache)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(cache);
                listCache = JsonUtils.getModelListFromCondition(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 获取发动机品牌
     */
    private void initMotTorBrand() {
        // Builds the engine brand picker from the motorKey array of the cached conditions. The
        // same loop appends each name to mArrayList and a matching entity to entitysFDJ, and a
        // picked position is turned into an id through entitysFDJ.get(options1). With no cache,
        // the picker opens with an empty list.
        String cache = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cache)) {//获取缓存
            JSONObject jsonO = null;
            try {
                jsonO = new JSONObject(cache);
                JSONArray jsonArray = jsonO.optJSONArray("motorKey");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject js = (JSONObject) jsonArray.get(i);
                    String name = js.optString("name");
                    String id = js.optString("id");
                    mArrayList.add(name);
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = name;
                    entity.id = id;
                    entitysFDJ.add(entity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mArrayList != null) { //下拉框数据是否为空
            pwOptionsPop = new OptionsPopupWindow(UpdateSellingcarsActivity.this);
            pwOptionsPop.setPicker(mArrayList);
            pwOptionsPop.setSelectOptions(0, 0, 0);
            pwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
            pwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The id string is parsed into mMotorBrandId for submit, while mMotorBrand
                    // keeps the name that validation checks.
                    mMotorBrandId = Integer.valueOf(entitysFDJ.get(options1).id);
                    mMotorBrand = mArrayList.get(options1);
                    tvMotorBrand.setText(mArrayList.get(options1));
                    tvMotorBrand.setTextColor(getResources().getColor(R.color.black));
                }
            });
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses an open picker first and closes the screen otherwise. The method returns
        // false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pwOptionsPop != null && pwOptionsPop.isShowing()) {
                pwOptionsPop.dismiss();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * 根据需求显示不同的Ui
     * @param cartypeId
     */
    private void selectVG(String cartypeId){
        // Switches on the model id as text. Models 6 and 12 show the subtype and box size rows,
        // and 12 also hides the six engine-related rows. Models 13 and 17 show box size, and 7, 15
        // and 16 show tank volume. Model 14, or any other id, changes nothing.
        switch (cartypeId){
            case "6":
                tvCartypeSonTitle.setText("载货车类型");
                tvCarTypeSon.setHint("请选择载货车类型");
                rlCarTypeSon.setVisibility(View.VISIBLE);
                rlBoxSize.setVisibility(View.VISIBLE);
                break;
            case "12":
                tvCartypeSonTitle.setText("挂车类型");
                tvCarTypeSon.setHint("请选择挂车类型");
                rlCarTypeSon.setVisibility(View.VISIBLE);
                rlBoxSize.setVisibility(View.VISIBLE);
                rlMileage.setVisibility(View.GONE);
                rlPaiFangBz.setVisibility(View.GONE);
                rlDriveForm.setVisibility(View.GONE);
                rlMotorBrand.setVisibility(View.GONE);
                rlFuelType.setVisibility(View.GONE);
                rlHorsePower.setVisibility(View.GONE);
                break;
            case "13":
                rlBoxSize.setVisibility(View.VISIBLE);
                break;
            case "7":
                rlPotVolume.setVisibility(View.VISIBLE);
                break;
            case "14":
                break;
            case "15":
                rlPotVolume.setVisibility(View.VISIBLE);
                break;
            case "16":
                rlPotVolume.setVisibility(View.VISIBLE);
                break;
            case "17":
                rlBoxSize.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 初始化挂车类型缓存信息
     */
    private void initGCData() {
        // Rebuilds the trailer subtypes from trailertruckkey, reading each entry's value as the
        // label and its key as the id. entitysGC is cleared first, so the picked position maps to
        // the entity at the same index. When there are no entries, a centred toast is shown
        // instead of the picker.
        entitysGC.clear();
        String cache = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cache)) {//获取缓存
            JSONObject jsonO = null;
            try {
                jsonO = new JSONObject(cache);
                JSONArray jsonArray = jsonO.optJSONArray("trailertruckkey");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject js = (JSONObject) jsonArray.get(i);
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = js.optString("value");
                    entity.id = js.optString("key");
                    entitysGC.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (entitysGC.size() == 0) {
            ToastUtils.showCenter("挂车类型暂无数据");
        } else {
            for (int i = 0; i < entitysGC.size(); i++) {
                String title = entitysGC.get(i).title;
                mArrayList.add(title);
            }
            pwOptionsPop = new OptionsPopupWindow(UpdateSellingcarsActivity.this);
            pwOptionsPop.setPicker(mArrayList);
            pwOptionsPop.setSelectOptions(0, 0, 0);
            pwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
            pwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The subtype id is kept as the string key. isOkSellingCar does not check the
                    // subtype, but initData sends mCarTypeSonId.
                    mCarTypeSonId = entitysGC.get(options1).id;
                    mCarTypeSon = mArrayList.get(options1);
                    tvCarTypeSon.setText(mArrayList.get(options1));
                    tvCarTypeSon.setTextColor(getResources().getColor(R.color.black));
                }
            });
        }
    }

    /**
     * 初始化载货车类型缓存信息
     */
    private void initZHCData() {
        // Works like initGCData but reads cargotruckkey into entitysZHC. Here the empty check sits
        // inside the cache test, so with no cached string neither the toast nor the picker
        // appears.
        entitysZHC.clear();
        String cache = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cache)) {//获取缓存
            JSONObject jsonO = null;
            try {
                jsonO = new JSONObject(cache);
                JSONArray jsonArray = jsonO.optJSONArray("cargotruckkey");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject js = (JSONObject) jsonArray.get(i);
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = js.optString("value");
                    entity.id = js.optString("key");
                    entitysZHC.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (entitysZHC.size() == 0) {
                ToastUtils.showCenter("载货车类型暂无数据");
            } else {
                for (int i = 0; i < entitysZHC.size(); i++) {
                    String title = entitysZHC.get(i).title;
                    mArrayList.add(title);
                }
                pwOptionsPop = new OptionsPopupWindow(UpdateSellingcarsActivity.this);
                pwOptionsPop.setPicker(mArrayList);
                pwOptionsPop.setSelectOptions(0, 0, 0);
                pwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                pwOptionsPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        mCarTypeSonId = entitysZHC.get(options1).id;
                        mCarTypeSon = mArrayList.get(options1);
                        tvCarTypeSon.setText(mArrayList.get(options1));
                        tvCarTypeSon.setTextColor(getResources().getColor(R.color.black));
                    }
                });
            }
        }
    }
}
