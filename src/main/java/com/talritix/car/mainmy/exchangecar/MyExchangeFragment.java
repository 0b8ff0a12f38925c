/*
 * Shows a paged list of the user's exchange records for one status, which is passed in through the
 * arguments set by getInstance. getList fetches a page. Its handler replaces entityList for page 1
 * or appends to it for later pages, then rebinds the adapter. When the request ends, the handler
 * stops the pull-to-refresh animation and lets addEmptyView choose between the list, the no-data
 * view and the no-network view. Pull-down and pull-up change mPage before calling getList, and a
 * failed later page winds mPage back. An OK result from a row's detail screen removes that row
 * locally, without a reload.
 */
package com.talritix.car.mainmy.exchangecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talritix.car.R;
import com.talritix.car.adapter.MyExchangeListAdapter;
import com.talritix.car.base.BaseFragment;
import com.talritix.car.entity.CarExchangeEntity;
import com.talritix.car.entity.ResponseEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.JsonUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyExchangeFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Outlives the fragment's view, so a rebuilt view that already has rows rebinds them instead
     * of fetching again.
     */
    private List<CarExchangeEntity> entityList = new ArrayList<CarExchangeEntity>();
    /**
     * Number of the last page requested. It starts at 1, and pull-down and an undo result reset it
     * to 1.
     */
    private  int  mPage=1;
    private boolean upDownReference;
    private MyExchangeListAdapter mAdapter;
    private RelativeLayout mBase;
    private String mTag="";
    private int mStatus=1;
    /**
     * Set when a request fails, so that addEmptyView shows the no-network view while the list is
     * empty; the retry button clears it.
     */
    private boolean isNotwork;
    private final  int REQUEST_DETAIL=0x3e8;
    /**
     * Creates the fragment with status and tag stored in its arguments, where onCreateView reads
     * them back.
     */
    public static MyExchangeFragment getInstance(int mstatus, String mdeltag) {
        MyExchangeFragment sf = new MyExchangeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", mstatus);
        bundle.putString("tag", mdeltag);
        sf.setArguments(bundle);
        return sf;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gao_fragment_exchange, null);
        mTag = getArguments().getString("tag");
        mStatus = getArguments().getInt("status");
        initView(view);
        setListener();
        // A first creation has no rows yet and loads page mPage; a recreated view reuses the rows
        // kept in entityList.
        if (entityList.size() == 0) {
            getList(mStatus,sharedUtils.getUserId(),mPage);
        } else {
            mAdapter.onBoundData(entityList);
        }
        return view;
    }

    private void initView(View view) {
        initBlackPage(view);
        mBase = (RelativeLayout) view.findViewById(R.id.base_layout);
        mAdapter=new MyExchangeListAdapter(getActivity(),mStatus);
        mBasePullListView.setAdapter(mAdapter);
    }
    /**
     * Index into entityList of the row last opened, kept so that an OK result from the detail
     * screen removes the right row.
     */
    private int mClickPosition=0;
    private void setListener() {
        mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // Refresh starts over at page 1, so the handler replaces entityList instead of
                // appending to it.
                mPage = 1;
                getList(mStatus,sharedUtils.getUserId(),mPage);
                upDownReference = false;
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
                mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                // The page number goes up before the request is sent; if that page fails, the
                // handler sets mPage back so the next pull-up asks for the same page again.
                mPage++;
                getList(mStatus,sharedUtils.getUserId(),mPage);// 在这里请求更多数据
                upDownReference = true;
            }
        });
        mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i of the pull list maps to entityList index i - 1, so a tap on row 3 opens
                // entry 2; row 0 has no entry and is ignored.
                int position = i - 1;
                if (position >= 0) {
                    mClickPosition=position;
                    Intent intent =new Intent(getActivity(),ExchangeApplyDetailActivity.class);
                    intent.putExtra("truckId",entityList.get(position).getTruckid());
                    startActivityForResult(intent,REQUEST_DETAIL);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_DETAIL){
            if(resultCode == getActivity().RESULT_OK){
                // Drops the opened entry locally instead of reloading, which relies on entityList
                // being unchanged since the row was tapped.
                entityList.remove(mClickPosition);
                mAdapter.onBoundData(entityList);
            }
        } else if (requestCode == ExchangeApplyUndoActivity.REQUESTCODE_UNDO && resultCode == getActivity().RESULT_OK) {
            // An undo from a row's button reloads the first page.
            mPage = 1;
            getList(mStatus,sharedUtils.getUserId(),mPage);
        }
    }

    private void addEmptyView(){
        if (entityList.size() == 0) {
            // With no rows, a failed request shows the no-network view and any other outcome shows
            // the no-data message; retry reloads the current mPage.
            if (isNotwork) {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
                btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isNotwork = false;
                        getList(mStatus,sharedUtils.getUserId(),mPage);
                    }
                });
            } else {
                mBasePullListView.setVisibility(View.GONE);
                llNOData.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                tvNoData.setText("您还没有任何置换信息");
                ivNoData.setBackgroundResource(R.drawable.kongbai_fabu);
            }
        } else {
            mBasePullListView.setVisibility(View.VISIBLE);
            llNOData.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * 获取置换列表
     *
     * @param status 状态
     * @param userid 用户id
     * @param pageNo 页码
     */
    private void getList(int status,String userid,final int pageNo) {
        HttpRequestUtils_New.doHttpGetExchangeMyList(status,userid,pageNo,new LodingAsyncHttpResponseHandler(getFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                try {
                    ResponseEntity res = JsonUtils.resultData(str, ResponseEntity.class);
                    // Only a result code of "1" counts as success; otherwise the server's message
                    // is shown in a toast and the list stays as it was.
                    if (res.getResCode().equals("1")) {
                        // Later pages are appended, while page 1 replaces the list, so a pull-down
                        // does not duplicate rows.
                        if (pageNo > 1) {
                            // 上拉加载
                            entityList.addAll(JsonUtils.getList(res.getData(), CarExchangeEntity.class));
                        } else {
                            entityList = JsonUtils.getList(res.getData(), CarExchangeEntity.class);
                        }
                        mAdapter.onBoundData(entityList);
                    } else {
                        ToastUtils.showShort(res.getResMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A page that cannot be parsed is handled like a failed request: for pageNo 3,
                    // mPage goes back to 2. Page 1 needs no rollback.
                    if (pageNo > 1) {
                        mPage = pageNo - 1;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (pageNo > 1) {
                    mPage = pageNo - 1;
                }
                isNotwork = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the refresh indicator stops and
                // the empty-state views are updated either way.
                mBasePullListView.onRefreshComplete();
                addEmptyView();
            }
        });

    }

}
