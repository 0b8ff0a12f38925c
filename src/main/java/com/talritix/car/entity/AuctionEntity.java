/*
 * Plain record of one auction car's text details, a thumbnail path, and an image list kept as a
 * single String.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class AuctionEntity extends BaseEntity {
    public String title;
    public String price;
    public String licheng;
    public String qudong;
    public String qipai;
    public String paifang;
    public String mali;
    public String beizhu;
    public String count;

    public String imgThumbnail;
    public String imageList;

    public String number;
}
