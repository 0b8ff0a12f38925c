/*
 * Binds message-center entries: tag, date, content, read or unread styling, and a delete checkbox.
 * The public isChecked flag shows or hides the checkboxes on every row. Each checkbox writes its
 * state back into its row's MessageEntity, so the entities hold the selection. isSelectAll sets
 * that state on all entities and rebinds.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.MessageEntity;

/**
 * 消息中心
 */
public class MessageCenterAdapter extends MyBaseAdapter <MessageEntity> {
    /**
     * Rows read this only when they are bound, so a change shows after the next
     * notifyDataSetChanged.
     */
    public boolean isChecked;

    public MessageCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.jmn_item_message_center;
    }

    @Override
    public View getItemView(int position, View convertView,
                            ViewHolder holder) {
        final MessageEntity entity= getDatas().get(position);
        //控件初始化
        TextView tvTag = (TextView) holder.getView(R.id.tv_mymessage_tag);
        TextView tvDate = (TextView) holder.getView(R.id.tv_mymessage_date);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox_mymessage_delete);
        TextView tvContent = (TextView) holder.getView(R.id.tv_mymessage_content);
        ImageView ivDot = (ImageView) holder.getView(R.id.iv_mymessage_dot);

        tvTag.setText(entity.getMessageModeStr());

        tvDate.setText(entity.getMessageDate());

        tvContent.setText(entity.getMessageContent());
        //阅读相关状态显示，未读时显示圆点
        if ("1".equals(entity.getIsRead())){
            ivDot.setVisibility(View.GONE);
            tvTag.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvDate.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvContent.setTextColor(context.getResources().getColor(R.color.text_gray));
        }else if("0".equals(entity.getIsRead())) {
            ivDot.setVisibility(View.VISIBLE);
            tvTag.setTextColor(context.getResources().getColor(R.color.black));
            tvDate.setTextColor(context.getResources().getColor(R.color.black));
            tvContent.setTextColor(context.getResources().getColor(R.color.black));
        }

        /**
         * isChecked为true时显示checkBox
         */
        if (isChecked) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        /**
         * 当checkBox选中时，就将checkBox的mCheck置为true,否则将其置为false。
         */
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The parameter hides the adapter's isChecked field; this line stores the
                // checkbox's own state in the entity.
                entity.mCheck = isChecked;
            }
        });

        // checkBox会被复用，按entity的状态设置选中
        checkBox.setChecked(entity.ismCheck());
        return convertView;
    }

    /**
     * 全选或全不选
     */
    public void isSelectAll(Boolean boo){
        for(int i=0;i<getDatas().size();i++){
            MessageEntity entity= getDatas().get(i);
            entity.setmCheck(boo);
        }
        // Rebinding runs setChecked with the new flags, so the visible checkboxes match the
        // entities.
        this.notifyDataSetChanged();
    }
}
