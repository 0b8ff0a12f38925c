/*
 * Shows one exchange application, loaded by the truck id passed in the launching intent, and lets
 * the user preview its car photos or start undoing it. onCreate binds the views and click
 * handlers, stores the truck id in mCarExchangeEntity and starts an async detail request.
 * onSuccess replaces that entity with the parsed response and fills every view from it, and both
 * click paths read the same shared entity. The undo screen is opened for a result, and this
 * activity finishes whenever any result comes back.
 */
package com.talritix.car.mainmy.exchangecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarExchangeEntity;
import com.talritix.car.entity.ResponseEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainmy.chat.PicPreviewActivity;
import com.talritix.car.utils.ImageLoaderUtils;
import com.talritix.car.utils.JsonStringUtils;
import com.talritix.car.utils.JsonUtils;
import com.talritix.car.utils.ToastUtils;

import org.apache.http.Header;

public class ExchangeApplyDetailActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnExchangeUndo;
    private TextView mTvStatus;
    private TextView mTvApplyTime;
    private TextView mTvReason;
    private TextView mTvContact;
    private TextView mTvPhone;
    private TextView mTvIntentCartype;
    private TextView mTvIntentCarbrand;
    private TextView mTvIntentAddress;
    private TextView mTvCartype;
    private TextView mTvCarbrand;
    private TextView mTvPrice;
    private TextView mTvYear;
    private TextView mTvLegend;
    private TextView mTvEmission;
    private TextView mTvPower;
    private TextView mTvCarcolor;
    private TextView mTvAddress;
    private TextView mTvCarintro;
    private ImageView mImgs;
    private TextView mTvImgCount;

    private RelativeLayout mRlReason;
    private LinearLayout mLlCarimg;
    /**
     * Starts as a placeholder holding only the truck id, so clicks made before the response
     * arrives read this object rather than server data.
     */
    private CarExchangeEntity mCarExchangeEntity = new CarExchangeEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_exchange_detail);

        initView();
        setListener();

        // The id is stored before the request so the undo button can pass it on even if the detail
        // call never succeeds; a missing extra yields null here.
        mCarExchangeEntity.setTruckid(getIntent().getStringExtra("truckId"));
        getDetail(mCarExchangeEntity.getTruckid());
    }

    private void initView() {
        initTitle();
        // initTitle runs first because titleTextV and goBack are inherited fields used right after
        // it.
        titleTextV.setText("置换详情");
        setPageName();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnExchangeUndo = (Button) this.findViewById(R.id.btn_exchange_undo);

        mTvStatus = (TextView) this.findViewById(R.id.tv_exchange_status);
        mTvApplyTime = (TextView) this.findViewById(R.id.tv_exchange_applytime);
        mTvReason = (TextView) this.findViewById(R.id.tv_exchange_reason);

        mTvContact = (TextView) this.findViewById(R.id.tv_exchange_contact);
        mTvPhone = (TextView) this.findViewById(R.id.tv_exchange_phone);

        mTvIntentCartype = (TextView) this.findViewById(R.id.tv_exchange_intent_cartype);
        mTvIntentCarbrand = (TextView) this.findViewById(R.id.tv_exchange_intent_carbrand);
        mTvIntentAddress = (TextView) this.findViewById(R.id.tv_exchange_intent_address);

        mTvCartype = (TextView) this.findViewById(R.id.tv_exchange_cartype);
        mTvCarbrand = (TextView) this.findViewById(R.id.tv_exchange_carbrand);
        mTvPrice = (TextView) this.findViewById(R.id.tv_exchange_price);
        mTvYear = (TextView) this.findViewById(R.id.tv_exchange_year);
        mTvLegend = (TextView) this.findViewById(R.id.tv_exchange_legend);
        mTvEmission = (TextView) this.findViewById(R.id.tv_exchange_emission_standard);
        mTvPower = (TextView) this.findViewById(R.id.tv_exchange_horsepower);
        mTvCarcolor = (TextView) this.findViewById(R.id.tv_exchange_carcolor);
        mTvAddress = (TextView) this.findViewById(R.id.tv_exchange_address);
        mTvCarintro = (TextView) this.findViewById(R.id.tv_exchange_carintro);

        mImgs = (ImageView) this.findViewById(R.id.images);

        mRlReason = (RelativeLayout) this.findViewById(R.id.rl_exchange_reason);
        mLlCarimg = (LinearLayout) this.findViewById(R.id.ll_exchange_carimg);
        mTvImgCount = (TextView) this.findViewById(R.id.tv_image_num);
    }

    private void setListener() {
        // Both views route to onClick in this activity, which switches on the view id.
        mBtnExchangeUndo.setOnClickListener(this);
        mImgs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.images:
                Intent intent = new Intent(this, PicPreviewActivity.class);
                // Passes the whole URL list, not just the thumbnail shown; before loading this is
                // whatever the placeholder entity returns.
                intent.putExtra("image", mCarExchangeEntity.getImgUrls());
                startActivity(intent);
                break;
            case R.id.btn_exchange_undo:
                Intent undo = new Intent(this, ExchangeApplyUndoActivity.class);
                undo.putExtra("id", mCarExchangeEntity.getTruckid());
                // Request code 1101 is the value onActivityResult checks before passing RESULT_OK
                // upward.
                startActivityForResult(undo, 1101);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is forwarded only when the undo screen reported success; otherwise no result
        // is set here.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        // Runs for every returned result, including cancelled ones, so returning from the undo
        // screen always closes this detail page.
        finish();
    }

    private void getDetail(String truckid) {
        HttpRequestUtils_New.doHttpGetExchangeDetail(truckid, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the platform default charset.
                String result = new String(responseBody);

                ResponseEntity responseEntity = null;

                try {
                    responseEntity = JsonUtils.resultData(result, ResponseEntity.class);
                    // A null resCode, a parse failure or any other thrown exception lands in the
                    // catch below and leaves the previous entity in place, so binding still runs
                    // on the placeholder.
                    if (responseEntity.getResCode().equals("1")) {
                        // If the parser returns null for the data, the null check below skips all
                        // view updates.
                        mCarExchangeEntity = JsonUtils.resultData(responseEntity.getData(), CarExchangeEntity.class);
                    } else
                        ToastUtils.showShort(responseEntity.getResMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Also reached after an error code has shown its message, in which case the views
                // are filled from the placeholder.
                if (mCarExchangeEntity != null) {
                    mTvStatus.setText(mCarExchangeEntity.getStatusStr());
                    mTvApplyTime.setText(mCarExchangeEntity.getCreatetime());
                    // Status "1" hides the undo button and reason row, "2" shows the button, and
                    // "3" shows the reason row filled from content; any other value leaves both as
                    // the layout set them.
                    if ("1".equals(mCarExchangeEntity.getStatus())) {
                        mBtnExchangeUndo.setVisibility(View.GONE);
                        mRlReason.setVisibility(View.GONE);
                    } else if ("2".equals(mCarExchangeEntity.getStatus())) {
                        mBtnExchangeUndo.setVisibility(View.VISIBLE);
                        mRlReason.setVisibility(View.GONE);
                    } else if ("3".equals(mCarExchangeEntity.getStatus())) {
                        mBtnExchangeUndo.setVisibility(View.GONE);
                        mRlReason.setVisibility(View.VISIBLE);
                        mTvReason.setText(mCarExchangeEntity.getContent());
                    }

                    mTvContact.setText(mCarExchangeEntity.getContactname());
                    mTvPhone.setText(mCarExchangeEntity.getContacttel());

                    mTvIntentCartype.setText(mCarExchangeEntity.getIntmodel());
                    mTvIntentCarbrand.setText(mCarExchangeEntity.getIntbrand());
                    mTvIntentAddress.setText(mCarExchangeEntity.getIntaddress());

                    // The car fields go through setStrToView, and three of them pass an extra unit
                    // string as the third argument.
                    JsonStringUtils.setStrToView(mTvCartype, mCarExchangeEntity.getModelname());
                    JsonStringUtils.setStrToView(mTvCarbrand, mCarExchangeEntity.getBrandname());
                    JsonStringUtils.setStrToView(mTvPrice, mCarExchangeEntity.getPrice(), "万");
                    JsonStringUtils.setStrToView(mTvYear, mCarExchangeEntity.getCardtime());
                    JsonStringUtils.setStrToView(mTvLegend, mCarExchangeEntity.getShowmileage(), "万公里");
                    JsonStringUtils.setStrToView(mTvEmission, mCarExchangeEntity.getEmission());
                    JsonStringUtils.setStrToView(mTvPower, mCarExchangeEntity.getPower(), "匹");
                    JsonStringUtils.setStrToView(mTvCarcolor, mCarExchangeEntity.getColor());
                    JsonStringUtils.setStrToView(mTvAddress, mCarExchangeEntity.getSeecarplace());
                    JsonStringUtils.setStrToView(mTvCarintro, mCarExchangeEntity.getDescription());

                    // Only the first URL is loaded as a thumbnail, and the count is shown against
                    // a fixed 13; for example, four URLs display "4/13".
                    if (mCarExchangeEntity.getImgUrls() != null && !mCarExchangeEntity.getImgUrls().isEmpty()) {
                        ImageLoaderUtils.display(mCarExchangeEntity.getImgUrls().get(0), mImgs);
                        mTvImgCount.setText(mCarExchangeEntity.getImgUrls().size() + "/13");
                    } else {
                        // A null or empty list hides the whole image block, not just the
                        // thumbnail.
                        mLlCarimg.setVisibility(View.GONE);
                    }

                    // Final say on the undo button: it ends up visible only for status "2",
                    // whatever the branch above set.
                    if("2".equals(mCarExchangeEntity.getStatus())){
                        mBtnExchangeUndo.setVisibility(View.VISIBLE);
                    }else{
                        mBtnExchangeUndo.setVisibility(View.GONE);
                    }
                }

            }

            // Failure adds nothing beyond the base handler, so the views keep their layout
            // defaults.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            // Delegates to the base handler, which was built with this activity's support fragment
            // manager.
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
