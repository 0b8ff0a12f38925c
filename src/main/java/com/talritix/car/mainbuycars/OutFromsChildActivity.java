/*
 * Shows the check items of one report group: onCreate reads the serialized group from the
 * "children" extra, titles the screen with its name, and hands its child entries to a list
 * adapter. The title-bar back button goes back. A footer holding a button is attached only when
 * mSave is false.
 */
package com.talritix.car.mainbuycars;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talritix.car.R;
import com.talritix.car.adapter.OutFromChildAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.OutfromsEntity;

public class OutFromsChildActivity extends BaseActivity implements View.OnClickListener {

	private OutfromsEntity children;
	private boolean mSave=true;
	private int mPosi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_child_layout);
		// The extra must be present, because initView reads children.name directly.
		children= (OutfromsEntity) getIntent().getSerializableExtra("children");
		mPosi = getIntent().getIntExtra("position",-1);
		initView(children);
	}

	private void initView(OutfromsEntity children) {
		initTitle();
		titleTextV.setText(children.name);
		setPageName();
		goBack.setOnClickListener(this);
		ListView mList = (ListView) findViewById(R.id.child_lv);
		// The footer must be added before setAdapter, so this check comes first.
		if (!mSave)
			mList.addFooterView(getFootView());
		OutFromChildAdapter mAdapter = new OutFromChildAdapter(this);
		mAdapter.isSave=mSave;
		mList.setAdapter(mAdapter);
		mAdapter.onBoundData(children.getChildren());
	}
	
	public View getFootView() {
		View mFoot = View.inflate(this, R.layout.tz_child_foor_layout, null);
		mFoot.findViewById(R.id.login_btn).setOnClickListener(this);
		return mFoot;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}
}
