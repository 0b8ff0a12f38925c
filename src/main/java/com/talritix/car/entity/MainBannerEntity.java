/*
 * Banner record of public strings with no accessors; jumpType, jumpUrl and jumpActivity are plain
 * text, so any branching on them happens in callers.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class MainBannerEntity extends BaseEntity{

    /**
     * id : e47420f394574ce8b2c73b09859c3806
     * imgurl : /mobileimg/APP/508a8547-598b-4766-a7f6-88663b9b765c.jpg
     * jumpType : 0
     * jumpUrl :
     * jumpActivity : AuthCarSearchActivity
     */



    public String id;
    public String title;
    public String imgurl;
    public String jumpType;
    public String jumpUrl;
    public String jumpActivity;
}
