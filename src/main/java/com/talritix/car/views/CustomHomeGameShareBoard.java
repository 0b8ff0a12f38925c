/*
 * Pops up a share board that lists two share targets in a grid, with a cancel button below. Each
 * label in des pairs by index with an icon in imgs for BaseGridAdapter, and the click handler maps
 * grid positions 0 and 1 to SHARE_MEDIA.WEIXIN and WEIXIN_CIRCLE, so the arrays and the switch
 * must change together. Picking an item calls cleanListeners on the service config, starts a share
 * through postShare with the host activity and closes the board; the share's completion callback
 * also calls dismiss.
 */
package com.talritix.car.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talritix.car.R;
import com.talritix.car.adapter.BaseGridAdapter;
import com.talritix.car.utils.PopuUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class CustomHomeGameShareBoard extends PopupWindow implements OnClickListener {

    private Activity mActivity;
    /**
     * Each board gets its social service by this descriptor when it is constructed.
     */
    private UMSocialService mController =  UMServiceFactory.getUMSocialService("com.umeng.share");
    private String[] des = new String[] { "微信好友", "朋友圈"};
    private int[] imgs = new int[] { R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_wxcircle};
    private int mType;
    public static final int SHARE_CHAT = 0x001;
    private boolean isLuckydraw;

    public CustomHomeGameShareBoard(Activity mContext, int type) {
        super(mContext);
        this.mType = type;
        PopuUtils.changeActivity(mContext);
        setAnimationStyle(R.style.AnimationPreview);
        PopuUtils.changeActivity(this, mContext);
        // mActivity must be set before initView, which builds the grid adapter from it.
        this.mActivity = mContext;
        initView(mContext);
    }

    /**
     * mType keeps its default of 0 in this constructor.
     */
    public CustomHomeGameShareBoard(Activity mContext, boolean isLuckydraw) {
        super(mContext);
        PopuUtils.changeActivity(mContext);
        this.isLuckydraw=isLuckydraw;
        setAnimationStyle(R.style.AnimationPreview);
        PopuUtils.changeActivity(this, mContext);
        this.mActivity = mContext;
        initView(mContext);
    }

    public CustomHomeGameShareBoard(Activity mContext) {
        this(mContext, 0);
    }

    private void initView(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.share_poppupview, null);

        GridView gridView = (GridView) view
                .findViewById(R.id.popupwindow_share_gridView);
        BaseGridAdapter adapter = new BaseGridAdapter(mActivity);
        adapter.setData(imgs, des);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mController.getConfig().cleanListeners();
                // Any other position starts no share but still closes the board.
                switch (position) {
                    case 0:// 微信分享
                        performShare(SHARE_MEDIA.WEIXIN);
                        break;
                    case 1:// 朋友圈
                        performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                }
                if (isLuckydraw) {
                }
                // The board closes as soon as the share has started, without waiting for
                // onComplete; the later dismiss there does nothing, because the PopupWindow is no
                // longer showing.
                dismiss();
            }
        });

        Button BtnCancle = (Button) view
                .findViewById(R.id.popupwindow_share_btn_cancel);

        BtnCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(view);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable with a non-null background drawable lets a touch outside the popup or
        // the back key close it.
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void performShare(SHARE_MEDIA platform) {
        // postShare runs against the activity the board was built with. The listener acts only on
        // completion, where it closes the board whatever eCode reports.
        mController.postShare(mActivity, platform, new SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                platform.toString();
                dismiss();
            }
        });
    }
}
