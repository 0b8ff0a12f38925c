/*
 * Filter option record: a title plus the currently selected option text, which starts as "不限".
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class BuyCarEntity extends BaseEntity {
    public String title;
    public String isSelector = "不限";
}
