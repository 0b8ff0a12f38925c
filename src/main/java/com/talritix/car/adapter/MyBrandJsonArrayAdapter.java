/*
 * Shows brand entries from a JSON array as one-line text rows, copying the caller's array at
 * construction into a private array. The copy can start with a synthetic "全系" entry whose id is
 * "0". getCount and getView read only that copy, so elements added to the caller's array later
 * never appear.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talritix.car.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌适配器
 */
public class MyBrandJsonArrayAdapter extends BaseAdapter {

    private JSONArray jsonA = new JSONArray();
    private Context mContext;

    public MyBrandJsonArrayAdapter(Context context, JSONArray j, boolean noAll) {
        super();
        try {

            mContext = context;
            // With noAll false, the "全系" entry takes position 0 and each given brand shifts down
            // by one; three brands give a count of four.
            if (!noAll) {
                JSONObject all = new JSONObject();
                all.put("name", "全系");
                all.put("id", "0");
                jsonA.put(all);
            }
            // 逐条复制到本地列表，"全系"项在最前
            for (int i = 0; i < j.length(); i++)
                jsonA.put(j.optJSONObject(i));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return jsonA.length();
    }

    public Object getItem(int position) {
        return 0;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new TextView is inflated on every call and convertView is ignored, so each row gets
        // its own view.
        TextView tv = (TextView) View.inflate(mContext, R.layout.tz_tv_layout, null);

        try {
            // optString returns an empty string when the entry has no "name" key, which leaves the
            // row blank.
            tv.setText(jsonA.optJSONObject(position).optString("name"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tv;
    }
}
