/*
 * Lists new-car brand entries fetched from the server in a pull-to-refresh list and opens a
 * brand's detail page in WebViewActivity when an entry is tapped. onCreate sets up the base page,
 * binds the list and adapter, requests the first page and then attaches the item listener. Each
 * successful response parses the data array into HomeGameEntity objects, appends them to entitys
 * and rebinds the adapter. onFinish then shows either the list or the no-network panel depending
 * on connectivity, and the retry button calls initData again.
 */
package com.talritix.car.mainhome;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talritix.car.R;
import com.talritix.car.activity.WebViewActivity;
import com.talritix.car.adapter.HomeGameAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.HomeGameEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新车品牌
 */
public class NewCarJHActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    /**
     * Shared by the response handler, which fills it, and the item click handler, which indexes
     * into it by list position.
     */
    private ArrayList<HomeGameEntity> entitys = new ArrayList<>();
    /**
     * Sent with every request and not changed anywhere in this class.
     */
    private int page = 1;
    private HomeGameAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_newcar_jh_layout);
        // Runs before initView, which uses the base-class views mBasePullListView and
        // btnAgainJiazai.
        initBlackPage();
        initView();
        initData();
        onclickListener();
    }

    private void initData() {
        HttpRequestUtils_New.doHttpNewCarJH(page, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Only resCode "1" is parsed; any other code leaves the list unchanged and
                    // shows no message.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Entries are appended to entitys, which is never cleared here, and the
                        // full list is then handed to the adapter.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HomeGameEntity mEntity = new HomeGameEntity();
                            mEntity.id = jsonArray.optJSONObject(i).optInt("id");
                            mEntity.brand = jsonArray.optJSONObject(i).optString("brand");
                            mEntity.model = jsonArray.optJSONObject(i).optString("model");
                            mEntity.listUrl = jsonArray.optJSONObject(i).optString("listUrl");
                            mEntity.detailUrl = jsonArray.optJSONObject(i).optString("detailUrl");
                            mEntity.isshow = jsonArray.optJSONObject(i).optString("isshow");
                            mEntity.orderno = jsonArray.optJSONObject(i).optString("orderno");
                            mEntity.createtime = jsonArray.optJSONObject(i).optString("createtime");
                            mEntity.isdetail = jsonArray.optJSONObject(i).optString("isdetail");
                            entitys.add(mEntity);
                        }
                        mAdapter.onBoundData(entitys);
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
                // Connectivity, not the request outcome, decides which panel is shown: a server
                // error while online still shows the list, possibly empty.
                boolean isConnectNet = SystemUtils.isNetworkAvailable(NewCarJHActivity.this);
                // Stops the pull-to-refresh indicator whether the request succeeded or failed.
                mBasePullListView.onRefreshComplete();
                if (!isConnectNet) {
                    mBasePullListView.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.VISIBLE);
                } else {
                    mBasePullListView.setVisibility(View.VISIBLE);
                    llNoNetwork.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        initTitle();
        goBack.setOnClickListener(this);
        titleTextV.setText("新车品牌");
        setPageName();
        mListView = mBasePullListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setDivider(new ColorDrawable(0XFFFFFFFF));
        mAdapter = new HomeGameAdapter(this);
        mListView.setAdapter(mAdapter);
        btnAgainJiazai.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.btn_base_again_jiazai:
                initData();
                break;
            default:
                break;
        }
    }

    private void onclickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is shifted down by one, so list position 1 maps to entitys[0], which
                // means the list has one row ahead of the data.
                HomeGameEntity entity = entitys.get(position - 1);
                String strUrl = entity.detailUrl;
                String brand = entity.brand;
                // An isdetail value other than "1" shows a toast; with "1" but an empty detailUrl,
                // nothing happens.
                if (!"1".equals(entity.isdetail)) {
                    ToastUtils.showShort("暂无品牌的详情，您可拨打电话010-55501234咨询");
                } else if (!TextUtils.isEmpty(strUrl)) {
                    Intent intent = new Intent(NewCarJHActivity.this, WebViewActivity.class);
                    // WebViewActivity receives the detail URL under "Url" and the brand name under
                    // "title".
                    intent.putExtra("Url", strUrl);
                    intent.putExtra("title", brand);
                    startActivity(intent);
                }
            }
        });
    }

}
