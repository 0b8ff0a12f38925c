/*
 * Feedback screen that also works as a complaint screen, depending on the "isComplaint" extra read
 * in onCreate. In complaint mode initView changes the title, shows a customer-service icon and
 * extra labels, and fills in the stored phone number. On submit, onClick checks the content and
 * picks the phone number to send. initData then posts either an order complaint, when complaint
 * mode has an order id, or general feedback. Either request closes the screen when resCode is "1",
 * and it always toasts the server's resMsg. setLength keeps the text at 200 characters and updates
 * the counter.
 */
package com.talritix.car.mainmy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.NumberUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */

public class SuggestFeedActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;
    private TextView tvSuggestFeedNum;
    private EditText etPhoneNumber;
    private Button btnCommit;
    private String content;
    private String phone;
    private String url;
    private TextView mComp_tell;
    private TextView mComp_tv;
    /**
     * Read from the Intent once in onCreate; it decides the title, the extra views and, together
     * with id, which endpoint initData calls.
     */
    private boolean isComp;
    /**
     * Order id for a complaint; when it is null in complaint mode, initData sends general feedback
     * instead.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_feed);
        isComp = getIntent().getBooleanExtra("isComplaint", false);
        id = getIntent().getStringExtra("id");
        initView();
        onclickListener();
    }

    /**
     * 页面组件的初始化
     */
    public void initView() {

        initImageTitle();
        etContent = (EditText) findViewById(R.id.et_feedback_content);
        tvSuggestFeedNum = (TextView) findViewById(R.id.tv_sugggest_num);
        btnCommit = (Button) findViewById(R.id.btn_feedback_submit);
        etPhoneNumber = (EditText) findViewById(R.id.et_feedback_phone_number);

        mComp_tell = (TextView) findViewById(R.id.complaint_tile_tv);
        mComp_tv = (TextView) findViewById(R.id.complaint_tv);
        if (isComp) {
            titleTextV.setText("投诉");
            titleImage2.setImageResource(R.drawable.img_kefu);
            // Only complaint mode registers the right title icon, so the title_right2_image case
            // in onClick can fire only there.
            titleImage2.setOnClickListener(this);
            mComp_tell.setVisibility(View.VISIBLE);
            mComp_tv.setVisibility(View.VISIBLE);
            etPhoneNumber.setHint("请留下您的手机号码");
            etPhoneNumber.setText(sharedUtils.getUserTell());

        } else {
            titleTextV.setText("意见反馈");
        }
        setPageName();
        setLength(etContent);
    }

    /*
   * 页面点击事件处理
   * */
    public void onclickListener() {
        btnCommit.setOnClickListener(this);
        goBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feedback_submit:

                content = etContent.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces passes and is
                // sent.
                if (content.equals("")) {
                    ToastUtils.showShort("请您输入反馈内容");
                } else {
                    if (sharedUtils.getIsLogin()) {
                        // A logged-in user who leaves the field blank falls back to the stored
                        // phone number.
                        if ("".equals(etPhoneNumber.getText().toString().trim())) {
                            phone = sharedUtils.getUserTell();
                            initData();
                        } else {
                            // A typed number is sent only if it passes the format check; otherwise
                            // no request is made from here.
                            if (NumberUtils.checkPhoneNumber(etPhoneNumber.getText().toString())) {
                                phone = etPhoneNumber.getText().toString();
                                initData();
                            }
                        }
                    } else {
                        // A user who is not logged in may send an empty phone, and any non-blank
                        // text is used as typed, without trimming or a format check.
                        if ("".equals(etPhoneNumber.getText().toString().trim())) {
                            phone = "";
                            initData();
                        } else {
                            phone = etPhoneNumber.getText().toString();
                            initData();
                        }
                    }
                }

                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right2_image:
                SystemUtils.phoneNumberAlert(this);
                break;
        }
    }


    private void initData() {
        // Complaint mode needs both the flag and an order id; if either is missing, the code falls
        // through to the feedback request.
        if (isComp && id != null) {
            createOrdercomplain();
            return;
        }
        // The user id comes from shared storage at the moment of sending, not from this screen.
        HttpRequestUtils_New.requestHttpSuggestFeed(sharedUtils.getUserId(), content, phone, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    String result = new String(responseBody);
                    JSONObject jsonO = new JSONObject(result);
                    String resCode = jsonO.optString("resCode");
                    // The screen closes only on resCode "1", but resMsg is toasted in every case;
                    // a missing field gives an empty toast.
                    if ("1".equals(resCode)) {
                        finish();
                    }
                    ToastUtils.showShort(jsonO.optString("resMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void createOrdercomplain() {
        // Sends the order id instead of the user id, with the same content and phone chosen in
        // onClick.
        HttpRequestUtils_New.doHttpCreateordercomplain(id, content, phone, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    String resCode = jsonO.optString("resCode");
                    if ("1".equals(resCode)) {
                        finish();
                    }
                    ToastUtils.showShort(jsonO.optString("resMsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void setLength(final EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The length limit, which the 200 in the counter and toast texts matches.
                int number = 200;

                // Text longer than the limit, for example 230 pasted characters, is cut to its
                // first 200.
                if (s.length() > number) {

                    CharSequence newParams = s.toString().subSequence(0, number);
                    // setText fires this callback again with 200 characters; that second pass
                    // takes the else branch and shows "200/200字数".
                    editText.setText(newParams);
                    // Puts the cursor at the end of the kept text.
                    editText.setSelection(newParams.length());
                    ToastUtils.showShort("意见为200字以内");
                }else{
                    // Shows the current length against 200, for example "45/200字数" after 45
                    // characters.
                    tvSuggestFeedNum.setText(s.toString().length()+"/200字数");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }

}
