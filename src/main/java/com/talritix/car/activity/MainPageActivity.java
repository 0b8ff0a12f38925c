/*
 * Hosts the app's main screen: four fragment pages in a pager that cannot be swiped, switched by a
 * bottom radio group, plus a fifth button that opens the selling screen or the login screen
 * instead of a page. On create it first forwards push and banner launches, stores a device id if
 * none is cached, may run an update check, and starts a location client whose listener saves
 * coordinates and city. The radio buttons, group and pager are static so other classes can switch
 * tabs, and onDestroy clears them only when they still belong to this instance. The update path
 * compares the server version with the installed one, shows a forced or optional dialog, then
 * downloads and installs the apk.
 */
package com.talritix.car.activity;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talritix.car.R;
import com.talritix.car.adapter.MyFragmentAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.MainBannerEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.MyAsyncHttpResponseHandler;
import com.talritix.car.mainaskbuycar.MainAskBuyCarsFragment;
import com.talritix.car.mainbuycars.MainBuyCarsFragment;
import com.talritix.car.mainhome.MainHomeFragment;
import com.talritix.car.mainmy.MainMyCenterFragment;
import com.talritix.car.mainsellingcars.OwnSellCarActivity;
import com.talritix.car.utils.AnimatorUtils;
import com.talritix.car.utils.BannerJumpUtils;
import com.talritix.car.utils.FileUtil;
import com.talritix.car.utils.JpushUtils;
import com.talritix.car.utils.LbsUtils;
import com.talritix.car.utils.MobclickAgentUtil;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainPageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Time of the last Back press that only showed the exit hint. Because it starts at 0, the
     * first press always shows the hint.
     */
    private long mkeyTime = 0;


    //开启LBS
    public LocationClient mLocationClient = null;
    /**
     * The listener is held in a field so the same object can be unregistered in onDestroy.
     */
    public BDLocationListener myListener = new MyLocationListener();
    //首页
    public static RadioButton mRadio_0ne;
    //买车
    public static RadioButton mRadio_two;
    //问买车
    public static RadioButton mRadio_three;
    //我的
    public static RadioButton mRadio_four;
    //卖车
    public static RadioButton mRadio_five;
    //RadioGroup
    public static RadioGroup mGroup;

    /**
     * Other classes reach the pager and buttons through these static fields; each method that uses
     * the pager after onDestroy has to handle it being null.
     */
    public static CustomViewPager mViewPager;
    public MainPageActivity() {

    }

    //两个fragment之前互相调转
    public static boolean isFromMainHomeFragment = false;

    //组装Fragment类
    private MainHomeFragment homeFragment = new MainHomeFragment();
    private MainBuyCarsFragment buyCarsFragment = new MainBuyCarsFragment();
    private MainAskBuyCarsFragment mainAskBuyCarsFragment = new MainAskBuyCarsFragment();
    private MainMyCenterFragment myCenterFragment = new MainMyCenterFragment();
    private MyFragmentAdapter mAdapter;
    /**
     * Pages in pager order: index 0 MainHomeFragment, 1 MainBuyCarsFragment, 2
     * MainAskBuyCarsFragment, 3 MainMyCenterFragment. onCheckedChanged and onResume rely on these
     * indices.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    //获取消息
    private Intent getIntent;

    private String evaluation;
    private int mCheckIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tz_mainpage_layout);
        // The launching intent is read once and reused for the push, banner and starting-tab
        // checks below.
        getIntent = getIntent();
        // 极光推送被激活，开始跳转
        if (getIntent != null && getIntent.getBooleanExtra("isJpush",false)) {
            // A launch marked with the isJpush extra starts its target screen on top of this one
            // before the rest of setup runs.
            JpushUtils.customStartActivity(this,getIntent);

        }
        //Banner跳转
        MainBannerEntity entity = (MainBannerEntity) getIntent.getSerializableExtra("welcomeentity");
        // The welcomeentity extra carries a banner to open at once; without it the cast yields
        // null and nothing happens.
        if(entity!=null){
            BannerJumpUtils.clickBanner(entity,this);
        }

        // A device id is computed and stored only while the cached value is empty.
        if (TextUtils.isEmpty(sharedUtils.getSzImei())) {
            SystemUtils.setSzImei(this);
        }
        sharedUtils.getIsLogin();
        // The check runs only while the stored flag is true; choosing the later option in the
        // optional dialog sets it to false, so later launches skip the check.
        if (sharedUtils.getIsUpdata()) {
            checkUpdate();
        }
        //声明LocationClient类
        mLocationClient = new LocationClient(this);
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        // The client is configured before start(), so the first fix already uses these settings.
        LbsUtils.initLocation(mLocationClient);
        mLocationClient.start();
        // initPage must run before initView, which hands the fragments list to the adapter, and
        // initView must run before the tab check below, which uses mGroup.
        initPage();
        initView();
        initData();
        if(getIntent!=null){
            // Only flags exactly equal to FLAG_ACTIVITY_CLEAR_TOP pick the starting tab, so flags
            // CLEAR_TOP|NEW_TASK fail the test. currentItem 0 checks the first button, 3 checks
            // the fourth, and any other value keeps the default.
            if(Intent.FLAG_ACTIVITY_CLEAR_TOP == getIntent.getFlags()){
                int currentItem = getIntent.getIntExtra("currentItem",0);
                if(currentItem==0){
                    mGroup.check(R.id.radio_one);
                } else if (currentItem==3){
                    mGroup.check(R.id.radio_four);
                }
            }
        }
    }


    private void initData() {
        // Fetches the search conditions. On resCode "1" the data object is cached as JSON text; a
        // parse error is only printed, and a failed request leaves the cache untouched.
        HttpRequestUtils_New.requestSearchCondition(new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonO.optString("resCode"))) {
                        sharedUtils.setCache(jsonO.optJSONObject("data").toString());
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

    private void initPage() {
        // Clearing first keeps exactly four entries in the fixed order even if this runs again.
        fragments.clear();
        fragments.add(homeFragment);
        fragments.add(buyCarsFragment);
        fragments.add(mainAskBuyCarsFragment);
        fragments.add(myCenterFragment);

    }


    private void initView() {
        mRadio_0ne = (RadioButton) findViewById(R.id.radio_one);
        mRadio_two = (RadioButton) findViewById(R.id.radio_two);
        mRadio_three = (RadioButton) findViewById(R.id.radio_three);
        mRadio_four = (RadioButton) findViewById(R.id.radio_four);
        mRadio_five = (RadioButton) findViewById(R.id.radio_five);
        mViewPager = (CustomViewPager) findViewById(R.id.vPager);
        // Swiping is turned off, so pages change only through the radio group.
        mViewPager.setScrollble(false);

        mGroup = (RadioGroup) findViewById(R.id.main_group);
        mAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mAdapter.onBundleData(fragments);
        // The listener is attached last because each check change moves the pager, which must
        // already have its adapter.
        mGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false in both branches, so the activity is never finished here; the second
        // press sends a Home intent, which puts the app in the background instead of destroying
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10000 ms and 11500 ms; the first shows the hint and records
            // 10000, the second is 1500 ms later, so the Home intent fires. A second press at
            // 12500 ms would show the hint again.
            if ((System.currentTimeMillis() - mkeyTime) > 2000) {
                mkeyTime = System.currentTimeMillis();
                Toast.makeText(MainPageActivity.this, "再按一次就退出了", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each of the first four buttons animates itself and jumps to its pager index without
        // smooth scrolling. The null check covers calls after onDestroy has cleared the static
        // pager.
        switch (checkedId) {
            case R.id.radio_one:
                if (mViewPager != null) {
                    AnimatorUtils.mainScale(mRadio_0ne);


                    mViewPager.setCurrentItem(0, false);

                }
                break;
            case R.id.radio_two:
                if (mViewPager != null) {
                    AnimatorUtils.mainScale(mRadio_two);

                    // isFromMainHomeFragment is a one-shot flag consumed here: when set, it is
                    // reset and MainBuyCarsFragment.isFromSelect is raised. An ordinary tap clears
                    // isFromSelect and records the analytics event instead.
                    if (isFromMainHomeFragment) {
                        isFromMainHomeFragment = false;
                        MainBuyCarsFragment.isFromSelect = true;


                    } else {
                        MainBuyCarsFragment.isFromSelect = false;
                        MobclickAgentUtil.sendToUMeng(this, "bottom_buy_car");
                    }
                    mViewPager.setCurrentItem(1, false);
                }
                break;
            case R.id.radio_three:
                // The event is sent even when the pager is already null.
                MobclickAgentUtil.sendToUMeng(this, "click_bottom_askbuy");
                if (mViewPager != null) {
                    AnimatorUtils.mainScale(mRadio_three);
                    mViewPager.setCurrentItem(2, false);
                }
                break;
            case R.id.radio_four:
                if (mViewPager != null) {
                    AnimatorUtils.mainScale(mRadio_four);
                    mViewPager.setCurrentItem(3, false);
                }
                break;
            // This button has no page. When logged in it opens the selling screen; otherwise
            // LoginActivity.mark and jumpName are set on the static fields before the login screen
            // starts. onResume later moves the check back to a page button.
            case R.id.radio_five:
                MobclickAgentUtil.sendToUMeng(this, "click_main_sellcar");
                AnimatorUtils.mainScale(mRadio_five);
                if (sharedUtils.getIsLogin()) {
                    Intent intent = new Intent(MainPageActivity.this, OwnSellCarActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainPageActivity.this, LoginActivity.class);
                    LoginActivity.mark = 0;
                    LoginActivity.jumpName = "卖二手车";
                    startActivity(intent);
                }

                break;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        Intent intent = new Intent();
        // An explicit intent for this activity in package com.talritix.car; if the package manager
        // cannot resolve it, the activity finishes.
        intent.setClassName("com.talritix.car", MainPageActivity.class.getName());
        //检查所调用的intent有没有匹配的Activity，有则返回Activity，否则返回Null
        if (intent.resolveActivity(getPackageManager()) == null) {
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // If the fifth button is still checked after returning from the selling or login screen,
        // the button of the page the pager still shows is checked again, which runs
        // onCheckedChanged for that page once more. Otherwise the pager is moved to match
        // whichever of the four buttons is checked.
        if (mRadio_five.isChecked()) {
            if (mViewPager.getCurrentItem() == 0) {
                mRadio_0ne.setChecked(true);
            } else if (mViewPager.getCurrentItem() == 1) {
                mRadio_two.setChecked(true);
            } else if (mViewPager.getCurrentItem() == 2) {
                mRadio_three.setChecked(true);
            } else if (mViewPager.getCurrentItem() == 3) {
                mRadio_four.setChecked(true);
            }
        } else {
            if (mRadio_0ne.isChecked()) {
                mViewPager.setCurrentItem(0);
            } else if (mRadio_two.isChecked()) {
                mViewPager.setCurrentItem(1);
            } else if (mRadio_three.isChecked()) {
                mViewPager.setCurrentItem(2);
            } else if (mRadio_four.isChecked()) {
                mViewPager.setCurrentItem(3);
            }
        }


    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // On resCode "1" the update details are read from repBody, and a dialog appears only when
        // their versioncode is greater than the installed version.
        HttpRequestUtils_New.requestHttpCheckUpdate(new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonO.optString("resCode"))) {
                        JSONObject jsonObject = jsonO.optJSONObject("repBody");
                        // Stored in a field because the dialog click listeners run later and read
                        // it.
                        mUrl = jsonObject.optString("url");
                        boolean isCancel = true;
                        int versioncode = jsonObject.optInt("versioncode");
                        int mVersionCode = SystemUtils.getVersion();
                        String updateflag = jsonObject.optString("updateflag");
                        // isCancel starts true, so updateflag "1" or any other value gives the
                        // forced dialog and only "0" gives the optional one. Example: updateflag
                        // "0", server versioncode 12, installed 10: the optional dialog with a
                        // later button is shown.
                        if ("0".equals(updateflag)) {
                            isCancel = false;
                        } else if ("1".equals(updateflag)) {
                            isCancel = true;
                        }
                        if (versioncode > mVersionCode) {
                            if (isCancel) {
                                // "%%" in the description marks line breaks.
                                String message = jsonObject.optString("description").replace("%%", "\n");
                                // The forced dialog has a single button and is not cancelable; its
                                // click opens mUrl through ACTION_VIEW instead of downloading
                                // inside the app.
                                AlertView mSingle = new AlertView(jsonObject.optString("name"), message, null, new String[]{"马上更新"}, null, MainPageActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                                    @Override
                                    public void onAlertItemClick(Object o, int position) {
                                        Uri uri = Uri.parse(mUrl);
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(it);
                                    }
                                });
                                mSingle.setCancelable(false);
                                mSingle.show();
                            } else {
                                String message = jsonObject.optString("description").replace("%%", "\n");
                                AlertView mAlertViewQuit = new AlertView(jsonObject.optString("name"), message, "稍后更新", new String[]{"马上更新"}, null, MainPageActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                                    @Override
                                    public void onAlertItemClick(Object o, int position) {
                                        // Position 0 downloads the apk inside the app; any other
                                        // position stores the flag as false, so onCreate skips the
                                        // check from then on.
                                        if (position == 0) {
                                            upDateApk(mUrl);
                                        } else {
                                            sharedUtils.setIsUpdata(false);
                                        }
                                    }
                                }).setCancelable(true);

                                // This call comes last, so the dialog ends up not cancelable
                                // despite the earlier setCancelable(true).
                                mAlertViewQuit.setCancelable(false);
                                mAlertViewQuit.show();
                            }
                        }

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

    private String mUrl = "";

    /**
     * Downloads the whole apk into memory. The first progress callback creates the progress
     * dialog, and both success and failure dismiss it.
     */
    private void upDateApk(String mUrl) {
        HttpRequestUtils_New.dottpHttpDownApk(mUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The apk is written to a fixed name in internal storage and made readable by all,
                // so the installer started by SystemUtils.installApk can open it.
                File file = new File(getFilesDir(), "woniuhuoche.apk");
                try {
                    file.createNewFile();
                    file.setReadable(true, false);
                    FileUtil.write(bytes, file);
                    SystemUtils.installApk(file, MainPageActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any IOException while creating or writing the file is reported as low
                    // storage.
                    ToastUtils.showShort("手机内存不足！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtils.showShort("下载失败，请检查网络！");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // The dialog is built only on the first callback, so its maximum is the totalSize
                // reported at that moment; later callbacks only move the progress.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MainPageActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setTitle("下载新版本");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setMax((int) totalSize);
                    progressDialog.show();

                }

                progressDialog.setProgress((int) bytesWritten);

            }
        });
    }

    /**
     * Null until the first download progress callback, then reused by the success and failure
     * handlers.
     */
    private ProgressDialog progressDialog;

    /**
     * Each non-null fix saves longitude and latitude. The city is saved and the client stopped
     * only when a fix carries a non-empty city, so fixes without a city leave the client running.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                float longitude = (float) location.getLongitude();
                float latitude = (float) location.getLatitude();
                sharedUtils.setLongitude(longitude);
                sharedUtils.setLatitude(latitude);
                String cityText = location.getCity();
                if (TextUtils.isEmpty(cityText)) {
                    return;
                }
                sharedUtils.setLocationCity(cityText);

                // The chosen city is seeded from the located city only while it is still empty, so
                // a city the user picked is kept.
                if (TextUtils.isEmpty(sharedUtils.getLocationClickCity())) {
                    sharedUtils.setLocationClickCity(cityText);
                }
                sharedUtils.setLocation(cityText);
                mLocationClient.stop();

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before stopping means no callback reaches this instance once it is
        // destroyed.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        // The static views are cleared only if they still belong to this instance's layout; if a
        // newer MainPageActivity has already set its own, they are left alone.
        if (mGroup == findViewById(R.id.main_group)) {
            mRadio_0ne = null;
            mRadio_two = null;
            mRadio_three = null;
            mRadio_four = null;
            mRadio_five = null;
            mGroup = null;
            mViewPager = null;
        }
    }
}
