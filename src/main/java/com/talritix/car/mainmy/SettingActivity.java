/*
 * Settings screen: it shows the cache size and the update status, and it offers password change,
 * cache clearing, an update check, an about page and login or logout. initView fills the views
 * from stored flags, onResume refreshes the login-dependent controls, and onClick routes each tap.
 * Both confirmation dialogs report to onAlertItemClick, which tells them apart by object identity.
 * checkUpdate asks the server for the latest version and shows either a mandatory or an optional
 * update dialog. The optional path downloads the package through upDateApk, which shows a progress
 * dialog, writes the file to internal storage and starts installation.
 */
package com.talritix.car.mainmy;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.UpdatePwdActivity;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.DataCleanManagerUtils;
import com.talritix.car.utils.FileUtil;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener {


    private RelativeLayout rlClearCache;
    private RelativeLayout rlCheckUpdate;
    private RelativeLayout rlAboutUs;
    private RelativeLayout rlUpdatePwd;
    /**
     * Public and static, so code outside this instance can reach it; onDestroy clears it only when
     * it still holds this activity's button.
     */
    public static Button btnQuitLogin;
    private TextView mCache;
    private AlertView mAlertView1;
    private AlertView mAlertViewQuit;

    private SharedPreferences mSharedPreferences;
    /**
     * One editor is kept for the whole activity so putSp can write through it without calling
     * edit() again.
     */
    private SharedPreferences.Editor mEditor;

    private TextView tvCurrVersion;
    private int tag;
    private ImageView ivDot;
    /**
     * Holds the download address from the last update check; it is a field so the dialog listeners
     * can read it after the network callback has returned.
     */
    String mUrl ="";
    /**
     * Created on the first download progress callback and reused after that; it stays null until a
     * download reports progress.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_setting);
        initView();
        setPageName();
        onclickListener();
    }

    /**
     * 页面组件的初始化
     */
    public void initView() {

        initTitle();
        titleTextV.setText("设置");

        rlClearCache = (RelativeLayout) findViewById(R.id.rl_setting_clear_cache);
        rlCheckUpdate = (RelativeLayout) findViewById(R.id.rl_setting_check_update);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rl_setting_about_us);
        rlUpdatePwd = (RelativeLayout) findViewById(R.id.rl_setting_updatePwd);
        mCache = (TextView) findViewById(R.id.tv_setting_cache);
        tvCurrVersion = (TextView) findViewById(R.id.tv_setting_currVersion);
        btnQuitLogin = (Button) findViewById(R.id.btn_quit_login);
        ivDot = (ImageView) findViewById(R.id.iv_setting_newversion_dot);

        // Reading the cache size can throw; the exception is only printed, and the label then
        // keeps its layout text.
        try {
            mCache.setText(DataCleanManagerUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A true flag means no pending update is known, so the current version name is shown in
        // black; false shows the new-version dot and a blue notice. checkUpdate sets it to false
        // when an optional update is postponed.
        if (sharedUtils.getIsUpdata()) {
            ivDot.setVisibility(View.GONE);
            tvCurrVersion.setText("V"+SystemUtils.getVersionName());
            tvCurrVersion.setTextColor(getResources().getColor(R.color.black));
        } else {
            ivDot.setVisibility(View.VISIBLE);
            tvCurrVersion.setText("有新版本可更新");
            tvCurrVersion.setTextColor(getResources().getColor(R.color.main_blue));
        }

        // Private "USER_INFO" preferences back getSp and putSp.
        mSharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only in onCreate, so that a login or logout done in another
        // screen is shown when the user comes back here.
        if (sharedUtils.getIsLogin()) {
            rlUpdatePwd.setVisibility(View.VISIBLE);
            btnQuitLogin.setText("退出登录");
        } else {
            btnQuitLogin.setText("登录");
            rlUpdatePwd.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer SettingActivity's button: if that instance has already
        // stored its own button in the static field, destroying an older one leaves it alone.
        if (btnQuitLogin != null && btnQuitLogin.getContext() == this) {
            btnQuitLogin = null;
        }
        super.onDestroy();
    }

    /*
     * 页面点击事件处理
     * */
    public void onclickListener() {
        rlClearCache.setOnClickListener(this);
        rlCheckUpdate.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
        rlUpdatePwd.setOnClickListener(this);
        goBack.setOnClickListener(this);
        btnQuitLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_setting_updatePwd://修改密码
                if (sharedUtils.getIsLogin()) {
                    Intent intent = new Intent(this, UpdatePwdActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // The destination label is handed to LoginActivity through its static field,
                    // not through an Intent extra.
                    LoginActivity.jumpName = "修改密码";
                    startActivity(intent);
                }
                break;
            case R.id.rl_setting_clear_cache://清理缓存
                // Kept in a field so onAlertItemClick can match the callback's object against it.
                mAlertView1 = new AlertView("提示", "确定清除缓存？", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this).setCancelable(true);
                mAlertView1.show();
                break;
            case R.id.rl_setting_check_update:
                checkUpdate();
                break;
            case R.id.rl_setting_about_us://关于我们
                startActivity(new Intent(this, AboutUsActivity.class));

                break;
            case R.id.btn_quit_login:
                if (sharedUtils.getIsLogin()) {//退出登录
                    mAlertViewQuit = new AlertView("退出登录", "确定退出当前账号？", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this).setCancelable(true);
                    mAlertViewQuit.show();
                } else {//登录
                    Intent intent = new Intent(this, LoginActivity.class);
                    // Static fields on LoginActivity are set before it starts, the same way as in
                    // the password branch above.
                    LoginActivity.mark = 0;
                    LoginActivity.jumpName = "设置-登录";
                    startActivity(intent);
                }
                break;
        }
    }


    private boolean getSp(String s) {
        // A key that was never written reads as true.
        boolean attend = mSharedPreferences.getBoolean(s, true);
        return attend;
    }

    private void putSp(String s, boolean i) {
        mEditor.putBoolean(s, i);
        // commit() writes synchronously and returns only once the change is stored.
        mEditor.commit();
    }

    private void setNotificationType() {

    }

    @Override
    public void onAlertItemClick(Object o, int position) {
        // Both dialogs share this listener, so the source object decides which action runs;
        // position 0 is the confirm button.
        if (o == mAlertView1) {
            if (position == 0) {
                try {
                    // If clearing throws, the exception is printed and the size label is left as
                    // it was.
                    sharedUtils.setBitmapId(0);
                    DataCleanManagerUtils.clearAllCache(this);
                    mCache.setText(DataCleanManagerUtils.getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (o == mAlertViewQuit) {//正常的退出
            if (position == 0) {
                // Clears the stored user id, login flag, phone, service position and login name,
                // then closes the screen; onResume of the screen underneath sees the logged-out
                // state.
                sharedUtils.clearUserId();
                sharedUtils.clearUserIsLogin();
                sharedUtils.clearUserTell();
                sharedUtils.clearPositionServiceInfo();
                sharedUtils.clearUserLoginName();
                finish();
            }
        }
    }

    /*检测更新*/
    private void checkUpdate() {

        // The loading handler receives the fragment manager, and the overridden callbacks call
        // super, so the handler's own loading behaviour still runs.
        HttpRequestUtils_New.requestHttpCheckUpdate(new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    String isUpdate = jsonO.optString("resCode");
                    // Any resCode other than "1" is reported as already up to date, the same
                    // message as when the server version is not newer.
                    if ("1".equals(isUpdate)) {
                        boolean isCancel = true;
                        JSONObject jsonObject = jsonO.optJSONObject("repBody");
                        mUrl = jsonObject.optString("url");
                        int versioncode = jsonObject.optInt("versioncode");
                        int mVersionCode = SystemUtils.getVersion();
                        String updateflag = jsonObject.optString("updateflag");
                        // Only "0" selects the optional dialog. "1", a missing value or any other
                        // value leaves isCancel true and leads to the mandatory dialog.
                        if ("0".equals(updateflag)) {
                            isCancel = false;
                        } else if ("1".equals(updateflag)) {
                            isCancel = true;
                        }
                        // Compares integer version codes, for example server 12 against installed
                        // 11 shows a dialog, while 11 against 11 shows the up-to-date toast.
                        if (versioncode > mVersionCode) {
                            if (isCancel) {//强制更新
                                String message = jsonObject.optString("description");
                                // The server marks line breaks with "%%"; for example
                                // "Fixes%%Speedups" is shown on two lines.
                                String format = message.replace("%%", "\n");
                                AlertView mSingle = new AlertView(jsonObject.optString("name"), format, null, new String[]{"马上更新"}, null, SettingActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                                    @Override
                                    public void onAlertItemClick(Object o, int position) {
                                        // The mandatory dialog does not download in the app; it
                                        // hands mUrl to whatever activity handles ACTION_VIEW for
                                        // that URI.
                                        Uri uri = Uri.parse(mUrl);
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(it);
                                    }
                                });
                                // With no cancel button and cancelling disabled, this dialog can
                                // only be left through the update button.
                                mSingle.setCancelable(false);
                                mSingle.show();
                            } else {//不强制更新
                                String message = jsonObject.optString("description");
                                String format = message.replace("%%", "\n");
                                AlertView mAlertViewQuit = new AlertView(jsonObject.optString("name"), format, "稍后更新", new String[]{"马上更新"}, null, SettingActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                                    @Override
                                    public void onAlertItemClick(Object o, int position) {
                                        if (position == 0) {//马上更新下载apk并安装
                                            // Position 0 starts the in-app download.
                                            upDateApk(mUrl);
                                        } else {
                                            // Any other position stores the flag that makes
                                            // initView show the new-version dot the next time the
                                            // screen is created.
                                            sharedUtils.setIsUpdata(false);
                                        }
                                    }
                                }).setCancelable(true);
                                // The chained setCancelable(true) above is overridden here, so the
                                // optional dialog cannot be dismissed by cancelling either.
                                mAlertViewQuit.setCancelable(false);
                                mAlertViewQuit.show();
                            }
                        } else {
                            ToastUtils.showShort("已是最新版本");
                        }
                    } else {
                        ToastUtils.showShort("已是最新版本");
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

    private void upDateApk(String url) {
        HttpRequestUtils_New.dottpHttpDownApk(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The dialog exists only if at least one progress callback arrived, hence the null
                // check.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Always the same name in getFilesDir(), so each download targets the same file.
                String path = "woniuhuoche.apk";
                File file = new File(getFilesDir(), path);
                try {
                    file.createNewFile();
                    // Readable by all users (ownerOnly false), so a process outside the app can
                    // read the package from the private files directory.
                    file.setReadable(true, false);
                    // Installation starts only after the write returns; an IOException from
                    // creating or writing the file skips it and shows the save-failed toast
                    // instead.
                    FileUtil.write(bytes, file);
                    //下载成功之后安装apk
                    SystemUtils.installApk(file, SettingActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("安装包保存失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // The failure toast appears only while the progress dialog is showing; a failure
                // before any progress callback is silent.
                if (progressDialog != null && progressDialog.isShowing()) {
                    ToastUtils.showShort("下载失败，请检查网络！");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(SettingActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setTitle("下载新版本");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    // The maximum is set once, from the total reported by the first callback; both
                    // values are cast from long to int.
                    progressDialog.setMax((int) totalSize);
                    progressDialog.show();
                }
                progressDialog.setProgress((int) bytesWritten);
            }
        });
    }
}
