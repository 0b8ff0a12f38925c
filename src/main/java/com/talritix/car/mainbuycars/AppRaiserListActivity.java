/*
 * Shows a paged, pull-to-refresh list of appraisers fetched for the current user, and returns the
 * tapped one to the caller as the "entity" extra with RESULT_OK. onCreate builds the list and
 * loads page 1. Pulling down resets page to 1 and pulling up increments it, and both then call
 * initData. initData sends the request and, on success, rebuilds or extends entitys before handing
 * it to the adapter. The page and upDownReference fields carry the pull direction into the
 * response callbacks, which use them to decide whether to clear, append, stop or roll back.
 */
package com.talritix.car.mainbuycars;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.adapter.MyAppRaiserAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.AppRaiserEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择检测师列表
 */
public class AppRaiserListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView mpullToRefreshListView;

    private MyAppRaiserAdapter mAdapter;

    /**
     * One-based page number sent with each request; page 1 means the list is rebuilt from scratch.
     */
    private int page = 1;

    /**
     * True while the current request comes from a pull-up, so the callbacks treat it as loading
     * more rather than as a refresh.
     */
    private boolean upDownReference = false;
    /**
     * Rows accumulated across all loaded pages; item clicks index into this list, and the adapter
     * receives it whole after each successful load.
     */
    private ArrayList<AppRaiserEntity> entitys = new ArrayList<AppRaiserEntity>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_appraiser_list_layout);

        initView();
        initData();
    }

    private void initView(){

        initTitle();
        titleTextV.setText("选择检测师");
        setPageName();
        goBack.setOnClickListener(this);
        RelativeLayout baseLayout = (RelativeLayout) findViewById(R.id.base_layout);
        mpullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptr_list);
        mAdapter = new MyAppRaiserAdapter(this);
        mpullToRefreshListView.setAdapter(mAdapter);
        mpullToRefreshListView.setOnItemClickListener(this);
        mpullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mpullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // A pull-down always restarts from the first page, which clears entitys once the
                // response arrives.
                page = 1;
                upDownReference = false;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mpullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Moves to the next page before the request is sent; onFailure undoes this if the
                // request fails.
                page++;
                upDownReference = true;
                initData();
            }
        });

    }

    private void initData() {
        HttpRequestUtils_New.doHttpGetAppRaiserList(sharedUtils.getUserId() + "", page,
                new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        try {
                            JSONObject jsonO = new JSONObject(new String(responseBody));
                            // Only a resCode of "1" is handled; any other code leaves entitys and
                            // the list unchanged.
                            if ("1".equals(jsonO.optString("resCode"))) {
                                // A first-page response replaces the old rows, so a pull-down
                                // refresh does not duplicate them.
                                if (page == 1) {
                                    entitys.clear();
                                }
                                // When loading more while all totalNumber rows are already held,
                                // nothing is appended. For example, with totalNumber 20 and 20
                                // rows loaded, a pull-up for page 3 only shows the no-more-data
                                // toast.
                                if (upDownReference && entitys.size() == jsonO.optInt("totalNumber")) {
                                    ToastUtils.showShort("无更多数据");
                                } else {
                                    JSONArray jsonArray = jsonO.optJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        AppRaiserEntity entity = new AppRaiserEntity();
                                        entity.name = jsonArray.optJSONObject(i).optString("name");
                                        entity.icon = jsonArray.optJSONObject(i).optString("image");
                                        entity.id = jsonArray.optJSONObject(i).optString("id");
                                        entity.tell = jsonArray.optJSONObject(i).optString("mobile");
                                        entity.number = jsonArray.optJSONObject(i).optString("mobile");
                                        entitys.add(entity);
                                    }
                                    // The whole accumulated list is passed on each time, not just
                                    // the new page.
                                    mAdapter.onBoundData(entitys);

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Rolls back the page that a failed pull-up advanced, so the next pull-up
                        // asks for the same page again; a failed request for page 3 leaves page at
                        // 2. A failed first page is left as it is.
                        if (upDownReference && page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and failure, so the refresh indicator stops
                        // either way.
                        mpullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Uses position - 1 as the entitys index, so list position 1 maps to the first appraiser.
        intent.putExtra("entity",entitys.get(position -1));
        setResult(RESULT_OK, intent);
        finish();
    }
}
