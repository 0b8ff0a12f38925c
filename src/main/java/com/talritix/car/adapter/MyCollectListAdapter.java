/*
 * Binds favourite cars into swipeable list rows through BaseSwipListAdapter, with getItemResource
 * naming the row layout. getItemView reads one CollectListEntity per position. It sets its
 * picture, title, place and price, and turns string codes into badge visibility for price change,
 * sale status, source and loan.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.CollectListEntity;
import com.talritix.car.utils.ImageLoaderUtils;
import com.talritix.car.views.swipelistview.BaseSwipListAdapter;

/**
 * @包名 com.talritix.car.adapter
 * 收藏列表适配器
 */
public class MyCollectListAdapter extends BaseSwipListAdapter<CollectListEntity> {

    public MyCollectListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.jmn_mycollect_list_item_layout;
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewHolder holder) {
        CollectListEntity entity = getDatas().get(position);

        // 车图片
        ImageView mIcon = holder.getView(R.id.iv_mycollect_car_icon);
        ImageLoaderUtils.display(entity.icon, mIcon);

        // 降涨标识
        ImageView ivJiang = holder.getView(R.id.iv_mycollect_jiang);
        // "1" shows the drop image and "2" the rise image; any other value, null included, hides
        // the badge.
        if ("1".equals(entity.getReduce_price())) {
            ivJiang.setVisibility(View.VISIBLE);
            ivJiang.setBackgroundResource(R.drawable.carlist_jiang);
        } else if ("2".equals(entity.getReduce_price())) {
            ivJiang.setVisibility(View.VISIBLE);
            ivJiang.setBackgroundResource(R.drawable.carlist_zhang);
        } else {
            ivJiang.setVisibility(View.GONE);
        }

        //卖车状态
        ImageView iv_status = holder.getView(R.id.iv_collect_status);
        // The status badge shows only for truck type "3".
        if ("3".equals(entity.getTruckType())) {
            iv_status.setVisibility(View.VISIBLE);
        } else {
            iv_status.setVisibility(View.GONE);
        }

        // 来源标识
        ImageView ivSource = holder.getView(R.id.iv_mycollect_source);
        // Only the image changes here, never the visibility. A user type other than "1", "2" or
        // "4" keeps the previous image.
        if ("1".equals(entity.getUser_type())) {
            ivSource.setImageResource(R.drawable.carlist_source_geren);
        } else if ("2".equals(entity.getUser_type()) || "4".equals(entity.getUser_type())) {
            ivSource.setImageResource(R.drawable.carlist_source_dianpu);
        }
        // 可贷款标识
        ImageView ivKedaikuan = holder.getView(R.id.iv_mycollect_kedaikuan);
        String platform = entity.platform;
        // These platforms always hide the loan badge. Elsewhere it is shown unless ableloan is
        // "0", so a null ableloan shows it.
        if ("7".equals(platform) || "10".equals(platform) || "11".equals(platform) || "12".equals(platform) || "7".equals(platform)) {
            ivKedaikuan.setVisibility(View.GONE);
        } else {
            if ("0".equals(entity.ableloan)) {
                ivKedaikuan.setVisibility(View.GONE);
            } else {
                ivKedaikuan.setVisibility(View.VISIBLE);
            }
        }

        //车名称
        TextView mTitle = holder.getView(R.id.tv_mycollect_car_title);
        if (entity.title.contains("$$")) {
            // A limit of -1 keeps trailing empty parts, so split[1] exists even for "BMW X5$$",
            // which shows "BMW X5". "A$$B$$C" shows "AB" because parts after the second are
            // dropped.
            String[] split = entity.title.split("\\$\\$", -1);
            mTitle.setText(split[0] + split[1]);
        } else {
            mTitle.setText(entity.title);
        }

        // 车地址
        TextView mMisc = holder.getView(R.id.tv_mycollect_car_misc);
        mMisc.setText(entity.getCityDistrict());

        // 已售标识
        ImageView ivYiShou = holder.getView(R.id.iv_collect_icon_yishou);
        // carstatus "3" shows the sold image and "5" the off-shelf image; any other value hides
        // the badge.
        if ("3".equals(entity.carstatus)) {
            ivYiShou.setVisibility(View.VISIBLE);
            ivYiShou.setBackgroundResource(R.drawable.yishou);
        } else if ("5".equals(entity.carstatus)) {
            ivYiShou.setVisibility(View.VISIBLE);
            ivYiShou.setBackgroundResource(R.drawable.xiajia);
        } else {
            ivYiShou.setVisibility(View.GONE);
        }

        // 车价格
        TextView mMoney = holder.getView(R.id.tv_mycollect_car_money);
        mMoney.setText(entity.price + "万");

        return convertView;
    }
}
