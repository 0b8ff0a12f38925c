/*
 * Feeds a grid of eight fixed feature labels paired with image resource ids supplied by the
 * caller. Each call builds a new cell view, sets the icon and label for that index, and runs
 * AnimatorUtils.boxScale on the icon.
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

public class MainBoxAdapter extends BaseAdapter {

    /**
     * These ids are indexed in step with labels, so the array must hold at least eight ids, or
     * getView and getItem throw ArrayIndexOutOfBoundsException.
     */
    private int[] images;
    private String[] labels = new String[]{"车辆估价", "拍卖业务", "定位服务", "查看周边", "北斗缴费", "求购发布", "卖车发布", "聊天室"};
    private Context mContext;

    public MainBoxAdapter(int[] images, Context mContext) {
        this.images = images;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The count follows the label array, not the image array.
        return labels.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the image resource id for the position, boxed as an Integer.
        return images[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {// getView里实现效果

        ViewHolder viewHolder = null;
        // 每次都重新创建item视图
        if (true) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.jmn_mainbox_gridview_item, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.imageview_mainbox);
            viewHolder.textView = (TextView) view.findViewById(R.id.textview_mainbox);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.imageView.setImageResource(images[i]);
        viewHolder.textView.setText(labels[i]);
        AnimatorUtils.boxScale(viewHolder.imageView);//给点击item添加动画效果
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
