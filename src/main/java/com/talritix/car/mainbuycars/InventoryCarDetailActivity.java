/*
 * Shows the detail page of one inventory vehicle, identified by the "carId" intent extra. onCreate
 * binds every view through initView, then getCarDetail fetches the record and fills the price,
 * specifications, contact block, image strip and inspection report from the response's "data"
 * object. The parsed report lives in the static mOfentitys list, which is handed to the inspection
 * list adapter and also read by that list's item click handler. The title-bar icon toggles the
 * favourite state through collectCar and unCollectCar, gated on a login flag that is reread on
 * each click and on resume. When the "ispublish" extra is true, the phone consult bar, the
 * recommendation list and the title icons are hidden and the release operations view is shown
 * instead.
 */
package com.talritix.car.mainbuycars;

import android.content.Context;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks for the back button, the favourite icon, the more-info text, the detector
 * name, the complaint text and the phone consult bar, all registered in initView.
 */
public class InventoryCarDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Image pager fragment looked up by the tag "page" in initView; parseImageUrl gives it the
	 * full mImages list.
	 */
	private MainIndexPager mPage;
	private TextView mTitleTv, mPriceTv, mAddressTv, mTimeTv, mCountTv,
			mPriceChangeTv, mPriceChangeAmountTv;
	private ImageView mCCpic, mYiShow, ivShangjia, ivKedaikuan;
	private LinearLayout mShopInfoLayout, mCarImgParentLayout,
			mRemarkLayout, mCarDetailLayout,
			mRecommendLayout;
	private TextView mRemarkTv;
	private ScrollView mScroll;
	private TextView mTopBrandTv, mYearTv, mOtherTv, mLeixingTv, mColorTv,
			mMali, mQudong, mFaDongji, mKanche, mRanliao, mPfbz, mInfoNumTv;
	private TextView mMoreInfo;
	private TextView mDetectorTv, mDetectTimeTv, mIsJy;
	private LinearLayout mDetectLayout;
	private ImageView mDetectOkImg;
	private ImageView mDetectOkIcon;
	/**
	 * Number passed to the phone consult dialog. It is first set from contacttel, then replaced
	 * with dealerTel when user_type is "2", or set from contacttel again when user_type is "3".
	 */
	private String mTell;
	/**
	 * One entry is appended per image URL in parseImageUrl; the list is never cleared here.
	 */
	private ArrayList<MainBannerEntity> mImages = new ArrayList<MainBannerEntity>();
	private LinearLayout mCarImgLayout;
	// 存放质检数据
	public static ArrayList<OutfromsEntity> mOfentitys = new ArrayList<OutfromsEntity>();
	private OutFromAdapter mAdapter;
	/**
	 * Replaced with a new list for each top-level report section, so each section owns its own
	 * children.
	 */
	private ArrayList<OutfromChildEntity> mClentitys;
	// 推荐车源
	private MyCarListAdapter mRecommendAdapter;
	private List<CarListEntity> entitys = new ArrayList<CarListEntity>();

	/**
	 * Is -1 when the launching intent has no "carId" extra.
	 */
	private int carId;
	/**
	 * Mirrors the selected state of titleImage2. Set from the server's "isCollect" value ("1" or
	 * "0"); any other value leaves it at its default of false.
	 */
	private boolean isCollect;
	private boolean isLogin;
	private String mImei;
	/**
	 * The "data" object of a successful detail response. It stays null until one arrives, which is
	 * why the more-info click checks it first.
	 */
	private JSONObject jsonObject;
	// 品牌信息
	private ImageView mBrandImg;
	// 车主信息
	private ImageView mYearImg, mOtherImg;
	// 车辆信息&车辆描述
	public LinearLayout mPowerLayout, mOilTypeLayout, mEngineLayout,
			mOtherLayout;
	public LinearLayout mYearLayout, mChildCarTypeLayout, mDriveFormLayout,
			mEmissionLayout;
	// 投诉
	private TextView mReportCarTv;
	// 车辆类型
	public static final String ZAIHUOCHE = "载货车";
	public static final String ZIXIECHE = "自卸车";
	public static final String YOUGUANCHE = "油罐车";
	public static final String SANZHUANGWULIAOCHE = "散装物料车";
	public static final String JIAOBANCHE = "混凝土搅拌车";
	public static final String QITACHEXING = "其他车型";
	public static final String QIANYINCHE = "牵引车";
	public static final String LENGCANGCHE = "冷藏车";
	public static final String GUACHE = "挂车";
	// 底部车型信息
	public LinearLayout mBottomLayout;
	private TextView mBottomNameTv, mBottomValueTv;
	private RelativeLayout mPhoneConsultLayout;
	// 店铺信息
	private TextView mShopTitleTv;
	// 店铺名称
	private TextView mShopNameLeft, mShopName;
	// 联系电话
	private TextView mShopPersonLeft, mShopPerson;
	// 店铺地址
	private RelativeLayout mShopAddressLayout;
	private TextView mShopAddressLeft;
	private TextView mShopAddressTv;
	// 服务专员
	private JSONObject mSurveyor;

	/**
	 * Read from the "ispublish" extra. It must be set before initView runs, because initView
	 * branches on it.
	 */
	private boolean isPublish;
	private ReleaseCarOperateView mReleaseCarOperateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// isPublish is read before initView because initView hides views based on it. The
		// visibility changes below then need mPhoneConsultLayout and mReleaseCarOperateView, which
		// initView binds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_car_details);
		carId = getIntent().getIntExtra("carId", -1);
		isPublish = getIntent().getBooleanExtra("ispublish", false);
		initView();
		if (isPublish) {
			mPhoneConsultLayout.setVisibility(View.GONE);
			mReleaseCarOperateView.setVisibility(View.VISIBLE);
		}
		getCarDetail();
	}

	/**
	 * Requests the detail for carId and the stored user id, parses the body as JSON and branches
	 * on resCode. "1" fills the page, "-2" clears the stored user data, shows resMsg and closes,
	 * and any other code only shows resMsg. A parse error or a network failure also closes the
	 * page.
	 */
	private void getCarDetail() {
		HttpRequestUtils_New.getInventoryCarDetails(carId,
				sharedUtils.getUserId(), new LodingAsyncHttpResponseHandler(
						getSupportFragmentManager()) {
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jsonO = new JSONObject(new String(
									responseBody));
							if ("1".equals(jsonO.optString("resCode"))) {
								jsonObject = jsonO.optJSONObject("data");
								String model = jsonObject
										.optString("modelname");
								mTell = jsonObject.optString("contacttel");
								final String title = jsonObject
										.optString("title");
								// The title bar shows only the part before the first comma. For
								// example, "Brand X,6x4" shows "Brand X"; a title with no comma
								// keeps the generic header.
								if (!TextUtils.isEmpty(title)
										&& title.contains(",")) {
									String[] titles = title.split("\\,");
									JsonStringUtils.setStrToView(titleTextV,
											titles[0], "车辆详情", true);
								} else {
									titleTextV.setText("车辆详情");
								}
								final String isColl = jsonObject
										.optString("isCollect");
								// The server sends the favourite flag as text; the icon's selected
								// state and isCollect are kept in step here.
								if ("1".equals(isColl)) {
									isCollect = true;
									titleImage2.setSelected(true);
								} else if ("0".equals(isColl)) {
									isCollect = false;
									titleImage2.setSelected(false);
								}
								final String imgList = jsonObject
										.optString("imgs");
								// An empty "imgs" value adds no image views and leaves the pager
								// untouched.
								if (!TextUtils.isEmpty(imgList)) {
									parseImageUrl(imgList);
								}
								if (jsonObject.optJSONObject("report") != null) {
									// Assigns mSurveyor and parses it in one step, so the detector
									// click later sees the same object that was rendered.
									parseReport(mSurveyor = jsonObject.optJSONObject("report"));
								}
								mCCpic.setVisibility(View.VISIBLE);
								// The "$$" separator is stripped from the displayed title. For
								// example, "Truck$$Blue" becomes "TruckBlue".
								JsonStringUtils.setStrToView(mTitleTv,
										jsonObject.optString("title").replace(
												"$$", ""));
								JsonStringUtils.setStrToView(mPriceTv,
										jsonObject.optString("price"), "万元");
								JsonStringUtils.setStrToView(mAddressTv,
										jsonObject.optString("cityDistrict"));
								// The count is embedded in a fixed sentence, so the helper always
								// receives a non-empty string even when view_count is absent.
								JsonStringUtils
										.setStrToView(
												mCountTv,
												"已有"
														+ jsonObject
																.optString("view_count")
														+ "人浏览");
								// 设置底部车型信息
								if (ZAIHUOCHE.equals(model)
										|| ZIXIECHE.equals(model)) {
									// Models that match none of these constants leave the bottom
									// layout in the state the layout file gives it.
									mBottomLayout.setVisibility(View.VISIBLE);
									mBottomNameTv.setText("箱体尺寸");
									// Joins the three box dimensions. For example, box_length 6.8,
									// box_width 2.3 and box_height 2.2 show as "6.8x2.3x2.2m".
									JsonStringUtils
											.setStrToView(
													mBottomValueTv,
													jsonObject
															.optString("box_length")
															+ "x"
															+ jsonObject
																	.optString("box_width")
															+ "x"
															+ jsonObject
																	.optString("box_height")
															+ "m");
								} else if (YOUGUANCHE.equals(model)
										|| SANZHUANGWULIAOCHE.equals(model)) {
									mBottomLayout.setVisibility(View.VISIBLE);
									mBottomNameTv.setText("罐体尺寸");

									// Tank size is a single value suffixed with a length unit, for
									// example "8" shows as "8米".
									JsonStringUtils.setStrToView(
											mBottomValueTv,
											jsonObject.optString("tank_size")
													+ "米");
								} else if (JIAOBANCHE.equals(model)) {
									mBottomLayout.setVisibility(View.VISIBLE);
									mBottomNameTv.setText("搅拌容积");
									// Mixing volume is suffixed with cubic metres, for example
									// "10" shows as "10m³".
									JsonStringUtils.setStrToView(
											mBottomValueTv,
											jsonObject
													.optString("tank_volumn")
													+ "m³");
								} else if (LENGCANGCHE.equals(model)) {
									mBottomLayout.setVisibility(View.VISIBLE);
									mBottomNameTv.setText("箱体长度");
									// Only the box length is shown for this model, suffixed with a
									// length unit.
									JsonStringUtils.setStrToView(
											mBottomValueTv,
											jsonObject.optString("box_length")
													+ "米");
								}
								// 品牌信息
								JsonStringUtils.setStrToView(mTopBrandTv,
										jsonObject.optString("brandname"));
								// 车主信息
								JsonStringUtils.setStrToView(mYearTv,
										jsonObject.optString("cardtime"));
								// This row and mLeixingTv both show modelname.
								JsonStringUtils.setStrToView(mOtherTv,
										jsonObject.optString("modelname"));
								JsonStringUtils.setStrToView(mInfoNumTv,
										jsonObject.optString("infoid"));
								// 车辆信息
								JsonStringUtils.setStrToView(mLeixingTv,
										jsonObject.optString("modelname"));
								JsonStringUtils.setStrToView(mColorTv,
										jsonObject.optString("color"));
								// The unit is appended before the helper sees the value, so an
								// absent power still produces a non-empty string.
								JsonStringUtils.setStrToView(mMali,
										jsonObject.optString("power") + "匹");
								JsonStringUtils.setStrToView(mQudong,
										jsonObject.optString("driveform"));
								JsonStringUtils.setStrToView(mPfbz,
										jsonObject.optString("emission"));
								JsonStringUtils.setStrToView(mRanliao,
										jsonObject.optString("oiltype"));
								JsonStringUtils.setStrToView(mFaDongji,
										jsonObject.optString("motorname"));
								JsonStringUtils.setStrToView(mKanche,
										jsonObject.optString("address"));
								// 车辆描述
								String description = jsonObject
										.optString("description");
								// Besides an empty value, this catches a JSON null, which
								// optString returns as the text "null". Both cases show a fallback
								// sentence instead.
								if (description == null
										|| description.length() == 0
										|| "null".equals(description)) {
									mRemarkTv.setText("车主什么都没有留下。");
								} else {
									mRemarkTv.setText(description);
								}

								// user_type "2" fills a dealer block with name, contact and
								// address; "3" fills a personal contact block without the address
								// row. Any other value leaves the shop block in its layout-file
								// state.
								if (jsonObject.optString("user_type")
										.equals("2")) {
									mShopInfoLayout.setVisibility(View.VISIBLE);
									mShopTitleTv.setText("店铺信息");
									mShopNameLeft.setText("店铺名称");
									JsonStringUtils.setStrToView(mShopName,
											jsonObject.optString("dealerName"));
									DrawableSetUtil
											.setCompoundDrawable(
													InventoryCarDetailActivity.this,
													mShopNameLeft,
													R.drawable.det_shop_name,
													1);
									mShopPersonLeft.setText("联系电话");
									JsonStringUtils
											.setStrToView(
													mShopPerson,
													jsonObject
															.optString("dealerContactName")
															+ "  "
															+ jsonObject
																	.optString("dealerTel"));
									DrawableSetUtil
											.setCompoundDrawable(
													InventoryCarDetailActivity.this,
													mShopPersonLeft,
													R.drawable.det_contact_phone,
													1);
									mShopAddressLeft.setText("店铺地址");
									JsonStringUtils
											.setStrToView(mShopAddressTv,
													jsonObject
															.optString("dealerAddress"));
									DrawableSetUtil
											.setCompoundDrawable(
													InventoryCarDetailActivity.this,
													mShopAddressLeft,
													R.drawable.det_shop_address,
													1);
									// Dealers are called on the dealer number rather than the
									// listing's contacttel.
									mTell = jsonObject.optString("dealerTel");
								} else if (jsonObject.optString("user_type")
										.equals("3")) {
									mShopInfoLayout.setVisibility(View.VISIBLE);
									mShopTitleTv.setText("联系方式");
									mShopNameLeft.setText("联系人");
									JsonStringUtils
											.setStrToView(
													mShopName,
													jsonObject
															.optString("contactname"));
									DrawableSetUtil
											.setCompoundDrawable(
													InventoryCarDetailActivity.this,
													mShopNameLeft,
													R.drawable.det_shop_name,
													1);
									mShopPersonLeft.setText("联系电话");
									JsonStringUtils.setStrToView(mShopPerson,
											jsonObject.optString("contacttel"));
									DrawableSetUtil
											.setCompoundDrawable(
													InventoryCarDetailActivity.this,
													mShopPersonLeft,
													R.drawable.det_contact_phone,
													1);
									// A personal seller has no shop address, so that row is
									// removed from layout.
									mShopAddressLayout.setVisibility(View.GONE);
									mTell = jsonObject.optString("contacttel");
								}
							} else if ("-2".equals(jsonO.optString("resCode"))) {
								// This result code makes the page clear the stored user data and
								// close, after showing the server message.
								sharedUtils
										.clearData(InventoryCarDetailActivity.this);
								ToastUtils.showShort(jsonO
										.optString("resMsg"));
								finish();
							} else {
								ToastUtils.showShort(jsonO.optString("resMsg"));
							}
						} catch (JSONException e) {
							// A body that is not valid JSON closes the page after a generic
							// load-failure toast.
							e.printStackTrace();
							ToastUtils.showShort("数据加载失败");
							finish();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
						// Any network or HTTP failure closes the detail page after the base
						// handler runs.
						finish();
					}
					
					public void onFinish() {
						super.onFinish();
					};
				});
	}

	/**
	 * 处理检测报告并显示
	 * 
	 * @param json
	 */
	private void parseReport(JSONObject json) {
		// Expects "data" to be an array of sections, each with "children" items, and each item
		// optionally with its own "children". Leaf items become rows numbered by their position.
		// An item with children becomes a group: each grandchild becomes a row numbered within the
		// group, and only the first row carries the group title. Clearing first keeps a repeated
		// parse from duplicating sections.
		mOfentitys.clear();
		mDetectorTv.setVisibility(View.VISIBLE);
		mDetectorTv.setText(json.optString("name"));
		mDetectTimeTv.setText(json.optString("createtime"));
		JSONArray jsonArray = json.optJSONArray("data");
		if (jsonArray != null) {
			// The detection layout and its badge appear only when the report includes a data
			// array.
			ivShangjia.setVisibility(View.VISIBLE);
			mDetectLayout.setVisibility(View.VISIBLE);
			// This flag decides the verdict only when the first section has no failed rows.
			String report = json.optString("report");
			for (int i = 0; i < jsonArray.length(); i++) {
				OutfromsEntity entity = new OutfromsEntity();
				entity.name = jsonArray.optJSONObject(i).optString("name");
				JSONArray array = jsonArray.optJSONObject(i).optJSONArray(
						"children");
				// Ends up holding the title of the last group seen in the section, or "" if the
				// section has only leaf items.
				String names = "";
				mClentitys = new ArrayList<OutfromChildEntity>();
				for (int j = 0; j < array.length(); j++) {
					JSONObject jsonobject = array.optJSONObject(j);
					JSONArray jarray = jsonobject.optJSONArray("children");
					// An item with an empty children array is itself a checkable row, numbered by
					// its index: the third item gets "3".
					if (jarray.length() == 0) {
						OutfromChildEntity enti = new OutfromChildEntity();
						enti.numberLin = (j + 1) + "";
						enti.name = jsonobject.optString("name");
						enti.id = jsonobject.optString("id");
						// ispass 为true 表示没问题
						enti.isCheck = !jsonobject.optBoolean("ispass");
						mClentitys.add(enti);
					} else {
						// Builds the group heading from the item's 1-based index. For example,
						// item index 2 named "Engine" gives "3.Engine".
						names = (j + 1) + "." + jsonobject.optString("name");
						for (int x = 0; x < jarray.length(); x++) {
							OutfromChildEntity enti = new OutfromChildEntity();
							// Only the first row of a group carries the heading, so the adapter
							// can draw the heading once above the group.
							if (x == 0) {
								enti.title = names;
							}
							// Numbering restarts at 1 inside each group, unlike leaf rows, which
							// use the parent index.
							enti.numberLin = (x + 1) + "";
							enti.name = jarray.optJSONObject(x).optString(
									"name");
							enti.id = jarray.optJSONObject(x).optString("id");
							enti.isCheck = !jarray.optJSONObject(x)
									.optBoolean("ispass");
							mClentitys.add(enti);
						}
					}
				}
				entity.names = names;
				entity.setChildren(mClentitys);
				mOfentitys.add(entity);
			}

			// Collects only the failed rows of the first section (index 0), each on its own
			// tab-indented numbered line.
			String isStr = "";
			for (int i = 0; i < mOfentitys.size(); i++) {
				ArrayList<OutfromChildEntity> eups = mOfentitys.get(i)
						.getChildren();
				int number = 0;
				int numberIs = 0;
				for (int j = 0; j < eups.size(); j++) {
					if (eups.get(j).isCheck) {
						// 关键部位/结构 有异常则不建议交易
						if (i == 0) {
							// With two failed rows A and B in the first section, isStr becomes
							// "\t1.A(该项有异常)\n\t2.B(该项有异常)\n".
							numberIs = numberIs + 1;
							isStr = isStr + "\t" + numberIs + "."
									+ eups.get(j).name + "(该项有异常)" + "\n";
						}
						// Counts failed rows in every section, the first one included, to build
						// that section's summary label.
						number = number + 1;
					}
				}
				// A section with no failed rows is labelled as all passed; otherwise the label is
				// the count, for example 3 failures gives "3条不通过".
				if (number == 0) {
					mOfentitys.get(i).number = "全部通过";
				} else {
					mOfentitys.get(i).number = number + "条不通过";
				}
			}
			// Any failure in the first section forces the not-recommended text with the list of
			// failures, and the verdict images keep their layout defaults. Only without such
			// failures does the "report" flag choose between the two icon pairs: "0" means not
			// recommended, and any other value means tradable.
			if (!"".equals(isStr)) {
				mIsJy.setText("不建议交易" + "\n" + isStr);
			} else {
				if ("0".equals(report)) {
					mIsJy.setText("不建议交易");
					mDetectOkImg.setImageResource(R.drawable.isjiaoyi_icon);
					mDetectOkIcon
							.setImageResource(R.drawable.car_jc_icon);
				} else {
					mIsJy.setText("可交易");
					mDetectOkImg
							.setImageResource(R.drawable.isjiaoyi_icon_two);
					mDetectOkIcon
							.setImageResource(R.drawable.car_jc_icon_two);
				}
			}
			// The adapter receives the shared static list, so it reflects whatever the latest
			// parse put there.
			mAdapter.onBoundData(mOfentitys);
		}
	}

	/**
	 * Splits the image string on "$$" and adds, for each URL, a full-width image view whose height
	 * follows the picture's aspect ratio. Each URL is also added to mImages so the pager at the
	 * top shows the same pictures.
	 */
	private void parseImageUrl(final String imgList) {
		// 车辆图片，以 "$$" 分隔
		String[] imgArray = imgList.split("\\$\\$");
		for (final String imgUrl : imgArray) {
			final MainBannerEntity entity = new MainBannerEntity();
			entity.imgurl = imgUrl;
			mImages.add(entity);
			ImageView iv = new ImageView(this);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; together with adjustViewBounds, the
			// height scales to the image's aspect ratio.
			iv.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
			iv.setAdjustViewBounds(true);
			ImageLoaderUtils.displayCache(imgUrl, iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(InventoryCarDetailActivity.this,
							PhotoViewActivity.class);
					// The viewer gets a one-element list holding only the tapped image, with the
					// position passed as the string "1".
					ArrayList<MainBannerEntity> list = new ArrayList<MainBannerEntity>();
					list.add(entity);
					intent.putExtra("image", list);
					intent.putExtra("imageposi", "1");
					startActivity(intent);
				}
			});
			mCarImgLayout.addView(iv);
		}
		mPage.setData(mImages, false);
	}

	private void initView() {
		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is stored in mImei.
		mImei = TelephonyMgr.getDeviceId();
		initImageTitle();
		titleTextV.setText("车辆详情");
		// The favourite icon uses a selector drawable, so its look follows the setSelected calls
		// made for isCollect.
		titleImage2.setImageResource(R.drawable.wzk_collect_selector);
		titleImage2.setVisibility(View.VISIBLE);
		titleImage2.setOnClickListener(this);
		goBack.setOnClickListener(this);
		mTitleTv = (TextView) findViewById(R.id.det_title);
		mPriceTv = (TextView) findViewById(R.id.det_price);
		mAddressTv = (TextView) findViewById(R.id.det_address);
		mTimeTv = (TextView) findViewById(R.id.det_time);
		mCountTv = (TextView) findViewById(R.id.det_count);
		mPriceChangeTv = (TextView) findViewById(R.id.det_price_change);
		mPriceChangeAmountTv = (TextView) findViewById(R.id.tv_price_change_amount);
		mIsJy = (TextView) findViewById(R.id.isjiaoyi);
		mCCpic = (ImageView) findViewById(R.id.cc_pic);
		mYiShow = (ImageView) findViewById(R.id.details_yishou);
		ivShangjia = (ImageView) findViewById(R.id.iv_shangjia);
		ivKedaikuan = (ImageView) findViewById(R.id.iv_kedaikuan);
		mShopInfoLayout = (LinearLayout) findViewById(R.id.det_shop_info);
		mShopTitleTv = (TextView) findViewById(R.id.det_shop_title);
		mShopNameLeft = (TextView) findViewById(R.id.det_shopName_left);
		mShopName = (TextView) findViewById(R.id.shop_name);
		mShopPersonLeft = (TextView) findViewById(R.id.shop_person_left);
		mShopPerson = (TextView) findViewById(R.id.shop_person);
		mShopAddressLayout = (RelativeLayout) findViewById(R.id.shop_address_rl);
		mShopAddressLeft = (TextView) findViewById(R.id.det_shop_address);
		mShopAddressTv = (TextView) findViewById(R.id.det_shop_address_tv);
		mCarDetailLayout = (LinearLayout) findViewById(R.id.det_car_detail_ll);
		mInfoNumTv = (TextView) findViewById(R.id.det_info_num);
		mMoreInfo = (TextView) findViewById(R.id.det_more_info_tv);
		mMoreInfo.setOnClickListener(this);
		mBrandImg = (ImageView) findViewById(R.id.det_brand_img);
		mTopBrandTv = (TextView) findViewById(R.id.det_brand_tv);
		mYearImg = (ImageView) findViewById(R.id.det_year_img);
		mYearTv = (TextView) findViewById(R.id.det_year_tv);
		mOtherImg = (ImageView) findViewById(R.id.det_other_img);
		mOtherTv = (TextView) findViewById(R.id.det_other_tv);
		mLeixingTv = (TextView) findViewById(R.id.car_leixing);
		mColorTv = (TextView) findViewById(R.id.car_yanse);
		mMali = (TextView) findViewById(R.id.car_mali);
		mQudong = (TextView) findViewById(R.id.car_qudong);
		mFaDongji = (TextView) findViewById(R.id.fadongji);
		mRanliao = (TextView) findViewById(R.id.ranliao);
		mPfbz = (TextView) findViewById(R.id.paifangbiaozhun);
		mBottomLayout = (LinearLayout) findViewById(R.id.det_bottom_ll);
		mBottomNameTv = (TextView) findViewById(R.id.det_bottom_name_tv);
		mBottomValueTv = (TextView) findViewById(R.id.det_bottom_value_tv);
		mKanche = (TextView) findViewById(R.id.car_kanche_tv);
		mRemarkLayout = (LinearLayout) findViewById(R.id.det_remark_ll);
		mRemarkTv = (TextView) findViewById(R.id.det_remark_tv);
		mDetectLayout = (LinearLayout) findViewById(R.id.jc_lin);
		mDetectorTv = (TextView) findViewById(R.id.car_detector);
		mDetectorTv.setOnClickListener(this);
		mDetectTimeTv = (TextView) findViewById(R.id.car_detect_time);
		mDetectOkImg = (ImageView) findViewById(R.id.jc_isok);
		mDetectOkIcon = (ImageView) findViewById(R.id.jc_isok_icon);
		mCarImgParentLayout = (LinearLayout) findViewById(R.id.det_car_img_parent_ll);
		mCarImgLayout = (LinearLayout) findViewById(R.id.det_car_img_ll);
		mReportCarTv = (TextView) findViewById(R.id.det_report_tv);
		mReportCarTv.setOnClickListener(this);

		// In publish mode the service bar shows and both title icons are hidden, so the favourite
		// toggle cannot be reached.
		if (isPublish) {
			findViewById(R.id.lin_service).setVisibility(View.VISIBLE);
			titleImage.setVisibility(View.GONE);
			titleImage2.setVisibility(View.GONE);
		}
		ListViewForScrollView mDetailistview = (ListViewForScrollView) findViewById(R.id.list_detils);

		mAdapter = new OutFromAdapter(this);
		mDetailistview.setAdapter(mAdapter);
		// Tapping a report section opens OutFromsChildActivity with that section entity and its
		// index. It indexes the static mOfentitys, which matches the adapter's rows only after
		// parseReport has filled both.
		mDetailistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				OutfromsEntity entity = mOfentitys.get(position);
				Intent intent = new Intent(InventoryCarDetailActivity.this,
						OutFromsChildActivity.class);
				intent.putExtra("children", entity);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		mRecommendLayout = (LinearLayout) findViewById(R.id.you_live);
		ListViewForScrollView list = (ListViewForScrollView) findViewById(R.id.car_live);
		mRecommendAdapter = new MyCarListAdapter(this);
		list.setAdapter(mRecommendAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// The pager is a fragment found by the tag "page", not a view id; its view height is set
		// through ViewUtils before any images arrive.
		mPage = (MainIndexPager) getSupportFragmentManager().findFragmentByTag(
				"page");
		ViewUtils.setViewHeight(mPage.getView(), InventoryCarDetailActivity.this);
		mScroll = (ScrollView) findViewById(R.id.mscroll);
		// The recommendation list and its heading are hidden in publish mode.
		if (isPublish) {
			list.setVisibility(View.GONE);
			mRecommendLayout.setVisibility(View.GONE);
		}
		mPhoneConsultLayout = (RelativeLayout) findViewById(R.id.det_phone_consult_rl);
		mPhoneConsultLayout.setOnClickListener(this);
		// Bound last; onCreate shows this view after initView returns when isPublish is true.
		mReleaseCarOperateView = (ReleaseCarOperateView) findViewById(R.id.release_operate);

	}

	public void onClick(View v) {
		// The login flag is reread on every click, so a login completed elsewhere takes effect
		// without reopening the page.
		isLogin = sharedUtils.getIsLogin();
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		// When logged in, this toggles the favourite based on isCollect. When logged out, it opens
		// LoginActivity after setting that class's static mark to 1.
		case R.id.title_right2_image:
			if (isLogin) {
				if (!isCollect) {
					collectCar();
				} else {
					unCollectCar();
				}
			} else {
				Intent intent2 = new Intent(InventoryCarDetailActivity.this,
						LoginActivity.class);
				LoginActivity.mark = 1;
				startActivity(intent2);
			}
			break;
		case R.id.det_more_info_tv:
			// More details open only once a non-empty detail object has loaded; the whole object
			// is passed as a JSON string.
			if (jsonObject != null && jsonObject.length() > 0) {
				Intent intent = new Intent(InventoryCarDetailActivity.this,
						InventoryMoreDetailActivity.class);
				intent.putExtra("info", jsonObject.toString());
				startActivity(intent);
			}
			break;
		case R.id.car_detector:
			Intent intent = new Intent(this, AppraiserInfoActivity.class);
			// The intent is built on every tap but started only when the detail response included
			// a report.
			if (mSurveyor != null) {
				intent.putExtra("info", mSurveyor.toString());
				startActivity(intent);
			}
			break;
		case R.id.det_report_tv:
			// A logged-out user is sent to LoginActivity, with carId and the jump name stored in
			// that class's static fields beforehand.
			if (isLogin) {
				Intent intentReport = new Intent(this,
						UserComplaintActivity.class);
				intentReport.putExtra("id", carId);
				startActivity(intentReport);
			} else {
				Intent intent1 = new Intent(this, LoginActivity.class);
				LoginActivity.carId = carId;
				LoginActivity.jumpName = "投诉";
				startActivity(intent1);
			}
			break;
		case R.id.det_phone_consult_rl:
			// Uses mTell as it stands after the last detail parse, so it is empty until the
			// response arrives.
			SystemUtils.phoneNumberAlert(this, mTell);
			break;
		default:
			break;
		}

	}

	protected void onResume() {
		super.onResume();
		// Refreshes the login flag when returning, for example from LoginActivity.
		isLogin = sharedUtils.getIsLogin();
	}

	/**
	 * 取消收藏
	 */
	private void unCollectCar() {
		// Sends the car id as a string with the type "3". On resCode "1" it clears the icon's
		// selected state and flips isCollect; otherwise it shows resMsg.
		HttpRequestUtils_New.deleteCollectByCarId(String.valueOf(carId),
				sharedUtils.getUserId(), "3",
				new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jsonO = new JSONObject(new String(
									responseBody));
							if ("1".equals(jsonO.optString("resCode"))) {
								titleImage2.setSelected(false);
								// This flips the flag rather than assigning it; since onClick
								// calls this only while isCollect is true, the result is false.
								isCollect = isCollect ? false : true;
							} else {
								ToastUtils.showShort(jsonO
										.optString("resMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});

	}

	/**
	 * 收藏
	 */
	private void collectCar() {
		// Mirror of unCollectCar that uses MyAsyncHttpResponseHandler. It reads resCode with
		// optInt, which accepts both the number 1 and the string "1".
		HttpRequestUtils_New.requestHttpCollect(String.valueOf(carId),
				sharedUtils.getUserId(), "3",
				new MyAsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							// This local shadows the jsonObject field, so the loaded detail data
							// is left unchanged.
							JSONObject jsonObject = new JSONObject(new String(
									responseBody));
							if (1 == jsonObject.optInt("resCode")) {
								titleImage2.setSelected(true);
								// Flips the flag; onClick calls this only while isCollect is
								// false, so it ends up true, matching the selected icon.
								isCollect = isCollect ? false : true;
							} else {
								ToastUtils.showShort(jsonObject
										.optString("resMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

}
