/*
 * Shows the credit balance for the user id in sharedUtils and opens the credit history screen from
 * the title bar's right checkbox. onCreate builds the views, wires the back and right-title
 * clicks, then requests the balance. The response handler stores the balance in mCredits and
 * writes it to the text view.
 */
package com.talritix.car.mainmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.MyAsyncHttpResponseHandler;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView mTvIntegral;
    /**
     * Holds the last balance read from the server. It is 0 until the request succeeds, and that 0
     * is what initView first displays.
     */
    private int mCredits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_myintegral);
        initView();
        setListener();
        getCredits();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("我的积分");
        setPageName();
        mTvIntegral = (TextView) findViewById(R.id.tv_myintegral);
        mTvIntegral.setText("" + mCredits);
        // The title's right checkbox is reused as a text button for credit details, and its click
        // is routed to onClick.
        titleRightCheckBox.setVisibility(View.VISIBLE);
        titleRightCheckBox.setText("积分详情");
        titleRightCheckBox.setTextColor(getResources().getColor(R.color.main_blue));
    }

    private void setListener() {

        goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleRightCheckBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titile_right_checkBox:
                Intent intent = new Intent(this, MyIntegralDetailActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Balance request. A resCode other than "1" shows the server's resMsg, and an HTTP failure
     * shows a fixed error toast; in both cases the displayed value is left unchanged.
     */
    private void getCredits() {
        HttpRequestUtils_New.requestHttpCredits(sharedUtils.getUserId(),
                new MyAsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject jsonO;
                        try {
                            jsonO = new JSONObject(new String(responseBody));
                            if ("1".equals(jsonO.optString("resCode"))) {
                                // getJSONObject throws when data is absent or not an object. The
                                // catch only logs, so the balance on screen stays as it was.
                                JSONObject jsonObject = jsonO
                                        .getJSONObject("data");
                                mCredits = jsonObject.optInt("credit");
                                mTvIntegral.setText("" + mCredits);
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
                        super.onFailure(statusCode, headers, responseBody, error);
                        ToastUtils.showShort("获取积分失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

}
