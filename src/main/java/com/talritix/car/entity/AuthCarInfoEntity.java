/*
 * Record of one certified vehicle: its plate, color, numeric state, phone and LBS answer, plus
 * four boolean results for the LBS, detection, in-car GPS and combined checks. All state sits in
 * private fields behind getters and setters, except the public isExpand UI flag. That flag starts
 * false, and no constructor or toString() touches it. A view can toggle clickable, which starts
 * true, to decide whether the row reacts to taps.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

/**
 * Function : 认证车辆信息
 */

public class AuthCarInfoEntity extends BaseEntity {

    /**
     * id : 2
     * license : 车牌2
     * color : null
     * state : 1
     * tel
     * isLbs : 是
     * lbsStatus : true 是否安装LBS通过
     * detectSatus : false 是否检测通过
     * carGpsStatus : true 是否车载安装通过
     * combinationStatus : false 是否全部安装通过
     */
    public boolean isExpand = false;

    /**
     * Kept as a String even though the sample values above are numeric; callers compare it as
     * text.
     */
    private String id;
    private String license;
    private String color;
    /**
     * A primitive int, so an entity built with the no-arg constructor reports state 0 until
     * setState is called.
     */
    private int state;
    private String tel;
    private String isLbs;
    private boolean lbsStatus;
    private boolean detectSatus;
    private boolean carGpsStatus;
    private boolean combinationStatus;
    /**
     * Starts true, so an item built with the no-arg constructor reacts to taps until
     * setClickable(false) is called.
     */
    private boolean clickable = true;

    public String getId() {
        return id;
    }

    /**
     * Leaves every String null and every boolean false except clickable, which stays true; the
     * fields are filled later through the setters.
     */
    public AuthCarInfoEntity() {
    }

    /**
     * Sets all ten data fields plus clickable from isclick; isExpand is left at its initial false.
     */
    public AuthCarInfoEntity(String id, String license, String color, int state, String tel, String isLbs, boolean lbsStatus, boolean detectSatus, boolean carGpsStatus, boolean combinationStatus,boolean isclick) {
        this.id = id;
        this.license = license;
        this.color = color;
        this.state = state;
        this.tel = tel;
        this.isLbs = isLbs;
        this.lbsStatus = lbsStatus;
        this.detectSatus = detectSatus;
        this.carGpsStatus = carGpsStatus;
        this.combinationStatus = combinationStatus;
        this.clickable=isclick;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIsLbs() {
        return isLbs;
    }

    public void setIsLbs(String isLbs) {
        this.isLbs = isLbs;
    }

    public boolean isLbsStatus() {
        return lbsStatus;
    }

    public void setLbsStatus(boolean lbsStatus) {
        this.lbsStatus = lbsStatus;
    }

    public boolean isDetectSatus() {
        return detectSatus;
    }

    public void setDetectSatus(boolean detectSatus) {
        this.detectSatus = detectSatus;
    }

    public boolean isCarGpsStatus() {
        return carGpsStatus;
    }

    public void setCarGpsStatus(boolean carGpsStatus) {
        this.carGpsStatus = carGpsStatus;
    }

    public boolean isCombinationStatus() {
        return combinationStatus;
    }

    public void setCombinationStatus(boolean combinationStatus) {
        this.combinationStatus = combinationStatus;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setClickable(boolean click) {
        this.clickable = click;
    }

    /**
     * Lists every private field, including clickable, in declaration order; isExpand does not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "AuthCarInfoEntity{" +
                "id='" + id + '\'' +
                ", license='" + license + '\'' +
                ", color='" + color + '\'' +
                ", state=" + state +
                ", tel='" + tel + '\'' +
                ", isLbs='" + isLbs + '\'' +
                ", lbsStatus=" + lbsStatus +
                ", detectSatus=" + detectSatus +
                ", carGpsStatus=" + carGpsStatus +
                ", combinationStatus=" + combinationStatus +", clickable="+clickable+
                '}';
    }
}
