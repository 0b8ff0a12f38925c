/*
 * Shows the outcome of a car valuation: summary labels come from intent extras, the price pair and
 * a car list come from a JSON string passed as the "data" extra, and the cars appear in a list
 * below a header row. onCreate registers the activity in the static destoryMap, then builds views,
 * attaches listeners and parses the data, in that order because parsing writes into views and the
 * list that initView sets up. Tapping a listed car opens its detail screen by id, and the sell
 * button leads to a sell flow or to login first.
 */
package com.talritix.car.mainhome.mainevaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.adapter.MyCarListAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluactionResultActivity extends BaseActivity implements
        View.OnClickListener {
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private MyCarListAdapter mAdapter;
    private TextView tvCheXi;
    private TextView mExplain;
    /**
     * Shared by every screen in the process and keyed by name, so a put under an existing key
     * replaces the earlier activity. This class only registers entries, through onCreate and
     * addDestoryActivity.
     */
    public static Map<String, Activity> destoryMap = new HashMap<String, Activity>();
    private RelativeLayout relativeLayout;
    private int tag;
    /**
     * 年份
     */
    private TextView tvYear;
    /**
     * 车型
     */
    private TextView tvCarType;
    /**
     * 行驶里程
     */
    private TextView tvMileage;
    private TextView tvHorsePower;
    /**
     * 参考报价
     */
    private TextView tvPrice;
    /**
     * 区间报价
     */
    private TextView tvIntervalPrice;
    /**
     * 卖出该车
     */
    private TextView tvEvaluationSellingCar;
    /**
     * Backs the list adapter; subData appends to it, so rows would accumulate if it ran more than
     * once on the same instance.
     */
    private List<CarListEntity> entitys = new ArrayList<CarListEntity>();
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_evaluaction_result);
        destoryMap.put("evaluationResult", this);
        initView();
        onClickListener();
        subData(getIntent().getStringExtra("data"));
    }

    private void initView() {
        initTitle();
        titleTextV.setText("估价结果");
        setPageName();
        mPullListView = (PullToRefreshListView) findViewById(R.id.listView_evaluation_result);
        // The header and adapter go on this inner ListView, so click positions count from its
        // first row, the header included.
        mListView = mPullListView.getRefreshableView();
        View view = LayoutInflater.from(EvaluactionResultActivity.this)
                .inflate(R.layout.jmn_actity_head_evaluaction_result, null);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        mListView.addHeaderView(view);
        mExplain = (TextView) view.findViewById(R.id.explain);
        tvCheXi = (TextView) findViewById(R.id.tv_pg_cheXi);
        tvHorsePower = (TextView) findViewById(R.id.tv_pg_hoursePower);
        tvYear = (TextView) findViewById(R.id.tv_pg_year);
        tvCarType = (TextView) findViewById(R.id.tv_pg_carType);
        tvMileage = (TextView) findViewById(R.id.tv_pg_mileage);
        tvPrice = (TextView) findViewById(R.id.tv_pg_price);
        tvIntervalPrice = (TextView) findViewById(R.id.tv_pg_price_interval);
        tvEvaluationSellingCar = (TextView) findViewById(R.id.tv_main_evaluaiton_sellingcar);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_main_evaluation);
        mAdapter = new MyCarListAdapter(EvaluactionResultActivity.this);
        mAdapter.onBoundData(entitys);
        mListView.setAdapter(mAdapter);
        // Pull gestures are turned off, so the list scrolls like a plain ListView.
        mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    public static void addDestoryActivity(Activity activity, String activityName) {
        destoryMap.put(activityName, activity);
    }

    private void onClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions 0 and 1 open nothing; from 2 on, position p maps to entitys[p - 2],
                // e.g. tapping position 4 opens the third car.
                if (position > 1) {
                    Intent intent = new Intent(
                            EvaluactionResultActivity.this, CarDetailsActivity.class);
                    intent.putExtra("id", entitys.get(position - 2).id);
                    startActivity(intent);
                }
            }
        });
        goBack.setOnClickListener(this);
        tvEvaluationSellingCar.setOnClickListener(this);
    }

    /**
     * 处理数据
     */
    private void subData(String data) {
        // The four summary labels are filled from separate intent extras, not from the parsed
        // JSON, which supplies only the price pair and the car list. A JSONException ends the
        // method where it occurs, so text that does not parse leaves every label and the list
        // unchanged.
        try {
            JSONObject jsonObject = new JSONObject(data);
            id = jsonObject.optInt("id");
            String text = jsonObject.optString("model");
            String price = jsonObject.optString("ck_price");
            String mileage = jsonObject.optString("mileage");
            String cheXi = jsonObject.optString("brand");
            String time = jsonObject.optString("year");
            String horsePower = jsonObject.optString("power");
            String ygp = jsonObject.optString("yg_price");
            tvCarType.setText(getIntent().getStringExtra("model"));
            tvMileage.setText(getIntent().getStringExtra("mileage"));
            tvCheXi.setText(getIntent().getStringExtra("brand"));
            tvYear.setText(getIntent().getStringExtra("time"));
            // A missing price or the string "0" shows "无" in both price fields; otherwise both get
            // a 万元 suffix, e.g. "12.5" becomes "12.5万元". The range text ygp is shown as it comes,
            // even when empty.
            if (!TextUtils.isEmpty(price) && !"0".equals(price)) {
                tvPrice.setText(price + "万元");
                tvIntervalPrice.setText(ygp + "万元");
            } else {
                tvPrice.setText("无");
                tvIntervalPrice.setText("无");
            }

            JSONArray jsonarray = jsonObject.optJSONArray("trunks");
            // A missing "trunks" array yields an empty list; the null test sits in the loop
            // condition, so no separate guard is needed.
            for (int i = 0; jsonarray != null && i < jsonarray.length(); i++) {
                CarListEntity entity = new CarListEntity();
                JSONObject jsonObjectEntity = jsonarray.optJSONObject(i);
                entity.title = jsonObjectEntity.optString("title");
                entity.setCityDistrict(jsonObjectEntity.optString("cityDistrict"));
                entity.showmileage = jsonObjectEntity.optString("showmileage");
                entity.price = jsonObjectEntity.optString("price");
                entity.icon = jsonObjectEntity.optString("image");
                entity.ableloan = jsonObjectEntity.optString("isloan");
                entity.user_type = jsonObjectEntity.optString("user_type");
                entity.id = jsonObjectEntity.optInt("id");
                entity.carstatus = jsonObjectEntity.optString("carstatus");
                entity.reduce_price = jsonObjectEntity.optString("reduce_price");
                entity.setTruckType(jsonObjectEntity.optString("truckType"));
                entitys.add(entity);
            }
            // A new adapter replaces the one from initView and is bound after setAdapter, over the
            // same entitys list.
            mAdapter = new MyCarListAdapter(EvaluactionResultActivity.this);
            mListView.setAdapter(mAdapter);
            mAdapter.onBoundData(entitys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes only this screen. The sell button checks the stored login flag;
        // when logged out it sets the static jumpName on LoginActivity before starting that
        // screen, so the value is already set when the screen opens.
        switch (v.getId()) {

            case R.id.title_back:
                EvaluactionResultActivity.this.finish();
                break;
            case R.id.tv_main_evaluaiton_sellingcar:
                if (sharedUtils.getIsLogin()) {
                    startActivity(SystemUtils.getSellType(this));
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    LoginActivity.jumpName = "估价结果跳转卖车";
                    startActivity(intent);
                }
                break;


        }

    }


}
