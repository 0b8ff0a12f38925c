/*
 * Map marker view built from a layout holding an image and an index label. The three-argument
 * constructor sets wrap-content size, inflates, then fills the label and image. The one-argument
 * constructor only inflates, leaving both fields null.
 */
package com.talritix.car.views.poi;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritix.car.R;

public class OverlayView extends RelativeLayout {
    private ImageView       mImgOverlay;
    private TextView        mTvIndex;

    public OverlayView(Context context, String strIndex, int nImgId) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.gao_view_overlay, this);
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        mImgOverlay = (ImageView) findViewById(R.id.img_overlay);
        mTvIndex.setText(strIndex);
        mImgOverlay.setImageResource(nImgId);
    }

    public OverlayView(Context context) {
        super(context);
        inflate(context, R.layout.gao_view_overlay, this);
    }


}
