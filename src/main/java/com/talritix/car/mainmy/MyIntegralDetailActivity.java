/*
 * Loads the credit history for the user id in sharedUtils once, when the screen opens, and shows
 * each record as a line of text in a list. The response handler turns each JSON record into a
 * string, appends it to entitys and rebinds the adapter. onFinish then lets the no-data view show
 * an empty or offline state, based on mIsNoNet and the adapter's data.
 */
package com.talritix.car.mainmy;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.adapter.MyIntegralDetailAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.ListNoDataView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each entry is a ready-to-display line of text rather than a record object. The list is only
     * ever appended to; initData is called only from onCreate.
     */
    private List<String> entitys = new ArrayList<String>();
    private PullToRefreshListView mPullToRefreshListviewView;
    private MyIntegralDetailAdapter mAdapter;
    private ListNoDataView mNoDataView;
    private boolean mIsNoNet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_myintegral_detail);
        initView();
        onclickListener();
        initData();
        setPageName();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("积分详情");
        mAdapter = new MyIntegralDetailAdapter(this);
        mAdapter.onBoundData(entitys);

        mNoDataView = (ListNoDataView) findViewById(R.id.view_nodata);
        mPullToRefreshListviewView = (PullToRefreshListView) findViewById(R.id.pullrecyclerview);
        // DISABLED turns off both pull gestures, so the list is filled only by the request made in
        // onCreate.
        mPullToRefreshListviewView.setMode(PullToRefreshBase.Mode.DISABLED);// 设置能否下拉刷新
        mPullToRefreshListviewView.setAdapter(mAdapter);
    }

    private void onclickListener() {
        // The back button is routed to onClick, which finishes the activity.
        goBack.setOnClickListener(this);

    }

    private void initData() {
        HttpRequestUtils_New.requestHttpCreditsDetail(sharedUtils.getUserId(), new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    String result = new String(responseBody);
                    JSONObject jsonO = new JSONObject(result);
                    if ("1".equals(jsonO.optString("resCode"))) {
                        JSONArray data = jsonO.optJSONArray("data");
                        // A missing data array gives null and no rows. Each record becomes
                        // createtime, a space, typeName, then " 获得" with the credit and "积分"; a
                        // credit of 5 ends the line with "获得5积分".
                        for (int i = 0; data != null && i < data.length(); i++) {
                            JSONObject json = data.optJSONObject(i);
                            String entity = new String();
                            entity = json.optString("createtime") + " " + json.optString("typeName") + " 获得" + json.optInt("credit") + "积分";
                            entitys.add(entity);
                        }
                        mAdapter.onBoundData(entitys);
                    } else {
                        ToastUtils.showShort(jsonO.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached for a non-"1" resCode or a parse error, so only an HTTP failure
                // marks the screen as offline.
                mIsNoNet = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                mIsNoNet = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Resets the list's refresh state, then hands the offline flag and current rows to
                // the no-data view along with the empty-history text.
                mPullToRefreshListviewView.onRefreshComplete();
                mNoDataView.showView(mIsNoNet, mAdapter.getDatas(), "您还没有任何积分记录",
                        R.drawable.kongbai_shoucang, "", mPullToRefreshListviewView,
                        null);
            }

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_back:
                finish();
                break;
        }

    }
}
