/*
 * Runs the self-sell car form: the user fills in vehicle details through text fields, option
 * pickers, a year-month picker and separate screens for brand, city and photos, and the screen
 * posts them as one JSON request. Picked values collect in the m-prefixed fields, and text fields
 * are read again on submit. At that point isOkSellingCar counts missing or out-of-range items,
 * colours their titles, scrolls to the first one, and only calls initData when none remain. Two
 * receivers feed in state from outside: one takes the car type chosen in the car-type popup and
 * shows or hides rows, the other takes the uploaded licence image key. Cached JSON from
 * sharedUtils.getCache supplies the car-type, engine-brand, cargo and trailer sub-type lists.
 */
package com.talritix.car.mainsellingcars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.bigkoo.pickerview.OptionsPopupWindow.OnOptionsSelectListener;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.bigkoo.pickerview.TimePopupWindow.Type;
import com.talritix.car.R;
import com.talritix.car.activity.ASelectPicActivity;
import com.talritix.car.adapter.SelectedCarTypeAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.HttpUrls;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.mainmy.myreleasecar.MyReleaseActivity;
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
import com.talritix.car.views.SelCartypePopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SortCityListActivity;

/**
 * 我要自卖主页
 */
public class OwnSellCarActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener {

    /**
     * Looked up by the same id as llCarImg, so both fields refer to one view; this one gets the
     * click listener, and clearData makes it visible again.
     */
    private LinearLayout llCarImage;// 上传车图片布局2
    private MScrollView mScrollView;
    /**
     * Y position of the row to bring into view, taken with getY() on that row just before runnable
     * is posted; runnable subtracts windowHeight from it.
     */
    private float offset;// scrollView距离顶部的距离
    /**
     * After initView this holds half the display height, not the full height, and serves as the
     * margin left above the target row when scrolling.
     */
    private int windowHeight;// window的高度
    private LinearLayout linearLayout;
    private EditText etDetailAddress, etHorsePower, etPotVolume;
    private RelativeLayout rlSelectCarType;// 选择车型
    private RelativeLayout rlCarColor;// 车牌颜色
    private RelativeLayout rlCarBrand;// 汽车品牌
    private RelativeLayout rlHorsePower;// 马力
    private RelativeLayout rlDriveForm;// 驱动形式
    private RelativeLayout rlMotorBrand;// 发动机品牌
    private RelativeLayout rlFuelType;// 燃料形式
    private RelativeLayout rlCarPrice;// 汽车价格
    private RelativeLayout rlContactPerson;// 联系人
    private RelativeLayout rlPersonTelNum;// 联系人电话
    private RelativeLayout rlDescribe;// 自身描述
    private RelativeLayout rlCarYear;// 上牌日期
    private RelativeLayout rlCarTypeSon;// 车型子类型 载货车&挂车
    private LinearLayout llCarImg;// 上传车图片布局
    private TextView tvImageNum;// 上传图片数量
    private ImageView mUPimage;// 上传图片
    private LinearLayout rlSeeCarPlace; // 看车地点
    private EditText etTxtContactsPerson, etTxtDescribe;// 联系人、自身描述
    private EditText etTxtMileage;// 行驶里程
    private EditText etTelNum;// 电话号码
    private EditText etCarPrice;// 车辆价格
    private EditText etboxSizeLength, etboxSizeWidth, etboxSizeHeight;// 箱子的尺寸
    private TextView tvPhoneNumber;
    private TextView tvCarColor;// 选择车牌颜色
    private TextView tvCarType;// 选择车型种类
    private TextView tvCarBrand;// 汽车品牌
    private TextView tvMotorBrand;// 发动机品牌
    private TextView tvFuelType;// 燃料形式
    private TextView tvCarYear;// 上牌日期
    private TextView tvCarTypeSon;// 车型子类型
    private TextView tvSeeCarPlace;// 看车地点
    private TextView tvXingshiZhengTitle;// 行驶证标头
    private Button btnSubmitBuyCars;// 提交按钮

    // 以下是汉字的标题
    private TextView tvCarTypeTitle;// 车型种类标头
    private TextView tvCarBrandTitle;// 汽车品牌标头
    private TextView tvPotVolumeTitle;// 罐容标头
    private TextView tvCarPriceTitle;// 汽车价格标头
    private TextView tvMileageTitle;// 行驶里程标头
    private TextView tvCarColorTitle;// 车牌颜色标头
    private TextView tvContactPersonTitle, tvContactTelTitle,
            tvSeeCarPlaceTitle, tvDescribeTitle, tvBoxSizeTitle;// 联系人标头,联系人电话标头,看车地点标头,自身描述标头,箱子尺寸
    private TextView tvPaiFangBZTitle;// 车体排放标准标头
    private TextView tvDriveFormTitle;// 驱动形式标头
    private TextView tvMotorBrandTitle;// 发动机品牌标头
    private TextView tvFuelTypeTitle;// 燃料种类标头
    private TextView tvCarYearTitle;// 上牌日期标头
    private TextView tvCartypeSonTitle;// 车型子类型标头

    /**
     * Keys of uploaded car photos, public and static so another screen can fill them. onResume
     * shows the first one, initData joins all of them into imglist, and onCreate and clearData
     * empty the list so each new form starts without photos.
     */
    public static ArrayList<String> images = new ArrayList<String>();// 上传车图片的key
    /**
     * Emptied together with images in onCreate and clearData.
     */
    public static ArrayList<String> images1 = new ArrayList<String>();
    public static ArrayList<String> imagenameList = new ArrayList<String>();// 上传车图片名字

    /**
     * Filled once by setData; the picker in selectId case 1 indexes into it, and the chosen text
     * itself becomes mCarColor.
     */
    private ArrayList<String> listCarColorStr;
    /**
     * Option list for the pickers opened from selectId. selectId replaces it on every call, and
     * the fuel, emission, engine and sub-type listeners read this field when the user picks, so
     * options1 indexes whichever list was built last.
     */
    private ArrayList<String> arrayList;
    private OptionsPopupWindow mpwOptionsPop;
    private String mFuelType;
    private String mDriveForm;
    private String mCarBrand;
    /**
     * Stays 0 until a brand result arrives, and is sent as brandid.
     */
    private int mCarBrandId;
    private int mseeCarprovinceId;
    private int mseeCarcityId;
    private int mseeCarcountryId;
    /**
     * Emission id sent to the server, mapped from the picker index in selectId case 8 rather than
     * equal to it.
     */
    private int mPaiFangId;
    private int mDriveFormId;
    private int mFuelTypeId;
    private int mMotorBrandId;
    private String mMotorBrand;
    private String mPaiFangBZ;
    private String mSeries;
    private String mCarType;
    /**
     * Car type id as a string, set only by broadcastReceiver; its value selects which rows are
     * checked in isOkSellingCar and which keys initData fills.
     */
    private String mCarTypeId;// 车型Id
    private String mCarTypeSon;// 车型子类名称
    /**
     * Id of the chosen cargo or trailer sub-type, taken from the matching cache entity rather than
     * from the picker index.
     */
    private String mCarTypeSonId;// 车型子类ID
    private String mSeriesid;// 车系Id
    private int mTransfercount = -1;
    /**
     * 拨打的电话号码、上牌日期
     */
    private String phoneNumber, mDate;
    private String mHorsePower;
    private String mDetailAddress;
    private String mCarPrice;
    /**
     * 未填项数量
     */
    private int mark;

    private String mMileage, mCarColor, mContactname, mContacttel,
            mSeecarplace, mOwnerdepict, mIsFirstCar, mCarYear;
    private AlertView mAlertViewFinish;
    /**
     * Set to true when the user taps a button in the success dialog, so that
     * TimeCountFinish.onFinish does not close the screen a second time; clearData sets it back to
     * false.
     */
    private boolean isJump;// 是否跳转
    /**
     * 车辆箱子尺寸
     */
    private String mBoxSize;
    private String mPotVolume;
    /**
     * 发送后台箱子尺寸 长
     */
    private String mBoxSizeLength;
    /**
     * 发送后台箱子尺寸 宽
     */
    private String mBoxSizeWidth;
    /**
     * 发送后台箱子尺寸 高
     */
    private String mBoxSizeHeight;

    private RelativeLayout rlMileage;
    private RelativeLayout rlPaiFangBz;
    private RelativeLayout rlPotVolume;
    private RelativeLayout rlBoxSize;
    private TextView tvDriveForm;// 驱动形式
    private TextView tvPaiFangBZ;// 车体排放标准
    /**
     * Created on the main thread, so posted runnables run after the current click has been handled
     * and the views have their positions.
     */
    private Handler handler = new Handler(); 
    /**
     * 选择弹窗的tag
     */
    private int selectId;
    /**
     * 弹窗类型 1拨打电话 2上传行驶证
     */
    private int tag;
    private ImageView imgXingShiZheng;// 行驶证图片
    private LinearLayout llXingShiZheng;// 行驶证布局
    private LinearLayout llConsultPhoneNumber;// 拔打电话布局
    // 拍照输出文件
    private File outputimage = null;
    /**
     * Upload token from initTokenData. While it is null or empty, the licence photo action sheet
     * ignores both choices; once set, it is passed to BitmapUtil.UpImage.
     */
    private String token;
    /**
     * 汽车品牌请求码
     */
    private int resquestBrandCode = 0;
    /**
     * 城市请求码
     */
    private int resquestCityCode = 2;
    private TextView tvHorsePowerTitle;// 马力

    /**
     * Registered in onregistBroab and unregistered in onDestroy.
     */
    private CloseReceiver closeReceiver;// 广播接收器
    /**
     * Car types parsed from the cache by initCahce, which replaces the list rather than adding to
     * it; initView opens the car-type popup only when it is non-empty.
     */
    private ArrayList<CarCacheEntity> entitys = new ArrayList<CarCacheEntity>();
    /**
     * Trailer sub-types, cleared and refilled by initGCData each time that picker opens, so their
     * indexes line up with arrayList.
     */
    private ArrayList<CarCacheEntity> entitysGC = new ArrayList<CarCacheEntity>();
    /**
     * Cargo sub-types, cleared and refilled by initZHCData each time that picker opens.
     */
    private ArrayList<CarCacheEntity> entitysZHC = new ArrayList<CarCacheEntity>();
    /**
     * Engine brands from the cache; the engine picker maps the chosen index to an entry here to
     * get the numeric id.
     */
    private ArrayList<CarCacheEntity> entitysFDJ = new ArrayList<CarCacheEntity>();
    /**
     * Scrolls so that the row at offset lands half a screen below the top. For example, a row at
     * y=1800 on a 1600-pixel display gives windowHeight 800, so the view scrolls to 1000.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mScrollView.smoothScrollTo(0, (int) offset - windowHeight);
        }
    };
    private SelectedCarTypeAdapter mAdapter;
    /**
     * Licence preview returned by BitmapUtil.UpImage; onResume sets it on imgXingShiZheng again,
     * and clearData drops it.
     */
    private Bitmap bitmap = null;
    /**
     * Raw "id,name" string from the car-type broadcast.
     */
    private String carTypeInfo;
    /**
     * Licence image key delivered by CloseReceiver. Submission requires it to be non-empty, and
     * initData sends it prefixed with HttpUrls.QINIU.
     */
    private String key;// 行驶证图片key

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_main_sellingcars_fragment);
        // Must run before initView, which checks entitys to decide whether to open the car-type
        // popup.
        initCahce();// 从缓存中取
        // The static photo lists keep their contents across instances, so they are emptied before
        // the form is shown.
        images.clear();
        images1.clear();
        imagenameList.clear();
        // Listens for the licence upload result that sets key.
        onregistBroab();// 注册广播
        initView();// 初始化布局
        // Asynchronous: token stays null until the response arrives, and until then the licence
        // photo choices do nothing.
        initTokenData();// 获取TOKEN

        onclickListener();// 监听

        // 注册广播
        registerBoradcastReceiver();
    }

    public void initView() {
        // The colour list has to exist before selectId case 1 can use it.
        setData();// 给车辆颜色列表赋值
        initImageTitle();
        titleTextV.setText("申请自卖");
        titleImage2.setVisibility(View.VISIBLE);
        titleImage2.setImageResource(R.drawable.img_kefu);
        setPageName();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only half the display height is kept; runnable uses it as the scroll margin above a
        // missing field.
        Display mDisplay = getWindowManager().getDefaultDisplay();
        this.windowHeight = mDisplay.getHeight();
        this.windowHeight = this.windowHeight / 2;
        mScrollView = (MScrollView) findViewById(R.id.scrollView_sellingcars);
        llCarImage = (LinearLayout) findViewById(R.id.ll_sellingcars_carimg);
        linearLayout = (LinearLayout) findViewById(R.id.ll_sellingcars);
        rlSelectCarType = (RelativeLayout) findViewById(R.id.rl_sellingcars_select_cartype);
        rlCarColor = (RelativeLayout) findViewById(R.id.rl_sellingcars_car_color);
        rlCarBrand = (RelativeLayout) findViewById(R.id.rl_sellingcars_select_carbrand);// 汽车品牌
        rlHorsePower = (RelativeLayout) findViewById(R.id.rl_sellingcars_horsepower);// 汽车马力
        llXingShiZheng = (LinearLayout) findViewById(R.id.ll_sellingcars_xingshizheng);// 汽车行驶证
        rlDriveForm = (RelativeLayout) findViewById(R.id.rl_sellingcars_drive_form);// 驱动器形式
        rlSeeCarPlace = (LinearLayout) findViewById(R.id.rl_sellingcars_see_car_place);// 看车地点
        rlPaiFangBz = (RelativeLayout) findViewById(R.id.rl_sellingcars_paiFang_bz);// 排放标准
        rlMileage = (RelativeLayout) findViewById(R.id.rl_sellingcars_select_mileage);// 里程
        rlCarPrice = (RelativeLayout) findViewById(R.id.rl_sellingcars_car_price);// 车辆价格
        rlContactPerson = (RelativeLayout) findViewById(R.id.rl_sellingcars_contacts_person);// 联系人
        rlPersonTelNum = (RelativeLayout) findViewById(R.id.rl_sellingcars_person_telnum);// 联系人电话
        rlDescribe = (RelativeLayout) findViewById(R.id.rl_sellingcars_describe);// 自身描述
        rlMotorBrand = (RelativeLayout) findViewById(R.id.rl_sellingcars_motor_brand);// 发动机品牌
        rlFuelType = (RelativeLayout) findViewById(R.id.rl_sellingcars_fuel_type);// 燃料形式
        rlCarYear = (RelativeLayout) findViewById(R.id.rl_sellingcars_select_carYear);// 上牌日期
        rlCarTypeSon = (RelativeLayout) findViewById(R.id.rl_sellingcars_select_cartype_son);// 车型子类型
        rlBoxSize = (RelativeLayout) findViewById(R.id.rl_sellingcars_box_size);// 箱子尺寸
        rlPotVolume = (RelativeLayout) findViewById(R.id.rl_sellingcars_pot_volume);
        llCarImg = (LinearLayout) findViewById(R.id.ll_sellingcars_carimg);
        // 标题
        tvCarTypeTitle = (TextView) findViewById(R.id.tv_sellingcar_carType_title);// 车型名称
        tvCarBrandTitle = (TextView) findViewById(R.id.tv_sellingcar_carBrand_title);// 汽车品牌标头
        tvCarPriceTitle = (TextView) findViewById(R.id.tv_sellingcars_carPrice_title);// 车辆价格标头
        tvMileageTitle = (TextView) findViewById(R.id.tv_sellingcars_Mileage_title);// 行驶里程标头
        tvPaiFangBZTitle = (TextView) findViewById(R.id.tv_sellingcar_paiFangBz_title);// 排放标准
        tvDriveFormTitle = (TextView) findViewById(R.id.tv_sellingcar_drive_form_title);// 驱动形式
        tvHorsePowerTitle = (TextView) findViewById(R.id.tv_sellingcars_horsepower_title);// 马力
        tvCarColorTitle = (TextView) findViewById(R.id.tv_sellingcars_carColor_title);// 车辆颜色
        tvXingshiZhengTitle = (TextView) findViewById(R.id.tv_xingshizheng_title);// 行驶证
        tvContactPersonTitle = (TextView) findViewById(R.id.tv_sellingcars_contacts_person_title);// 联系人
        tvContactTelTitle = (TextView) findViewById(R.id.tv_sellingcars_person_telnum_title);// 联系人电话
        tvSeeCarPlaceTitle = (TextView) findViewById(R.id.tv_sellingcars_see_car_place_title);// 看车地点
        tvDescribeTitle = (TextView) findViewById(R.id.tv_sellingcars_describe_title);// 描述
        tvMotorBrandTitle = (TextView) findViewById(R.id.tv_sellingcar_motor_brand_title);// 发动机品牌
        tvFuelTypeTitle = (TextView) findViewById(R.id.tv_sellingcar_fuel_type_title);// 燃料形式
        tvCarYearTitle = (TextView) findViewById(R.id.tv_sellingcar_carYear_title);// 上牌日期
        tvPotVolumeTitle = (TextView) findViewById(R.id.tv_sellingcars_pot_volume_title);// 罐体容积标头
        tvBoxSizeTitle = (TextView) findViewById(R.id.tv_sellingcars_box_size_title);// 箱子尺寸标头
        tvCartypeSonTitle = (TextView) findViewById(R.id.tv_sellingcar_carType_son_title);// 车型子类型
        tvDescribeTitle = (TextView) findViewById(R.id.tv_sellingcars_describe_title);
        tvImageNum = (TextView) findViewById(R.id.tv_image_num);
        mUPimage = (ImageView) findViewById(R.id.up_image);
        imgXingShiZheng = (ImageView) findViewById(R.id.img_xingshizheng);
        mUPimage.setOnClickListener(this);
        etTxtContactsPerson = (EditText) findViewById(R.id.etTxt_sellingcars_contacts_person);// 联系人
        etTxtDescribe = (EditText) findViewById(R.id.etTxt_sellingcars_describe);// 描述
        etTxtMileage = (EditText) findViewById(R.id.edTxt_sellingcars_Mileage);// 里程
        etTelNum = (EditText) findViewById(R.id.etTxt_sellingcars_person_telnum);// 联系人电话
        etCarPrice = (EditText) findViewById(R.id.etTxt_sellingcars_carPrice);// 车辆价格
        etHorsePower = (EditText) findViewById(R.id.edTxt_sellingcars_horsepower);// 汽车马力
        etDetailAddress = (EditText) findViewById(R.id.etTxt_sellingcars_details_address);// 详细地址
        etboxSizeLength = (EditText) findViewById(R.id.edTxt_sellingcars_box_size_lenth);// 车辆尺寸长
        etboxSizeWidth = (EditText) findViewById(R.id.edTxt_sellingcars_box_size_width);// 车辆尺寸宽
        etboxSizeHeight = (EditText) findViewById(R.id.edTxt_sellingcars_box_size_height);// 车辆尺寸高
        etPotVolume = (EditText) findViewById(R.id.edTxt_sellingcars_pot_volume);// 车辆体积
        // 提交按钮
        btnSubmitBuyCars = (Button) findViewById(R.id.btn_sellingcars_submit_buycar);
        // 颜色
        tvCarColor = (TextView) findViewById(R.id.tv_sellingcars_carColor);
        tvCarType = (TextView) findViewById(R.id.tv_sellingcar_carType);
        tvCarBrand = (TextView) findViewById(R.id.tv_sellingcar_carBrand);
        tvSeeCarPlace = (TextView) findViewById(R.id.tv_sellingcars_see_car_place);// 看车地点
        tvPaiFangBZ = (TextView) findViewById(R.id.tv_sellingcar_paiFangBz);// 排放标准
        tvDriveForm = (TextView) findViewById(R.id.tv_sellingcar_drive_form);// 驱动形式
        tvMotorBrand = (TextView) findViewById(R.id.tv_sellingcar_motor_brand);// 发动机品牌
        tvFuelType = (TextView) findViewById(R.id.tv_sellingcar_fuel_type);// 燃料形式
        tvCarYear = (TextView) findViewById(R.id.tv_sellingcar_carYear);// 上牌日期
        tvCarTypeSon = (TextView) findViewById(R.id.tv_sellingcar_carType_son);// 车型子类型
        // With no cached car types only a toast appears. Otherwise the popup is opened 200 ms
        // later through mHandler, because a popup window needs the activity window to be attached,
        // which has not happened yet inside onCreate.
        if (entitys.size() == 0) {
            ToastUtils.showCenter("车型暂无数据");
        } else {
            mHandler.sendEmptyMessageDelayed(0, 200);

        }
        tvCarType.setText(this.mCarType);
        // Pre-filled with the stored user phone number, so the phone check normally passes without
        // typing.
        etTelNum.setText(sharedUtils.getUserTell());// 联系人电话
        // The same four-digit, two-decimal filter is added to mileage, price, volume and the three
        // box sides.
        setPricePoint(etTxtMileage);// 车辆里程 
        setPricePoint(etCarPrice);// 车辆价格
        setPricePoint(etPotVolume);// 车辆体积
        setPricePoint(etboxSizeLength);// 车辆尺寸长
        setPricePoint(etboxSizeWidth);// 车辆尺寸宽
        setPricePoint(etboxSizeHeight);// 车辆尺寸高
        // Contact name is capped at 20 characters and stripped of punctuation.
        setContact(etTxtContactsPerson);// 联系人
        // Length caps by tag: 0 keeps 5 characters, 2 keeps 200 and 3 keeps 80.
        setLength(etHorsePower, 0);// 汽车马力
        setLength(etTxtDescribe, 2);// 自身描述
        setLength(etDetailAddress, 3);// 详细地址
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on return from the upload screen: it shows the first uploaded photo and the count
        // against 13; for example, three keys display "3/13".
        if (images.size() != 0) {
            ImageLoaderUtils.display(HttpUrls.QINIU + images.get(0), mUPimage);
            tvImageNum.setText(images.size() + "/" + 13);
        }
        // Puts the licence preview back after the activity returns to the foreground.
        if (bitmap != null) {
            imgXingShiZheng.setImageBitmap(bitmap);
        }
    }

    /**
     * 点击监听
     */
    public void onclickListener() {
        // Every row is routed through onClick, which dispatches on the view id.
        llCarImage.setOnClickListener(this);// 上传图片布局
        rlSelectCarType.setOnClickListener(this);// 车辆类型
        rlCarColor.setOnClickListener(this);// 车辆颜色
        llXingShiZheng.setOnClickListener(this);// 行驶证
        rlDriveForm.setOnClickListener(this);// 驱动形式
        rlCarBrand.setOnClickListener(this);// 汽车品牌
        btnSubmitBuyCars.setOnClickListener(this);// 提交按钮
        rlSeeCarPlace.setOnClickListener(this);// 看车地点
        rlPaiFangBz.setOnClickListener(this);// 排放标准
        rlMotorBrand.setOnClickListener(this);// 发动机品牌
        rlFuelType.setOnClickListener(this);// 燃料形式
        rlCarYear.setOnClickListener(this);// 上牌日期
        rlCarTypeSon.setOnClickListener(this);// 车辆子类型
        titleImage2.setOnClickListener(this);// 拔打电话
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Called for every click before the dispatch.
        PopuUtils.hintKbTwo(this);
        switch (id) {
        case R.id.title_right2_image:// 拔打电话
            // tag is set to 1 below, so that onAlertItemClick treats the confirm position as a
            // call to this number.
            phoneNumber = "400-123-4567";
            AlertView mAlertView = new AlertView("拨打电话", "拨打 400-123-4567", "取消", new String[]{"确认"},
                    null, OwnSellCarActivity.this, AlertView.Style.Alert, this).setCancelable(true);
            mAlertView.show();
            tag = 1;// 拨打电话弹窗
            break;
        case R.id.up_image:// 上传车图片
            // The preview image and the upload area open the same upload screen, and both store
            // setIsFragment(true) before starting it.
            Intent intentIm = new Intent(OwnSellCarActivity.this, UploadingPhotoActivity.class);
            sharedUtils.setIsFragment(true);
            startActivity(intentIm);
            break;
        case R.id.ll_sellingcars_carimg:// 上传车图片
            Intent intentImg = new Intent(OwnSellCarActivity.this, UploadingPhotoActivity.class);
            sharedUtils.setIsFragment(true);
            startActivity(intentImg);
            break;
        case R.id.rl_sellingcars_select_cartype_son:
            // selectId is a field read by selectId(). The values used here are 1 colour, 3 engine
            // brand, 4 fuel, 5 registration date, 8 emission, 9 drive form and 10 sub-type.
            selectId = 10;
            selectId();
            break;
        case R.id.rl_sellingcars_select_carbrand:// 汽车品牌;
            Intent intentBrand = new Intent(this, CarBrandListActivity.class);
            // Request code 0; onActivityResult reads the brand, and "selling" tells the list
            // screen it was opened from here.
            intentBrand.putExtra("selling", true);
            startActivityForResult(intentBrand, resquestBrandCode);
            break;
        case R.id.rl_sellingcars_select_carYear:// 上牌日期
            selectId = 5;
            selectId();
            break;
        case R.id.rl_sellingcars_paiFang_bz:
            selectId = 8;
            selectId();
            break;
        case R.id.rl_sellingcars_drive_form:
            selectId = 9;
            selectId();
            break;

        case R.id.rl_sellingcars_motor_brand:
            selectId = 3;
            selectId();
            break;
        case R.id.rl_sellingcars_fuel_type:
            selectId = 4;
            selectId();
            break;
        case R.id.rl_sellingcars_car_color:// 车辆颜色
            selectId = 1;
            selectId();
            break;
        case R.id.ll_sellingcars_xingshizheng:// 行驶证                         
            // With tag 2 the action sheet positions mean camera (0) or album (1).
            new AlertView("上传图片", null, "取消", null, new String[]{"拍照", "从相册中选择"},
                    OwnSellCarActivity.this, AlertView.Style.ActionSheet, this).show();
            tag = 2;
            break;
        case R.id.rl_sellingcars_see_car_place:// 看车地点
            // Request code 2; the province, city and area ids come back in onActivityResult.
            Intent intentCity = new Intent(this, SortCityListActivity.class);
            startActivityForResult(intentCity, resquestCityCode);
            break;
        case R.id.btn_sellingcars_submit_buycar:// 提交按钮
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", "" + sharedUtils.getUserId());
            map.put("city", sharedUtils.getLocation());
            // Validates the form and, when everything passes, sends the request.
            isOkSellingCar();// 是否符合条件

            break;
        }
    }
    
    @Override
    public void onAlertItemClick(Object obj, int postion) {
        // Position 0 is the single confirm button; it starts a direct call with the CALL action,
        // which needs the CALL_PHONE permission.
        if (tag == 1) {
            if (postion == 0) {
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
                        + phoneNumber));
                startActivity(intent);
            }
        } else if (tag == 2) {
            // Without an upload token, both photo choices are ignored.
            if (!TextUtils.isEmpty(token)) {
                switch (postion) {
                case 0:// 拍照
                    // The returned file is kept so that the request-code 8 result can read it and
                    // then delete it.
                    outputimage = SystemUtils.showCameraAction(outputimage, this);
                    break;
                case 1:// 从相册中选择
                    Intent intent = new Intent(this, ASelectPicActivity.class);
                    intent.putExtra("iscrop", true);
                    // Request code 10; the cropped file path comes back as cropImagePath.
                    startActivityForResult(intent, 10);
                    break;
                }
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Brand and city results are accepted whenever data is present, whatever the resultCode.
        if (resquestBrandCode == requestCode && data != null) {
            // tag 0 is a brand with no series, which clears any earlier series. tag 1 is a
            // comma-separated "id,name,series,seriesId" string; for example, "5,A,B,9" gives brand
            // id 5, brand A, series B and series id "9".
            int tag = data.getIntExtra("tag", 0);
            if (tag == 0) {
                mCarBrand = data.getStringExtra("brandName");
                mCarBrandId = data.getIntExtra("brandid", 0);
                mSeries = "";
                mSeriesid = "";
            } else if (tag == 1) {
                String str[] = data.getStringExtra("brand").split(",");
                mCarBrandId = Integer.valueOf(str[0]);
                mCarBrand = str[1];
                mSeries = str[2];
                mSeriesid = str[3];
            }
            tvCarBrand.setText(mCarBrand + " " + mSeries);
            tvCarBrand.setTextColor(getResources().getColor(R.color.black));
        } else if (resquestCityCode == requestCode && data != null) {// 看车地点
            // provinceCity is only displayed; the three ids go into the request and default to 0
            // when absent.
            mSeecarplace = data.getStringExtra("provinceCity");
            mseeCarprovinceId = data.getIntExtra("provinceId", 0);
            mseeCarcityId = data.getIntExtra("cityId", 0);
            mseeCarcountryId = data.getIntExtra("countryId", 0);
            tvSeeCarPlace.setText(mSeecarplace);
            tvSeeCarPlace.setTextColor(getResources().getColor(R.color.black));
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            try {
                // The cropped file is decoded and uploaded with the token and the
                // BROADCASTTRAVELPIC action; key is set later by CloseReceiver, which listens for
                // that action.
                bitmap = BitmapUtil.getPathBitmap(data.getStringExtra("cropImagePath"));
                bitmap = BitmapUtil.UpImage(bitmap, imgXingShiZheng, OwnSellCarActivity.this, token,
                        BroadcastUtils.BROADCASTTRAVELPIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            // Camera capture path, which uploads in the same way as the album case.
            if (outputimage != null) {
                bitmap = BitmapUtil.getPathBitmap(outputimage.getAbsolutePath());
                bitmap = BitmapUtil.UpImage(bitmap, imgXingShiZheng, OwnSellCarActivity.this, token,
                        BroadcastUtils.BROADCASTTRAVELPIC);
                // Repeats the delete until the file no longer exists, then clears outputimage so
                // the next capture starts from null.
                while (outputimage != null && outputimage.exists()) {
                    boolean success = outputimage.delete();
                    if (success) {
                        outputimage = null;
                    }
                }
            }
        }
    }

    /**
     * 车辆颜色列表赋值
     */
    private void setData() {

        // Plate colours offered by selectId case 1; the chosen text itself is sent as color.
        listCarColorStr = new ArrayList<String>();
        listCarColorStr.add("红色");
        listCarColorStr.add("蓝色");
        listCarColorStr.add("白色");
        listCarColorStr.add("绿色");
        listCarColorStr.add("黄色");
        listCarColorStr.add("其他");
    }

    /**
     * 判断SelectId 确定需要返回的popupwindow
     */
    private void selectId() {
        // A new list on each call, so options from an earlier popup do not pile up in later ones.
        arrayList = new ArrayList<String>();
        switch (selectId) {
        case 1:
            if (listCarColorStr == null)
                return;
            // Each option popup is anchored at the bottom of the window and starts on the first
            // entry.
            mpwOptionsPop = new OptionsPopupWindow(this);
            mpwOptionsPop.setPicker(listCarColorStr);
            mpwOptionsPop.setSelectOptions(0, 0, 0);
            mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
            mpwOptionsPop.setOnoptionsSelectListener(new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The colour name is both stored and shown, and the text turns black to mark
                    // that a value was chosen.
                    mCarColor = listCarColorStr.get(options1);
                    tvCarColor.setText(listCarColorStr.get(options1));
                    tvCarColor.setTextColor(getResources().getColor(R.color.black));
                }
            });
            break;
        case 3:
            initMotTorBrand();
            break;
        case 4:
            if (arrayList == null)
                return;
            mpwOptionsPop = new OptionsPopupWindow(this);
            arrayList.clear();
            arrayList = new ArrayList<String>();
            arrayList.add("柴油");
            arrayList.add("天然气");
            mpwOptionsPop.setPicker(arrayList);
            mpwOptionsPop.setSelectOptions(0, 0, 0);
            mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
            mpwOptionsPop.setOnoptionsSelectListener(new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The id is the option index plus one, so diesel gives 1 and natural gas gives
                    // 2.
                    mFuelTypeId = options1 + 1;
                    mFuelType = arrayList.get(options1);
                    tvFuelType.setText(arrayList.get(options1));
                    tvFuelType.setTextColor(getResources().getColor(R.color.black));
                }
            });
            break;
        case 5:
            // Year-and-month picker anchored to the registration row.
            TimePopupWindow timePopupWindow = new TimePopupWindow(this, Type.YEAR_MONTH);
            timePopupWindow.showAtLocation(rlCarYear, Gravity.BOTTOM, 0, 0);
            timePopupWindow.setOnTimeSelectListener(new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // mDate keeps the formatted value that is sent as cardtime. It must contain a
                    // "-" between year and month, because the display splits on it; for example,
                    // "Y-M" is shown as "Y年M月".
                    mDate = TimeDataUtils.getYearMonth(date);
                    String dateStr[] = mDate.split("-");
                    tvCarYear.setText(dateStr[0] + "年" + dateStr[1] + "月");
                }
            });
            break;

        case 8://排放标准
            if (arrayList == null)
                return;
            mpwOptionsPop = new OptionsPopupWindow(this);
            arrayList.clear();
            arrayList.add("国2");
            arrayList.add("国3");
            arrayList.add("国4");
            arrayList.add("国5");
            mpwOptionsPop.setPicker(arrayList);
            mpwOptionsPop.setSelectOptions(0, 0, 0);
            mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);

            mpwOptionsPop.setOnoptionsSelectListener(new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tvPaiFangBZ.setText(arrayList.get(options1));
                    tvPaiFangBZ.setTextColor(getResources().getColor(R.color.black));
                    // Index to id is not sequential: index 0 sends 3, 1 sends 1, 2 sends 2 and 3
                    // sends 4, so choosing the third entry stores emission 2.
                    switch (options1) {
                    case 0:
                        mPaiFangId = 3;
                        break;
                    case 1:
                        mPaiFangId = 1;
                        break;
                    case 2:
                        mPaiFangId = 2;
                        break;
                    case 3:
                        mPaiFangId = 4;
                        break;
                    }
                    // mPaiFangBZ only feeds the empty checks in isOkSellingCar; the request
                    // carries mPaiFangId.
                    mPaiFangBZ = arrayList.get(options1);
                }
            });
            break;
        case 9://驱动类型
            mpwOptionsPop = new OptionsPopupWindow(this);
            // A local list captured by the listener, unlike the fuel and emission cases, which
            // read the shared field.
            ArrayList<String> driveFormList = new ArrayList<String>();
            driveFormList.add("4 × 2");
            driveFormList.add("6 × 2");
            driveFormList.add("6 × 4");
            driveFormList.add("6 × 6");
            driveFormList.add("8 × 2");
            driveFormList.add("8 × 4");

            mpwOptionsPop.setPicker(driveFormList);
            mpwOptionsPop.setSelectOptions(0, 0, 0);
            mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);

            mpwOptionsPop.setOnoptionsSelectListener(new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tvDriveForm.setText(driveFormList.get(options1));
                    tvDriveForm.setTextColor(getResources().getColor(R.color.black));
                    // The id is the index plus one; for example, "6 × 4" at index 2 sends
                    // driverform 3.
                    mDriveFormId = options1 + 1;
                    mDriveForm = driveFormList.get(options1);
                }
            });
            break;
        case 10:
            // The sub-type list depends on the car type id: "6" uses the cargo list and "12" the
            // trailer list, and any other type opens nothing.
            if ("6".equals(mCarTypeId)) {
                initZHCData();// 载货车类型
            } else if ("12".equals(mCarTypeId)) {
                initGCData();// 挂车类型
            }
            break;
        }
    }

    /**
     * 提交信息
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void isOkSellingCar() {
        // Text fields and picker labels are read again here, so any edit made after a pick is what
        // gets checked and sent.
        mMileage = etTxtMileage.getText().toString();// 里程
        mCarPrice = etCarPrice.getText().toString();// 车辆价格
        mContactname = etTxtContactsPerson.getText().toString();// 联系人
        mContacttel = etTelNum.getText().toString();// 联系电话
        // mSeecarplace is overwritten with the label text, which is empty until a city result has
        // set it.
        mSeecarplace = tvSeeCarPlace.getText().toString();// 看车地点
        mOwnerdepict = etTxtDescribe.getText().toString();// 自身描述
        mHorsePower = etHorsePower.getText().toString();// 汽车马力
        mDetailAddress = etDetailAddress.getText().toString();// 详细地址
        mMotorBrand = tvMotorBrand.getText().toString();// 发动机品牌
        mFuelType = tvFuelType.getText().toString();// 燃料种类
        mCarYear = tvCarYear.getText().toString();// 上牌日期
        mCarTypeSon = tvCarTypeSon.getText().toString();// 车型子类
        mPotVolume = etPotVolume.getText().toString();// 罐容
        mBoxSizeLength = etboxSizeLength.getText().toString();// 箱子尺寸
        mBoxSizeWidth = etboxSizeWidth.getText().toString();
        mBoxSizeHeight = etboxSizeHeight.getText().toString();
        // Blank box sides become "0" and the three are joined as length*width*height; for example,
        // 5.2, an empty width and 3 give "5.2*0*3".
        if ("".equals(mBoxSizeLength)) {
            mBoxSizeLength = "" + 0;
        }
        if ("".equals(mBoxSizeWidth)) {
            mBoxSizeWidth = "" + 0;
        }
        if ("".equals(mBoxSizeHeight)) {
            mBoxSizeHeight = "" + 0;
        }
        mBoxSize = mBoxSizeLength + "*" + mBoxSizeWidth + "*" + mBoxSizeHeight;

        // Missing photos only show a toast here; they are not counted in mark but come first in
        // the scroll order below.
        if (images.size() == 0) {
            ToastUtils.showShort("请至少上传一张图片");
        }
        // 车型种类标头 判断
        if (TextUtils.isEmpty(mCarType)) {
            mark++;
            tvCarTypeTitle.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvCarTypeTitle.setTextColor(getResources().getColor(R.color.black));
        }
        // 汽车品牌 判断
        if (TextUtils.isEmpty(mCarBrand)) {
            mark++;
            tvCarBrandTitle.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvCarBrandTitle.setTextColor(getResources().getColor(R.color.black));
        }
        // 车辆价格 判断
        if (TextUtils.isEmpty(mCarPrice)) {
            mark++;
            tvCarPriceTitle.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvCarPriceTitle.setTextColor(getResources().getColor(R.color.black));
        }

        // 上牌日期 判断
        if (TextUtils.isEmpty(mCarYear)) {
            mark++;
            tvCarYearTitle.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvCarYearTitle.setTextColor(getResources().getColor(R.color.black));
        }
        // 挂车 隐藏以下选项
        if (!"12".equals(mCarTypeId)) {
            // 行驶里程 判断
            if (TextUtils.isEmpty(mMileage)) {
                mark++;
                tvMileageTitle.setTextColor(getResources().getColor(R.color.main_blue));
            } else {
                tvMileageTitle.setTextColor(getResources().getColor(R.color.black));
            }
            // 车体排放标准 判断
            if (TextUtils.isEmpty(this.mPaiFangBZ)) {
                mark++;
                tvPaiFangBZTitle.setTextColor(getResources().getColor(R.color.main_blue));
            } else {
                tvPaiFangBZTitle.setTextColor(getResources().getColor(R.color.black));
            }
            // 驱动形式 判断
            if (TextUtils.isEmpty(mDriveForm)) {
                mark++;
                tvDriveFormTitle.setTextColor(getResources().getColor(R.color.main_blue));
            } else {
                tvDriveFormTitle.setTextColor(getResources().getColor(R.color.black));
            }
            // 汽车马力 判断
            if (mHorsePower.length() < 1 || mHorsePower.length() > 5) {
                mark++;
                tvHorsePowerTitle.setTextColor(getResources().getColor(R.color.main_blue));
            } else {
                tvHorsePowerTitle.setTextColor(getResources().getColor(R.color.black));
            }
            // 发动机品牌 判断
            if (TextUtils.isEmpty(mMotorBrand)) {
                mark++;
                tvMotorBrandTitle.setTextColor(getResources().getColor(R.color.main_blue));
            } else {
                tvMotorBrandTitle.setTextColor(getResources().getColor(R.color.black));
            }
            // 燃料种类 判断
            if (TextUtils.isEmpty(mFuelType)) {
                mark++;
                tvFuelTypeTitle.setTextColor(getResources().getColor(R.color.main_blue));
            } else {
                tvFuelTypeTitle.setTextColor(getResources().getColor(R.color.black));
            }
        }

        // 车辆颜色 判断
        if (TextUtils.isEmpty(mCarColor)) {
            mark++;
            tvCarColorTitle.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvCarColorTitle.setTextColor(getResources().getColor(R.color.black));
        }
        // 行驶证判断
        if (TextUtils.isEmpty(key)) {
            mark++;
            tvXingshiZhengTitle.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvXingshiZhengTitle.setTextColor(getResources().getColor(R.color.black));
        }
        // 联系人姓名 判断
        if (mContactname.length() < 1 || mContactname.length() > 20) {
            mark++;
            tvContactPersonTitle.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvContactPersonTitle.setTextColor(getResources().getColor(R.color.black));
        }
        // 联系人电话 判断
        if (TextUtils.isEmpty(mContacttel)) {
            mark++;
            tvContactTelTitle.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvContactTelTitle.setTextColor(getResources().getColor(R.color.black));
        }
        // 看车地点 判断
        if (TextUtils.isEmpty(mSeecarplace)) {
            mark++;
            tvSeeCarPlaceTitle.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvSeeCarPlaceTitle.setTextColor(getResources().getColor(R.color.black));
        }
        // 描述判断
        if (mOwnerdepict.length() > 200) {
            mark++;
            tvDescribeTitle.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvDescribeTitle.setTextColor(getResources().getColor(R.color.black));
        }
        // For example, an empty price and colour give a toast saying two items are unfilled.
        if (mark != 0) {
            ToastUtils.showShort("您还有" + mark + "项未填");
        }
        // Reset so that the next submit counts from zero.
        mark = 0;// 初始属性值
        // 未填项跳转
        if (images.size() == 0) {
            offset = llCarImg.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(mCarType)) {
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
        } else if (!"12".equals(mCarTypeId)) {
            if (TextUtils.isEmpty(mMileage)) {
                offset = rlMileage.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mPaiFangBZ)) {
                offset = rlPaiFangBz.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mDriveForm)) {
                offset = rlDriveForm.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mMotorBrand)) {
                offset = rlMotorBrand.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mFuelType)) {
                offset = rlFuelType.getY();
                handler.post(runnable);
            } else if (mHorsePower.length() < 1 || mHorsePower.length() > 5) {
                offset = rlHorsePower.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mCarColor)) {
                offset = rlCarColor.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(key)) {
                offset = llXingShiZheng.getY();
                handler.post(runnable);
            } else if (mContactname.length() < 1 || mContactname.length() > 20) {
                offset = rlContactPerson.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mContacttel)) {
                offset = rlPersonTelNum.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mSeecarplace)) {
                offset = rlSeeCarPlace.getY();
                handler.post(runnable);
            } else if (mOwnerdepict.length() > 200) {
                offset = rlDescribe.getY();
                handler.post(runnable);
            } else {
                initData(); // 全部通过有执行网络请求
            }
        } else {
            // The trailer branch checks only the shared tail: colour, licence, contact, phone,
            // place and description.
            if (TextUtils.isEmpty(mCarColor)) {
                offset = rlCarColor.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(key)) {
                offset = llXingShiZheng.getY();
                handler.post(runnable);
            } else if (mContactname.length() < 1 || mContactname.length() > 20) {
                offset = rlContactPerson.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mContacttel)) {
                offset = rlPersonTelNum.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(mSeecarplace)) {
                offset = rlSeeCarPlace.getY();
                handler.post(runnable);
            } else if (mOwnerdepict.length() > 200) {
                offset = rlDescribe.getY();
                handler.post(runnable);
            } else {
                initData();
            }
        }
    }

    private void clearData() {
        // Called right after the success dialog opens, so the form is emptied whether the user
        // leaves by timer or by button.
        bitmap = null;
        // An empty key makes the licence check fail for the next form until a new upload arrives.
        key = "";
        images.clear();
        imagenameList.clear();
        images1.clear();
        // Hides the photo preview and shows the upload area again.
        mUPimage.setVisibility(View.GONE);
        llCarImage.setVisibility(View.VISIBLE);
        isJump = false;
        mCarTypeId = "";// 车型id
        mTransfercount = 0;
        mCarBrandId = 0;// 汽车品牌id
        mseeCarprovinceId = 0;// 看车地点省id
        mseeCarcityId = 0;
        mseeCarcountryId = 0;
        mPaiFangId = 0;
        mDriveFormId = 0;
        mSeriesid = "";// 车系id
        mCarType = "";// 车型名称
        mMileage = "";// 行驶里程
        mCarPrice = "";// 车辆价格
        mCarColor = "";// 车牌颜色
        mContactname = "";
        mContacttel = "";
        mSeecarplace = "";
        mOwnerdepict = "";
        mIsFirstCar = "";
        mCarBrand = "";// 汽车品牌
        mSeries = "";
        mHorsePower = "";
        mDetailAddress = "";
        mPaiFangBZ = "";
        mDriveForm = "";
        mCarYear = "";
        mCarTypeSon = "";// 车型子类型
        mBoxSizeLength = "";
        mBoxSizeWidth = "";
        mBoxSizeHeight = "";
        mPotVolume = "";
        // Only these inputs are blanked here; the phone, sub-type, box sides, volume, fuel, engine
        // brand and drive form labels keep their text.
        if (tvCarType != null) {
            tvCarType.setText("");
        }
        if (tvCarBrand != null) {
            tvCarBrand.setText("");
        }
        if (etTxtMileage != null) {
            etTxtMileage.setText("");
        }
        if (etHorsePower != null) {
            etHorsePower.setText("");
        }
        if (etCarPrice != null) {
            etCarPrice.setText("");
        }
        if (tvCarYear != null) {
            tvCarYear.setText("");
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
     * 实现自卖接口
     */
    private void initData() {

        // Builds one JSON object from the stored fields; ids that were never chosen go out as 0 or
        // an empty string.
        JSONObject jsonO = new JSONObject();
        try {
            jsonO.put("model", mCarTypeId);// 车型
            jsonO.put("brandid", mCarBrandId);// 汽车品牌
            jsonO.put("seriesid", mSeriesid);// 汽车车系
            jsonO.put("cardtime", mDate);// 上牌日期
            jsonO.put("userid", sharedUtils.getUserId());// 用户ID
            jsonO.put("mileage", mMileage);// 行驶里程
            jsonO.put("price", mCarPrice);// 车辆价格
            jsonO.put("color", mCarColor);// 车辆颜色
            jsonO.put("contactname", mContactname);// 联系人名称
            jsonO.put("contacttel", mContacttel);// 联系人电话
            jsonO.put("ownerdepict", mOwnerdepict);// 车辆描述
            jsonO.put("power", mHorsePower);// 汽车马力
            // The seecarplace key carries the typed detail address, while the region goes out
            // through the three id fields.
            jsonO.put("seecarplace", mDetailAddress);// 看车地点
            jsonO.put("seeprovince", mseeCarprovinceId);// 看车省份
            jsonO.put("seecityid", mseeCarcityId);// 看车城市
            jsonO.put("areaid", mseeCarcountryId);// 看车县
            jsonO.put("emission", mPaiFangId);// 排放标准
            jsonO.put("driverform", mDriveFormId);// 驱动
            jsonO.put("fuel", mFuelTypeId);// 燃油种类
            jsonO.put("motorId", mMotorBrandId);// 发动机品牌
            // The licence image is sent as a full address: HttpUrls.QINIU followed by key.
            jsonO.put("drivercard", HttpUrls.QINIU + key);// 行驶证图片
            // The sub-type id goes under the key that matches the car type; other types send both
            // keys empty.
            if ("6".equals(mCarTypeId)) {
                jsonO.put("cargoTruckType", mCarTypeSonId);
            } else if ("12".equals(mCarTypeId)) {
                jsonO.put("trailerTruckType", mCarTypeSonId);
            } else {
                jsonO.put("cargoTruckType", "");
                jsonO.put("trailerTruckType", "");
            }

            // Box size is sent only for types 6, 12, 13 and 17, and volume only for 7, 15 and 16,
            // matching the rows that broadcastReceiver shows.
            if ("6".equals(mCarTypeId) || "12".equals(mCarTypeId) || "13".equals(mCarTypeId)
                    || "17".equals(mCarTypeId)) {
                jsonO.put("boxSize", mBoxSize);
            } else {
                jsonO.put("boxSize", "");
            }
            if ("7".equals(mCarTypeId) || "15".equals(mCarTypeId) || "16".equals(mCarTypeId)) {
                jsonO.put("volume", mPotVolume);
            } else {
                jsonO.put("volume", "");
            }
            jsonO.put("platform", "10");
            String imagelist = "";
            // Joins the photo addresses with "$$" and no trailing separator; for example, keys a
            // and b give QINIU+a, "$$", QINIU+b.
            for (int i = 0; i < images.size(); i++) {
                if (i != images.size() - 1) {
                    imagelist += HttpUrls.QINIU + images.get(i) + "$$";
                } else {
                    imagelist += HttpUrls.QINIU + images.get(i);
                }
            }
            jsonO.put("imglist", imagelist);// 上传的图片列表
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestUtils_New.requestHttpSellingCar(jsonO.toString(),
                new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject jsonO = new JSONObject(new String(responseBody));
                            // resCode "1" means success, "-2" means an expired user whose stored
                            // data is cleared, and anything else shows resMsg.
                            if ("1".equals(jsonO.optString("resCode"))) {// 操作成功
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("userId", "" + sharedUtils.getUserId());
                                map.put("city", sharedUtils.getLocation());
                                // A three-second countdown with one-second ticks that closes the
                                // screen unless a dialog button is tapped first.
                                TimeCountFinish timeCountFinish = new TimeCountFinish(3 * 1000, 1000);
                                // Kept in a field so that TimeCountFinish can dismiss it; it is
                                // not cancelable, so only its buttons or the timer close it.
                                mAlertViewFinish = new AlertView("提示", "车辆已提交,我们会尽快为您发布信息\n请耐心等候", "我知道了", new String[] { "我发布的车辆" }, null, OwnSellCarActivity.this,
                                        AlertView.Style.Alert, new OnAlertItemClickListener() {

                                            @Override
                                            public void onAlertItemClick(Object o, int position) {

                                                // Both buttons set isJump so the timer does not
                                                // finish the screen again. Position 0 also opens
                                                // MyReleaseActivity with "into" set to "待审核".
                                                if (position == -1) {
                                                    isJump = true;
                                                    finish();
                                                } else if (position == 0) {
                                                    isJump = true;
                                                    Intent intent = new Intent(OwnSellCarActivity.this, MyReleaseActivity.class);
                                                    intent.putExtra("into", "待审核");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }).setCancelable(false);
                                mAlertViewFinish.show();
                                timeCountFinish.start();
                                clearData();
                            } else if ("-2".equals(jsonO.optString("resCode"))) {// 用户过期
                                sharedUtils.clearData(OwnSellCarActivity.this);
                                ToastUtils.showShort(jsonO.optString("resMsg"));
                            } else {// 操作错误
                                ToastUtils.showShort(jsonO.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Failures are only logged; the form keeps its data for another try.
                        LogUtil.d("error", error.toString());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    /**
     * Caps an input's length by tag: 0 at 5, 1 at 17, 2 at 200 and 3 at 80 characters. Longer text
     * is cut to the first N characters, the cursor moves to the end and a toast is shown. For
     * example, typing a sixth digit so the text reads "123456" gives "12345".
     */
    private void setLength(final EditText editText, final int tag) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (tag) {
                case 0:
                    if (s.length() > 5) {
                        CharSequence num = s.toString().subSequence(0, 5);
                        // setText fires this watcher again, and that second pass finds the text
                        // within the cap and changes nothing.
                        editText.setText(num);
                        editText.setSelection(num.length());
                        ToastUtils.showShort("允许输入1~5位整数");
                    }
                    break;
                case 1:
                    if (s.length() > 17) {
                        CharSequence temp = s.toString().subSequence(0, 17);
                        editText.setText(temp);
                        editText.setSelection(temp.length());
                        ToastUtils.showShort("VIN为17位字符");
                    }
                    break;
                case 2:
                    if (s.length() > 200) {
                        CharSequence temp = s.toString().subSequence(0, 200);
                        editText.setText(temp);
                        editText.setSelection(temp.length());
                        ToastUtils.showShort("简介为200字以内");
                    }
                    break;
                case 3:
                    if (s.length() > 80) {
                        CharSequence temp = s.toString().subSequence(0, 80);
                        editText.setText(temp);
                        editText.setSelection(temp.length());
                        ToastUtils.showShort("详细地址为80字以内");
                    }
                    break;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Limits a numeric input to at most four integer digits and two decimals, and normalises a
     * leading "0" or ".". Because setText inside onTextChanged runs this watcher again, each
     * correction is checked once more against the new text.
     */
    public void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            /**
             * Last text this input accepted. Each input that uses this watcher keeps its own copy.
             * Text of eight or more characters is replaced by it.
             */
            private String sring = "";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text of eight or more characters is not trimmed but replaced with the last
                // accepted value; for example, pasting "123456789" brings back what was there
                // before.
                if (s.toString().length() < 8) {
                    if (s.toString().contains(".")) {
                        // More than two digits after the point: "12.345" has 6 - 1 - 2 = 3 of them
                        // and is cut to "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            editText.setText(s);
                            sring = s.toString();
                            editText.setSelection(s.length());
                            ToastUtils.showShort("允许输入四位整数，两位小数");
                        } else if (s.toString().indexOf(".") > 4) {
                            s = s.toString().substring(0, 4)
                                    + s.toString().substring(s.toString().indexOf("."));
                            editText.setText(s);
                            sring = s.toString();
                            editText.setSelection(s.length());
                            ToastUtils.showShort("允许输入四位整数，两位小数");
                        } else {
                            sring = s.toString();
                        }
                    } else {
                        // Without a point, "12345" becomes "1234".
                        if (s.length() > 4) {
                            s = s.toString().subSequence(0, 4);
                            editText.setText(s);
                            editText.setSelection(s.length());
                            sring = s.toString();
                            ToastUtils.showShort("允许输入四位整数，两位小数");
                        } else {
                            sring = s.toString();
                        }
                    }
                    // A lone "." becomes "0." with the cursor placed after it.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        editText.setText(s);
                        sring = s.toString();
                        editText.setSelection(2);
                    } else {
                        sring = s.toString();
                    }

                    // A leading zero may only be followed by a point: "05" becomes "0", and the
                    // method returns so the last check is skipped.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            editText.setText(s.subSequence(0, 1));
                            sring = s.subSequence(0, 1).toString();
                            editText.setSelection(1);
                            return;
                        }
                    } else {
                        sring = s.toString();
                    }

                    // Text that starts with a point, such as ".5", is shown as "0.5".
                    if (s.toString().startsWith(".")) {
                        sring = "0" + s.toString();
                        editText.setText(sring);
                    } else {
                        sring = s.toString();
                    }
                } else {
                    editText.setText(sring);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 初始化网络.请求最新token
     */
    private void initTokenData() {
        // Fetches the upload token once per screen. optString gives an empty string when upToken
        // is missing, which keeps the licence photo choices disabled.
        HttpRequestUtils_New.requestHttpGetToken(new LodingAsyncHttpResponseHandler(
                getSupportFragmentManager()) {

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
     * 延迟弹出车型选择窗口
     */
    private final Handler mHandler = new Handler() {
        // Any message shows the car-type popup centred over the whole window, with entitys and
        // tvCarType. The type id that later checks depend on is set only by broadcastReceiver.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SelCartypePopWindow window = new SelCartypePopWindow(OwnSellCarActivity.this, entitys,
                    tvCarType);
            window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    };

    /**
     * 特殊字符过滤
     */
    private static String stringFilter(String str) throws PatternSyntaxException {
        // Keeps only ASCII letters, digits and CJK characters from U+4E00 to U+9FA5, then trims;
        // for example, "ab-c 1" becomes "abc1".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private static void setContact(EditText editText) {

        // The method is static, so the watcher uses its own final reference to the field.
        final EditText myEditText = editText;
        myEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over 20 characters, the text is cut to 20. Otherwise any character that
                // stringFilter removes is dropped with a toast; for example, a typed comma
                // disappears. The re-entered watcher then finds nothing left to change.
                if (s.length() > 20) {
                    CharSequence temp = s.toString().subSequence(0, 20);
                    myEditText.setText(temp);
                    myEditText.setSelection(temp.length());
                    ToastUtils.showShort("联系人最多只能是20位字符");
                } else {
                    String str = myEditText.getText().toString();
                    String sss = stringFilter(str.toString());
                    if (!str.equals(sss)) {
                        myEditText.setText(sss);
                        myEditText.setSelection(sss.length());
                        ToastUtils.showShort("不能输入标点符号");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Countdown started only after a successful submit, with 3000 ms in total and 1000 ms ticks.
     */
    class TimeCountFinish extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval 计时回调间隔
         */
        public TimeCountFinish(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // If no dialog button was tapped, dismisses the success dialog and closes the screen.
            if (!isJump) {
                if (mAlertViewFinish != null) {
                    mAlertViewFinish.dismiss();
                }
                LogUtil.e("test", "3");
                finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
        }
    }

    /**
     * Adds engine brand names from the cache's motorKey array to arrayList, which selectId has
     * just made empty, and the matching entities to entitysFDJ. The picker maps the chosen index
     * to an entity id.
     */
    private void initMotTorBrand() {
        String cache = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONArray jsonArray = (new JSONObject(cache)).optJSONArray("motorKey");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String name = jsonObject.optString("name");
                    String id = jsonObject.optString("id");
                    arrayList.add(name);
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = name;
                    entity.id = id;
                    entitysFDJ.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (arrayList == null)
            return;
        mpwOptionsPop = new OptionsPopupWindow(this);
        mpwOptionsPop.setPicker(arrayList);
        mpwOptionsPop.setSelectOptions(0, 0, 0);
        mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);

        mpwOptionsPop.setOnoptionsSelectListener(new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The id is parsed as an int, so an entry with id "7" stores mMotorBrandId 7; a
                // non-numeric id throws NumberFormatException.
                mMotorBrandId = Integer.valueOf(entitysFDJ.get(options1).id);
                mMotorBrand = arrayList.get(options1);
                tvMotorBrand.setText(arrayList.get(options1));
                tvMotorBrand.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * Rebuilds entitysGC from the cache's trailertruckkey array, using "value" as the title and
     * "key" as the id, and shows a picker over the titles. Indexes in arrayList and entitysGC line
     * up because both start empty and are filled in the same order.
     */
    private void initGCData() {
        entitysGC.clear();
        String cache = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONArray jsonArray = (new JSONObject(cache)).optJSONArray("trailertruckkey");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = jsonObject.optString("value");
                    entity.id = jsonObject.optString("key");
                    entitysGC.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With an empty or missing cache the list stays empty and only a toast appears.
        if (entitysGC.size() == 0) {
            ToastUtils.showCenter("挂车类型暂无数据");
        } else {
            for (int i = 0; i < entitysGC.size(); i++) {
                String title = entitysGC.get(i).title;
                arrayList.add(title);
            }
            mpwOptionsPop = new OptionsPopupWindow(this);
            mpwOptionsPop.setPicker(arrayList);
            mpwOptionsPop.setSelectOptions(0, 0, 0);
            mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);

            mpwOptionsPop.setOnoptionsSelectListener(new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The sub-type id comes from the entity at the same index, not from the picker
                    // position.
                    mCarTypeSonId = entitysGC.get(options1).id;
                    mCarTypeSon = arrayList.get(options1);
                    tvCarTypeSon.setText(arrayList.get(options1));
                    tvCarTypeSon.setTextColor(getResources().getColor(R.color.black));
                }
            });
        }
    }

    /**
     * Works like initGCData for the cargotruckkey array and stores into entitysZHC; here the
     * empty-list toast is reached only when a cache string exists.
     */
    private void initZHCData() {
        entitysZHC.clear();
        String cache = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONArray jsonArray = (new JSONObject(cache)).optJSONArray("cargotruckkey");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = jsonObject.optString("value");
                    entity.id = jsonObject.optString("key");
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
                    arrayList.add(title);
                }
                mpwOptionsPop = new OptionsPopupWindow(this);
                mpwOptionsPop.setPicker(arrayList);
                mpwOptionsPop.setSelectOptions(0, 0, 0);
                mpwOptionsPop.showAtLocation(rlSelectCarType, Gravity.BOTTOM, 0, 0);
                mpwOptionsPop.setOnoptionsSelectListener(new OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        mCarTypeSonId = entitysZHC.get(options1).id;
                        mCarTypeSon = arrayList.get(options1);
                        tvCarTypeSon.setText(arrayList.get(options1));
                        tvCarTypeSon.setTextColor(getResources().getColor(R.color.black));
                    }
                });
            }
        }
    }

    /**
     * 注册广播
     */
    private void onregistBroab() {
        // CloseReceiver listens only for BROADCASTTRAVELPIC, the action passed to UpImage.
        closeReceiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTTRAVELPIC);
        registerAppReceiver(closeReceiver, intentFilter);// 注册
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and above, the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app reach it; older versions lack that overload and use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the key even when it is empty. An empty key fails the licence check in
            // isOkSellingCar and resets the preview to the camera drawable.
            key = intent.getStringExtra("key");
            if (TextUtils.isEmpty(key)) {
                imgXingShiZheng.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.camera));
            }
            // Dismisses the loading fragment whether or not a key arrived.
            LoadingFragment.dismiss(getSupportFragmentManager());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both receivers registered in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(closeReceiver);
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open option picker; only when none is showing does it finish the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mpwOptionsPop != null && mpwOptionsPop.isShowing()) {
                mpwOptionsPop.dismiss();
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
     * 从缓存中取车系条件 车型种类
     */
    private void initCahce() {
        // Parses the cached condition JSON into entitys through JsonUtils. With no cache or a
        // parse error, entitys stays the empty list it was declared with.
        String cache = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                entitys = JsonUtils.getModelListFromCondition(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 自定义一个广播接收器
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Expects carinfo as "id,name" and ignores shorter strings. "6" and "12" show the
            // sub-type and box-size rows with matching labels, and "12" also hides mileage,
            // emission, drive form, engine brand, fuel and horsepower. "7", "15" and "16" show the
            // volume row, "13" and "17" show box size, and "4", "14" or any other id changes no
            // row.
            String action = intent.getAction();
            if (BroadcastUtils.BROADCAST_POPWINDOW_DISMISS.equals(action)) {
                carTypeInfo = intent.getStringExtra("carinfo");
                String[] str = carTypeInfo.split(",");
                if (str.length >= 2) {
                    mCarTypeId = str[0];
                    mCarType = str[1];
                    switch (mCarTypeId) {
                    case "6":
                        tvCartypeSonTitle.setText("载货车类型");
                        tvCarTypeSon.setHint("请选择载货车类型");
                        rlCarTypeSon.setVisibility(View.VISIBLE);
                        rlBoxSize.setVisibility(View.VISIBLE);
                        break;
                    case "12": // 挂车
                        tvCartypeSonTitle.setText("挂车类型");
                        tvCarTypeSon.setHint("请选择挂车类型");
                        rlCarTypeSon.setVisibility(View.VISIBLE);
                        rlBoxSize.setVisibility(View.VISIBLE);
                        // 挂车 隐藏以下选项
                        rlMileage.setVisibility(View.GONE);
                        rlPaiFangBz.setVisibility(View.GONE);
                        rlDriveForm.setVisibility(View.GONE);
                        rlMotorBrand.setVisibility(View.GONE);
                        rlFuelType.setVisibility(View.GONE);
                        rlHorsePower.setVisibility(View.GONE);
                        break;
                    case "7":// 请输入罐容
                        rlPotVolume.setVisibility(View.VISIBLE);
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
                    case "4":
                        break;
                    case "13":
                        rlBoxSize.setVisibility(View.VISIBLE);
                        break;
                    case "14":
                        break;

                    }

                }
                
            }
        }

    };

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        // Uses the same API-level helper as onregistBroab for the car-type action.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(BroadcastUtils.BROADCAST_POPWINDOW_DISMISS);
        // 注册广播
        registerAppReceiver(broadcastReceiver, myIntentFilter);
    }


}
