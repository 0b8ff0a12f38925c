/*
 * Lets the user pick a city from a list built out of a cached JSON string, sorted by pinyin
 * initial and indexed by a side letter bar, with a search box that filters it. A header row offers
 * the whole country, two fixed hot cities and the city reported by the location client. A
 * selection is sent as a local broadcast with action BroadcastUtils.BROADCASTCITYLIST and a
 * SortModel extra "entity", and the activity then finishes. onCreate reads the "key" extra, then
 * builds the views and list, then starts location; the listener writes the city into the header
 * and stops the client.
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

public class BuyCarsSortCityListActivity extends BaseActivity implements
        View.OnClickListener, SideBar.OnTouchingLetterChangedListener {
    // for baidu location
    public LocationClient mLocationClient = null;
    /**
     * Registered with the location client in onCreate; its callback fills mLocation, so it relies
     * on initViews having run first.
     */
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Shows every parsed city, with a header view at list position 0, so adapter index = list
     * position - 1.
     */
    private ListView ListViewProvince;
    private SideBar sideBar;
    /**
     * Raw id/name pairs parsed from the cache; filledData copies them into SourceDateList.
     */
    private List<SortModel> provinceList;
    private ClearEditText mClearEditText;
    private SortAdapter adapter;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * The full list with sort letters, sorted by pinyinComparator; stays null when initData finds
     * no array under key.
     */
    private List<SortModel> SourceDateList;
    /**
     * The entries of SourceDateList that matched the last filter, or SourceDateList itself after
     * an empty filter; item clicks index into it while the search box has text.
     */
    private List<SortModel> filterDateList;
    /**
     * Name of the JSON array read from the cache: "provinceKey" means province objects holding
     * nested city arrays, any other value a flat city array.
     */
    private String key;
    private Intent intent;
    private TextView mLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_buy_sort_list);
        intent = getIntent();
        if (intent != null) {
            key = intent.getStringExtra("key");
        } else {
            // The default applies only when getIntent() returns null, not when the extra is merely
            // absent.
            key = "cityKey";
        }
        // Views are built before the client starts, so mLocation exists when the listener first
        // writes to it.
        initViews();
		onclickListener();
        // 定位
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        // 初始化定位
        LbsUtils.initLocation(mLocationClient);
        mLocationClient.start();
    }

    public void onclickListener(){
    	sideBar.setOnTouchingLetterChangedListener(this);
    }
    private void initViews() {
        // 调用实例化工具类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        initTitle();
        titleTextV.setText("选择城市");
        setPageName();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setStrings();
        goBack.setOnClickListener(this);

        ListViewProvince = (ListView) findViewById(R.id.listview_province);
        // The header holds the nationwide, hot-city and located-city entries; adding it shifts
        // every adapter row down by one.
        View inflate = View.inflate(this, R.layout.tz_sortcity_headerview, null);
        inflate.findViewById(R.id.all_city).setOnClickListener(this);
        inflate.findViewById(R.id.hot_jining).setOnClickListener(this);
        inflate.findViewById(R.id.hot_yichun).setOnClickListener(this);
        mLocation = (TextView) inflate.findViewById(R.id.location_header);
        mLocation.setOnClickListener(this);
        ListViewProvince.addHeaderView(inflate);
        ListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 减 1 以跳过头部视图
                SortModel sortModel;
                // An empty search box means the adapter shows SourceDateList, otherwise it shows
                // the last filter result, so the same list is indexed. Example: the first city row
                // is position 1, so index 0 is read.
                if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
                    sortModel = SourceDateList.get(position - 1);
                } else {
                    sortModel = filterDateList.get(position - 1);
                }
                // The receiver gets the chosen SortModel under "entity"; finish() then closes the
                // picker.
                Intent intent = new Intent();
                intent.putExtra("entity",sortModel);
                intent.setAction(BroadcastUtils.BROADCASTCITYLIST);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BuyCarsSortCityListActivity.this);
                localBroadcastManager.sendBroadcast(intent);
                finish();
            }
        });
        // initData runs before mClearEditText is assigned, which is fine because only the click
        // and text listeners read the box.
        initData();
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            // Text is captured before and after each edit; afterTextChanged filters only when the
            // two differ, so an edit that leaves the same string does not refilter.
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
     * @Method: initData
     * @Description: 为ListView填充数据
     * @return List<SortModel>
     */
    public List<SortModel> initData() {
        // Parses the cached JSON into provinceList, then builds, sorts and shows SourceDateList;
        // returns the raw unsorted list, which initViews ignores.
        provinceList = new ArrayList<SortModel>();
        String cache = sharedUtils.getCache();
        // An empty cache leaves the list empty and no adapter set, which the letter bar and filter
        // both check for.
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject jsonO = new JSONObject(cache);
                JSONArray jsonA = jsonO.optJSONArray(key);
                if (jsonA != null) {
                    // Province entries are flattened: every city of every province's "shtCityList"
                    // goes into one list, and the provinces themselves are dropped.
                    if ("provinceKey".equals(key)) {
                        for (int i = 0; i < jsonA.length(); i++) {
                            JSONObject jsonObjectProvince = (JSONObject) jsonA.get(i);
                            if (jsonObjectProvince != null) {
                                JSONArray jsonCity = jsonObjectProvince.optJSONArray("shtCityList");
                                for (int j = 0; j < jsonCity.length(); j++) {
                                    JSONObject jsonObjectCity = (JSONObject) jsonCity.get(j);
                                    int id = jsonObjectCity.getInt("id");
                                    String name = jsonObjectCity.getString("name");
                                    SortModel entity = new SortModel(id, name);
                                    provinceList.add(entity);
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < jsonA.length(); i++) {
                            JSONObject jsonObjectCity = (JSONObject) jsonA.get(i);
                            int id = jsonObjectCity.getInt("id");
                            String name = jsonObjectCity.getString("name");
                            SortModel entity = new SortModel(id, name);
                            provinceList.add(entity);
                        }
                    }
                    // The adapter is created only when the array under key exists; the list is
                    // sorted so letter sections are contiguous for the side bar.
                    SourceDateList = filledData(provinceList);
                    // 根据a-z进行排序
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
     * @Method: filledData
     * @Description: 为ListView填充数据
     * @param date
     * @return List<SortModel>
     */
    private List<SortModel> filledData(List<SortModel> date) {
        // Builds fresh SortModel copies carrying id, name and isHot plus a computed sort letter,
        // leaving the input objects unchanged; null input yields an empty list.
        List<SortModel> mSortList;
        if (date == null) {
            mSortList = new ArrayList<SortModel>();
        } else {
            mSortList = new ArrayList<SortModel>();
            for (int i = 0; i < date.size(); i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(date.get(i).getName());
                sortModel.setId(date.get(i).getId());
                sortModel.isHot = date.get(i).isHot;
                String pinyin;
                // This name gets a fixed spelling instead of the parser's output.
                if ("亳州市".equals(date.get(i).getName())) {
                    pinyin = "bozhoushi";
                } else {
                    pinyin = characterParser.getSelling(date.get(i).getName());
                }

                // 取拼音首字母
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // Hot entries are grouped under "热" whatever their initial; other entries get
                // their A–Z initial, or "#" when the first pinyin character is not a letter.
                if(sortModel.isHot){
                	sortModel.setSortLetters("热");
                }else if (sortString.matches("[A-Z]")) {
                	// 正则表达式，判断首字母是否是英文字母
                	sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                	sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        }
        return mSortList;

    }

    /**
     * @Method: filterData
     * @Description: 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     * @return void
     */
    private void filterData(String filterStr) {
        // Builds the matching subset of SourceDateList, shows it re-lettered and sorted, and
        // stores it in the field for item clicks.
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        List<SortModel> filterList = null;

        // An empty filter restores the whole list.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            // Without source data, nothing is shown or stored and the adapter is untouched.
            if (SourceDateList == null) {
                return;
            }
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                String one = name.substring(0, 1);
                String two = name.substring(1, 2);
                // Because && binds tighter than ||, an entry matches when the name contains the
                // filter, or its full pinyin starts with the filter, or both its first and second
                // characters' pinyin start with the filter's first letter. name.substring(1, 2)
                // needs every name to have at least two characters.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())
                        || characterParser.getSelling(one).startsWith(
                        filterStr.toString().substring(0, 1))
                        && characterParser.getSelling(two).startsWith(
                        filterStr.toString().substring(0, 1))
                        ) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        filterList = new ArrayList<SortModel>();
        // Copies get fresh sort letters and are sorted for display, while the field keeps the
        // uncopied entries.
        filterList = filledData(filterDateList);
        Collections.sort(filterList, pinyinComparator);
        // The adapter is null when initData found no data, so there is nothing to refresh.
        if (adapter != null)
        adapter.updateListView(filterList);
        // Stored after the adapter update so item positions and this list describe the same rows.
        this.filterDateList = filterDateList;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        if (adapter == null) {
            return;
        }
        // The adapter gives the index of the first row with that letter; +1 skips the header.
        // Example: letter first at adapter index 5 selects list row 6.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position + 1 >= 0) {
            ListViewProvince.setSelection(position + 1);
        }
    }

    /**
     * 视图点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            BuyCarsSortCityListActivity.this.onBackPressed();
            break;
        case R.id.location_header:
            // Until a location arrives the header text is empty and a tap does nothing, not even
            // finish.
            if (!TextUtils.isEmpty(mLocation.getText().toString())) {
                String mLocationName = mLocation.getText().toString();
                String cache = sharedUtils.getCache();
                try {
                    JSONObject jsonO = new JSONObject(cache);
                    // The located city is always matched against the "cityKey" array, whatever key
                    // the list was built from, using exact string equality.
                    JSONArray cityArr = jsonO.optJSONArray("cityKey");
                    if (cityArr != null) {
                        if (!"".equals(mLocationName) && cityArr.length() != 0) {
                            // A match broadcasts that city and stops the loop; reaching the last
                            // index without a match sends the nationwide entity with "isNoCurCity"
                            // true. Example: three cities, no match, the fallback fires at i = 2.
                            for (int i = 0; i < cityArr.length(); i++) {
                                int id = cityArr.getJSONObject(i).getInt("id");
                                String name = cityArr.getJSONObject(i).getString("name");
                                if (name.equals(mLocationName)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("entity", new SortModel(id, name));
                                    intent.setAction(BroadcastUtils.BROADCASTCITYLIST);
                                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BuyCarsSortCityListActivity.this);
                                    localBroadcastManager.sendBroadcast(intent);
                                    break;
                                } else if (i == cityArr.length() - 1) {
                                    Intent intent = new Intent();
                                    intent.putExtra("entity", new SortModel(-1, "全国"));
                                    intent.setAction(BroadcastUtils.BROADCASTCITYLIST);
                                    intent.putExtra("isNoCurCity", true);
                                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BuyCarsSortCityListActivity.this);
                                    localBroadcastManager.sendBroadcast(intent);
                                }
                            }
                        } else {
                            // An empty city array gets the same nationwide fallback.
                            Intent intent = new Intent();
                            intent.putExtra("entity", new SortModel(-1, "全国"));
                            intent.setAction(BroadcastUtils.BROADCASTCITYLIST);
                            intent.putExtra("isNoCurCity", true);
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BuyCarsSortCityListActivity.this);
                            localBroadcastManager.sendBroadcast(intent);
                        }
                    } else {
                        // A missing "cityKey" array also gets the nationwide fallback.
                        Intent intent = new Intent();
                        intent.putExtra("entity", new SortModel(-1, "全国"));
                        intent.setAction(BroadcastUtils.BROADCASTCITYLIST);
                        intent.putExtra("isNoCurCity", true);
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BuyCarsSortCityListActivity.this);
                        localBroadcastManager.sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every path past the empty-text check, including a JSON error, where
                // nothing was broadcast.
                finish();
            }
            break;
        case R.id.all_city:
            // The nationwide choice uses id -1 and, unlike the location fallback, sets no
            // "isNoCurCity" flag.
            Intent intent = new Intent();
            intent.putExtra("entity", new SortModel(-1, "全国"));
            intent.setAction(BroadcastUtils.BROADCASTCITYLIST);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BuyCarsSortCityListActivity.this);
            localBroadcastManager.sendBroadcast(intent);
            BuyCarsSortCityListActivity.this.finish();
            break;
        case R.id.hot_jining:
            // The hot-city entries carry fixed ids and names, not values from the cache.
            Intent intent1 = new Intent();
            intent1.putExtra("entity", new SortModel(142, "济宁"));
            intent1.setAction(BroadcastUtils.BROADCASTCITYLIST);
            LocalBroadcastManager localBroadcastManager1 = LocalBroadcastManager.getInstance(BuyCarsSortCityListActivity.this);
            localBroadcastManager1.sendBroadcast(intent1);
            BuyCarsSortCityListActivity.this.finish();
            break;
        case R.id.hot_yichun:
            Intent intent2 = new Intent();
            intent2.putExtra("entity", new SortModel(132, "宜春"));
            intent2.setAction(BroadcastUtils.BROADCASTCITYLIST);
            LocalBroadcastManager localBroadcastManager2 = LocalBroadcastManager.getInstance(BuyCarsSortCityListActivity.this);
            localBroadcastManager2.sendBroadcast(intent2);
            BuyCarsSortCityListActivity.this.finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mLocationClient.stop()
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * Takes the first result with a non-empty city, shows it in the header and stops updates; null
     * results or empty cities leave the client running.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                String cityText = location.getCity();

                if (!TextUtils.isEmpty(cityText)) {
                    mLocation.setText(cityText);
                    mLocationClient.stop();

                }
            }

        }

    }

}
