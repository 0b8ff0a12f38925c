/*
 * An Activity that lists the current user's purchase requests in a pull-to-refresh list with
 * paging, plus an edit mode for picking entries and deleting them in one request. onCreate asks
 * for page 1 and, separately, for a server message about deleted requests. Pulling down reloads
 * from page 1 and replaces the list, while pulling up asks for the next page and appends to it.
 * When a request fails or no data is left, the page counter is moved back. The title checkbox
 * switches changeListStatus between normal mode (type 2) and delete mode (type 3). The selection
 * is kept in the adapter's delete list, and a confirmed delete removes those entities from the
 * adapter's data.
 */
package com.talritix.car.mainmy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talritix.car.R;
import com.talritix.car.adapter.AskBuyCarsAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.AskBuyEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.ListNoDataView;
import com.talritix.car.views.LoadingFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAskBuyListActivity extends BaseActivity implements View.OnClickListener, ListNoDataView.OnBtnClickListener {

	/**
	 * Static registry of instances: each one adds itself in onCreate and removes itself in
	 * onDestroy.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Entities gathered across all loaded pages. A successful page-1 response empties this list
	 * before refilling it.
	 */
	private List<AskBuyEntity> mAskBuyEntities = new ArrayList<>();
	private AskBuyCarsAdapter mAskBuyCarsAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private ListNoDataView mNoDataView;
	private TextView mTvAll, mTvDel;
	private LinearLayout mLayoutBtn;
	/**
	 * Page of the latest request, starting at 1. Pull-up raises it before the request is sent, and
	 * the response handlers lower it again when a page cannot be used.
	 */
	private int page = 1;
	/**
	 * True when the latest request came from a pull-up. onSuccess needs it to tell that a pull-up
	 * has run past the last page.
	 */
	private boolean mUpDownReference = false;
	private RelativeLayout mBase;
	private ImageView imageView;
	private TextView textView;
	private boolean isNotwork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_askbuycars_list);
		activityList.add(this);
		initView();
		setListener();
		// Both requests start here with no order between them, and each one updates the UI on its
		// own.
		purchaseMyList(sharedUtils.getUserId(), 1);
		getDeteledPurchaseTruck(sharedUtils.getUserId());
	}

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		super.onDestroy();
	}

	private void initView() {
		initTitle();

		titleTextV.setText("我的求购");
		setPageName();
		titleRightCheckBox.setText("编辑");
		// Checked means delete mode (3) and unchecked means normal mode (2). changeListStatus also
		// keeps the checkbox label in step with the mode.
		titleRightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					changeListStatus(3);   //显示删除样式
				} else {
					changeListStatus(2);   //正常样式
				}
			}
		});
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBase = (RelativeLayout) findViewById(R.id.base_layout);
		mLayoutBtn = (LinearLayout) findViewById(R.id.ll_askbuy_btn);
		mTvAll = (TextView) findViewById(R.id.tv_askbuy_all);
		mTvDel = (TextView) findViewById(R.id.tv_askbuy_delete);
		mNoDataView = (ListNoDataView) findViewById(R.id.view_nodata);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
		// BOTH allows pull-down and pull-up. Delete mode switches this to DISABLED so the list
		// cannot reload while items are selected.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The 2 given here is the same value setType(2) uses for normal mode.
		mAskBuyCarsAdapter = new AskBuyCarsAdapter(this, 2);
		mPullToRefreshListView.setAdapter(mAskBuyCarsAdapter);
	}

	private void setListener() {
		mTvDel.setOnClickListener(this);
		mTvAll.setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullToRefreshListView.getLoadingLayoutProxy()
						.setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
				// A pull-down always restarts from the first page and is not treated as a pull-up.
				page = 1;
				mUpDownReference = false;
				purchaseMyList(sharedUtils.getUserId(), page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullToRefreshListView.getLoadingLayoutProxy()
						.setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
				// The page is raised before the request is sent, and onSuccess or onFailure may
				// lower it back.
				page++;
				mUpDownReference = true;
				purchaseMyList(sharedUtils.getUserId(), page);
			}
		});
	}

	/**
	 * The parameter page hides the field. The callbacks read the parameter's value and write the
	 * field through MyAskBuyListActivity.this.page.
	 */
	private void purchaseMyList(String uid, final int page) {
		HttpRequestUtils_New.purchaseMyList(uid, page, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.optString("resCode"))) {
						// End-of-data check. For example, with 20 items loaded, totalNumber 20,
						// and a pull-up asking for page 3, a toast is shown, the field goes back
						// to 2 and the list stays as it is. Returning here also skips showView,
						// but onFinish still stops the refresh animation.
						if (mUpDownReference && mAskBuyEntities.size() == json.optInt("totalNumber")) {
							ToastUtils.showShort("无更多数据");
							MyAskBuyListActivity.this.page = page - 1;
							return;
						}

						// Page 1 replaces the list, and any later page appends to it.
						if (page == 1)
							mAskBuyEntities.clear();

						JSONArray array = json.optJSONArray("data");
						// A missing "data" array adds nothing instead of throwing.
						for (int i = 0; array != null && i < array.length(); i++) {
							AskBuyEntity entity = new AskBuyEntity(array.optString(i));
							mAskBuyEntities.add(entity);
						}
						// The whole gathered list is bound again after every page. The title
						// checkbox is shown only when there is at least one entry.
						mAskBuyCarsAdapter.onBoundData(mAskBuyEntities);
						if (mAskBuyEntities.size() > 0) {
							titleRightCheckBox.setVisibility(View.VISIBLE);
						} else {
							titleRightCheckBox.setVisibility(View.GONE);
						}
					} else {
						ToastUtils.showShort(json.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs after a success or a server error code, passing false. onFailure
				// passes true instead.
				mNoDataView.showView(false, mAskBuyCarsAdapter.getDatas(), "您还没有任何求购记录",
						R.drawable.kongbai_qiugou, "",mPullToRefreshListView,MyAskBuyListActivity.this);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Page 1 is never lowered, so the counter stays at 1 or above.
				if (page > 1)
					MyAskBuyListActivity.this.page = page - 1;
				mNoDataView.showView(true, mAskBuyCarsAdapter.getDatas(), "您还没有任何求购记录",
						R.drawable.kongbai_qiugou, "",mPullToRefreshListView,MyAskBuyListActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after either outcome, so the pull indicator always stops.
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void purchaseDelmore(String uid, String purchaseIds) {
		// The handler here is a plain AsyncHttpResponseHandler, so the loading dialog is shown by
		// hand and then closed in onFinish.
		LoadingFragment.showLodingDialog(getSupportFragmentManager(), "加载中,请等待");
		HttpRequestUtils_New.purchaseDelMore(uid, purchaseIds, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.optString("resCode"))) {
						// Removes each selected entity from the adapter's data, then empties the
						// selection so those items are not counted again.
						for (int i = 0; i < mAskBuyCarsAdapter.getDelList().size(); i++) {
							mAskBuyCarsAdapter.getDatas().remove(mAskBuyCarsAdapter.getDelList().get(i));
						}
						mAskBuyCarsAdapter.clearDelList();
						// If nothing is left, the screen goes back to normal mode and the gathered
						// page list is emptied as well.
						if (mAskBuyCarsAdapter.getDatas().isEmpty()) {
							changeListStatus(2);
							mAskBuyEntities.clear();
						}
						mAskBuyCarsAdapter.notifyDataSetChanged();
						ToastUtils.showShort("求购信息已删除");
						mNoDataView.showView(false, mAskBuyCarsAdapter.getDatas(), "您还没有求购信息",
								R.drawable.kongbai_qiugou, "", mPullToRefreshListView,MyAskBuyListActivity.this);
					} else {
						ToastUtils.showShort(json.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtils.showShort("删除失败,请稍后重试");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingFragment.dismiss(getSupportFragmentManager());
			}
		});
	}
	// 获取删除的信息
	private void getDeteledPurchaseTruck(String uid) {

		HttpRequestUtils_New.getDeteledPurchaseTruck(uid, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				try {
					JSONObject json1 = new JSONObject(result);
					// The status for this response sits inside a nested "result" object. The
					// server message is shown only when resCode is "1", and failures are ignored.
					json1 = json1.optJSONObject("result");
					if ("1".equals(json1.optString("resCode"))) {
						ToastUtils.showShort(json1.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

			@Override
			public void onFinish() {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_askbuy_all://全选
				// If every item is already selected, this clears the selection and restores the
				// label. Otherwise the selection is cleared first and then filled with all items,
				// so no item is added twice.
				if (mAskBuyCarsAdapter.getDelList().size() == mAskBuyCarsAdapter.datas.size()) {
					mTvAll.setText("全选");
					mAskBuyCarsAdapter.removeAllDel();
					mAskBuyCarsAdapter.notifyDataSetChanged();
				} else {
					mTvAll.setText("反选");
					mAskBuyCarsAdapter.clearDelList();
					mAskBuyCarsAdapter.addAlltoDel();
					mAskBuyCarsAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.tv_askbuy_delete://删除
				if (mAskBuyCarsAdapter.getDelList() == null || mAskBuyCarsAdapter.getDelList().isEmpty()) {
					ToastUtils.showShort("请选择删除项");
					return;
				}
				// Joins the selected ids with commas and leaves no comma at the end. For example,
				// ids 5, 9 and 12 give "5,9,12".
				String string = "";
				int size = mAskBuyCarsAdapter.getDelList().size();
				for (int i = 0; i < size; i++) {
					if (i == size - 1) {
						string += ((AskBuyEntity) mAskBuyCarsAdapter.getDelList().get(i)).getId();
					} else {
						string += ((AskBuyEntity) mAskBuyCarsAdapter.getDelList().get(i)).getId() + ",";
					}
				}
				purchaseDelmore(""+sharedUtils.getUserId(), string);
				break;
		}
	}

	/**
	 * 改变状态
	 */
	private void changeListStatus(int type) {
		// Type 3 shows the delete bar, hides the second title button and stops pulling. Any other
		// value restores normal mode and drops the whole selection.
		if (type == 3) {
			titleRightBtn2.setVisibility(View.GONE);
		mLayoutBtn.setVisibility(View.VISIBLE);  //完成的对应删除功能
		mAskBuyCarsAdapter.setType(3);
		titleRightCheckBox.setText("完成");
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	} else

	{
		titleRightCheckBox.setText("编辑");
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mLayoutBtn.setVisibility(View.GONE);    //正常的对应编辑功能
		titleRightBtn2.setVisibility(View.VISIBLE);
		mAskBuyCarsAdapter.removeAllDel();
		mAskBuyCarsAdapter.clearDelList();
		mAskBuyCarsAdapter.setType(2);
	}
}

	@Override
	public void onGoClick() {

	}

	@Override
	public void onReloadBtnData() {
		// A reload from the empty-list view starts again at the first page.
		page = 1;
		purchaseMyList(sharedUtils.getUserId(), page);
	}
}
