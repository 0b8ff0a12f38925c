/*
 * Shows the trade-in landing screen with a back button and one join button that opens
 * ExchangeApplyActivity for a result. When that screen returns RESULT_OK, this one finishes as
 * well, so the user does not come back to it after applying.
 */
package com.talritix.car.mainmy.exchangecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;

public class ExchangeCarIndexActivity extends BaseActivity implements View.OnClickListener{
    private Button mBtnJoinActive;
    /**
     * Request code that onActivityResult checks to recognise the return from
     * ExchangeApplyActivity.
     */
    private final int REQUEST_APPLY=0x3e9;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_exchange_index);
        initView();
        setListener();
    }

    private void initView(){
        initTitle();
        titleTextV.setText("以旧换新");
        setPageName();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnJoinActive=(Button)findViewById(R.id.btn_joinactive);
    }
    /**
     * Must run after initView, because mBtnJoinActive is null until initView assigns it.
     */
    private void setListener(){
        mBtnJoinActive.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_joinactive://申请置换
                Intent intent = new Intent(this,ExchangeApplyActivity.class);
                startActivityForResult(intent,REQUEST_APPLY);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled application, leaves this screen open.
        if (requestCode == REQUEST_APPLY) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

}
