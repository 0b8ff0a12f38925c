/*
 * Lets the user pick a province, then a city, then a district, and hands the choice back to the
 * caller or saves it. Provinces come from a cached JSON string; each is given a sort letter,
 * sorted by pinyin and shown with a letter side bar and a search box that filters the list.
 * Tapping a province opens the end drawer with that province's cities, read from a JSON array
 * stored on the province. Tapping a city fetches its districts over HTTP and shows them under a
 * "不限" header row. The taps fill shared fields (province, city and district names and ids) that
 * later handlers read, so they only make sense in that order.
 */
package sortlistview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.adapter.CountrySelectAdapter;
import com.talritix.car.adapter.PriovinceSelectAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own drawer, side bar and back button; item clicks are wired up separately in
 * onitemClickListener.
 */
public class SortCityListActivity extends com.talritix.car.base.BaseActivity implements DrawerLayout.DrawerListener,SideBar.OnTouchingLetterChangedListener,View.OnClickListener{

    private ListView ListViewProvince,listViewCity,listViewCountry;
    private SideBar sideBar;
    private ClearEditText mClearEditText;
    private CharacterParser characterParser;
    /**
     * Provinces as parsed from the cache, each carrying its own city JSON array; filledData copies
     * these into SourceDateList.
     */
    private List<SortModel> provinceList=new ArrayList<>();
    private SortAdapter adapter;
    private PinyinComparator pinyinComparator;
    /**
     * Sorted copy that the province adapter starts with; province taps index into it while the
     * search box is empty.
     */
    private List<SortModel> SourceDateList;
    /**
     * Matches from the latest filterData call; province taps index into it while the search box
     * has text.
     */
    private List<SortModel> filterDateList;
    private DrawerLayout drawerLayout;
    /**
     * City array of the last tapped province; city-list positions index straight into it because
     * that list has no header.
     */
    private JSONArray cityJsonA;
    private CountrySelectAdapter countryAdapter;
    /**
     * Mode from the "titlecity" extra, checked against "titlecity" and "titlehome" when a district
     * is tapped; literal-first equals keeps a missing extra from throwing.
     */
    private String mTitle;
    private String countryName;
    private String cityName;
    private LinearLayout llSortProvince;
    private String provinceName;
    private int cityId,countryId,provinceId;
    private TextView tvBuXian;
    /**
     * Rebuilt on every city tap; the district list's header takes position 0, so item n maps to
     * countryList index n-1.
     */
    private List<SortModel> countryList;
    private SortModel provinceEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_list);
        // Views must exist before onclickListener attaches listeners to sideBar and drawerLayout.
        initViews();
        setPageName();
        onclickListener();
    }

    /*给各个控件赋值*/
    private void initViews() {
        mTitle = getIntent().getStringExtra("titlecity");
        characterParser = CharacterParser.getInstance();//实例化汉字转拼音类
        pinyinComparator = new PinyinComparator();
        initTitle();
        titleTextV.setText("选择城市");
        sideBar = (SideBar) findViewById(R.id.sidrbar);//快速索引的图标
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);//模糊搜索的edittext
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so the drawer cannot be swiped open before a province is tapped; the
        // province tap unlocks it and onDrawerClosed locks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ListViewProvince = (ListView) findViewById(R.id.listview_province);//省列表
        listViewCity = (ListView) findViewById(R.id.listview_city);//市列表
        listViewCountry = (ListView) findViewById(R.id.listview_country);//区、县级市列表
        View countryHeadView = LayoutInflater.from(this).inflate(R.layout.jmn_sort_city_list_title,null);
        // Added before any adapter is set, as ListView requires on older Android; it is the "不限"
        // row at position 0.
        listViewCountry.addHeaderView(countryHeadView);
        tvBuXian = (TextView)countryHeadView. findViewById(R.id.tv_buxian);//不限
        llSortProvince = (LinearLayout)countryHeadView. findViewById(R.id.ll_sort_province);//不限所在的头部布局
        initData();
        onitemClickListener();
        editTextChanged();
    }

    /*edittext值改变的监听*/
    private void editTextChanged() {
        // beforeTextChanged records the old text and onTextChanged the new text, so
        // afterTextChanged filters only on a real change.
        mClearEditText.addTextChangedListener(new TextWatcher() {
            String strBerfore = new String("");
            String strChanged = new String("");

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                strChanged = mClearEditText.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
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

    /*
    *从缓存中读取省列表数据
     */
    private void initData() {
        // The cache is expected to be a JSON object whose "provinceKey" array holds objects with
        // "name", "id" and "citys"; with an empty cache no adapter is made and the filter and
        // side-bar handlers return early.
        String cache = sharedUtils.getCache();
        if(!TextUtils.isEmpty(cache)){
            JSONArray jsonArray;
            JSONObject jsonO;
            try {
                provinceList.clear();
                jsonO = new JSONObject(cache);
                jsonArray = jsonO.optJSONArray("provinceKey");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonO = (JSONObject) jsonArray.get(i);
                    String name = jsonO.optString("name");
                    int id = jsonO.optInt("id");
                    JSONArray jsonCity = jsonO.optJSONArray("citys");
                    SortModel entity = new SortModel(id, name, jsonCity);
                    provinceList.add(entity);
                }
                // Copies the provinces with their sort letters before sorting, so provinceList
                // keeps its parsed order.
                SourceDateList = filledData(provinceList);
                // 根据a-z进行排序源数据
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortAdapter(this, SourceDateList);
                ListViewProvince.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*区县级列表数据*/
    private void initCountryData(int pid, String pname, int cid, String cname) {
        // Replaced before the request is sent, so a district tap while the reply is pending finds
        // an empty list and is ignored by the size check below.
        countryList = new ArrayList<>();
        HttpRequestUtils_New.requestHttpCountryList(pid,pname,cid,cname,new LodingAsyncHttpResponseHandler(getSupportFragmentManager()){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // Shown before parsing, so the header row appears even when resCode is not "1"
                    // or the body fails to parse.
                    llSortProvince.setVisibility(View.VISIBLE);
                    listViewCountry.setVisibility(View.VISIBLE);
                    JSONObject jsonO = new JSONObject(new String(responseBody));
                    // The district array under "data" is read only when resCode is the string "1";
                    // any other code shows a toast and leaves the list unchanged.
                    if ("1".equals(jsonO.optString("resCode"))) {
                        SortModel entity;
                        JSONArray jsonArray = jsonO.getJSONArray("data");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                            int id = jsonObject.getInt("id");
                            String name = jsonObject.getString("name");
                            entity = new SortModel(id,name);
                            countryList.add(entity);
                        }
                        countryAdapter = new CountrySelectAdapter(SortCityListActivity.this, countryList);
                        listViewCountry.setAdapter(countryAdapter);
                    } else {
                        ToastUtils.showShort("resCode不是1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.showShort("请求超时,请重试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /*汉字转换成拼音*/
    private List<SortModel> filledData(List<SortModel> date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).getName());
            sortModel.setId(date.get(i).getId());
            sortModel.setmArray(date.get(i).getmArray());
            // 汉字转换成拼音
            String sortString = characterParser.getSelling(date.get(i).getName()).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /*根据输入框中的值来过滤数据并更新ListView*/
    private void filterData(String filterStr) {
        // Nothing to filter until initData has built the source list and adapter.
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<SortModel> filterDateList = new ArrayList<>();
        // An empty query restores the full source list.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                String one = name.substring(0,1);
                String two = name.substring(1,2);
                // A province matches if its name contains the query, or its full pinyin starts
                // with the query, or (since && binds tighter than ||) the pinyin of both its first
                // and second characters starts with the query's first letter; e.g. query "sh"
                // matches any name whose spelling begins "sh".
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(filterStr.toString())
                        || characterParser.getSelling(one).startsWith(filterStr.toString().substring(0,1))
                        && characterParser.getSelling(two).startsWith(filterStr.toString().substring(0,1))) {
                    filterDateList.add(sortModel);
                }
            }
        }
        List<SortModel> mFilterList = new ArrayList<>();
        // Sort letters are derived again for the matches and they are re-sorted before the adapter
        // shows them.
        List<SortModel> filledData = filledData(filterDateList);
        // 根据a-z进行排序源数据
        Collections.sort(filledData, pinyinComparator);
        adapter.updateListView(filledData);
        this.filterDateList = filterDateList;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    /**
     * Closing the drawer hides the district header and list and relocks it, so the next province
     * starts with only its city column.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        llSortProvince.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        listViewCountry.setVisibility(View.GONE);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (adapter == null) {
            return;
        }
        //该字母首次出现的位置
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            ListViewProvince.setSelection(position);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only the title back button is handled here.
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }

    private void onclickListener() {
        goBack.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);
        drawerLayout.setDrawerListener(this);
    }

    private void onitemClickListener(){
        ListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picks the list the adapter was last given, depending on whether a search is
                // active.
                if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
                    provinceEntity =  SourceDateList.get(position);
                }else {
                    provinceEntity = filterDateList.get(position);
                }
                cityJsonA = provinceEntity.getmArray();
                provinceName = provinceEntity.getName();
                provinceId = provinceEntity.getId();
                // A second province tap while the drawer is showing closes it; otherwise the
                // drawer opens and is unlocked so it can be swiped shut. The city list is refilled
                // either way.
                if (drawerLayout.isDrawerVisible(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }else {
                    drawerLayout.openDrawer(Gravity.END);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                listViewCity.setAdapter(new PriovinceSelectAdapter(SortCityListActivity.this,cityJsonA));
            }
        });

        listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              try {
                   // If reading the entry fails, cityName and cityId keep their earlier values and
                   // the request below still uses them.
                   JSONObject jsonObject = (JSONObject)cityJsonA.get(position);
                   cityName = jsonObject.optString("name");
                   cityId = jsonObject.optInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                initCountryData(provinceId,provinceName,cityId, cityName);
            }
        });

        listViewCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header row: return province and city with no district.
                if (position == 0) {//点击不限
                    Intent intent = new Intent();
                    // Equal province and city names are written once; e.g. "X" and "X" give "X",
                    // while "X" and "Y" give "X Y".
                    if (provinceName.equals(cityName)) {
                        intent.putExtra("provinceCity", provinceName);
                    } else {
                        intent.putExtra("provinceCity", provinceName + " " + cityName);
                    }
                    intent.putExtra("provinceId", provinceId);
                    intent.putExtra("cityId",cityId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else {
                    // Guards taps made before the district reply has filled countryList.
                    if (countryList == null || position - 1 >= countryList.size()) {
                        return;
                    }
                    SortModel countryEntity = countryList.get(position-1);
                    countryName = countryEntity.getName();
                    countryId = countryEntity.getId();
                    // In "titlecity" mode the choice is saved as "province,city,provinceId,cityId"
                    // and announced by a local broadcast with data "title"; no result is set
                    // before finishing.
                    if("titlecity".equals(mTitle)) {//保存城市并发送广播通知
                        sharedUtils.setCity(provinceName+","+cityName+","+provinceId+","+cityId);
                        Intent intent = new Intent();
                        intent.putExtra("data", "title");
                        intent.setAction(BroadcastUtils.BROADCASTBUY);
                        LocalBroadcastManager.getInstance(SortCityListActivity.this).sendBroadcast(intent);
                    }else {
                        // "titlehome" also saves the choice, as six comma-separated fields (three
                        // names then three ids), and still returns it as a result like every other
                        // mode.
                        if("titlehome".equals(mTitle)){//保存所选城市
                            sharedUtils.setCity(provinceName + "," + cityName + "," + countryName + "," + provinceId + "," + cityId + "," + countryId );
                        }
                        Intent intent = new Intent();
                        // Same single-name rule as the header row, with the district appended.
                        if (provinceName.equals(cityName)) {
                            intent.putExtra("provinceCity", provinceName + " " + countryName);
                        } else {
                            intent.putExtra("provinceCity", provinceName + " " + cityName + " " + countryName);
                        }
                        intent.putExtra("provinceId", provinceId);
                        intent.putExtra("cityId",cityId);
                        intent.putExtra("countryId",countryId);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    // Every valid district tap ends the activity, whichever mode saved or returned
                    // the choice.
                    finish();
                }
            }
        });
    }
}
