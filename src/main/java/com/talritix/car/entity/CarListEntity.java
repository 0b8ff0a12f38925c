/*
 * Flat record for one car in a listing response, covering price, brand, model, status, contact,
 * location, dates, loan and inspection flags, images and shop details. Most fields are public and
 * read or written directly. The last few private fields, along with is_checked, are reached
 * through getters and setters. A handful of public fields also have accessors, and these read and
 * write the same public field. Numeric fields id and modelkey default to 0, and the boolean flags
 * default to false.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

/**
 * 车源列表返回封装
 */
public class CarListEntity extends BaseEntity {
    public String icon;//图片路径
    /**
     * Selection state for list UIs; defaults to false because it is a primitive.
     */
    public boolean mCheck;
    public boolean isFoort;
    public String price;//车辆价格
    public String guarantee;//保修时间
    public String brandName;//品牌名字
    public String vin;//Vin
    public String modelName;//车型名字
    public String carstatus;//车辆状态
    public String carstatusstr;//车辆状态str
    public String title;//标题
    public String source;//车源名字
    public String isenableloanstr;//是否可贷款str
    public String ableloan;//是否可贷款
    public String contacttel;//联系人电话
    public String showmileage;//行驶里程
    public String needcheck;//是否需要检测
    public String needcheckstr;//是否需要检测str
    public String isplatformsecurity;//是否平台担保
    public String releaseTime;//发布时间
    public String inspectiontime;//年检时间
    /**
     * An int rather than a String like the other keys, so an unset value reads as 0.
     */
    public int modelkey;//modelkey
    public String assignstatus;//是否指派顾问
    public String user_type;//1个人；2商家
    /**
     * Private unlike its neighbours, so code outside the class must use getIs_checked and
     * setIs_checked.
     */
    private String is_checked;//1：审核中;2:验证码未校验;3:被拒绝;4:验证码不匹配
    public String daiMaiShop;//是否经纪人代卖
    public String carTypeSonId;//车辆级别子id
    public String carTypeSonName;//车辆级别子名称
    public String seriesName;//车系名称
    public String serieskey;//车系Id
    public String power;//发动机功率
    public String emission;//排放标准
    public String emissionStr;//排放标准
    public String boxSize;//箱体参数
    public String motorName;//发动机名称
    public String contactname;//联系人
    public String checkTime;//看车时间
    public String color;//颜色
    /**
     * The detail id is an int here, whereas most other keys in this class are Strings.
     */
    public int id;//详情id
    public String provinceName;//省份名称
    public String areaidkey;//地区id
    public String areaname;//地区名称
    public String updatetime;//更新时间
    public String detect;//检测
    public String ownerdepict;//车主描述
    public String cardtime;//上牌时间
    public String status;
    public String fuel;
    public String fuelId;
    public String tankVolumn;
    public String shopContact;
    public String shopTel;
    public String shopAddress;
    public String seeckey;//城市id
    public String seecName;//城市名称
    public String seepkey;//省份
    public String seepName;//省份名称
    public String seecarplace;//看车地点
    public String driveFormId;
    public String driveFormStr;
    public String drivercard;//行驶证
    public String brandkey;//品牌id
    public String insurancetime;//保险
    public String reduce_price;//降价
    /**
     * Set to true explicitly by whoever marks the item; it is initialised to false.
     */
    public boolean isEmpty = false;
    /**
     * Initialised to an empty string, so reading it never yields null unless null is assigned.
     */
    public String proxysell = "";
    public String imgList;
    public String imgEchoList;
    public String motorId;
    public String deltag;
    public String license;
    public String sourcestr;
    /**
     * These six private fields are reached only through the getters and setters below.
     */
    private String infoid;//发图信息ID
    private String ci_id;//城市ID
    private String cityDistrict;//城市-全称
    private String platform ;//所属平台
    private String extendPeriod ;//延长时间
    private String truckType ;//认证车辆状态
    /**
     * Getters and setters here read and write their fields directly, with no conversion or
     * validation.
     */
    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getCi_id() {
        return ci_id;
    }

    public void setCi_id(String ci_id) {
        this.ci_id = ci_id;
    }

    public String getCityDistrict() {
        return cityDistrict;
    }

    public void setCityDistrict(String cityDistrict) {
        this.cityDistrict = cityDistrict;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowmileage() {
        return showmileage;
    }

    public void setShowmileage(String showmileage) {
        this.showmileage = showmileage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getExtendPeriod() {
        return extendPeriod;
    }

    public void setExtendPeriod(String extendPeriod) {
        this.extendPeriod = extendPeriod;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }
}
