/*
 * Collects a vehicle exchange application: contact name and phone, an intended brand and series
 * from a two-level picker built in memory, and an intended city picked in SortCityListActivity.
 * getJsonData validates the form and, only when everything is filled, builds the request JSON. The
 * apply button confirms and either posts that JSON at once through applySimple or moves on to
 * ExchangeApplyTwoActivity. The next button opens that second step directly. A successful post
 * triggers a delayed handler message that shows a close-only dialog ending the screen with
 * RESULT_OK, and a RESULT_OK from the second step also ends this screen with RESULT_OK.
 */
package com.talritix.car.mainmy.exchangecar;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarBrandEntity;
import com.talritix.car.entity.CarBrandSeriesEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.SelCartypePopWindow;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SortCityListActivity;

/**
 * 〈置换申请〉
 */
public class ExchangeApplyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlIntentBrand;// 意向品牌
    private RelativeLayout mRlIntentAddress;// 意向地址
    private RelativeLayout mRlIntentCartype;// 意向车型
    private RelativeLayout mLayoutRoot;

    private TextView mTvIntentAddress;
    private TextView mTvIntentBrand;
    private TextView mTvIntentCarType;

    private EditText mEdName;// 联系人
    private EditText mEdPhone;// 联系电话

    private Button mBtnApply;// 提交
    private Button mBtnNext;// 下一步

    /********************
     * 选择意向车型类变量
     ****************************/

    private OptionsPopupWindow pwOptions;// 选择器

    /**
     * Source data for the brand picker; each brand carries its own list of series with ids.
     */
    private ArrayList<CarBrandEntity> mCarBrandEntities = new ArrayList<CarBrandEntity>();
    /**
     * First-level picker labels, one per brand, in the same order as mCarBrandEntities.
     */
    private ArrayList<String> mBrandStringEntities = new ArrayList<String>();
    /**
     * Second-level picker labels: entry i holds the series names of brand i, so picker indexes map
     * straight back to mCarBrandEntities.
     */
    private ArrayList<ArrayList<String>> mSeriesLists = new ArrayList<ArrayList<String>>();
    private String mModelId = "";
    /**
     * Id of the series chosen in the picker; it stays "" until a selection is made and is sent as
     * "intbrand".
     */
    private String mSerieId = "";

    private SelCartypePopWindow selCartypeWindow;

    /********************
     * 选择意向城市类变量
     ****************************/
    private String mStrCity;
    /**
     * Province, city and district ids from the city picker; they stay 0 unless that screen returns
     * them.
     */
    private int provinceId;
    private int cityId;
    private int countryId;

    /***********
     * alert
     **************************/
    private AlertView mAlertView;

    /**
     * Request code for the second step; a RESULT_OK from it closes this screen too.
     */
    private final int REQUEST_APPLY = 1001;// 跳转第二步添加置换参数

    /**
     * Any message posted here shows the success dialog; applySimple sends one only when the server
     * reports success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAlertView = new AlertView(
                    "",
                    "您的置换信息已提交成功，我们客服会在1-2个工作日内与您联系，请耐心等待。",
                    null, new String[]{"关闭"},
                    null,
                    ExchangeApplyActivity.this, AlertView.Style.Alert,
                    new OnAlertItemClickListener() {

                        @Override
                        public void onAlertItemClick(Object o, int position) {
                            switch (position) {
                                case 0:
                                    // Closing the success dialog is the only way out of it, and it
                                    // reports RESULT_OK so the caller knows an application was
                                    // filed.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setCancelable(false);
            // Stored in the field so onKeyDown can see it is showing and block the back key.
            mAlertView.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_exchange_apply);
        // initView must run before setListener because it looks up the views the listeners are
        // attached to; initCahce fills the picker data used on the first brand click.
        initView();
        initCahce();
        setListener();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("置换申请");
        setPageName();

        mBtnApply = (Button) findViewById(R.id.btn_apply);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        // Leaving through the title back button finishes without setting a result.
        goBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        mTvIntentAddress = (TextView) findViewById(R.id.tv_exchange_intent_address);
        mTvIntentBrand = (TextView) findViewById(R.id.tv_exchange_intent_brand);
        mTvIntentCarType = (TextView) findViewById(R.id.tv_exchange_intent_cartype);

        mRlIntentCartype = (RelativeLayout) findViewById(R.id.rl_exchange_intent_cartype);
        mRlIntentBrand = (RelativeLayout) findViewById(R.id.rl_exchange_intent_brand);
        mRlIntentAddress = (RelativeLayout) findViewById(R.id.rl_exchange_intent_address);

        mEdName = (EditText) findViewById(R.id.ed_contact);
        mEdPhone = (EditText) findViewById(R.id.ed_phone);

        mLayoutRoot = (RelativeLayout) findViewById(R.id.layout_root);

        // Prefill the phone with the stored user number so the user can usually skip that field.
        mEdPhone.setText(sharedUtils.getUserTell());

        mEdName.setFocusable(true);
        mEdName.setFocusableInTouchMode(true);
        mEdName.requestFocus();
    }

    private void setListener() {
        mBtnApply.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mRlIntentAddress.setOnClickListener(this);
        mRlIntentBrand.setOnClickListener(this);
        mRlIntentCartype.setOnClickListener(this);
    }

    /***********
     * alert
     ***************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 对话框显示时拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && mAlertView != null
                && mAlertView.isShowing()) {
            // While the success dialog is up, back is swallowed so the user has to press close,
            // which sets the result. The confirmation dialog in onClick is held in a local
            // variable, so it does not trigger this check.
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_exchange_intent_brand:
                // A new picker is created on each click and starts on the first brand and first
                // series.
                pwOptions = new OptionsPopupWindow(this);
                //二级联动效果
                pwOptions.setPicker(mBrandStringEntities, mSeriesLists, true);
                //设置默认选中的项目
                pwOptions.setSelectOptions(0, 0, 0);
                //在底部显示选择器
                pwOptions.showAtLocation(mLayoutRoot, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                            int options3) {
                        // For example, options1 = 0 and option2 = 1 shows "欧曼 超能动力ETX" and sets
                        // mSerieId to "2".
                        mTvIntentBrand.setText(mBrandStringEntities.get(options1)
                                + " " + mSeriesLists.get(options1).get(option2));
                        mSerieId = mCarBrandEntities.get(options1)
                                .getSeriesEntityList().get(option2).getSeriesId();
                    }
                });
                break;
            case R.id.rl_exchange_intent_address:
                Intent intentCity = new Intent(this, SortCityListActivity.class);
                // Code 300 is matched in onActivityResult to read the chosen province, city and
                // district.
                startActivityForResult(intentCity, 300);
                break;
            case R.id.btn_apply:
                // getJsonData returns "" after showing a toast when a field is missing, so the
                // confirmation dialog only appears for a valid form.
                final String applyJson = getJsonData();
                if (!TextUtils.isEmpty(applyJson)) {
                    AlertView mAlertView = new AlertView(
                            "",
                            "仍有信息未完善，是否提交置换申请信息。",
                            null, new String[]{"提交", "完善信息",},
                            null,
                            ExchangeApplyActivity.this, AlertView.Style.Alert,
                            new OnAlertItemClickListener() {

                                @Override
                                public void onAlertItemClick(Object o, int position) {
                                    switch (position) {
                                        case 0:
                                            // "提交" posts the JSON already built above without
                                            // revalidating.
                                            applySimple(applyJson);
                                            break;
                                        case 1:
                                            // "完善信息" rebuilds the JSON from the current fields and
                                            // continues to the second step with it.
                                            String json = getJsonData();
                                            if (!TextUtils.isEmpty(json)) {
                                                Intent intent = new Intent(
                                                        ExchangeApplyActivity.this,
                                                        ExchangeApplyTwoActivity.class);
                                                intent.putExtra("jsondata", json);
                                                startActivityForResult(intent, REQUEST_APPLY);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).setCancelable(true);
                    mAlertView.show();
                }
                break;
            case R.id.btn_next:
                // Same validation as the apply button, but it skips the confirmation dialog and
                // goes straight to the second step.
                String json = getJsonData();
                if (!TextUtils.isEmpty(json)) {
                    Intent intent = new Intent(this,
                            ExchangeApplyTwoActivity.class);
                    intent.putExtra("jsondata", json);
                    startActivityForResult(intent, REQUEST_APPLY);
                }
                break;
            default:
                break;
        }
    }

    private String getJsonData() {
        // Fields are checked in the order name, phone, brand, city; only the first failure gets a
        // toast, and json stays "" for any failure.
        String name = mEdName.getText().toString().trim();
        String phone = mEdPhone.getText().toString().trim();
        mTvIntentCarType.getText().toString().trim();
        String intBrand = mTvIntentBrand.getText().toString().trim();
        String address = mTvIntentAddress.getText().toString().trim();
        String json = "";

        if (name.length() == 0) {
            ToastUtils.showShort("联系人不能为空");
        } else if (phone.length() == 0) {
            ToastUtils.showShort("电话不能为空");
        } else if (phone.length() < 11) {
            ToastUtils.showShort("电话格式错误");
        } else if (intBrand.length() == 0) {
            ToastUtils.showShort("意向品牌不能为空");
        } else if (address.length() == 0) {
            ToastUtils.showShort("意向城市不能为空");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", sharedUtils.getUserId());// 用户ID
                jsonObject.put("contactname", name);// 联系人
                jsonObject.put("contacttel", phone);// 联系电话
                // The "intbrand" field carries the series id chosen in the picker, not the brand
                // label.
                jsonObject.put("intbrand", mSerieId);// 意向品牌
                jsonObject.put("intmodel", "1");// 意向车型，随便一个
                jsonObject.put("intprovince", provinceId);// 省id
                jsonObject.put("intcity", cityId);// 市id
                jsonObject.put("intdistrict", countryId);// 区id
                jsonObject.put("intadress", "");// 地址
                jsonObject.put("platform", "10");// 渠道号
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    private void initCahce() {
        mCarBrandEntities.clear();
        mSeriesLists.clear();
        // Builds one brand with two series, ids "1" and "2", as the only picker data.
        CarBrandEntity mEntity = new CarBrandEntity();
        mEntity.setCarBrand("欧曼");
        CarBrandSeriesEntity mSeriesEntity2 = new CarBrandSeriesEntity();
        mSeriesEntity2.setSeries("超能动力GTL");
        mSeriesEntity2.setSeriesId("1");

        CarBrandSeriesEntity mSeriesEntity3 = new CarBrandSeriesEntity();
        mSeriesEntity3.setSeries("超能动力ETX");
        mSeriesEntity3.setSeriesId("2");
        ArrayList<CarBrandSeriesEntity> mSeries = new ArrayList<CarBrandSeriesEntity>();
        mSeries.add(mSeriesEntity2);
        mSeries.add(mSeriesEntity3);
        mEntity.setSeriesEntityList(mSeries);
        mCarBrandEntities.add(mEntity);

        // Flattens the entities into the two parallel label lists the picker needs, keeping brand
        // i at index i in both.
        for (int i = 0; i < mCarBrandEntities.size(); i++) {
            mBrandStringEntities.add("" + mCarBrandEntities.get(i).getCarBrand()
                    + "");
            ArrayList<String> tempSeries = new ArrayList<String>();
            for (int j = 0; j < mCarBrandEntities.get(i).getSeriesEntityList()
                    .size(); j++) {
                tempSeries.add(""
                        + mCarBrandEntities.get(i).getSeriesEntityList().get(j)
                        .getSeries() + "");
            }
            mSeriesLists.add(tempSeries);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 城市选择界面返回
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            // Reads the display text and the three ids; any id the city screen leaves out defaults
            // to 0.
            mStrCity = data.getStringExtra("provinceCity");
            provinceId = data.getIntExtra("provinceId", 0);
            cityId = data.getIntExtra("cityId", 0);
            countryId = data.getIntExtra("countryId", 0);
            mTvIntentAddress.setText(mStrCity);
        }

        // Success in the second step means the application is done, so pass RESULT_OK up and close
        // this screen too.
        if (requestCode == REQUEST_APPLY && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 快捷提交
     */
    private void applySimple(String jsonData) {
        // Posts the validated JSON; only a body whose "resCode" is "1" counts as success.
        HttpRequestUtils_New.doHttpExchangeApplySimple(jsonData,
                new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The body is decoded with the platform default charset before JSON
                        // parsing.
                        String result = new String(responseBody);
                        try {
                            JSONObject json = new JSONObject(result);
                            if ("1".equals(json.optString("resCode"))) {
                                Message msg = new Message();
                                // The success dialog appears 500 ms after the response instead of
                                // at once.
                                handler.sendMessageDelayed(msg, 500);
                            } else {
                                // Any other result code shows the server's "resMsg" text as a
                                // toast.
                                ToastUtils.showShort(json.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            // An unparsable body only prints the stack trace; the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Failures are left entirely to the base handler; this screen shows
                        // nothing extra.
                        super.onFailure(statusCode, headers, responseBody, error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

}
