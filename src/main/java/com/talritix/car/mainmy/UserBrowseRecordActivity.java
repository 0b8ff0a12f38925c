/*
 * Shows the signed-in user's browsing history as a paged pull-to-refresh list and lets the user
 * clear it. onCreate builds the views and wires the listeners, then calls initData for page 1.
 * Pulling down resets page to 1 and pulling up increments it, and each pull re-runs initData. The
 * success handler flattens the response's today, yesterday, before-yesterday and history arrays
 * into the shared entitys list, tags each entry with a day label and rebinds the adapter. The
 * finish handler ends the refresh animation and picks the list, no-data or no-network layout;
 * clearing asks for confirmation, calls the delete request and on success reloads from page 1.
 */
package com.talritix.car.mainmy;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talritix.car.R;
import com.talritix.car.adapter.MyCollectListAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CollectListEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBrowseRecordActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout mBase;

	private MyCollectListAdapter mAdapter;
	private ListView mListView;
	/**
	 * Backing list given to mAdapter; page 1 replaces its contents and later pages append, so its
	 * size is the number of records loaded so far.
	 */
	private List<CollectListEntity> entitys = new ArrayList<CollectListEntity>();
	/**
	 * 1-based page index sent with each request; incremented on pull-up and stepped back by the
	 * failure handler.
	 */
	private int page = 1;

	private Boolean isSelected = true;
	/**
	 * Flag lists filled by the update*Data methods, one entry per entitys index.
	 */
	private List todayList = new ArrayList();
	private List yesterdayList = new ArrayList();
	private List before_yesterdayList = new ArrayList();
	private List historyList = new ArrayList();
	/**
	 * Counters that let each update*Data method flag only the first entry of its label; both
	 * refresh listeners reset them to 0.
	 */
	private int today;
	private int yesterday;
	private int before_yesterday;
	private int history;
	/**
	 * Set when a request fails so that addEmptyView shows the no-network layout instead of the
	 * no-data one when nothing is loaded.
	 */
	private boolean isNotwork;
	/**
	 * True when the latest refresh was a pull-up; the success handler reads it to detect that no
	 * further records exist.
	 */
	private boolean upDownReference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmn_activity_userbrowse_record);
		// Views must be looked up before listeners are attached and before the first load uses
		// mAdapter and the title checkbox.
		initView();
		setPageName();
		onclickListener();
		// First load of page 1; upDownReference is still false here, so the no-more-data check is
		// skipped.
		initData();
	}

	private void initView() {
		initTitle();
		initBlackPage();
		mBase = (RelativeLayout) findViewById(R.id.base_layout);
		titleTextV.setText("浏览足迹");
		titleRightCheckBox.setText("清空");
		mAdapter = new MyCollectListAdapter(this);
		// 绑定数据
		mAdapter.onBoundData(entitys);
		mBasePullListView.setAdapter(mAdapter);
		mListView = mBasePullListView.getRefreshableView();
		mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//设置刷新标签
				mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + SystemUtils.getTime());
				// Pull-down restarts at page 1, so the success handler clears entitys before
				// appending, and the label counters are zeroed.
				page = 1;
		    	today = 0;
		    	yesterday = 0;
		    	before_yesterday = 0;
		    	history = 0;
				initData();
				// Marks a pull-down so that a fully loaded list does not trigger the no-more-data
				// toast.
				upDownReference=false;
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//设置刷新标签
				mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + SystemUtils.getTime());
				// Pull-up asks for the next page, e.g. page 2 after the first load, and keeps
				// existing entries because only page 1 clears entitys.
				page += 1;
		    	today = 0;
		    	yesterday = 0;
		    	before_yesterday = 0;
		    	history = 0;
				initData();
				// Marks a pull-up, which enables the no-more-data check: with totalNumber 20 and
				// 20 entries already loaded, the response is not parsed.
				upDownReference=true;
			}

		});
	}

	private void onclickListener() {
		goBack.setOnClickListener(this);
		// Any change of the check state, on or off, opens the confirmation dialog; the label is
		// set to the same text each time.
		titleRightCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						titleRightCheckBox.setText("清空");
						AlertView mAlertView = null;
						mAlertView = new AlertView("清空", "确定要清空所有的浏览足迹吗?", "取消",
								new String[] { "确定" }, null,
								UserBrowseRecordActivity.this,
								AlertView.Style.Alert,
								new OnAlertItemClickListener() {

									@Override
									public void onAlertItemClick(Object o,
											int position) {

										// Position 0 is handled as the single confirm button;
										// other positions do nothing here.
										if (position == 0) {
											initDeleteBrowseRecord();
										}
									}
								}).setCancelable(true);
						mAlertView.show();
					}
				});
		
		//点击详情
		mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(UserBrowseRecordActivity.this,
						CarDetailsActivity.class);
				// The pull-to-refresh header occupies list position 0, so position 1 maps to
				// entitys index 0, whose truckId is sent to the details screen.
				intent.putExtra("id", entitys.get(position-1).getTruckId());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// Requests the browse records of the current page for the stored user id.
		HttpRequestUtils_New.requestHttpBrowseRecord(sharedUtils.getUserId(),
				page,false, new LodingAsyncHttpResponseHandler(
						getSupportFragmentManager()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jsonO = new JSONObject(new String(
									responseBody));
							// resCode 1 is success, -2 clears stored user data, and any other code
							// only shows resMsg.
							if ("1".equals(jsonO.optString("resCode"))) {
								//判断是否有更多数据
								if (upDownReference&&entitys.size()==jsonO.optInt("totalNumber")) {
									ToastUtils.showShort("无更多数据");
								}else {
									// Page 1 replaces the list, so a pull-down or a reload after
									// clearing does not duplicate entries.
									if (page==1) {
										entitys.clear();
									}
									// The four arrays are parsed the same way and appended in the
									// order today, yesterday, before yesterday, history, so the
									// list stays grouped by day; only the descDate label differs.
									JSONArray ja = jsonO.optJSONArray("today");
									for (int i = 0; i < ja.length(); i++) {
										CollectListEntity mCollectListEntity = new CollectListEntity();
										JSONObject jsonO11 = ja.optJSONObject(i);
										mCollectListEntity.title = jsonO11.optString("title");
										mCollectListEntity.setCityDistrict( jsonO11.optString("cityDistrict"));
										mCollectListEntity.showmileage = jsonO11.optString("showmileage");
										mCollectListEntity.updatetime = jsonO11.optString("updatetime");
										mCollectListEntity.price = jsonO11.optString("price");
										mCollectListEntity.icon = jsonO11.optString("imgThumbnail");
										mCollectListEntity.guarantee = jsonO11.optString("guarantee");
										mCollectListEntity.ableloan = jsonO11.optString("ableloan");
										mCollectListEntity.setUser_type( jsonO11.optString("user_type"));
										mCollectListEntity.detect = jsonO11.optString("detect");
										mCollectListEntity.id = jsonO11.optInt("id");
										mCollectListEntity.truckId = jsonO11.optInt("truckid");
										mCollectListEntity.carstatus = jsonO11.optString("carstatus");
										mCollectListEntity.pricesmyb = jsonO11.optString("pricesmyb");
										mCollectListEntity.truckType = jsonO11.optString("truckType");
										// Each parsed entry is shown with its date label and
										// starts unchecked.
										mCollectListEntity.dataIsVis=true;
										mCollectListEntity.descDate="今天";
										mCollectListEntity.setmCheck(false);
										entitys.add(mCollectListEntity);
									}
									JSONArray ja2 = jsonO.optJSONArray("yesterday");
									for (int i = 0; i < ja2.length(); i++) {
										CollectListEntity mCollectListEntity = new CollectListEntity();
										JSONObject jsonO11 = ja2.optJSONObject(i);
										mCollectListEntity.title = jsonO11.optString("title");
										mCollectListEntity.setCityDistrict( jsonO11.optString("cityDistrict"));
										mCollectListEntity.showmileage = jsonO11.optString("showmileage");
										mCollectListEntity.updatetime = jsonO11.optString("updatetime");
										mCollectListEntity.price = jsonO11.optString("price");
										mCollectListEntity.icon = jsonO11.optString("imgThumbnail");
										mCollectListEntity.guarantee = jsonO11.optString("guarantee");
										mCollectListEntity.ableloan = jsonO11.optString("ableloan");
										mCollectListEntity.setUser_type( jsonO11.optString("user_type"));
										mCollectListEntity.detect = jsonO11.optString("detect");
										mCollectListEntity.id = jsonO11.optInt("id");
										mCollectListEntity.truckId = jsonO11.optInt("truckid");
										mCollectListEntity.carstatus = jsonO11.optString("carstatus");
										mCollectListEntity.pricesmyb = jsonO11.optString("pricesmyb");
										mCollectListEntity.truckType = jsonO11.optString("truckType");
										mCollectListEntity.dataIsVis=true;
										mCollectListEntity.descDate="昨天";
										mCollectListEntity.setmCheck(false);
										entitys.add(mCollectListEntity);
									}
									JSONArray ja3 = jsonO.optJSONArray("byesterday");
									for (int i = 0; i < ja3.length(); i++) {
										CollectListEntity mCollectListEntity = new CollectListEntity();
										JSONObject jsonO11 = ja3.optJSONObject(i);
										mCollectListEntity.title = jsonO11.optString("title");
										mCollectListEntity.setCityDistrict( jsonO11.optString("cityDistrict"));
										mCollectListEntity.showmileage = jsonO11.optString("showmileage");
										mCollectListEntity.updatetime = jsonO11.optString("updatetime");
										mCollectListEntity.price = jsonO11.optString("price");
										mCollectListEntity.icon = jsonO11.optString("imgThumbnail");
										mCollectListEntity.guarantee = jsonO11.optString("guarantee");
										mCollectListEntity.ableloan = jsonO11.optString("ableloan");
										mCollectListEntity.setUser_type( jsonO11.optString("user_type"));
										mCollectListEntity.detect = jsonO11.optString("detect");
										mCollectListEntity.id = jsonO11.optInt("id");
										mCollectListEntity.truckId = jsonO11.optInt("truckid");
										mCollectListEntity.carstatus = jsonO11.optString("carstatus");
										mCollectListEntity.pricesmyb = jsonO11.optString("pricesmyb");
										mCollectListEntity.truckType = jsonO11.optString("truckType");
										mCollectListEntity.dataIsVis=true;
										mCollectListEntity.descDate="前天";
										mCollectListEntity.setmCheck(false);
										entitys.add(mCollectListEntity);
									}
									JSONArray ja4 = jsonO.optJSONArray("history");
									for (int i = 0; i < ja4.length(); i++) {
										CollectListEntity mCollectListEntity = new CollectListEntity();
										JSONObject jsonO11 = ja4.optJSONObject(i);
										mCollectListEntity.title = jsonO11.optString("title");
										mCollectListEntity.setCityDistrict( jsonO11.optString("cityDistrict"));
										mCollectListEntity.showmileage = jsonO11.optString("showmileage");
										mCollectListEntity.updatetime = jsonO11.optString("updatetime");
										mCollectListEntity.price = jsonO11.optString("price");
										mCollectListEntity.icon = jsonO11.optString("imgThumbnail");
										mCollectListEntity.guarantee = jsonO11.optString("guarantee");
										mCollectListEntity.ableloan = jsonO11.optString("ableloan");
										mCollectListEntity.setUser_type( jsonO11.optString("user_type"));
										mCollectListEntity.detect = jsonO11.optString("detect");
										mCollectListEntity.id = jsonO11.optInt("id");
										mCollectListEntity.truckId = jsonO11.optInt("truckid");
										mCollectListEntity.carstatus = jsonO11.optString("carstatus");
										mCollectListEntity.pricesmyb = jsonO11.optString("pricesmyb");
										mCollectListEntity.truckType = jsonO11.optString("truckType");
										mCollectListEntity.dataIsVis=true;
										mCollectListEntity.descDate="历史";
										mCollectListEntity.setmCheck(false);
										entitys.add(mCollectListEntity);
									}
									// Rebinding with the same list refreshes the adapter; the
									// clear button is shown only when at least one record is
									// loaded.
									mAdapter.onBoundData(entitys);
									if (entitys.size() > 0) {
										titleRightCheckBox.setVisibility(View.VISIBLE);
									} else {
										titleRightCheckBox.setVisibility(View.GONE);
									}
								}
							} else if ("-2".equals(jsonO.optString("resCode"))) {
								sharedUtils.clearData(UserBrowseRecordActivity.this);
								ToastUtils.showShort(jsonO.optString("resMsg"));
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
						isNotwork = true;
						// A failed pull-up keeps the same page for the next attempt.
						if (page > 1) {
							page -= 1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Stops the pull animation however the request ended, then picks which
						// layout to show.
						mBasePullListView.onRefreshComplete();
						addEmptyView();
					}
				});
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the back button is registered with this listener.
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 清空所有浏览记录
	 */
	private void initDeleteBrowseRecord() {
		HttpRequestUtils_New.requestHttpDeleteBrowseRecord(sharedUtils.getUserId(),
			new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					try {
						JSONObject jsonO = new JSONObject(new String(responseBody));
						// On success the pull mode is set back to both directions and the list
						// reloads from page 1, which clears entitys before refilling; resMsg is
						// shown whatever the code.
						if("1".equals(jsonO.optString("resCode"))){
							page=1;
							mBasePullListView.setMode(PullToRefreshBase.Mode.BOTH);
							initData();
						}
						ToastUtils.showShort(jsonO.optString("resMsg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
	}

	/**
	 * 修改数据标签
	 */
	private List updateTodayData() {
		// Inserts one flag per index: true for the first entry labelled 今天 while today is 0, false
		// otherwise; e.g. labels [今天, 今天, 昨天] give [true, false, false] and leave today at 1.
		for (int i = 0; i < entitys.size(); i++) {
			if ("今天".equals(entitys.get(i).descDate) && today == 0
					) {
				todayList.add(i, true);
				today++;
			} else {
				todayList.add(i, false);
			}
		}
		return todayList;
	}

	/**
	 * 修改数据标签
	 */
	private List updateYesterdayData() {
		// Same scheme for 昨天: only the first matching index is flagged, after which yesterday is
		// nonzero and later matches get false.
		for (int i = 0; i < entitys.size(); i++) {
			if ("昨天".equals(entitys.get(i).descDate) && yesterday == 0
					) {
				yesterdayList.add(i, true);
				yesterday++;
			} else {
				yesterdayList.add(i,false);
			}
		}
		return yesterdayList;
	}
	/**
	 * 修改数据标签
	 */
	private List updateBeforeYesterdayData() {
		// Same scheme for 前天, counted by before_yesterday.
		for (int i = 0; i < entitys.size(); i++) {
			if ("前天".equals(entitys.get(i).descDate) && before_yesterday == 0
					 ) {
				before_yesterdayList.add(i, true);
				before_yesterday++;
			} else {
				before_yesterdayList.add(i,false);
			}
		}
		return before_yesterdayList;
	}
	/**
	 * 修改数据标签
	 */
	private List updateHistoryData() {
		// Same scheme for 历史, counted by history, which only the refresh listeners reset.
		for (int i = 0; i < entitys.size(); i++) {
			if ("历史".equals(entitys.get(i).descDate) && history == 0
					 ) {
				historyList.add(i, true);
				history++;
			} else {
				historyList.add(i, false);
			}
		}
		return historyList;
	}
	/**
	 * Chooses among three layouts: the list when records exist, otherwise the no-network layout
	 * after a failed request, otherwise the empty-history message.
	 */
	private void addEmptyView() {
		if (entitys.size()==0) {
			if (isNotwork) {
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.GONE);
				llNoNetwork.setVisibility(View.VISIBLE);
				btnAgainJiazai.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The flag is cleared before retrying, so a retry that succeeds but
						// returns nothing falls through to the no-data message.
						isNotwork = false;
						initData();
					}
				});
			} else {
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.VISIBLE);
				llNoNetwork.setVisibility(View.GONE);
				tvNoData.setText("您还没有浏览的内容");
				ivNoData.setBackgroundResource(R.drawable.kongbai_userbrowse);
			}
		}else {
			mBasePullListView.setVisibility(View.VISIBLE);
			llNOData.setVisibility(View.GONE);
			llNoNetwork.setVisibility(View.GONE);
		}
	}
	
}
