/*
 * Shows the signed-in user's published vehicle listings in a paged pull-to-refresh list and keeps
 * them in entityList, the list the adapter draws from. Pulling down reloads page 1 and pulling up
 * requests the next page. initData parses each reply into entities and steps the page back when an
 * advanced request fails. After every request, addEmptyView chooses between the list, a no-data
 * panel and a no-network panel. Item taps open an edit or detail screen chosen by pageTag, and the
 * per-car refresh and pin-to-top requests reload the list when they succeed.
 */
package com.talritix.car.mainmy.myreleasecar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talritix.car.R;
import com.talritix.car.adapter.MyReleaseListAdapter;
import com.talritix.car.base.BaseFragment;
import com.talritix.car.clicklistener.CPublishbClickLin;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainsellingcars.UpdateSellingcarsActivity;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发布的信息
 *
 */
public class MyReleaseFragment extends BaseFragment implements View.OnClickListener, CPublishbClickLin {
    private ListView listView;
    /**
     * Set from outside; it picks the tap target and the onResume behaviour, and initView copies it
     * into the adapter, so it must be set before the view is created.
     */
    public int pageTag = 0;
    private MyReleaseListAdapter mAdapter;
    private int tag;
    /**
     * Handed to the adapter at creation and changed in place. It outlives the view, so
     * onActivityCreated can rebind it instead of fetching again.
     */
    private List<CarListEntity> entityList = new ArrayList<CarListEntity>();
    /**
     * One-based page number sent with each list request.
     */
    private int mPage = 1;
    /**
     * Read by the response handler: when true, a reply is checked against the server's total
     * before any items are added.
     */
    private boolean upDownReference = false;// 上拉是否刷新
    /**
     * True only while a pull-up has raised mPage and initData has not yet taken that request; it
     * lets only that request undo the increment.
     */
    private boolean mPageAdvanced = false;
    private String topKey;
    private String fresh;
    /**
     * Filter values read from the arguments. When both are empty, a -2 reply also clears the
     * stored user data.
     */
    private String mStats = "";
    private String mTag = "";
    private boolean mark;
    /**
     * Set by a failed request and cleared only by the retry button; addEmptyView uses it to pick
     * the no-network panel.
     */
    private boolean isNotwork;
    private RelativeLayout mBase;

    /**
     * Stores the status and tag under the keys that onActivityCreated reads back.
     */
    public static MyReleaseFragment getInstance(String mstatus, String mdeltag) {
        MyReleaseFragment mInstance = new MyReleaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", mstatus);
        bundle.putString("tag", mdeltag);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jmn_fragment_myrelease, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initBlackPage(view);
        mBase = (RelativeLayout) view.findViewById(R.id.base_layout);
        mAdapter = new MyReleaseListAdapter(getActivity(), entityList);
        // Copied once here, so later changes to pageTag do not reach the adapter.
        mAdapter.pageTag = pageTag;
        mAdapter.mark = 1;
        mBasePullListView.setAdapter(mAdapter);
        // Checkbox events from the adapter come back through CbClick.
        mAdapter.setPublishCbClick(this);
        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mBasePullListView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Returning to page 1 makes the success handler clear the list before adding rows,
                // so the reload replaces the list instead of appending to it.
                mPage = 1;
                initData();
                //定义标志位为false
                upDownReference = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mBasePullListView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Raising the page before the request, together with mPageAdvanced, lets a failure
                // restore it: page 3 becomes 4, the request fails, and mPage returns to 3.
                mPage = mPage + 1;
                mPageAdvanced = true;
                initData();
                // Set after the call; the reply handler reads it, so a pull-up is checked for an
                // already complete list.
                upDownReference = true;
            }
        });

        mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unused")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Click positions run one ahead of list indexes, so position - 1 picks the entity;
                // position 1 maps to entityList.get(0).
                if (pageTag == 3) {
                    intent = new Intent(getActivity(), UpdateSellingcarsActivity.class);
                    intent.putExtra("carId", entityList.get(position - 1).id);
                    // Started through the host activity with request code 999, so the host
                    // activity's onActivityResult receives the result, not this fragment's.
                    getActivity().startActivityForResult(intent, 999);
                    return;
                } else if (pageTag == 1) {
                    intent = new Intent();
                    intent.setClass(getActivity(), CarDetailsActivity.class);
                    intent.putExtra("id", entityList.get(position - 1).id);
                    // Both screens are CarDetailsActivity; isRelease is true only for pageTag 1.
                    intent.putExtra("isFromRelease", true);
                    intent.putExtra("isRelease", true);
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setClass(getActivity(), CarDetailsActivity.class);
                    intent.putExtra("id", entityList.get(position - 1).id);
                    intent.putExtra("isFromRelease", true);
                    intent.putExtra("isRelease", false);
                    startActivity(intent);
                }
            }
        });
    }

    public void initData() {
        // Taking the flag and clearing it at once ties a rollback to this request only; a later
        // pull-down cannot undo a pull-up's increment.
        final boolean rollBack = mPageAdvanced;
        mPageAdvanced = false;
        HttpRequestUtils_New.doHttpMyRelease(sharedUtils.getUserId(), mPage, mStats, mTag,
                new LodingAsyncHttpResponseHandler(getActivity().getSupportFragmentManager()) {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            	super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    topKey = jsonO.optString("topkey");
                    fresh = jsonO.optString("fresh");
                    // Only resCode "1" adds rows. Code -2 and every other code show resMsg and may
                    // roll the page back.
                    if ("1".equals(jsonO.optString("resCode"))) {
                        JSONObject jsonObj = jsonO.optJSONObject("data");
                        JSONArray array = jsonObj.optJSONArray("results");
                        if (upDownReference) {
                            // With totalNumber 20 and 20 items already loaded, a pull-up shows a
                            // toast and returns without changing the list.
                            if (entityList.size() == jsonO.optInt("totalNumber")) {
                            	ToastUtils.showShort("无更多数据");
                                return;
                            }
                        }
                        // Page 1 replaces the contents and any later page appends.
                        if (mPage == 1) {
                            entityList.clear();
                        }

                        for (int i = 0; i < array.length(); i++) {
                            CarListEntity entity = new CarListEntity();
                            JSONObject jsonObject = array.optJSONObject(i);
                            entity.setTitle(jsonObject.optString("title"));
                            entity.setCityDistrict(jsonObject.optString("cityDistrict"));
                            entity.setShowmileage(jsonObject.optString("showmileage"));
                            entity.setPrice(jsonObject.optString("price"));

                            // image holds a comma-separated list and only the first entry becomes
                            // the icon: "a.jpg,b.jpg" gives "a.jpg". An empty value splits to a
                            // single empty entry, and the icon becomes "".
                            String[] imgs = jsonObject.optString("image").split(",");
                            if (TextUtils.isEmpty(imgs[0])) {
                                entity.setIcon("");
                            } else {
                                entity.setIcon(imgs[0]);
                            }
                            entity.ableloan = jsonObject.optString("isloan");// 是否可贷款
                            entity.user_type = jsonObject.optString("user_type");
                            // optInt gives 0 when id is missing or not numeric.
                            entity.id = jsonObject.optInt("id");
                            entity.setTruckType(jsonObject.optString("truckType"));
                            entity.brandName = jsonObject.optString("brand");
                            entity.carstatus = jsonObject.optString("carstatus");
                            entity.setIs_checked(jsonObject.optString("is_checked"));
                            entity.reduce_price = jsonObject.optString("reduce_price");
                            entityList.add(entity);
                        }
                        // Rebinds the adapter to the same list object after it has been changed in
                        // place.
                        mAdapter.onBoundData(entityList);
                    } else if ("-2".equals(jsonO.optString("resCode"))){
                        // Stored user data is cleared only for the unfiltered list, that is, when
                        // both tag and status are empty.
                        if (TextUtils.isEmpty(mTag) && TextUtils.isEmpty(mStats)){
                            sharedUtils.clearData(getActivity());
                        }
                        // Steps back only when this request advanced the page and the page is
                        // above 1.
                        if (rollBack && mPage > 1) mPage--;
                        ToastUtils.showShort(jsonO.optString("resMsg"));
                    } else {
                        if (rollBack && mPage > 1) mPage--;
                        ToastUtils.showShort(jsonO.optString("resMsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            };

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            	super.onFailure(statusCode, headers, responseBody, error);
                // Left true after the failure, so an empty list then shows the no-network panel
                // instead of the no-data panel.
                isNotwork = true;
                if (rollBack && mPage > 1) mPage--;
            };

            @Override
            public void onFinish() {
            	super.onFinish();
                // onFinish runs after success or failure, so the refresh indicator always stops
                // and the empty-state check always runs.
                mBasePullListView.onRefreshComplete();
                addEmptyView();
            };

        });

    }

    private void addEmptyView() {
        // A non-empty list is always shown, even after a network failure. The panels appear only
        // when nothing is loaded.
        if (entityList.size() == 0) {
            if (isNotwork) {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                // The retry listener is set again on each empty failure. It clears the flag and
                // reloads with the current mPage.
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        isNotwork = false;
                        initData();
                    }
                });
            } else {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                tvNoData.setText("您还没有任何发布信息");
    	        ivNoData.setBackgroundResource(R.drawable.kongbai_fabu);
            }
        } else {
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
        }
    }

    // 手动刷新车
    private void initUpdateCarData(final CarListEntity entity, String uid, int tid) {
        HttpRequestUtils_New.requestHttpUpdate(uid, tid,
                new LodingAsyncHttpResponseHandler(getActivity().getSupportFragmentManager()) {
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
            	// The time is formatted into a map; only the toast and the reload below affect
            	// what the user sees.
            	long currentTime = System.currentTimeMillis();
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            	Date date = new Date(currentTime);
		        String time = sdf.format(date);
		        HashMap<String, String> map = new HashMap<String, String>();
		        map.put("refresh_success_time", time);
		        map.put("refresh_success_id", sharedUtils.getUserId()+"");
		        ToastUtils.showShort("刷新成功,已按当前时间更新发布");
		        // Reloads with the current mPage and upDownReference, not a forced page 1.
		        initData();
		        
            };
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            	super.onFailure(statusCode, headers, responseBody, error);
            };
            
            @Override
            public void onFinish() {
            	super.onFinish();
            	// Runs after success or failure: it clears the adapter's isVisiable state and
            	// redraws the list.
            	mAdapter.isVisiable = false;
            	mAdapter.notifyDataSetChanged();
            	mAdapter.notifyDataSetChanged();
            };
        });
    }
    
    //手动置顶车
    private void initTopCarData(String uid, int tid) {
        HttpRequestUtils_New.requestHttpTop(uid, tid,
                new LodingAsyncHttpResponseHandler(getActivity().getSupportFragmentManager()) {
        	@Override
        	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        		super.onSuccess(statusCode, headers, responseBody);
        		long currentTime = System.currentTimeMillis();
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            	Date date = new Date(currentTime);
		        String time = sdf.format(date);
		        HashMap<String, String> map = new HashMap<String, String>();
		        map.put("top_success_time", time);
		        
                try {
					// The reply's resMsg is shown whatever its resCode is, and the list is
					// reloaded either way.
					JSONObject jsonObj = new JSONObject(new String(responseBody));
					String resMsg = jsonObj.optString("resMsg");
					ToastUtils.showShort(resMsg);
					initData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
            };
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            	super.onFailure(statusCode, headers, responseBody, error);
            };
            
            @Override
            public void onFinish() {
            	super.onFinish();
            	mAdapter.isVisiable = false;
            	mAdapter.notifyDataSetChanged();
            	mAdapter.notifyDataSetChanged();
            };
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, so mTag and mStats are empty until onActivityCreated runs, and
        // any initData call before then sends no filters.
        mTag = getArguments().getString("tag");
        mStats = getArguments().getString("status");
        // An empty list means a first load. A list that survived view recreation is only rebound.
        if (entityList.size() == 0) {
            initData();
        } else {
            mAdapter.onBoundData(entityList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For pageTag 2 or 3, every resume reloads page 1. On first display this comes after the
        // load issued in onActivityCreated, so two requests go out.
        if (pageTag == 3 || pageTag == 2) {
            upDownReference = false;
            mPage = 1;
            initData();
        }
        // For pageTag 1, only the paging state is reset and no request is made.
        if (pageTag == 1 || pageTag == 3 ) {
            upDownReference = false;
            mPage = 1;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void CbClick(boolean boo, int posi) {
        // Keeps at most one item checked. With boo true only posi is checked, so posi 2 checks
        // item 2 and clears the rest. With boo false, or a posi outside the list, every item ends
        // unchecked.
        for (int i = 0; i < entityList.size(); i++) {
            if (boo) {
                if (i == posi) {
                    entityList.get(i).mCheck = true;
                } else {
                    entityList.get(i).mCheck = false;
                }
            } else {
                entityList.get(i).mCheck = false;
            }
        }
        mAdapter.onBoundData(entityList);
    }

}
