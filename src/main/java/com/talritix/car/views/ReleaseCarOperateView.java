/*
 * A button bar for a car the user has listed, with three actions: mark it sold, change its asking
 * price, and call customer service. Sold and price-change each open a dialog, send the entered
 * price with mCarId and the stored user id through HttpRequestUtils_New, and read the JSON reply,
 * where resCode "1" means success. On success the sold action greys out and disables the sell and
 * price buttons through setStatus. The price action instead pushes the new price into the hosting
 * CarDetailsActivity. The host must call setmCarId, and setOldPrice for the price dialog, before
 * the user taps.
 */
package com.talritix.car.views;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.clicklistener.BtConClickLin;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainbuycars.UpdataPriceDialog;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseCarOperateView extends LinearLayout implements View.OnClickListener {
    private LinearLayout sellBtn, modifyPriceBtn, serviceBtn;
    private TextView mTvStatus;
    /**
     * Car id sent with both requests; it stays null until setmCarId is called.
     */
    private String mCarId;
    /**
     * Current price handed to the price dialog; it stays null until setOldPrice is called.
     */
    private String oldPrice;

    public ReleaseCarOperateView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so the child layout and click wiring exist whether the view is
     * built in code or inflated from XML.
     */
    public ReleaseCarOperateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // Inflating with this as the parent attaches the layout's children directly, so the
        // findViewById calls below search this view's own subtree.
        View.inflate(getContext(), R.layout.release_car_operation_layout, this);
        sellBtn = (LinearLayout) findViewById(R.id.release_selled_btn);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        // All three buttons share this view as their listener, and onClick tells them apart by id.
        sellBtn.setOnClickListener(this);
        modifyPriceBtn = (LinearLayout) findViewById(R.id.release_modifyPrice_btn);
        modifyPriceBtn.setOnClickListener(this);
        serviceBtn = (LinearLayout) findViewById(R.id.release_service_btn);
        serviceBtn.setOnClickListener(this);
    }

    /**
     * Only the value "3" changes anything; any other value returns without touching the views, so
     * nothing here ever re-enables the buttons once disabled.
     */
    public void setStatus(String status){
        if("3".equals(status)){
            mTvStatus.setText("已经售出");
            sellBtn.setBackgroundResource(R.drawable.tz_tv_bg_gray);
            modifyPriceBtn.setBackgroundResource(R.drawable.tz_tv_bg_gray);
            sellBtn.setEnabled(false);
            modifyPriceBtn.setEnabled(false);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release_selled_btn:
                //售出
                final CommonDialog dialog = new CommonDialog(getContext(), 4);
                // Number input with the decimal flag, so a price such as 12.5 can be typed.
                dialog.setEditTextInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                dialog.addTextChangedListener();
                dialog.setTitle("请您确认您的车辆已售出?", 1);
                dialog.setLeftText("出售价格");
                dialog.setRightText("万元");
                dialog.setEditHint("(必填)");
                dialog.setLeftButton("取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightButton("确认", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final String price = dialog.getEditText();
                        // An empty price shows a toast and sends nothing; the dialog stays open so
                        // the user can fill it in.
                        if(TextUtils.isEmpty(price)){
                            ToastUtils.showShort("请输入价格");
                        }else {
                            // The response handler is built from the host's support fragment
                            // manager, so the context must be a FragmentActivity or the cast
                            // throws ClassCastException.
                            HttpRequestUtils_New.dohttpSellCar(mCarId, sharedUtils.getUserId(), price, new
                                    LodingAsyncHttpResponseHandler(((FragmentActivity) getContext()).getSupportFragmentManager()) {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            super.onSuccess(statusCode, headers, responseBody);
                                            try {
                                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                                // On resCode "1" the server message is shown, the
                                                // dialog closes and the buttons grey out. Any other
                                                // code shows the server message and leaves the
                                                // dialog open for another try.
                                                if ("1".equals(jsonObject.optString("resCode"))) {
                                                    ToastUtils.showShort(jsonObject.optString("resMsg"));
                                                    dialog.dismiss();
                                                    setStatus("3");
                                                    sellBtn.setClickable(false);
                                                } else {
                                                    ToastUtils.showShort(jsonObject.optString("resMsg"));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Only defers to the parent handler; failure and finish
                                        // behaviour both come from LodingAsyncHttpResponseHandler.
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[]
                                                responseBody, Throwable error) {
                                            super.onFailure(statusCode, headers, responseBody, error);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                        }
                                    });
                        }

                    }
                });
                break;
            case R.id.release_modifyPrice_btn:
                //修改价格
                UpdataPriceDialog mDialog = new UpdataPriceDialog(getContext(), oldPrice);
                mDialog.setonBtConfirmClick(new BtConClickLin() {
                    @Override
                    public void BtConClick(final String priceNum) {
                        // The price comes from the dialog's confirm callback, and this request
                        // uses the same car id and user id as the sell request.
                        HttpRequestUtils_New.dohtttpMywantEdipt(mCarId, sharedUtils.getUserId(), priceNum, new
                                LodingAsyncHttpResponseHandler(((FragmentActivity) getContext()).getSupportFragmentManager()) {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        super.onSuccess(statusCode, headers, responseBody);
                                        try {
                                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                                            // On success the host is cast to CarDetailsActivity to
                                            // refresh its displayed price, so this view only works
                                            // inside that activity.
                                            if ("1".equals(jsonObject.optString("resCode"))) {
                                                ToastUtils.showShort(jsonObject.optString("resMsg"));
                                                ((CarDetailsActivity)getContext()).updatePrice(priceNum);
                                            } else {
                                                ToastUtils.showShort(jsonObject.optString("resMsg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[]
                                            responseBody, Throwable error) {
                                        super.onFailure(statusCode, headers, responseBody, error);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                    }
                                });
                    }
                });
                break;
            case R.id.release_service_btn:
                //客服
                //提示弹窗
                AlertView alertViewCall = new AlertView("拨打电话", "拨打" + getContext().getString(R.string.pay_service_tell), "取消",
                        new String[]{"确定"}, null, getContext(), AlertView.Style.Alert, new OnAlertItemClickListener() {
                    @Override
                    public void onAlertItemClick(Object o, int i) {
                        // Only the item at index 0 places the call, using the same
                        // pay_service_tell string that the message shows; any other index just
                        // closes the alert.
                        if (i == 0) {
                            SystemUtils.phoneNumber(getContext(),
                                    getContext().getString(R.string.pay_service_tell));
                        }
                    }
                }).setCancelable(true);
                alertViewCall.show();

                break;
        }
    }

    public String getmCarId() {
        return mCarId;
    }

    public void setmCarId(String mCarId) {
        this.mCarId = mCarId;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }
}
