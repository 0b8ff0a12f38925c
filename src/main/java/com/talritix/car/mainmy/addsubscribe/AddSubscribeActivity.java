/*
 * Collects five subscription criteria (brand and series, vehicle type, price range, mileage range
 * and vehicle age) and posts them to the server as a new subscription. onCreate loads the option
 * lists from a cached JSON string, then binds the views and may prefill fields from intent extras
 * by matching their ids against those lists. Each row sets a display text and an id in shared
 * fields. Brand comes back from CarBrandListActivity through onActivityResult; the other rows use
 * a bottom picker popup. Submitting checks the display texts in a fixed order and only then sends
 * the ids. Reset clears both sets of fields.
 */
package com.talritix.car.mainmy.addsubscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.utils.JsonUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSubscribeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlCarBrand, rlCarType, rlCarPrice, rlCarMileage, rlCarSpaiTime;
    private TextView tvCarBrand, tvCarType, tvCarPrice, tvCarMileage, tvSpaiTime;
    private Button btnAddSubscribe;
    /**
     * The only request code this screen uses; onActivityResult ignores any result whose code
     * differs from it.
     */
    private int requestCode = 0;
    private LinearLayout mLayoutRoot;
    /**
     * isOK checks the display texts (brand, type, price, mileage, age), while subData sends the
     * ids plus mSPaiTime.
     */
    private String mCarBrand, mSeries, mCarType, mCarPrice, mCarMileage, mSPaiTime, mSeriesid;
    private String mCarMileageId = "";
    private String mCarTypeId = "";
    private String mCarPriceId;
    private int mCarBrandId;
    private OptionsPopupWindow pwOptions;
    private ArrayList<String> listCarType;
    private ArrayList<String> listCarTypeStr;
    private ArrayList<String> listTimeStr;
    /**
     * Option lists filled by initCahce: list8 holds mileage ranges, list6 vehicle types, list3
     * price ranges and list4 age ranges. Pickers index straight into them by position.
     */
    private ArrayList<CarCacheEntity> list8 = new ArrayList<>();
    private ArrayList<CarCacheEntity> list6 = new ArrayList<>();
    private ArrayList<CarCacheEntity> list3 = new ArrayList<>();
    private ArrayList<CarCacheEntity> list4 = new ArrayList<>();
    /**
     * Age labels. The value sent is the label's position plus one, so "1-2年" at position 1 is sent
     * as "2".
     */
    private String[] time = new String[]{"1年以下", "1-2年", "2-3年", "3-5年", "5年以上"};
    private String cartypeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_add_subscribe);
        // Must run before initView, because the prefill there searches list3, list6 and list8 for
        // the ids passed in the intent.
        initCahce();
        initView();
        initonclickListener();
        setPageName();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("添加订阅");
        titleRightCheckBox.setVisibility(View.VISIBLE);
        titleRightCheckBox.setText("重置");
        rlCarBrand = (RelativeLayout) findViewById(R.id.rl_add_subscribe_carBrand);
        rlCarType = (RelativeLayout) findViewById(R.id.rl_add_subscribe_carType);
        rlCarPrice = (RelativeLayout) findViewById(R.id.rl_add_subscribe_carPrice);
        rlCarMileage = (RelativeLayout) findViewById(R.id.rl_add_subscribe_carMileage);
        rlCarSpaiTime = (RelativeLayout) findViewById(R.id.rl_add_subscribe_carSpai_time);
        btnAddSubscribe = (Button) findViewById(R.id.btn_add_subscribe);
        mLayoutRoot = (LinearLayout) findViewById(R.id.layout_root);
        tvCarBrand = (TextView) findViewById(R.id.tv_add_subscribe_carBrand);
        tvCarType = (TextView) findViewById(R.id.tv_add_subscribe_carType);
        tvCarPrice = (TextView) findViewById(R.id.tv_add_subscribe_carPrice);
        tvCarMileage = (TextView) findViewById(R.id.tv_add_subscribe_carMileage);
        tvSpaiTime = (TextView) findViewById(R.id.tv_add_subscribe_sPaiTime);

        Intent intent = getIntent();

        // A missing extra counts as false, so prefill runs unless the caller asks otherwise.
        boolean islist = intent.getBooleanExtra("islist", false);
        if (!islist) {
            String str = intent.getStringExtra("brand");
            // Expects "name,id[,series]". For "X,12,Y" the brand becomes X with id 12 and series
            // Y. Only the name is shown, and the series id becomes "0". A single part with no
            // comma leaves the brand unset.
            String[] split = str.split(",");
            if (split.length > 2) {
                mCarBrand = split[0];
                tvCarBrand.setText(split[0]);
                mCarBrandId = Integer.valueOf(split[1]);
                mSeries = split[2];
                mSeriesid = "0";
                tvCarBrand.setTextColor(getResources().getColor(R.color.black));
            } else if (split.length==2) {
                mCarBrand = split[0];
                tvCarBrand.setText(mCarBrand);
                mCarBrandId = Integer.valueOf(split[1]);
                mSeries = "";
                mSeriesid = "0";
                tvCarBrand.setTextColor(getResources().getColor(R.color.black));
            }
            String cartype = intent.getStringExtra("cartype");
            // Prefill is by id: the extra must equal a list6 id exactly. The first match wins, and
            // with no match the type stays unset and fails validation later.
            if (!TextUtils.isEmpty(cartype)) for (int i = 0; i < list6.size(); i++) {
                if (cartype.equals(list6.get(i).id)) {
                    mCarTypeId = list6.get(i).id;
                    mCarType = list6.get(i).title;
                    tvCarType.setText(mCarType);
                    tvCarType.setTextColor(getResources().getColor(R.color.black));
                    break;
                }
            }

            // Same id lookup as for type, done against the price list.
            String price = getIntent().getStringExtra("price");
            if (!TextUtils.isEmpty(price)) for (int i = 0; i < list3.size(); i++) {
                if (price.equals(list3.get(i).id)) {
                    mCarPriceId = list3.get(i).id;
                    mCarPrice = list3.get(i).title;
                    tvCarPrice.setText(list3.get(i).title);
                    tvCarPrice.setTextColor(getResources().getColor(R.color.black));
                    break;
                }
            }

            String mileage = getIntent().getStringExtra("mileage");
            // Same id lookup again, done against the mileage list.
            if (!TextUtils.isEmpty(mileage)) for (int i = 0; i < list8.size(); i++) {

                if (mileage.equals(list8.get(i).id)) {
                    mCarMileage = list8.get(i).title;
                    mCarMileageId = list8.get(i).id;
                    tvCarMileage.setText(mCarMileage);
                    tvCarMileage.setTextColor(getResources().getColor(R.color.black));
                    break;
                }
            }
            // -1 means the extra is absent. Any other value indexes the time array directly, so it
            // must be 0 to 4. For example, 2 shows "2-3年" and stores "3".
            int time = getIntent().getIntExtra("time", -1);
            if (time != -1) {
                mSPaiTime = (time + 1) + "";
                tvSpaiTime.setText(this.time[time]);
                tvSpaiTime.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    private void initonclickListener() {
        // Every clickable view routes to onClick, which branches on the view id.
        titleRightCheckBox.setOnClickListener(this);
        rlCarBrand.setOnClickListener(this);
        rlCarType.setOnClickListener(this);
        rlCarPrice.setOnClickListener(this);
        rlCarMileage.setOnClickListener(this);
        rlCarSpaiTime.setOnClickListener(this);
        btnAddSubscribe.setOnClickListener(this);
        goBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.titile_right_checkBox:
                clearTxtdata();
                break;
            case R.id.rl_add_subscribe_carBrand:
                intent = new Intent(AddSubscribeActivity.this, CarBrandListActivity.class);
                // The chosen brand and series return through onActivityResult.
                startActivityForResult(intent, requestCode);
                break;
            case R.id.rl_add_subscribe_carType:
                // Only the type picker refuses an empty list and shows a toast; the other pickers
                // open even with no entries.
                if (list6.size() > 0) {
                    ArrayList<String> strList = new ArrayList<>();
                    for (int i = 0; i < list6.size(); i++) {
                        strList.add(list6.get(i).title);
                    }
                    // Each tap builds a new popup and keeps it in pwOptions, so onKeyDown can
                    // dismiss the latest one.
                    pwOptions = new OptionsPopupWindow(AddSubscribeActivity.this);
                    pwOptions.setPicker(strList);
                    pwOptions.setSelectOptions(0, 0, 0);
                    pwOptions.showAtLocation(mLayoutRoot, Gravity.BOTTOM, 0, 0);
                    pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // options1 indexes list6 directly, because strList was built from
                            // list6 in the same order. mCarType is then read back from the label.
                            mCarTypeId = list6.get(options1).id;
                            tvCarType.setText(list6.get(options1).title);
                            mCarType = tvCarType.getText().toString();
                        }
                    });
                } else {
                    ToastUtils.showShort("车型暂无数据");
                }
                break;
            case R.id.rl_add_subscribe_carPrice:
                // listCarTypeStr is reused by the price and mileage pickers. Each listener reads
                // the field when a choice is made, so it sees the list built by the most recent
                // open.
                listCarTypeStr = new ArrayList<>();
                for (int i = 0; i < list3.size(); i++) {
                    listCarTypeStr.add(list3.get(i).title);
                }
                pwOptions = new OptionsPopupWindow(AddSubscribeActivity.this);
                pwOptions.setPicker(listCarTypeStr);
                pwOptions.setSelectOptions(0, 0, 0);
                pwOptions.showAtLocation(mLayoutRoot, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Guards the index against list3 before reading both the label and the id.
                        if (listCarTypeStr != null && options1 < list3.size()) {
                            mCarPrice = listCarTypeStr.get(options1);
                            mCarPriceId = list3.get(options1).id;
                            tvCarPrice.setText(mCarPrice);
                            tvCarPrice.setTextColor(getResources().getColor(R.color.black));
                        }
                    }
                });
                break;
            case R.id.rl_add_subscribe_carMileage:
                listCarTypeStr = new ArrayList<>();
                for (int i = 0; i < list8.size(); i++) {
                    listCarTypeStr.add(list8.get(i).title);
                }
                pwOptions = new OptionsPopupWindow(AddSubscribeActivity.this);
                pwOptions.setPicker(listCarTypeStr);
                pwOptions.setSelectOptions(0, 0, 0);
                pwOptions.showAtLocation(mLayoutRoot, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        if (options1 >= list8.size()) return;
                        // The label and id come from the same position, since listCarTypeStr was
                        // just built from list8 in order.
                        mCarMileage = listCarTypeStr.get(options1);
                        mCarMileageId = list8.get(options1).id;
                        tvCarMileage.setText(mCarMileage);
                        tvCarMileage.setTextColor(getResources().getColor(R.color.black));
                    }
                });
                break;
            case R.id.rl_add_subscribe_carSpai_time:
                listTimeStr = new ArrayList<>();
                // list4 titles are the time labels in order, so a picker position matches the
                // prefill's time index and gives the same 1-based value.
                for (int i = 0; i < list4.size(); i++) {
                    listTimeStr.add(list4.get(i).title);
                }
                pwOptions = new OptionsPopupWindow(AddSubscribeActivity.this);
                pwOptions.setPicker(listTimeStr);
                pwOptions.setSelectOptions(0, 0, 0);
                pwOptions.showAtLocation(mLayoutRoot, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        if (options1 >= listTimeStr.size()) return;
                        tvSpaiTime.setText(listTimeStr.get(options1));
                        tvSpaiTime.setTextColor(getResources().getColor(R.color.black));
                        // the server expects a 1-based age range
                        mSPaiTime = "" + (options1 + 1);
                    }
                });
                break;
            case R.id.btn_add_subscribe:
                isOK();
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A null data, as when the brand screen closes without a
        // result, changes nothing.
        if (this.requestCode == requestCode && data != null) {
            int tag = data.getIntExtra("tag", 0);
            // tag 0 means a brand only: the name and id come back and both series fields are
            // cleared.
            if (tag == 0) {
                mCarBrand = data.getStringExtra("brandName");
                mCarBrandId = data.getIntExtra("brandid", 0);
                mSeries = "";
                mSeriesid = "";
            } else if (tag == 1) {
                // tag 1 carries "id,name,series,seriesId", which is ordered differently from the
                // prefill extra. For "12,X,Y,34" the brand id is 12, the name X, the series Y and
                // the series id 34.
                String str = data.getStringExtra("brand");
                String[] split = str.split(",");
                mCarBrandId = Integer.valueOf(split[0]);
                mCarBrand = split[1];
                mSeries = split[2];
                mSeriesid = split[3];
            }
            // Runs for any tag, so an unknown tag redraws the old values. With an empty series the
            // label has a trailing space.
            tvCarBrand.setText(mCarBrand + " " + mSeries);
            tvCarBrand.setTextColor(getResources().getColor(R.color.black));
        }

    }

    private void isOK() {
        // The checks run in field order, so the user only sees the toast for the first missing
        // choice.
        if (TextUtils.isEmpty(mCarBrand)) {
            ToastUtils.showShort("请选择品牌车系");
        } else if (TextUtils.isEmpty(mCarType)) {
            ToastUtils.showShort("请选择车类型");
        } else if (TextUtils.isEmpty(mCarPrice)) {
            ToastUtils.showShort("请选择价格");
        } else if (TextUtils.isEmpty(mCarMileage)) {
            ToastUtils.showShort("请选择行驶里程");
        } else if (TextUtils.isEmpty(mSPaiTime)) {
            ToastUtils.showShort("请选择车龄");
        } else {
            subData();
        }
    }

    public void subData() {
        // Arguments in order are brand id, series id, type id, age, mileage id and price id. The
        // ints and ids are turned into strings by concatenation.
        HttpRequestUtils_New.requestHttpSubAdd(mCarBrandId + "", mSeriesid, mCarTypeId, mSPaiTime, mCarMileageId + "", mCarPriceId + "",
                new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject jsonO = new JSONObject(new String(responseBody));
                            // "1" shows a toast and closes the screen; "-1" shows the server's
                            // resMsg. Any other code leaves the screen open without a message, and
                            // unparsable JSON is only printed.
                            if ("1".equals(jsonO.optString("resCode"))) {
                                ToastUtils.showShort("添加成功!");
                                finish();
                            } else if ("-1".equals(jsonO.optString("resCode"))) {
                                ToastUtils.showShort(jsonO.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });

    }


    private void initCahce() {
        // The lists are cleared and then replaced by new ones from JsonUtils. If parsing fails
        // partway, the lists assigned before the failure stay, and the rest stay empty.
        try {
            list3.clear();
            list6.clear();
            list8.clear();
            list4.clear();
            String cache = sharedUtils.getCache();
            // With no cache all four lists stay empty. Prefill then matches nothing, the type
            // picker shows its toast, and the other pickers open empty.
            if (!TextUtils.isEmpty(cache)) {
                JSONObject jsonObject = new JSONObject(cache);
                list3 = JsonUtils.getJsonData(jsonObject, "pricekey");
                list6 = JsonUtils.getModelListFromCondition(jsonObject);
                list8 = JsonUtils.getJsonData(jsonObject, "mileagekey");
                for (int i = 0; i < time.length; i++) {
                    // Age entries get only a title and no id, because the value sent is derived
                    // from the position.
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = time[i];
                    list4.add(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back dismisses an open picker, and a later Back closes the screen. Either
            // way the key is consumed.
            if (pwOptions != null && pwOptions.isShowing()) {
                pwOptions.dismiss();
            } else {
                finish();
            }
            return true;
        }
        // Only Back is reported as handled. Other keys reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void clearTxtdata() {
        // Every id and text is set to "" and the brand id to 0, so isOK fails at brand again until
        // a new choice is made. Label colours are left as they were.
        mCarBrandId =0;
        mSeriesid = "";
        mCarTypeId = "";
        mSPaiTime = "";
        mCarMileageId ="";
        mCarPriceId = "";
        mCarBrand = "";
        mSeries = "";
        mCarType = "";
        mCarPrice = "";
        mCarMileage = "";
        tvCarBrand.setText("");
        tvCarType.setText("");
        tvCarPrice.setText("");
        tvCarMileage.setText("");
        tvSpaiTime.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
