/*
 * Dropdown-style field made of a value label and an arrow icon. Clicks on the layout_sp container
 * go to an optional OnSpinnerTextClickListener, which receives this view. Opening any list is left
 * to the listener; setPopStatus only swaps the arrow image, and the other methods set or read the
 * label's text and colour.
 */
package com.talritix.car.views.poi.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritix.car.R;

public class SpinnerTextView extends LinearLayout implements View.OnClickListener{
    private Context context;
    private LinearLayout mLayoutSp;
    private TextView mTvSpinnerValue;
    private ImageView mBtnDropdown;

    private float mTitleTextSize;
    private float mValueTextSize;

    private OnSpinnerTextClickListener mClickListener;


    /**
     * Only the XML-inflation constructor exists; attrs go to the superclass but are not read here.
     */
    public SpinnerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setOnSpinnerTextClickListener(OnSpinnerTextClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface OnSpinnerTextClickListener {
        void onSpinnerClick(SpinnerTextView spinnerTv);
    }

    private void initView() {
        inflate(context, R.layout.gao_view_spinner_textview, this);
        mTvSpinnerValue = (TextView) findViewById(R.id.tv_spinner_value);
        mBtnDropdown = (ImageView) findViewById(R.id.bt_dropdown);

        mLayoutSp = (LinearLayout) findViewById(R.id.layout_sp);
        // Only this container is given the listener, so the layout_sp case in onClick is the one
        // route to the callback.
        mLayoutSp.setOnClickListener(this);
    }

    public void setSpinnerValue(String spinner_value) {
        mTvSpinnerValue.setText(spinner_value);
    }

    public String getSpinnerValue() {
       // Returns the label's current text, so any value set directly on getSpinnerTextView is what
       // comes back.
       return mTvSpinnerValue.getText().toString();
    }

    public TextView getSpinnerTextView() {
        return mTvSpinnerValue;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_sp:
                // With no listener set, clicks are silently ignored.
                if(mClickListener != null) {
                    mClickListener.onSpinnerClick(this);
                }
                break;
            default:
                break;
        }
    }

    public void setSpinnerValueColor(int color) {
        mTvSpinnerValue.setTextColor(color);
    }

    public void setSpinnerValueColorByResId(int colorId) {
        // Takes a colour resource id and resolves it through getResources before applying it,
        // whereas setSpinnerValueColor expects a ready ARGB value.
        mTvSpinnerValue.setTextColor(getResources().getColor(colorId));
    }


    /**
     * true shows gao_arrow_poi_down and false shows gao_arrow_poi_default; the label text is left
     * unchanged.
     */
    public void setPopStatus(boolean isExpand) {
        if(isExpand) {
            mBtnDropdown.setImageResource(R.drawable.gao_arrow_poi_down);
        } else {
            mBtnDropdown.setImageResource(R.drawable.gao_arrow_poi_default);
        }
    }
}
