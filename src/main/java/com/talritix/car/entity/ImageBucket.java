/*
 * Named group of images with a count and a list of ImageItem.
 */
package com.talritix.car.entity;

import java.util.List;

public class ImageBucket {
    /**
     * Set separately from imageList; this class does not keep it equal to the list size.
     */
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
