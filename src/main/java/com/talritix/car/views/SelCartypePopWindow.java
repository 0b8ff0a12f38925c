/*
 * A full-screen popup that lists car types in a grid and lets the user pick exactly one. Tapping a
 * grid cell and tapping its image both rewrite the isChecked flags of the shared list, then
 * refresh the adapter. The confirm button copies the checked entry's id and title into static
 * fields and writes the title into the caller's TextView. Every dismissal then broadcasts
 * "id,title" under BroadcastUtils.BROADCAST_POPWINDOW_DISMISS and resets the statics.
 */
package com.talritix.car.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.adapter.SelectedCarTypeAdapter;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.PopuUtils;
import com.talritix.car.utils.ToastUtils;

import java.util.ArrayList;

public class SelCartypePopWindow extends PopupWindow {

    private View rootView;
    /**
     * Static, so each new popup replaces the adapter held by any earlier one.
     */
    private static SelectedCarTypeAdapter mAdapter;
    /**
     * These three statics carry the confirmed choice from the confirm handler to onDismiss and are
     * cleared there, so only one popup's selection can be held at a time.
     */
    static int checkedNum = 0;
    static String carTypeName = "", carTypeId = "";

    public SelCartypePopWindow(final Context context, final ArrayList<CarCacheEntity> carTypeList, final TextView tvCartype) {
        super(context);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background drawable is set along with the size and outside-touch options
        // before the content is inflated.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setAnimationStyle(R.style.AnimationPreview);

        //改变当前Activity状态
        PopuUtils.changeActivity((Activity) context);
        // The host must be an Activity for both casts; this setup is paired with changeActivitys
        // in onDismiss.
        PopuUtils.changeActivity(this, (Activity) context);
        rootView = LayoutInflater.from(context).inflate(R.layout.jmn_select_cartype_pop, null);
        setContentView(rootView);

        GridView gridView = (GridView) rootView.findViewById(R.id.grid_sCartype);
        final Button btnConfirm = (Button) rootView.findViewById(R.id.btn_sCartype_confirm);

        mAdapter = new SelectedCarTypeAdapter(context, carTypeList);
        gridView.setAdapter(mAdapter);

        //item整体点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells with an empty title are ignored. On any other cell the loop unchecks every
                // checked entry and checks the tapped one only if it was unchecked, so tapping a
                // selected cell clears it. For example, with item 1 checked, tapping item 3 leaves
                // only item 3 checked.
                if (!TextUtils.isEmpty(carTypeList.get(position).title)) {
                    for (int i = 0; i < carTypeList.size(); i++) {
                        if (carTypeList.get(i).isChecked) {
                            carTypeList.get(i).isChecked = false;
                        } else if (i == position) {
                            carTypeList.get(i).isChecked = true;
                        } else {
                            carTypeList.get(i).isChecked = false;
                        }
                    }
                    mAdapter.onBoundData();
                }

            }
        });

        //只是点击图片
        mAdapter.setChangeImg(new SelectedCarTypeAdapter.ImgClickCallBack() {
            @Override
            public void imgClick(boolean isChecked, int position) {

                // isChecked is the image's new state: true checks only this position, and false
                // clears the whole list.
                for (int i = 0; i < carTypeList.size(); i++) {
                    if (isChecked) {
                        if (i == position) {
                            carTypeList.get(i).isChecked = true;
                        } else {
                            carTypeList.get(i).isChecked = false;
                        }
                    } else {
                        carTypeList.get(i).isChecked = false;
                    }
                }

                mAdapter.onBoundData();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop counts every checked entry and keeps the id and title of the last one;
                // the click handlers leave at most one entry checked.
                for (int i = 0; i < carTypeList.size(); i++) {
                    CarCacheEntity entity = carTypeList.get(i);
                    if (entity.isChecked) {
                        checkedNum++;
                        carTypeId = entity.id;
                        carTypeName = entity.title;
                    }
                }
                // With nothing checked a toast is shown and the popup stays open; the statics stay
                // at their reset values.
                if (checkedNum == 0) {
                    ToastUtils.showShort("请选择一个车型");
                } else {
                    tvCartype.setText(carTypeName);
                    tvCartype.setTextColor(context.getResources().getColor(R.color.black));
                    dismiss();
                }

            }
        });
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                PopuUtils.changeActivitys((Activity) context);
                //选择的车型回传到来源视图

                String carInfo = carTypeId + "," + carTypeName;
                Intent mIntent = new Intent();
                mIntent.putExtra("carinfo", carInfo);
                mIntent.setAction(BroadcastUtils.BROADCAST_POPWINDOW_DISMISS);
                context.sendBroadcast(mIntent);

                // Resetting after the broadcast means the next popup starts with no selection and
                // a zero count.
                checkedNum = 0;
                carTypeId = "";
                carTypeName = "";
            }
        });
    }

}
