/*
 * Shows one appraiser's details, parsed from a JSON string passed in the "info" intent extra, in
 * fixed text views and a rounded image; the title back button closes the screen.
 */
package com.talritix.car.mainbuycars;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.utils.ImageLoaderUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraiserInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_apptaiser_info_layout);
        String info = getIntent().getStringExtra("info");
        initView(info);
    }

    private void initView(String info) {
        initTitle();
        goBack.setOnClickListener(this);
        titleTextV.setText("检测师信息");
        setPageName();
        // If info cannot be parsed, the exception is only logged and every field keeps its layout
        // default.
        try {
            JSONObject jsonObject = new JSONObject(info);
            TextView nName = (TextView) findViewById(R.id.name);
            // optString returns an empty string for a missing key, so absent fields show blank
            // instead of failing.
            nName.setText(jsonObject.optString("name"));
            TextView mPapers = (TextView) findViewById(R.id.papers);
            mPapers.setText(jsonObject.optString("certifino"));
            TextView mPhone = (TextView) findViewById(R.id.phone);
            mPhone.setText(jsonObject.optString("mobile"));
            TextView mAddress = (TextView) findViewById(R.id.address);
            // The address shown is the province, city and address values joined with no separator.
            mAddress.setText(jsonObject.optString("province") + jsonObject.optString("city") + jsonObject.optString("address"));
            TextView mComoany = (TextView) findViewById(R.id.company);
            mComoany.setText(jsonObject.optString("companyname"));
            TextView mCount = (TextView) findViewById(R.id.count);
            mCount.setText(jsonObject.optString("truckcount"));
            ImageView mImage = (ImageView) findViewById(R.id.image);
            ImageLoaderUtils.displayFillet(jsonObject.optString("simage"),mImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener.
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }
}
