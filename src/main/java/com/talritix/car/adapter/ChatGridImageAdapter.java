/*
 * Shows a grid of images, one per string in the data list, each loaded into its cell through
 * ImageLoaderUtils.displayDefault.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.utils.ImageLoaderUtils;

public class ChatGridImageAdapter extends MyBaseAdapter<String>{
    private Context mContext;

    public ChatGridImageAdapter(Context context) {
        super(context);
        this.mContext=context;
    }

    public void setType(int type) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_grid_image_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView img = (ImageView) holder.getView(R.id.img);
        String entity=datas.get(position);
        // Each data entry is passed as-is to ImageLoaderUtils with no scheme added, unlike the
        // local-file grid adapter.
        ImageLoaderUtils.displayDefault(entity,img);

        return convertView;
    }
}
