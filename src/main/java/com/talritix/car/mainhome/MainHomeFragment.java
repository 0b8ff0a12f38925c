/*
 * Builds the home tab: a banner carousel, a header of shortcut buttons and news links, and a
 * pull-to-refresh list of the user's recently viewed cars. onCreateView builds the view tree once,
 * then onActivityCreated starts three requests: banners, home keys and news, and browse records.
 * The results fill shared list fields, go to the adapters and are stored in ACache so that an
 * offline start can show cached data. A single Handler advances the banner every mTime ms;
 * setData, visibility changes and onDestroy stop or restart it. onClick sends each shortcut to its
 * screen, to the login screen, or to a toast built from cached server flags.
 */
package com.talritix.car.mainhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.WebViewActivity;
import com.talritix.car.adapter.MainBannerPagerAdapter;
import com.talritix.car.adapter.MainHeadListAdapter;
import com.talritix.car.adapter.MyCarListAdapter;
import com.talritix.car.base.BaseFragment;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.entity.MainBannerEntity;
import com.talritix.car.entity.MainHomeEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.http.MyAsyncHttpResponseHandler;
import com.talritix.car.mainbuycars.BrandCarActivity;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainbuycars.InventoryCarActivity;
import com.talritix.car.mainhome.mainevaluation.MainEvaluationActivity;
import com.talritix.car.mainmy.exchangecar.ExchangeCarIndexActivity;
import com.talritix.car.mainsellingcars.OwnSellCarActivity;
import com.talritix.car.utils.ACache;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.MobclickAgentUtil;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.ViewUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.CustomShareBoard;
import com.talritix.car.views.ListViewForScrollView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainHomeFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener {

	/**
	 * Page counter: pull-down resets it to 1 and pull-up increments it. No request in this class
	 * reads it.
	 */
	public int mPage = 1;
	private PullToRefreshListView mPlistView;// ListView下拉刷新控件
	private ViewPager mViewPager;
	private ListView mListView;
	private RadioGroup mRadioGroup;
	private ArrayList<MainBannerEntity> mBannerList = new ArrayList<MainBannerEntity>();
	private ArrayList<CarCacheEntity> priceEntities = new ArrayList<CarCacheEntity>();
	private ArrayList<CarCacheEntity> brandEntities = new ArrayList<CarCacheEntity>();
	private View rootLayout;
	/**
	 * Stays true until browse records arrive, or until onActivityCreated finds both banners and
	 * browse records already loaded. While true, onCreateView re-inflates the view and
	 * onActivityCreated reloads everything. Once false, only onResume refreshes the browse
	 * records.
	 */
	private boolean isFirst = true;
	private boolean upDownReference;
	private Handler mHandler;
	/**
	 * Delay in milliseconds between automatic banner page changes, and before the first change
	 * after setData or when the page becomes visible.
	 */
	private int mTime = 3000;
	/**
	 * Copy of setData's argument; onPageSelected moves the page indicator only when it is true.
	 */
	private boolean isVisi = false;
	private ListViewForScrollView mBoutiqueNewsListView;
	private ArrayList<CarListEntity> mBrowseRecordList = new ArrayList<CarListEntity>();//浏览记录
	private ArrayList<MainHomeEntity> mBoutiqueNews = new ArrayList<MainHomeEntity>();//精品资讯
	private LinearLayout mBrowseRecordDivideLayout;
	private MyCarListAdapter mBrowseRecordAdapter;//浏览记录Adapter
	private MainHeadListAdapter mBoutiqueNewsAdapter;//精品资讯头布局ListView
	private String mImei;
	private ACache mACache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cache must be ready before initCache and before any request callback writes to it.
		mACache = ACache.get(getActivity());
		// Cached data is loaded only when there is no network; with a network the requests below
		// fill the lists instead.
		if(!SystemUtils.isNetworkAvailable(getActivity())){
			initCache();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When isFirst is false, the view built earlier is returned as is, so its adapters,
		// listeners and banner keep their state.
		if (isFirst) {
			rootLayout = getActivity().getLayoutInflater().inflate(
					R.layout.main_home_layout, null);
			initView(rootLayout);
		}
		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isFirst) {
			getBannerList();
			initMore();
			getBrowseRecord();
			// Browse records are not cached, so this check passes only if the lists are still
			// filled from an earlier pass through this fragment.
			if (mBannerList.size() != 0 && mBrowseRecordList.size() != 0) {
				isFirst = false;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume after onActivityCreated is skipped because that method already
		// requested browse records.
		if (!isFirst) {
			getBrowseRecord();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the banner loop so that no delayed message touches mViewPager after the fragment
		// is gone.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	private void initCache() {
		// The banner entry is checked first. Each of the other three keys is read only if it is cached.
		if (mACache.getAsObject("homebanner") != null) {
			mBannerList = (ArrayList<MainBannerEntity>)mACache.getAsObject("homebanner");
			if (mACache.getAsObject("priceEntities") != null)
				priceEntities = (ArrayList<CarCacheEntity>)mACache.getAsObject("priceEntities");
			if (mACache.getAsObject("brandEntities") != null)
				brandEntities = (ArrayList<CarCacheEntity>)mACache.getAsObject("brandEntities");
			if (mACache.getAsObject("mBoutiqueNews") != null)
				mBoutiqueNews = (ArrayList<MainHomeEntity>)mACache.getAsObject("mBoutiqueNews");
		}
	}

	/**
	 * Requests the banner list. Only a resCode of "1" replaces mBannerList, caches it and rebuilds
	 * the carousel; any other reply or a failure keeps the current banners.
	 */
	private void getBannerList() {
		HttpRequestUtils_New.requestHttpBannerList(new MyAsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				// This runs after success and after failure alike, so a pull-down refresh always
				// ends its spinner.
				if (mPlistView.isRefreshing()) {
					mPlistView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				MainBannerEntity mEntity;
				try {
					JSONObject jso = new JSONObject(new String(responseBody));
					if ("1".equals(jso.optString("resCode"))) {
						JSONArray data = jso.optJSONArray("data");
						// Cleared only after resCode is checked, so a rejected reply does not wipe
						// banners already shown.
						mBannerList.clear();
						for (int i = 0; i < data.length(); i++) {
							mEntity = new MainBannerEntity();
							mEntity.imgurl = data.optJSONObject(i).optString("url");
							mEntity.id = data.optJSONObject(i).optString("id");
							mEntity.jumpUrl = data.optJSONObject(i).optString("jumpurl");
							mEntity.jumpType = data.optJSONObject(i).optString("jumptype");
							mEntity.title = data.optJSONObject(i).optString("title");
							mEntity.jumpActivity = data.optJSONObject(i).optString("tb_andriodurl");
							mBannerList.add(mEntity);
						}
						// This saved list is what initCache reads back when the next start has no
						// network.
						mACache.put("homebanner", mBannerList);
						setData(true);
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

		});
	}

	/**
	 * Requests up to 10 recently viewed cars for the current user. onFinish always rebinds the
	 * adapter, adding a placeholder entry when nothing came back.
	 */
	private void getBrowseRecord() {
		HttpRequestUtils_New.requestHttpBrowseRecord(sharedUtils.getUserId(), 10, true, new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject jsonO = new JSONObject(new String(responseBody));
					// Cleared before resCode is checked, so any parsed reply that is not "1"
					// leaves the list empty and onFinish shows the placeholder.
					mBrowseRecordList.clear();
					if ("1".equals(jsonO.optString("resCode"))){
						JSONArray data = jsonO.optJSONArray("data");
						CarListEntity entity;
						for (int i = 0; i < data.length(); i++) {
							entity = new CarListEntity();
							JSONObject jsonObject = data.optJSONObject(i);
							entity.id = jsonObject.optInt("id");
							entity.title = jsonObject.optString("title");
							entity.setInfoid(jsonObject.optString("infoid"));
							entity.price = jsonObject.optString("price");
							entity.power = jsonObject.optString("power");
							entity.color = jsonObject.optString("color");
							// The server field seecName is stored in provinceName.
							entity.provinceName = jsonObject.optString("seecName");
							entity.areaname = jsonObject.optString("areaname");
							entity.showmileage = jsonObject.optString("showmileage");
							entity.updatetime = jsonObject.optString("updatetime");
							entity.icon = jsonObject.optString("image");
							entity.guarantee = jsonObject.optString("guarantee");
							entity.ableloan = jsonObject.optString("ableloan");
							entity.user_type = jsonObject.optString("user_type");
							entity.detect = jsonObject.optString("detect");
							entity.reduce_price = jsonObject.optString("reduce_price");
							entity.carstatus = jsonObject.optString("carstatus");
							entity.setPlatform(jsonObject.optString("platform"));
							entity.setCityDistrict(jsonObject.optString("cityDistrict"));
							entity.setTruckType(jsonObject.optString("truckType"));
							mBrowseRecordList.add(entity);
						}
						mBrowseRecordAdapter.onBoundData(mBrowseRecordList);
						// A successful load switches later refreshes to the onResume path.
						isFirst = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// An empty list makes onFinish hide the section divider and show the placeholder.
				mBrowseRecordList.clear();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// An empty result becomes one entry with isFoort set, so the adapter always gets
				// at least one row; onItemClick still opens that row's id.
				if (mBrowseRecordList.size() == 0) {
					mBrowseRecordDivideLayout.setVisibility(View.GONE);
					CarListEntity en = new CarListEntity();
					en.isFoort = true;
					mBrowseRecordList.add(en);
				} else {
					mBrowseRecordDivideLayout.setVisibility(View.VISIBLE);
				}
				mBrowseRecordAdapter.onBoundData(mBrowseRecordList);
				if (mPlistView.isRefreshing()) {
					mPlistView.onRefreshComplete();
				}
			}
		});
	}
	/**
	 * Loads the header keys and news links. It fills priceEntities, brandEntities and
	 * mBoutiqueNews, caches all three, and refreshes the two cached truck-key objects that
	 * getBrandClickable and getInventoryClickable read.
	 */
	private void initMore() {
		HttpRequestUtils_New.dohttoGetHomeMore(new LodingAsyncHttpResponseHandler(getActivity().getSupportFragmentManager()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					if ("1".equals(jsonObject.optString("resCode"))) {
						priceEntities.clear();
						brandEntities.clear();
						mBoutiqueNews.clear();
						// All four arrays come from the same "data" object.
						JSONArray pricekeyArray = jsonObject.optJSONObject("data") .optJSONArray("pricekey");
						JSONArray modelkeyArray = jsonObject.optJSONObject("data") .optJSONArray("modelkey");
						JSONArray brandkeyArray = jsonObject.optJSONObject("data") .optJSONArray("brandkey");
						JSONArray articlekeyArray = jsonObject.optJSONObject("data") .optJSONArray("articlekey");

						int priceLength;
						// No more than 4 price keys are used. With 6 price keys and 2 models, 4
						// price rows and then 2 model rows give priceEntities 6 entries.
						if (pricekeyArray.length() > 4) {
							priceLength = 4;
						} else {
							priceLength = pricekeyArray.length();
						}

						CarCacheEntity entity;
						for (int i = 0; i < priceLength; i++) {
							entity = new CarCacheEntity();
							entity.id = pricekeyArray.optJSONObject(i).optString("key");
							entity.title = pricekeyArray.optJSONObject(i).optString("value");
							// deltag marks the source of each entry in the shared priceEntities
							// list: "0" for a price key and "1" for a model key.
							entity.deltag = "0";
							priceEntities.add(entity);
						}
						int modelLength;
						if (modelkeyArray.length()>4){
							modelLength = 4;
						}else{
							modelLength = modelkeyArray.length();
						}
						for (int x = 0; x < modelLength; x++) {
							entity = new CarCacheEntity();
							entity.id = modelkeyArray.optJSONObject(x).optString("id");
							entity.title = modelkeyArray.optJSONObject(x).optString("name");
							entity.deltag = "1";
							priceEntities.add(entity);
						}
						int brandLength;
						// The brand list is capped at 8. With 10 brands, brandLength is min(8, 10)
						// = 8; with 3 brands, all 3 are used.
						if (brandkeyArray.length()>4){
							brandLength = Math.min(8, brandkeyArray.length());
						}else{
							brandLength = brandkeyArray.length();
						}
						// These names give the display order. Brands whose title matches no name
						// here are left out of brandEntities.
						String[] brandNames = {"福田","一汽","陕汽","东风","大运","红岩","江淮","中国重汽"};

						ArrayList<CarCacheEntity> unSortBrandEntity = new ArrayList<CarCacheEntity>();
						ArrayList<String> sortBrandNameEntity = new ArrayList<String>();
						for(String brandName:brandNames){
							sortBrandNameEntity.add(brandName);
						}
						for (int y = 0;y < brandLength;y++){
							entity = new CarCacheEntity();
							entity.id = brandkeyArray.optJSONObject(y).optString("id");
							entity.title = brandkeyArray.optJSONObject(y).optString("name");
							entity.imgUrl = brandkeyArray.optJSONObject(y).optString("iconurl");
							unSortBrandEntity.add(entity);
						}
						// Walks the fixed name order and moves each server brand with that title
						// into brandEntities, so the list follows brandNames and not server order.
						for (int i = 0;i < sortBrandNameEntity.size();i++){
							String brandName = sortBrandNameEntity.get(i);
							for(int y = 0;y < unSortBrandEntity.size();y++){
								CarCacheEntity carCacheEntity = unSortBrandEntity.get(y);
								if (brandName.equals(carCacheEntity.title)){
									brandEntities.add(carCacheEntity);
									unSortBrandEntity.remove(carCacheEntity);
								}
							}
							
						}
						MainHomeEntity homeEntity;
						for (int z = 0; z < articlekeyArray.length(); z++) {
							homeEntity = new MainHomeEntity();
							homeEntity.title = articlekeyArray.optJSONObject(z).optString("tn_name");
							homeEntity.url = articlekeyArray.optJSONObject(z).optString("tn_url");
							mBoutiqueNews.add(homeEntity);
						}
						mBoutiqueNewsAdapter.onBoundData(mBoutiqueNews);
						mACache.put("priceEntities",priceEntities);		//缓存价格key
						mACache.put("brandEntities",brandEntities);		//缓存品牌key
						mACache.put("mBoutiqueNews",mBoutiqueNews);			//缓存精品资讯
					}
					// Unless the cached brandClicked value is "true", the server's brandTruckKey
					// object is stored, or an empty object if it is missing, and the flag is reset
					// to "false". This step runs whatever the resCode is.
					if (!"true".equals(mACache.getAsString("brandClicked"))){
						JSONObject brandJson = jsonObject.optJSONObject("brandTruckKey");
						if (brandJson == null)
							brandJson = new JSONObject();
						mACache.put("brandTruckKey",brandJson);
						mACache.put("brandClicked","false");
					}
					// The same refresh as above, for the inventory shortcut's secondTruckKey
					// object and its inventoryClicked flag.
					if (!"true".equals(mACache.getAsString("inventoryClicked"))){
						JSONObject json = jsonObject.optJSONObject("secondTruckKey");
						if (json == null)
							json = new JSONObject();
						mACache.put("secondTruckKey",json);
						mACache.put("inventoryClicked","false");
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

	/**
	 * Finds the list, attaches the browse-record adapter and header, and binds any cached data
	 * while offline. It must run before any request callback, which uses mPlistView, the adapters
	 * and the banner views.
	 */
	private void initView(View inflate) {
		TelephonyManager TelephonyMgr = (TelephonyManager) getActivity().getSystemService(
						Context.TELEPHONY_SERVICE);
		mImei = TelephonyMgr.getDeviceId();
		mPlistView = (PullToRefreshListView) inflate.findViewById(R.id.ptr_list);
		// Only the pull-down gesture is enabled on the list.
		mPlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mBrowseRecordAdapter = new MyCarListAdapter(getActivity());
		mPlistView.setAdapter(mBrowseRecordAdapter);
		mPlistView.setOnItemClickListener(this);
		hasHeaderView();
		inflate.findViewById(R.id.search_title).setOnClickListener(this);
		// When offline, data loaded by initCache is bound right away because no request will
		// replace it.
		if (mBrowseRecordList.size() != 0 && !SystemUtils.isNetworkAvailable(getActivity())) {
			mBrowseRecordAdapter.onBoundData(mBrowseRecordList);
		}
		if (mBannerList.size() != 0 && !SystemUtils.isNetworkAvailable(getActivity())) {
			setData(true);
		}

		mPlistView .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down only reloads banners; the banner request's onFinish ends the
						// refresh.
						mPage = 1;
						mPlistView.getLoadingLayoutProxy().setLastUpdatedLabel( "最后更新时间:"+ SystemUtils.getTime());
						upDownReference = false;
						getBannerList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPage++;
						mPlistView.getLoadingLayoutProxy().setLastUpdatedLabel( "最后更新时间:"+ SystemUtils.getTime());
						upDownReference = true;
					}

				});
	}

	/**
	 * Creates the banner auto-scroll handler and then adds the header view. Both must exist before
	 * setData is called.
	 */
	private void hasHeaderView() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each tick moves one page forward with animation; onPageSelected turns the
				// ever-growing position into a banner index.
				int curr = mViewPager.getCurrentItem();
				mViewPager.setCurrentItem(curr + 1, true);
				Message delayedMsg = new Message();
				delayedMsg.what = 0;
				// This message keeps the auto-scroll going every mTime ms. The loop stops only
				// when removeCallbacksAndMessages runs in setData, when the fragment is hidden,
				// or when it is destroyed.
				mHandler.sendMessageDelayed(delayedMsg, mTime);
			}
		};

		mListView = mPlistView.getRefreshableView();
		mListView.addHeaderView(getHeaderView());
	}

	/**
	 * Rebuilds the carousel from mBannerList. When isNumber is true it also adds one indicator
	 * button per banner, and it restarts the auto-scroll loop. It is synchronized, and it removes
	 * pending messages first so that only one loop runs.
	 */
	public synchronized void setData(boolean isNumber) {
		 
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
		 }
		 isVisi = isNumber;
		 if(isNumber){
			 mRadioGroup.setVisibility(View.VISIBLE);
			 if (mBannerList.size() > 0 && mRadioGroup != null) {
				 mRadioGroup.removeAllViews();
				 for (int j = 0; j < mBannerList.size(); j++) {
					 RadioButton rb = (RadioButton) View.inflate(getActivity(),
							 R.layout.tz_main_radiobu_layout, null);
					 // Each button's id is its banner index, so check(location) in onPageSelected
					 // selects the matching dot.
					 rb.setId(j);
					 mRadioGroup.addView(rb);
				 }
				 // The first banner's dot starts selected, matching the new adapter's start.
				 mRadioGroup.check(0);
			 }
		 }else{
			 mRadioGroup.setVisibility(View.GONE);
		 }
		 // A fresh adapter is set every time, so the pager shows the current mBannerList contents.
		 mViewPager.setAdapter(new MainBannerPagerAdapter(mBannerList, getActivity(),isNumber));
		 Message msg = new Message();
		 msg.what = 0;
		 mHandler.sendMessageDelayed(msg, mTime);
	}

	/**
	 * 获取首页头部
	 */
	public View getHeaderView() {
		// Inflates the header, sets the banner height, connects the shortcut buttons to onClick,
		// and prepares the news list and the banner pager. initBannerView must run here so that
		// mViewPager and mRadioGroup exist for setData.
		View view = View.inflate(getActivity(),R.layout.tz_new_main_home_layout, null);
		mBrowseRecordDivideLayout = (LinearLayout) view.findViewById(R.id.browse_record_divide);//浏览历史布局


		View viewById = view.findViewById(R.id.pager);
		ViewUtils.setHomeViewHeight(viewById, getActivity());
		view.findViewById(R.id.buy_bg).setOnClickListener(this);	// 买车
		view.findViewById(R.id.sell_bg).setOnClickListener(this);	// 卖车
		view.findViewById(R.id.evaluate_bg).setOnClickListener(this);	// 估价
		view.findViewById(R.id.new_car_exchange).setOnClickListener(this);	// 新车置换
		view.findViewById(R.id.new_car_favorable).setOnClickListener(this);	// 新车钜惠

		view.findViewById(R.id.brand_used_car).setOnClickListener(this);   // 品牌车城
		view.findViewById(R.id.inventory_car).setOnClickListener(this);    // 库存车
		mBoutiqueNewsListView = (ListViewForScrollView) view.findViewById(R.id.list_head_main);
		mBoutiqueNewsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//精品资讯
				Intent intent = new Intent(getActivity(),WebViewActivity.class);
				// The clicked news row's position indexes mBoutiqueNews directly, so that list
				// must match what the adapter shows.
				intent.putExtra("Url", mBoutiqueNews.get(position).url);
				intent.putExtra("title", mBoutiqueNews.get(position).title);
				startActivity(intent);
			}
		});
		mBoutiqueNewsAdapter = new MainHeadListAdapter(getActivity());
		mBoutiqueNewsListView.setAdapter(mBoutiqueNewsAdapter);
		initBannerView(view);
		return view;
	}

	/**
	 * 分享弹窗
	 */
	private void sharePop() {
		// Shows the share panel at the bottom of the activity's window.
		CustomShareBoard shareBoard = new CustomShareBoard(getActivity());
		shareBoard.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * banner图的显示
	 */
	private void initBannerView(View view) {
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.bg_page_number);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) { // 取余得到在一轮banner中的位置
				// Example: with 3 banners, pager position 7 selects dot 7 % 3 = 1.
				int location = position % mBannerList.size();
				if(isVisi){
					mRadioGroup.check(location);
				}
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every shortcut is ignored until the host activity's static mGroup is set.
		if (MainPageActivity.mGroup == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.search_title:// 搜索
			Intent intent = new Intent(getActivity(), MainTitleSearchActivity.class);
			intent.putExtra("tag", BroadcastUtils.BROADCAST_SEARCH_USEDCAR);
			startActivity(intent);
			break;
		case R.id.buy_bg:// 买车
				// Moves to the buy-cars tab by checking the host's second radio button; the static
				// flag records that the switch came from this fragment.
				MainPageActivity.isFromMainHomeFragment = true;
				MainPageActivity.mRadio_two.setChecked(true);
				MobclickAgentUtil.sendToUMeng(getActivity(), "pull_select_car");// 统计买车

			break;
		case R.id.sell_bg: // 卖车
			MobclickAgentUtil.sendToUMeng(getActivity(), "click_main_sellcar");
			// Sell, evaluate, exchange and new-car offers require login. Otherwise LoginActivity
			// starts with mark 0 and jumpName set to this feature's label.
			if (sharedUtils.getIsLogin()) {
				startActivity(new Intent(getActivity(), OwnSellCarActivity.class));
			} else {
				Intent jump = new Intent(getActivity(), LoginActivity.class);
				LoginActivity.mark = 0;
				LoginActivity.jumpName = "卖二手车";
				startActivity(jump);
			}
			break;
		case R.id.evaluate_bg:// 估价
			MobclickAgentUtil.sendToUMeng(getActivity(), "click_main_evaluation");
			if (sharedUtils.getIsLogin()) {
				startActivity(new Intent(getActivity(), MainEvaluationActivity.class));
			} else {
				Intent jump = new Intent(getActivity(), LoginActivity.class);
				LoginActivity.mark = 0;
				LoginActivity.jumpName = "估价";
				startActivity(jump);
			}
			break;
		case R.id.brand_used_car: // 品牌车城
			// "0" opens the brand screen; any other value is a server message shown as a toast.
			String brandClicked = getBrandClickable();
			if ("0".equals(brandClicked)){
				Intent brandIntent = new Intent(getActivity(),BrandCarActivity.class);
				startActivity(brandIntent);
				MobclickAgentUtil.sendToUMeng(getActivity(),"brand_car");
			}else{
				ToastUtils.showShort(brandClicked);
			}
			break;
		case R.id.inventory_car: // 库存车
			String inventoryClicked = getInventoryClickable();
			if ("0".equals(inventoryClicked)){
				Intent inventoryIntent = new Intent(getActivity(),InventoryCarActivity.class);
				startActivity(inventoryIntent);
				MobclickAgentUtil.sendToUMeng(getActivity(),"inventory_car");
			}else{
				ToastUtils.showShort(inventoryClicked);
			}
			break;
		case R.id.new_car_exchange:// 新车置换
			MobclickAgentUtil.sendToUMeng(getActivity(), "click_main_exchange");
			if (sharedUtils.getIsLogin()) {
				startActivity(new Intent(getActivity(), ExchangeCarIndexActivity.class));
			} else {
				Intent jump = new Intent(getActivity(), LoginActivity.class);
				LoginActivity.mark = 0;
				LoginActivity.jumpName = "新车置换";
				startActivity(jump);
			}
			break;
		case R.id.new_car_favorable:// 新车钜惠
			MobclickAgentUtil.sendToUMeng(getActivity(), "click_main_newcar_jh");
			if (sharedUtils.getIsLogin()) {
				startActivity(new Intent(getActivity(), NewCarJHActivity.class));
			} else {
				Intent jump = new Intent(getActivity(), LoginActivity.class);
				LoginActivity.mark = 0;
				LoginActivity.jumpName = "新车钜惠";
				startActivity(jump);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
		// List positions include header rows, so the header count is subtracted. For example, with
		// one header, position 1 gives index 0; header rows and out-of-range positions are
		// ignored.
		int index = position - mListView.getHeaderViewsCount();
		if (index < 0 || index >= mBrowseRecordList.size()) {
			return;
		}
		intent.putExtra("id",mBrowseRecordList.get(index).id);
		startActivity(intent);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible restarts the banner loop with a fresh delay; becoming hidden stops it,
		// which saves scrolling a banner no one can see.
		if(isVisibleToUser){
			if(mHandler!=null){
				mHandler.removeCallbacksAndMessages(null);
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessageDelayed(msg, mTime);
			}
		}else{
			 try{
				 if(mHandler!=null){
					 mHandler.removeCallbacksAndMessages(null);
				 }
			 }catch(Exception e ){
				 
			 }
		}
	}

	/**
	 * Returns "0" when the brand screen may open. Otherwise it returns resMsg from the cached
	 * brandTruckKey object, unless that object's brandTruckFlag is "0", which also gives "0".
	 */
	private String getBrandClickable(){
		String s;
		if ("true".equals(mACache.getAsString("brandClicked"))){
			s = "0";
		}else{
			JSONObject jsonObject = mACache.getAsJSONObject("brandTruckKey");
			if (jsonObject == null)
				jsonObject = new JSONObject();
			// A null cache read falls back to an empty object, so optString is never called on
			// null.
			s = "0".equals(jsonObject.optString("brandTruckFlag"))?"0":jsonObject.optString("resMsg");
		}
		return s;
	}

	/**
	 * Same rule as getBrandClickable, using the inventoryClicked flag and the secondTruckFlag
	 * field of the cached secondTruckKey object.
	 */
	private String getInventoryClickable(){
		String s;
		if ("true".equals(mACache.getAsString("inventoryClicked"))){
			s = "0";
		}else{
			JSONObject jsonObject = mACache.getAsJSONObject("secondTruckKey");
			if (jsonObject == null)
				jsonObject = new JSONObject();
			s = "0".equals(jsonObject.optString("secondTruckFlag"))?"0":jsonObject.optString("resMsg");
		}
		return s;
	}
}
