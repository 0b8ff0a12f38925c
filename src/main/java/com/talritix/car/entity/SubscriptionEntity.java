/*
 * Holds one subscription record as a plain bean: private fields, each with a getter/setter pair,
 * and no logic, validation or defaults. Unlike most entities in this package, it does not extend
 * BaseEntity. Every field is String except showmileageStr, which is typed Object, so ids, flags
 * and times all arrive as unparsed text.
 */
package com.talritix.car.entity;

public class SubscriptionEntity {

    /**
     * id : 25
     * createtime : 2016-07-21 00:00:00
     * updatetime : 2016-07-21 00:00:00
     * cardtime : 0
     * deltag : 0
     * brand_id : 1
     * series_id : 1
     * model_id : 1
     * price_scope : 1
     * brandname : 阿斯顿马丁
     * showmileage : null
     * modelname : 阿斯顿马丁850
     * seriesname : 专薯
     * cardtimestr : 2016年07月以前
     * showmileageStr : 1万公里以内
     * priceScopeStr : 8万以内
     */

    private String id;
    /**
     * Kept as text; string order follows time order only while every value uses one fixed-width
     * format like the sample's.
     */
    private String createtime;
    private String updatetime;
    private String cardtime;
    /**
     * Text flag, so test it with equals, e.g. "0".equals(deltag), which gives false rather than an
     * exception when it is null.
     */
    private String deltag;
    private String brand_id;
    private String series_id;
    /**
     * String here but Integer in InventoryCarDetailEntity; Integer.equals on a String is always
     * false, so convert with Integer.parseInt or String.valueOf first.
     */
    private String model_id;
    /**
     * Code whose display text is kept separately in priceScopeStr; the two are set independently
     * and nothing keeps them in step.
     */
    private String price_scope;
    private String brandname;
    private String showmileage;
    private String modelname;
    private String seriesname;
    private String cardtimestr;
    /**
     * Typed Object, so it takes any value assigned, null included as in the sample; check for null
     * and use instanceof before casting.
     */
    private Object showmileageStr;
    private String priceScopeStr;

    /**
     * Setters store the argument unchanged, with no trimming or null check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getCardtime() {
        return cardtime;
    }

    public void setCardtime(String cardtime) {
        this.cardtime = cardtime;
    }

    public String getDeltag() {
        return deltag;
    }

    public void setDeltag(String deltag) {
        this.deltag = deltag;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getPrice_scope() {
        return price_scope;
    }

    public void setPrice_scope(String price_scope) {
        this.price_scope = price_scope;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getShowmileage() {
        return showmileage;
    }

    public void setShowmileage(String showmileage) {
        this.showmileage = showmileage;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public String getCardtimestr() {
        return cardtimestr;
    }

    public void setCardtimestr(String cardtimestr) {
        this.cardtimestr = cardtimestr;
    }

    /**
     * Returns the stored Object unchanged; String.valueOf on it yields the text "null" when it is
     * unset, so check for null first.
     */
    public Object getShowmileageStr() {
        return showmileageStr;
    }

    public void setShowmileageStr(Object showmileageStr) {
        this.showmileageStr = showmileageStr;
    }

    public String getPriceScopeStr() {
        return priceScopeStr;
    }

    public void setPriceScopeStr(String priceScopeStr) {
        this.priceScopeStr = priceScopeStr;
    }
}
