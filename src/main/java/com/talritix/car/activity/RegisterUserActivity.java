/*
 * Registration screen where the user enters a phone number, SMS code, password twice and an
 * optional invite code. A location client started in onCreate keeps the latest city in mCity,
 * which is sent with the registration. The code button asks the server for an SMS code. Only a
 * resCode of "1" starts a 60-second TimeCount that disables the button until it ends. The shared
 * TextWatcher restyles both buttons as fields change. A successful registration stores the user's
 * id, phone, invite code and logged-in flag in sharedUtils, sets RESULT_OK and finishes.
 */
package com.talritix.car.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.LbsUtils;
import com.talritix.car.utils.MobclickAgentUtil;
import com.talritix.car.utils.NumberUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tapping it opens UserTreatyActivity.
     */
    private TextView tvUserTreaty;
    // 再次获取
    private TextView mTime;
    // 登录注册
    private Button mAffirm;
    // 给用户发送验证码的时长
    private TimeCount timeCount;
    // 密码
    private EditText mPassWord;
    // 确认密码
    private EditText mAgainPassWord;
    // 手机号码
    private EditText mPhoneNumber;
    // 手机验证码
    private EditText mPassCode;
    // 登录
    private TextView mTvLogin;
    // true,表示已经开始计时，false表示已经结束计时
    private boolean isStartTimeCount = false;
    private String mCode;

    /**
     * Created and started in onCreate, then unregistered and stopped in onDestroy.
     */
    private LocationClient mLocClient = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Starts empty, so a registration sent before the first location fix passes an empty city.
     */
    private String mCity="";
    private CheckBox cb;
    /**
     * Optional invite code field, read only when registering.
     */
    private EditText mEdInvitecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_pay_pass_layout);
        // Counts down 60000 ms in 1000 ms ticks, which drives the seconds shown on the code
        // button.
        timeCount = new TimeCount(60000, 1000);
        initView();
        onclicklistener();
        setPageName();

        // 创建定位客户端
        mLocClient = new LocationClient(this);
        // 配置定位参数并注册监听
        LbsUtils.initLocation(mLocClient,0);
        // The listener is registered before start so the first fix is delivered to it.
        mLocClient.registerLocationListener(myListener);
        // 开启定位
        mLocClient.start();
    }

    @Override
    protected void onDestroy() {
        // Stopping the client and cancelling the timer keeps their callbacks from touching this
        // activity's views after it is destroyed.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * 点击事件
     */
    public void onclicklistener() {
        // Must run after initView, because every field used here is assigned there. One watcher
        // instance serves all four input fields.
        goBack.setOnClickListener(this);
        // 获取验证码
        mTime.setOnClickListener(this);
        // 登录注册
        mAffirm.setOnClickListener(this);
        // 用户协议
        tvUserTreaty.setOnClickListener(this);
        // 登录
        mTvLogin.setOnClickListener(this);
        // edittext
        mPhoneNumber.addTextChangedListener(textWatcher);
        mPassCode.addTextChangedListener(textWatcher);
        mPassWord.addTextChangedListener(textWatcher);
        mAgainPassWord.addTextChangedListener(textWatcher);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        initTitle();
        titleTextV.setText("注册");

        // 再次输入密码
        mAgainPassWord = (EditText) findViewById(R.id.et_again_password);
        // 手机号码
        mPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        // 手机验证码
        mPassCode = (EditText) findViewById(R.id.et_pass_code);
        // 密码
        mPassWord = (EditText) findViewById(R.id.et_password);
        // 登录注册
        mAffirm = (Button) findViewById(R.id.affirm);
        // 重新获取
        mTime = (TextView) findViewById(R.id.time);
        // 登录
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        tvUserTreaty = (TextView) findViewById(R.id.tv_agreement);
        cb = (CheckBox) findViewById(R.id.checkBox);
        mEdInvitecode = (EditText) findViewById(R.id.et_invitecode);

        // setFlags replaces the paint's existing flags, which is why anti-aliasing is switched
        // back on right after.
        mTvLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        mTvLogin.getPaint().setAntiAlias(true);// 抗锯齿
    }

    @Override
    public void onClick(View v) {
        // Stays null in every case except the agreement link, so only that case starts an activity
        // below.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.time:

                // No request is sent unless NumberUtils accepts the number; any feedback on
                // rejection comes from that helper.
                if (NumberUtils.checkPhoneNumber(mPhoneNumber.getText().toString())) {
                    initMsgCodeData();
                }
                break;
            case R.id.affirm:
                String password = mPassWord.getText().toString();
                String againPassword = mAgainPassWord.getText().toString();
                String code = mPassCode.getText().toString();
                String invitecode = mEdInvitecode.getText().toString();
                // Checks run in order and stop at the first failure. Password length must be 6 to
                // 15 inclusive, so 5 or 16 characters are rejected and 15 passes. An invite code
                // may be empty; otherwise it needs at least 6 characters, so 5 fails and 8 passes
                // this check.
                if (NumberUtils.checkPhoneNumber(mPhoneNumber.getText().toString())) {
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showShort("验证码不能为空");
                        return;
                    }
                    if (password.length() < 6 || password.length() > 15) {
                        ToastUtils.showShort("密码长度需为6-15位");
                        return;
                    }
                    if (!againPassword.equals(password)) {
                        ToastUtils.showShort("两次密码不一致");
                        return;
                    }
                    if (!TextUtils.isEmpty(invitecode)&&invitecode.length()<6){
                        ToastUtils.showShort("邀请码长度为6位");
                        return;
                    }
                    // The analytics event is sent only after every check passes, just before the
                    // request.
                    MobclickAgentUtil.sendToUMeng(this,"click_regist");
                    initData();
                }
                break;
            case R.id.tv_login:
                finish();
                break;
            case R.id.tv_agreement:
                intent = new Intent(this, UserTreatyActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);

        }

    }

    /**
     * 请求服务器数据获取验证码
     */
    private void initMsgCodeData() {
        String tel = mPhoneNumber.getText().toString();
        // Each override calls super first, so the base handler's own behaviour runs before this
        // screen's logic.
        HttpRequestUtils_New.requestHttpRegisterMsgCode(tel, new LodingAsyncHttpResponseHandler(
                getSupportFragmentManager()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    // Only resCode "1" starts the countdown and greys the button. resMsg is
                    // toasted for every parsable reply, success included.
                    if ("1".equals(jsonO.optString("resCode"))) {
                        timeCount.start();
                        mTime.setBackgroundResource(R.drawable.btn_gray_bottom_corner);
                    }


                    ToastUtils.showShort(jsonO.optString("resMsg"));
                } catch (JSONException e) {
                    // A body that is not JSON is only printed, so the user gets no toast and the
                    // timer does not start.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /** 提交注册 */
    private void initData() {
        String tel = mPhoneNumber.getText().toString();
        String pwd = mPassWord.getText().toString();
        String code = mPassCode.getText().toString();
        String invitecode = mEdInvitecode.getText().toString();

        // mCity is read at tap time, so it holds whatever city the listener last stored.
        HttpRequestUtils_New.requestHttpRegisiter(mCity, tel, pwd, code,invitecode,
                new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            String result = new String(responseBody);
                            JSONObject jsonO = new JSONObject(result);
                            if ("1".equals(jsonO.optString("resCode"))) {
                                JSONObject jsonData = jsonO.optJSONObject("data");
                                sharedUtils.setUserId(jsonData.optString("id"));
                                sharedUtils.setUserTell(jsonData.optString("mobile"));
                                sharedUtils.setUserInvitecode(jsonData.optString("invitecode"));
                                // The login state is stored before setResult and finish, so the
                                // returning screen can already read it.
                                sharedUtils.setIsLogin(true);
                                setResult(RESULT_OK);

                                // The static LoginActivity.jumpName picks the analytics event. Any
                                // other value sends no event.
                                if ("转盘抽奖".equals(LoginActivity.jumpName)) {
                                    MobclickAgentUtil.sendToUMeng(RegisterUserActivity.this, "reg_success_from_luckdraw");
                                } else if ("领取奖券".equals(LoginActivity.jumpName)) {
                                    MobclickAgentUtil.sendToUMeng(RegisterUserActivity.this, "reg_success_from_vouchers");
                                }
                                finish();
                            }
                            // finish does not end this method, so the message is still toasted
                            // after a successful registration.
                            ToastUtils.showShort(jsonO.optString("resMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 按钮的点亮问题
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The code button looks active only for an 11-character number while no countdown
            // runs. Whether it can be clicked is set by TimeCount, not here.
            if (mPhoneNumber.getText().length() == 11 && !isStartTimeCount) {
                mTime.setBackgroundResource(R.drawable.btn_bottom_corner);
            } else {
                mTime.setBackgroundResource(R.drawable.btn_gray_bottom_corner);
            }
            // The confirm button is enabled only when the four required fields are all non-empty.
            // The invite code is not part of this check.
            if (mPhoneNumber.getText().length() > 0 && mPassCode.getText().length() > 0
                    && mPassWord.getText().length() > 0
                    && mAgainPassWord.getText().length() > 0) {
                // 登录-点亮
                mAffirm.setEnabled(true);
                mAffirm.setBackgroundResource(R.drawable.btn_bottom_corner);
            } else {
                // 登录-暗淡
                mAffirm.setEnabled(false);
                mAffirm.setBackgroundResource(R.drawable.btn_gray_bottom_corner);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /***
     * 定义一个倒计时心函数
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button and clears the flag, but re-highlights it only if the number
            // still has 11 characters.
            mTime.setText("重新获取");
            mTime.setClickable(true);
            mTime.setEnabled(true);
            isStartTimeCount = false;
            // 重新发送验证码-点亮
            if (mPhoneNumber.getText().length() == 11) {
                mTime.setBackgroundResource(R.drawable.btn_bottom_corner);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The flag and disabled state are set again on every tick. Integer division drops the
            // fraction, so 59400 ms left shows "(59s)".
            isStartTimeCount = true;
            mTime.setClickable(false);
            mTime.setEnabled(false);
            mTime.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        }
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Each fix overwrites the city, so the last one received before registering wins.
                mCity = location.getCity();

            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

}
