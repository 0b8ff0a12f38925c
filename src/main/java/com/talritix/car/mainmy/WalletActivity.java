/*
 * Shows the user's vouchers in a list that is loaded from the server on create and again when the
 * empty view's reload button is pressed. getTicketList parses the response's data field into
 * walletTicketEntityList and binds it to the adapter when it is non-empty. Its finish handler then
 * toggles the empty layout and passes the network flag and adapter data to ListNoDataView. Tapping
 * a voucher opens the dealer detail screen with that entity, and the title's right button opens
 * the voucher explanation screen.
 */
package com.talritix.car.mainmy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talritix.car.R;
import com.talritix.car.adapter.WalletTicketAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.WalletTicketEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.JsonUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.ListNoDataView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 钱包（代金券）界面
*/

public class WalletActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ListNoDataView.OnBtnClickListener {

    /**
     * 卡券适配器
     */
    private WalletTicketAdapter walletTicketAdapter;

    /**
     * 卡券内容
     */
    private List<WalletTicketEntity> walletTicketEntityList = new ArrayList<WalletTicketEntity>();
    private ListView mListView;
    private ListNoDataView mNoDataView;
    /**
     * Set by the failure handler, cleared after any success, and passed to ListNoDataView.showView
     * when the request finishes.
     */
    private boolean mIsNoNet = false;

    /**
     * 无车源片区布局
     */
    private LinearLayout mCityNoCarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wzk_activity_wallet);
        // initView must run first because the request's handlers use the adapter and layouts it
        // creates.
        initView();
        getTicketList();
    }

    /**
     * @description 查询代金券列表
     */
    private void getTicketList() {
        HttpRequestUtils_New.getTicketList(sharedUtils.getUserId(), new LodingAsyncHttpResponseHandler(
                getSupportFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The field is replaced by a new list parsed from data; a missing data key
                        // makes getString throw JSONException, and the previous list stays.
                        walletTicketEntityList = JsonUtils.getList(jsonObject.getString("data"), WalletTicketEntity.class);
                        if (!walletTicketEntityList.isEmpty()) {
                            walletTicketAdapter.onBoundData(walletTicketEntityList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Any response, even one with an empty body, counts as having reached the network.
                mIsNoNet = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                mIsNoNet = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The empty layout shows when the list is null or has no items, e.g. after a
                // response with no vouchers.
                if (walletTicketEntityList == null || walletTicketEntityList.size() == 0) {
                    mCityNoCarLayout.setVisibility(View.VISIBLE);
                } else {
                    mCityNoCarLayout.setVisibility(View.GONE);
                }
                // This activity is the callback target, so the reload button leads back to
                // onReloadBtnData.
                mNoDataView.showView(mIsNoNet, walletTicketAdapter.getDatas(),
                        "您还没有领取优惠劵，赶快领取吧!", R.drawable.list_empty, null, null, WalletActivity.this);
            }
        });
    }

    private void initView() {
        initTitle();
        titleTextV.setText("钱包");
        titleRightBtn2.setText("优惠券说明");
        titleRightBtn2.setOnClickListener(this);
        goBack.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.wallet_lv);
        mNoDataView = (ListNoDataView) findViewById(R.id.view_nodata);
        mListView.setOnItemClickListener(this);
        /**
         * 无车源片区布局
         */
        mCityNoCarLayout = (LinearLayout) findViewById(R.id.city_noCar_ll);
        mCityNoCarLayout.setOnClickListener(this);
        walletTicketAdapter = new WalletTicketAdapter(this);
        mListView.setAdapter(walletTicketAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.title_right2:
                //优惠券说明
                Intent intent = new Intent(this, WalletTicketDeclareActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, WalletDealerDetailActivity.class);
        // Header views are subtracted because walletTicketEntityList is indexed from the first
        // voucher; the entity goes under the key entity, which WalletDealerDetailActivity reads
        // back as a Serializable.
        intent.putExtra("entity", walletTicketEntityList.get(position - mListView.getHeaderViewsCount()));
        startActivity(intent);
    }

    @Override
    public void onReloadBtnData() {
        // Reloading from the empty view repeats the full request.
        getTicketList();
    }

    @Override
    public void onGoClick() {
    }
}
