/*
 * Lets the user pick a car brand, and optionally one of its series, from brand data cached as JSON
 * and read through sharedUtils, returning the choice to the caller with RESULT_OK. initBrandData
 * parses the cache into SortModel entries, filledData gives each entry an initial letter taken
 * from its spelling, and the sorted list fills the main list, whose header is a grid of hot
 * brands; the side bar jumps to a letter. The level extra decides what a brand tap does. Level 1
 * returns the brand at once. Otherwise, a brand without series is returned with tag 0, and a brand
 * with series opens a right-hand drawer listing them, where a tap returns brand and series with
 * tag 1. The brandId, brandName and jsonArray fields carry the tapped brand from the brand list or
 * hot grid over to the series list.
 */
package com.talritix.car.mainbuycars;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.talritix.car.R;
import com.talritix.car.adapter.CarelectAdapter;
import com.talritix.car.adapter.MyBrandJsonArrayAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.utils.sharedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.CharacterParser;
import sortlistview.ClearEditText;
import sortlistview.PinyinComparatorTwo;
import sortlistview.SideBar;
import sortlistview.SortAdapter;
import sortlistview.SortModel;

/**
 * 品牌选择
 */
public class CarBrandListActivity extends BaseActivity implements DrawerLayout.DrawerListener, SideBar.OnTouchingLetterChangedListener, View.OnClickListener {


    /**
     * 侧边导航栏
     */
    private DrawerLayout drawerLayout;
    private ListView ListViewProvince, listViewCity;
    private GridView gvSortCity;


    /**
     * 汉字转换为拼音
     */
    private CharacterParser characterParser;
    /**
     * Full brand list with initial letters, sorted; it stays null until initBrandData parses a
     * non-empty cache.
     */
    private List<SortModel> SourceDateList;

    /**
     * 根据拼音排列ListView里的数据
     */
    private PinyinComparatorTwo pinyinComparator;

    private SortAdapter adapter;

    private List<SortModel> provinceList = new ArrayList<SortModel>();

    private SortModel provinceEntity;

    private CarelectAdapter sortCityAdapter;
    /**
     * Series array of the brand last tapped in the main list or the hot grid; the series list
     * reads it when building its result.
     */
    private JSONArray jsonArray;

    private ClearEditText mClearEditText;

    /**
     * Brands matched by the last filterData call; item clicks read this instead of SourceDateList
     * while the search box has text.
     */
    private List<SortModel> filterDateList;

    private SideBar sideBar;
    /**
     * When true, the series list gets no leading whole-range entry; the flag is also passed to the
     * series adapter.
     */
    private boolean mSelling;
    private int brandId;
    private String brandName;
    /**
     * A value of 1 means only a brand is wanted, so taps return at once without opening the series
     * drawer.
     */
    private int level;
    /**
     * Hot brands from the cache's hotBrandKey array, shown in the header grid; each entry is read
     * for id, name and series.
     */
    private JSONArray mHotBrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_activity_sort_list);
        mSelling = getIntent().getBooleanExtra("selling", false);
        level = getIntent().getIntExtra("level", 0);
        initViews();
        setPageName();
        onclickListener();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // sortadapter
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparatorTwo();
        // titleview
        initTitle();
        titleTextV.setText("选择品牌");
        goBack.setOnClickListener(this);
        // sortListview
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // drawerlayout
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// 不能手动打开
        // listview
        ListViewProvince = (ListView) findViewById(R.id.listview_province);
        listViewCity = (ListView) findViewById(R.id.listview_city);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // The search box is hidden, but its text still decides whether item clicks read
        // SourceDateList or filterDateList.
        mClearEditText.setVisibility(View.GONE);
        // Brand data must be loaded before the header grid is built, because the grid adapter is
        // created with mHotBrand.
        initBrandData();
        // headerview
        View view = LayoutInflater.from(this).inflate(
                R.layout.tz_sort_brand_list_headerview, null);
        gvSortCity = (GridView) view.findViewById(R.id.gv_sort_city);
        sortCityAdapter = new CarelectAdapter(this, mHotBrand);
        gvSortCity.setAdapter(sortCityAdapter);
        // The header takes list position 0, so brand rows start at position 1; item clicks
        // subtract one and letter jumps add one.
        ListViewProvince.addHeaderView(view, null, false);

        onitemClickListener();

        // 根据输入框输入值的改变来过滤搜索
        editTextChanged();
    }


    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<SortModel> date) {
        // Builds new SortModel copies instead of changing the input entries, keeping name, id and
        // series and adding a sort letter.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).getName());
            sortModel.setId(date.get(i).getId());
            sortModel.setmArray(date.get(i).getmArray());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getName());
            // Only the first character of the spelling is kept, uppercased. A spelling starting
            // with "b" gives "B", while a digit or symbol falls through to "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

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

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {

        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // An empty filter shows the whole list again.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                String one = name.substring(0, 1);
                String two = name.substring(1, 2);
                // A brand matches if its name contains the filter, if its full spelling starts
                // with the filter, or if the spellings of its first and second characters both
                // start with the filter's first character.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())
                        || (characterParser.getSelling(one).startsWith(filterStr
                        .toString().substring(0, 1)) && characterParser
                        .getSelling(two).startsWith(
                                filterStr.toString().substring(0, 1)))) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        List<SortModel> filterList = new ArrayList<SortModel>();
        // Matches get sort letters and are sorted before the adapter shows them.
        filterList = filledData(filterDateList);
        Collections.sort(filterList, pinyinComparator);
        adapter.updateListView(filterList);
        // Stored so that item clicks can read filtered rows while the search box has text.
        this.filterDateList = filterDateList;
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Relocks the drawer once it closes, so it can be opened again only by a tap, not by a
        // swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }


    @Override
    public void onTouchingLetterChanged(String s) {

        // The adapter stays null when the cache was empty, and letter touches are then ignored.
        if (adapter == null) {
            return;
        }
        // 该字母首次出现的位置
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            // Adds one to skip the header grid row.
            ListViewProvince.setSelection(position + 1);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click here goes back.
        onBackPressed();
    }

    private void initBrandData() {
        String mString = sharedUtils.getCache();
        // With an empty cache nothing is loaded, and SourceDateList, adapter and mHotBrand stay
        // null.
        if (!TextUtils.isEmpty(mString)) {
            try {
                JSONObject mJsonObject = null;
                provinceList.clear();
                mJsonObject = new JSONObject(mString);
                mHotBrand = mJsonObject.optJSONArray("hotBrandKey");
                JSONArray mArray = mJsonObject.optJSONArray("brandkey");

                // Each brandkey entry becomes a SortModel holding its id, name and series array;
                // an entry with no series array gets null.
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject jsonO = (JSONObject) mArray.get(i);
                    String Name = jsonO.optString("name");
                    int id = jsonO.optInt("id");
                    JSONArray jsonSeries = jsonO.optJSONArray("series");
                    SortModel entity = new SortModel(id, Name, jsonSeries);
                    provinceList.add(entity);
                }

                SourceDateList = filledData(provinceList);
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortAdapter(this, (List<SortModel>) SourceDateList);
                ListViewProvince.setAdapter(adapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void onclickListener(){
        sideBar.setOnTouchingLetterChangedListener(this);
        drawerLayout.setDrawerListener(this);

    }

    /**
     * 列表点击事件
     */
    private void onitemClickListener() {

        // province list on item click
        ListViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
                    // 如果输入框为空,使用全部数据
                    provinceEntity = (SortModel) SourceDateList.get(position - 1);
                    brandId = provinceEntity.getId();
                    brandName = provinceEntity.getName();
                } else {
                    // 如果输入框不为空,使用过滤后的数据
                    provinceEntity = (SortModel) filterDateList.get(position - 1);
                    brandId = provinceEntity.getId();
                    brandName = provinceEntity.getName();
                }

                // Kept in the field so that the series list can read it after the drawer opens.
                jsonArray = provinceEntity.getmArray();

                if (level == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("brandid", brandId);
                    intent.putExtra("brandName", brandName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // A brand whose series array is null or empty is returned directly with tag 0
                    // and a "brand" extra of "id,name"; for example, id 7 named X gives "7,X".
                    if (jsonArray == null || jsonArray.length() == 0) {
                        // 没有车系
                        Intent intent = new Intent();
                        intent.putExtra("brand", brandId + "," + brandName);
                        intent.putExtra("brandid", brandId);
                        intent.putExtra("brandName",brandName);
                        intent.putExtra("tag", 0);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Tapping a brand while the drawer is showing closes it; otherwise the
                        // drawer opens and is unlocked so it can be swiped shut. The series
                        // adapter is replaced in both cases.
                        if (drawerLayout.isDrawerVisible(Gravity.END)) {
                            drawerLayout.closeDrawer(Gravity.END);
                        } else {
                            drawerLayout.openDrawer(Gravity.END);
                            drawerLayout
                                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        }
                        listViewCity.setAdapter(new MyBrandJsonArrayAdapter(CarBrandListActivity.this, jsonArray, mSelling));
                    }

                }

            }
        });

        // city list on item click
        listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Rebuilt on each tap from the current jsonArray.
            JSONArray jsonA;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                jsonA = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Unless selling, a whole-range entry with id "0" is put first, and the tapped
                    // position is read against this combined array. Position 0 then picks that
                    // entry and position n picks series n-1. When selling, position n picks series
                    // n directly.
                    if (!mSelling) {
                        jsonObject.put("name", "全系");
                        jsonObject.put("id", "0");
                        jsonA.put(jsonObject);
                    }
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        jsonA.put(jsonArray.optJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                // The "brand" extra joins brand id, brand name, series name and series id with
                // commas; for example, brand 5 "X" with series 12 "Y" gives "5,X,Y,12".
                intent.putExtra("brand", brandId + "," + brandName + ","
                        + jsonA.optJSONObject(position).optString("name")
                        + "," + jsonA.optJSONObject(position).optString("id"));
                // brandid is put here as a String, while the brand-only results put an int.
                intent.putExtra("brandid", jsonA.optJSONObject(position).optString("id"));
                intent.putExtra("tag", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Grid positions index mHotBrand directly, since the grid has no header.
        gvSortCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (level == 1) {
                    // For level 1, a hot brand returns its id and name at once, as a list tap
                    // does.
                    setResult(RESULT_OK, new Intent().putExtra("brandid", mHotBrand.optJSONObject(position).optInt("id"))
                            .putExtra("brandName", mHotBrand.optJSONObject(position).optString("name")));
                    finish();
                    return;
                }
                if (drawerLayout.isDrawerVisible(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                // Sets the fields that the series list reads, just as a tap in the main list does.
                brandId = mHotBrand.optJSONObject(position).optInt("id");
                brandName = mHotBrand.optJSONObject(position).optString("name");
                jsonArray = mHotBrand.optJSONObject(position).optJSONArray("series");
                listViewCity.setAdapter(new MyBrandJsonArrayAdapter(CarBrandListActivity.this, jsonArray, mSelling));

            }
        });
    }

    private void editTextChanged() {
        // Every edit re-runs filterData, including the one that clears the text.
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
