/*
 * Info-window content for a track point on the map. The constructor inflates a layout into this
 * view, then initView looks up four labels, which only works after inflation. setVelue fills those
 * labels with the formatted GPS time, speed, compass heading and a caller-supplied address.
 * getDirectionStr turns the integer heading into a Chinese compass phrase.
 */
package com.talritix.car.views.poi;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.entity.LocationMsgEntity;
import com.talritix.car.utils.TimeDataUtils;

public class CarcorderInfoWindowView extends LinearLayout {

    private Context mContext;

    private TextView mTvGpstime;
    private TextView mTvSpeed;
    private TextView mTvDirection;
    private TextView mTvAddressDetail;

    public CarcorderInfoWindowView(Context context) {
        super(context);
        inflate(context, R.layout.gao_view_carcorder_infowindow, this);
        initView();
    }

    private void initView() {
        mTvAddressDetail = (TextView) findViewById(R.id.tv_point_address);
        mTvDirection = (TextView) findViewById(R.id.tv_direction);
        mTvGpstime = (TextView) findViewById(R.id.tv_gpstime);
        mTvSpeed = (TextView) findViewById(R.id.tv_speed);
    }

    public void setVelue(LocationMsgEntity locationMsgEntity, String addressDetail) {
        // getGpsTime is read as seconds: it is cast to long before multiplying by 1000, so a value
        // of 100 becomes 100000 milliseconds without int overflow.
        mTvGpstime.setText("时间："+ TimeDataUtils.longToTime(( (long) locationMsgEntity.getGpsTime()) *  (long) (1000), "yyyy-MM-dd HH:mm:ss"));
        mTvSpeed.setText("时速："+locationMsgEntity.getSpeed()+"km/h");
        mTvDirection.setText("方向："+getDirectionStr(locationMsgEntity.getDirection()));
        mTvAddressDetail.setText("地点："+addressDetail);
    }

    /**
     * Heading in degrees clockwise from north. Exact multiples of 45 get a fixed name; other
     * values name the nearer axis plus the offset from it, so 60 gives 东偏北30° and 100 gives
     * 东偏南10°. Negative values and 360 or more match no branch and return the empty string.
     */
    private String getDirectionStr(int nDirection) {
        String sDirection = "";
        if (nDirection == 0) {
            sDirection = "正北";
        } else if (nDirection > 0 && nDirection < 45) {
            sDirection = "北偏东"+nDirection+"°";
        } else if (nDirection == 45) {
            sDirection = "正东北";
        } else if (nDirection > 45 && nDirection < 90) {
            // Offset is measured back from east, so 80 gives 10°, not 80°.
            sDirection = "东偏北"+(90-nDirection)+"°";
        } else if (nDirection == 90) {
            sDirection = "正东";
        } else if (nDirection > 90 && nDirection < 135) {
            sDirection = "东偏南"+(nDirection-90)+"°";
        } else if (nDirection == 135) {
            sDirection = "正东南";
        } else if (nDirection > 135 && nDirection < 180) {
            sDirection = "南偏东"+(180-nDirection)+"°";
        } else if (nDirection == 180) {
            sDirection = "正南";
        } else if (nDirection > 180 && nDirection < 225) {
            sDirection = "南偏西"+(nDirection-180)+"°";
        } else if (nDirection == 225) {
            sDirection = "正西南";
        } else if (nDirection > 225 && nDirection < 270) {
            sDirection = "西偏南"+(270-nDirection)+"°";
        } else if (nDirection == 270) {
            sDirection = "正西";
        } else if (nDirection > 270 && nDirection < 315) {
            sDirection = "西偏北"+(nDirection-270)+"°";
        } else if (nDirection == 315) {
            sDirection = "正西北";
        } else if (nDirection > 315 && nDirection < 360) {
            // Closing quadrant measures from north again: 350 gives 北偏西10°.
            sDirection = "北偏西"+(360-nDirection)+"°";
        }
        return sDirection;
    }
}
