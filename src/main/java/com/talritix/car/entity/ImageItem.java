/*
 * Serializable record of one picture's id, original path and thumbnail path, plus a selection
 * flag.
 */
package com.talritix.car.entity;

import java.io.Serializable;

/**
 * 一张图片的信息
 */
public class ImageItem implements Serializable {
    //图片的id
    public String imageId;
    //原始图片的路径
    public String imagePath;
    //缩略图的路径
    public String thumbnailPath;
    //是否被选择
    public boolean isSelected = false;

    /**
     * Leaves the id and both paths null and isSelected false.
     */
    public ImageItem() {
    }
}
