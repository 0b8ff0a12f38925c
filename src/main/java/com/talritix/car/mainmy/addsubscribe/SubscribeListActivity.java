/*
 * Lists the user's subscriptions with pull-to-refresh paging and a swipe-to-delete menu, and opens
 * SubScribeChildListActivity for a tapped subscription. Loading starts in onResume, which resets
 * to page 1, so the list is refreshed whenever the screen returns to the front, including after
 * adding a subscription. initData captures the requested page so its callbacks can tell whether
 * page has changed since the request. After each request, onFinish passes the result to the
 * no-data view and shows the add button only when subscriptions exist. A successful delete
 * triggers a page 1 reload.
 */
package com.talritix.car.mainmy.addsubscribe;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.talritix.car.R;
import com.talritix.car.adapter.SubscribeListAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.SubscriptionEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.JsonUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.ListNoDataView;
import com.talritix.car.views.ListNoDataView.OnBtnClickListener;
import com.talritix.car.views.swipelistview.SwipeMenu;
import com.talritix.car.views.swipelistview.SwipeMenuCreator;
import com.talritix.car.views.swipelistview.SwipeMenuItem;
import com.talritix.car.views.swipelistview.SwipeMenuListView;
import com.talritix.car.views.swipelistview.SwipeMenuListView.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeListActivity extends BaseActivity implements OnClickListener, OnBtnClickListener {
	/**
	 * Shared with the adapter through its constructor; initData clears or extends it and rebinds.
	 */
	private List<SubscriptionEntity> entitys = new ArrayList<SubscriptionEntity>();
	private PullToRefreshSwipeListView mPullToRefreshListView;
	private SubscribeListAdapter mAdapter;
	private RelativeLayout mBase;
	private TextView mBtnAddSubscribe;
	private ListNoDataView mNoDataView;
	private SwipeMenuListView mSwipeMenuListView;
	/**
	 * Page requested next; reset to 1 by onResume, pull-down, a successful delete and reload, and
	 * raised by pull-up.
	 */
	private int page = 1;
	/**
	 * Set by a failed request and passed to the no-data view in onFinish to choose its no-network
	 * form.
	 */
	private boolean mIsNoNet = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_list);
		initView();
		onclickListener();
		setPageName();
	}

	@Override
	protected void onResume() {
		super.onResume();
		page = 1;
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		initTitle();

		titleTextV.setText("\u6211\u7684\u8ba2\u9605");
		mBase = (RelativeLayout) findViewById(R.id.base_layout);
		mBtnAddSubscribe = (TextView) findViewById(R.id.btn_add_subscribe);
		mNoDataView = (ListNoDataView) findViewById(R.id.view_nodata);
		mPullToRefreshListView = (PullToRefreshSwipeListView) findViewById(R.id.pullrecyclerview);
		mPullToRefreshListView.setMode(Mode.BOTH);
		mAdapter = new SubscribeListAdapter(this, entitys);
		mPullToRefreshListView.setAdapter(mAdapter);
		mSwipeMenuListView = mPullToRefreshListView.getRefreshableView();
		// Every row gets one swipe menu item, a red delete button 90dp wide.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// swipe "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());

				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));

				deleteItem.setTitle("\u5220\u9664");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(18);
				menu.addMenuItem(deleteItem);
			}
		};
		mSwipeMenuListView.setMenuCreator(creator);
	}

	/**
	 * Converts dp to pixels with the screen density; e.g. 90dp at density 2.0 gives 180 px,
	 * truncated to int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private void onclickListener() {
		goBack.setOnClickListener(this);
		mBtnAddSubscribe.setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<SwipeMenuListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("\u6700\u540e\u66f4\u65b0\u65f6\u95f4:" + SystemUtils.getTime());
				page = 1;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("\u6700\u540e\u66f4\u65b0\u65f6\u95f4:" + SystemUtils.getTime());
				page += 1;
				initData();
			}
		});

		mSwipeMenuListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// This position indexes the adapter data directly, unlike the item click below,
				// which subtracts one.
				SubscriptionEntity entity = mAdapter.getDatas().get(position);
				// 删除操作
				initDeleteCollectData(entity.getId());
				return false;
			}
		});

		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SubscribeListActivity.this, SubScribeChildListActivity.class);
				// Only the "id" extra is sent, so the child screen gets no "type" and takes its
				// subscription-list path.
				intent.putExtra("id", entitys.get(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 请求数据 initData
	 */
	private void initData() {
		// Keeps the page this request asked for; if a later pull changed page before the response,
		// the callbacks leave page alone.
		final int reqPage = page;
		HttpRequestUtils_New.requestHttpSubList(page, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject jsonO = new JSONObject(new String(responseBody));
					if ("1".equals(jsonO.optString("resCode"))) {
						String data = jsonO.optString("data");
						if (reqPage == 1) {
							entitys.clear();
						} else if (reqPage > 1 && (entitys.size() == jsonO.optInt("totalNumber"))) {
							ToastUtils.showShort("\u65e0\u66f4\u591a\u6570\u636e");
							return;
						}
						try {
							// If parsing fails the error is printed and the list keeps what it
							// had, which is nothing when this was a page 1 load.
							entitys.addAll(JsonUtils.getList(data, SubscriptionEntity.class));
						} catch (Exception e) {
							e.printStackTrace();
						}
						mAdapter.onBoundData(entitys);
					} else {
						// Undoes a pull-up increment when the server returns a failure code, but
						// only if no newer request has changed page; e.g. reqPage 3, page 3
						// becomes 2.
						if (page == reqPage && page > 1) {
							page -= 1;
						}
						ToastUtils.showShort(jsonO.optString("resMsg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				mIsNoNet = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				if (page == reqPage && page > 1) {
					page -= 1;
				}
				mIsNoNet = true;
			}

			@Override
			@TargetApi(17)
			public void onFinish() {
				super.onFinish();
				mPullToRefreshListView.onRefreshComplete();
				// The no-data view receives the adapter data and this activity, so its buttons
				// call back into onReloadBtnData and onGoClick.
				mNoDataView.showView(mIsNoNet, mAdapter.getDatas(), "\u6ca1\u6709\u60a8\u60f3\u8981\u7684\u8ba2\u9605\u4fe1\u606f", R.drawable.kongbai_message, "\u6dfb\u52a0\u8ba2\u9605", mPullToRefreshListView,
						SubscribeListActivity.this);
				// The add button is hidden when the list is empty.
				if (entitys.size() > 0) {
					mBtnAddSubscribe.setVisibility(View.VISIBLE);
				} else {
					mBtnAddSubscribe.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.btn_add_subscribe:
			Intent intent = new Intent(this, AddSubscribeActivity.class);
			// The "islist" flag is sent on both routes to AddSubscribeActivity.
			intent.putExtra("islist", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 删除订阅 initDeleteCollectData
	 */
	private void initDeleteCollectData(String id) {
		HttpRequestUtils_New.requestHttpDeleteSub(sharedUtils.getUserId(), id, new LodingAsyncHttpResponseHandler(
				getSupportFragmentManager()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject jsonO = new JSONObject(new String(responseBody));
					// Only a success code reloads the list from page 1; resMsg is shown in a toast
					// whatever the code.
					if ("1".equals(jsonO.optString("resCode"))) {
						page = 1;
						initData();
					}
					ToastUtils.showShort(jsonO.optString("resMsg"));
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
			}
		});
	}

	@Override
	public void onReloadBtnData() {
		page = 1;
		initData();

	}

	@Override
	public void onGoClick() {
		Intent intent = new Intent(this, AddSubscribeActivity.class);
		intent.putExtra("islist", true);
		startActivity(intent);
	}
}
