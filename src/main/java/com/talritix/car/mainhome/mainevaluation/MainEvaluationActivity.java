/*
 * Runs a car valuation form. The user picks a brand and series on a list screen that reports back
 * through onActivityResult, picks a years-of-use bucket from a popup, and types mileage and
 * new-car price, both limited by EditInputFilter. The start button validates in isOK and then
 * posts the values to the valuation service through subData; a successful reply shows the price
 * panel and sets mIsReset. While mIsReset is true, any change to an input hides the result, and
 * pressing the button again clears the whole form instead of submitting. onResume reloads two
 * lists from the shared cache.
 */
package com.talritix.car.mainhome.mainevaluation;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.utils.JsonUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<String> listCarTypeStr;
    private EditText mEdCarRunMileage;
    /**
     * 车系
     */
    private String mCarBrand;
    private RelativeLayout rlCarBrand;
    private RelativeLayout rlCarSpaiTime;
    private TextView tvCarBrand;
    private TextView tvCarSpaiTime;


    private Button btnStartAssess;

    /**
     * 行驶里程
     */
    private String mCarRunMileage;
    /**
     * 上牌时间
     */
    private String mSPaiTime;
    /**
     * 品牌列表请求码
     */
    private int brandRequestCode = 3;


    private OptionsPopupWindow mpwOptions;
    private String strSpaiTime;
    private String mSeries;
    private String mSeriesid;
    /**
     * Both lists are refilled from the shared cache on each onResume.
     */
    private ArrayList<CarCacheEntity> list8 = new ArrayList<CarCacheEntity>();
    private ArrayList<CarCacheEntity> list6 = new ArrayList<CarCacheEntity>();
    private EditText mEdPrice;
    private String mPrice;
    private int mCarBrandId;
    private LinearLayout mLayoutRoot;
    private String cartypeInfo;
    private RelativeLayout rlResult;
    private TextView mTvResult;
    /**
     * True from a successful valuation until resetResult runs; it decides whether the button
     * submits or clears, and whether edits hide the shown price.
     */
    private boolean mIsReset = false;
    /**
     * One-based index of the chosen years bucket, sent to the server in place of the label text;
     * it stays 0 until a bucket is picked.
     */
    private int mSPaiTimeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_main_evaluation_fragment);
        initView();
        onclickListener();
    }

    public void initView() {
        initImageTitle();
        titleTextV.setText("车辆估价");
        setPageName();
        titleImage2.setVisibility(View.VISIBLE);
        titleImage2.setImageResource(R.drawable.img_kefu);
        mLayoutRoot = (LinearLayout) findViewById(R.id.layout_root);
        rlCarBrand = (RelativeLayout) findViewById(R.id.rl_main_evaluation_carbrand);
        rlCarSpaiTime = (RelativeLayout) findViewById(R.id.rl_main_evaluation_spai_time);
        rlResult = (RelativeLayout) findViewById(R.id.rl_main_evaluation_result);
        mTvResult = (TextView) findViewById(R.id.tv_main_evaluation_result);
        tvCarBrand = (TextView) findViewById(R.id.tv_main_evaluation_carbrand);
        tvCarSpaiTime = (TextView) findViewById(R.id.tv_main_evaluation_spai_time);
        btnStartAssess = (Button) findViewById(R.id.btn_start_assess);
        mEdCarRunMileage = (EditText) findViewById(R.id.ed_main_evaluaiton_run_mileage);
        mEdPrice = (EditText) findViewById(R.id.ed_main_evaluaiton_price);
        // One filter instance serves both fields; it keeps no per-field state and reads everything
        // from the arguments passed to filter.
        InputFilter[] filters = {new EditInputFilter()};
        mEdPrice.setFilters(filters);
        mEdCarRunMileage.setFilters(filters);
    }

    public void onclickListener() {
        goBack.setOnClickListener(this);
        rlCarBrand.setOnClickListener(this);
        rlCarSpaiTime.setOnClickListener(this);
        btnStartAssess.setOnClickListener(this);
        titleImage2.setOnClickListener(this);
        // Both watchers act only while a result is shown, so typing after a valuation hides the
        // price that no longer matches the inputs.
        mEdPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mIsReset) {
                    resetResult();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEdCarRunMileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mIsReset) {
                    resetResult();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right2_image:
                SystemUtils.phoneNumberAlert(this);
                break;
            case R.id.rl_main_evaluation_carbrand://品牌车系
                Intent intentBrand = new Intent(this, CarBrandListActivity.class);
                startActivityForResult(intentBrand, brandRequestCode);
                break;
            case R.id.rl_main_evaluation_spai_time://上牌时间

                // The bucket list is rebuilt on each tap and a new popup is created each time,
                // opening on the first entry.
                listCarTypeStr = getCarYearList();
                if (listCarTypeStr.size() > 0) {
                    mpwOptions = new OptionsPopupWindow(this);
                    mpwOptions.setPicker(listCarTypeStr);
                    mpwOptions.setSelectOptions(0, 0, 0);
                    mpwOptions.showAtLocation(mLayoutRoot, Gravity.BOTTOM,
                            0, 0);
                    mpwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2,
                                                    int options3) {
                            strSpaiTime = listCarTypeStr.get(options1);
                            // The picker index is zero-based; adding 1 gives the id sent to the
                            // server, e.g. "3年" at index 2 becomes 3 and "8年以上" becomes 9.
                            mSPaiTimeId = options1 + 1;
                            tvCarSpaiTime.setText(strSpaiTime);
                            tvCarSpaiTime.setTextColor(getResources().getColor(R.color.black));
                            if (mIsReset) {

                                resetResult();
                            }
                        }
                    });
                }
                break;

            case R.id.btn_start_assess://开始评估
                // The same button clears the form after a result, and otherwise validates and
                // submits.
                if (mIsReset) {
                    clearAll();
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("userId", "" + sharedUtils.getUserId());
                    map.put("city", sharedUtils.getLocation());
                    isOK();
                }
                break;
        }

    }

    private ArrayList<String> getCarYearList() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("1年");
        list.add("2年");
        list.add("3年");
        list.add("4年");
        list.add("5年");
        list.add("6年");
        list.add("7年");
        list.add("8年");
        list.add("8年以上");
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when the list screen closes without returning data, changes
        // nothing.
        if (brandRequestCode == requestCode && data != null) {//品牌列表
            int tag = data.getIntExtra("tag", 0);
            // Tag 0 means only a brand was chosen, so the series fields are blanked. Tag 1 carries
            // one comma-separated string read as id, brand, series and series id, e.g. "12,A,B,34"
            // gives id 12, brand A, series B and series id 34. Any other tag keeps the previous
            // values but still rewrites the label.
            if (tag == 0) {
                mCarBrand = data.getStringExtra("brandName");
                mCarBrandId = data.getIntExtra("brandid", 0);
                mSeries = "";
                mSeriesid = "";
            } else if (tag == 1) {
                String[] str = data.getStringExtra("brand").split(",");
                mCarBrandId = Integer.valueOf(str[0]);
                mCarBrand = str[1];
                mSeries = str[2];
                mSeriesid = str[3];
            }
            // With tag 0 the label is the brand followed by a space, since the series is empty.
            tvCarBrand.setText(mCarBrand + " " + mSeries);
            tvCarBrand.setTextColor(getResources().getColor(R.color.black));
            if (mIsReset) {
                resetResult();
            }
        }
    }

    /**
     * Brand and years are checked through their label text, so blank labels (after clearAll) force
     * a new selection. The input filter keeps mileage and price parseable, but a lone "." can be
     * left by deleting the digit before it. "0", "0.00" or "." pass the filter but are rejected here.
     */
    private void isOK() {//开始评估是要验证
        // mCarBrand is overwritten here with the label text, so it now holds brand and series
        // together; only mCarBrandId goes to the server.
        mCarBrand = tvCarBrand.getText().toString();
        mSPaiTime = tvCarSpaiTime.getText().toString();
        mCarRunMileage = mEdCarRunMileage.getText().toString();
        mPrice = mEdPrice.getText().toString();
        if (TextUtils.isEmpty(mCarBrand)) {
            ToastUtils.showShort("请选择品牌车系");
        } else if (TextUtils.isEmpty(mSPaiTime)) {
            ToastUtils.showShort("请选择使用年限");
        } else if (TextUtils.isEmpty(mCarRunMileage)) {
            ToastUtils.showShort("请输入行驶里程");
        } else if (".".equals(mCarRunMileage) || Float.parseFloat(mCarRunMileage) <= 0) {
            ToastUtils.showShort("行驶里程输入范围在0.01-9999.99万公里之间");
        } else if (TextUtils.isEmpty(mPrice)) {
            ToastUtils.showShort("请输入新车价格");
        } else if (".".equals(mPrice) || Float.parseFloat(mPrice) <= 0) {
            ToastUtils.showShort("新车价格输入范围在0.01-9999.99万元之间");
        } else {
            subData();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        initCahce();
    }

    /**
     * 把数据提交
     */
    private void subData() {
        TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
        // Sends the user id, brand id, mileage, years id and price as strings. mIsReset is set
        // only when resCode is "1", so a failure or any other code leaves the form in submit mode.
        HttpRequestUtils_New.doHttpEvaluation(sharedUtils.getUserId(), mCarBrandId + "", mCarRunMileage, mSPaiTimeId + "", mPrice,
                new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            // Any other resCode shows the server's resMsg; a body that is not JSON
                            // is only logged.
                            if ("1".equals(jsonObject.optString("resCode"))) {
                                String resultPrice = jsonObject.optJSONObject("data").optString("resultPrice");
                                mTvResult.setText(resultPrice + "万元");
                                rlResult.setVisibility(View.VISIBLE);
                                btnStartAssess.setText("重新评估");
                                mIsReset = true;

                            } else {

                                ToastUtils.showShort(jsonObject.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void initCahce() {
        try {
            // Both lists are cleared first, so an empty cache leaves them empty instead of holding
            // the previous load; with a cache present they are replaced by lists parsed from the
            // same JSON.
            list6.clear();
            list8.clear();
            String cache = sharedUtils.getCache();
            if (!TextUtils.isEmpty(cache)) {
                JSONObject jsonObject = new JSONObject(cache);
                list6 = JsonUtils.getModelListFromCondition(jsonObject);
                list8 = JsonUtils.getJsonData(jsonObject, "mileagekey");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses an open picker popup and only otherwise closes the screen; false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mpwOptions != null && mpwOptions.isShowing()) {
                mpwOptions.dismiss();
            } else {
                finish();

            }
        }
        return false;
    }

    private void resetResult() {
        // The flag is cleared first, so the text watchers fired by clearAll's setText calls do not
        // call back into this method.
        mIsReset = false;
        btnStartAssess.setText("开始评估");
        rlResult.setVisibility(View.GONE);
    }

    private void clearAll() {
        resetResult();
        mEdCarRunMileage.setText("");
        mEdPrice.setText("");
        tvCarBrand.setText("");
        tvCarSpaiTime.setText("");
    }

    /**
     * 内部使用，edittext输入监听
     */
    public class EditInputFilter implements InputFilter {
        /**
         * Upper limit and number of allowed decimal places, both checked against the text as it
         * would look after the edit.
         */
        public final static double MAX_VALUE = 9999.99;
        public final static double MIN_VALUE = 0.01;
        public final static int PONTINT_LENGTH = 2;
        /**
         * Matches digits only, including an empty run; a dot is handled separately below.
         */
        Pattern p = Pattern.compile("[0-9]*");

        /**
         * Returns null to accept src, an empty string to drop it, or the replaced part of dest to
         * keep the old text unchanged. For a plain insertion that part is empty, so both forms of
         * rejection insert nothing.
         */
        @Override
        public CharSequence filter(CharSequence src, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            String oldtext = dest.toString();
            System.out.println(oldtext);
            // 删除等特殊字符，直接返回
            if ("".equals(src.toString())) {
                return null;
            }
            Matcher m = p.matcher(src);
            // Once the text has a dot, only digits may be added; before that, a single "." is also
            // allowed.
            if (oldtext.contains(".")) {
                if (!m.matches()) {
                    return "";
                }
            } else {
                if (!m.matches() && !src.equals(".")) {
                    return "";
                }
            }
            if (!src.toString().equals("")) {
                try {
                    // This first check appends src at the end, whatever the cursor position.
                    // Typing "." into an empty field is rejected, because parsing "." throws and
                    // the catch returns an empty string; "9999" followed by "9" gives 99999 and is
                    // refused with a toast.
                    double dold = Double.parseDouble(oldtext + src.toString());
                    if (dold > MAX_VALUE) {
                        ToastUtils.showShort("输入的最大值不能大于" + MAX_VALUE);
                        return dest.subSequence(dstart, dend);
                    } else if (dold == MAX_VALUE) {
                        if (src.toString().equals(".")) {
                            ToastUtils.showShort("输入的最大值不能大于" + MAX_VALUE);
                            return dest.subSequence(dstart, dend);
                        }
                    } else {
                        // content is the text as it would be with src at the cursor, e.g. "12.34"
                        // with "5" typed at the end gives "12.345", which has three decimals, so
                        // the key is dropped.
                        String content = oldtext.substring(0, dstart)
                                + src.toString()
                                + oldtext.substring(dend);
                        double current = Double.parseDouble(content);
                        if (current > MAX_VALUE) {
                            ToastUtils.showShort("输入的最大值不能大于" + MAX_VALUE);
                            return dest.subSequence(dstart, dend);
                        }
                        int index = content.indexOf(".");
                        if (index != -1) {
                            String val = content.substring(index + 1);
                            if (val.length() > PONTINT_LENGTH) {
                                return dest.subSequence(dstart, dend);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    return "";
                }
            }
            // A final guard on the old text: an edit ending more than two places after an existing
            // dot is refused, e.g. in "1.23" the dot is at index 1, so dend 4 is rejected.
            if (oldtext.contains(".")) {
                int index = oldtext.indexOf(".");
                if (dend - index > PONTINT_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }

            // Accepts src, which replaces any selected text.
            return null;
        }

    }
}
