/*
 * Collects a user complaint (one or more reason checkboxes, a free-text description and a typed
 * letter code) and posts it to the server. onCreate reads the "id" extra into mId, binds the
 * views, attaches click handlers and installs length-limiting watchers on the content and phone
 * fields. Tapping the verify button or the change-letter text draws a new code image from
 * VerifyCode and stores its code in mCode. Submit runs isOK, and subData sends the request only
 * when every check in isOK passes. A response with resCode "1" closes the screen, and the server's
 * resMsg is toasted in either case.
 */
package com.talritix.car.mainbuycars;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.MyAsyncHttpResponseHandler;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.VerifyCode;
import com.talritix.car.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户投诉
 */
public class UserComplaintActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The four complaint reasons; each checked box becomes one of the numbers 1 to 4 in the
     * comma-joined type string that subData sends.
     */
    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4;
    private EditText etContent;
    private EditText etPhoneNum;
    private EditText etVerifyLetter;
    private Button btnVerifyLetter;
    private Button btnSubmit;
    private ImageView imageView;
    private TextView tvChangeLetter;
    // 保存验证字母
    private String mCode;
    /**
     * Reset to empty at the start of every subData call, so reasons from an earlier attempt never
     * carry over.
     */
    private String mComplaintype = "";

    /**
     * These snapshots are taken in isOK and read by subData; they stay null until the first
     * submit.
     */
    private String strContent;
    private String strPhoneNum;
    private String strVerifyLetter;

    /**
     * Id of the item being complained about, read from the launching Intent; it is 0 when the
     * extra is absent and is sent as a string.
     */
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_user_complaint);
        mId = getIntent().getIntExtra("id", 0);
        initView();
        onclickListener();
        setPageName();
    }


    private void initView() {
        initTitle();
        titleTextV.setText("用户投诉");
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
        etContent = (EditText) findViewById(R.id.et_complaint_content);
        etPhoneNum = (EditText) findViewById(R.id.et_complaint_phoneNum);
        etVerifyLetter = (EditText) findViewById(R.id.et_verify_Letter);
        btnVerifyLetter = (Button) findViewById(R.id.btn_verify_Letter);
        btnSubmit = (Button) findViewById(R.id.btn_complaint_submit);
        imageView = (ImageView) findViewById(R.id.img_verify_Letter);
        tvChangeLetter = (TextView) findViewById(R.id.tv_change_letter);

        // Tag 0 caps the description at 140 characters and tag 1 caps the phone field at 11; see
        // setLength.
        setLength(etContent, 0);
        setLength(etPhoneNum, 1);

    }

    private void onclickListener() {
        goBack.setOnClickListener(this);
        btnVerifyLetter.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvChangeLetter.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_change_letter:
                // mCode is read right after createBitmap, so it holds whatever code VerifyCode has
                // after drawing the image just shown; this case behaves the same as the verify
                // button.
                imageView.setImageBitmap(VerifyCode.getInstance().createBitmap());
                imageView.setVisibility(View.VISIBLE);
                // Hides the initial button and reveals the change-letter link, so every later
                // refresh goes through tv_change_letter.
                btnVerifyLetter.setVisibility(View.GONE);
                tvChangeLetter.setVisibility(View.VISIBLE);
                mCode = VerifyCode.getInstance().getCode();
                break;
            case R.id.btn_verify_Letter:
                imageView.setImageBitmap(VerifyCode.getInstance().createBitmap());
                imageView.setVisibility(View.VISIBLE);
                btnVerifyLetter.setVisibility(View.GONE);
                tvChangeLetter.setVisibility(View.VISIBLE);
                mCode = VerifyCode.getInstance().getCode();
                break;
            case R.id.btn_complaint_submit:
                isOK();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failing message is shown: a reason must be
     * ticked, a code must be typed, the code must equal mCode exactly (String.equals, so case
     * counts), and the description must be at most 140 characters. Before any code image has been
     * shown mCode is null, so any typed text fails the match.
     */
    private void isOK() {
        strContent = etContent.getText().toString();
        // The phone number sent comes from the stored user number, not from etPhoneNum.
        strPhoneNum = sharedUtils.getUserTell();
        strVerifyLetter = etVerifyLetter.getText().toString();
        if (!checkBox1.isChecked() && !checkBox2.isChecked() && !checkBox3.isChecked()
                && !checkBox4.isChecked()) {
            ToastUtils.showShort("请选择投诉原因");
        } else if (TextUtils.isEmpty(strVerifyLetter)) {
            ToastUtils.showShort("请输入验证字母");
        } else if (!strVerifyLetter.equals(mCode)) {
            ToastUtils.showShort("请输入正确的验证码");
        } else if (strContent.length() > 140) {
            ToastUtils.showShort("请输入140字以内的说明内容");
        } else {
            subData();
        }
    }

    /**
     * The substring at the request call depends on isOK having required at least one ticked box;
     * with none, mComplaintype would be empty and substring(0, -1) would throw.
     */
    private void subData() {
        mComplaintype = "";
        if (checkBox1.isChecked()) {
            mComplaintype = mComplaintype + "1,";
        }
        if (checkBox2.isChecked()) {
            mComplaintype = mComplaintype + "2,";
        }
        if (checkBox3.isChecked()) {
            mComplaintype = mComplaintype + "3,";
        }
        if (checkBox4.isChecked()) {
            mComplaintype = mComplaintype + "4,";
        }
        // The trailing comma is cut before sending, e.g. boxes 1 and 3 ticked build "1,3," and
        // send "1,3".
        HttpRequestUtils_New.requestHttpCreatecomplain(mComplaintype.substring(0, mComplaintype.length() - 1), strContent, "" + mId, strPhoneNum, new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    // finish runs only for resCode "1", but the server's resMsg is toasted for
                    // success and failure alike.
                    if ("1".equals(jsonO.optString("resCode"))) {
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

    /**
     * Trims the field in place once it exceeds the limit for tag: 140 for 0, 11 for 1, and no
     * limit otherwise. setText inside onTextChanged fires the watcher again, but the shortened
     * text is within the limit, so that second pass does nothing. For example, pasting 150
     * characters into the description keeps the first 140.
     */
    private static void setLength(final EditText editText, final int tag) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                switch (tag) {
                    case 0:
                        if (s.length() > 140) {
                            CharSequence sequence = s.toString().subSequence(0, 140);
                            editText.setText(sequence);
                            // The cursor is moved to the end of the trimmed text, because setText
                            // would otherwise leave it at the start.
                            editText.setSelection(sequence.length());
                            ToastUtils.showShort("投诉内容为140字以内");
                        }
                        break;
                    case 1:
                        if (s.length() > 11) {
                            CharSequence sequence = s.toString().subSequence(0, 11);
                            editText.setText(sequence);
                            editText.setSelection(sequence.length());
                            ToastUtils.showShort("手机号为11为数字");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
