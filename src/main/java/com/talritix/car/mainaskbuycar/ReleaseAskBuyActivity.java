/*
 * Collects a want-to-buy car request on one scrolling form, checks that the required fields are
 * filled and posts the request to the server as JSON. Brand, city and expiry date come back from
 * other activities through onActivityResult, keyed by request codes 200, 300 and 100. Car type and
 * the year range come from bottom popups built from cached models and from the year lists made in
 * initView. When the contact phone differs from the stored user phone, a verification-code row
 * appears and the code becomes required, and a successful code request locks the get-code button
 * for 60 seconds through TimeCount. Submitting runs isOKPass, which tints the labels of empty
 * fields and scrolls to the first one. Only when nothing is missing does it call initData, which
 * orders the price pair, sends the request and, on success, opens the recommendation screen with
 * the returned id.
 */
package com.talritix.car.mainaskbuycar;

import alertview.OnAlertItemClickListener;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.mainmy.location.history.PickDateActivity;
import com.talritix.car.utils.CharacterUtils;
import com.talritix.car.utils.JsonUtils;
import com.talritix.car.utils.NumberUtils;
import com.talritix.car.utils.PopuUtils;
import com.talritix.car.utils.TimeDataUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SortCityListActivity;

/**
 * 求购发布
 */
public class ReleaseAskBuyActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener {
    /**
     * Each row layout below is either a click target for a picker or a scroll anchor whose getY
     * value isOKPass reads to bring an empty field into view.
     */
    private RelativeLayout rlPraySPtitle;// 标题布局
    private RelativeLayout rlPraySPprice;// 价格布局
    private RelativeLayout rlPraySPcartype;// 车型布局
    private RelativeLayout rlPraySPcarbrand;// 品牌布局
    private RelativeLayout rlPraySPyear;// 年限布局
    private RelativeLayout rlPraySPcarnum;// 数量布局
    private RelativeLayout rlPraySPcontactPerson;// 联系人布局
    private RelativeLayout rlPraySPcontactTelnum;// 联系电话布局
    private RelativeLayout rlPraySPmsgCode;// 验证码布局
    private LinearLayout llPraySPcity;// 所在城市
    private RelativeLayout rlPraySPaddress;// 详细地址
    private RelativeLayout rlPraySPvalidData;// 有效日期
    private RelativeLayout rlPraySPremark;// 备注

    /**
     * The label TextViews ending in T are tinted main_blue by isOKPass when their field is empty,
     * and set back to black once it is filled.
     */
    private TextView tvPraySPTitleT;// 标题
    private TextView tvPraySPpriceT;// 价格(万)
    private TextView tvPraySPcartypeT;// 车型
    private TextView tvPraySPcarbrandT;// 品牌
    private TextView tvPraySPyearT;// 年限
    private TextView tvPraySPyear;// 内容-年限
    private TextView tvPraySPcarnumT;// 数量
    private TextView tvPraySPcontactPersonT;// 联系人
    private TextView tvPraySPcontactTelnumT;// 联系电话
    private TextView tvPraySPmsgCodeT;// 验证码
    private TextView tvPraySPcityT;// 所在城市
    private TextView tvPraySPaddressT;// 详细地址
    private TextView tvPraySPvalidDataT;// 有效日期
    private TextView tvPraySPremarkT;// 备注

    private EditText etPraySPTitle;// 标题 最多可以输入15个字
    private EditText etPraySPpriceLow;// 价格(万)--低价
    private EditText etPraySPpriceHigh;// 价格(万)--高价
    private EditText etPraySPcarnum;// 车辆数量
    private EditText etPraySPcontactPerson;// 联系人
    private EditText etPraySPcontactTelnum;// 联系电话
    private EditText etPraySPmsgCode;// 验证码输入
    private EditText etPraySPaddress;// 详细地址输入
    private EditText etPraySPremark;// 备注

    private Button btnSubmit;
    private OptionsPopupWindow pwOptions;// 底部弹出框

    /**
     * These TextViews show picked values and are written by onActivityResult and the popup
     * listeners. isOKPass reads the city and expiry date back from their text rather than from
     * strCity or strValidDate.
     */
    private TextView tvPraySPcarType;//车型文字回显
    private TextView tvPraySPcarBrand;//品牌文字回显
    private TextView tvPraySPCity;// 城市
    private TextView tvPraySPvalidData;// 有效时间
    private TextView tvGetMagCode;// 获取验证码

    /**
     * One more than the current calendar year, used as an exclusive loop bound so the year lists
     * end at the current year. If the year is Y, the lists run from 2000 through Y.
     */
    private int mCurrentYear;// 当前年份
    /**
     * Created once in initView and reused; a successful code reply starts it and onDestroy cancels
     * it.
     */
    private TimeCount timeCount;
    /**
     * Holds 1 when the contact phone differs from the stored user phone, so the code row is
     * visible and an empty code counts as missing, and 0 otherwise. The phone field's focus
     * listener sets it, and so does the start of each submit check.
     */
    private int mVisiable;// 是否显示验证码标记
    /**
     * First picker column: years from 2000 up to the current year as strings, where index i holds
     * year 2000 + i.
     */
    private ArrayList<String> listYearStr = new ArrayList<String>();// 年限第一个数值
    /**
     * Second picker column with one group per entry of listYearStr at the same index. Group i
     * holds every year from listYearStr[i] up to the current year, so the high year can never come
     * before the low one.
     */
    private ArrayList<ArrayList<String>> listYearStr2 = new ArrayList<ArrayList<String>>();// 年限第二个年份集合
    /**
     * Car models parsed from the shared cache in initCahce; the list stays empty when the cache is
     * blank or fails to parse.
     */
    private ArrayList<CarCacheEntity> entitys = new ArrayList<CarCacheEntity>();// 存放车型的集合
    private ArrayList<String> listCarTypeStr;// 车型集合

    /**
     * isOKPass snapshots these fields (the pickers set some of them), and initData reads them,
     * including inside its asynchronous success callback.
     */
    private String strTitle;//  标题
    private String strPriceLow;// 价格(万)-低-字符串
    private String strPriceHigh;// 价格(万)-高-字符串
    private String strCarType;// 车型
    private String strCarBrand;// 品牌
    private String strYearLow;// 年限-低-字符串
    private String strYearHigh;// 年限-高-字符串
    private String strCarNum;// 数量
    private String strContactPerson;// 联系人
    private String strContactTelnum;// 联系电话
    private String strMsgcode;// 验证码
    private String strAddress;// 详细地址
    private String strCity;// 城市
    private String strValidDate;// 有效日期
    private String strRemark;// 备注

    /**
     * Set only by the car-type popup; stays null until a model is picked.
     */
    private String mcarTypeId;// 车型Id
    /**
     * The ids default to 0 until a picker returns, and getIntExtra also yields 0 when the result
     * leaves out the extra.
     */
    private int carBrandId;// 品牌Id
    private int provinceId;// 省份Id
    private int cityId;// 城市Id
    private int countryId;// 县Id
    /**
     * Number of empty required fields for one submit attempt. isOKPass shows it in a toast and
     * then resets it to 0, so the next attempt counts from scratch.
     */
    private int mark;// 未填标记

    private String userId;//用户Id
    private String phoneNumber;
    private LocalBroadcastManager broadcastManager;
    private ScrollView mScrollView;
    /**
     * offset is the Y of the row to reveal and windowHeight is half the display height, so the
     * runnable scrolls that row to about mid-screen. Example: a row at 1500 px on a 1920 px
     * display scrolls to 1500 - 960 = 540.
     */
    private float offset;
    private int windowHeight;

    /**
     * Built while the activity is created on the main thread; isOKPass posts runnable to it, so
     * the scroll runs after the click handler returns.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reads offset when it runs, so the row scrolled to is the one isOKPass stored last.
            mScrollView.smoothScrollTo(0, (int) offset - windowHeight);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initOnClick and initOnFocusListener, because those attach
        // listeners to views it looks up; in the reverse order those fields would still be null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_release_pray_shopping);
        initView();
        initOnClick();
        /** 获取焦点事件 */
        initOnFocusListener();
        setPageName();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so onTick and onFinish no longer touch the get-code view
        // after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initTitle();
        titleTextV.setText("求购发布");
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
        String date = sDateFormat.format(new Date()); // 当前年份
        // Adding 1 turns the year into an exclusive bound for the year loops, so it has to be set
        // before addYearDataLow and addYearDataHigh run.
        mCurrentYear = Integer.valueOf(date) + 1;
        initCahce();
        // addYearDataHigh clears and refills listYearStr as well, so after these two calls both
        // columns come from the same loop.
        addYearDataLow();// 年限
        addYearDataHigh();
        // 60000 ms in total with 1000 ms ticks gives the one-minute lock on the get-code button.
        timeCount = new TimeCount(60000, 1000);
        Display mDisplay = getWindowManager().getDefaultDisplay();
        // Halving the full display height in pixels gives the margin the scroll runnable
        // subtracts.
        windowHeight = mDisplay.getHeight();
        windowHeight /= 2;
        broadcastManager = LocalBroadcastManager.getInstance(this);
        /** 整个区域布局 */
        mScrollView = (ScrollView) findViewById(R.id.scrollView_release_prayShopping);
        /** 标题布局 */
        rlPraySPtitle = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_title);
        /** 价格(万)布局 */
        rlPraySPprice = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_price);
        /** 车型布局 */
        rlPraySPcartype = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_carType);
        /** 品牌布局 */
        rlPraySPcarbrand = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_carBrand);
        /** 年限布局 */
        rlPraySPyear = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_year);
        /** 数量布局 */
        rlPraySPcarnum = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_carNum);
        /** 联系人布局 */
        rlPraySPcontactPerson = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_contacts_person);
        /** 联系电话布局 */
        rlPraySPcontactTelnum = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_contacts_telnum);
        /** 验证码布局 */
        rlPraySPmsgCode = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_msgCode);
        /** 所在城市布局 */
        llPraySPcity = (LinearLayout) findViewById(R.id.ll_release_prayShopping_city);
        /** 详细地址布局 */
        rlPraySPaddress = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_details_address);
        /** 有效日期布局 */
        rlPraySPvalidData = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_valid_data);
        /** 备注布局 */
        rlPraySPremark = (RelativeLayout) findViewById(R.id.rl_release_prayShopping_remark);
        /** 标题 */
        tvPraySPTitleT = (TextView) findViewById(R.id.tv_release_prayShopping_titleT);
        /** 价格(万)*/
        tvPraySPpriceT = (TextView) findViewById(R.id.tv_release_prayShopping_priceT);
        /** 车型 */
        tvPraySPcartypeT = (TextView) findViewById(R.id.tv_release_prayShopping_carType_title);
        /** 品牌 */
        tvPraySPcarbrandT = (TextView) findViewById(R.id.tv_release_prayShopping_carBrand_title);
        /** 年限 */
        tvPraySPyearT = (TextView) findViewById(R.id.tv_release_prayShopping_year_title);
        /** 年份 */
        tvPraySPyear = (TextView) findViewById(R.id.tv_release_prayShopping_year);
        /** 数量 */
        tvPraySPcarnumT = (TextView) findViewById(R.id.tv_release_prayShopping_carNum_title);
        /** 联系人 */
        tvPraySPcontactPersonT = (TextView) findViewById(R.id.tv_release_prayShopping_contacts_person_title);
        /** 联系电话 */
        tvPraySPcontactTelnumT = (TextView) findViewById(R.id.tv_release_prayShopping_contacts_telnum_title);
        /** 验证码 */
        tvPraySPmsgCodeT = (TextView) findViewById(R.id.tv_release_prayShopping_msgCode_title);
        /** 所在城市 */
        tvPraySPcityT = (TextView) findViewById(R.id.tv_release_prayShopping_city_title);
        /** 有效日期 */
        tvPraySPvalidDataT = (TextView) findViewById(R.id.tv_release_prayShopping_valid_data_title);
        /** 备注 */
        tvPraySPremarkT = (TextView) findViewById(R.id.tv_release_prayShopping_remark_title);
        /** 标题输入-最多可以输入15个字 */
        etPraySPTitle = (EditText) findViewById(R.id.etTxt_release_prayShopping_title);
        /** 价格(万)输入-低 */
        etPraySPpriceLow = (EditText) findViewById(R.id.etTxt_release_prayShopping_price_low);
        /** 价格(万)输入-高 */
        etPraySPpriceHigh = (EditText) findViewById(R.id.etTxt_release_prayShopping_price_high);
        /** 数量输入 */
        etPraySPcarnum = (EditText) findViewById(R.id.etTxt_release_prayShopping_carNum);
        /** 联系人输入 */
        etPraySPcontactPerson = (EditText) findViewById(R.id.etTxt_release_prayShopping_contacts_person);
        /** 联系电话输入 */
        etPraySPcontactTelnum = (EditText) findViewById(R.id.etTxt_release_prayShopping_contacts_telnum);
        /** 验证码输入 */
        etPraySPmsgCode = (EditText) findViewById(R.id.etTxt_release_prayShopping_msgCode);
        /** 详细地址输入 */
        etPraySPaddress = (EditText) findViewById(R.id.etTxt_release_prayShopping_details_address);
        /** 备注输入 */
        etPraySPremark = (EditText) findViewById(R.id.etTxt_release_prayShopping_remark);
        // 不可输入
        tvPraySPyear.setInputType(InputType.TYPE_NULL);
        // The field starts with the stored user phone, so it matches by default and the
        // verification code stays optional until the user changes the number.
        etPraySPcontactTelnum.setText(sharedUtils.getUserTell());
        // 选择车型文字回显
        tvPraySPcarType = (TextView) findViewById(R.id.tv_release_prayShopping_carType);
        // 选择品牌文字回显
        tvPraySPcarBrand = (TextView) findViewById(R.id.tv_release_prayShopping_carBrand);
        // 所在城市文字回显
        tvPraySPCity = (TextView) findViewById(R.id.tv_release_prayShopping_city);
        // 有效时间文字回显
        tvPraySPvalidData = (TextView) findViewById(R.id.tv_release_prayShopping_valid_data);
        // 获取验证码
        tvGetMagCode = (TextView) findViewById(R.id.tv_release_prayShopping_getMsgCode);
        // userId is read once here and sent with every submit.
        userId = sharedUtils.getUserId();
        // 提交
        btnSubmit = (Button) findViewById(R.id.btn_release_prayShopping_submit);
        // 标题字数最多限制15个字数
        setLength(etPraySPTitle, 1);
        // 最多可输入3位数字
        setLength(etPraySPcarnum, 2);
        // 联系人最多输入10位(过滤掉标点符号)
        setContact(etPraySPcontactPerson);
        // 价格限制输入
        CharacterUtils.setPricePoint(etPraySPpriceLow);
        CharacterUtils.setPricePoint(etPraySPpriceHigh);

    }

    /**
     * 监听
     */
    private void initOnClick() {
        // Every clickable row goes to onClick, which switches on the view id.
        tvGetMagCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        rlPraySPcartype.setOnClickListener(this);
        rlPraySPcarbrand.setOnClickListener(this);
        llPraySPcity.setOnClickListener(this);
        rlPraySPvalidData.setOnClickListener(this);
        goBack.setOnClickListener(this);
        rlPraySPyear.setOnClickListener(this);
    }

    /**
     * 限制输入内容 此方法用来过滤非中英文字及数字符外的其它符号
     */
    private static String stringFilter(String str) throws PatternSyntaxException {
        // The class matches anything other than ASCII letters, digits and CJK ideographs
        // U+4E00–U+9FA5, so spaces and punctuation are removed too. For example, "Li, Ming!"
        // becomes "LiMing".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";// 清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 设置联系人最多10位
     *
     * @param editText 当前EditText的控件
     */
    private static void setContact(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText inside onTextChanged fires this watcher again. A 12-character
                // paste such as "abcdefghijkl" is cut to "abcdefghij", and the re-entered call
                // then takes the else branch and filters that text.
                if (s.length() > 10) {
                    CharSequence str = s.toString().subSequence(0, 10);
                    editText.setText(str);
                    // Moves the cursor to the end so typing continues after the cut text instead
                    // of at the start.
                    editText.setSelection(str.length());
                    ToastUtils.showShort("联系人最多只能是10位字符");
                } else {
                    String str = editText.getText().toString();
                    String newstr = stringFilter(str.toString());// 过滤所有标点符号
                    // setText runs only when filtering changed the text, so the watcher call it
                    // triggers finds nothing more to change and the re-entry ends.
                    if (!str.equals(newstr)) {// 若两者不同说明有非法字符
                        editText.setText(newstr);
                        editText.setSelection(newstr.length());
                        ToastUtils.showShort("不能输入标点符号");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        switch (id) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_release_prayShopping_getMsgCode:// 获取验证码
                String telNum = etPraySPcontactTelnum.getText().toString();
                // The code request goes out only when NumberUtils.checkPhoneNumber accepts the
                // number; otherwise this click does nothing here.
                if (NumberUtils.checkPhoneNumber(telNum)) {
                    initMsgCodeData();
                }
                break;
            case R.id.ll_release_prayShopping_city:// 选择所在城市
                Intent intentCity = new Intent(ReleaseAskBuyActivity.this, SortCityListActivity.class);
                // Request code 300 is matched in onActivityResult, which reads the province, city
                // and district ids.
                startActivityForResult(intentCity, 300);
                break;
            case R.id.rl_release_prayShopping_carType:// 选择车型
                selectId(0);
                break;
            case R.id.rl_release_prayShopping_carBrand:// 选择品牌
                intent = new Intent(this, CarBrandListActivity.class);
                // The brand list is opened with level 1, and its result comes back under request
                // code 200 with brandName and brandid.
                intent.putExtra("level", 1);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_release_prayShopping_year:// 选择年份
                selectId(1);
                break;
            case R.id.rl_release_prayShopping_valid_data:// 选择有效期
                intent = new Intent(this, PickDateActivity.class);
                long startTime = TimeDataUtils.getDayTimemills(System.currentTimeMillis());
                // The selectable window spans 180 days: 1000 * 24 * 60 * 60 * 180 = 15,552,000,000
                // ms after startTime. The literal 1000L keeps the product in long arithmetic; in
                // int it would overflow past 2,147,483,647.
                long endTime = startTime + 1000L * 24 * 60 * 60 * 180;
                intent.putExtra("startDate", startTime);
                intent.putExtra("endDate", endTime);
                // Request code 100 is paired with result code 100 in onActivityResult, not with
                // RESULT_OK.
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_release_prayShopping_submit://提交
                HashMap<String, String> map = new HashMap<String, String>();
                // isOKPass does all the checks, and it submits only when nothing is missing.
                isOKPass();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both its request code and its result code. A cancelled picker returns
        // a different result code, so the earlier selection is kept. A picked value also turns its
        // display text black.
        if (requestCode == 200 && resultCode == RESULT_OK) {// 选择品牌
            strCarBrand = data.getStringExtra("brandName");// 品牌名字
            carBrandId = data.getIntExtra("brandid", 0);// 品牌Id
            tvPraySPcarBrand.setText(strCarBrand);
            tvPraySPcarBrand.setTextColor(getResources().getColor(R.color.black));
        } else if (requestCode == 300 && resultCode == RESULT_OK) {// 选择城市
            // countryId may come back as 0, in which case initData leaves seedistrict out of the
            // request.
            strCity = data.getStringExtra("provinceCity");
            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            countryId = data.getIntExtra("countryId", 0);
            tvPraySPCity.setText(strCity);
            tvPraySPCity.setTextColor(getResources().getColor(R.color.black));
        } else if (requestCode == 100 && resultCode == 100) {// 选择时间
            strValidDate = data.getStringExtra("date");
            tvPraySPvalidData.setText(strValidDate);
            tvPraySPvalidData.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 初始化缓存车型
     */
    private void initCahce() {
        // The cache holds a JSON object string, which JsonUtils turns into the model list.
        String tempStr = sharedUtils.getCache();
        if (!TextUtils.isEmpty(tempStr)) {
            try {
                JSONObject jsonObject = new JSONObject(tempStr);
                entitys = JsonUtils.getModelListFromCondition(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置输入字符串的长度
     *
     * @param editText 当前EditText的控件
     * @param tag      1:标题15个字符 2:车辆数量 3位数
     */
    private void setLength(final EditText editText, final int tag) {
        // Tag 1 caps the title at 15 characters and tag 2 caps the car count at 3; any other tag
        // attaches nothing. Over-long input is cut to the limit, so a 17-character title keeps its
        // first 15, and the setText call re-enters the watcher, which then finds the text within
        // bounds.
        if (tag == 1) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 15) {
                        CharSequence str = s.toString().subSequence(0, 15);
                        editText.setText(str);
                        editText.setSelection(str.length());
                        ToastUtils.showShort("标题为15字以内");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (tag == 2) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Limits length rather than value: any three characters, such as "999", pass.
                    if (s.length() > 3) {
                        CharSequence str = s.toString().subSequence(0, 3);
                        editText.setText(str);
                        editText.setSelection(str.length());
                        ToastUtils.showShort("最多可输入3位数字");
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
    }

    /**
     * 弹出选择框（0:车型 1:年限）
     */
    private void selectId(final int id) {
        PopuUtils.hintKbTwo(this);
        switch (id) {
            case 0:// 车型
                // The popup is rebuilt on every click from the current entitys; an empty list only
                // shows a toast.
                if (entitys.size() > 0) {
                    ArrayList<String> str = new ArrayList<String>();
                    for (int i = 0; i < entitys.size(); i++) {
                        str.add(entitys.get(i).title);
                    }
                    pwOptions = new OptionsPopupWindow(ReleaseAskBuyActivity.this);
                    pwOptions.setPicker(str);
                    // Starts the wheel on the first model.
                    pwOptions.setSelectOptions(0, 0, 0);
                    pwOptions.showAtLocation(rlPraySPcartype, Gravity.BOTTOM, 0, 0);
                    pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // options1 can index entitys directly because the picker list was
                            // built from entitys in the same order.
                            mcarTypeId = entitys.get(options1).id;
                            tvPraySPcarType.setText(entitys.get(options1).title);
                        }
                    });
                } else {
                    ToastUtils.showShort("车型暂无数据");
                }
                break;
            case 1:// 年限
                // With an empty year list nothing is shown and no message appears.
                if (listYearStr.size() > 0) {
                    pwOptions = new OptionsPopupWindow(ReleaseAskBuyActivity.this);
                    // The two lists are index-aligned, so group i of listYearStr2 belongs to year
                    // i of listYearStr.
                    pwOptions.setPicker(listYearStr, listYearStr2, true);
                    // First-column index 10 is the year 2000 + 10 = 2010 in listYearStr.
                    pwOptions.setSelectOptions(10, 15, 0);
                    // The year popup reuses the car-type row as its anchor; showAtLocation takes
                    // only the window from it and places the popup by gravity at the bottom.
                    pwOptions.showAtLocation(rlPraySPcartype, Gravity.BOTTOM, 0, 0);
                    // 设置联动效果
                    pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // Both values have to be read before the clear below; after clearing,
                            // listYearStr2 is empty and indexing it would throw.
                            strYearLow = listYearStr.get(options1);// 选择对应年份
                            strYearHigh = listYearStr2.get(options1).get(option2);

                            /**拿到年份(低)-点击确定-获取高的年份*/
                            listYearStr2.clear();
                            // For listYearStr of 2000 through Y, group 0 gets 2000 through Y and
                            // the last group gets only Y. These are the same groups
                            // addYearDataHigh built, so later openings of the popup keep the two
                            // columns matched.
                            for (String year : listYearStr) {// 每个低年份一组, 与第一列等长
                                ArrayList<String> mlistYearStr = new ArrayList<>();
                                int selectYearLow = Integer.valueOf(year);
                                for (String high : listYearStr) {
                                    if (Integer.valueOf(high) >= selectYearLow) {
                                        mlistYearStr.add(high);
                                    }
                                }
                                listYearStr2.add(mlistYearStr);
                            }
                            // Shown as low~high, and the text turns black to mark a chosen value.
                            tvPraySPyear.setText(strYearLow + "~" + strYearHigh);
                            tvPraySPyear.setTextColor(getResources().getColor(R.color.black));
                        }
                    });

                }
                break;
        }

    }

    /**
     * 控件焦点事件的监听
     */
    private void initOnFocusListener() {
        // Runs only when focus is lost, so the code row reacts once the user leaves the phone
        // field. isOKPass repeats the same comparison, so submitting does not depend on this
        // listener having run.
        etPraySPcontactTelnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String currentTelNum = etPraySPcontactTelnum.getText().toString();
                    String telNum = sharedUtils.getUserTell();
                    // Any difference from the stored number counts as someone else's number and
                    // calls for a code.
                    if (!currentTelNum.equals(telNum)) {// 找人代买-不相等
                        mVisiable = 1;
                        rlPraySPmsgCode.setVisibility(View.VISIBLE);
                    } else {// 自己买车
                        mVisiable = 0;
                        rlPraySPmsgCode.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 添加第一个下拉框年份数字（param low year）
     */
    private void addYearDataLow() {
        listYearStr.clear();
        // With mCurrentYear = Y + 1 this adds 2000 through Y, which is Y - 1999 entries.
        for (int i = 2000; i < mCurrentYear; i++) {
            listYearStr.add("" + i);
        }
    }

    /**
     * 添加第二个下拉框年份数字（param High year）
     */
    private void addYearDataHigh() {
        // Clears listYearStr too and rebuilds it alongside listYearStr2 so the two stay
        // index-aligned. Group i runs from year 2000 + i up to the current year, so group 0 has Y
        // - 1999 entries and the last group has 1.
        listYearStr.clear();
        listYearStr2.clear();
        for (int i = 2000; i < mCurrentYear; i++) {
            listYearStr.add("" + i);
            ArrayList<String> listHigh = new ArrayList<String>();
            for (int j = i; j < mCurrentYear; j++) {
                listHigh.add("" + j);
            }
            listYearStr2.add(listHigh);
        }
    }

    /**
     * 获取验证码
     */
    private void initMsgCodeData() {
        // Uses the field text as it is now, which onClick has already passed through
        // NumberUtils.checkPhoneNumber.
        String tel = etPraySPcontactTelnum.getText().toString();
        HttpRequestUtils_New.requestHttpMsgCode(tel, new LodingAsyncHttpResponseHandler(
                getSupportFragmentManager()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    String resCode = jsonO.optString("resCode");
                    // resCode is compared as a string. "1" starts the countdown that locks the
                    // button, "0" shows the server message, and any other value shows nothing.
                    if ("1".equals(resCode)) {
                        timeCount.start();
                    } else if ("0".equals(resCode)) {
                        ToastUtils.showShort(jsonO.optString("resMsg"));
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
    public void onAlertItemClick(Object o, int position) {
        // Only the first alert item is handled. ACTION_CALL dials phoneNumber directly, which
        // Android allows only with the CALL_PHONE permission.
        if (position == 0) {// 拨打商家电话
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phoneNumber));
            startActivity(intent);
        }
    }

    /**
     * 都通过处理
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void isOKPass() {
        // Copies every input into the str fields; initData and its async callback later read these
        // fields, not the widgets.
        strTitle = etPraySPTitle.getText().toString();
        strPriceLow = etPraySPpriceLow.getText().toString();
        strPriceHigh = etPraySPpriceHigh.getText().toString();
        strCarNum = etPraySPcarnum.getText().toString();
        strContactPerson = etPraySPcontactPerson.getText().toString();
        strContactTelnum = etPraySPcontactTelnum.getText().toString();
        // City and expiry date come from the display TextViews, so they stay empty until a picker
        // has written to them.
        strCity = tvPraySPCity.getText().toString();
        strAddress = etPraySPaddress.getText().toString();
        strValidDate = tvPraySPvalidData.getText().toString();
        strRemark = etPraySPremark.getText().toString();
        strMsgcode = etPraySPmsgCode.getText().toString();

        // 从上往下
        if (TextUtils.isEmpty(strTitle)) {
            mark++;
            tvPraySPTitleT.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvPraySPTitleT.setTextColor(getResources().getColor(R.color.black));
        }
        // Price counts as a single item even when both ends are empty.
        if (TextUtils.isEmpty(strPriceLow) || TextUtils.isEmpty(strPriceHigh)) {
            mark++;
            tvPraySPpriceT.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvPraySPpriceT.setTextColor(getResources().getColor(R.color.black));
        }
        if (TextUtils.isEmpty(strCarNum)) {
            // An empty car count does not count as missing; it defaults to 1 both on screen and in
            // strCarNum.
            etPraySPcarnum.setText("1");
            strCarNum = "1";
        }
        if (TextUtils.isEmpty(strContactPerson)) {
            mark++;
            tvPraySPcontactPersonT.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvPraySPcontactPersonT.setTextColor(getResources().getColor(R.color.black));
        }
        if (TextUtils.isEmpty(strContactTelnum)) {
            mark++;
            tvPraySPcontactTelnumT.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvPraySPcontactTelnumT.setTextColor(getResources().getColor(R.color.black));
        }
        // The code counts as required only when the number is not the user's own.
        if (!strContactTelnum.equals(sharedUtils.getUserTell())) {// 找人代买-不相等
            mVisiable = 1;
            rlPraySPmsgCode.setVisibility(View.VISIBLE);
        } else {// 自己买车
            mVisiable = 0;
            rlPraySPmsgCode.setVisibility(View.GONE);
        }
        // The code is checked only when the row is shown.
        if (mVisiable == 1) {// 是否需要验证码  找人代买显示
            if (TextUtils.isEmpty(strMsgcode)) {
                mark++;
                tvPraySPmsgCodeT.setTextColor(getResources().getColor(R.color.main_blue));
            } else {
                tvPraySPmsgCodeT.setTextColor(getResources().getColor(R.color.black));
            }
        }
        if (TextUtils.isEmpty(strCity)) {
            mark++;
            tvPraySPcityT.setTextColor(getResources().getColor(R.color.main_blue));
        } else {
            tvPraySPcityT.setTextColor(getResources().getColor(R.color.black));
        }
        // Car type, brand, year range, address, expiry date and remark are not counted here, so
        // they can still be empty at submit.
        if (mark != 0) {
            ToastUtils.showShort("您还有" + mark + "项未填");
        }
        // Reset before the scroll branch, so the counter starts at 0 on the next submit.
        mark = 0;
        // The scroll chain tests the fields in the same top-to-bottom order as the counting above
        // and stops at the first empty one, so only one row is scrolled to. initData runs only
        // when every test finds its field filled.
        if (TextUtils.isEmpty(strTitle)) {
            offset = rlPraySPtitle.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(strPriceLow) || TextUtils.isEmpty(strPriceHigh)) {
            offset = rlPraySPprice.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(strContactPerson)) {
            offset = rlPraySPcontactPerson.getY();
            handler.post(runnable);
        } else if (TextUtils.isEmpty(strContactTelnum)) {
            offset = rlPraySPcontactTelnum.getY();
            handler.post(runnable);
        } else if (mVisiable == 1) {
            if (TextUtils.isEmpty(strMsgcode)) {
                offset = rlPraySPmsgCode.getY();
                handler.post(runnable);
            } else if (TextUtils.isEmpty(strCity)) {
                offset = llPraySPcity.getY();
                handler.post(runnable);
            } else {
                initData();
            }
        } else if (TextUtils.isEmpty(strCity)) {
            offset = llPraySPcity.getY();
            handler.post(runnable);
        } else {
            initData();
        }

    }

    /**
     * 提交求购信息，成功后跳转到车型推荐界面
     */
    private void initData() {
        String telNum = sharedUtils.getUserTell();
        // A price with a dot is parsed as a double and one without as an int, and the unused
        // counterpart stays 0.
        double dStrPriceLow = 0;
        double dStrPriceHigh = 0;
        int iStrPriceLow = 0;
        int iStrPriceHigh = 0;
        if (strPriceLow.contains(".")) {
            dStrPriceLow = Double.valueOf(strPriceLow);
        } else {
            iStrPriceLow = Integer.valueOf(strPriceLow);
        }
        if (strPriceHigh.contains(".")) {
            dStrPriceHigh = Double.valueOf(strPriceHigh);
        } else {
            iStrPriceHigh = Integer.valueOf(strPriceHigh);
        }

        // 高价低于低价时互换
        if (strPriceHigh.contains(".") && !strPriceLow.contains(".")) {
            if (dStrPriceHigh < iStrPriceLow) {
                strPriceHigh = strPriceLow;
                // String.valueOf of a double keeps the decimal form, so 8.5 becomes "8.5".
                strPriceLow = String.valueOf(dStrPriceHigh);
            }
        } else if (strPriceHigh.contains(".") && strPriceLow.contains(".")) {
            if (dStrPriceHigh < dStrPriceLow) {
                strPriceHigh = strPriceLow;
                strPriceLow = String.valueOf(dStrPriceHigh);
            }
        } else if (!strPriceHigh.contains(".") && strPriceLow.contains(".")) {
            if (iStrPriceHigh < dStrPriceLow) {
                strPriceHigh = strPriceLow;
                strPriceLow = String.valueOf(iStrPriceHigh);
            }
        } else if (!strPriceHigh.contains(".") && !strPriceLow.contains(".")) {
            // Integer case: low "20" and high "15" become low "15" and high "20".
            if (iStrPriceHigh < iStrPriceLow) {
                strPriceHigh = strPriceLow;
                strPriceLow = iStrPriceHigh + "";
            }
        }

        JSONObject jsonO = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so values never set, such as an
            // unpicked car type or year range, are left out of the body.
            jsonO.put("userid", userId);
            jsonO.put("title", strTitle);
            jsonO.put("lowprice", strPriceLow);
            jsonO.put("hightprice", strPriceHigh);
            jsonO.put("model", mcarTypeId);
            jsonO.put("brandid", carBrandId);
            jsonO.put("startyear", strYearLow);
            jsonO.put("endyear", strYearHigh);
            jsonO.put("carcount", strCarNum);
            jsonO.put("contactname", strContactPerson);
            jsonO.put("contacttel", strContactTelnum);
            // The code is sent only when the contact phone differs from the stored user phone,
            // which is the same case in which isOKPass made it required.
            if (!telNum.equals(strContactTelnum))
                jsonO.put("code", strMsgcode);
            jsonO.put("seeprovince", provinceId);
            jsonO.put("seecityid", cityId);
            // 0 is the default when no district came back, so the key is left out.
            if (countryId != 0)
                jsonO.put("seedistrict", countryId);
            jsonO.put("address", strAddress);
            jsonO.put("expirydate", strValidDate);
            jsonO.put("descp", strRemark);

            // 提交
            HttpRequestUtils_New.requestHttpPrayShopping(jsonO.toString(), new LodingAsyncHttpResponseHandler(
                    getSupportFragmentManager()) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("city", strCity);
                    map.put("userid", userId + "");
                    map.put("carNum", strCarNum);
                    try {
                        JSONObject jsonO = new JSONObject(new String(responseBody));
                        // Success is resCode 1. RESULT_OK tells the caller a request was
                        // published, and the recommendation screen opens with the returned
                        // purchaseid and isjump set to true.
                        if (1 == jsonO.optInt("resCode")) {
                            ToastUtils.showShort(jsonO.optString("resMsg"));
                            String purchaseid = jsonO.optString("purchaseid");
                            setResult(RESULT_OK);
                            // finish only marks this activity for closing, so the startActivity
                            // call after it still launches the next screen.
                            finish();
                            // 跳转车型推荐界面
                            Intent intent = new Intent(ReleaseAskBuyActivity.this,
                                    AskBuyRecommendActivity.class);
                            intent.putExtra("purchaseid", purchaseid);
                            intent.putExtra("isjump", true);
                            startActivity(intent);
                        } else {
                            // Any other resCode shows the server message and keeps the form open
                            // for another try.
                            ToastUtils.showShort(jsonO.optString("resMsg"));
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open picker popup; when no popup is showing, it finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pwOptions != null && pwOptions.isShowing()) {
                pwOptions.dismiss();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * 完成计时
     */
    class TimeCount extends CountDownTimer {
        /**
         * initView creates it with 60000 ms in total and a 1000 ms interval.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the get-code view once the minute is over.
            tvGetMagCode.setText("重新获取");
            tvGetMagCode.setBackgroundColor(getResources().getColor(R.color.main_blue));
            tvGetMagCode.setClickable(true);
            tvGetMagCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick disables the view and shows the whole seconds left using integer division,
            // so 59999 ms shows 59s.
            tvGetMagCode.setClickable(false);
            tvGetMagCode.setEnabled(false);
            tvGetMagCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            tvGetMagCode.setBackgroundColor(getResources().getColor(R.color.text_gray));
        }

    }
}
