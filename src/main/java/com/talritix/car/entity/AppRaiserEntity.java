/*
 * Plain record of an appraiser's id, name, avatar path, number and phone.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

/**
 * 立即评价电话接口
 */
public class AppRaiserEntity extends BaseEntity {
    public String id;
    public String name;
    //头像路径
    public String icon;
    public String number;
    public String tell;
}
