/*
 * Shows the details of one listed car, passed in as the serializable "entity" extra, and lets the
 * user phone about it. initView reads that entity and binds every view; onResume then fills the
 * text. The emptiness of entity.shopTel picks one of two layouts: shop contact, shop name and
 * address rows, or a description line. Tapping the call row opens a confirmation dialog that dials
 * the shop number, or a fixed service number when the shop has none.
 */
package com.talritix.car.mainmy.myreleasecar;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarListEntity;

public class DaimaiDetailsActivity extends BaseActivity implements View.OnClickListener {

  private LinearLayout llContactShop;
  private LinearLayout llDaimaiShop;
  private LinearLayout llDaimaiShopAddress;
  private RelativeLayout rlCall;
  private TextView      tvCarType;
  private TextView      tvOrderTime;
  private TextView      tvContactPerson;
  private TextView      tvDaimaiShop;
  private TextView      tvContactShop;
  private TextView      tvDaimaiShopAddress;
  private TextView      tvDesc;
  private TextView      tvYiShouLi;
  private TextView      tvCall;
  private CarListEntity entity;
  /**
   * Set on each call-row click and read later by the dialog listener when the user confirms, so it
   * holds the number chosen by the latest click.
   */
  String tel = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jmn_activity_daimai_details);
    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // onResume runs after onCreate, so entity and the views are already set; TextUtils.isEmpty is
    // true for null as well as "", so a missing shop phone also takes this customer-service
    // layout.
    if (TextUtils.isEmpty(entity.shopTel)) {
      llContactShop.setVisibility(View.GONE);
      llDaimaiShop.setVisibility(View.GONE);
      llDaimaiShopAddress.setVisibility(View.GONE);
      tvYiShouLi.setVisibility(View.GONE);
      tvDesc.setVisibility(View.VISIBLE);
      // The button label follows the same shopTel test that onClick uses, so the label always
      // matches the number that will be dialed.
      tvCall.setText("联系客服");
    } else {
      llContactShop.setVisibility(View.VISIBLE);
      llDaimaiShop.setVisibility(View.VISIBLE);
      llDaimaiShopAddress.setVisibility(View.VISIBLE);
      tvDesc.setVisibility(View.GONE);
      tvYiShouLi.setVisibility(View.VISIBLE);
      tvCall.setText("联系店铺");
    }
    tvCarType.setText(entity.modelName);
    tvOrderTime.setText(entity.releaseTime);
    tvContactPerson.setText(entity.contactname + " " + entity.contacttel);
    tvDaimaiShop.setText(entity.daiMaiShop);
    tvContactShop.setText(entity.shopContact + " " + entity.shopTel);
    tvDaimaiShopAddress.setText(entity.shopAddress);
  }


  private void initView() {
    // Read before anything else because onResume dereferences entity; a caller that omits the
    // "entity" extra leaves it null and onResume throws a NullPointerException.
    entity = (CarListEntity) getIntent().getSerializableExtra("entity");
    initTitle();
    titleTextV.setText("代卖详情");
    setPageName();
    llContactShop = (LinearLayout) findViewById(R.id.ll_daimai_details_contact_shop);
    llDaimaiShop = (LinearLayout) findViewById(R.id.ll_daimai_details_shop);
    llDaimaiShopAddress = (LinearLayout) findViewById(R.id.ll_daimai_details_shopAddress);
    rlCall = (RelativeLayout) findViewById(R.id.rl_daimai_call);
    tvCarType = (TextView) findViewById(R.id.tv_daimai_details_cartype);
    tvOrderTime = (TextView) findViewById(R.id.tv_daimai_details_order_time);
    tvContactPerson = (TextView) findViewById(R.id.tv_daimai_details_contact_person);
    tvDaimaiShop = (TextView) findViewById(R.id.tv_daimai_details_shop);
    tvDaimaiShopAddress = (TextView) findViewById(R.id.tv_daimai_details_contact_shopAddress);
    tvContactShop = (TextView) findViewById(R.id.tv_daimai_details_contact_shop);
    tvDesc = (TextView) findViewById(R.id.tv_daimai_details_desc);
    tvYiShouLi = (TextView) findViewById(R.id.tv_daimai_yiShouLi);
    tvCall = (TextView) findViewById(R.id.tv_daimai_call);

    goBack.setOnClickListener(this);
    rlCall.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_back:
        finish();
        break;
      case R.id.rl_daimai_call:
              // Same emptiness test as onResume: an empty or null shopTel falls back to the fixed
              // service number.
              if (TextUtils.isEmpty(entity.shopTel)) {
                tel = "400-000-0000";
              } else {
                tel = entity.shopTel;
              }
        // The dialog's buttons are a cancel label and a one-item array; setCancelable(true) lets
        // it be dismissed without choosing.
        AlertView mAlertView = new AlertView("拨打电话", tel, "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnAlertItemClickListener() {
          @Override
          public void onAlertItemClick(Object o, int position) {
            //position 0开始
            if (position == 0) {
              // ACTION_CALL dials straight away rather than opening the dialer, so the app needs
              // the CALL_PHONE permission.
              Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+tel));
              startActivity(intent);
            }
          }
        }).setCancelable(true);
        mAlertView.show();
        break;
    }
  }
}
