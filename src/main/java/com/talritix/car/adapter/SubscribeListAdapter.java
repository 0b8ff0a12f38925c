/*
 * Binds each subscription to one swipeable list row. The title line joins the brand with either
 * the series name or a whole-range label. The centre text puts price range and model on one line
 * and card time and mileage on a second line. Every row can be swiped.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.SubscriptionEntity;
import com.talritix.car.views.swipelistview.BaseSwipListAdapter;

import java.util.List;

public class SubscribeListAdapter extends BaseSwipListAdapter<SubscriptionEntity> {
    public SubscribeListAdapter(Context context) {
        super(context);
    }

    public SubscribeListAdapter(Context context, List datas) {
        super(context, datas);
    }


    @Override
    public int getItemResource() {
        return R.layout.tz_subscr_list_item_layout;
    }

    @Override
    public View getItemView(int position, View convertView, MyBaseAdapter.ViewHolder holder) {
        SubscriptionEntity entity=(SubscriptionEntity)getDatas().get(position);
        TextView mTitle=(TextView)holder.getView(R.id.title);
        // A series id of "0" selects the whole-range label instead of a series name, so
        // getSeries_id must not be null here or equals throws.
        if(entity.getSeries_id().equals("0")) {
            mTitle.setText(entity.getBrandname() + ",全系");
        } else {
            mTitle.setText(entity.getBrandname() + "," + entity.getSeriesname());
        }

        TextView mCenter=(TextView)holder.getView(R.id.center);
        // Tab pairs separate the two values on each line, and the newline splits them into two
        // lines, e.g. "price\t\tmodel\ncard time\t\tmileage".
        mCenter.setText(entity.getPriceScopeStr()+"\t\t"+entity.getModelname()+"\n"+entity.getCardtimestr()+"\t\t"+entity.getShowmileageStr());
        return convertView;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Swiping is allowed for every position without looking at the entity.
        return true;
    }
}
