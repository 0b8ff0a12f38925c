/*
 * Shows the cars matched to one purchase request, whose id arrives as the "purchaseid" intent
 * extra, plus recommended cars when few matches exist. onCreate binds the views, inflates the
 * shared footer, sends one request and sets the click listeners. The success callback fills the
 * request summary, parses "trucks" into listOne for the upper list and, below ten matches,
 * "recommandTrucks" into listTwo for the lower list. onFinish then picks the content, no-network
 * or no-data panel from the two list sizes and the isNotwork flag that onFailure sets. The screen
 * also joins MyAskBuyListActivity.activityList, so the footer click can finish it along with the
 * other registered screens.
 */
package com.talritix.car.mainaskbuycar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.adapter.MyCollectListAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.CollectListEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainbuycars.InventoryCarDetailActivity;
import com.talritix.car.mainmy.MyAskBuyListActivity;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method serves the title back button, the
 * retry button and the footer.
 */
public class AskBuyRecommendActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvCarInfo;					//车辆信息
	private TextView tvCarPrice;				//参考价格
	private TextView tvCarAddress;				//车辆所在地
	private ListViewForScrollView mHeadListview;//头部listview
	private ListViewForScrollView mListview;	//尾部listview
	private MyCollectListAdapter mAdapter;		//尾部适配器
	private MyCollectListAdapter mHeaderAdapter;//头部适配器
	/**
	 * Filled by getJsonDataOne from the response's "trucks" array; its size decides which header
	 * is shown, whether recommendations load, and where the footer goes.
	 */
	private List<CollectListEntity> listOne = new ArrayList<CollectListEntity>();	//车源集合
	/**
	 * Filled by getJsonDataTwo only when listOne holds fewer than ten cars.
	 */
	private List<CollectListEntity> listTwo = new ArrayList<CollectListEntity>();   //推荐车源集合
	private ScrollView mScrollview;				//外层滚动布局
	private LinearLayout llFootView;			//底部布局
	/**
	 * Inflated once by getFootView; the success handler attaches this single view as the footer of
	 * whichever list it chooses.
	 */
	private View mFootView;						//底部布局
	private TextView tvFootView;				//底部提示文字
	private String purchaseid;					//求购ID
	private LinearLayout llNoNetwork;			//网络请求失败
	private Button btnAgainJiazai;				//重新加载
	private LinearLayout llAskbuyNoData;		//没有匹配到车源
	private LinearLayout llHeadview;			//头部布局
	private LinearLayout llLMview;				//没有匹配车源的头部布局
	private TextView tvCarsType;				//车源类型的文字
	/**
	 * Set by onFailure and read by onFinish to choose the no-network panel over the no-data panel;
	 * the retry button resets it before requesting again.
	 */
	private boolean isNotwork;					//是否网络请求失败
	private String showType;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmn_askbug_recommend_activity);
		initView();
		setPageName();
	}

	@Override
	protected void onDestroy() {
		// Balances the add in initView, so the shared static list does not keep a destroyed screen
		// that the footer click would later finish.
		MyAskBuyListActivity.activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * isJump and jgJump come from intent extras and default to false; jgJump makes going back also
	 * switch the main page to its first tab.
	 */
	private boolean isJump;
	private boolean jgJump;
	private boolean isLogin;

	/******************************************************************************
	  *
	  *函数名称: initView 
	  *功能描述: 初始化布局控件
	  *参数说明: 无
	  *返 回 值：void
	  ******************************************************************************/
	private void initView() {
		// Registering here lets the footer click in onClick finish this screen together with the
		// other screens in the shared list.
		MyAskBuyListActivity.activityList.add(this);
		initTitle();
		titleTextV.setText("为您匹配");

		isLogin = sharedUtils.getIsLogin();
		// Must be read before initData, whose request is built from this id.
		purchaseid = getIntent().getStringExtra("purchaseid");
		isJump = getIntent().getBooleanExtra("isjump", false);
		jgJump = getIntent().getBooleanExtra("jgJump", false);

		tvCarInfo = (TextView) findViewById(R.id.tv_askbuy_carinfo);
		tvCarPrice = (TextView) findViewById(R.id.tv_askbuy_price);
		tvCarAddress = (TextView) findViewById(R.id.tv_askbuy_address);
		tvCarsType = (TextView) findViewById(R.id.tv_askbuy_cars_type);

		mScrollview = (ScrollView) findViewById(R.id.scrollview_askbuy);
		llNoNetwork = (LinearLayout) findViewById(R.id.ll_base_no_network);
		llAskbuyNoData = (LinearLayout) findViewById(R.id.ll_base_no_data);
		btnAgainJiazai = (Button) findViewById(R.id.btn_askbug_recommend_again_jiazai);
		llLMview = (LinearLayout) findViewById(R.id.ll_askbuy_LM_headview);

		llHeadview = (LinearLayout) findViewById(R.id.ll_askbuy_recommend_headview);
		mHeadListview = (ListViewForScrollView) llHeadview.findViewById(R.id.askbuy_header_list);
		mListview = (ListViewForScrollView) findViewById(R.id.listview_askbuy);
		// Two separate adapter instances, so each list binds and redraws its own data set.
		mAdapter = new MyCollectListAdapter(this);
		mHeaderAdapter = new MyCollectListAdapter(this);
		// Must run before initOnClickListener, which puts a listener on llFootView, and before the
		// success handler, which attaches mFootView.
		getFootView();
		initData();
		initOnClickListener();
	}

	/******************************************************************************
	  *
	  *函数名称: initOnClickListener 
	  *功能描述: 设置点击事件
	  *参数说明: 无
	  *返 回 值：void
	  ******************************************************************************/
	private void initOnClickListener() {
		btnAgainJiazai.setOnClickListener(this);
		goBack.setOnClickListener(this);
		llFootView.setOnClickListener(this);
		//尾部listview的点击事件
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes listTwo directly because mAdapter is bound to listTwo.
				if (listTwo != null) {
					Intent intent = new Intent();
					// truckType "3" opens the inventory detail screen; every other value opens the
					// regular car detail screen. The inventory screen reads the int id as "carId", the
					// regular one as "id".
					if ("3".equals(listTwo.get(position).truckType)) {
						intent.setClass(AskBuyRecommendActivity.this,
								InventoryCarDetailActivity.class);
					} else {
						intent.setClass(AskBuyRecommendActivity.this,
								CarDetailsActivity.class);
					}
					intent.putExtra("3".equals(listTwo.get(position).truckType) ? "carId" : "id", listTwo.get(position).id);
					startActivity(intent);
				}
			}
		});
		//头部listview的点击事件
		mHeadListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listOne != null) {
					Intent intent = new Intent();
					if ("3".equals(listOne.get(position).truckType)) {
						intent.setClass(AskBuyRecommendActivity.this,
								InventoryCarDetailActivity.class);
					} else {
						intent.setClass(AskBuyRecommendActivity.this,
								CarDetailsActivity.class);
					}
					intent.putExtra("3".equals(listOne.get(position).truckType) ? "carId" : "id", listOne.get(position).id);
					startActivity(intent);
				}
			}
		});
	}

	/******************************************************************************
	  *
	  *函数名称: getFootView 
	  *功能描述: 获得底部查看更多车源默认条目的view
	  *参数说明: 无
	  *返 回 值：View
	  ******************************************************************************/
	private View getFootView() {
		mFootView = View.inflate(this, R.layout.jmn_askbuy_recommend_footview, null);
		llFootView = (LinearLayout) mFootView.findViewById(R.id.ll_askbuy_footview);
		tvFootView = (TextView) llFootView.findViewById(R.id.tv_askbuy_footview);
		return mFootView;
	}

	/******************************************************************************
	  *
	  *函数名称: initData 
	  *功能描述: 请求网络
	  *参数说明: 无
	  *返 回 值：void
	  ******************************************************************************/
	private void initData() {
		// Each response first reaches onSuccess or onFailure, and onFinish then runs to settle
		// which panel is visible.
		HttpRequestUtils_New.requestHttpAskBuyRecommend(purchaseid,
				new LodingAsyncHttpResponseHandler(getSupportFragmentManager()) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jsonO = new JSONObject(
									new String(responseBody));
							// A resCode other than "1" shows the server's resDesc as a toast and
							// leaves both lists unchanged.
							if ("1".equals(jsonO.optString("resCode"))) {
								JSONObject jsonData = jsonO
										.optJSONObject("data");
								JSONArray jsonArrayOne = jsonData
										.optJSONArray("trucks");
								JSONObject jsonObject = jsonData
										.optJSONObject("singlePurchase");
								// optInt gives 0 when the key is missing, so the summary can read
								// "0台".
								int carCount = jsonObject.optInt("carCount");
								String modelName = jsonObject
										.optString("modelName");
								String brandName = jsonObject
										.optString("brandName");
								String startyear = jsonObject
										.optString("startyear");
								String endyear = jsonObject
										.optString("endyear");
								String lowprice = jsonObject
										.optString("minPrice");
								String highprice = jsonObject
										.optString("maxPrice");
								String provinceName = jsonObject
										.optString("provinceName");
								String cityName = jsonObject
										.optString("cityName");
								String districtName = jsonObject
										.optString("districtName");
								String address = jsonObject
										.optString("address");

								// The literal text "null" is also checked because optString can
								// return it for a JSON null. For example, both years empty gives
								// 不限年份, "2015"/"2015" gives "2015年", and "2012"/"2016" gives
								// "2012-2016年".
								String yearName;
								if (("".equals(startyear)
										|| "null".equals(startyear) || startyear == null)
										&& ("".equals(endyear)
												|| "null".equals(endyear) || endyear == null)) {
									yearName = "不限年份";
								} else {
									if (startyear.equals(endyear)) {
										yearName = startyear + "年";
									} else {
										yearName = startyear + "-" + endyear
												+ "年";
									}
								}

								// Builds one line in the form count台，model，brand，year, for example
								// "2台，M，B，2015年".
								tvCarInfo.setText(carCount + "台，" + modelName
										+ "，" + brandName + "，" + yearName);
								// Prices are shown as a range in 万元, so a minPrice of "5" and a
								// maxPrice of "8" give "5-8万元".
								tvCarPrice.setText(lowprice + "-" + highprice
										+ "万元");

								// When the province and city names are equal, the city is left out
								// so the name is not repeated: province "A", city "A", district
								// "B" and address "C" give "ABC".
								if (provinceName.equals(cityName)) {
									tvCarAddress.setText(provinceName
											+ districtName + address);
								} else {
									tvCarAddress.setText(provinceName
											+ cityName + districtName + address);
								}

								// listOne must be parsed before the size checks below, which all
								// depend on it.
								getJsonDataOne(jsonArrayOne);
								// With no matches, the upper list's header is hidden and the LM
								// header is shown in its place.
								if (listOne.size() == 0) {
									llHeadview.setVisibility(View.GONE);
									llLMview.setVisibility(View.VISIBLE);
								} else {

									llLMview.setVisibility(View.GONE);
									llHeadview.setVisibility(View.VISIBLE);
									mHeaderAdapter.onBoundData(listOne);
									mHeadListview.setAdapter(mHeaderAdapter);
								}

								// Recommendations are parsed only when there are fewer than ten
								// matches; with ten or more, the lower list and its label keep
								// their layout state.
								if (listOne.size() < 10) {
									JSONArray jsonArrayTwo = jsonData
											.optJSONArray("recommandTrucks");

									getJsonDataTwo(jsonArrayTwo);
									if (listTwo.size() == 0) {
										mListview.setVisibility(View.GONE);
										// If listOne was also empty, onFinish later hides the
										// whole scroll view behind the no-data panel.
										llLMview.setVisibility(View.GONE);
										tvCarsType.setVisibility(View.GONE);
									} else {
										mListview.setVisibility(View.VISIBLE);
										tvCarsType.setVisibility(View.VISIBLE);
										mAdapter.onBoundData(listTwo);
										mListview.setAdapter(mAdapter);
									}
								}

								// The footer goes under the upper list only when that is the only
								// non-empty list; in every other non-empty case it goes under the
								// lower list. When both lists are empty, no footer is added.
								if (listOne.size() > 0 && listTwo.size() == 0) {
									mHeadListview.addFooterView(mFootView);
									tvFootView.setText("点击查看更多车源");
								} else if (listOne.size() == 0
										&& listTwo.size() > 0) {
									mListview.addFooterView(mFootView);
									tvFootView.setText("点击查看更多车源");
								} else if (listOne.size() > 0
										&& listTwo.size() > 0) {
									mListview.addFooterView(mFootView);
									tvFootView.setText("点击查看更多车源");
								}
								// Returns to the top, because binding the lists can leave the
								// scroll view positioned further down.
								mScrollview.smoothScrollTo(0, 0);
							} else {
								ToastUtils.showShort(jsonO.optString("resDesc"));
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
						// Only records the failure; the choice of panel is left to onFinish.
						isNotwork = true;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Data takes priority over the failure flag: if either list has items, the
						// content is shown even after a failed request.
						if (listOne.size() == 0 && listTwo.size() == 0) {
							if (isNotwork) {
								mScrollview.setVisibility(View.GONE);
								llNoNetwork.setVisibility(View.VISIBLE);
								llAskbuyNoData.setVisibility(View.GONE);
							} else {
								mScrollview.setVisibility(View.GONE);
								llNoNetwork.setVisibility(View.GONE);
								llAskbuyNoData.setVisibility(View.VISIBLE);

							}
						} else {
							mScrollview.setVisibility(View.VISIBLE);
							llNoNetwork.setVisibility(View.GONE);
							llAskbuyNoData.setVisibility(View.GONE);
						}
					}
				});
	}

	/******************************************************************************
	  *
	  *函数名称: getJsonDataOne 
	  *功能描述: 解析之前查找到的车源信息
	  *参数说明: @param data
	  *参数说明: JSONArray
	  *返 回 值：List<CollectListEntity>
	  ******************************************************************************/
	private List<CollectListEntity> getJsonDataOne(JSONArray data) {
		// Appends one entity per array element to listOne and returns that same list. A null array
		// leaves the list unchanged, missing string fields become "", and a missing id becomes 0.
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				CollectListEntity entity = new CollectListEntity();
				entity.title = data.optJSONObject(i).optString("title");
				entity.setCityDistrict(data.optJSONObject(i).optString(
						"cityDistrict"));
				entity.showmileage = data.optJSONObject(i).optString(
						"showmileage");
				entity.updatetime = data.optJSONObject(i).optString(
						"updatetime");
				entity.price = data.optJSONObject(i).optString("price");
				entity.icon = data.optJSONObject(i).optString("image");
				entity.guarantee = data.optJSONObject(i).optString("guarantee");
				entity.ableloan = data.optJSONObject(i).optString("is_loan");
				entity.setUser_type(data.optJSONObject(i).optString("user_type"));
				entity.detect = data.optJSONObject(i).optString("detect");
				entity.id = data.optJSONObject(i).optInt("id");
				entity.carstatus = data.optJSONObject(i).optString("carstatus");
				entity.pricesmyb = data.optJSONObject(i).optString(
						"reduce_price");
				entity.truckType = data.optJSONObject(i).optString("truckType");
				entity.platform = data.optJSONObject(i).optString("platform");
				// Each parsed car starts unchecked in the adapter.
				entity.setmCheck(false);
				listOne.add(entity);
			}
		}
		return listOne;
	}

	/******************************************************************************
	  *
	  *函数名称: getJsonDataTwo 
	  *功能描述: 解析推荐的车源信息
	  *参数说明: @param data
	  *参数说明: JSONArray
	  *返 回 值：List<CollectListEntity>
	  ******************************************************************************/
	private List<CollectListEntity> getJsonDataTwo(JSONArray data) {
		// Same field mapping as getJsonDataOne, but the entities are appended to listTwo.
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				CollectListEntity entity = new CollectListEntity();
				entity.title = data.optJSONObject(i).optString("title");
				entity.setCityDistrict(data.optJSONObject(i).optString(
						"cityDistrict"));
				entity.showmileage = data.optJSONObject(i).optString(
						"showmileage");
				entity.updatetime = data.optJSONObject(i).optString(
						"updatetime");
				entity.price = data.optJSONObject(i).optString("price");
				entity.icon = data.optJSONObject(i).optString("image");
				entity.guarantee = data.optJSONObject(i).optString("guarantee");
				entity.ableloan = data.optJSONObject(i).optString("is_loan");
				entity.setUser_type(data.optJSONObject(i).optString("user_type"));
				entity.detect = data.optJSONObject(i).optString("detect");
				entity.id = data.optJSONObject(i).optInt("id");
				entity.carstatus = data.optJSONObject(i).optString("carstatus");
				entity.pricesmyb = data.optJSONObject(i).optString(
						"reduce_price");
				entity.truckType = data.optJSONObject(i).optString("truckType");
				entity.platform = data.optJSONObject(i).optString("platform");
				entity.setmCheck(false);

				listTwo.add(entity);
			}
		}
		return listTwo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		boolean flag = false;
		switch (v.getId()) {
		case R.id.title_back:
			// Besides finishing, jgJump moves the main page to its first tab through
			// MainPageActivity's static radio group and view pager.
			if (jgJump) {
				finish();
				MainPageActivity.mGroup.check(R.id.radio_one);
				MainPageActivity.mViewPager.setCurrentItem(0);
			} else if (isJump) {
				finish();
			} else {
				finish();
			}
			break;
		case R.id.btn_askbug_recommend_again_jiazai:
			// Reset before retrying, so a retry that succeeds but returns no cars shows the
			// no-data panel rather than the no-network panel.
			isNotwork = false;
			initData();
			break;
		case R.id.ll_askbuy_footview:
			// Finishes every screen in the shared list, including this one, since initView
			// registered it.
			if (MyAskBuyListActivity.activityList.size() != 0) {
				for (int i = 0; i < MyAskBuyListActivity.activityList.size(); i++) {
					MyAskBuyListActivity.activityList.get(i).finish();
				}
			}

			// The static fields are checked because the main page's views may not be set when this
			// screen is open.
			if (MainPageActivity.mViewPager != null
					&& MainPageActivity.mGroup != null) {
				MainPageActivity.mViewPager.setCurrentItem(1);
				MainPageActivity.mGroup.check(R.id.radio_two);
			}
			break;
		default:
			break;
		}
		if (flag) {
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same branches as the title back button, and super.onKeyDown is still called
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (jgJump) {
				finish();
				MainPageActivity.mGroup.check(R.id.radio_one);
				MainPageActivity.mViewPager.setCurrentItem(0);
			} else if (isJump) {
				finish();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
