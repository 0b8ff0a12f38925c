package com.talritix.car.clicklistener;

import android.widget.ImageView;

/**
 * Callback for an image click, given the ImageView and its index.
 */
public interface ImageClickPic {
    public void imageClick(ImageView imageView, int location);

}
