/*
 * Shows each point-detail string from the base adapter's data list as the text of one row.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;

/**
 * @包名 com.talritix.car.adapter
 * 积分详情适配器
 */
public class MyIntegralDetailAdapter extends MyBaseAdapter<String> {

    public MyIntegralDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_activity_myintegral_detail_item;
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewHolder holder) {

        // The data list holds Strings, so each item is set as the row text directly.
        String entity = (String) getDatas().get(position);
        TextView tvIntegral = holder.getView(R.id.tv_integral_detail);
        tvIntegral.setText(entity);
        return convertView;
    }
}
