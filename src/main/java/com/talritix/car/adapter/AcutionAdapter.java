/*
 * Binds auction entries to list rows. Each row shows a thumbnail, the lot number, the title, four
 * spec fields with fixed labels, a photo count, the price, the starting price and an optional
 * remark. The starting-price colour from the layout is captured on the first bind. Rows with a
 * zero starting price are tinted green, and other rows are put back to that captured colour, so a
 * recycled row does not keep the green tint.
 */
package com.talritix.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.AuctionEntity;
import com.talritix.car.utils.ImageLoaderUtils;
import com.talritix.car.utils.ViewUtils;

public class AcutionAdapter extends MyBaseAdapter<AuctionEntity> {

    /**
     * Text colours of the starting-price view as inflated from the layout, read lazily on the
     * first bind; null until then.
     */
    private ColorStateList qiPaiDefaultColors;

    public AcutionAdapter(Context context){
        super(context);
    }
    @Override
    public int getItemResource() {
        return R.layout.tz_acution_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        AuctionEntity entity=datas.get(position);
        ImageView img=(ImageView)holder.getView(R.id.acution_image);
        // The cast requires the adapter to have been built with an Activity context; any other
        // Context throws ClassCastException here.
        ViewUtils.setHomeViewHeight(img, (Activity)context);
        ImageLoaderUtils.displayDefault(entity.imgThumbnail,img);
        TextView mPosi=(TextView)holder.getView(R.id.tv_posi);
        mPosi.setText(entity.number+"\n号");
        TextView mTitle=(TextView)holder.getView(R.id.auction_title);
        mTitle.setText(entity.title);
        TextView mMaLi=(TextView)holder.getView(R.id.auction_mali);
        mMaLi.setText("马力："+entity.mali+"匹");
        TextView mLiCheng=(TextView)holder.getView(R.id.auction_licheng);
        mLiCheng.setText("里程："+entity.licheng);
        TextView mPai=(TextView)holder.getView(R.id.auction_paifang);
        mPai.setText("排放标准："+entity.paifang);
        TextView mQuDong=(TextView)holder.getView(R.id.auction_qudong);
        mQuDong.setText("驱动形式："+entity.qudong);
        TextView mCount=(TextView)holder.getView(R.id.auction_count);
        mCount.setText(entity.count+"张");
        TextView mPrice=(TextView)holder.getView(R.id.auction_price);
        mPrice.setText(entity.price);
        TextView mQiPai=(TextView)holder.getView(R.id.auction_qipaijia);
        // Capturing must happen before the first setTextColor call below. Otherwise the green
        // applied to a zero-price row could be recorded as the default.
        if(qiPaiDefaultColors==null){
            qiPaiDefaultColors=mQiPai.getTextColors();
        }
        // Only the exact strings "0", "0.0" and "0.00" count as no starting price and show 无底价 in
        // green. A value such as "0.000" or " 0" takes the else branch and is shown with 万元
        // appended.
        if("0".equals(entity.qipai)||"0.0".equals(entity.qipai)||"0.00".equals(entity.qipai)){
            mQiPai.setText("无底价");
            mQiPai.setTextColor(context.getResources().getColor(R.color.green));
        }else {
            mQiPai.setText(entity.qipai+"万元");
            // The default colour is set back explicitly because a recycled convertView may still
            // carry the green from an earlier zero-price row.
            mQiPai.setTextColor(qiPaiDefaultColors);
        }
        TextView mBeizhu=(TextView)holder.getView(R.id.beizhu);

        // TextUtils.isEmpty is true for both null and "". VISIBLE is set explicitly in the else
        // branch because a recycled row may have been hidden.
        if(TextUtils.isEmpty(entity.beizhu)){
            mBeizhu.setVisibility(View.GONE);
        }else {
            mBeizhu.setVisibility(View.VISIBLE);
            mBeizhu.setText("备注："+entity.beizhu);
        }
        return convertView;
    }
}
