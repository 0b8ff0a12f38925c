/*
 * Signs a user in with a phone number and password, stores the returned account details through
 * sharedUtils, and then either closes or opens the screen chosen by the static jumpName. A
 * TextWatcher on both fields toggles the login button. A click on that button checks the input,
 * and initData posts the request; its callback saves the account and routes the user on.
 * Registration is started for a result, and a successful return takes the same mark/jumpName route
 * as a login. Callers set the static mark, jumpName and carId before starting this screen, and
 * finish() clears mark.
 */
package com.talritix.car.activity;

import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainaskbuycar.AskBuyRecommendActivity;
import com.talritix.car.mainaskbuycar.ReleaseAskBuyActivity;
import com.talritix.car.mainbuycars.InventoryCarDetailActivity;
import com.talritix.car.mainbuycars.UserComplaintActivity;
import com.talritix.car.mainhome.NewCarJHActivity;
import com.talritix.car.mainhome.mainevaluation.MainEvaluationActivity;
import com.talritix.car.mainmy.MyAskBuyListActivity;
import com.talritix.car.mainmy.MyCollectActivity;
import com.talritix.car.mainmy.SettingActivity;
import com.talritix.car.mainmy.UserBrowseRecordActivity;
import com.talritix.car.mainmy.WalletActivity;
import com.talritix.car.mainmy.WalletWebViewActivity;
import com.talritix.car.mainmy.addsubscribe.SubscribeListActivity;
import com.talritix.car.mainmy.exchangecar.ExchangeCarIndexActivity;
import com.talritix.car.mainmy.exchangecar.MyExchangeListActivity;
import com.talritix.car.mainmy.myreleasecar.MyReleaseActivity;
import com.talritix.car.mainsellingcars.MainSellCarTypeActivity;
import com.talritix.car.mainsellingcars.OwnSellCarActivity;
import com.talritix.car.utils.MobclickAgentUtil;
import com.talritix.car.utils.NumberUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OnAlertItemClickListener side is served by onAlertItemClick, and View.OnClickListener by
 * onClick, which handles the title bar, login button and forgot-password link.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener {

    private EditText userNameEdt;
    private EditText passwordEdt;
    private Button loginBtn;
    private String phoneNum;
    private boolean mBack;
    private TextView forgetPasswordTxt;

    public static int mark;
    /**
     * Routing key read by onClick, the login callback and setJumpTo; an unmatched or null value
     * falls through to the main page.
     */
    public static String jumpName;
    /**
     * Used as an extra by the complaint and ask-buy match branches; the inventory-car branch reads
     * its own intent extra instead.
     */
    public static int carId;
    /**
     * Filled from the launching intent and used only by the three web-view branches of setJumpTo.
     */
    private String title;
    private String Url;



    /**
     * One watcher is shared by both fields, so an edit in either one re-evaluates the button
     * state.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is enabled when either field has text and disabled only when both are
            // empty. For example, typing just a phone number enables it.
            if (userNameEdt.getText().length() > 0 || passwordEdt.getText().length() > 0) {
                loginBtn.setBackgroundResource(R.drawable.btn_bottom_corner);
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setBackgroundResource(R.drawable.btn_gray_bottom_corner);
                loginBtn.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginactivity);
        initView();
        onclicklistener();
    }

    /**
     * Resets mark on every close, whether from back, a login with mark 1, or the end of setJumpTo,
     * so a later launch that does not set mark will not inherit 1.
     */
    @Override
    public void finish() {
        mark = 0;
        super.finish();
        // Called after super.finish() so the close animation replaces the default exit transition.
        overridePendingTransition(0, R.anim.activity_close);
    }

    public void initView() {
        initTitle();
        // With isback true the prompt is hidden; INVISIBLE still keeps its layout space, so the
        // form does not shift.
        mBack = getIntent().getBooleanExtra("isback", false);

        Url = getIntent().getStringExtra("Url");
        title = getIntent().getStringExtra("title");
        titleTextV.setText("登录");
        titleRightBtn2.setText("注册");
        titleRightBtn2.setTextColor(getResources().getColor(R.color.main_blue));
        userNameEdt = (EditText) findViewById(R.id.user_name_edt);
        passwordEdt = (EditText) findViewById(R.id.password_edt);
        loginBtn = (Button) findViewById(R.id.login_btn);
        forgetPasswordTxt = (TextView) findViewById(R.id.forgetPassword);

        TextView mPromot = (TextView) findViewById(R.id.prompt);
        if (mBack) {
            mPromot.setVisibility(View.INVISIBLE);
        } else {
            mPromot.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Must run after initView, because it attaches listeners to the views that initView looks up.
     */
    public void onclicklistener() {
        titleRightBtn2.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        goBack.setOnClickListener(this);
        forgetPasswordTxt.setOnClickListener(this);
        userNameEdt.addTextChangedListener(textWatcher);
        passwordEdt.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.title_back:
            finish();
            break;
        case R.id.title_right2:
            // 点到注册页面
            if ("转盘抽奖".equals(jumpName)) {
                MobclickAgentUtil.sendToUMeng(this, "reg_from_luckdraw");
            } else if ("领取奖券".equals(jumpName)) {
                MobclickAgentUtil.sendToUMeng(this, "reg_from_vouchers");
            }
            intent = new Intent(LoginActivity.this, RegisterUserActivity.class);
            // Request code 1001 is matched in onActivityResult, so a successful registration
            // routes the user on without a second login.
            startActivityForResult(intent, 1001);
            break;

        case R.id.forgetPassword: // 忘记密码
            intent = new Intent(this, ForgetPwdActivity.class);
            startActivity(intent);
            break;
        case R.id.login_btn:
            String password = passwordEdt.getText().toString();

            // The request is sent only when checkPhoneNumber accepts the number and the password
            // is non-empty; an empty password shows a toast and stops.
            if (NumberUtils
                    .checkPhoneNumber(userNameEdt.getText().toString())) {
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort("密码不能为空");
                } else {
                    MobclickAgentUtil.sendToUMeng(this, "click_login");
                    initData();
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * Reads the fields again at send time rather than reusing the values from onClick, so the
     * request holds whatever the fields contain when it runs.
     */
    private void initData() {

        String tel = userNameEdt.getText().toString();
        String pwd = passwordEdt.getText().toString();

        // Each override calls its super method first, so the handler built with the fragment
        // manager keeps its own behaviour around the request.
        HttpRequestUtils_New.requestHttpLogin(tel, pwd, new LodingAsyncHttpResponseHandler(getSupportFragmentManager()){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // Decodes the body with the platform default charset before parsing it as
                    // JSON.
                    String result = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(result);
                    // A resCode of "1" is success. Any other value shows the server's resMsg, and
                    // the screen stays open for another try.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject jsonO = jsonObject.optJSONObject("data");
                        jsonO.optString("sex");
                        jsonO.optString("status");
                        jsonO.optString("name");
                        String tel = jsonO.optString("mobile");
                        jsonO.optString("isjoin");
                        String loginName = jsonO.optString("loginName");
                        jsonO.optString("isanon");
                        // The account is saved before any routing because setJumpTo reads
                        // getUserId to build web-view URLs and the inventory-car extra.
                        sharedUtils.setIsLogin(true);
                        sharedUtils.setUserId(jsonO.optString("id"));
                        sharedUtils.setUserTell(tel);
                        sharedUtils.setloginName(loginName);
                        String invitecode = jsonO.optString("invitecode");
                        sharedUtils.setUserInvitecode(invitecode);

                        String bindType = jsonO.optString("bindType");
                        sharedUtils.setBindType(bindType);
                        // The dealer name is written only when bindType is "1"; for other types it
                        // is left as it was in storage.
                        if ("1".equals(bindType)) {
                            sharedUtils.setDealerName(jsonO.optString("dealerName"));
                        }

                        // A mark of 1 means the caller only wanted a login, so the screen just
                        // closes; any other value routes on jumpName. Both static fields are set
                        // by the caller before this screen starts; finish() puts mark back to 0.
                        if (mark != 1) {
                            if ("转盘抽奖".equals(jumpName)) {
                                MobclickAgentUtil.sendToUMeng(LoginActivity.this,"login_success_from_luckdraw");
                            } else if ("领取奖券".equals(jumpName)) {
                                MobclickAgentUtil.sendToUMeng(LoginActivity.this,"login_success_from_vouchers");
                            }
                            setJumpTo();
                        } else {
                            finish();
                        }

                    }else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }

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

    @Override
    public void onAlertItemClick(Object o, int position) {
        // Only the first alert item acts: it starts a direct call to the fixed number, and other
        // positions do nothing.
        if (position == 0) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri
                    .parse("tel:" + "0123-4567890"));
            startActivity(intent);
        }
    }

    /**
     * Opens the screen that matches jumpName, then always finishes this one, which also resets
     * mark. The "logo" and settings branches open nothing, so the user lands back on the previous
     * screen.
     */
    private void setJumpTo() {
        // This set is filled but not read further in this method.
        Set<String> tagSet = new HashSet<String>();
        tagSet.add("OnlineUser");

        if ("卖车".equals(jumpName)) {
            startActivity(new Intent(LoginActivity.this, OwnSellCarActivity.class));
        }else if ("我的收藏".equals(jumpName)) {
            startActivity(new Intent(LoginActivity.this, MyCollectActivity.class));
        } else if ("钱包".equals(jumpName)) {
            startActivity(new Intent(LoginActivity.this, WalletActivity.class));
        } else if ("我的订阅".equals(jumpName)) {
            startActivity(new Intent(LoginActivity.this, SubscribeListActivity.class));
        } else if ("我的发布".equals(jumpName)) {
            startActivity(new Intent(LoginActivity.this, MyReleaseActivity.class));
        } else if ("浏览足迹".equals(jumpName)) {
            startActivity(new Intent(LoginActivity.this, UserBrowseRecordActivity.class));
        } else if ("估价结果跳转卖车".equals(jumpName)) {
            intentSellingCar();
        } else if ("投诉".equals(jumpName)) {
            Intent intent = new Intent(LoginActivity.this, UserComplaintActivity.class);
            intent.putExtra("id", carId);
            startActivity(intent);
        } else if ("修改密码".equals(jumpName)) {
            Intent intent = new Intent(LoginActivity.this, UpdatePwdActivity.class);
            startActivity(intent);
        } else if ("发布求购".equals(jumpName)) {
            startActivity(new Intent(LoginActivity.this, ReleaseAskBuyActivity.class));
        } else if ("我的求购".equals(jumpName)) {
            startActivity(new Intent(LoginActivity.this, MyAskBuyListActivity.class));
        }else if ("logo".equals(jumpName)) {
            // 不跳转，直接关闭
        }else if ("卖二手车".equals(jumpName)) {
            //  跳到卖车
            startActivity(new Intent(LoginActivity.this, OwnSellCarActivity.class));
        } else if ("估价".equals(jumpName)) {
            //跳转到估价页面
            Intent intent = new Intent(LoginActivity.this, MainEvaluationActivity.class);
            startActivity(intent);

        } else if ("设置-登录".equals(jumpName)) {
            // The static settings button exists only while SettingActivity has set it; the null
            // check skips the label change when it has not.
            if (SettingActivity.btnQuitLogin != null) {
                SettingActivity.btnQuitLogin.setText("退出登录");
            }
        } else if ("求购匹配".equals(jumpName)) {
            // 跳转到求购匹配
            Intent intent = new Intent(LoginActivity.this, AskBuyRecommendActivity.class);// 求购推荐页面
            // The id is sent as a string extra, so a carId of 42 arrives as "42".
            intent.putExtra("purchaseid", "" + carId);
            startActivity(intent);
        } else if ("新车钜惠".equals(jumpName)) {
            // 新车钜惠页
            Intent intent = new Intent(LoginActivity.this, NewCarJHActivity.class);
            startActivity(intent);
        } else if ("厚惠无欺".equals(jumpName)) {
            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
            // The saved user id is appended straight onto the Url extra. For example, a Url of
            // "a/" and an id of "57" gives "a/57".
            intent.putExtra("Url", Url + sharedUtils.getUserId());
            intent.putExtra("title", title);
            startActivity(intent);
        } else if ("转盘抽奖".equals(jumpName)) {
            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
            intent.putExtra("Url", Url + sharedUtils.getUserId());
            intent.putExtra("title", title);
            intent.putExtra("isFromLogin", true);
            startActivity(intent);
        } else if ("领取奖券".equals(jumpName)) {
            Intent intent = new Intent(LoginActivity.this, WalletWebViewActivity.class);
            intent.putExtra("Url", Url + sharedUtils.getUserId());
            intent.putExtra("title", title);
            intent.putExtra("isFromLogin", true);
            startActivity(intent);
        } else if ("新车置换".equals(jumpName)) {
            // 进入新车置换
            Intent intent = new Intent(LoginActivity.this, ExchangeCarIndexActivity.class);
            startActivity(intent);
        } else if ("我的置换".equals(jumpName)) {
            // 进入我的置换列表
            Intent intent = new Intent(LoginActivity.this, MyExchangeListActivity.class);
            startActivity(intent);
        } else if ("库存车".equals(jumpName)) {
            // 进入库存车商品详情页
            Intent intent = new Intent(LoginActivity.this, InventoryCarDetailActivity.class);
            if (!TextUtils.isEmpty(sharedUtils.getUserId())) {
                intent.putExtra("userId", sharedUtils.getUserId());
            }
            // Forwards this activity's own "carId" intent extra, defaulting to 0, rather than the
            // static carId.
            intent.putExtra("carId", getIntent().getIntExtra("carId", 0));
            startActivity(intent);
        } else {
            // 默认跳转到首页
            Intent intent = new Intent(LoginActivity.this, MainPageActivity.class);
            startActivity(intent);
        }
        finish();

    }

    /**
     * Chooses between the two sell-car screens. A stored showSellTab flag wins at once. Otherwise,
     * a match between the stored location city and a consigned city stores the flag and opens the
     * sell-type screen, so later calls take the first branch. An empty list or no match opens
     * OwnSellCarActivity.
     */
    private void intentSellingCar() {

        boolean showSellTab = sharedUtils.getShowSellTab();
        Intent intent1;
        if (showSellTab) {
            // 卖车首页
            intent1 = new Intent(LoginActivity.this, MainSellCarTypeActivity.class);

        } else {

            String locationCity = sharedUtils.getLocationCity();
            boolean isApply = false;
            List<String> consignedCities = SystemUtils.getConsignedCity();
            if (consignedCities.size() > 0) {
                // The scan stops at the first city equal to the location city. For example,
                // location "B" with the list ["A", "B"] sets isApply on the second pass.
                for (String city : consignedCities) {
                    if (city.equals(locationCity)) {
                        sharedUtils.setShowSellTab(true);
                        isApply = true;
                        break;
                    }
                    isApply = false;
                }
            }

            if (isApply) {
                intent1 = new Intent(LoginActivity.this, MainSellCarTypeActivity.class);
            } else {
                intent1 = new Intent(LoginActivity.this, OwnSellCarActivity.class);
            }

        }
        startActivity(intent1);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (RESULT_OK == resultCode) {
                    // Applies the same mark rule as a successful login, so registering and logging
                    // in end on the same screen.
                    if (mark != 1) {
                        setJumpTo();
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

}
