/*
 * Binds form groups, showing each group's name followed by its child count; a group with 4
 * children reads name plus "(共4项)". The status text comes from the number field. It is green only
 * when it equals 全部通过 exactly, and main blue for any other value, including null, since equals on
 * the literal returns false for null.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.OutfromsEntity;

public class OutFromAdapter extends MyBaseAdapter<OutfromsEntity> {

    public OutFromAdapter(Context context) {
	super(context);
    }

    @Override
    public int getItemResource() {
	return R.layout.tz_outfroms_item_layout;
    }

    @Override
    public View getItemView(int position, View convertView,
	    ViewHolder holder) {
	OutfromsEntity outfromsEntity = getDatas().get(position);
	TextView mTitle = (TextView) holder.getView(R.id.title);
	mTitle.setText(outfromsEntity.name + "\t(共" + outfromsEntity.getChildren().size() + "项)");
	TextView mSave = (TextView) holder.getView(R.id.issave);
	if("全部通过".equals(outfromsEntity.number)){
	    mSave.setTextColor(context.getResources().getColor(R.color.green));
	}else{
	    mSave.setTextColor(context.getResources().getColor(R.color.main_blue));
	}
	mSave.setText(outfromsEntity.number);
	return convertView;
    }

}
