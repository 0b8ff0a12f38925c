/*
 * Bundles a carousel page's root view with the RelativeLayout that is animated, so animation code
 * can reach both through one object; the fields are public and the accessors add nothing.
 */
package com.talritix.car.entity;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Description:  用于轮播图动画效果 的bean
 * 
 */
public class ZoomItem {

    //动画的view的容器
    public RelativeLayout animationView;

    public RelativeLayout getAnimationView() {
        return animationView;
    }

    public void setAnimationView(RelativeLayout animationView) {
        this.animationView = animationView;
    }


    //轮播图根布局
    public View rootView;

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
