/*
 * Shows the user's collected trucks for the id from sharedUtils in a paged pull-to-refresh list,
 * with a swipe-to-delete menu, select-all and batch delete. Pull down resets page to 1 and pull up
 * increments it. Both then call initData, whose response handler replaces or appends rows in the
 * shared entitys list and rebinds the adapter. The upDownReference flag tells that handler whether
 * the request was a load-more, so it can undo the page step when nothing new arrives or the
 * request fails. Deletes go through initDeleteCollectData, which on success reloads from page 1.
 */
package com.talritix.car.mainmy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.talritix.car.R;
import com.talritix.car.adapter.MyCollectListAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CollectListEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainbuycars.InventoryCarDetailActivity;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.ListNoDataView;
import com.talritix.car.views.swipelistview.SwipeMenu;
import com.talritix.car.views.swipelistview.SwipeMenuCreator;
import com.talritix.car.views.swipelistview.SwipeMenuItem;
import com.talritix.car.views.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Single list instance handed to the adapter on every rebind. A page 1 result replaces its
     * contents and later pages are appended; item clicks and batch delete index into it.
     */
    private List<CollectListEntity> entitys = new ArrayList<CollectListEntity>();
    private PullToRefreshSwipeListView mPullToRefreshListviewView;
    private SwipeMenuListView mSwipeMenuListView;
    private MyCollectListAdapter mAdapter;
    private boolean upDownReference;// 是否加载更多 刷新
    /**
     * One-based page number sent with the list request. Pull-up moves it forward, and it is
     * stepped back when that load brings nothing new or fails.
     */
    private int page = 1;
    private ListNoDataView mNoDataView;
    /**
     * Set true by a failed list request and false by a handled response, then read in onFinish to
     * decide what the no-data view shows.
     */
    private boolean mIsNoNet = false;
    /**
     * Bottom bar holding select-all and delete; a successful delete hides it.
     */
    private LinearLayout linearLayout;
    private TextView tvSelectAll, tvDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_mycollect);
        // Views must exist before onclickListener attaches handlers and before initData's
        // callbacks touch the list and the no-data view.
        initView();
        onclickListener();
        initData();
        setPageName();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我的收藏");

        linearLayout = (LinearLayout) findViewById(R.id.ll_mycollect_bottom);
        tvSelectAll = (TextView) findViewById(R.id.tv_mycollect_allselect);
        tvDelete = (TextView) findViewById(R.id.tv_mycollect_delect);

        mAdapter = new MyCollectListAdapter(this);
        // Binding the empty list now lets the list render before the first response arrives.
        mAdapter.onBoundData(entitys);

        mNoDataView = (ListNoDataView) findViewById(R.id.view_nodata);
        mPullToRefreshListviewView = (PullToRefreshSwipeListView) findViewById(R.id.pullrecyclerview);
        // BOTH enables pull-down refresh and pull-up load-more, which are handled by the two
        // callbacks below.
        mPullToRefreshListviewView.setMode(PullToRefreshBase.Mode.BOTH);// 设置能否下拉刷新
        mSwipeMenuListView = mPullToRefreshListviewView.getRefreshableView();
        mPullToRefreshListviewView.setAdapter(mAdapter);
        mPullToRefreshListviewView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<SwipeMenuListView> refreshView) {
                // 下拉刷新
                mPullToRefreshListviewView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Restarting at page 1 with upDownReference false makes the success handler clear
                // entitys instead of appending to it.
                page = 1;
                upDownReference = false;
                initData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<SwipeMenuListView> refreshView) {
                // 加载更多
                mPullToRefreshListviewView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Advances before requesting, so after page 1 is shown this asks for page 2. The
                // handler moves back to 1 if that page brings nothing new or the request fails.
                page++;
                upDownReference = true;
                initData();
            }
        });
        // Each row gets one red delete item 90dp wide; tapping it is handled by the menu click
        // listener set in onclickListener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mSwipeMenuListView.setMenuCreator(creator);
    }

    /**
     * Converts density-independent pixels to pixels using the current display metrics, and the
     * cast truncates. At a density of 2.0, 90dp gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        getResources().getDisplayMetrics());
    }

    private void onclickListener() {
        goBack.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        mPullToRefreshListviewView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent();
                        // The code treats position as one past the entitys index, so position 1
                        // opens entitys.get(0).
                        if ("3".equals(entitys.get(position - 1).truckType)) {// 现车卡车
                            intent.setClass(MyCollectActivity.this,
                                    InventoryCarDetailActivity.class);
                        } else {// 普通卡车
                            intent.setClass(MyCollectActivity.this,
                                    CarDetailsActivity.class);
                        }
                        // The two detail screens read the truck id under different extra keys, so
                        // the key follows the same truckType test that chose the target class.
                        intent.putExtra("3".equals(entitys.get(position - 1).truckType) ? "carId" : "id",
                                entitys.get(position - 1).getTruckId());
                        startActivity(intent);
                    }
                });
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // Sends the collection id of the swiped row, not its truck id, so only that one
                // item is deleted; a successful delete reloads the list.
                CollectListEntity entity = mAdapter.getDatas().get(position);
                initDeleteCollectData(entity.getId() + "");
                return false;
            }
        });
    }

    /**
     * Requests one page of collections. How the response is merged depends on page and
     * upDownReference as the caller set them just before.
     */
    private void initData() {
        HttpRequestUtils_New.doHttpMyCollectList(sharedUtils.getUserId(),
                page, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            String result = new String(responseBody);
                            JSONObject jsonO = new JSONObject(result);
                            if ("1".equals(jsonO.optString("resCode"))) {
                                JSONArray data = jsonO.optJSONArray("data");
                                // Only a load-more checks the total, and the response is discarded
                                // when the rows already held equal totalNumber. For example, with
                                // 20 of 20 loaded and page 2 requested, a toast shows, page
                                // returns to 1 and entitys is left as it is.
                                if (upDownReference) {
                                    if (entitys.size() == jsonO
                                            .optInt("totalNumber")) {
                                        // 已加载条数等于总条数时不再追加数据
                                        ToastUtils.showShort("无更多数据");
                                        page--;
                                        return;
                                    }
                                }
                                // A first-page response replaces the list, so a refresh or the
                                // reload after a delete drops old rows; later pages append.
                                if (page == 1) {
                                    entitys.clear();
                                }
                                // A missing or non-array data field gives null, so the loop runs
                                // zero times and the list keeps whatever it held after any
                                // clearing.
                                for (int i = 0; data != null && i < data.length(); i++) {
                                    JSONObject json = data.optJSONObject(i);
                                    CollectListEntity entity = new CollectListEntity();
                                    entity.title = json.optString("title");
                                    entity.setCityDistrict(json
                                            .optString("cityDistrict"));
                                    entity.price = json.optString("price");
                                    entity.icon = json.optString("image");
                                    entity.ableloan = json.optString("isloan");
                                    entity.setUser_type(json
                                            .optString("user_type"));
                                    entity.id = json.optInt("id");
                                    entity.truckId = json.optInt("truckid");
                                    entity.carstatus = json
                                            .optString("carstatus");
                                    entity.setReduce_price(json
                                            .optString("reduce_price"));
                                    entity.truckType = json
                                            .optString("truckType");
                                    // New rows start unchecked, so a fresh load carries no
                                    // selection into batch delete.
                                    entity.setmCheck(false);
                                    entitys.add(entity);
                                }
                                mAdapter.onBoundData(entitys);
                            } else {
                                ToastUtils.showShort(jsonO.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also reached when resCode is not "1" or parsing fails, but not after the
                        // no-more-data return; only an HTTP failure marks the screen as offline.
                        mIsNoNet = false;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        // Undoes the page++ from pull-up so the next pull-up retries the same
                        // page; a failed refresh leaves page at 1.
                        if (upDownReference) {
                            page--;
                        }
                        mIsNoNet = true;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the pull animation, then passes the offline flag and the adapter's
                        // current data to the no-data view together with the empty-collection text
                        // and image.
                        mPullToRefreshListviewView.onRefreshComplete();
                        mNoDataView.showView(mIsNoNet, mAdapter.getDatas(),
                                "您还没有任何收藏信息", R.drawable.kongbai_shoucang, "",
                                mPullToRefreshListviewView, null);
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
            case R.id.tv_mycollect_allselect:
                // Marks every loaded row as checked and rebinds the adapter; nothing here clears
                // the checks again.
                for (CollectListEntity entity : entitys) {
                    entity.setmCheck(true);
                }
                mAdapter.onBoundData(entitys);
                break;
            case R.id.tv_mycollect_delect: {
                // 批量删除
                String mId = "";
                // Joins the ids of checked rows with commas. For ids 12 and 15 this builds
                // "12,15,", and the trailing comma is cut to send "12,15".
                for (int i = 0; i < entitys.size(); i++) {
                    CollectListEntity entity = entitys.get(i);
                    if (entity.getmCheck()) {
                        mId = mId + entity.getId() + ",";
                    }
                }
                // With nothing checked, mId stays empty, so only a prompt is shown and no request
                // is sent.
                if (mId.equals("")) {
                    ToastUtils.showShort("请选择删除项");
                } else {
                    initDeleteCollectData(mId.substring(0, mId.length() - 1));
                }
            }
            break;
        }
    }

    /**
     * 删除收藏
     */
    private void initDeleteCollectData(String id) {
        // Takes either one id from the swipe menu or a comma-joined list from batch delete.
        HttpRequestUtils_New.doHttpDeleteCollect(sharedUtils.getUserId(), id,
                new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject jsonO;
                        try {
                            jsonO = new JSONObject(new String(responseBody));
                            if ("1".equals(jsonO.optString("resCode"))) {
                                // After a delete the list is read again from page 1 as a refresh,
                                // so the removed rows disappear and paging restarts.
                                page = 1;
                                upDownReference = false;
                                linearLayout.setVisibility(View.GONE);
                                initData();
                                ToastUtils.showShort("删除成功");
                            } else {
                                ToastUtils.showShort(jsonO.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
