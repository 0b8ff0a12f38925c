/*
 * Record of one used truck listing: brand, model, price, contact, mileage, dates and location, all
 * held as Strings. Image addresses arrive as one comma-separated string through setImglist. That
 * setter also splits the string into the imgUrls list, so getImglist and getImgUrls stay
 * consistent only while setImglist is the way the string is written. setImgUrls replaces the list
 * without touching the raw imglist string.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

import java.util.ArrayList;

/**
 * Class function:二手车的entity
 */
public class CarExchangeEntity extends BaseEntity {
    private String truckid;//车子id
    private String brandname;//品牌名称
    private String modelname;//车系
    private String firsthand;

    private String seecarplace;//看车地点
    private String description;

    /**
     * Returns the list last built by setImglist or set by setImgUrls; it is null until one of them
     * runs with a non-null value.
     */
    public ArrayList<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Derived from imglist, but stored separately so it can be read without splitting again.
     */
    private ArrayList<String> imgUrls;
    private String status;
    private String statusStr;

    private String content;//描述

    private String contactname;//联系人
    private String contacttel;//联系人电话

    private String emission;//排放
    private String intmodel;
    private String intbrand;
    private String intaddress;
    private String createtime;//录入时间
    private String showmileage;//行驶里程
    private String imglist;
    private String cardtime;//上牌时间
    private String color;//颜色
    private String power;//功率
    private String price;//价格

    public String getTruckid() {
        return truckid;
    }

    public void setTruckid(String truckid) {
        this.truckid = truckid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getContacttel() {
        return contacttel;
    }

    public void setContacttel(String contacttel) {
        this.contacttel = contacttel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIntbrand() {
        return intbrand;
    }

    public void setIntbrand(String intbrand) {
        this.intbrand = intbrand;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getCardtime() {
        return cardtime;
    }

    public void setCardtime(String cardtime) {
        this.cardtime = cardtime;
    }

    public String getShowmileage() {
        return showmileage;
    }

    public void setShowmileage(String showmileage) {
        this.showmileage = showmileage;
    }

    public String getImglist() {
        return imglist;
    }

    /**
     * Stores the raw string and then rebuilds imgUrls from it, so the two always match after this
     * call.
     */
    public void setImglist(String imglist) {
        this.imglist = imglist;
        // On null, the raw string becomes null but imgUrls keeps whatever list it held before.
        if (imglist != null) {
            imgUrls=new ArrayList<String>();
            // Example: "a.jpg,b.jpg,c.jpg" yields three entries in order. String.split drops
            // trailing empty pieces, so "a.jpg,b.jpg," yields two.
            String[] imgs = imglist.split(",");
            for (int i = 0; i < imgs.length; i++) {
                imgUrls.add(imgs[i]);
            }
        }
    }

    public String getSeecarplace() {
        return seecarplace;
    }

    public void setSeecarplace(String seecarplace) {
        this.seecarplace = seecarplace;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntaddress() {
        return intaddress;
    }

    public void setIntaddress(String intaddress) {
        this.intaddress = intaddress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getIntmodel() {
        return intmodel;
    }

    public void setIntmodel(String intmodel) {
        this.intmodel = intmodel;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getFirsthand() {
        return firsthand;
    }

    public void setFirsthand(String firsthand) {
        this.firsthand = firsthand;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getEmission() {
        return emission;
    }

    public void setEmission(String emission) {
        this.emission = emission;
    }


}
