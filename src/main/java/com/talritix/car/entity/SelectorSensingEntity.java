/*
 * Plain public-field record; jsonObject is a String, so any parsing falls to callers.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class SelectorSensingEntity extends BaseEntity{
    public String title;
    public String tell;
    public String address;
    public String jsonObject;
}
