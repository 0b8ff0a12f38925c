/*
 * Record for one favourite or browsing-history car entry, holding price, mileage, source, status
 * and loan and inspection markers. It also carries grouping flags for today, yesterday, the day
 * before and history. The getter and setter pairs read and write the same fields as the public
 * access does. Two separate history values exist: the boxed Boolean isHistory field and the
 * primitive history field. isHistory() and setHistory() work on the primitive one only.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class CollectListEntity extends BaseEntity {
    public String title;//标题
    public String price;//车辆价格
    public String showmileage;//行驶里程
    public String source;//车源名字
    public String updatetime;//更新时间
    public String icon;//图片路径
    public String carstatus;//车辆状态
    public String isplatformsecurity;//是否平台担保
    /**
     * Held as an int here, while the listing record CarListEntity keeps the same name as a String.
     */
    public int isenableloanstr;//是否可贷款str

    public int id;
    public String user_type;
    public String ableloan;//是否可贷款
    public String pricesmyb;//车辆新价格
    private String reduce_price;//降价
    public String guarantee;//保修时间
    public String descDate;//浏览日期分组：今天、昨天、前天、历史

    /**
     * Written only by direct field access; the isHistory() method below does not read it.
     */
    public Boolean isHistory = false;

    /**
     * Boxed and not initialised, so getmCheck returns null until a value is set.
     */
    public Boolean mCheck;
    /**
     * An int, so an unset value reads as 0.
     */
    public int needcheckstr;//是否需要检测str
    public String detect;//是否检测
    /**
     * Defaults to false; callers set it to show or hide the date element.
     */
    public boolean dataIsVis = false;

    public int truckId;
    public String platform;
    public String truckType;
    private String cityDistrict;
    /**
     * Four independent flags; nothing in this class makes them exclusive, so more than one can be
     * true at once.
     */
    public boolean today = false;
    public boolean yesterday = false;
    public boolean before_yesterday = false;
    public boolean history = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShowmileage() {
        return showmileage;
    }

    public void setShowmileage(String showmileage) {
        this.showmileage = showmileage;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCarstatus() {
        return carstatus;
    }

    public void setCarstatus(String carstatus) {
        this.carstatus = carstatus;
    }

    public String getIsplatformsecurity() {
        return isplatformsecurity;
    }

    public void setIsplatformsecurity(String isplatformsecurity) {
        this.isplatformsecurity = isplatformsecurity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsenableloanstr() {
        return isenableloanstr;
    }

    public void setIsenableloanstr(int isenableloanstr) {
        this.isenableloanstr = isenableloanstr;
    }

    public int getNeedcheckstr() {
        return needcheckstr;
    }

    public void setNeedcheckstr(int needcheckstr) {
        this.needcheckstr = needcheckstr;
    }

    public Boolean getmCheck() {
        return mCheck;
    }

    public void setmCheck(Boolean mCheck) {
        this.mCheck = mCheck;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isYesterday() {
        return yesterday;
    }

    public void setYesterday(boolean yesterday) {
        this.yesterday = yesterday;
    }

    public boolean isBefore_yesterday() {
        return before_yesterday;
    }

    public void setBefore_yesterday(boolean before_yesterday) {
        this.before_yesterday = before_yesterday;
    }

    /**
     * Reads the primitive history field, not the Boolean isHistory field declared above.
     */
    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public int getTruckId() {
        return truckId;
    }

    public void setTruckId(int truckId) {
        this.truckId = truckId;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getCityDistrict() {
        return cityDistrict;
    }

    public void setCityDistrict(String cityDistrict) {
        this.cityDistrict = cityDistrict;
    }

    public String getReduce_price() {
        return reduce_price;
    }

    public void setReduce_price(String reduce_price) {
        this.reduce_price = reduce_price;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
