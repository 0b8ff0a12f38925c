/*
 * Shows a fixed instructions screen: its title bar reads "使用说明" and its back button only finishes
 * the activity.
 */
package com.talritix.car.mainmy;

import android.os.Bundle;
import android.view.View;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;

public class WalletTicketDeclareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wzk_activity_wallet_ticket_declare);
        initView();
    }

    /**
     * Calls the inherited initTitle before configuring goBack and titleTextV, the title-bar fields
     * used below.
     */
    private void initView() {
        initTitle();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextV.setText("使用说明");
    }
}
