/*
 * Shows the name of each chat feed tag as a single text row, using the layout and holder supplied
 * by MyBaseAdapter.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.ChatFeedTagEntity;

public class ChatFilterTagListAdapter extends MyBaseAdapter<ChatFeedTagEntity> {
    private Context mContext;

    public ChatFilterTagListAdapter(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    public int getItemResource() {
        return R.layout.gao_chat_tag_filter_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
        ChatFeedTagEntity entity = datas.get(position);
        // The tag name is the only field shown; other entity data is not used here.
        tvTag.setText(entity.getName());
        return convertView;
    }
}
