/*
 * Fills car-source rows for MyBaseAdapter: getItemResource names the row layout and getItemView
 * binds one CarListEntity into it through the holder. The public isVisiable flag shows or hides
 * each row's selection icon for multi-select editing. Tapping that icon flips the entity's mCheck
 * and reports the new state and position to the listener given to setPublishCbClick. The badges
 * are chosen from string codes on the entity, first by truck type ("1", "2" or "3") and then by
 * status, platform, user type and price change.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.clicklistener.CPublishbClickLin;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.utils.ImageLoaderUtils;
import com.talritix.car.utils.JsonStringUtils;

/**
 * @包名 com.talritix.car.adapter
 * 车源列表的adapter
 */
public class MyCarListAdapter extends MyBaseAdapter<CarListEntity> {

    /***
     * 记录选中与否的状态
     */
    public static boolean mChecked;

    /**
     * Optional callback; when it is null, a tap still toggles mCheck but nobody is told.
     */
    private CPublishbClickLin publishs = null;
    public int mark;
    /**
     * Read on every bind, so after changing it the caller must refresh the list before the icons
     * change.
     */
    public boolean isVisiable;

    public MyCarListAdapter(Context context) {
        super(context);
    }

    public MyCarListAdapter(Context context, int pageTag) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.tz_carlist_item_layout;
    }

    public void setPublishCbClick(CPublishbClickLin publish) {
        this.publishs = publish;
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewHolder holder) {
        CarListEntity entity = getDatas().get(position);

        // When the first entity is flagged isFoort, the item and its inner layout are hidden and
        // nothing else is bound. Every other row sets both views back to VISIBLE so that a view
        // hidden by an earlier bind does not stay hidden.
        View view = holder.getView(R.id.lin_item);
        View itemRela = holder.getView(R.id.item_rela);

        // 头部选项的控制
        if (position == 0 && entity.isFoort) {
            view.setVisibility(View.GONE);
            itemRela.setVisibility(View.GONE);
        } else if (holder != null) {
            view.setVisibility(View.VISIBLE);
            itemRela.setVisibility(View.VISIBLE);

            // 多选编辑所用
            final CarListEntity finalEntity = entity;
            ImageView checkBoxMyRelease = holder.getView(R.id.checkBox_myRelease_yifabu);
            if (isVisiable) {
                checkBoxMyRelease.setVisibility(View.VISIBLE);
            } else {
                checkBoxMyRelease.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind and captures this row's entity and position.
            // The icon image is only chosen below at bind time, so a tap changes mCheck without
            // redrawing until the list is refreshed.
            checkBoxMyRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalEntity.mCheck = !finalEntity.mCheck;
                    if (publishs != null) {
                        publishs.CbClick(finalEntity.mCheck, position);
                    }
                }
            });
            if (finalEntity.mCheck) {
                checkBoxMyRelease.setImageResource(R.drawable.danxuan_selected);
            } else {
                checkBoxMyRelease.setImageResource(R.drawable.danxuan);
            }

            if (entity.isEmpty) {
                View view1 = holder.getView(R.id.tv_zd);

                view1.setVisibility(View.VISIBLE);
            } else {
                View view1 = holder.getView(R.id.tv_zd);
                view1.setVisibility(View.GONE);
            }

            // 车图片
            ImageView mIcon = holder.getView(R.id.car_icon);
            ImageLoaderUtils.displayDefault(entity.icon, mIcon);

            // 车名称
            TextView mTitle = holder.getView(R.id.car_title);
            TextView mTwoTitle = holder.getView(R.id.car_titletwo);

            // These replacements change entity.title itself, not only the text shown:
            // "AudiA4,$$Sport" becomes "AudiA4 Sport". title must not be null here.
            if (entity.title.contains(",")) {
                entity.title = entity.title.replace(",", "");
            }
            if (entity.title.contains("$$")) {
                entity.title = entity.title.replace("$$", " ");
            }

            mTitle.setText(entity.title);

            // 车价格
            TextView mMoney = holder.getView(R.id.car_money);
            // The price string is shown with 万 appended, so "12.5" becomes "12.5万".
            mMoney.setText(entity.price + "万");

            ImageView ivYiShou = holder.getView(R.id.iv_icon_yishou);
            ImageView ivSource = holder.getView(R.id.iv_my_source);

            ImageView ivKedaikuan = holder.getView(R.id.iv_kedaikuan);
            ImageView yiJiang = holder.getView(R.id.iv_jiang);
            ImageView ivShangjia = holder.getView(R.id.iv_shangjia);
            ImageView extendInsurance = holder.getView(R.id.iv_extend_insurance);
            ImageView inventoryImg = holder.getView(R.id.iv_inventory);
            // The inventory badge is hidden for every row first; only truck type "3" turns it back
            // on.
            inventoryImg.setVisibility(View.GONE);

            // 车地址
            TextView mMisc = holder.getView(R.id.car_misc);
            String cityDistrict = entity.getCityDistrict();
            JsonStringUtils.setStrToView(mMisc, cityDistrict);

            // 按车源类型显示各标识
            String truckType = entity.getTruckType();
            // A switch on a String throws NullPointerException when truckType is null.
            switch (truckType) {
                case "1":
                    ivSource.setVisibility(View.VISIBLE);
                    // User types "1" and "3" get the personal source icon, "2" and "4" get the
                    // shop icon; any other value keeps the previous image.
                    if ("1".equals(entity.user_type) || "3".equals(entity.user_type)) {
                        ivSource.setImageResource(R.drawable.carlist_source_geren);
                    } else if ("2".equals(entity.user_type) || "4".equals(entity.user_type)) {
                        ivSource.setImageResource(R.drawable.carlist_source_dianpu);
                    }
                    // For truck type "1", carstatus "3" shows the sold image and "5" the off-shelf
                    // image.
                    if ("3".equals(entity.carstatus)) {
                        ivYiShou.setVisibility(View.VISIBLE);
                        ivYiShou.setBackgroundResource(R.drawable.yishou);
                    } else if ("5".equals(entity.carstatus)) {
                        ivYiShou.setVisibility(View.VISIBLE);
                        ivYiShou.setBackgroundResource(R.drawable.xiajia);
                    } else {
                        ivYiShou.setVisibility(View.GONE);
                    }
                    String platform = entity.getPlatform();
                    // Platforms "7", "10", "11" and "12" hide the loan badge and skip the
                    // is_checked step, so ivShangjia keeps whatever visibility it already had.
                    if ("7".equals(platform) || "10".equals(platform) || "11".equals(platform) || "12".equals(platform)) {
                        ivKedaikuan.setVisibility(View.GONE);
                    } else {
                        if ("0".equals(entity.ableloan)) {
                            ivKedaikuan.setVisibility(View.GONE);
                        } else {
                            ivKedaikuan.setVisibility(View.GONE);
                        }
                        //上架
                        String isChecked = entity.getIs_checked();
                        // is_checked "0" hides the shelf badge and "1" shows it; any other value
                        // leaves it unchanged.
                        if ("0".equals(isChecked)) {
                            ivShangjia.setVisibility(View.GONE);
                        } else if ("1".equals(isChecked)) {
                            ivShangjia.setVisibility(View.VISIBLE);
                        }
                    }
                    //降涨
                    if ("0".equals(entity.reduce_price)) {
                        // reduce_price "0" hides the price badge, "1" shows the drop image and "2"
                        // the rise image; any other value leaves the badge as it was.
                        yiJiang.setVisibility(View.GONE);
                    } else if ("1".equals(entity.reduce_price)) {
                        yiJiang.setVisibility(View.VISIBLE);
                        yiJiang.setBackgroundResource(R.drawable.carlist_jiang);
                    } else if ("2".equals(entity.reduce_price)) {
                        yiJiang.setVisibility(View.VISIBLE);
                        yiJiang.setBackgroundResource(R.drawable.carlist_zhang);
                    }

                    break;
                case "2":
                    // Extend period "0" shows the three badge and "1" the six badge; otherwise it
                    // is hidden.
                    if ("0".equals(entity.getExtendPeriod())) {
                        extendInsurance.setVisibility(View.VISIBLE);
                        extendInsurance.setBackgroundResource(R.drawable.extend_three);
                    } else if ("1".equals(entity.getExtendPeriod())) {
                        extendInsurance.setVisibility(View.VISIBLE);
                        extendInsurance.setBackgroundResource(R.drawable.extend_six);
                    } else {
                        extendInsurance.setVisibility(View.GONE);
                    }
                    // For type "2", carstatus "5" maps to the sold image, whereas type "1" uses
                    // "5" for the off-shelf image.
                    if ("5".equals(entity.carstatus)) {
                        ivYiShou.setVisibility(View.VISIBLE);
                        ivYiShou.setBackgroundResource(R.drawable.yishou);
                    } else {
                        ivYiShou.setVisibility(View.GONE);
                    }
                    break;
                case "3":
                    // Every type "3" row shows the inventory badge. Other rows have it hidden
                    // above.
                    inventoryImg.setVisibility(View.VISIBLE);
                    // For type "3", carstatus "2" shows the off-shelf image and every other status
                    // hides it.
                    if ("2".equals(entity.carstatus)) {
                        ivYiShou.setVisibility(View.VISIBLE);
                        ivYiShou.setBackgroundResource(R.drawable.xiajia);
                    } else {
                        ivYiShou.setVisibility(View.GONE);
                    }
                    break;
                // Any other truck type leaves every badge except the inventory badge unchanged.
                default:
                    break;
            }

        }
        // Returns the convertView it was given, whose child views the holder has just filled.
        return convertView;
    }
}
