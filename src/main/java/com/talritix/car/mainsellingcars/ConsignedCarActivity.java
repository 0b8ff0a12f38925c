/*
 * Collects a consignment-sale request (city, car type, name, phone) and posts it to the server.
 * onCreate parses cached car types into listCache before any view exists, so both the picker and
 * its empty-cache warning depend on that list. The submit click runs verifyConsignedInfo, which
 * copies the form into name, phone and city. The city then decides the path: submit directly,
 * submit after a served-city check, or ask the user to confirm first. The city label can be
 * changed by a local broadcast from the city list screen, and onDestroy unregisters the receiver
 * that listens for it.
 */
package com.talritix.car.mainsellingcars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.NumberUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.BuyCarsSortCityListActivity;
import sortlistview.SortModel;

/**
 * 申请代卖的主类
 */

public class ConsignedCarActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created on the first city-switch tap and kept in a field so onDestroy can unregister the
     * receiver.
     */
    private LocalBroadcastManager mLocalBroadCastManager;
    private BroadcastReceiver mSwitchCityReceiver;
    private TextView tvLocationName,tvCarType;
    private EditText tvName,tvPhone;
    /**
     * Car types parsed from the shared cache by getCarTypeInfo; its order fixes the picker
     * indices, so picker index i maps to listCache.get(i).
     */
    private ArrayList<CarCacheEntity> listCache = new ArrayList<>();
    private ArrayList<String> listCarTypeStr;
    private Button btnSubmit;
    /**
     * Shown when no location is stored; at submit time a city equal to this text, or to any
     * substring of it, is sent as an empty city.
     */
    private static final String NO_LOCATION_CITY = "未取到城市";
    private TextView btnSwitchCity;
    /**
     * Filled by verifyConsignedInfo and read by submitConsignedInfo, so a submission must follow a
     * successful verification.
     */
    private String name,phone,city;
    private String mCityName;
    /**
     * Set either by the picker or by onActivityResult; verification checks mCarType, and
     * mCarTypeId is the value that gets submitted.
     */
    private String mCarTypeId,mCarType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("代卖预约信息提交");
        setContentView(R.layout.wzk_activity_consigned_car);
        // Runs before initView so listCache is already filled by the time the car-type field can
        // be clicked.
        getCarTypeInfo();
        initTitle();
        initView();
    }

    private void initView() {
        tvLocationName = (TextView) findViewById(R.id.consigned_location_name_tv);
        tvCarType = (TextView) findViewById(R.id.consigned_car_type_tv);
        tvName = (EditText) findViewById(R.id.consigned_name_et);
        tvPhone = (EditText) findViewById(R.id.consigned_phone_et);
        btnSubmit = (Button) findViewById(R.id.consigned_submit_btn);
        btnSwitchCity = (TextView) findViewById(R.id.consigned_switch_city_btn);
        btnSubmit.setOnClickListener(this);
        btnSwitchCity.setOnClickListener(this);
        tvCarType.setOnClickListener(this);
        if(!TextUtils.isEmpty(sharedUtils.getLocationCity().toString())){
            tvLocationName.setText(sharedUtils.getLocationCity().toString());
        }else{
            tvLocationName.setText(NO_LOCATION_CITY);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.consigned_switch_city_btn:
                registerSwitchCityReceiver();
                break;
            case R.id.consigned_car_type_tv:
                // With an empty cache this only warns; otherwise the car-type picker opens.
                if(listCache.size() <= 0){
                    ToastUtils.showShort("车型暂无数据");
                }else{
                    showCarTypeWindow();
                }
                break;
            case R.id.consigned_submit_btn:
                if(verifyConsignedInfo()){
                    // contains is also true for an empty city, so a blank label, the placeholder
                    // or the literal 全国 all submit with an empty city and skip the served-city
                    // check.
                    if("未取到城市".contains(city) || "全国".equals(city)){
                        city = "";
                        submitConsignedInfo();
                    }else{
                        // Any other city is submitted only if it is in the served list; otherwise
                        // the user must confirm in showNoShopHint.
                        if(haveConsignedCity()){
                            submitConsignedInfo();
                        }else{
                            showNoShopHint();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 当前城市是否开通了代卖服务
     * @return
     */
    private boolean haveConsignedCity(){
        List<String> cityList = SystemUtils.getConsignedCity();
        // An empty list or an empty city returns false. A listed name matches when it equals the
        // city or contains it, so a longer listed name that holds the selected name as a substring
        // counts as served.
        if(cityList.size() > 0 && !city.isEmpty()){
            for (String str : cityList) {
                if(str.equals(city) || str.contains(city)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 验证代卖信息
     * @return
     */
    private boolean verifyConsignedInfo() {
        name = tvName.getText().toString().trim();
        phone = tvPhone.getText().toString().trim();
        // The city comes from the label text, which was last set either by initView or by the
        // city-switch receiver.
        city = tvLocationName.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            ToastUtils.showShort("请输入您的姓名");
            return false;
        }else if(!NumberUtils.checkPhoneNumber(phone)){
            return false;
        }else if("请选择您的车型".equals(mCarType) || TextUtils.isEmpty(mCarType)){
            ToastUtils.showShort("请选择您的车型");
            return false;
        }
        return true;
    }

    /**
     * 提交代卖信息
     */
    private void submitConsignedInfo() {
        // Sends the fields set by verifyConsignedInfo, plus mCarTypeId from the picker and the
        // user id from shared storage.
        HttpRequestUtils_New.doHttpSubmitConsignedInfo(sharedUtils.getUserId(), name, phone, mCarTypeId, city, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String resCode = jsonObject.optString("resCode");
                    // resCode 0 shows the server message and 1 shows the received dialog. Any
                    // other code shows nothing, and so does a body that fails to parse, because
                    // the exception is only printed.
                    if("0".equals(resCode)){
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }else if("1".equals(resCode)){
                        showReceiveInfoHint();
                    }
                }catch (Exception e){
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

    /**
     * 初始化标题
     */
    @Override
    public void initTitle() {
        super.initTitle();
        titleTextV.setText("申请代卖");
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 注册切换城市广播
     */
    private void registerSwitchCityReceiver() {
        mLocalBroadCastManager = LocalBroadcastManager.getInstance(this);
        // Unregistering the previous receiver keeps repeated taps from stacking several receivers
        // on the same action.
        if (mSwitchCityReceiver != null) {
            mLocalBroadCastManager.unregisterReceiver(mSwitchCityReceiver);
        }
        mSwitchCityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BroadcastUtils.BROADCASTCITYLIST.equals(intent.getAction())) {
                    // The city list screen sends the chosen SortModel under "entity". Its name
                    // replaces the label text, which verification later reads as the city.
                    SortModel sortModel = (SortModel) intent.getSerializableExtra("entity");
                    mCityName = sortModel.getName();
                    tvLocationName.setText(mCityName);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastUtils.BROADCASTCITYLIST);
        mLocalBroadCastManager.registerReceiver(mSwitchCityReceiver, intentFilter);
        Intent intent = new Intent(this, BuyCarsSortCityListActivity.class);
        intent.putExtra("key","provinceKey");
        startActivity(intent);
    }

    /**
     * 显示收到信息提示
     */
    private void showReceiveInfoHint() {
        AlertView alertView = new AlertView("温馨提示", "我们已收到您的预约信息,会尽快与您联系确认!", "关闭", null, null, this, AlertView.Style.Alert, new OnAlertItemClickListener() {
            @Override
            public void onAlertItemClick(Object o, int position) {
                // Only position -1 is handled; it returns to MainPageActivity.
                if(position == -1){
                    Intent intent = new Intent(ConsignedCarActivity.this, MainPageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//它可以关闭除了MainPageActivity的其他的Activity
                    // Reopens the main page on its fourth tab (currentItem 3) if that radio button
                    // is checked; otherwise on tab 0.
                    if(MainPageActivity.mGroup != null && MainPageActivity.mGroup.getCheckedRadioButtonId() == R.id.radio_four){
                        intent.putExtra("currentItem",3);
                    }else{
                        intent.putExtra("currentItem",0);
                    }
                    startActivity(intent);
                }
            }
        });
        alertView.setCancelable(false);
        alertView.setOverlap(true);
        alertView.show();
    }

    /**
     *显示没有服务门店的提示
     */
    private void showNoShopHint() {
        AlertView alertView = new AlertView("温馨提示", "您所在的城市暂未开通代卖服务,是否确定仍然提交预约信息.我们收到预约后,会在第一时间与您联系,选择最近的门店为您提供服务.", "取消预约", new String[]{"确认预约"}, null, this, AlertView.Style.Alert, new OnAlertItemClickListener() {
            @Override
            public void onAlertItemClick(Object o, int position) {
                // Position 0 is the first of the extra buttons, the confirm entry, which submits
                // even though the city is not in the served list.
                if(position == 0){
                    submitConsignedInfo();
                }
            }
        });
        alertView.setCancelable(true);
        alertView.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after the city switch has been tapped, hence the null checks.
        if (mLocalBroadCastManager != null && mSwitchCityReceiver != null) {
            mLocalBroadCastManager.unregisterReceiver(mSwitchCityReceiver);
        }
    }

    private void showCarTypeWindow() {
        if(listCache.size() > 0){
            OptionsPopupWindow pwOptions = new OptionsPopupWindow(this);
            // Rebuilt each time the picker opens, from listCache in the same order, so options1
            // indexes both this list and listCache.
            listCarTypeStr = new ArrayList<>();
            for (int i = 0; i < listCache.size(); i++) {
                CarCacheEntity entity = listCache.get(i);
                listCarTypeStr.add(entity.title);
            }
            pwOptions.setPicker(listCarTypeStr);
            // Preselects the first entry.
            pwOptions.setSelectOptions(0, 0, 0);
            pwOptions.showAtLocation(tvCarType, Gravity.BOTTOM,0,0);
            pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // For example, choosing the third title sets mCarType to listCarTypeStr.get(2)
                    // and mCarTypeId to listCache.get(2).id.
                    mCarType = listCarTypeStr.get(options1);
                    mCarTypeId = listCache.get(options1).id;
                    tvCarType.setText(mCarType);
                    // Switches the label to black once a real choice replaces the prompt.
                    tvCarType.setTextColor(getResources().getColor(R.color.black));
                }
            });
        }else{
            ToastUtils.showShort("暂无车型信息");
        }
    }

    private void getCarTypeInfo() {
        String cache = sharedUtils.getCache();
        if(!TextUtils.isEmpty(cache)){
            try{
                JSONObject jsonObject = new JSONObject(cache);
                // A missing modelkey array makes optJSONArray return null; the loop condition then
                // skips the loop and listCache stays empty.
                JSONArray jsonArraySix = jsonObject.optJSONArray("modelkey");
                for (int i = 0; jsonArraySix != null && i < jsonArraySix.length(); i++) {
                    CarCacheEntity entity = new CarCacheEntity();
                    entity.title = jsonArraySix.optJSONObject(i).optString("name");
                    entity.id = jsonArraySix.optJSONObject(i).optString("id");
                    entity.deltag = jsonArraySix.optJSONObject(i).optString("deltag");
                    entity.orderno = jsonArraySix.optJSONObject(i).optString("orderno");
                    entity.imgUrl = jsonArraySix.optJSONObject(i).optString("smallurl");
                    entity.create_date = jsonArraySix.optJSONObject(i).optString("create_date");
                    // Only the first entry starts checked.
                    if(i == 0){
                        entity.isChecked = true;
                    }else{
                        entity.isChecked = false;
                    }
                    listCache.add(entity);
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 100, result code 400 and non-null data sets the same car-type
        // fields as the picker; any other result is ignored.
        if(requestCode == 100 && resultCode == 400 && data != null){
            mCarTypeId = data.getStringExtra("carTypeId");
            mCarType = data.getStringExtra("carTypeName");
            tvCarType.setText(mCarType);
        }
    }
}
