/*
 * Lists Baidu map search results relative to a location fixed at construction. Each row shows the
 * POI's 1-based index, name, address, distance from that location and first phone number, with a
 * navigate button and a call area. Both the navigate button and the call area carry their data in
 * view tags, which their click listeners read back when tapped.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.util.BaiduMapUtils;
import com.baidu.mapapi.util.NativeDialogUtils;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.utils.SystemUtils;

public class PoiListAdapter extends MyBaseAdapter<PoiInfo> {

    private LatLng mCurrentLatLng;

    public PoiListAdapter(Context context, LatLng location) {
        super(context);
        mCurrentLatLng = location;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_activity_poi_list_item;
    }

    @Override
    public View getItemView(int position, View convertView,
                            ViewHolder holder) {
        PoiInfo entity = getDatas().get(position);
        TextView tvNum = (TextView) holder.getView(R.id.tv_poi_num);
        TextView tvName = (TextView) holder.getView(R.id.tv_poi_name);
        TextView tvDetail = (TextView) holder.getView(R.id.tv_poi_detail);
        TextView tvDistance = (TextView) holder.getView(R.id.tv_poi_distance);

        TextView tvTell = (TextView) holder.getView(R.id.tv_poi_tel);
        ImageView imgCall = (ImageView) holder.getView(R.id.img_poi_call);
        LinearLayout layoutCall = (LinearLayout) holder.getView(R.id.layout_poi_call);
        ImageView ivNav = (ImageView) holder.getView(R.id.img_poi_navigation);
        // A null entry skips all binding for that row.
        if (null != entity) {
            tvNum.setText((position + 1) + "");
            tvName.setText(entity.name);
            tvDetail.setText(entity.address);
            double distance = DistanceUtil.getDistance(mCurrentLatLng, entity.location);
            // Below 999.5 the distance is truncated to whole metres, so 850.7 shows as 距您 850m.
            // From 999.5 upward the value is formatted in kilometres by BaiduMapUtils.
            if (distance >= 999.5) {
                tvDistance.setText("距您 " + BaiduMapUtils.getDistanceByKM(distance) + "km");
            } else {
                tvDistance.setText("距您 " + (int) distance + "m");
            }
            // The listener reads the POI back from the tag, so the dialog is built from the
            // current location and whichever entity the view was last bound to.
            ivNav.setTag(entity);
            ivNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != v.getTag()) {
                        PoiInfo poiInfo = (PoiInfo) v.getTag();
                        NativeDialogUtils msgDialog = new NativeDialogUtils(context, mCurrentLatLng, poiInfo);
                        msgDialog.show();
                    }
                }
            });

            // Without a phone number, a placeholder text is shown, the call icon is hidden, and
            // the call area is disabled with its tag cleared.
            if (TextUtils.isEmpty(entity.phoneNum)) {
                tvTell.setText("暂无商家电话");
                imgCall.setVisibility(View.GONE);
                layoutCall.setEnabled(false);
                layoutCall.setTag(null);
            } else {
                // Several numbers are stored comma-separated, and only the first is shown and
                // dialled; for example, "123,456" shows and dials 123.
                String[] tels = entity.phoneNum.split(",");
                tvTell.setText(tels[0]);
                imgCall.setVisibility(View.VISIBLE);
                imgCall.setImageResource(R.drawable.gao_poi_tel);
                layoutCall.setEnabled(true);
                layoutCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tel = v.getTag().toString();
                        if (!TextUtils.isEmpty(tel)) {
                            SystemUtils.dialPhoneNumber(context, v.getTag().toString());
                        }
                    }
                });
                layoutCall.setTag(tels[0]);
            }
        }

        return convertView;
    }

}
