/*
 * Lists authorised cars by licence plate with a status label chosen by the tag given at
 * construction, and draws rows whose entity is not clickable in the hint colour. Tag 1 combines
 * several status checks, while tags 2, 3 and 4 each test one status. Any other tag leaves the
 * label visible without setting its text here.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.AuthCarInfoEntity;

/**
 * 车牌列表适配器
 */
public class SelectRZcarsAdapter extends MyBaseAdapter<AuthCarInfoEntity> {

    private Context mContext;

    /**
     * 决定显示哪种状态提示的标识
     */
    private int tag;

    public SelectRZcarsAdapter(Context mContext, int tag) {
        super(mContext);
        this.mContext = mContext;
        this.tag = tag;
    }

    @Override
    public int getItemResource() {
        return R.layout.jmn_item_select_rzcars;
    }

    @Override
    public View getItemView(int position, View convertView,
                            ViewHolder holder) {
        TextView tvCarNum = (TextView) holder.getView(R.id.tv_select_rzcars_carNum);
        TextView tvIsRW = (TextView) holder.getView(R.id.tv_select_isRW);
        AuthCarInfoEntity authCarInfoEntity = getDatas().get(position);
        tvCarNum.setText(authCarInfoEntity.getLicense());
        // Made visible again on every bind, so the label is hidden only where this row's own
        // statuses call for it.
        tvIsRW.setVisibility(View.VISIBLE);
        boolean carGpsStatus = authCarInfoEntity.isCarGpsStatus();
        boolean detectStatus = authCarInfoEntity.isDetectSatus();
        boolean lbsStatus = authCarInfoEntity.isLbsStatus();
        boolean combineStatus = authCarInfoEntity.isCombinationStatus();
        // With tag 1, a true combined status hides the label. Otherwise a false GPS status shows
        // 不可缴费 before detect is looked at, a true GPS status with a false detect status shows 已预约,
        // and when both are true the label is hidden.
        if (tag == 1) {
            if (combineStatus) {
                tvIsRW.setVisibility(View.INVISIBLE);
            } else {
                if (!carGpsStatus) {
                    tvIsRW.setText("不可缴费");
                } else {
                    if (!detectStatus) {
                        tvIsRW.setText("已预约");
                    } else {
                        tvIsRW.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (tag == 2) {
            if (carGpsStatus) {
                tvIsRW.setVisibility(View.INVISIBLE);
            } else {
                tvIsRW.setText("不可缴费");
            }
        } else if (tag == 3) {
            if (detectStatus) {
                tvIsRW.setVisibility(View.INVISIBLE);
            } else {
                tvIsRW.setText("已预约");
            }
        } else if(tag == 4){
            if (lbsStatus) {
                tvIsRW.setVisibility(View.INVISIBLE);
            } else {
                tvIsRW.setText("未入网");
            }
        }
        // Colour applies to plate and label alike: black for clickable entries and the hint colour
        // otherwise.
        if (authCarInfoEntity.isClickable()) {
            tvCarNum.setTextColor(mContext.getResources().getColor(R.color.black));
            tvIsRW.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            tvCarNum.setTextColor(mContext.getResources().getColor(R.color.hint_txt_color));
            tvIsRW.setTextColor(mContext.getResources().getColor(R.color.hint_txt_color));
        }
        return convertView;
    }

}
