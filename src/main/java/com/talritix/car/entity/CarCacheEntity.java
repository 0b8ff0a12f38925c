/*
 * Serializable record for a cached image entry with id, title, image URLs, show flag, date, delete
 * tag and order number. It has two independent selection flags, isCheck and isChecked; nothing
 * here keeps them in sync.
 */
package com.talritix.car.entity;

import java.io.Serializable;

/**
 * Class function:服务器Json封装
 */
public class CarCacheEntity implements Serializable {
    public boolean isCheck;
    public String id;
    public String imgUrl;
    public String title;
    private String bigUrl;
    private String smallurl;
    private String isshow;
    public String create_date;
    public String deltag;
    public String orderno;
    /**
     * Separate from isCheck above; each is written and read on its own.
     */
    public boolean isChecked = false;

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public String getSmallurl() {
        return smallurl;
    }

    public void setSmallurl(String smallurl) {
        this.smallurl = smallurl;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }
}
