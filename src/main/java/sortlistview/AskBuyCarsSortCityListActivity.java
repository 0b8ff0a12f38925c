/*
 * Lets the user pick a city from a cached list, from the located city, or from a few fixed
 * shortcuts, and sends the choice as a local broadcast. The broadcast action comes from the
 * broadKey extra, and the same key decides which JSON array of the cached data fills the list.
 * initData parses that array into SortModel entries, filledData gives each one its pinyin section
 * letter, and PinyinComparator sorts them; typing in the filter box rebuilds a filtered list the
 * same way. A location client fills the header's location label, and a pick sends a SortModel with
 * an id and a name, then closes the screen.
 */
package sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.LbsUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskBuyCarsSortCityListActivity extends BaseActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener {
	private ListView ListViewProvince;
	private LinearLayout commonCityLayout;
	private CharacterParser characterParser;
	/**
	 * The full sorted list shown while the filter is empty; because of the header row, list
	 * position minus one indexes it.
	 */
	private List<SortModel> SourceDateList;
	private ClearEditText mClearEditText;
	private PinyinComparator pinyinComparator;
	private SortAdapter adapter;
	private SideBar sideBar;
	private List<SortModel> provinceList;
	/**
	 * The sorted filtered list last given to the adapter, kept so clicks made while filtering map
	 * to the order on screen.
	 */
	private List<SortModel> filterDateList;
	private TextView mLocation;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Default action, replaced in onCreate by any non-empty broadKey extra.
	 */
	private String broadKey = com.talritix.car.utils.BroadcastUtils.BROADCASTCITYLIST_ASKBUY;
	/**
	 * Key of the cached city array; initData swaps it for the used, brand or inventory key, and
	 * the location click reads the same key.
	 */
	private String jsonKey = "purchasecitykey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_buy_sort_list);
        if (TextUtils.isEmpty(getIntent().getStringExtra("broadKey"))) {
			broadKey = com.talritix.car.utils.BroadcastUtils.BROADCASTCITYLIST_ASKBUY;
		} else {
			broadKey = getIntent().getStringExtra("broadKey");
		}
        // initViews must run before onclickListener, because sideBar is assigned there.
        initViews();
        	onclickListener();
     // 声明LocationClient类
     	mLocationClient = new LocationClient(this);
     	// 注册监听函数
     	mLocationClient.registerLocationListener(myListener);
     	// The listener is registered and the client configured before start, so the results it
     	// delivers reach MyLocationListener.
     	LbsUtils.initLocation(mLocationClient);
        mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Unregistering and stopping here keeps location results from updating the views of a
		// finished activity.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	public void onclickListener() {
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		initTitle();
		titleTextV.setText("选择城市");
		setPageName();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setStrings();
		goBack.setOnClickListener(this);

		ListViewProvince = (ListView) findViewById(R.id.listview_province);
		// The header row holds the location label, the all-cities option and the two hot cities;
		// as a header it sits at list position 0.
		View inflate = View.inflate(this, R.layout.tz_sortcity_headerview, null);
		TextView allCityTv = (TextView) inflate.findViewById(R.id.all_city);
		allCityTv.setOnClickListener(this);
		TextView jiNingTv = (TextView) inflate.findViewById(R.id.hot_jining);
		jiNingTv.setOnClickListener(this);
		TextView yiChunTv = (TextView) inflate.findViewById(R.id.hot_yichun);
		yiChunTv.setOnClickListener(this);
		commonCityLayout = (LinearLayout) inflate.findViewById(R.id.common_city_ll);

		// The brand-car and inventory lists hide the two hot-city shortcuts; INVISIBLE keeps their
		// space in the layout.
		if (com.talritix.car.utils.BroadcastUtils.BROADCASTCITYLIST_HAVA_BRANDCAR.equals(broadKey)
				|| com.talritix.car.utils.BroadcastUtils.BROADCASTCITYLIST_INVENTORYCAR.equals(broadKey)) {
			yiChunTv.setVisibility(View.INVISIBLE);
			jiNingTv.setVisibility(View.INVISIBLE);
		}
		mLocation = (TextView) inflate.findViewById(R.id.location_header);
		mLocation.setOnClickListener(this);
		ListViewProvince.addHeaderView(inflate);
		ListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so data index n sits at position n+1; for example,
				// position 3 reads index 2.
				if (position > 0) {
					SortModel sortModel;
					// Empty filter text means the full list is on screen; otherwise the filtered
					// one is.
					if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
						sortModel = SourceDateList.get(position - 1);
					} else {
						sortModel = filterDateList.get(position - 1);
					}
					Intent intent = new Intent();
					intent.putExtra("entity", sortModel);
					intent.setAction(broadKey);
					LocalBroadcastManager.getInstance(AskBuyCarsSortCityListActivity.this).sendBroadcast(intent);
					finish();
				}
			}
		});
		// initData needs ListViewProvince and pinyinComparator set above, because it sorts the
		// entries and attaches the adapter.
		initData();

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			// The text is captured before and after each edit, so filterData runs only when the
			// content has actually changed.
			String strBerfore = new String("");
			String strChanged = new String("");

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				strChanged = mClearEditText.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				strBerfore = mClearEditText.getText().toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!strBerfore.equals(strChanged)) {
					filterData(strChanged);
				}
			}
		});
	}

	/**
	 * Returns the unsorted entries in cache order: empty when the cache or the array is missing,
	 * and only the entries read so far if parsing fails part way.
	 */
	public List<SortModel> initData() {
		provinceList = new ArrayList<>();
		String cache = sharedUtils.getCache();
		if (!TextUtils.isEmpty(cache)) {
			try {
				JSONObject jsonO = new JSONObject(cache);
				// Three broadKeys have their own array; any other key, ask-buy included, keeps
				// purchasecitykey.
				if (com.talritix.car.utils.BroadcastUtils.BROADCASTCITYLIST_USEDCAR.equals(broadKey)) {
					jsonKey = "secondTruckCityKey";
				} else if (com.talritix.car.utils.BroadcastUtils.BROADCASTCITYLIST_HAVA_BRANDCAR.equals(broadKey)) {
					jsonKey = "brandTruckCityKey";
				} else if (com.talritix.car.utils.BroadcastUtils.BROADCASTCITYLIST_INVENTORYCAR.equals(broadKey)) {
					jsonKey = "storeTruckCityKey";
				}

				JSONArray jsonArray = jsonO.optJSONArray(jsonKey);
				// Without the array no adapter is made, so SourceDateList and adapter stay null;
				// later code checks for that.
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						int id = jsonObject.getInt("id");
						String name = jsonObject.getString("name");

						SortModel entity = new SortModel(id, name);
						provinceList.add(entity);
					}
					// 在获取得到所有的 城市集合
					SourceDateList = filledData(provinceList);
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new SortAdapter(this, SourceDateList);
					ListViewProvince.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return provinceList;
	}

	/**
	 * Copies each entry's name, id and hot flag into a new SortModel and sets its section letter;
	 * null input gives an empty list.
	 */
	private List<SortModel> filledData(List<SortModel> date) {
		List<SortModel> mSortList;
		if (date == null) {
			return new ArrayList<>();
		} else {
			mSortList = new ArrayList<>();
			for (int i = 0; i < date.size(); i++) {
				SortModel sortModel = new SortModel();
				sortModel.setName(date.get(i).getName());
				sortModel.setId(date.get(i).getId());
				sortModel.isHot = date.get(i).isHot;
				String pinyin;
				// This name gets a fixed spelling instead of the parser's result.
				if ("亳州市".equals(date.get(i).getName())) {
					pinyin = "bozhoushi";
				} else {
					pinyin = characterParser.getSelling(date.get(i).getName());
				}

				// The section letter is the first pinyin character in upper case, so a spelling
				// starting with j goes under J; hot entries go under 热, and anything outside A–Z
				// goes under #.
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortModel.isHot) {
					sortModel.setSortLetters("热");
				} else {
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}

	/**
	 * Keeps an entry if its name contains the text, if its full pinyin starts with it, or if the
	 * pinyin of each of its first two characters starts with the text's first letter; an empty
	 * filter brings back the full list.
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			// With no source list loaded there is nothing to filter, and the adapter is left
			// unchanged.
			if (SourceDateList == null) {
				return;
			}
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				String one = name.substring(0, 1);
				String two = name.substring(1, 2);
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())
						|| (characterParser.getSelling(one).startsWith(filterStr.toString().substring(0, 1)) && characterParser
								.getSelling(two).startsWith(filterStr.toString().substring(0, 1)))) {
					filterDateList.add(sortModel);
				}
			}
		}
		List<SortModel> filterList = new ArrayList<SortModel>();
		// Matches go through filledData and sorting again, so filtered rows get the same section
		// letters and order as the full list.
		filterList = filledData(filterDateList);
		Collections.sort(filterList, pinyinComparator);
		if (adapter != null) {
			adapter.updateListView(filterList);
		}
		// 与列表显示的顺序保持一致，供点击时按位置取值
		this.filterDateList = filterList;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if (adapter != null) {
			// Adding one skips the header: a section found at 4 scrolls to row 5, and -1 scrolls
			// to the header at row 0.
			int position = adapter.getPositionForSection(s.charAt(0));
			if (position + 1 >= 0) {
				ListViewProvince.setSelection(position + 1);// 刷  对应的 数据
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.location_header:
			// Until a city has been located, the click does nothing and the screen stays open.
			if (!TextUtils.isEmpty(mLocation.getText().toString())) {
				String mLocationName = mLocation.getText().toString();
				String cache = sharedUtils.getCache();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(cache);
					JSONArray jsonArray = jsonObject.optJSONArray(jsonKey);
					if (jsonArray != null) {
						// An empty array sends the nationwide entry with id -1.
						if ("".equals(mLocationName) || jsonArray.length() == 0) {
							Intent intent = new Intent();
							intent.putExtra("entity", new SortModel(-1, "全国"));
							intent.setAction(broadKey);
							LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
						} else {
							// Broadcasts the first exact name match and stops; if the last entry
							// also misses, it sends the nationwide entry flagged isNoCurCity, so
							// one broadcast goes out; with three entries and no match, it is sent
							// at i = 2.
							for (int i = 0; i < jsonArray.length(); i++) {
								int id = jsonArray.getJSONObject(i).getInt("id");
								String name = jsonArray.getJSONObject(i).getString("name");
								if (name.equals(mLocationName)) {
									Intent intent = new Intent();
									intent.putExtra("entity", new SortModel(id, name));
									intent.setAction(broadKey);
									LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
									break;
								} else if (i == jsonArray.length() - 1 && !name.equals(mLocationName)) {
									Intent intent = new Intent();
									intent.putExtra("entity", new SortModel(-1, "全国"));
									intent.putExtra("isNoCurCity", true);
									intent.setAction(broadKey);
									LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
								}
							}
						}
					} else {
						// 如果数组在最初已经为空就发送一个全国广播
						Intent intent = new Intent();
						intent.putExtra("entity", new SortModel(-1, "全国"));
						intent.setAction(broadKey);
						LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even when parsing failed and nothing was sent.
				finish();
			}
			break;
		case R.id.all_city:
			Intent intent = new Intent();
			intent.putExtra("entity", new SortModel(-1, "全国"));
			intent.setAction(broadKey);
			LocalBroadcastManager.getInstance(AskBuyCarsSortCityListActivity.this).sendBroadcast(intent);
			finish();
			break;
		case R.id.hot_jining:
			Intent jiningIntent = new Intent();
			// The hot shortcuts send fixed ids and names instead of looking them up in the cache.
			jiningIntent.putExtra("entity", new SortModel(142, "济宁"));
			jiningIntent.setAction(broadKey);
			LocalBroadcastManager.getInstance(AskBuyCarsSortCityListActivity.this).sendBroadcast(jiningIntent);
			finish();
			break;
		case R.id.hot_yichun:
			Intent yichunIntent = new Intent();
			yichunIntent.putExtra("entity", new SortModel(132, "宜春"));
			yichunIntent.setAction(broadKey);
			LocalBroadcastManager.getInstance(AskBuyCarsSortCityListActivity.this).sendBroadcast(yichunIntent);
			finish();
			break;
		}

	}

	/*-------------------------百度定位------------------ */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(final BDLocation location) {

			if (location != null) {
				String cityText = location.getCity();
				// The client stops after the first result that carries a city name; results
				// without one keep it running.
				if (!TextUtils.isEmpty(cityText)) {
					mLocation.setText(cityText);
					mLocationClient.stop();
				}
			}
		}
	}

}
