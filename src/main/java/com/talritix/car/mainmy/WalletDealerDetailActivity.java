/*
 * Shows the dealer name, address, contact and phone of the voucher that WalletActivity passes
 * under the entity extra, and offers a call action when a phone number exists.
 */
package com.talritix.car.mainmy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.WalletTicketEntity;
import com.talritix.car.utils.JsonStringUtils;
import com.talritix.car.utils.SystemUtils;

/**
 * @describe 钱包（代金券）界面的经销商信息的界面
 */
public class WalletDealerDetailActivity extends BaseActivity {
    /**
     * 系统代金券信息
     */
    private WalletTicketEntity mWalletTicketEntity;
    private TextView mNameTv, mAddressTv, mContactTv, mTelTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wzk_activity_wallet_dealer_detail);
        initView();
        // Read after initView so the text views exist; if no entity was passed, the views keep
        // their layout text.
        mWalletTicketEntity = (WalletTicketEntity) getIntent().getSerializableExtra("entity");
        if (mWalletTicketEntity != null) {
            // JsonStringUtils.setStrToView writes each dealer field into its text view.
            JsonStringUtils.setStrToView(mNameTv, mWalletTicketEntity.getDealerName());
            JsonStringUtils.setStrToView(mAddressTv, mWalletTicketEntity.getDealerAddress());
            JsonStringUtils.setStrToView(mContactTv, mWalletTicketEntity.getDealerContactname());
            JsonStringUtils.setStrToView(mTelTv, mWalletTicketEntity.getDealerContacttel());
        }
    }

    private void initView() {
        initTitle();
        titleTextV.setText("经销商详情");
        mNameTv = (TextView) findViewById(R.id.wallet_dealer_name_tv);
        mAddressTv = (TextView) findViewById(R.id.wallet_dealer_address_tv);
        mContactTv = (TextView) findViewById(R.id.wallet_dealer_contact_tv);
        mTelTv = (TextView) findViewById(R.id.wallet_dealer_tel_tv);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void clickCallBtn(View view) {
        // Does nothing unless an entity was received and JsonStringUtils.isEmpty reports a
        // non-empty contact phone; otherwise that number goes to SystemUtils.phoneNumberAlert.
        if (mWalletTicketEntity != null && !JsonStringUtils.isEmpty(mWalletTicketEntity.getDealerContacttel())) {
            SystemUtils.phoneNumberAlert(this, mWalletTicketEntity.getDealerContacttel());
        }
    }
}
