package com.talritix.car.clicklistener;

import android.widget.ImageView;

import com.talritix.car.entity.entity;

/**
 * Callback set for image and text clicks: an ImageView with its index, a whole entity, or a
 * string.
 */
public interface ImageClickLin {
    public void imageClick(ImageView imageView, int location);
    public void imageClick(entity mEntity);
    public void textClick(String date);
}
