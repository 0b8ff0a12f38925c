/*
 * Lists car exchange requests, showing model and brand, apply time and status text from each
 * entity. The page tag given at construction decides which of the status text and the undo button
 * appear. Undo starts ExchangeApplyUndoActivity for a result with request code 1101, passing the
 * row's truck id as "id", so the result comes back to the host activity's onActivityResult.
 */
package com.talritix.car.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.CarExchangeEntity;
import com.talritix.car.mainmy.exchangecar.ExchangeApplyUndoActivity;

/**
 * @包名 com.talritix.car.adapter
 * 换车列表的adapter
 */
public class MyExchangeListAdapter extends MyBaseAdapter<CarExchangeEntity> {

    private Activity mContext;
    /**
     * The default of 1 is always overwritten by the constructor.
     */
    private int mPageTag = 1;

    public MyExchangeListAdapter(Activity context, int tag) {
        super(context);
        mContext = context;
        mPageTag = tag;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_activity_exchange_mylist_item;
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewHolder holder) {

        TextView tvBrand = holder.getView(R.id.tv_exchange_brand);
        TextView tvApplyTime = holder.getView(R.id.tv_exchange_apply_time);
        TextView tvStatus = holder.getView(R.id.tv_exchange_status);
        TextView tvUndo = holder.getView(R.id.tv_exchange_undo);

        final CarExchangeEntity entity = datas.get(position);
        // Model comes before brand, joined by one space.
        tvBrand.setText(entity.getIntmodel() + " " + entity.getIntbrand());
        tvApplyTime.setText(entity.getCreatetime());
        tvStatus.setText(entity.getStatusStr());

        // Tag 1 hides both, tag 2 shows only undo, and any other tag shows only the status.
        if (mPageTag == 1) { // 无撤销按钮 无状态
            tvStatus.setVisibility(View.GONE);
            tvUndo.setVisibility(View.GONE);
        } else if (mPageTag == 2) { // 有撤销按钮 无状态
            tvStatus.setVisibility(View.GONE);
            tvUndo.setVisibility(View.VISIBLE);
        } else { // 其他 有状态 没有撤销按钮
            tvStatus.setVisibility(View.VISIBLE);
            tvUndo.setVisibility(View.GONE);
        }

        tvUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is built from the base class's context, but startActivityForResult
                // needs the Activity held in mContext.
                Intent intent = new Intent(context, ExchangeApplyUndoActivity.class);
                intent.putExtra("id", entity.getTruckid());
                mContext.startActivityForResult(intent, 1101);
            }
        });
        return convertView;
    }
}
