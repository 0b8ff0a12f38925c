/*
 * Shows a paged list of cars for sale, filtered by city, keyword, sort order and several criteria,
 * and lets the user drag the list over a panel of quick-pick grids. Each filter choice is held two
 * ways: as an index ("tag") into option lists built from the JSON cache in sharedUtils, and as a
 * label in mFilterConditionList, which feeds the removable condition chips. startInitData
 * refreshes the chips and resets to page 1, then getCarList has confirmParams turn the tags into
 * request strings and posts the request. City pickers, search and the quick-pick grids talk back
 * through local broadcasts that edit the filters and reload. onCreate must run first: it clears
 * the filters and registers the receiver, and the views are built only while isFirst is true.
 */
package com.talritix.car.mainbuycars;

import alertview.AlertView;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.adapter.BuyCarFilterMoreAdapter;
import com.talritix.car.adapter.ConditionGridAdapter;
import com.talritix.car.adapter.MainMoreAdapter;
import com.talritix.car.adapter.MyCarListAdapter;
import com.talritix.car.adapter.MygridAdapter;
import com.talritix.car.base.BaseFragment;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.mainhome.MainTitleSearchActivity;
import com.talritix.car.mainmy.addsubscribe.AddSubscribeActivity;
import com.talritix.car.mainmy.myreleasecar.MyReleaseActivity;
import com.talritix.car.utils.ACache;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.JsonUtils;
import com.talritix.car.utils.LogUtil;
import com.talritix.car.utils.PopuUtils;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.ListViewForScrollView;
import com.talritix.car.views.PullSelectRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.AskBuyCarsSortCityListActivity;
import sortlistview.SortModel;

/**
 * Serves as the click listener for the header buttons and as the row listener for the main car
 * list.
 */
public class MainBuyCarsFragment extends BaseFragment implements OnClickListener, OnItemClickListener {

	private static final String LOG_TAG = "MainBuyCarsFragment";

    /**
     * Height of the pull-select bottom panel. It is measured on the first global layout and again
     * on the first drag, and it is used both as the snap threshold and as the offset of the open
     * list.
     */
    private int bottomViewHeight;
    private GridView bottomTextGridView, bottomImageGridView;
    private LinearLayout pullSelectBottomLayout;
    private PullSelectRelativeLayout pullSelectLayout;
    private View pullSelectTopView;
    /**
     * Raw y of the last touch point. ACTION_UP sets it to 0, so the next drag falls back to
     * PullSelectRelativeLayout.mTempStartY when this listener did not see the ACTION_DOWN.
     */
    private int mTempStartY;
    /**
     * sendOpenSelectLayoutMsg replaces this on each call, bound to the looper of the thread that
     * called it.
     */
    private SimulateMoveGestureHandler messageHandler;

    private View rootLayoutView;
    /**
     * Static flag read only by onActivityCreated; it decides whether the first page loads
     * automatically.
     */
    public static boolean mIsTitleSearch = true;
    private View mNetWork_lin;
    /**
     * number is the tab index under the cursor bar. Each *Tag field is the committed index into
     * its option list, and -1 means that filter is off.
     */
    private int number = 0, sortTag = -1, tag2 = -1, priceTag = -1, carTypeTag = -1, carAgeTag = -1, emissionStandardTag = -1,
            mileageTag = -1, originTag = -1;
    /**
     * Pending choices in the "more" popup. Confirm copies them into the matching tags, and
     * dismissing the popup copies the tags back, which drops unconfirmed picks.
     */
    private int carAgeData = -1, emissionStandardData = -1, mileageData = -1, originData = -1;
    /**
     * Page number starting at 1. Pull-up increments it and a failed request steps it back.
     */
    private int mPage = 1;
    private MyCarListAdapter mAdapter;
    private PullToRefreshListView mCarListView;
    private RadioGroup filterRg;
    private RadioButton sortRb, brandRb, priceRb, carTypeRb, moreRb;
    private EditText mPriceLow, mPriceHigh;
    private TextView barText;
    private int tabLineLength;
    /**
     * An empty mCityId asks the server for every city and goes with the nationwide label.
     */
    private String mCityId = "", mCityStr = "全国";
    private ListView mListView;
    private AlertView mAlertViewQuit;
    private String mPriceText = "";
    private BuyCarFilterMoreAdapter mBuyCarFilterMoreAdapter;
    private TextView mTitleCity;
    private ConditionGridAdapter mConditionGridAdapter;
    private String mTimeText = "";
    private boolean isToast = false;
    /**
     * Stays true until a response with resCode "1" arrives. While it is true, onCreateView
     * inflates a fresh root and onActivityCreated loads the list.
     */
    private boolean isFirst = true;
    private String province = "";//省ID
    private String mKeyword = "";//搜索的关键字
    /**
     * sortId, price, model, carAge, emission, mileage and origin are overwritten by confirmParams
     * before each request. brand, series and mKeyword are set directly by broadcasts, the brand
     * result and chip removal.
     */
    private String sortId = "";//排序
    private String brand = "";//品牌
    private String series = "";//车系
    private String price = "";//价格
    private String mileage = "";//里程
    private String cardtime = "";//上牌时间
    private String origin = "";//车源
    private String carAge = "";
    private String model = "";//车型
    private String extendPeriod = "";//展示天数
    private String sortType = "";//排序类型
    private String emission = ""; //排放标准


	/**
	 * initCache uses each position here as the sort option's id. The sort popup treats position 0
	 * as "no sort" and stores -1 for it.
	 */
	private String[] sortArray = {"默认排序", "价格最低", "里程最少", "车龄最短"};
	/**
	 * confirmParams sends position + 1 as carAge, so "2-3年" at index 2 goes out as "3".
	 */
	private String[] carAgeArray = {"1年以下", "1-2年", "2-3年", "3-5年", "5年以上"};
	/**
	 * confirmParams maps each index here to the emission code it sends.
	 */
	private String[] emissionStandardArray = {"国二", "国三", "国四", "国五"};
	/**
	 * confirmParams sends the id of the chosen origin plus 1, so index 0 becomes "1".
	 */
	private String[] mOriginArray = {"个人", "店铺"};
	/**
	 * Option lists filled by initCache. The tag fields index into them, so a tag is only valid
	 * while its list keeps the same order.
	 */
	private ArrayList<CarCacheEntity> mSortList = new ArrayList<>();;
	private ArrayList<CarCacheEntity> mPriceList = new ArrayList<>();;
	private ArrayList<CarCacheEntity> mCarTypeList = new ArrayList<>();;
	private ArrayList<CarCacheEntity> mOriginList = new ArrayList<>();;
	private ArrayList<CarCacheEntity> mCarAgeList = new ArrayList<>();;
	private ArrayList<CarCacheEntity> mEmissionStandardList = new ArrayList<>();;
	private ArrayList<CarCacheEntity> mMileageList = new ArrayList<>();;

	private ArrayList<String> moreList = new ArrayList<>();
	/**
	 * After clearFilterData it holds nine slots. Slot 0 is brand, 1 price, 2 car type, 3 car age,
	 * 4 emission, 5 mileage, 6 origin and 7 keyword; an empty string means no condition.
	 */
	private ArrayList<String> mFilterConditionList = new ArrayList<>();
    /**
     * Recommended cars shown in the footer list. Footer positions map straight to this list
     * because the footer list has no header.
     */
    private List<CarListEntity> mRecommendEntities = new ArrayList<CarListEntity>();
    private String mBrandName = "";
	
	/** 上方View是否在前面 **/
	private boolean isTopViewInFront = true;
    /**
     * Rows of the main adapter. After an empty result it holds one placeholder entity with isFoort
     * set, so the adapter still has a row.
     */
    private List<CarListEntity> mCarEntities = new ArrayList<>();
	private MyCarListAdapter mFooterRecommendAdapter;
	private LinearLayout mFooterRecommendView;
    /**
     * Static; true while the pull-select panel is open. The touch listener picks its snapping
     * rules from this flag.
     */
    public static boolean selectState = false;
    /**
     * Static, so every instance shares it. While it is true, the next finished load schedules one
     * automatic opening of the panel and then clears it.
     */
    public static boolean isFromSelect = true;
    private List<CarCacheEntity> brandCarCacheEntities = new ArrayList<>();
    /**
     * One-shot flag: the first ACTION_MOVE re-reads the panel height and then sets it false.
     */
    private boolean gotBottomViewData = true;
    /**
     * Quick-pick entries read from ACache. An entry with deltag "0" is a price range and "1" is a
     * car type, as the grid click handler tells them apart.
     */
    private List<CarCacheEntity> priceCacheEntities;
    private List<CarCacheEntity> carTypeCarCacheEntities;
    private ACache mACache;


    /**
     * Opens the pull-select panel for any message it receives, on the looper it was built with.
     */
    class SimulateMoveGestureHandler extends Handler{
        SimulateMoveGestureHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //模拟手势，打开选择栏
            openPullSelect();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		clearFilterData(false);
		register();

        // The located city is matched only when the option cache exists, because the city ids come
        // from that cache.
        if (!TextUtils.isEmpty(sharedUtils.getCache())){
            initLocationCity();
        }
        
        // onCreateView reads mACache through initPullSelectCondition, so it has to be set here
        // first.
        mACache = ACache.get(getActivity());
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is built only while isFirst holds. Once a load has succeeded, the existing
        // rootLayoutView is returned, so the list, chips and filter state survive view recreation.
        // initView must run before initPullSelectCondition because it finds the two bottom grids.
        if (isFirst){
            rootLayoutView = View.inflate(getActivity(), R.layout.main_activity_layout, null);
            initView(rootLayoutView);
            initFilterItemView(rootLayoutView);
            if(!TextUtils.isEmpty(sharedUtils.getCache())){
                initCache();
            }
            initPullSelectCondition();
        }

		return rootLayoutView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Loads the first page only while no load has succeeded and title-search mode is on.
        if (isFirst) {
            if (mIsTitleSearch) {
                getCarList();
            }
        }
	}

    /**
     * Delays opening of the panel by about one second. A background thread waits on its own
     * monitor for 1000 ms, since nothing in this code notifies it, then posts message 1. The
     * message goes to a handler on the caller's looper, so openPullSelect runs on that thread.
     */
    private void sendOpenSelectLayoutMsg() {
        Looper looper = Looper.myLooper();
        messageHandler = new SimulateMoveGestureHandler(looper);
        new Thread() {
            public void run() {
                synchronized (this) {
                    try {
                        wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 1;
                messageHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Clears the clicked city, then looks up the located city name among the cached "cityKey"
     * entries. A match sets mCityStr and mCityId. No match or a missing array keeps the current
     * values, and an empty location resets to nationwide.
     */
    private void initLocationCity() {
        // 点选的城市
        sharedUtils.setLocationClickCity("");

        String mLocationCity = sharedUtils.getLocationCity();

        if (!TextUtils.isEmpty(mLocationCity)) {
            try {
                String cache = sharedUtils.getCache();
                JSONArray jsonArray = new JSONObject(cache).optJSONArray("cityKey");

                // optJSONArray returns null when "cityKey" is absent, which ends the lookup
                // without changes.
                if (jsonArray == null || jsonArray.length() == 0) {
                    return;
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws JSONException when an entry lacks id or name; the catch
                    // below then ends the search.
                    String id = jsonArray.getJSONObject(i).getString("id");
                    String name = jsonArray.getJSONObject(i).getString("name");

                    if (name.equals(mLocationCity)) {
                        mCityStr = name;
                        mCityId = id;
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mCityStr = "全国";
            mCityId = "";
        }
    }
	
	
	/**
	 * Rebuilds the option lists from the cached JSON. Sort, car age, emission and origin come from
	 * the fixed arrays, with the index as id. Price and mileage come from JsonUtils under
	 * "pricekey" and "mileagekey", and car types come from "modelkey".
	 */
	private void initCache() {
		try {
			clearList();
			String cache = sharedUtils.getCache();
			if (!TextUtils.isEmpty(cache)) {
				JSONObject jsonObject = new JSONObject(cache);
				for (int i = 0; i < sortArray.length; i++) {
					CarCacheEntity entity = new CarCacheEntity();
					entity.title = sortArray[i];
					entity.id = "" + i;
					mSortList.add(entity);
				}
				// JsonUtils returns a new list, which replaces mPriceList rather than filling it
				// in place.
				mPriceList = JsonUtils.getJsonData(jsonObject, "pricekey");

				JSONArray jsonArraySix = jsonObject.optJSONArray("modelkey");
				// Each entry's name becomes the label in the car-type popup, and its id is what
				// confirmParams sends as model.
				for (int i = 0; i < jsonArraySix.length(); i++) {
					CarCacheEntity entity = new CarCacheEntity();
					entity.title = jsonArraySix.optJSONObject(i).optString("name");
					entity.id = jsonArraySix.optJSONObject(i).optString("id");
					entity.deltag = jsonArraySix.optJSONObject(i).optString("deltag");
					entity.orderno = jsonArraySix.optJSONObject(i).optString("orderno");
					entity.create_date = jsonArraySix.optJSONObject(i).optString("create_date");
					mCarTypeList.add(entity);
				}

				for (int i = 0; i < carAgeArray.length; i++) {
					CarCacheEntity entity = new CarCacheEntity();
					entity.title = carAgeArray[i];
					entity.id = "" + i;
					mCarAgeList.add(entity);
				}

				for (int i = 0; i < emissionStandardArray.length; i++) {
					CarCacheEntity entity = new CarCacheEntity();
					entity.title = emissionStandardArray[i];
					entity.id = "" + i;
					mEmissionStandardList.add(entity);
				}

				JSONObject jsonObject1 = new JSONObject(sharedUtils.getCache());
				mMileageList = JsonUtils.getJsonData(jsonObject1, "mileagekey");


				for (int i = 0; i < mOriginArray.length; i++) {
					CarCacheEntity entity = new CarCacheEntity();
					entity.title = mOriginArray[i];
					entity.id = "" + i;
					mOriginList.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the views and wires the drag gesture, the refreshable list with its header and footer,
	 * the header buttons and the removable condition chips.
	 */
	private void initView(View view) {
        view.findViewById(R.id.search_title).setOnClickListener(this);

        // The header holds the two "no car" prompt layouts. Because it is a list header, main list
        // positions are shifted by the header count, as onItemClick corrects.
        final View mHeaderView = View.inflate(getActivity(), R.layout.tz_buycar_lvheader_layout, null);
        mFilterItemView = (LinearLayout) view.findViewById(R.id.lin_grid);
        // The chip row starts hidden; startInitData shows it once any condition slot is non-empty.
        mFilterItemView.setVisibility(View.GONE);

        pullSelectLayout = (PullSelectRelativeLayout) view.findViewById(R.id.pull_select_parent_rl);

        // A、处理触屏事件
        pullSelectLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 1、获取用户刚触屏的时候的y坐标
                        mTempStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // B、手指弹起时，根据列表与底部面板的距离决定打开或关闭选择面板
                        int bottomLocationY = SystemUtils.getLocationY(pullSelectBottomLayout);
                        int topLocationY = SystemUtils.getLocationY(mListView);
                        // How far the list's top sits below the panel's top on screen.
                        int distanceYWithParent = topLocationY - bottomLocationY;
                        // 是否关闭选择面板的时候要考虑第一个Item在划动之前是否完全显示出来了
                        if (!selectState) {
                            if (getFirstItemFullShow()) {
                                if (distanceYWithParent < bottomViewHeight) {
                                    if (distanceYWithParent > bottomViewHeight / 2) {
                                        openPullSelect();
                                    } else {
                                        closePullSelect();
                                    }
                                } else {
                                    openPullSelect();
                                }
                            }
                        } else {
                            if (getFirstItemFullShow()) {
                                if (distanceYWithParent < bottomViewHeight) {
                                    if (distanceYWithParent < bottomViewHeight / 2) {
                                        closePullSelect();
                                    } else {
                                        openPullSelect();
                                    }
                                } else {
                                    openPullSelect();
                                }
                            } else {
                                LogUtil.i(LOG_TAG, "选择模式，第一个Item不可见，不可能出现的情况");
                            }
                        }
                        // Zeroing here makes the next gesture take its start from
                        // PullSelectRelativeLayout.mTempStartY if this listener misses the
                        // ACTION_DOWN.
                        mTempStartY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 在此处获取原始的底部位置。
                        if (gotBottomViewData) {
                            bottomViewHeight = pullSelectBottomLayout.getMeasuredHeight();
                            gotBottomViewData = false;
                        }
                        // 1、获取移动的位移
                        if (mTempStartY == 0) {
                            mTempStartY = PullSelectRelativeLayout.mTempStartY;
                        }
                        int movingY = (int) event.getRawY();
                        // A negative delta means the finger moved up. For example, a start of 500
                        // and a current 480 give -20, and the list moves up 20 px.
                        int distanceY = movingY - mTempStartY;
                        // 移动的时候要考虑是否出现了第一个Item没有全部显示的时候，有两个状态：选择状态，非选择状态。
                        if (!selectState) {// 选择栏处在未弹出的状态
                            // 如果第一个Item没有全部显示出来，那么就直接放行
                            if (!getFirstItemFullShow()) {
                                return false;
                            } else { // 第一个Item全部显示，那么
                                if (distanceY < 0) {
                                    // Stops an upward drag once the list's top plus its padding
                                    // reaches the panel's top, and hands the event on.
                                    if ((SystemUtils.getLocationY(mListView) + mListView.getPaddingTop()) <= SystemUtils.getLocationY(pullSelectBottomLayout)) {
                                        return false;
                                    }

                                    moveY(Math.abs(distanceY), true);
                                } else {
                                    moveY(Math.abs(distanceY), false);
                                }
                            }
                        } // 选择状态中的处理逻辑
                        else {// 选择栏处在打开的状态
                            // 如果第一个Item没有全部显示出来，那么就不让它移动
                            if (getFirstItemFullShow()) {
                                if (distanceY > 0) {
                                    moveY(Math.abs(distanceY), false);
                                } else {
                                    // Dragging up while open puts the top view back in front, so
                                    // the list draws over the panel as it closes.
                                    if (!isTopViewInFront) {
                                        bringTopLayoutToFront();
                                    }
                                    moveY(Math.abs(distanceY), true);
                                }
                            } else {
                                // 不可能出现的情况。
                                LogUtil.i(LOG_TAG, "选择模式，不可见，不可能出现的情况");
                            }
                        }
                        // Updating the start each move makes distanceY a per-event step, not the
                        // total distance since touch-down.
                        mTempStartY = (int) event.getRawY();
                        break;
                    default:
                        break;
                }

                // Redraws the list after its bounds were changed directly by layout().
                mListView.invalidate();
                return true;
            }
        });

        pullSelectTopView = (View) view.findViewById(R.id.pull_select_top_ll);
        pullSelectBottomLayout = (LinearLayout) view.findViewById(R.id.pull_select_bottom_ll);
        ViewTreeObserver viewTreeObserver = pullSelectBottomLayout.getViewTreeObserver();
        // The listener removes itself first, so it records the panel height on the first layout
        // pass only.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
			@Override
            public void onGlobalLayout() {
                pullSelectBottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                bottomViewHeight = pullSelectBottomLayout.getMeasuredHeight();
            }
        });
        bottomTextGridView = (GridView) view.findViewById(R.id.pull_select_grid_text);
        bottomImageGridView = (GridView) view.findViewById(R.id.pull_select_grid_img);

		mCityNoCarLayout = (LinearLayout) mHeaderView.findViewById(R.id.city_noCar_ll);
		mConditionNoCarLayout = (LinearLayout) mHeaderView.findViewById(R.id.condition_noCar_ll);
		mCarListView = (PullToRefreshListView) view.findViewById(R.id.ptr_base_list);
		// BOTH allows pull-down to reload and pull-up to fetch the next page. onFinish switches
		// this depending on whether recommendations exist.
		mCarListView.setMode(Mode.BOTH);
		mAdapter = new MyCarListAdapter(getActivity());
		mCarListView.setAdapter(mAdapter);
		// Header, footer, moveY and the open and close methods all act on this inner ListView, not
		// on the refresh wrapper.
		mListView = mCarListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.addHeaderView(mHeaderView);
		mListView.addFooterView(getRecommendView());
		mNetWork_lin = view.findViewById(R.id.ll_base_no_network);
		view.findViewById(R.id.btn_base_again_jiazai).setOnClickListener(this);

		mTitleCity = (TextView) view.findViewById(R.id.city_title);
		mTitleCity.setText(mCityStr);

		// 订阅和重置
		view.findViewById(R.id.buy_subscribe).setOnClickListener(this);
		view.findViewById(R.id.buy_reset).setOnClickListener(this);
		mTitleCity.setOnClickListener(this);

		mCarListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			// Pull-down reloads page 1. Pull-up increments mPage and fetches the next page, and
			// onFailure steps mPage back if that request fails.
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isToast = false;
				mPage = 1;
				mCarListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                getCarList();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isToast = true;
				mPage++;
				mCarListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
                getCarList();
			}
		});

		mCarListView.setOnItemClickListener(this);

		GridView conditionGridView = (GridView) view.findViewById(R.id.condition_grid);
		mConditionGridAdapter = new ConditionGridAdapter(getActivity());
		conditionGridView.setAdapter(mConditionGridAdapter);
		// Removing a chip clears the first slot whose text equals the chip's text, resets the
		// filter behind that slot and reloads. If two slots hold the same text, only the lower
		// index is cleared.
		conditionGridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String str = ((TextView) view).getText().toString();
				for (int i = 0; i < mFilterConditionList.size(); i++) {
					if (mFilterConditionList.get(i).equals(str)) {
						mFilterConditionList.set(i, "");
						switch (i) {
							case 0:
								brand = "";
								series = "";
                                break;
							case 1:
								priceTag = -1;
								mPriceText = "";
                                break;
							case 2:
								carTypeTag = -1;
                                model = "";
                                break;
							case 3:
								carAgeTag = -1;
								// Also resets the pending "more" value, so the popup opens in step
								// with the committed filter.
								carAgeData = carAgeTag;
                                break;
							case 4:
								emissionStandardTag = -1;
								emissionStandardData = emissionStandardTag;
                                break;
							case 5:
								mileageTag = -1;
								mileageData = mileageTag;
                                break;
							case 6:
								originTag = -1;
								originData = originTag;
                                break;
							case 7:
								mKeyword = "";
                                break;
						}
						break;
					}
				}
				// Reloads page 1 even when no slot matched the tapped text.
				startInitData();
			}
		});
	}


	
	
	/**
	 * Assigned in initView. The two "no car" layouts live in the list header.
	 */
	private LinearLayout mFilterItemView;
	private LinearLayout mCityNoCarLayout;
	private LinearLayout mConditionNoCarLayout;

	/**
	 * Builds the footer that lists recommended cars. A tapped row opens details for the same index
	 * in mRecommendEntities.
	 */
	private View getRecommendView() {
		View view = View.inflate(getActivity(), R.layout.recommend_car_layout, null);

		mFooterRecommendView = (LinearLayout) view.findViewById(R.id.recommend_car_prompt);

		ListViewForScrollView mFooterTwo = (ListViewForScrollView) view.findViewById(R.id.list_footertwo);
		mFooterRecommendAdapter = new MyCarListAdapter(getActivity());
		mFooterTwo.setAdapter(mFooterRecommendAdapter);
		mFooterTwo.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                intent.putExtra("id", mRecommendEntities.get(position).id);
                startActivity(intent);
			}
		});

		return view;
	}


    @TargetApi(11)
	public void initFilterItemView(View view){
    	filterRg = (RadioGroup) view.findViewById(R.id.radiogroup);
        sortRb = (RadioButton) view.findViewById(R.id.tv_sort);
        sortRb.setOnClickListener(new FilterRbClickListener(0,0));
        brandRb = (RadioButton) view.findViewById(R.id.tv_brand);
        brandRb.setOnClickListener(new FilterRbClickListener(1,1));
        priceRb = (RadioButton) view.findViewById(R.id.tv_price);
        priceRb.setOnClickListener(new FilterRbClickListener(2,2));
        carTypeRb = (RadioButton) view.findViewById(R.id.tv_car_type);
        carTypeRb.setOnClickListener(new FilterRbClickListener(3,3));
        moreRb = (RadioButton) view.findViewById(R.id.tv_more);
        moreRb.setOnClickListener(new FilterRbClickListener(4,4));

        barText = (TextView) view.findViewById(R.id.cursor);
		Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		tabLineLength = metrics.widthPixels / 5;
		LayoutParams lp = (LayoutParams) barText.getLayoutParams();
		lp.width = tabLineLength;
		barText.setLayoutParams(lp);
		// A 10 ms animation in effect jumps the cursor to the tab in number.
		ObjectAnimator.ofFloat(barText, "translationX", 0,  number * tabLineLength) .setDuration(10).start();
    }

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_subscribe:
			if (sharedUtils.getIsLogin()) {
				Intent intent = new Intent(getActivity(), AddSubscribeActivity.class);
				// Sends "name,brandId,seriesId" joined by commas. Unset parts stay empty, for
				// example ",," when no brand is chosen.
				intent.putExtra("brand", mBrandName + "," + brand + "," + series);
				if (carTypeTag != -1) {
					intent.putExtra("cartype", mCarTypeList.get(carTypeTag).id);
				}
				if (priceTag != -1) {
					intent.putExtra("price", mPriceList.get(priceTag).id);
				}
				if (mileageTag != -1) {
					intent.putExtra("mileage", mMileageList.get(mileageTag).id);
				}
				if (carAgeTag != -1) {
					// The car age goes out as the raw tag index, while the other extras carry list
					// ids.
					intent.putExtra("time", carAgeTag);
				}
				startActivity(intent);
			} else {
				LoginActivity.mark = 1;
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.buy_reset:
			// Reset restores the sort label. clearFilterData(false) also drops the keyword, and
			// startInitData reloads page 1.
			sortRb.setText("排序");
			sortRb.setTextColor(getActivity().getResources().getColor(R.color.black));
			clearFilterData(false);
			startInitData();
			break;

		case R.id.city_title:
			HashMap<String, String> map = new HashMap<>();
			map.put("userId", sharedUtils.getUserId() + "");
			map.put("city", sharedUtils.getLocation());
			Intent cityIntent = new Intent(getActivity(), AskBuyCarsSortCityListActivity.class);
			// broadKey names the action the city list should broadcast back; the
			// BROADCASTCITYLIST_USEDCAR branch of the receiver handles it.
			cityIntent.putExtra("broadKey", BroadcastUtils.BROADCASTCITYLIST_USEDCAR);
			startActivity(cityIntent);
			break;
		case R.id.btn_base_again_jiazai:
            getCarList();
			break;
		case R.id.search_title:
			Intent intent1 = new Intent(getActivity(), MainTitleSearchActivity.class);
			// The tag names the action the search screen replies with; the
			// BROADCAST_SEARCH_USEDCAR branch of the receiver handles it.
			intent1.putExtra("tag", BroadcastUtils.BROADCAST_SEARCH_USEDCAR);
			startActivity(intent1);
			break;
		case R.id.tv_qiang:
			if (sharedUtils.getIsLogin()) {
				Intent intent = new Intent(getActivity(), MyReleaseActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				LoginActivity.jumpName = "我的发布";
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
    		int index = position - mListView.getHeaderViewsCount();
    		if (index < 0 || index >= mCarEntities.size()) {
    			return;
    		}
    		intent.putExtra("id", mCarEntities.get(index).id);
    		startActivity(intent);
    }

	/* Filter item view */
	// 更多pop
	@SuppressWarnings("deprecation")
	private void showPopMore() {
		barText.setVisibility(View.VISIBLE);
		moreRb.setTextColor(getActivity().getResources().getColor(R.color.main_blue));
		View inflate = View.inflate(getActivity(), R.layout.tz_grid_layout, null);
		final PopupWindow popupWindow = PopuUtils.showPop(filterRg, inflate, getActivity());
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {

				// After confirm the tags already equal the pending values, so this changes
				// nothing. After reset or an outside tap, it throws away the unconfirmed picks.
				carAgeData = carAgeTag;
				emissionStandardData = emissionStandardTag;
				mileageData = mileageTag;
				originData = originTag;

				PopuUtils.changeActivitys(getActivity());
				barText.setVisibility(View.GONE);
				moreRb.setTextColor(getResources().getColor(R.color.black));
			}
		});
		ListView mGrid = (ListView) inflate.findViewById(R.id.grid);
		mBuyCarFilterMoreAdapter = new BuyCarFilterMoreAdapter(getActivity(), 1);
		mGrid.setAdapter(mBuyCarFilterMoreAdapter);
		// true makes the rows show the committed tags when the popup opens.
		upDataMore(true);
		inflate.findViewById(R.id.lin_ismore).setVisibility(View.VISIBLE);
		mGrid.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switchPosition(position);
			}
		});

		// Reset only dismisses; the dismiss listener then reverts the pending picks.
		inflate.findViewById(R.id.reset).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		inflate.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Commits the pending values. Each committed index then fills its chip slot, and
				// -1 empties the slot.
				carAgeTag = carAgeData;
				emissionStandardTag = emissionStandardData;
				mileageTag = mileageData;
				originTag = originData;

				if (carAgeTag != -1) {
					mFilterConditionList.set(3, carAgeArray[carAgeTag]);
				} else {
					mFilterConditionList.set(3, "");
				}

				if (emissionStandardTag != -1) {
					mFilterConditionList.set(4, emissionStandardArray[emissionStandardTag]);
				} else {
					mFilterConditionList.set(4, "");
				}

				if (mileageTag != -1) {
					mFilterConditionList.set(5, mMileageList.get(mileageTag).title);
				} else {
					mFilterConditionList.set(5, "");
				}

				if (originTag != -1) {
					mFilterConditionList.set(6, mOriginArray[originTag]);
				} else {
					mFilterConditionList.set(6, "");
				}
				startInitData();
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Row 0 is car age, 1 emission, 2 mileage and 3 origin, the same order upDataMore uses. Each
	 * opens a picker starting at its first option, stores the chosen index as the pending value
	 * and refreshes the rows from the pending values.
	 */
	private void switchPosition(int position) {
		switch (position) {
		case 0:
			final ArrayList<String> ageList = new ArrayList<String>();
			for (int i = 0; i < carAgeArray.length; i++)
				ageList.add(carAgeArray[i]);
			final OptionsPopupWindow pwCarColor = new OptionsPopupWindow(getActivity(), true);

			pwCarColor.setPicker(ageList);
			pwCarColor.setSelectOptions(0, 0, 0);
			pwCarColor.showAtLocation(filterRg, Gravity.BOTTOM, 0, 0);
			pwCarColor.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					carAgeData = options1;
					upDataMore(false);
				}
			});
			break;
		case 1:
			final ArrayList<String> emissionList = new ArrayList<String>();
			for (int i = 0; i < emissionStandardArray.length; i++)
				emissionList.add(emissionStandardArray[i]);
			final OptionsPopupWindow OptionPaiFang = new OptionsPopupWindow(getActivity(), true);
			OptionPaiFang.setPicker(emissionList);
			OptionPaiFang.setSelectOptions(0, 0, 0);
			OptionPaiFang.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
			OptionPaiFang.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					emissionStandardData = options1;

					upDataMore(false);
				}
			});
			break;
		case 2:
			final ArrayList<String> mileageList = new ArrayList<String>();
			for (int i = 0; i < mMileageList.size(); i++) {
				mileageList.add(mMileageList.get(i).title);
				upDataMore(false);
			}
			final OptionsPopupWindow optionLicheng = new OptionsPopupWindow(getActivity(), true);
			optionLicheng.setPicker(mileageList);
			optionLicheng.setSelectOptions(0, 0, 0);
			optionLicheng.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
			optionLicheng.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					mileageData = options1;
					upDataMore(false);
				}
			});
			break;
		case 3:
			final ArrayList<String> originList = new ArrayList<String>();
			for (int i = 0; i < mOriginArray.length; i++)
				originList.add(mOriginArray[i]);
			final OptionsPopupWindow optionCheYuan = new OptionsPopupWindow(getActivity(), true);
			optionCheYuan.setPicker(originList);
			optionCheYuan.setSelectOptions(0, 0, 0);
			optionCheYuan.showAtLocation(barText, Gravity.BOTTOM, 0, 0);
			optionCheYuan.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					originData = options1;
					upDataMore(false);
				}
			});
			break;
		default:
			break;
		}
	}

	// 车型选择 pop
	private void showPopCarType() {
		barText.setVisibility(View.VISIBLE);
		carTypeRb.setTextColor(getActivity().getResources().getColor(R.color.main_blue));
		View inflate = View.inflate(getActivity(), R.layout.tz_grid_layout, null);
		final PopupWindow popupWindow = PopuUtils.showPopFromRight(filterRg, inflate, getActivity());
		ListView mGrid = (ListView) inflate.findViewById(R.id.grid);
		final MygridAdapter mygridAdapter = new MygridAdapter(getActivity(), mCarTypeList);
		mGrid.setAdapter(mygridAdapter);
		mygridAdapter.setTag(carTypeTag);
		mGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mFilterConditionList.set(2, mCarTypeList.get(position).title);
				carTypeTag = position;
				mConditionGridAdapter.onBundData(mFilterConditionList);
				popupWindow.dismiss();
				startInitData();
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				PopuUtils.changeActivitys(getActivity());
				barText.setVisibility(View.GONE);
				carTypeRb.setTextColor(getActivity().getResources().getColor(R.color.black));
			}
		});

	}

	// 综合排序pop
	@SuppressWarnings("deprecation")
	private void showPopSort() {
		barText.setVisibility(View.VISIBLE);
		sortRb.setTextColor(getActivity().getResources().getColor(R.color.main_blue));
		View inflate = View.inflate(getActivity(), R.layout.tz_grid_layout, null);
		final PopupWindow popupWindow = PopuUtils.showPopFromRight(filterRg, inflate, getActivity());
		ListView mGrid = (ListView) inflate.findViewById(R.id.grid);
		final MygridAdapter mygridAdapter = new MygridAdapter(getActivity(), mSortList, true);
		mGrid.setAdapter(mygridAdapter);
		mygridAdapter.setTag(sortTag);
		mGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (sortTag != position) {
					if (position == 0){
						sortRb.setText("默认排序");
						sortRb.setTextColor(getActivity().getResources().getColor(R.color.black));
						sortTag = -1;
					}else{
						sortRb.setText(mSortList.get(position).title);
						sortRb.setTextColor(getActivity().getResources().getColor(R.color.main_blue));
						sortTag = position;
					}
					mPage = 1;
					isToast = false;
                    popupWindow.dismiss();
                    getCarList();
                }
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				PopuUtils.changeActivitys(getActivity());
				barText.setVisibility(View.GONE);
				// The label stays blue after dismiss while a non-default sort is active.
				if (sortTag == -1) {
                    sortRb.setTextColor(getActivity().getResources().getColor(R.color.black));
                }
			}
		});
	}

	// 价格 pop
	@SuppressWarnings("deprecation")
	private void showPopPrice() {
		barText.setVisibility(View.VISIBLE);
		priceRb.setTextColor(getActivity().getResources().getColor(R.color.main_blue));
		View inflate = View.inflate(getActivity(), R.layout.tz_grid_layout, null);
		mPriceLow = (EditText) inflate.findViewById(R.id.pop_low);
		mPriceHigh = (EditText) inflate.findViewById(R.id.pop_high);
		inflate.findViewById(R.id.serch_lin).setVisibility(View.VISIBLE);

		final PopupWindow popupWindow = PopuUtils.showPopFromRight(filterRg, inflate, getActivity());
		inflate.findViewById(R.id.pop_sure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A typed range needs both bounds, and low must be below high. For low 5 and high
				// 10 the label is "5-10万元", and priceTag becomes -1, so confirmParams sends
				// "5-10".
				if (TextUtils.isEmpty(mPriceLow.getText().toString().trim())) {
					ToastUtils.showShort("请输入最低搜索价格");
				} else if (TextUtils.isEmpty(mPriceHigh.getText().toString().trim())) {
					ToastUtils.showShort("请输入最高搜索价格");
				} else if (Integer.parseInt(mPriceLow.getText().toString().trim()) >= Integer.parseInt(mPriceHigh.getText().toString().trim())) {
					ToastUtils.showShort("请输入正确的搜索价格");
				} else {
					mPriceText = mPriceLow.getText().toString().trim() + "-" + mPriceHigh.getText().toString().trim() + "万元";
					mFilterConditionList.set(1, mPriceText);
					priceTag = -1;
					popupWindow.dismiss();

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("price", mPriceText);
					map.put("userId", sharedUtils.getUserId() + "");
					map.put("city", sharedUtils.getLocation());
					startInitData();
				}
			}
		});
		ListView mGrid = (ListView) inflate.findViewById(R.id.grid);
		final MygridAdapter mygridAdapter = new MygridAdapter(getActivity(), mPriceList);
		mGrid.setAdapter(mygridAdapter);
		mygridAdapter.setTag(priceTag);
		mGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A preset clears the typed text, so confirmParams sends the preset's id instead.
				mFilterConditionList.set(1, mPriceList.get(position).title);
				priceTag = position;
				mPriceText = "";
				mConditionGridAdapter.onBundData(mFilterConditionList);

				popupWindow.dismiss();
				startInitData();
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				PopuUtils.changeActivitys(getActivity());
				barText.setVisibility(View.GONE);
				priceRb.setTextColor(getActivity().getResources().getColor(R.color.black));
			}
		});

	}

	/**
	 * Marks the panel closed and puts the top view in front, builds the parameters, then requests
	 * page mPage. The handlers below merge the results into the lists, then update the empty-state
	 * views, the adapters and the refresh mode.
	 */
	private void getCarList() {
        selectState = false;
        bringTopLayoutToFront();

        confirmParams();
        HttpRequestUtils_New.requestHttpCarList(province, mCityId, mKeyword, sortId, brand, series,
                price, mileage, cardtime, origin, model, "1", emission, carAge, extendPeriod, sortType, mPage, new LodingAsyncHttpResponseHandler(getActivity().getSupportFragmentManager()) {

                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject json = new JSONObject(new String(responseBody));
                            String resCode = json.optString("resCode");
                            if ("1".equals(resCode)) {
                                JSONObject dataJson = json.getJSONObject("data");
                                JSONObject truckListObject = dataJson.optJSONObject("truckListResult");
                                JSONArray recommendListObject = dataJson.optJSONArray("recommandTrucks");
                                if (truckListObject != null) {
                                    int totalPage = truckListObject.optInt("totalPage");
                                    int pageNo = truckListObject.optInt("pageNo");
                                    // Shows "no more data" when the returned page is the last one,
                                    // for example page 3 of 3. It also shows when both values are
                                    // missing, since optInt gives 0 for each.
                                    if (totalPage == pageNo){
                                        ToastUtils.showShort("无更多数据");
                                    }

                                    // Page 1 starts from empty lists; later pages append to them.
                                    if (mPage == 1){
                                        mRecommendEntities.clear();
                                        mCarEntities.clear();
                                    }

                                    // A lone entity with isFoort is the placeholder left by an
                                    // earlier empty result. It is removed so real rows do not
                                    // follow it.
                                    if (1 == mCarEntities.size()) {
                                        if (mCarEntities.get(0).isFoort) {
                                            mCarEntities.clear();
                                        }
                                    }
                                    parserCarInfo(truckListObject.optJSONArray("results") ,mCarEntities ,false);
                                }
                                if (recommendListObject != null) {
                                    parserCarInfo(recommendListObject ,mRecommendEntities ,false);
                                    if (mRecommendEntities.size() != 0){
                                        mFooterRecommendView.setVisibility(View.VISIBLE);
                                    }else{
                                        mFooterRecommendView.setVisibility(View.GONE);
                                    }
                                }
                                // Only a resCode "1" response ends first-time mode; a failed or
                                // rejected load leaves isFirst true.
                                isFirst = false;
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
                        // Steps back the page that pull-up advanced, so the next pull-up asks for
                        // the same page again. Page 1 is left alone.
                        if (mPage > 1) mPage--;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // With no rows, it shows the condition "no car" prompt and adds a
                        // placeholder row. The offline banner appears only when the network is
                        // down.
                        if (mCarEntities.size() == 0) {
                            if (!SystemUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                                mNetWork_lin.setVisibility(View.VISIBLE);
                            }
                            
                            mCityNoCarLayout.setVisibility(View.GONE);
                            mConditionNoCarLayout.setVisibility(View.VISIBLE);
                            CarListEntity en = new CarListEntity();
                            en.isFoort = true;
                            mCarEntities.add(en);
                        } else {
                            mNetWork_lin.setVisibility(View.GONE);
                            mCityNoCarLayout.setVisibility(View.GONE);
                            mConditionNoCarLayout.setVisibility(View.GONE);
                        }
                        
                        mAdapter.onBoundData(mCarEntities);
                        mFooterRecommendAdapter.onBoundData(mRecommendEntities);

                        // When recommendations fill the footer, pull-up paging is turned off and
                        // only pull-down stays.
                        if (mRecommendEntities.size() == 0) {
                            // 隐藏推荐车辆提示条
                            mFooterRecommendView.setVisibility(View.GONE);

                            // 如果推荐车辆为0，设置两头拉
                            mCarListView.setMode(Mode.BOTH);
                        } else {
                            mCarListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
                        }
                        
                        if (mCarListView.isRefreshing()) {
                            mCarListView.onRefreshComplete();
                        }

                        // On the first finished load while isFromSelect is set, it schedules the
                        // panel to open about one second later.
                        if (isFromSelect) {
                            sendOpenSelectLayoutMsg();
                            isFromSelect = false;
                        }else{
                            bringTopLayoutToFront();
                        }
                    }
                });
	}
	
	
	/**
	 * Turns the committed tags into request strings. Example: carAgeTag 2 gives carAge "3", and
	 * originTag 0 gives origin "1". Sort, model and mileage use the chosen entry's id, price uses
	 * the preset's id or the typed range without its unit, and every -1 tag gives an empty string.
	 */
	private void confirmParams() {
        // 排序
        if (sortTag != -1) {
            sortId = mSortList.get(sortTag).id;
        } else {
            sortId = "";
        }
        // 价格
        if (priceTag != -1) {
            price = mPriceList.get(priceTag).id;
        } else {
            if (TextUtils.isEmpty(mPriceText)) {
                price = "";
            } else {
                price = mPriceText.replace("万元", "");
            }
        }
        // 车型
        if (carTypeTag != -1) {
            model = mCarTypeList.get(carTypeTag).id;
        } else {
            model = "";
        }
        // 车龄
        if (carAgeTag != -1) {
            carAge = (carAgeTag + 1) + "";
        } else {
            carAge = "";
        }
        // 排放标准
        if (emissionStandardTag != -1) {

            // Emission index 0 sends "3", 1 sends "1", 2 sends "2" and 3 sends "4". Any other
            // index leaves the earlier value.
            switch (emissionStandardTag){
                case 0:
                    emission = "3";
                    break;
                case 1:
                    emission = "1";
                    break;
                case 2:
                    emission = "2";
                    break;
                case 3:
                    emission = "4";
                    break;
            }
        } else {
            emission = "";
        }
        // 里程
        if (mileageTag != -1) {
            mileage = mMileageList.get(mileageTag).id;
        } else {
            mileage = "";
        }
        // 车源
        if (originTag != -1) {
            origin = (int)(Integer.parseInt(mOriginList.get(originTag).id) + 1) + "";
        } else {
            origin = "";
        }
    }


	/**
	 * Appends one entity per array element. Missing fields become 0 or an empty string through
	 * optInt and optString. The seecName field fills provinceName.
	 */
	private void parserCarInfo(JSONArray topList, List<CarListEntity> list, boolean isTop) {
		if (topList != null) {
			int length = topList.length();

			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = topList.optJSONObject(i);
				CarListEntity entity = new CarListEntity();
				
				
				entity.id = jsonObject.optInt("id");
				entity.title = jsonObject.optString("title");
				entity.setInfoid(jsonObject.optString("infoid"));
				entity.price = jsonObject.optString("price");
				entity.power = jsonObject.optString("power");
				entity.color = jsonObject.optString("color");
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
				entity.setPlatform( jsonObject.optString("platform"));
				entity.setCityDistrict(jsonObject.optString("cityDistrict"));
				entity.setTruckType(jsonObject.optString("truckType"));
				list.add(entity);

			}
		}

	}

	// Filter item view end.

	private BroadcastReceiver mItemViewListClickReceiver;

	private LocalBroadcastManager broadcastManager;

	/**
	 * One receiver handles five actions, and every action it receives, including BROADCASTBUY,
	 * ends in startInitData, which reloads page 1. The branches set the city from a picker, apply
	 * one quick-pick filter, set the city for this screen, or set a search keyword.
	 */
	public void register() {
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastUtils.BROADCASTBUY);
		intentFilter.addAction(BroadcastUtils.BROADCAST_STARTBUYFRAGMENT);
		intentFilter.addAction(BroadcastUtils.BROADCASTCITYLIST);
		intentFilter.addAction(BroadcastUtils.BROADCAST_SEARCH_USEDCAR);
		intentFilter.addAction(BroadcastUtils.BROADCASTCITYLIST_USEDCAR);

		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (BroadcastUtils.BROADCASTCITYLIST.equals(action)) {
					SortModel sortModel = (SortModel) intent.getSerializableExtra("entity");
					boolean isNoCurCity = intent.getBooleanExtra("isNoCurCity", false);
					
					if (isNoCurCity){
						// Tells the user their city has no cars and that the list has switched to
						// nationwide.
						AlertView mAlertView = new AlertView("", "很抱歉，您所在的城市暂无车辆信息，已为您切换到全国平台！", "关闭", null, null, getActivity(),
						        AlertView.Style.Alert, null);
						mAlertView.show();
					}
					
					mCityStr = sortModel.getName();
					sharedUtils.setLocationClickCity(mCityStr);
					sharedUtils.setLocationNoCheckCity(sharedUtils.getLocationCity());
					mTitleCity.setText(mCityStr);
					// The nationwide name maps to an empty city id; any other city sends its model
					// id.
					if ("全国".equals(mCityStr)) {
						mCityId = "";
					} else {
						mCityId = sortModel.getId() + "";
					}

                } else if (BroadcastUtils.BROADCAST_STARTBUYFRAGMENT.equals(action)) {
					// Every other filter, the keyword included, is cleared before the single
					// filter named by "type" is applied.
					clearFilterData(false);
					if ("brand".equals(intent.getStringExtra("type"))) {
						brand = intent.getStringExtra("id");
						mBrandName = intent.getStringExtra("name");
						brandRb.setChecked(true);
						mFilterConditionList.set(0, mBrandName);
						series = "";
					} else if ("price".equals(intent.getStringExtra("type"))) {
						String id = intent.getStringExtra("id");
						// Looks up the price preset by id. With no match priceTag stays -1, so the
						// reload has no price filter.
						for (int i = 0; i < mPriceList.size(); i++) {
							if (mPriceList.get(i).id.equals(id)) {
								priceTag = i;
								priceRb.setChecked(true);
								mFilterConditionList.set(1, mPriceList.get(i).title);
								break;
							}
						}
					} else if ("cartype".equals(intent.getStringExtra("type"))) {
						String id = intent.getStringExtra("id");
						for (int i = 0; i < mCarTypeList.size(); i++) {
							if (mCarTypeList.get(i).id.equals(id)) {
								carTypeTag = i;
								mFilterConditionList.set(2, mCarTypeList.get(i).title);
								carTypeRb.setChecked(true);
								break;
							}
						}
					}
                } else if (BroadcastUtils.BROADCASTCITYLIST_USEDCAR.equals(action)) {
					SortModel sortModel = (SortModel) intent.getSerializableExtra("entity");
					String cityStr = sortModel.getName();
					mTitleCity.setText(cityStr);
					if ("全国".equals(cityStr)) {
						mCityId = "";
					} else {
						mCityId = sortModel.getId() + "";
					}

					// Resets the page only when the city actually changed, although startInitData
					// then resets it anyway.
					if (!cityStr.equals(mCityStr)) {
						mCityStr = cityStr;
						mPage = 1;
					}
				} else if (BroadcastUtils.BROADCAST_SEARCH_USEDCAR.equals(action)) {
					String data = intent.getStringExtra("data");
					// A "title" payload leaves the keyword as it was.
					if (!"title".equals(data)) {
						mKeyword = intent.getStringExtra("data");
						mFilterConditionList.set(7, mKeyword);
						// clearFilterData(true) rebuilds the slots and writes mKeyword back into
						// slot 7, so only the keyword survives. It also resets the sort button, so
						// the views must exist by then.
						clearFilterData(true);
					}
				}

				startInitData();
			}
		};
		broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Resets every tag and pending value, page 1, the parameter strings and the nine chip slots.
     * With true it keeps the keyword in slot 7 and restores the sort button, which needs sortRb to
     * exist; with false it clears the keyword and touches no view. City, province, extendPeriod
     * and sortType are left unchanged.
     */
    public void clearFilterData(boolean boo) {
		sortTag = -1;
		priceTag = -1;
		carTypeTag = -1;
		carAgeTag = -1;
		emissionStandardTag = -1;
		mileageTag = -1;
		originTag = -1;

		carAgeData = -1;
		emissionStandardData = -1;
		mileageData = -1;
		originData = -1;

		mPage = 1;

		sortId = "";
		brand = "";
		series = "";
		price = "";
		mileage = "";
		cardtime = "";
		origin = "";
		model = "";
		mBrandName = "";
		carAge = "";
		emission = "";
		mPriceText = "";

		mFilterConditionList.clear();
		for (int i = 0; i < 9; i++) {
			mFilterConditionList.add("");
		}

		if (boo) {
			sortRb.setText("默认排序");
			sortRb.setTextColor(getResources().getColor(R.color.black));
			mFilterConditionList.set(7, mKeyword);
		} else {
			mKeyword = "";
		}
	}

	/**
	 * Called by initCache before it rebuilds the option lists.
	 */
	public void clearList() {
		mSortList.clear();
		mPriceList.clear();
		mCarTypeList.clear();
		mMileageList.clear();
		mOriginList.clear();
		mCarAgeList.clear();
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200) {
			if (resultCode == getActivity().RESULT_OK) {
				String[] sts = data.getStringExtra("brand").split(",");
				if (sts.length == 2) {
					brand = sts[0];
					series = "";
					mBrandName = sts[1];
					mFilterConditionList.set(0, mBrandName);
				} else {
					brand = sts[0];
					series = sts[3];
					mBrandName = sts[1] + sts[2];
					mFilterConditionList.set(0, mBrandName);
				}
				startInitData();
			}
		}

	}

	/**
	 * Builds the four row labels of the "more" popup in picker order. true reads the committed
	 * tags and false the pending values, and -1 shows the "any" label. showPopMore must have
	 * created the adapter first.
	 */
	public void upDataMore(boolean boo) {
		moreList.clear();
		if (boo) {
			if (carAgeTag == -1) {
				moreList.add("不限");
			} else {
                moreList.add(carAgeArray[carAgeTag]);
            }
			if (emissionStandardTag == -1) {
				moreList.add("不限");
			} else {
                moreList.add(emissionStandardArray[emissionStandardTag]);
            }

			if (mileageTag == -1) {
				moreList.add("不限");
			} else {
                moreList.add(mMileageList.get(mileageTag).title);
            }

			if (originTag == -1) {
				moreList.add("不限");
			} else {
                moreList.add(mOriginArray[originTag]);
            }
		} else {
			if (carAgeData == -1) {
				moreList.add("不限");
			} else {
                moreList.add(carAgeArray[carAgeData]);
            }
			if (emissionStandardData == -1) {
				moreList.add("不限");
			} else {
                moreList.add(emissionStandardArray[emissionStandardData]);
            }

			if (mileageData == -1) {
				moreList.add("不限");
			} else {
                moreList.add(mMileageList.get(mileageData).title);
            }

			if (originData == -1) {
				moreList.add("不限");
			} else {
                moreList.add(mOriginArray[originData]);
            }
		}
		mBuyCarFilterMoreAdapter.onBundData(moreList);
	}

	/**
	 * Pushes the slots into the chips and shows the row at the first non-empty slot. The row is
	 * hidden only when slots 0 to 7 are all empty, checked at index 7. Example: only the keyword
	 * set shows the row at index 7. The page then resets and the list reloads.
	 */
	private void startInitData() {
		mConditionGridAdapter.onBundData(mFilterConditionList);
		for (int i = 0; i < mFilterConditionList.size(); i++) {
			if (!TextUtils.isEmpty(mFilterConditionList.get(i))) {
				mFilterItemView.setVisibility(View.VISIBLE);
				break;
			}

			if (i == 7 && TextUtils.isEmpty(mFilterConditionList.get(i))) {
				mFilterItemView.setVisibility(View.GONE);
			}
		}
		mPage = 1;
		isToast = false;
        getCarList();
	}
	
	/**
	 * True only when the list has a child, adapter position 0 (the header) is first, and its top
	 * is not above the padding, meaning the list is scrolled fully up.
	 */
	public boolean getFirstItemFullShow(){
		return mListView.getChildCount() > 0 && mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
	}

	public LinearLayout getBottomView() {
		return pullSelectBottomLayout;
	}
	
	public ListView getTopView(){
		return mListView;
	}
	
	public void setPullSelectLayoutGone(){
		pullSelectBottomLayout.setVisibility(View.GONE);
	}
	
	public void setPullSelectLayoutVisible(){
		// Changes visibility only when the panel is not already visible.
		if (pullSelectBottomLayout.getVisibility() != View.VISIBLE){
			pullSelectBottomLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shifts the list's bounds directly, keeping its height. For example, top 100 and bottom 900
	 * moved up by 20 become 80 and 880.
	 */
	private void moveY(int dy, boolean isUp) {
		int left = mListView.getLeft();
        int right = mListView.getRight();
        int top = mListView.getTop();
        int bottom = mListView.getBottom();
        if (isUp) {
            mListView.layout(left, top - dy,
                    right, bottom - dy);
        } else {
            mListView.layout(left, top + dy,
                    right, bottom + dy);
        }
    }
	
	/**
	 * Changes drawing order within the parent and records it; the open-state drag checks the flag
	 * before it restacks.
	 */
	private void bringTopLayoutToFront() {
	        pullSelectTopView.bringToFront();
	        isTopViewInFront = true;
    }

	private void bringBottomLayoutToFront() {
	        pullSelectBottomLayout.bringToFront();
	        isTopViewInFront = false;
    }
	
	/**
	 * Puts the list's top at 0 and keeps its height, so bounds 300..1500 become 0..1200, then
	 * marks the panel closed.
	 */
	private void closePullSelect() {
        bringTopLayoutToFront();
        mListView.layout(mListView.getLeft(), 0,
                mListView.getRight(), mListView.getBottom() - mListView.getTop());
        selectState = false;
    }
	
	/**
	 * Puts the list's top at the panel height and keeps its height. For example, a 1200 px list
	 * with a 300 px panel is laid out at 300..1500.
	 */
	private void openPullSelect() {
        // 让顶部列表下移到底部面板的高度处
        mListView.layout(mListView.getLeft(), bottomViewHeight,
                mListView.getRight(), mListView.getBottom() + bottomViewHeight - mListView.getTop());
        // 然后让底部选择置顶。
        bringBottomLayoutToFront();
        selectState = true;;
    }
	
	/**
	 * code chooses what a tab does and index where the cursor goes. The cursor animation takes 150
	 * ms per tab of distance, so going from tab 0 to tab 3 takes 450 ms and the same tab takes 0
	 * ms.
	 */
	public class FilterRbClickListener implements OnClickListener{

		private int index = 0;
		private int code = 0;
		private long duration = 150;
		private long durations = 0;
		
		public FilterRbClickListener(int c, int i){
			this.code = c;
			this.index = i;
		}
		
		@Override
		@TargetApi(11)
		public void onClick(View v) {
			
			if (number > index) {
				durations = duration * (number - index);
            } else {
            	durations = duration * (index - number);
            }
			ObjectAnimator.ofFloat(barText, "translationX", number * tabLineLength , index * tabLineLength).setDuration(durations).start();
	        // Records the new tab so the next click animates from here.
	        number = index;
	        
			switch (code) {
			case 0:
				showPopSort();
				break;
			case 1:
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", sharedUtils.getUserId()+"");
				map.put("city", sharedUtils.getLocation());

				Intent intent = new Intent(getActivity(), CarBrandListActivity.class);
				// onActivityResult matches request code 200 to read the chosen brand.
				startActivityForResult(intent, 200);
				break;
			case 2:
				showPopPrice();
				break;
			case 3:
				showPopCarType();
				break;
			case 4:

				showPopMore();
				break;
			}
		}
		
	}
	
	
	/**
	 * Fills the two quick-pick grids from lists stored in ACache, setting an adapter only for a
	 * non-empty list. A tapped cell sends BROADCAST_STARTBUYFRAGMENT, which this fragment's own
	 * receiver handles by applying that single filter and reloading.
	 */
	private void initPullSelectCondition() {
		priceCacheEntities = (List<CarCacheEntity>) mACache.getAsObject("priceEntities");
		brandCarCacheEntities = (List<CarCacheEntity>) mACache.getAsObject("brandEntities");

		if (priceCacheEntities != null && !priceCacheEntities.isEmpty()) {
			MainMoreAdapter textAdapter = new MainMoreAdapter(getActivity(), priceCacheEntities);
			bottomTextGridView.setAdapter(textAdapter);
		}
		
		if (brandCarCacheEntities != null && !brandCarCacheEntities.isEmpty()) {
			MainMoreAdapter imageAdapter = new MainMoreAdapter(getActivity(), brandCarCacheEntities, true);
			bottomImageGridView.setAdapter(imageAdapter);
		}

		bottomTextGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPage = 1;
				Intent intent = new Intent(BroadcastUtils.BROADCAST_STARTBUYFRAGMENT);
				CarCacheEntity carCacheEntity = priceCacheEntities.get(position);
				// deltag "0" sends a price id and "1" a car-type id. Any other value sends no
				// type, so the receiver only clears the filters and reloads.
				if ("0".equals(carCacheEntity.deltag)) {
					intent.putExtra("type", "price");
					intent.putExtra("id",priceCacheEntities.get(position).id);
				} else if ("1".equals(carCacheEntity.deltag)) {
					intent.putExtra("type", "cartype");
					intent.putExtra("id",priceCacheEntities.get(position).id);
				}
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			}
		});
		
		bottomImageGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPage = 1;
				Intent intent = new Intent(BroadcastUtils.BROADCAST_STARTBUYFRAGMENT);
				intent.putExtra("type", "brand");
				intent.putExtra("id", brandCarCacheEntities.get(position).id);
				intent.putExtra("name", brandCarCacheEntities.get(position).title);
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
			}
		});
	}
}
