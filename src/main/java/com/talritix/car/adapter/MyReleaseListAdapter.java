/*
 * Lists the user's published cars as a plain BaseAdapter over a List<CarListEntity> held by
 * reference. getView inflates a new row for every position, collects its child views in a
 * ViewHolder and fills picture, title, source, price, status, place and update time. The public
 * flags isVisiable and pageTag are read on every bind: isVisiable sets the right padding of the
 * price area and pageTag decides whether the price-change badge may show. Refreshing relies on
 * onBoundData after the caller changes that same list.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.clicklistener.CPublishbClickLin;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.utils.ImageLoaderUtils;

import java.util.List;

/**
 * @包名 com.talritix.car.adapter
 * 已发布车源列表的adapter
 */
public class MyReleaseListAdapter extends BaseAdapter {
    private CPublishbClickLin publishs = null;

    private Context context;
    /**
     * This is the caller's list, not a copy, so the caller's changes show after the next notify.
     */
    private List<CarListEntity> entitys;

    public int mark;

    public boolean isVisiable;

    /**
     * Only a value of 1 lets the price-change badge appear.
     */
    public int pageTag;

    public MyReleaseListAdapter(Context context, List<CarListEntity> entitys) {
        this.context = context;
        this.entitys = entitys;
    }

    /**
     * The argument is not read; the caller changes the list given to the constructor and then
     * calls this to redraw.
     */
    public void onBoundData(List<CarListEntity> entitys) {
        // 通知listView数据已经更新了
        notifyDataSetChanged();
    }

    public void setPublishCbClick(CPublishbClickLin publish) {
        this.publishs = publish;
    }

    @Override
    public int getCount() {
        return entitys.size();
    }

    @Override
    public Object getItem(int position) {
        return entitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarListEntity entity = entitys.get(position);
        // A new row is inflated on every call, with no parent, so the holder is always freshly
        // built and stored as the row's tag.
        convertView = LayoutInflater.from(context).inflate(R.layout.jmn_myrelease_carlist_item_layout, null);
        ViewHolder viewHolder = null;
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.ivJiang = (ImageView) convertView.findViewById(R.id.iv_jiang_myRelease);
            viewHolder.rlLayout = (RelativeLayout) convertView.findViewById(R.id.ll_priceAnd_yijiang_myRelease);
            viewHolder.view = convertView.findViewById(R.id.tv_zd);
            viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.car_icon_myRelease);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.car_title_myRelease);
            viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status_myRelease);
            viewHolder.tvReleaseTime = (TextView) convertView.findViewById(R.id.car_release_time_myRelease);
            viewHolder.tvCheckTime = (TextView) convertView.findViewById(R.id.car_check_time_myRelease);
            viewHolder.mMoney = (TextView) convertView.findViewById(R.id.car_money_myRelease);
            viewHolder.ivYiShou = (ImageView) convertView.findViewById(R.id.iv_icon_yishou_myRelease);
            viewHolder.mMisc = (TextView) convertView.findViewById(R.id.car_misc_myRelease);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.up_time_myRelease);
            viewHolder.ivSource = (ImageView) convertView.findViewById(R.id.iv_my_source);
            // 设置tag
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtils.displayChatList(entity.icon, viewHolder.mIcon);
        // The badge visibility set here is replaced by the pageTag step further down, so the
        // lasting effect is the padding: 0 while editing, 10 pixels on the right otherwise.
        if (isVisiable) {
            viewHolder.ivJiang.setVisibility(View.GONE);
            viewHolder.rlLayout.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.ivJiang.setVisibility(View.VISIBLE);
            viewHolder.rlLayout.setPadding(0, 0, 10, 0);
        }
        // Each row is freshly inflated, so when isEmpty is false the layout's default visibility
        // for tv_zd applies.
        if (entity.isEmpty) {
            viewHolder.view.setVisibility(View.VISIBLE);
        }

        if (entity.title.contains("$$")) {
            // Without a limit, trailing empty parts are dropped: "BMW$$ X5" shows "BMW X5",
            // "BMW$$" gives one part and shows "BMW", and three or more parts show only the first.
            String[] split = entity.title.split("\\$\\$");
            if (split.length == 2) {
                viewHolder.mTitle.setText(split[0] + " " + split[1].trim());
            } else {
                viewHolder.mTitle.setText(split[0]);
            }
        } else {
            viewHolder.mTitle.setText(entity.title);
        }
        //车辆状态 "3"已售 "5"下架
        viewHolder.iv_status.setVisibility(View.GONE);
        // 车源头部来源
        if (TextUtils.isEmpty(entity.user_type)) {
            // A null or empty user_type hides the source icon, "1" shows the personal icon, and
            // any other value shows the shop icon.
            viewHolder.ivSource.setVisibility(View.GONE);
        } else if ("1".equals(entity.user_type)) {
            viewHolder.ivSource.setVisibility(View.VISIBLE);
            viewHolder.ivSource.setImageResource(R.drawable.carlist_source_geren);
        } else {
            viewHolder.ivSource.setVisibility(View.VISIBLE);
            viewHolder.ivSource.setImageResource(R.drawable.carlist_source_dianpu);
        }

        viewHolder.mMoney.setText(entity.price + "万");

        // carstatus "3" shows the sold image and "5" the off-shelf image; any other value hides
        // the badge.
        if ("3".equals(entity.carstatus)) {
            viewHolder.ivYiShou.setVisibility(View.VISIBLE);
            viewHolder.ivYiShou.setBackgroundResource(R.drawable.yishou);
        } else if ("5".equals(entity.carstatus)) {
            viewHolder.ivYiShou.setVisibility(View.VISIBLE);
            viewHolder.ivYiShou.setBackgroundResource(R.drawable.xiajia);
        } else {
            viewHolder.ivYiShou.setVisibility(View.GONE);
        }


        viewHolder.ivKedaikuan = (ImageView) convertView.findViewById(R.id.iv_myrelease_kedaikuan);
        if ("0".equals(entity.ableloan)) {
            viewHolder.ivKedaikuan.setVisibility(View.GONE);
        } else {
            viewHolder.ivKedaikuan.setVisibility(View.GONE);
        }

        viewHolder.mMisc.setText(entity.getCityDistrict());
        viewHolder.mTime.setText(entity.updatetime + "更新");

        // 降涨相关
        if (pageTag == 1) {
            // On page 1, a reduce_price that is neither empty nor "0" shows the badge: "2" uses
            // the rise image and "1" the drop image. Any other non-zero value keeps the layout's
            // background. On every other page the badge is hidden.
            if (!TextUtils.isEmpty(entity.reduce_price) && !"0".equals(entity.reduce_price)) {
                viewHolder.ivJiang.setVisibility(View.VISIBLE);
                if ("2".equals(entity.reduce_price)) {
                    viewHolder.ivJiang.setBackgroundResource(R.drawable.carlist_zhang);
                } else if ("1".equals(entity.reduce_price)) {
                    viewHolder.ivJiang.setBackgroundResource(R.drawable.carlist_jiang);
                }
            } else {
                viewHolder.ivJiang.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ivJiang.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the child views found in one row. getView fills only the fields it binds, so fields
     * such as tvHeadView stay null.
     */
    class ViewHolder {
        TextView tvHeadView;
        /* 卖车者 */
        LinearLayout llContactShop;
        TextView tvContactShop;
        ImageView ivShangjia;//上架
        ImageView ivJiang;//降涨
        ImageView ivYiShou;//已售
        ImageView ivKedaikuan;//可贷款
        RelativeLayout rlLayout;//降涨等框
        //公共部分
        View view;//左侧小方块
        ImageView mIcon;//车的照片
        ImageView iv_status;//车当前的状态
        TextView mTitle;//车的title
        TextView mMisc;//车的城市
        TextView tvContactPerson;
        TextView mTime;//数据更新时间
        TextView mMoney;//车钱
        TextView tvCarType;//车类型
        //代卖时间
        TextView tvReleaseTime;//上架时间
        TextView tvCheckTime;//审核时间
        TextView tvDaimaiShop;//代卖店铺名称
        LinearLayout llDaimaiShop;//代卖店铺上方布局
        /* 我的代卖布局 */
        LinearLayout llMyreleaseDesc;//整附着代卖描述控件
        TextView tvOrderTime;//订车时间
        ImageView ivSource;//车来源的图标

    }

}
