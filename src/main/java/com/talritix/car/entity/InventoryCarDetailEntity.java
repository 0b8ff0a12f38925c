/*
 * Carries one inventory vehicle's detail record as a flat bean extending BaseEntity, with a
 * private field and a getter/setter pair for each value. The accessors only read or write their
 * own field, so nothing here validates, converts or defaults a value, and every field stays null
 * until it is set. Most specification values, dimensions and times are String even where their
 * samples are numeric. Only id, model_id, power and view_count are Integer, and price is Float, so
 * callers must parse the rest themselves.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

/**
 * Description:  库存车源详情 entity
 */
public class InventoryCarDetailEntity extends BaseEntity {

    /**
     * Boxed Integer, so an unset id stays null; unboxing it into an int without a null check
     * throws NullPointerException.
     */
    private Integer id;//: 51,
    /**
     * Text identifier kept apart from the numeric id; its sample is null, so callers must allow it
     * to be missing.
     */
    private String infoid;//": null,
    private String title;//": "力拓A6 12款 WAP2.0 炫酷时尚款 豪华多功能型 116万公里 四驱",
    /**
     * Integer here, whereas SubscriptionEntity keeps model_id as String, so matching the two needs
     * a conversion first.
     */
    private Integer model_id;//": 144235,
    /**
     * Its sample matches chassis_model's, yet the two are set separately, so updating one leaves
     * the other unchanged.
     */
    private String modelname;//": "豪华多功能型 116万公里 四驱
    private String brandname;

    private String seriesname;//": "力拓",
    /**
     * Kept as formatted text, as the sample shows, not as a date type, so any date arithmetic
     * needs parsing first.
     */
    private String cardtime;//": "2012年03月15日",
    private Integer power;//": 240,
    private String driveform;//": null,
    private String emission;//": "国III",
    /**
     * Status is text, so compare it with equals, e.g. "0".equals(status), which stays false rather
     * than throwing when status is null.
     */
    private String status;//": "0",
    private String oiltype;//": "压缩天然气",
    private String motorname;//": "YZ6",
    private String contactname;
    private String contacttel;
    /**
     * Float keeps about seven significant digits, so summing or comparing prices exactly can
     * drift; null means no price was set.
     */
    private Float price;//": 12.0,
    /**
     * Kept in the text form shown in the sample; string order matches time order only while every
     * value shares one fixed-width format.
     */
    private String createtime;//": "2016-10-10 11:00:20",
    /**
     * Stored as text, which keeps any leading zeros that a numeric type would drop.
     */
    private String vincode;//": "12345678905611111",
    private String clutch;//": null,
    private String steering;//": "液压",
    private String cab;//": "前四后四",
    private String tecoline;//": null,
    private String color;//": null,
    /**
     * Measurement held as text with no unit attached; parse it before comparing, since "900" sorts
     * after "2550" as a string.
     */
    private String vinheight;//": "2550",
    private String spring;//": "前钢板簧后钢板簧",
    private String notice_type;//"": "道路车牌",
    private String drag_weight;//": "38424",
    private String gear_box;//": "手动连挡",
    private String tyre_size;//": "10.00-20(12.00-20)",
    private String wheelbase;//": "3600",
    private String displacement;//": "6.232",
    private String rearaxle_desc;//": "中驱",
    private String rated_speed;//": "2200",
    /**
     * Declared String while its sample is the bare number 9; code that uses it as a count has to
     * parse it.
     */
    private String gear_numbers;//": 9,
    private String working_condition;//": "国Ⅲ",
    private String description;//": "暂无",
    /**
     * Box and tank fields may hold placeholder text instead of a number, as their samples show, so
     * parsing them must catch NumberFormatException.
     */
    private String box_length;//": "暂无",
    private String box_width;//": "暂无",
    private String box_height;//": "暂无",
    private String box_type;//": "暂无",
    private String tank_size;//": "暂无",
    private String tank_volumn;//": "暂无",
    private String rear_axler_radio;//": "暂无",
    private String fuel_system;//": "既非天然气车也非电动单燃料",
    private String chassis_system;//": "暂无",
    private String chassis_model;//": "豪华多功能型 116万公里 四驱"

    /**
     * Boxed, so a record without a count has null here rather than 0.
     */
    private Integer view_count;
    /**
     * The accessors are getAddess/setAddess, so property-name binding sees this field as addess.
     */
    private String addess;

    public Integer getId() {
        return id;
    }

    /**
     * Stores the given id as is, null included; nothing checks for duplicates.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Underscore names carry into the accessors, so bean-style binding uses the property name
     * model_id.
     */
    public Integer getModel_id() {
        return model_id;
    }

    public void setModel_id(Integer model_id) {
        this.model_id = model_id;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public String getCardtime() {
        return cardtime;
    }

    public void setCardtime(String cardtime) {
        this.cardtime = cardtime;
    }

    /**
     * Boxed Integer with no unit attached; null when it was never set.
     */
    public Integer getPower() {
        return power;
    }

    public void setPower(Integer power) {
        this.power = power;
    }

    public String getDriveform() {
        return driveform;
    }

    public void setDriveform(String driveform) {
        this.driveform = driveform;
    }

    public String getEmission() {
        return emission;
    }

    public void setEmission(String emission) {
        this.emission = emission;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOiltype() {
        return oiltype;
    }

    public void setOiltype(String oiltype) {
        this.oiltype = oiltype;
    }

    public String getMotorname() {
        return motorname;
    }

    public void setMotorname(String motorname) {
        this.motorname = motorname;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getContacttel() {
        return contacttel;
    }

    public void setContacttel(String contacttel) {
        this.contacttel = contacttel;
    }

    /**
     * Returns the wrapper itself; assigning it to a float unboxes it and throws
     * NullPointerException when price is null.
     */
    public Float getPrice() {
        return price;
    }

    /**
     * Accepts null, which clears the price; there is no range or sign check, so negative values
     * are stored too.
     */
    public void setPrice(Float price) {
        this.price = price;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getVincode() {
        return vincode;
    }

    public void setVincode(String vincode) {
        this.vincode = vincode;
    }

    public String getClutch() {
        return clutch;
    }

    public void setClutch(String clutch) {
        this.clutch = clutch;
    }

    public String getSteering() {
        return steering;
    }

    public void setSteering(String steering) {
        this.steering = steering;
    }

    public String getCab() {
        return cab;
    }

    public void setCab(String cab) {
        this.cab = cab;
    }

    public String getTecoline() {
        return tecoline;
    }

    public void setTecoline(String tecoline) {
        this.tecoline = tecoline;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getVinheight() {
        return vinheight;
    }

    public void setVinheight(String vinheight) {
        this.vinheight = vinheight;
    }

    public String getSpring() {
        return spring;
    }

    public void setSpring(String spring) {
        this.spring = spring;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getDrag_weight() {
        return drag_weight;
    }

    public void setDrag_weight(String drag_weight) {
        this.drag_weight = drag_weight;
    }

    public String getGear_box() {
        return gear_box;
    }

    public void setGear_box(String gear_box) {
        this.gear_box = gear_box;
    }

    public String getTyre_size() {
        return tyre_size;
    }

    public void setTyre_size(String tyre_size) {
        this.tyre_size = tyre_size;
    }

    public String getWheelbase() {
        return wheelbase;
    }

    public void setWheelbase(String wheelbase) {
        this.wheelbase = wheelbase;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getRearaxle_desc() {
        return rearaxle_desc;
    }

    public void setRearaxle_desc(String rearaxle_desc) {
        this.rearaxle_desc = rearaxle_desc;
    }

    public String getRated_speed() {
        return rated_speed;
    }

    public void setRated_speed(String rated_speed) {
        this.rated_speed = rated_speed;
    }

    /**
     * Returns the raw text; Integer.parseInt on it throws NumberFormatException for non-digit
     * content.
     */
    public String getGear_numbers() {
        return gear_numbers;
    }

    public void setGear_numbers(String gear_numbers) {
        this.gear_numbers = gear_numbers;
    }

    public String getWorking_condition() {
        return working_condition;
    }

    public void setWorking_condition(String working_condition) {
        this.working_condition = working_condition;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBox_length() {
        return box_length;
    }

    public void setBox_length(String box_length) {
        this.box_length = box_length;
    }

    public String getBox_width() {
        return box_width;
    }

    public void setBox_width(String box_width) {
        this.box_width = box_width;
    }

    public String getBox_height() {
        return box_height;
    }

    public void setBox_height(String box_height) {
        this.box_height = box_height;
    }

    public String getBox_type() {
        return box_type;
    }

    public void setBox_type(String box_type) {
        this.box_type = box_type;
    }

    public String getTank_size() {
        return tank_size;
    }

    public void setTank_size(String tank_size) {
        this.tank_size = tank_size;
    }

    public String getTank_volumn() {
        return tank_volumn;
    }

    public void setTank_volumn(String tank_volumn) {
        this.tank_volumn = tank_volumn;
    }

    public String getRear_axler_radio() {
        return rear_axler_radio;
    }

    public void setRear_axler_radio(String rear_axler_radio) {
        this.rear_axler_radio = rear_axler_radio;
    }

    public String getFuel_system() {
        return fuel_system;
    }

    public void setFuel_system(String fuel_system) {
        this.fuel_system = fuel_system;
    }

    public String getChassis_system() {
        return chassis_system;
    }

    public void setChassis_system(String chassis_system) {
        this.chassis_system = chassis_system;
    }

    public String getChassis_model() {
        return chassis_model;
    }

    public void setChassis_model(String chassis_model) {
        this.chassis_model = chassis_model;
    }


    /**
     * May return null; add to it only after a null check, since unboxing null throws.
     */
    public Integer getView_count() {
        return view_count;
    }

    /**
     * Replaces the stored count outright; any increment must be computed by the caller and passed
     * in.
     */
    public void setView_count(Integer view_count) {
        this.view_count = view_count;
    }

    public String getAddess() {
        return addess;
    }

    public void setAddess(String addess) {
        this.addess = addess;
    }
}
