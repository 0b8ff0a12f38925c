/*
 * A search screen whose history is kept in sharedUtils as one comma-terminated string, newest
 * first, e.g. "b,a,". Submitting from the keyboard calls saveData. It moves the query to the front
 * of the history, switches the main page to radio_two if needed, and broadcasts the query locally
 * under the action from the "tag" extra before closing. Tapping a history row copies it into the
 * edit box, the adapter's image click deletes one entry, and the iempty text clears them all. Row
 * positions line up with split indices because the adapter is always fed the split of the stored
 * string.
 */
package com.talritix.car.mainhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.adapter.MyTextViewAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.clicklistener.BtLuckyClickLin;
import com.talritix.car.mainbuycars.MainBuyCarsFragment;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;

public class MainTitleSearchActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        BtLuckyClickLin, TextView.OnEditorActionListener {

    private EditText mEdit;
    /**
     * Broadcast action under which saveData sends the query, taken from the "tag" extra of the
     * launching Intent.
     */
    private String tag;
    private MyTextViewAdapter mAdapter;
    private String histData;

    private TextView mIsEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_title_search_layout);
        tag = getIntent().getStringExtra("tag");
        initView();
    }

    private void initView() {
        mEdit = (EditText) findViewById(R.id.title_ev);
        findViewById(R.id.title_serach).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        mIsEmpty = (TextView) findViewById(R.id.iempty);
        mIsEmpty.setOnClickListener(this);
        ListView mLv = (ListView) findViewById(R.id.serach_lv);
        mAdapter = new MyTextViewAdapter(this, true);
        mLv.setAdapter(mAdapter);
        mAdapter.setOnimageClickListener(this);
        mLv.setOnItemClickListener(this);
        histData = sharedUtils.getHistData();
        // With no history, the iempty text keeps its layout default and is not made clickable
        // here.
        if (!TextUtils.isEmpty(histData)) {
            mAdapter.onBundData(histData.split(","));
            mIsEmpty.setText("清除搜索历史");
            mIsEmpty.setClickable(true);
        }
        mEdit.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            // The search icon only goes back; a search is started through the keyboard action in
            // onEditorAction.
            case R.id.title_serach:
                onBackPressed();
                break;
            case R.id.iempty:
                sharedUtils.setHistData("");
                mAdapter.onBundData(new String[0]);
                mIsEmpty.setText("暂无搜索记录");
                mIsEmpty.setClickable(false);
                break;
            default:
                break;
        }
    }

    private void saveData() {
        String mData = mEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(mData)) {
            String histData = sharedUtils.getHistData();
            if (TextUtils.isEmpty(histData)) {
                sharedUtils.setHistData(mData + ",");
            } else {
                // Wrapping both sides in commas matches whole entries only. With history "ab,b,"
                // and query "b", the string ",ab,b," becomes ",ab," and then "ab," once the
                // leading comma is dropped. Prefixing the query then gives "b,ab,".
                if (("," + histData).contains("," + mData + ",")) {
                    histData = ("," + histData).replace("," + mData + ",", ",").substring(1);
                }
                sharedUtils.setHistData(mData + "," + histData);
            }
            if(MainPageActivity.mGroup!=null) {
                // The flag is cleared and the tab switched only when another tab is selected, and
                // both happen before the broadcast is sent.
                if (MainPageActivity.mGroup.getCheckedRadioButtonId() != R.id.radio_two) {
                    MainBuyCarsFragment.mIsTitleSearch = false;
                    MainPageActivity.mGroup.check(R.id.radio_two);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("data", mData);
            intent.setAction(tag);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        } else {
            ToastUtils.showShort("请输入搜索内容");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        histData = sharedUtils.getHistData();
        // position indexes the split of the stored history, which is the same array the adapter
        // was last given.
        mEdit.setText(histData.split(",")[position]);
        mEdit.setSelection(mEdit.getText().toString().length());
    }

    //删除某一项数据
    @Override
    public void BtLuckyClick(int posi) {
        histData = sharedUtils.getHistData();
        String[] items = histData.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i != posi) {
                sb.append(items[i]).append(",");
            }
        }
        String replace = sb.toString();
        sharedUtils.setHistData(replace);
        replace.split(",");
        if (!TextUtils.isEmpty(replace)) {
            mAdapter.onBundData(replace.split(","));
        } else {
            mAdapter.onBundData(new String[0]);
            mIsEmpty.setText("暂无搜索记录");
            mIsEmpty.setClickable(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // For a key event, only ACTION_DOWN triggers saveData and the matching up event is
        // consumed with no effect, so one key press searches once. A null event, as from a
        // soft-keyboard action, always saves.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        saveData();
        // Returning true consumes the action so the editor does not handle it again after saveData.
        return true;
    }


}
