/*
 * Shows a list of points of interest passed in by the caller, with no paging or refresh. The list
 * comes from the "poiList" parcelable extra. The "location" extra is handed to PoiListAdapter, and
 * the "poiType" string is put into the title.
 */
package com.talritix.car.mainmy.location.poi;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.adapter.PoiListAdapter;
import com.talritix.car.base.BaseActivity;

import java.util.List;

public class PoiListActivity extends BaseActivity {
	private PoiListAdapter mAdapter;
	private PullToRefreshListView mLv;
	private List<PoiInfo> mPoiList;
	private LatLng mLocation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_poi_list);
		// Both extras are read before initView, because initView builds the adapter from mLocation
		// and binds mPoiList.
		mPoiList = getIntent().getParcelableArrayListExtra("poiList");
		mLocation = getIntent().getParcelableExtra("location");
		initView();
	}
	
	private void initView(){
		
		initTitle();
		titleTextV.setText("您周边的"+getIntent().getStringExtra("poiType"));
		setPageName();
		mLv = (PullToRefreshListView) findViewById(R.id.poi_listview);
		mAdapter = new PoiListAdapter(this,mLocation);
		// Pull-to-refresh is turned off because the rows come only from the intent and there is
		// nothing to reload.
		mLv.setMode(PullToRefreshBase.Mode.DISABLED);
		mLv.setAdapter(mAdapter);
		mAdapter.onBoundData(mPoiList);
		
		
		goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
