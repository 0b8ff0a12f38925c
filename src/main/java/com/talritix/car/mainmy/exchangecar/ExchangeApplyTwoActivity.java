/*
 * Second step of an exchange application: it collects the details of the car to be traded in,
 * checks them and posts them merged into the JSON from the "jsondata" extra. onCreate empties the
 * static image lists held in OwnSellCarActivity, and onResume and getJsonString read the photos
 * back from those lists. Brand and city return through onActivityResult under request codes 3 and
 * 4. Model, year, emission and color are picked in bottom popups, and the model choices come from
 * the cached JSON loaded by initCahce. apply sends nothing when getJsonString returns an empty
 * string; on server success a non-cancelable dialog closes the screen with RESULT_OK.
 */
package com.talritix.car.mainmy.exchangecar;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.HttpUrls;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.mainsellingcars.OwnSellCarActivity;
import com.talritix.car.mainsellingcars.UploadingPhotoActivity;
import com.talritix.car.utils.ImageLoaderUtils;
import com.talritix.car.utils.JsonUtils;
import com.talritix.car.utils.TimeDataUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.SelCartypePopWindow;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SortCityListActivity;

/**
 * 补充置换信息
 */
public class ExchangeApplyTwoActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout mLayoutRoot;
	private RelativeLayout mRlCartype, mRlBrand, mRlYear, mRlEmission, mRlPrice, mRlPower, mRlColor, mRlMileage,
			mRlAddress;
	private TextView mTvCartype, mTvBrand, mTvYear,mTvEmission, mTvColor, mTvAddress,mTvImgNum;
	private ImageView mUpImg;
	private EditText mEdMileage,mEdPower,mEdPrice,mEdAddressDetail,mEdIntro;
	private OptionsPopupWindow mpwOptions;
	private SelCartypePopWindow selCartypeWindow;
	private ArrayList<String> listStr;
	private ArrayList<CarCacheEntity> list8 = new ArrayList<>();
	/**
	 * Model entries from the cached condition JSON; a picker index maps back here to get both the
	 * shown title and the id sent as modelid.
	 */
	private ArrayList<CarCacheEntity> list6 = new ArrayList<>();
	private ArrayList<CarCacheEntity> list3 = new ArrayList<>();
	/**
	 * onActivityResult uses these codes to tell whether the brand list (3) or the city list (4)
	 * returned.
	 */
	private int brandRequestCode = 3;
	private int cityRequestCode = 4;
	
	private Button mBtnExchangeApply2;
        private int mark;
        private int mSPaiTimeId;
        private String mStrCity;
        private String cartypeInfo;
        private String mCarBrand;
        /**
         * Brand and series ids returned by the brand list; brandid and seriesid in the request
         * come from here, not from the shown text.
         */
        private int mCarBrandId;
        private String mSeries;
        private String mSeriesid;
        private String mCarTypeId;
        /**
         * Location ids from the city list; each stays 0 until a city is chosen, and countryId is
         * sent as districtId.
         */
        private int countryId;
        private int provinceId;
        private int cityId;
        private String mSzaiCity;
        /**
         * The success dialog; onKeyDown checks it so the back key cannot dismiss it.
         */
        private AlertView mAlertView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_exchange_two);
		// Each new application starts with empty shared image lists, so photos left from an
		// earlier visit are neither counted nor sent.
		OwnSellCarActivity.images.clear();
		OwnSellCarActivity.images1.clear();
		OwnSellCarActivity.imagenameList.clear();
		// initView must run before setListener, because setListener attaches handlers to the views
		// it finds.
		initView();
		initCahce();
		setListener();
		
	}

	private void initView()
	{
                initTitle();
                titleTextV.setText("置换申请");
                setPageName();
                goBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
	        
	        mLayoutRoot = (LinearLayout) findViewById(R.id.layout_root);
	        mBtnExchangeApply2 = (Button) findViewById(R.id.btn_exchange_apply2);
	        //图片
	        mUpImg = (ImageView) findViewById(R.id.up_image);
	        mTvImgNum = (TextView) findViewById(R.id.tv_image_num);
	        //车型
	        mRlCartype = (RelativeLayout) findViewById(R.id.rl_exchange_cartype);
	        mRlBrand = (RelativeLayout) findViewById(R.id.rl_exchange_carbrand);
	        //价格
	        mRlPrice = (RelativeLayout) findViewById(R.id.rl_exchange_car_price);
	        //上牌年月
	        mRlYear = (RelativeLayout) findViewById(R.id.rl_exchange_year);
	        //表显里程及最大马力
	        mRlMileage = (RelativeLayout) findViewById(R.id.rl_exchange_select_mileage);
	        mRlEmission = (RelativeLayout) findViewById(R.id.rl_exchange_emission);
	        mRlPower = (RelativeLayout) findViewById(R.id.rl_exchange_horsepower);
	        //车辆颜色
	        mRlColor = (RelativeLayout) findViewById(R.id.rl_exchange_car_color);
	        mRlMileage = (RelativeLayout) findViewById(R.id.rl_exchange_select_mileage);
	        //看车地址
	        mRlAddress = (RelativeLayout) findViewById(R.id.rl_exchange_address);
	        
	        //要置换的车型及品牌信息
	        mTvCartype = (TextView) findViewById(R.id.tv_exchange_cartype);
	        mTvBrand = (TextView) findViewById(R.id.tv_exchange_carbrand);
	        //车辆上牌年月
	        mTvYear = (TextView) findViewById(R.id.tv_exchange_year);
	        //车辆排放标准
	        mTvEmission = (TextView) findViewById(R.id.tv_exchange_emission);
	        //车辆颜色
	        mTvColor = (TextView) findViewById(R.id.tv_exchange_carcolor);
	        //看车地址
	        mTvAddress = (TextView) findViewById(R.id.tv_exchange_address);
	        //表显里程 & 最大马力 & 标准车价
	        mEdMileage = (EditText) findViewById(R.id.ed_exchange_mileage);
	        mEdPower = (EditText) findViewById(R.id.ed_exchange_horsepower);
	        mEdPrice = (EditText) findViewById(R.id.ed_exchange_carprice);
                mEdAddressDetail  = (EditText) findViewById(R.id.ed_exchange_address_detail);
                //车辆描述
                mEdIntro = (EditText) findViewById(R.id.ed_exchange_describe);
	    
	}
	
	private void setListener()
	{
	        mBtnExchangeApply2.setOnClickListener(this);
	        mUpImg.setOnClickListener(this);
                mRlCartype.setOnClickListener(this);
                mRlBrand.setOnClickListener(this);
                mRlYear.setOnClickListener(this);
                mRlEmission.setOnClickListener(this);
                mRlColor.setOnClickListener(this);
                mRlAddress.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs each time the screen returns to the foreground and shows the first photo plus the
		// count out of 13; for example, three images give "3/13". With no images the placeholder
		// and count text stay as they are.
		if (OwnSellCarActivity.images.size() != 0)
		{
			ImageLoaderUtils.display(HttpUrls.QINIU + OwnSellCarActivity.images.get(0), mUpImg);
			mTvImgNum.setText(OwnSellCarActivity.images.size() + "/13");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 品牌返回
		if (brandRequestCode == requestCode && data != null) {
		    int tag = data.getIntExtra("tag", 0);
        	    // Tag 0 means only a brand was chosen, so any earlier series is cleared. With any
        	    // tag other than 0 or 1, the previous values stay.
        	    if (tag == 0) {
        		mCarBrand = data.getStringExtra("brandName");
        		mCarBrandId = data.getIntExtra("brandid", 0);
        		mSeries = "";
        		mSeriesid = "";
		    } else if (tag == 1) {
		        // The "brand" extra must hold at least four comma-separated parts with a numeric
		        // first part, in the order id, brand, series, series id; for example "12,A,B,45"
		        // gives brand id 12 and series id "45".
		        String[] str = data.getStringExtra("brand").split(",");
		        mCarBrandId = Integer.valueOf(str[0]);
            		mCarBrand = str[1];
		        mSeries = str[2];
		        mSeriesid = str[3];
            	    }
		    // With tag 0 the series is empty, so the label ends in a trailing space.
		    mTvBrand.setText(mCarBrand + " " + mSeries);

		} else if (cityRequestCode == requestCode && resultCode == RESULT_OK) {

        		mStrCity = data.getStringExtra("provinceCity");
        		provinceId = data.getIntExtra("provinceId",0);
        		cityId = data.getIntExtra("cityId",0);
        		countryId = data.getIntExtra("countryId",0);
        		mTvAddress.setText(mStrCity);
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.up_image:
			Intent intentImg = new Intent(ExchangeApplyTwoActivity.this, UploadingPhotoActivity.class);
			sharedUtils.setIsFragment(true);
			startActivity(intentImg);
			break;
		case R.id.rl_exchange_cartype:
			// The picker only opens when initCahce found model data; otherwise a toast says there
			// is none.
			if (list6.size() > 0) 
			{
			    ArrayList<String> strList = new ArrayList<String>();
			    for (int i = 0; i < list6.size(); i++) {
				strList.add(list6.get(i).title);
			    }
                            mpwOptions = new OptionsPopupWindow(ExchangeApplyTwoActivity.this);
                            mpwOptions.setPicker(strList);
                            mpwOptions.setSelectOptions(0, 0, 0);
                            mpwOptions.showAtLocation(mLayoutRoot, Gravity.BOTTOM, 0, 0);
                            mpwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3) {
                                    // options1 is the index into strList, which was built from
                                    // list6 in the same order, so it indexes list6 directly.
                                    mCarTypeId = list6.get(options1).id;
                                    mTvCartype.setText(list6.get(options1).title);
                                }
                            });
			} else {
			    ToastUtils.showShort("车型暂无数据");
			}
			break;
		case R.id.rl_exchange_carbrand:
			Intent intentBrand = new Intent(ExchangeApplyTwoActivity.this, CarBrandListActivity.class);
			intentBrand.putExtra("selling", true);// 标识卖车，
			startActivityForResult(intentBrand, brandRequestCode);
			break;
		case R.id.rl_exchange_year:
		    
        		// Year-month picker; a new popup and listener are created on every tap.
        		TimePopupWindow timePopupWindow = new TimePopupWindow(ExchangeApplyTwoActivity.this, TimePopupWindow.Type.YEAR_MONTH);
                timePopupWindow.showAtLocation(mLayoutRoot, Gravity.BOTTOM, 0, 0);
                //时间选择后回调
                timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Keeps only the first two dash-separated parts of getYearMonth's result,
                        // the year and the month.
                        String[] yearMonth = TimeDataUtils.getYearMonth(date).split("-");
                        mTvYear.setText(yearMonth[0]+"-"+yearMonth[1]);
                    }
                });
                break;
		case R.id.rl_exchange_emission:
	            // listStr is replaced each time a picker opens, and the listener reads it when an
	            // item is chosen, so the index applies to the list that was opened last.
	            listStr = JsonUtils.getCarEmissionList();
	            mpwOptions = new OptionsPopupWindow(ExchangeApplyTwoActivity.this);
	            mpwOptions.setPicker(listStr);
	            mpwOptions.setSelectOptions(0, 0, 0);
	            mpwOptions.showAtLocation(mLayoutRoot, Gravity.BOTTOM, 0, 0);
	            mpwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

	                @Override
	                public void onOptionsSelect(int options1, int option2, int options3) {
	                    mTvEmission.setText(listStr.get(options1));
	                }
	            });
		    break;
		case R.id.rl_exchange_car_color: 
	            listStr = JsonUtils.getCarColorList();
	            mpwOptions = new OptionsPopupWindow(ExchangeApplyTwoActivity.this);
	            mpwOptions.setPicker(listStr);
	            mpwOptions.setSelectOptions(0, 0, 0);
	            mpwOptions.showAtLocation(mLayoutRoot, Gravity.BOTTOM, 0, 0);
	            mpwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

	                @Override
	                public void onOptionsSelect(int options1, int option2, int options3) {
	                    mTvColor.setText(listStr.get(options1));
	                }
	            });
		    break;
		case R.id.rl_exchange_address:
			Intent intentCity = new Intent(ExchangeApplyTwoActivity.this, SortCityListActivity.class);
			startActivityForResult(intentCity, cityRequestCode);
			break;
		case R.id.btn_exchange_apply2:
		    apply();
		        break;
		}
	}
	
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) 
    	{
    		// While the success dialog shows, the back key is consumed, so the screen can only
    		// close through the dialog's button, which also sets the result.
    		if (keyCode == KeyEvent.KEYCODE_BACK &&(mAlertView != null&&mAlertView.isShowing())) {//Dialog显示时屏蔽返回键
    	                return true;
    	        }
    	    return super.onKeyDown(keyCode, event);
    	}
	
	// 从缓存获取车型数据及里程数据
	private void initCahce() {
		// listStr starts as the color list so it is never null before a picker sets it.
		listStr = JsonUtils.getCarColorList();
		try {
			list3.clear();
			list6.clear();
			list8.clear();
			String cache = sharedUtils.getCache();
			// With no cache or invalid JSON, list6 stays empty and the model picker shows its
			// no-data toast instead of opening.
			if (!TextUtils.isEmpty(cache)) {
				JSONObject jsonObject = new JSONObject(cache);
				// These calls replace list6 and list8 with the lists returned by JsonUtils rather
				// than filling the lists cleared above.
				list6 = JsonUtils.getModelListFromCondition(jsonObject);
				list8 = JsonUtils.getJsonData(jsonObject, "mileagekey");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
        public void onDestroy() {
            super.onDestroy();

        }
	private void apply() {
		String jsonData = getJsonString();
		System.out.println("jsonData:"+jsonData);
		// An empty string means a check failed, after its toast was shown, or the JSON could not
		// be built, so no request is sent.
		if (!TextUtils.isEmpty(jsonData)) {
			HttpRequestUtils_New.doHttpExchangeApply(jsonData, new LodingAsyncHttpResponseHandler(
					getSupportFragmentManager()) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					String result = new String(responseBody);
					try {
						JSONObject json = new JSONObject(result);
                                                // resCode "1" is success; any other value shows the
                                                // server's resMsg instead.
                                                if ("1".equals(json.optString("resCode"))) {
                                                    // The dialog has one button at position 0, which
                                                    // returns RESULT_OK and closes the screen;
                                                    // setCancelable(false) keeps it from being dismissed
                                                    // any other way.
                                                    mAlertView = new AlertView("", "您的置换信息已提交成功，我们客服会在1-2个工作日内与您联系，请耐心等待。", null, new String[]{"关闭",}, null, ExchangeApplyTwoActivity.this, AlertView.Style.Alert,new OnAlertItemClickListener(){
                                                    @Override
                                                        public void onAlertItemClick(Object o, int position) {
                                                        // 位置与Item相匹配		    	                
                                                        switch (position) {
                                                        case 0:
                                                            setResult(RESULT_OK);
                                                            finish();
                                                            break;
                                                        }
                        	    	    }
                                                }).setCancelable(false);
                                                mAlertView.show();
					    } else {
						ToastUtils.showShort(json.optString("resMsg"));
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
	}
	private String getJsonString() {
		
		String model = mTvCartype.getText().toString();
		String brand = mTvBrand.getText().toString();
		String price = mEdPrice.getText().toString();
		String year = mTvYear.getText().toString();
		String mileage = mEdMileage.getText().toString();
		String emission = mTvEmission.getText().toString();
		String power = mEdPower.getText().toString();
		String color = mTvColor.getText().toString();
		String address = mTvAddress.getText().toString();
		String addressDetail = mEdAddressDetail.getText().toString();
		String intro = mEdIntro.getText().toString().trim();
		// The checks run in a fixed order, and the first failure shows its toast and returns "",
		// so the user sees one missing field at a time. The address detail and the description are
		// optional.
		if (OwnSellCarActivity.images.size() == 0)
		{
			ToastUtils.showShort("请至少上传一张图片");
			return "";
		}
		if (TextUtils.isEmpty(model)) {
	            ToastUtils.showShort("车型不能为空");
	            return "";
	        }
		if (TextUtils.isEmpty(brand)) {
		    ToastUtils.showShort("车辆品牌不能为空");
		    return "";
		}
		if (TextUtils.isEmpty(price)) {
		    ToastUtils.showShort("车辆价格不能为空");
		    return "";
		}
		if (TextUtils.isEmpty(year)) {
		    ToastUtils.showShort("车辆年份不能为空");
		    return "";
		}
		if (TextUtils.isEmpty(mileage)) {
		    ToastUtils.showShort("表显里程不能为空");
		    return "";
		}
                if (TextUtils.isEmpty(emission)) {
                    ToastUtils.showShort("排放标准不能为空");
                    return "";
                }
		if (TextUtils.isEmpty(power)) {
		    ToastUtils.showShort("最大马力不能为空");
		    return "";
		}
		if (TextUtils.isEmpty(color)) {
		    ToastUtils.showShort("车辆颜色不能为空");
		    return "";
		}
		if (TextUtils.isEmpty(address)) {
		    ToastUtils.showShort("看车城市不能为空");
		    return "";
		}
		
		// Joins the image keys, each prefixed with HttpUrls.QINIU, using "$$" between items and
		// none after the last; for keys a and b this gives QINIU+"a$$"+QINIU+"b".
		String imgList = "";
		for (int i = 0; i < OwnSellCarActivity.images.size(); i++) {
		    if (i == OwnSellCarActivity.images.size()-1) {
		        imgList += HttpUrls.QINIU + OwnSellCarActivity.images.get(i);
            	    } else {
            		imgList += HttpUrls.QINIU + OwnSellCarActivity.images.get(i) + "$$";
            	    }
		    
		}
		// The base object comes from the previous step. Keys put below overwrite any keys of the
		// same name from that step.
		String json = getIntent().getStringExtra("jsondata");
		
		try {
		    JSONObject jsonObject = new JSONObject(json);
		    jsonObject.put("modelid",  mCarTypeId);//车型id
                    jsonObject.put("brandid", mCarBrandId);//品牌id
                    jsonObject.put("seriesid", mSeriesid);//子品牌id
		    // The emission label shown in the picker is sent as the code that getEmissionMap gives
		    // for it.
		    jsonObject.put("emission", JsonUtils.getEmissionMap().get(emission));//排放标准
		    jsonObject.put("power", power);//马力
		    jsonObject.put("mileage", mileage);//里程数
		    jsonObject.put("cardtime", year);//车辆上牌时间
		    jsonObject.put("color", color);//车辆颜色
		    jsonObject.put("provinceId", provinceId);//省ID
		    jsonObject.put("cityId", cityId);
		    jsonObject.put("districtId", countryId);
		    jsonObject.put("seecarplace", addressDetail);//详细地址
		    jsonObject.put("price", price);//车辆价格
		    jsonObject.put("imglist", imgList);//图片列表
		    jsonObject.put("ownerdepict", intro);//车主描述
		    
		    return jsonObject.toString();
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		
		
		// Reached only when the base JSON cannot be parsed or extended.
		return "";
	}
}
