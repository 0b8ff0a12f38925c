/*
 * Shows a paged list of cars for one subscription, or a list of recommended cars when the "type"
 * extra is "goodcar", and opens car details when a row is tapped. onCreate reads the id and type
 * extras, builds the views, then loads page 1 through initData. Pull-down resets page to 1 and
 * pull-up advances it; both call initData, whose callback fills the shared entitys list. After
 * every request, addEmptyView switches between the list, an empty-data view and a no-network view.
 */
package com.talritix.car.mainmy.addsubscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.talritix.car.R;
import com.talritix.car.adapter.MyCarListAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅车辆列表
 *
 */
public class SubScribeChildListActivity extends BaseActivity implements OnClickListener , OnItemClickListener{
	/**
	 * Backing list handed to the adapter; initData clears it for page 1 and appends rows for later
	 * pages.
	 */
	private List<CarListEntity> entitys = new ArrayList<CarListEntity>();
	private String carId;
	private MyCarListAdapter mAdapter;
	/**
	 * Set on request failure and cleared only by the retry button, so addEmptyView shows the
	 * no-network view while the list is still empty.
	 */
	private boolean isNotwork;
	/**
	 * True only for a pull-up load; it enables the end-of-data check and the page rollback in
	 * initData.
	 */
	private boolean upDownReference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tz_activity_mysubchild_layout);

		carId = getIntent().getStringExtra("id");
		mType=getIntent().getStringExtra("type");
		initView();
		onclickListener();
		initData();
	}

	// 初始化页面
	private void initView() {
		initTitle();
		initBlackPage();
		titleRightCheckBox.setVisibility(View.GONE);
		goBack.setOnClickListener(this);

		mAdapter = new MyCarListAdapter(this);
		mBasePullListView.setAdapter(mAdapter);
		mAdapter.onBoundData(entitys);
		// For "goodcar" both pull directions are disabled, so only the first page is ever loaded.
		if("goodcar".equals(mType)){
			titleTextV.setText("\u63a8\u8350\u597d\u8f66");
			mBasePullListView.setMode(Mode.DISABLED);
		}else{
			titleTextV.setText("\u8ba2\u9605\u8f66\u8f86");
			
		}
		setPageName();

		mBasePullListView.setOnItemClickListener(this);

		mBasePullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				upDownReference = false;
				mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("\u6700\u540e\u66f4\u65b0\u65f6\u95f4:" + SystemUtils.getTime());
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				upDownReference = true;
				mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel("\u6700\u540e\u66f4\u65b0\u65f6\u95f4:" + SystemUtils.getTime());
				initData();
			}
		});
	}

	/**
	 * The item listener set here replaces the one set in initView; both open details for the same
	 * row.
	 */
	private void onclickListener() {
		goBack.setOnClickListener(this);
		mBasePullListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SubScribeChildListActivity.this, CarDetailsActivity.class);
				// Row positions are shifted by one, so position 1 maps to entitys index 0.
				intent.putExtra("id", entitys.get(position-1).id);
				startActivity(intent);
			}
		});
	}
	/**
	 * Page number sent with each request, starting at 1.
	 */
	private int		page=1;
	private String mType;

	// 初始化数据
	private void initData() {
		// carId, page and mType are read when the call is made, so a pull callback must update
		// page before calling this.
		HttpRequestUtils_New.requestHttpSubChild(carId,page,mType, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject jsonO = new JSONObject(new String(responseBody));
					if("1".equals(jsonO.optString("resCode"))){
						JSONArray data = jsonO.optJSONArray("data");
						// If every row the server reports is already loaded, nothing is appended
						// and page is rolled back, so the next pull-up asks for the same page;
						// e.g. totalNumber 20, 20 loaded, pull-up sets page 3, and this branch
						// returns it to 2.
						if(upDownReference&&(entitys.size()==jsonO.optInt("totalNumber"))){
							page--;
            				ToastUtils.showShort("\u65e0\u66f4\u591a\u6570\u636e");
            			}else{
							// Clearing only for page 1 makes a pull-down replace the list, while
							// later pages extend it.
							if (page == 1) {
								entitys.clear();
							}
							for(int i=0;i<data.length();i++){
								CarListEntity entity = new CarListEntity();
								entity.title = data.optJSONObject(i).optString("title");
								entity.setCityDistrict(data.optJSONObject(i).optString("cityDistrict"));
								entity.price = data.optJSONObject(i).optString("price");
								entity.icon = data.optJSONObject(i).optString("image");
								entity.ableloan = data.optJSONObject(i).optString("isloan");
								entity.id = data.optJSONObject(i).optInt("truckid");
								entity.carstatus=data.optJSONObject(i).optString("carstatus");
								entity.reduce_price=data.optJSONObject(i).optString("reduce_price");
								entity.user_type=data.optJSONObject(i).optString("user_type");
								entity.setTruckType(data.optJSONObject(i).optString("truckType"));
								entitys.add(entity);
							}
							mAdapter.onBoundData(entitys);
            			}
					}else{
						ToastUtils.showShort(jsonO.optString("resMsg"));
					}
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A failed pull-up gives back its increment, so page never drops below 1.
				if (upDownReference && page > 1) {
					page--;
				}
				isNotwork=true;
			}
			@Override
			public void onFinish() {
				super.onFinish();
				mBasePullListView.onRefreshComplete();
				addEmptyView();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CarDetailsActivity.class);
		intent.putExtra("id", entitys.get(position-1).id);
		startActivity(intent);
	}
	/**
	 * The empty views apply only when no rows are held; a failure after rows are loaded keeps the
	 * list visible.
	 */
	private void addEmptyView() {
		if (entitys.size() == 0) {
			if(isNotwork){
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.GONE);
				llNoNetwork.setVisibility(View.VISIBLE);
				btnAgainJiazai.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears the flag before reloading so a successful retry falls through to
						// the list or empty-data state.
						isNotwork=false;
						initData();
					}
				});
			}else{
			mBasePullListView.setVisibility(View.GONE);
			llNOData.setVisibility(View.VISIBLE);
			llNoNetwork.setVisibility(View.GONE);
			tvNoData.setText("\u4eb2\uff0c\u4e0d\u597d\u610f\u601d\u54e6\uff0c\u6ca1\u6709\u4f60\u60f3\u8981\u7684\uff01");
			ivNoData.setBackgroundResource(R.drawable.kongbai_message);
			}
		} else {
			mBasePullListView.setVisibility(View.VISIBLE);
			llNOData.setVisibility(View.GONE);
			llNoNetwork.setVisibility(View.GONE);
		}
	}
}
