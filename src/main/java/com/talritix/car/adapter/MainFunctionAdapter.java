/*
 * Feeds a grid of caller-supplied labels and image resource ids, optionally on a white background.
 * An image entry equal to 1 marks a text-only cell: it picks the tz_mainbox layout and skips image
 * setup. Any other entry uses the jmn_mainbox layout, with its icon set and animated.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.utils.AnimatorUtils;

public class MainFunctionAdapter extends BaseAdapter {

    private int[] images;
    private String[] labels = new String[]{"车辆估价", "拍卖业务", "定位服务", "查看周边", "北斗缴费", "求购发布", "卖车发布"};
    private Context mContext;
    /**
     * Set only through the four-argument constructor.
     */
    private boolean isFunc = false;//为true时item背景设为白色

    public MainFunctionAdapter(int[] images, Context mContext, String[] labels) {
        this.images = images;
        this.mContext = mContext;
        this.labels = labels;
    }
    
    public MainFunctionAdapter(int[] images, Context mContext, String[] labels,boolean isFunction) {
        this.images = images;
        this.mContext = mContext;
        this.labels = labels;
        this.isFunc = isFunction;
    }

    @Override
    public int getCount() {
        // The count follows labels, so images needs at least as many entries as labels.
        return labels.length;
    }

    @Override
    public Object getItem(int i) {
        return images[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {// getView里实现效果
        if (view == null) {
            // The layout is chosen only when a new view is inflated; a view passed in for reuse is
            // kept as it is.
            if (images[i] == 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.tz_mainbox_gridview_item, null);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.jmn_mainbox_gridview_item, null);
            }
        }
        if(isFunc) {
        	view.setBackgroundResource (R.color.white);
        }
        if (images[i] != 1) {
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview_mainbox);
            imageView.setImageResource(images[i]);
            AnimatorUtils.boxScale(imageView);//给点击item添加动画效果
        }

        // The label view is looked up in every cell, so both layouts are used with
        // textview_mainbox.
        TextView textView = (TextView) view.findViewById(R.id.textview_mainbox);
        textView.setText(labels[i]);
        return view;
    }
}
