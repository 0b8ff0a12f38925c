/*
 * Shows the full details of one listed truck, looked up by the id passed in the starting intent.
 * onCreate reads the extras, initView binds the views and sets their listeners, and getCarDetail
 * sends the request whose success handler fills the text fields, badges, photo strip and
 * inspection report. The flags isFromRelease and isRelease are read in onCreate and checked again
 * inside that handler, so the same combination hides the same sections on both paths. Every click
 * goes through onClick, which rereads the login state first. Collecting and uncollecting flip
 * isCollect and the selected state of the title icon only after the server answers.
 */
package com.talritix.car.mainbuycars;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.activity.HtmlAttachmentActivity;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.PhotoViewActivity;
import com.talritix.car.adapter.MyCarListAdapter;
import com.talritix.car.adapter.OutFromAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.entity.MainBannerEntity;
import com.talritix.car.entity.OutfromChildEntity;
import com.talritix.car.entity.OutfromsEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.http.MyAsyncHttpResponseHandler;
import com.talritix.car.mainhome.MainIndexPager;
import com.talritix.car.utils.DrawableSetUtil;
import com.talritix.car.utils.ImageLoaderUtils;
import com.talritix.car.utils.JsonStringUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.ViewUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.ListViewForScrollView;
import com.talritix.car.views.ReleaseCarOperateView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves every view that initView registers with setOnClickListener(this), so
 * each clickable view needs a case in its switch.
 */
public class CarDetailsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBrandImg, mYearImg, mOtherImg, ivShangjiazhibao,
			ivKedaikuan,mOriginImg,mPriceChangeTv,mYiShow,mInventoryCar;
	private TextView mTitleTv, mPriceTv, mTimeTv, mCountTv, mAddressTv,
			mInfoNumTv, mTopBrandTv, mYearTv, mOtherTv, mCarTypeTv, mColorTv,
			mPowerTv, mDriveFormTv, mOilTypeTv, mRemarkTv, mEngineTv,
			mEmissionTv, mDetectorTv, mDetectTimeTv, mBiaoX, mNianfen, mKanche,
			mShigu, mReportCarTv,mIsJy,mBottomNameTv,mBottomValueTv,mChildCarTypeNameTv,
			mChildCarTypeValueTv,mPriceChangeAmountTv,mExtendInsuranceTv;
	private ImageView mDetectOkImg, mDetectOkIcon;
	private LinearLayout mShopInfoLayout,mCarDetailLayout,mOtherLayout,mPowerLayout,mDriveFormLayout,mOilTypeLayout,
			mEmissionLayout,mEngineLayout,mRemarkLayout,mDetectLayout,mRecommendLayout,mCarImgParentLayout,mBottomLayout,
			mChildCarTypeLayout,mCarTypeLayout;
	private LinearLayout mCarImgLayout;
	private ScrollView mScroll;
	private OutFromAdapter madapter;
	private MainIndexPager mPage;
	/**
	 * Read from the "id" extra, and -1 when that extra is absent; the same value goes to the
	 * detail request, the operate view and the complaint screen.
	 */
	private int carId;
	/**
	 * Together these pick the layout: both true shows the operate view instead of phone
	 * consulting, while isFromRelease alone hides the shop block and the report link and uses a
	 * fixed phone string.
	 */
	private boolean isFromRelease,isRelease;
	private TextView mShopName, mShopPerson, mShopTitleTv;
	private TextView mShopNameLeft, mShopPersonLeft, mShopAddressLeft,mShopAddressTv;
	private boolean isLogin;
	private RelativeLayout mPhoneConsultLayout;//电话咨询
	private ArrayList<OutfromChildEntity> mClentitys;
	/**
	 * Grows with each parsed image URL and is passed whole to the pager fragment once a parse has
	 * finished.
	 */
	private ArrayList<MainBannerEntity> mImages = new ArrayList<MainBannerEntity>();
	/**
	 * Static, so a single list is shared by every instance of this activity;
	 * ReportListActivity.parseReport writes into it, and the report list reads it by click
	 * position.
	 */
	private static ArrayList<OutfromsEntity> mOfentitys=new ArrayList<OutfromsEntity>();
	/**
	 * Indexed by the recommendation list's click position to get the id of the car to open next.
	 */
	private List<CarListEntity> entitys = new ArrayList<CarListEntity>();
	private MyCarListAdapter mRecommendAdapter;
	/**
	 * carType holds "truckType" from the response, where "1" and "2" choose different badge logic,
	 * and it is sent along when uncollecting; mExtendDesc is the "extend_desc" value read when the
	 * warranty label is tapped.
	 */
	private String carType,mExtendDesc;
	private ReleaseCarOperateView mReleaseCarOperateView;
	/**
	 * mTell is only set inside the detail response handler, so it stays null if the phone row is
	 * tapped before a reply or when no branch assigns it.
	 */
	private String mTell,mImei;
	/**
	 * Report JSON kept from the response so a tap on the detector name can pass it on; while it is
	 * null, that tap does nothing.
	 */
	private JSONObject mSurveyor;
	/**
	 * Mirrors the selected state of titleImage2 and decides whether a tap collects or uncollects.
	 */
	private boolean isCollect;
	/**
	 * These labels are compared with the response's "model" value to choose which body-size row is
	 * shown and which spec rows are hidden.
	 */
	private static final String QIANYINCHE = "牵引车";
    private static final String GUACHE = "挂车";
    private static final String ZAIHUOCHE = "载货车";
    private static final String ZIXIECHE = "自卸车";
    private static final String JIAOBANCHE = "混凝土搅拌车";
    private static final String YOUGUANCHE = "油罐车";
    private static final String SANZHUANGWULIAOCHE = "散装物料车";
    private static final String QITACHEXING = "其他车型";
    private static final String LENGCANGCHE = "冷藏车";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initView, because initView looks up every view with
		// findViewById.
		setContentView(R.layout.tz_car_details);
		carId = getIntent().getIntExtra("id", -1);
		isFromRelease = getIntent().getBooleanExtra("isFromRelease", false);
		isRelease = getIntent().getBooleanExtra("isRelease", false);
		// initView runs before getCarDetail because the response handler writes into the fields it
		// assigns, and isFromRelease has to be read first because initView checks it.
		initView();
		// The request is asynchronous, so the visibility changes below take effect before the
		// response has been handled.
		getCarDetail();
		// Any release entry hides the collect icon, the shop block and the view count.
		if(isFromRelease){
			titleImage2.setVisibility(View.GONE);
			mShopInfoLayout.setVisibility(View.GONE);
			mCountTv.setVisibility(View.GONE);
		}
		// Only the release case swaps phone consulting for the owner's operate view.
		if (isFromRelease && isRelease) {
			mPhoneConsultLayout.setVisibility(View.GONE);
			mReleaseCarOperateView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches the car by carId and fills the whole screen from the "data" object in the reply.
	 * Success is resCode "1". A reply of "-2" clears the stored user data, shows the message and
	 * closes the screen. Any other code only shows resMsg. A JSON error or an HTTP failure closes
	 * the activity.
	 */
	public void getCarDetail() {
		HttpRequestUtils_New.requestHttpCaeDetails(carId,
				new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							// The body bytes are decoded with the platform default charset.
							JSONObject jsonO = new JSONObject(new String(
									responseBody));
							if ("1".equals(jsonO.optString("resCode"))) {// success
								JSONObject jsonObject = jsonO.optJSONObject("data");
								String model = jsonObject.optString("model");
								String userType = jsonObject.optString("user_type");
								carType = jsonObject.optString("truckType");
								String title = jsonObject.optString("title");
								// Only the text before the first comma becomes the title bar text.
								// For example, "A,B" shows "A", while a title with no comma gets
								// the default text.
								if(!TextUtils.isEmpty(title) && title.contains(",")){
									String [] titles = title.split("\\,");
									JsonStringUtils.setStrToView(titleTextV,titles[0],"车辆详情",true);
								}else{
									//设置默认标题
									titleTextV.setText("车辆详情");
								}
								String isColl = jsonObject.optString("isCollect");
								// Only "1" and "0" change the icon, so any other value leaves the
								// state from earlier, which is false on the first load.
								if("1".equals(isColl)){
									isCollect = true;
									titleImage2.setSelected(true);
								}else if("0".equals(isColl)){
									isCollect = false;
									titleImage2.setSelected(false);
								}

								String imgAddress = jsonObject
										.optString("imgs");
								// An empty "imgs" value adds no image views and never calls
								// mPage.setData.
								if (!TextUtils.isEmpty(imgAddress)) {
									parseImageUrl(imgAddress);
								}
								// The report is parsed only when present, and the same object is
								// kept in mSurveyor for the detector click.
								if (jsonObject.optJSONObject("report") != null) {
									parseReport(mSurveyor = jsonObject.optJSONObject("report"));
								}
								// For truckType "1", the price-change badge, the seller-source
								// badge and the sold marker are driven by the response.
								if ("1".equals(carType)) {
									// With an empty "reduce_price", both price-change views are
									// hidden. With "1" the badge gets the drop image; otherwise
									// "pricesmyb" equal to "1" gives the rise image, and any other
									// value leaves the badge visible with its layout background.
									if (TextUtils.isEmpty(jsonObject.optString("reduce_price"))) {
										mPriceChangeTv.setVisibility(View.GONE);
										mPriceChangeAmountTv.setVisibility(View.GONE);
									} else {
										mPriceChangeTv.setVisibility(View.VISIBLE);
										//降价
										if ("1".equals(jsonObject.optString("reduce_price"))) {
											mPriceChangeTv.setBackgroundResource(R.drawable.carlist_jiang);
										} else if ("1".equals(jsonObject.optString("pricesmyb"))) {
											//涨
											mPriceChangeTv.setBackgroundResource(R.drawable.carlist_zhang);
										}
									}
									if ("0".equals(jsonObject.optString("is_loan"))) {
										ivKedaikuan.setVisibility(View.GONE);
									}else {
										ivKedaikuan.setVisibility(View.GONE);
									}
									// "1" marks a private seller and "2" or "4" a shop; any other
									// value leaves the badge as the layout set it.
									if ("1".equals(jsonObject.optString("user_type"))) {
										mOriginImg.setVisibility(View.VISIBLE);
										mOriginImg.setBackgroundResource(R.drawable.carlist_source_geren);
									}else if ("2".equals(jsonObject.optString("user_type"))||
											"4".equals(jsonObject.optString("user_type"))) {
										mOriginImg.setVisibility(View.VISIBLE);
										mOriginImg.setBackgroundResource(R.drawable.carlist_source_dianpu);
									}
									// A status of "3" shows the sold marker and also passes that
									// status to the operate view.
									if("3".equals(jsonObject.optString("status"))){
										mYiShow.setVisibility(View.VISIBLE);
										mReleaseCarOperateView.setStatus("3");
									}
								} else if ("2".equals(carType)) {
									// Only the values "0" and "1" show the extended-warranty
									// label, each with its own text, and they store "extend_desc"
									// for the click handler; any other value hides the label.
									if("0".equals(jsonObject.optString("extend_perior"))){
										mExtendInsuranceTv.setVisibility(View.VISIBLE);
										mExtendInsuranceTv.setText("延保三个月");
										mExtendDesc =  jsonObject.optString("extend_desc");
									}else if("1".equals(jsonObject.optString("extend_perior"))){
										mExtendInsuranceTv.setVisibility(View.VISIBLE);
										mExtendInsuranceTv.setText("延保半年");
										mExtendDesc =  jsonObject.optString("extend_desc");
									}else{
										mExtendInsuranceTv.setVisibility(View.GONE);
									}
									if("3".equals(jsonObject.optString("status"))){
										mYiShow.setVisibility(View.VISIBLE);
									}
								}
								// Any "$$" markers are removed from the full title; optString
								// never returns null, so replace is called on a real string.
								mTitleTv.setText(title.replace("$$", ""));
								mPriceTv.setText(jsonObject.optString("price")
										+ "万元");
								mCountTv.setText("已有"
										+ jsonObject.optString("view_count")
										+ "人浏览");
								String province = jsonObject.optString("provinceName");
								String city = jsonObject.optString("cityName");
								String district = jsonObject.optString("districtName");
								// When the province and city names match, the text is city plus
								// district; otherwise it is province plus city. For example,
								// province "P", city "P" and district "D" give "PD".
								if(!JsonStringUtils.isEmpty(province)||!JsonStringUtils.isEmpty(city)){
									if(province.equals(city)){
										JsonStringUtils.setStrToView(mAddressTv,city+district);
									}else{
										JsonStringUtils.setStrToView(mAddressTv,province+city);
									}
								}
								//设置车身尺寸所需图片及文字信息
								if(GUACHE.equals(model)){
									//挂车
									mOtherImg.setBackgroundResource(R.drawable.det_guache);
									// This label stays because the mileage write further down is
									// skipped for trailers.
									mOtherTv.setText("挂车");
									//设置挂车类型
									mChildCarTypeLayout.setVisibility(View.VISIBLE);
									mChildCarTypeNameTv.setText("挂车类型");
									JsonStringUtils.setStrToView(mChildCarTypeValueTv, jsonObject.optString("trailerTypeValue"));
									//挂车尺寸
									mBottomLayout.setVisibility(View.VISIBLE);
									mBottomNameTv.setText("挂车尺寸");
									JsonStringUtils.setStrToView(mBottomValueTv, jsonObject.optString("box_size"));
									//空挂车没有以下信息
									setViewGone(mCarTypeLayout, mEmissionLayout, mEngineLayout,
											mPowerLayout, mDriveFormLayout, mOilTypeLayout );
								}else if(ZAIHUOCHE.equals(model)){
									//载货车
									//设置车型
									mChildCarTypeLayout.setVisibility(View.VISIBLE);
									mChildCarTypeNameTv.setText("载货车类型");
									JsonStringUtils.setStrToView(mChildCarTypeValueTv, jsonObject.optString("cargoTypeValue"));
									//箱体尺寸
									mBottomLayout.setVisibility(View.VISIBLE);
									mBottomNameTv.setText("箱体尺寸");
									JsonStringUtils.setStrToView(mBottomValueTv, jsonObject.optString("box_size")+"m");
								}else if(LENGCANGCHE.equals(model)||ZIXIECHE.equals(model)){
									//冷藏车 / 自卸车
									//箱体尺寸
									mBottomLayout.setVisibility(View.VISIBLE);
									mBottomNameTv.setText("箱体尺寸");
									JsonStringUtils.setStrToView(mBottomValueTv, jsonObject.optString("box_size")+"m");
								}else if(JIAOBANCHE.equals(model)||YOUGUANCHE.equals(model)||SANZHUANGWULIAOCHE.equals(model)){
									//混凝土搅拌车 / 油罐车 /散装物料车
									mBottomLayout.setVisibility(View.VISIBLE);
									mBottomNameTv.setText("罐体容积");
									JsonStringUtils.setStrToView(mBottomValueTv, jsonObject.optString("volume")+"m³");
								}
								JsonStringUtils.setStrToView(mInfoNumTv,jsonObject.optString("infoid"));
								JsonStringUtils.setStrToView(mTopBrandTv,jsonObject.optString("brand")+jsonObject.optString("series"));

								JsonStringUtils.setStrToView(mYearTv,jsonObject.optString("cardtimeStr"));
								// For every model except trailers, the same text view shows
								// mileage with its unit instead.
								if(!GUACHE.equals(model)){
									JsonStringUtils.setStrToView(mOtherTv,jsonObject.optString("showmileage"),"万公里");
								}
								JsonStringUtils.setStrToView(mCarTypeTv,model);
								JsonStringUtils.setStrToView(mColorTv,jsonObject.optString("color"));
								JsonStringUtils.setStrToView(mPowerTv,jsonObject.optString("power")+"匹");
								JsonStringUtils.setStrToView(mOilTypeTv,jsonObject.optString("oil_type"));
								JsonStringUtils.setStrToView(mDriveFormTv,jsonObject.optString("driveform"));
								JsonStringUtils.setStrToView(mEmissionTv,jsonObject.optString("emission"));
								// The viewing address joins the three region names with the
								// "address" of the "contactUser" object.
								JsonStringUtils.setStrToView(mKanche,province+city+district+jsonObject.optJSONObject("contactUser").optString("address"));
								JsonStringUtils.setStrToView(mEngineTv,jsonObject.optString("motor"));


								String description = jsonObject
										.optString("td_description");
								// Android's optString returns the text "null" for a JSON null, so
								// that case is treated like an empty description and gets the
								// placeholder text.
								if (description == null
										|| description.length() == 0
										|| "null".equals(description)) {
									mRemarkTv.setText("车主什么都没有留下。");
								} else {
									mRemarkTv.setText(description);
								}
								// A viewer coming from release who is not releasing gets no shop
								// block and a fixed phone string.
								if(isFromRelease&&!isRelease){
									mShopInfoLayout.setVisibility(View.GONE);
									mTell = "400-0000-000";
								}else {
									// User types "2" and "4" fill the shop block from "dealerDto",
									// showing the contact name and phone separated by two spaces,
									// while the phone number comes from "contactUser".
									if (userType.equals("2")||userType.equals("4")) {
										mShopInfoLayout.setVisibility(View.VISIBLE);
										mShopTitleTv.setText("店铺信息");
										mShopNameLeft.setText("店铺名称");
										JsonStringUtils.setStrToView(mShopName,
												jsonObject.optJSONObject(
														"dealerDto").optString(
														"sd_name"));
										DrawableSetUtil
												.setCompoundDrawable(
														CarDetailsActivity.this,
														mShopNameLeft,
														R.drawable.det_shop_name,
														1);
										mShopPersonLeft.setText("联系电话");
										JsonStringUtils
												.setStrToView(
														mShopPerson,
														jsonObject
																.optJSONObject(
																		"dealerDto")
																.optString(
																		"sd_contactname")
																+ "  "
																+ jsonObject
																.optJSONObject(
																		"dealerDto")
																.optString(
																		"sd_contacttel"));
										DrawableSetUtil
												.setCompoundDrawable(
														CarDetailsActivity.this,
														mShopPersonLeft,
														R.drawable.det_contact_phone,
														1);
										mShopAddressLeft.setText("店铺地址");
										JsonStringUtils
												.setStrToView(
														mShopAddressTv,
														jsonObject
																.optJSONObject(
																		"dealerDto")
																.optString(
																		"sd_whole_address"));
										DrawableSetUtil
												.setCompoundDrawable(
														CarDetailsActivity.this,
														mShopAddressLeft,
														R.drawable.det_shop_address,
														1);
										mTell = jsonObject.optJSONObject("contactUser").optString("mobile");
									} else {
										// Other user types set the phone only when "userDto" is
										// non-empty; otherwise mTell keeps whatever it held
										// before.
										if (!JsonStringUtils.isEmpty(jsonObject.optString("userDto"))) {
											mTell = jsonObject.optJSONObject("contactUser").optString("mobile");
											mShopInfoLayout.setVisibility(View.GONE);
										}
									}
								}
								// The operate view is given the current price as its starting
								// value.
								mReleaseCarOperateView.setOldPrice(jsonObject.optString("price"));
								// The report link is hidden for truckType "2" and for the
								// non-releasing release viewer.
								if("2".equals(jsonObject.optString("truckType"))){
									mReportCarTv.setVisibility(View.GONE);
								}
								if(isFromRelease&&!isRelease){
									mReportCarTv.setVisibility(View.GONE);
								}
							}  else if ("-2".equals(jsonO.optString("resCode"))) {
								sharedUtils
										.clearData(CarDetailsActivity.this);
								ToastUtils.showShort(jsonO.optString("resMsg"));
								finish();
							}   
							else {
								ToastUtils.showShort(jsonO
										.optString("resMsg"));
							}
						} catch (JSONException e) {
							// Any parse error ends with a toast and closes the screen, even if
							// some views were already filled.
							e.printStackTrace();
							ToastUtils.showShort("数据加载失败");
							finish();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// A failed request closes the screen after the base handler has run.
						finish();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * 处理检测报告并显示：没有检测项时检测信息保持隐藏
	 */
	private void parseReport(JSONObject json) {
		// Nothing is shown without a "data" array. ReportListActivity.parseReport fills the shared
		// static list and returns a text. A non-empty text shows the not-recommended line followed
		// by that text. An empty text shows not-recommended when "report" is "0", and tradable
		// otherwise.
		if (json.optJSONArray("data") != null) {
			mDetectLayout.setVisibility(View.VISIBLE);
			mDetectorTv.setText(json.optString("name"));
			mDetectTimeTv.setText(json.optString("createtime"));
			String isStr = ReportListActivity.parseReport(json, mOfentitys);
			mIsJy.setText(!"".equals(isStr) ? "不建议交易\n" + isStr : "0".equals(json.optString("report")) ? "不建议交易" : "可交易");
			// The adapter is bound to the static list that parseReport has just filled.
			madapter.onBoundData(mOfentitys);
		}
	}

	/**
	 * Splits the comma-separated URLs into an entry in mImages plus one full-width ImageView in
	 * mCarImgLayout for each URL. Then it passes the accumulated list to the pager. For example,
	 * "u1,u2" adds two entities and two views. Each call appends to what earlier calls added.
	 */
	public void parseImageUrl(String imgList) {
		String[] split = null;
		// String.split drops trailing empty parts, so "u1,u2," still gives two URLs; a string
		// without a comma becomes a one-element array.
		if (imgList.contains(",")) {
			split = imgList.split(",");
		} else {
			split = new String[1];
			split[0] = imgList;
		}
		for (final String url : split) {
			final MainBannerEntity entity = new MainBannerEntity();
			entity.imgurl = url;
			mImages.add(entity);

			ImageView imageView = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			// Adjusting view bounds together with WRAP_CONTENT height lets each photo take a
			// height that matches its width.
			imageView.setAdjustViewBounds(true);
			ImageLoaderUtils.displayCache(url, imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击时设置可查看大图
					Intent intent = new Intent(CarDetailsActivity.this,PhotoViewActivity.class);
					// The viewer gets a one-element list with only the tapped photo, and the
					// position is sent as the string "1".
					ArrayList<MainBannerEntity> images = new ArrayList<MainBannerEntity>();
					images.add(entity);
					intent.putExtra("image",images);
					intent.putExtra("imageposi","1");
					startActivity(intent);
				}
			});
			mCarImgLayout.addView(imageView);
		}
		// The pager receives the full list; false is passed as its second argument.
		mPage.setData(mImages, false);
	}

	public void initView() {
		// getDeviceId needs the phone-state permission on the platform; the result is kept in
		// mImei.
		TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
		mImei = TelephonyMgr.getDeviceId();
		// Called before titleImage2, goBack and titleTextV are used below and in the response
		// handler.
		initImageTitle();
		// The right title icon is the collect toggle, and its selected state is what shows whether
		// the car is collected.
		titleImage2.setImageResource(R.drawable.wzk_collect_selector);
		titleImage2.setVisibility(View.VISIBLE);
		titleImage2.setOnClickListener(this);
		goBack.setOnClickListener(this);
		mTitleTv = (TextView) findViewById(R.id.det_title);
		mPriceTv = (TextView) findViewById(R.id.det_price);
		mAddressTv = (TextView) findViewById(R.id.det_address);
		mExtendInsuranceTv = (TextView) findViewById(R.id.tv_extend_insurance);
		mExtendInsuranceTv.setOnClickListener(this);
		mTimeTv = (TextView) findViewById(R.id.det_time);
		mCountTv = (TextView) findViewById(R.id.det_count);
		mPriceChangeTv = (ImageView)findViewById(R.id.det_price_change);
		mPriceChangeAmountTv = (TextView)findViewById(R.id.tv_price_change_amount);
		mIsJy = (TextView) findViewById(R.id.isjiaoyi);
		mInventoryCar = (ImageView) findViewById(R.id.cc_pic);
		mYiShow=(ImageView)findViewById(R.id.details_yishou);
		ivShangjiazhibao = (ImageView) findViewById(R.id.iv_shangjia);
		ivKedaikuan = (ImageView) findViewById(R.id.iv_kedaikuan);
		mOriginImg = (ImageView) findViewById(R.id.iv_origin);
		mShopInfoLayout = (LinearLayout) findViewById(R.id.det_shop_info);
		mShopTitleTv = (TextView) findViewById(R.id.det_shop_title);
		mShopNameLeft = (TextView) findViewById(R.id.det_shopName_left);
		mShopName = (TextView) findViewById(R.id.shop_name);
		mShopPersonLeft = (TextView) findViewById(R.id.shop_person_left);
		mShopPerson = (TextView) findViewById(R.id.shop_person);
		mShopAddressLeft = (TextView) findViewById(R.id.det_shop_address);
		mShopAddressTv = (TextView) findViewById(R.id.det_shop_address_tv);

		mCarDetailLayout = (LinearLayout) findViewById(R.id.det_car_detail_ll);
		mInfoNumTv = (TextView) findViewById(R.id.det_info_num);
		mBrandImg = (ImageView) findViewById(R.id.det_brand_img);
		mTopBrandTv = (TextView) findViewById(R.id.det_brand_tv);
		mYearImg = (ImageView) findViewById(R.id.det_year_img);
		mYearTv = (TextView) findViewById(R.id.det_year_tv);
		mOtherLayout = (LinearLayout) findViewById(R.id.det_other_ll);
		mOtherImg = (ImageView) findViewById(R.id.det_other_img);
		mOtherTv = (TextView) findViewById(R.id.det_other_tv);
		//车辆类型
		mCarTypeLayout = (LinearLayout)findViewById(R.id.car_leixing_layout);
		mCarTypeTv = (TextView) findViewById(R.id.car_leixing);
		//子车辆类型
		mChildCarTypeLayout = (LinearLayout)findViewById(R.id.child_carType_ll);
		mChildCarTypeNameTv = (TextView)findViewById(R.id.child_carType_nameTv);
		mChildCarTypeValueTv = (TextView)findViewById(R.id.child_carType_tv);
		mColorTv = (TextView) findViewById(R.id.car_yanse);

		mPowerLayout = (LinearLayout) findViewById(R.id.det_power_ll);
		mPowerTv = (TextView) findViewById(R.id.car_mali);
		mDriveFormLayout = (LinearLayout) findViewById(R.id.det_driveForm_layout);
		mDriveFormTv = (TextView) findViewById(R.id.car_qudong);
		mEngineLayout = (LinearLayout) findViewById(R.id.det_engine_ll);
		mEngineTv = (TextView) findViewById(R.id.fadongji);
		mOilTypeLayout = (LinearLayout) findViewById(R.id.det_oilType_ll);
		mOilTypeTv = (TextView) findViewById(R.id.ranliao);
		mEmissionLayout = (LinearLayout) findViewById(R.id.det_emission_ll);
		mEmissionTv = (TextView) findViewById(R.id.paifangbiaozhun);

		mBottomLayout = (LinearLayout) findViewById(R.id.det_bottom_ll);
		mBottomNameTv = (TextView) findViewById(R.id.det_bottom_name_tv);
		mBottomValueTv = (TextView) findViewById(R.id.det_bottom_value_tv);

		mKanche = (TextView) findViewById(R.id.car_kanche_tv);

		mRemarkLayout = (LinearLayout) findViewById(R.id.det_remark_ll);
		mRemarkTv = (TextView) findViewById(R.id.det_remark_tv);

		mDetectLayout = (LinearLayout) findViewById(R.id.jc_lin);

		mDetectorTv = (TextView) findViewById(R.id.car_detector);
		// The detector name is clickable and leads to the appraiser screen, but only once a report
		// has been stored.
		mDetectorTv.setOnClickListener(this);
		mDetectTimeTv = (TextView) findViewById(R.id.car_detect_time);
		mDetectOkImg = (ImageView) findViewById(R.id.jc_isok);
		mDetectOkIcon = (ImageView) findViewById(R.id.jc_isok_icon);
		mCarImgParentLayout = (LinearLayout) findViewById(R.id.det_car_img_parent_ll);
		mCarImgLayout = (LinearLayout) findViewById(R.id.det_car_img_ll);

		mReportCarTv = (TextView) findViewById(R.id.det_report_tv);
		mReportCarTv.setOnClickListener(this);

         // Report items open OutFromsChildActivity with the entity at the same position in the
         // shared static list, so that list and the adapter must hold the same items.
         ListViewForScrollView mDetailistview = (ListViewForScrollView) findViewById(R.id.list_detils);
         madapter = new OutFromAdapter(this);
         mDetailistview.setAdapter(madapter);
         //设置点击监听事件
		 mDetailistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				OutfromsEntity outfromsEntity = mOfentitys.get(position);
				Intent intent1=new Intent(CarDetailsActivity.this, OutFromsChildActivity.class);
		    	 //进行数据传递
		    	 intent1.putExtra("children", outfromsEntity);
		    	 intent1.putExtra("position", position);
		    	 startActivity(intent1);
			}
		});

         mRecommendLayout =(LinearLayout)findViewById(R.id.you_live);
		ListViewForScrollView mRecommendListView = (ListViewForScrollView)findViewById(R.id.car_live);
		mRecommendAdapter = new MyCarListAdapter(this);
		mRecommendListView.setAdapter(mRecommendAdapter);
		// A recommended car opens a new detail screen for its id and this one is finished, so the
		// back stack does not grow with each hop.
		mRecommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(CarDetailsActivity.this,
						CarDetailsActivity.class);
				intent.putExtra("id", entitys.get(position).id);
				startActivity(intent);
				finish();
			}
		});
		// The pager fragment is found by the tag "page", and its view is sized at once, so the
		// layout has to declare it.
		mPage = (MainIndexPager) getSupportFragmentManager().findFragmentByTag(
				"page");
		ViewUtils.setViewHeight(mPage.getView(), this);
		mScroll = (ScrollView) findViewById(R.id.mscroll);

		//根据页面来源隐藏推荐车辆
		if(isFromRelease){
			mRecommendListView.setVisibility(View.GONE);
			mRecommendLayout.setVisibility(View.GONE);
		}

		//电话咨询
		mPhoneConsultLayout = (RelativeLayout) findViewById(R.id.det_phone_consult_rl);
		mPhoneConsultLayout.setOnClickListener(this);
		//车源查看人操作提示
		mReleaseCarOperateView = (ReleaseCarOperateView) findViewById(R.id.release_operate);
		// The id is passed as text, so a missing extra reaches the view as "-1".
		mReleaseCarOperateView.setmCarId(String.valueOf(carId));
	}

	@Override
	public void onClick(View v) {
		// The login state is reread on each click because the user may have logged in or out
		// elsewhere.
		isLogin = sharedUtils.getIsLogin();
		switch (v.getId()) {
		case R.id.tv_extend_insurance:
			// Both "0" and "1" open the same asset page with different titles; any other value, or
			// no value, does nothing.
			if(!TextUtils.isEmpty(mExtendDesc)){
				if("0".equals(mExtendDesc)){
					Intent attachementIntent = new Intent(CarDetailsActivity.this, HtmlAttachmentActivity.class);
					attachementIntent.putExtra("res", "file:///android_asset/attachment_one.html");
					attachementIntent.putExtra("title", "三大总成(不含易损件)质保范围");
					startActivity(attachementIntent);
				}else if("1".equals(mExtendDesc)){
					Intent attachementIntent = new Intent(CarDetailsActivity.this, HtmlAttachmentActivity.class);
					attachementIntent.putExtra("res", "file:///android_asset/attachment_one.html");
					attachementIntent.putExtra("title", "全车保修(不含易损件)质保范围");
					startActivity(attachementIntent);
				}
			}
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		// A logged-in user toggles according to isCollect; otherwise LoginActivity opens after its
		// static mark is set to 1.
		case R.id.title_right2_image: {
			if (isLogin) {
				if (!isCollect) {
					collectCar();
				} else {
					unCollectCar();
				}
			} else {
				Intent intent = new Intent(CarDetailsActivity.this,
						LoginActivity.class);
				LoginActivity.mark=1;
				startActivity(intent);
			}

		}break;
		case R.id.car_detector: {
			Intent intent = new Intent(CarDetailsActivity.this, AppraiserInfoActivity.class);
			// The intent is built every time, but it only starts when a report was stored.
			if(mSurveyor !=null){
				intent.putExtra("info", mSurveyor.toString());
				startActivity(intent);
			}
		}break;

		// Without login, the car id and a jump label go into static fields of LoginActivity before
		// it starts; with login, the complaint screen gets the id directly.
		case R.id.det_report_tv: {
			if(isLogin){
				Intent intent = new Intent(CarDetailsActivity.this, UserComplaintActivity.class);
				intent.putExtra("id",carId);
				startActivity(intent);
			}else{
				Intent intent_lg = new Intent(CarDetailsActivity.this, LoginActivity.class);
				LoginActivity.carId = carId;
				LoginActivity.jumpName = "投诉";
				CarDetailsActivity.this.startActivity(intent_lg);
			}

		}break;
		case R.id.det_phone_consult_rl:
			// Reads the login state directly and passes mTell to the phone alert, which may still
			// be null here.
			if (sharedUtils.getIsLogin()) {
				SystemUtils.phoneNumberAlert(this,mTell);
			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				LoginActivity.mark=1;
				startActivity(loginIntent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the cached login flag when the user returns, for example from LoginActivity.
		isLogin = sharedUtils.getIsLogin();

	}

	/**
	 * Removes the car from the user's collection, sending carType with the request. Only resCode
	 * "1" clears the icon and flips isCollect. Failures change nothing here, and a parse error is
	 * only printed.
	 */
	public void unCollectCar() {
		HttpRequestUtils_New.deleteCollectByCarId(String.valueOf(carId), sharedUtils.getUserId(),
				carType,new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jsonO = new JSONObject(new String(
									responseBody));
							if ("1".equals(jsonO.optString("resCode"))) {// success
								titleImage2.setSelected(false);
								// This method is only reached while isCollect is true, so the flip
								// leaves it false, matching the cleared icon.
								isCollect = isCollect?false:true;
							} else {
								ToastUtils.showShort(jsonO.optString("resMsg"));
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

	/**
	 * Adds the car to the user's collection, with "1" as the third argument. On resCode 1 the icon
	 * is selected and isCollect is flipped; any other code shows resMsg.
	 */
	public void collectCar() {
		HttpRequestUtils_New.requestHttpCollect(String.valueOf(carId),
				sharedUtils.getUserId(), "1", new MyAsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jsonO = new JSONObject(new String(
									responseBody));
							// optInt accepts both the number 1 and the string "1".
							int resCode = jsonO.optInt("resCode");
							if (1 == resCode) {
								titleImage2.setSelected(true);
								// This method is only reached while isCollect is false, so the
								// flip leaves it true.
								isCollect = isCollect ? false: true;
							} else {
								ToastUtils.showShort(jsonO.optString("resMsg"));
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

	//设置多个View消失
	public void setViewGone(View... views){
		// Hides each view it is given, as in the trailer case where six spec rows are passed
		// together.
		for(View v : views){
			v.setVisibility(View.GONE);
		}	
	}
	
	//修改价格后刷新价格
	public void updatePrice(String price){
		// Empty input leaves the shown price as it was; for example, "12.5" is shown with the same
		// unit suffix used in the detail handler.
		if(!JsonStringUtils.isEmpty(price)){
			mPriceTv.setText(price+"万元");
		}
	}

}
