/*
 * Shows the about-us screen: it sets up the inherited title bar, whose back button simply closes
 * the activity, then fills the version label with the app's version name prefixed by "V", for
 * example "V2.1.0".
 */
package com.talritix.car.mainmy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.utils.SystemUtils;

public class AboutUsActivity extends BaseActivity {
	private TextView tvVersionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmn_activity_about_us);
		initView();
	}

	private void initView() {
		initTitle();
		titleTextV.setText("关于我们");
		setPageName();
		goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvVersionCode = (TextView) findViewById(R.id.tv_aboutus_versioncode);
		tvVersionCode.setText("V" + SystemUtils.getVersionName());
	}
}
