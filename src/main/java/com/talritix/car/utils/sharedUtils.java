/*
 * Keeps the app's user session, city choices, location and vehicle data in one private preference
 * file named "user", as static setter and getter pairs on fixed keys. The preferences and one
 * shared editor are created when the class first loads, from the application instance, so that
 * instance must exist before any call. Each setter writes through the shared editor and commits at
 * once, so the matching getter sees the value as soon as the setter returns. clearData resets the
 * login-related keys and opens the login screen. The location-message pair stores an entity field
 * by field and reads it back only while its cache window is open.
 */
package com.talritix.car.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.talritix.car.activity.LoginActivity;
import com.talritix.car.base.MyApplication;
import com.talritix.car.entity.LocationMsgEntity;

/**
 * 保存信息的工具类
 */

public class sharedUtils {
    /**
     * Set up once per process when the class loads, so MyApplication.getInstance() must already
     * return the running application at that point.
     */
    private static SharedPreferences mySharedPreferences = MyApplication.getInstance().getSharedPreferences(
            "user", Activity.MODE_PRIVATE);
    /**
     * One editor serves every setter; because each setter commits straight away, no edit is left
     * pending for a later call to write.
     */
    private static Editor editor = mySharedPreferences.edit();// 获取编辑器

    /**
     * Same name as the preference file opened above, though the initializer passes its own
     * literal.
     */
    public static final String USER_SP = "user";
    /**
     * Same key that getShowSellTab and setShowSellTab use as a literal.
     */
    public static final String SHOW_SELL_TAB = "showSellTab";

    // 历史浏览记录信息保存
    public static void setHistData(String histData) {

        // commit() writes synchronously on the calling thread and returns a success flag, which
        // this and every other setter ignores.
        editor.putString("hist", histData);
        editor.commit();
    }

    public static String getHistData() {
        // Empty when no history was ever saved; clearData also writes an empty string, so callers
        // cannot tell the two cases apart.
        return mySharedPreferences.getString("hist", "");
    }

    public static void setUserTell(String userTell) {
        editor.putString("userTell", userTell);
        editor.commit();
    }

    public static String getUserTell() {
        return mySharedPreferences.getString("userTell", "");
    }

    // 邀请码
    public static void setUserInvitecode(String invitecode) {
        editor.putString("invitecode", invitecode);
        editor.commit();
    }

    public static String getUserInvitecode() {
        String invitecode = mySharedPreferences.getString("invitecode", "");
        return invitecode;
    }


    public static void setBindType(String bindType){
        editor.putString("bindType",bindType);
        editor.commit();
    }

    public static String getBindType(){
        // Defaults to "0", not an empty string, when no bind type has been stored.
        return mySharedPreferences.getString("bindType","0");
    }

    public static void setDealerName(String dealerName){
        editor.putString("dealerName",dealerName);
        editor.commit();
    }

    public static String getDealerName(){
        return mySharedPreferences.getString("dealerName","");
    }




    /**
     * Stored under loginName, a key separate from userTell despite the parameter name;
     * clearUserLoginName removes it, while clearData leaves it in place.
     */
    public static void setloginName(String userTell) {
        editor.putString("loginName", userTell);
        editor.commit();
    }

    public static String getloginName() {
        return mySharedPreferences.getString("loginName", "");
    }

    /**
     * 清除用户名
     */
    public static void clearUserLoginName() {
        editor.remove("loginName");
        editor.commit();
    }

    /**
     * 清除用户电话信息
     */
    public static void clearUserTell() {
        editor.remove("userTell");
        editor.commit();
    }

    public static void setIsLogin(boolean userTell) {

        editor.putBoolean("isLogin", userTell);
        editor.commit();
    }

    /**
     * Returns a boxed Boolean, false when the key is absent, which is the state clearUserIsLogin
     * leaves behind.
     */
    public static Boolean getIsLogin() {
        return mySharedPreferences.getBoolean("isLogin", false);
    }

    /**
     * 清除用户登陆信息
     */
    public static void clearUserIsLogin() {
        editor.remove("isLogin");
        editor.commit();
    }

    public static void setCache(String cacheSize) {

        editor.putString("cache", cacheSize);
        editor.commit();
    }

    public static String getCache() {
        return mySharedPreferences.getString("cache", "");
    }

    public static void setUserId(String uerId) {
        editor.putString("userId", uerId);
        editor.commit();
    }

    /**
     * 清除用户ID信息
     */
    public static void clearUserId() {
        // After removal getUserId falls back to "0", the same value clearData writes.
        editor.remove("userId");
        editor.commit();
    }

    public static void setBitmapId(int id) {
        editor.putInt("bitmapid", id);
        editor.commit();
    }

    public static int getBitmapId() {
        return mySharedPreferences.getInt("bitmapid", 0);
    }

    public static void setIsfull(int id) {
        editor.putInt("isfull", id);
        editor.commit();
    }

    public static int getIsfull() {
        return mySharedPreferences.getInt("isfull", 0);
    }

    public static String getUserId() {
        // "0" stands for no user and matches the value clearData stores.
        return mySharedPreferences.getString("userId", "0");
    }

    // 当前城市
    public static void setCity(String cache) {
        editor.putString("city", cache);
        editor.commit();
    }

    public static String getCity() {
        return mySharedPreferences.getString("city", "");
    }

    // 当前城市
    public static void setLocationCity(String city) {
        // Stored under location, which is separate from city and from the loca key used by
        // setLocation, so each value is read only by its own getter.
        editor.putString("location", city);
        editor.commit();
    }

    public static String getLocationCity() {
        return mySharedPreferences.getString("location", "");
    }


    // 当前城市
    public static void setLocationClickCity(String city) {
        editor.putString("clicklocation", city);
        editor.commit();
    }

    public static String getLocationClickCity() {
        return mySharedPreferences.getString("clicklocation", "");
    }

    // 品牌车源当前城市
    public static void setBrandCarClickCity(String city) {
        editor.putString("brandCarClickLocation", city);
        editor.commit();
    }

    public static String getBrandCarClickCity() {
        return mySharedPreferences.getString("brandCarClickLocation", "");
    }

    //----------------------------询价区域筛选--------------------------

    // 当前城市
    public static void setLocationClickCity_Askbuy(String city) {
        // The askbuy variant has its own key, so this value and clicklocation change
        // independently.
        editor.putString("clicklocation_askbuy", city);
        editor.commit();
    }

    public static String getLocationClickCity_Askbuy() {
        return mySharedPreferences.getString("clicklocation_askbuy", "");
    }


    // 当前城市
    public static void setLocationNoCheckCity(String city) {
        editor.putString("checklocation", city);
        editor.commit();
    }

    public static String getLocationNoCheckCity() {
        return mySharedPreferences.getString("checklocation", "");
    }

    // 当前城市
    public static void setLocationNoCheckCity_Askbuy(String city) {
        // This key is spelled with a capital A in _Askbuy, unlike clicklocation_askbuy; the getter
        // below uses the same spelling, so the two match.
        editor.putString("checklocation_Askbuy", city);
        editor.commit();
    }

    public static String getLocationNoCheckCity_Askbuy() {
        return mySharedPreferences.getString("checklocation_Askbuy", "");
    }





    // 定位
    public static void setLocation(String loca) {
        editor.putString("loca", loca);
        editor.commit();
    }

    public static boolean getShowSellTab() {
        return mySharedPreferences.getBoolean("showSellTab", false);
    }

    public static void setShowSellTab(boolean  isbusi) {
        editor.putBoolean("showSellTab", isbusi);
        editor.commit();
    }




    public static String getLocation() {
        return mySharedPreferences.getString("loca", "");
    }

    /**
     * Resets history, phone, city, login flag and user id by writing blank or default values
     * rather than removing keys; the login name, invite code and location keys are left as they
     * are.
     */
    public static void clearData(Context mCon) {
        setHistData("");
        setUserTell("");
        setCity("");
        setIsLogin(false);
        // Writes "0" instead of removing the key, so the stored value matches the getUserId
        // default.
        setUserId("0");
        // No FLAG_ACTIVITY_NEW_TASK is added to the intent, so mCon should be an Activity context.
        Intent intent = new Intent(mCon, LoginActivity.class);
        mCon.startActivity(intent);

    }



    // 服务商型的ButtonTab
    public static boolean getIsBusiness(){
        return mySharedPreferences.getBoolean("isBusiness",false);
    }
    public static void setIsBusiness(boolean  boo){

        editor.putBoolean("isBusiness",boo);
        editor.commit();
    }

    public static void setIsUpdata(boolean islogin) {

        editor.putBoolean("updata", islogin);
        editor.commit();
    }

    public static Boolean getIsUpdata() {
        return mySharedPreferences.getBoolean("updata",false);
    }

    public static void setIsFragment(boolean islogin) {

        editor.putBoolean("isfragment", islogin);
        editor.commit();
    }

    public static Boolean getIsFragment() {
        return mySharedPreferences.getBoolean("isfragment",false);
    }

    public static void setLongitude(float Longitude) {

        // Stored as a float, which keeps about seven significant digits, whereas the
        // location-message entity stores its coordinates as strings.
        editor.putFloat("Longitude", Longitude);
        editor.commit();
    }

    public static float getLongitude() {
        return mySharedPreferences.getFloat("Longitude",0);
    }

    public static void setLatitude(float Latitude) {

        editor.putFloat("Latitude", Latitude);
        editor.commit();
    }

    public static float getLatitude() {
        return mySharedPreferences.getFloat("Latitude",0);
    }


    /**
     * Keys for the fields that setPositionLocationMsgEntity writes and
     * getPositionLocationMsgEntity reads. Each key must be read with the same value type it was
     * written with, or SharedPreferences throws ClassCastException.
     */
    public static final String LOCATIONMSGENTITY_ALARM = "locationmsgentity_alarm";//告警信息
    public static final String LOCATIONMSGENTITY_ALTITUDE =  "locationmsgentity_altitude";//海拔
    public static final String LOCATIONMSGENTITY_DIRECTION = "locationmsgentity_direction";//方向
    public static final String LOCATIONMSGENTITY_MACHINENO =  "locationmsgentity_machineNo"; //机器码
    public static final String LOCATIONMSGENTITY_MILEAGE =  "locationmsgentity_mileage";//总里程数
    public static final String LOCATIONMSGENTITY_GPSTIME =  "locationmsgentity_gpsTime";//时间
    public static final String LOCATIONMSGENTITY_SPEED =  "locationmsgentity_speed"; //速度
    public static final String LOCATIONMSGENTITY_STATUS =  "locationmsgentity_status";//定位状态
    public static final String LOCATIONMSGENTITY_SAVETIME =  "locationmsgentity_saveTime";//缓存有效分钟数
    public static final String LOCATIONMSGENTITY_VALIDDAY =  "locationmsgentity_validDay";
    public static final String LOCATIONMSGENTITY_CURRENTTIME = "locationmsgentity_currenttime";//保存时间
    public static final String LOCATIONMSGENTITY_LATITUDE = "locationmsgentity_latitude";//纬度
    public static final String LOCATIONMSGENTITY_LONGITUDE = "locationmsgentity_longitude";//经度

    public static void setPositionServiceInfo(String carBrand, String carColor){
        // CAR_BRAND and CAR_COLOR are declared further down but are compile-time constants, so
        // they can be used here; clearPositionServiceInfo removes the same two keys by literal.
        editor.putString(CAR_BRAND, carBrand);
        editor.putString(CAR_COLOR, carColor);
        editor.commit();
    }

    public static void setPositionLocationMsgEntity(LocationMsgEntity locationMsgEntity){
        // All fields go into a single commit. Latitude, longitude and speed are stored as strings
        // through String.valueOf. Direction and saveTime are stored as int, and gpsTime, validDay
        // and currentTime as long.
        editor.putString(LOCATIONMSGENTITY_ALARM, locationMsgEntity.getAlram());
        editor.putString(LOCATIONMSGENTITY_ALTITUDE, locationMsgEntity.getAltitude());
        editor.putInt(LOCATIONMSGENTITY_DIRECTION, locationMsgEntity.getDirection());
        editor.putLong(LOCATIONMSGENTITY_GPSTIME, locationMsgEntity.getGpsTime());
        editor.putString(LOCATIONMSGENTITY_LATITUDE, String.valueOf(locationMsgEntity.getLatitude()));
        editor.putString(LOCATIONMSGENTITY_LONGITUDE, String.valueOf(locationMsgEntity.getLongitude()));
        editor.putString(LOCATIONMSGENTITY_MACHINENO, locationMsgEntity.getMachineNo());
        editor.putString(LOCATIONMSGENTITY_MILEAGE, locationMsgEntity.getMileage());
        editor.putString(LOCATIONMSGENTITY_SPEED, String.valueOf(locationMsgEntity.getSpeed()));
        editor.putString(LOCATIONMSGENTITY_STATUS, locationMsgEntity.getStatus());
        editor.putInt(LOCATIONMSGENTITY_SAVETIME, locationMsgEntity.getSaveTime());
        editor.putLong(LOCATIONMSGENTITY_VALIDDAY, locationMsgEntity.getValidDay());
        // getPositionLocationMsgEntity measures the cache age from this millisecond timestamp, and
        // it treats a stored 0 as no entry.
        editor.putLong(LOCATIONMSGENTITY_CURRENTTIME, locationMsgEntity.getCurrentTime());
        editor.commit();
    }


    public static final String GET_LOCATIOM_TIME = "get_locatiom_time";

    public static void setCacheCarLineTime(String marcoString){
        editor.putString(GET_LOCATIOM_TIME, marcoString);
        editor.commit();
    }

    public static String getCacheCarLineTime(){
        return mySharedPreferences.getString(GET_LOCATIOM_TIME, "");

    }


    /**
     * 设备号码
     * @param sz
     */
    public static void setSzImei(String sz){
        // Stored under the short key sz; the getter returns an empty string when it is unset.
        editor.putString("sz",sz);
        editor.commit();
    }

    public static String getSzImei(){
        return mySharedPreferences.getString("sz","");
    }


    public static final String CAR_BRAND = "carBrand";
    public static final String CAR_COLOR = "carColor";


    /**
     * Rebuilds the entity saved by setPositionLocationMsgEntity, or returns null when nothing is
     * saved or the cache window has passed.
     */
    public static LocationMsgEntity getPositionLocationMsgEntity(){
        LocationMsgEntity locationMsgEntity = new LocationMsgEntity();
        // currentTime is read first because the expiry check depends on it; a missing key gives 0.
        locationMsgEntity.setCurrentTime(mySharedPreferences.getLong(LOCATIONMSGENTITY_CURRENTTIME, 0));
        /**位置缓存**/
        if(locationMsgEntity.getCurrentTime()!=0&&(( mySharedPreferences.getInt(LOCATIONMSGENTITY_SAVETIME, 0)*60 * 1000 >= System.currentTimeMillis()-locationMsgEntity.getCurrentTime()))){
            // Reached only when currentTime is non-zero and the milliseconds since then are at
            // most saveTime minutes. With saveTime 5 the window is 5*60*1000 = 300000 ms, so an
            // entry saved 240000 ms ago is returned and one saved 360000 ms ago gives null. The
            // product uses int arithmetic and stays exact only up to a saveTime of 35791.
            locationMsgEntity.setAlram(mySharedPreferences.getString(LOCATIONMSGENTITY_ALARM,""));
            locationMsgEntity.setSaveTime(mySharedPreferences.getInt(LOCATIONMSGENTITY_SAVETIME, 0));
            // A missing validDay falls back to -180 rather than 0.
            locationMsgEntity.setValidDay(mySharedPreferences.getLong(LOCATIONMSGENTITY_VALIDDAY, -180));
            locationMsgEntity.setAltitude(mySharedPreferences.getString(LOCATIONMSGENTITY_ALTITUDE,""));
            locationMsgEntity.setDirection(mySharedPreferences.getInt(LOCATIONMSGENTITY_DIRECTION, 0));
            locationMsgEntity.setMachineNo(mySharedPreferences.getString(LOCATIONMSGENTITY_MACHINENO,""));
            locationMsgEntity.setMileage(mySharedPreferences.getString(LOCATIONMSGENTITY_MILEAGE,""));
            locationMsgEntity.setStatus(mySharedPreferences.getString(LOCATIONMSGENTITY_STATUS,""));
            locationMsgEntity.setGpsTime(mySharedPreferences.getLong(LOCATIONMSGENTITY_GPSTIME,0));
            // Speed has no numeric default, so a missing speed string makes parseDouble throw. The
            // catch then also skips latitude and longitude, which are left unset, and the entity
            // is still returned.
            try{ locationMsgEntity.setSpeed(Double.parseDouble(mySharedPreferences.getString(LOCATIONMSGENTITY_SPEED,"")));
                locationMsgEntity.setLatitude(Double.parseDouble(mySharedPreferences.getString(LOCATIONMSGENTITY_LATITUDE,"0")));
                locationMsgEntity.setLongitude(Double.parseDouble(mySharedPreferences.getString(LOCATIONMSGENTITY_LONGITUDE,"0")));
            }catch(Exception e){}
            return locationMsgEntity;
        }else{
            // null covers both a never-saved entry and an expired one, so callers must check for
            // it.
            return  null;
        }

    }

    public static void clearPositionServiceInfo(){
        // These literals match CAR_BRAND and CAR_COLOR, the keys written by
        // setPositionServiceInfo.
        editor.remove("carBrand");
        editor.remove("carColor");
        editor.commit();
    }


    public static void setCarNumGps(String carNum){
        // The GPS and detection car numbers use separate keys, so setting one leaves the other
        // unchanged.
        editor.putString("authcar_gps_carnum",carNum);
        editor.commit();
    }

    public static String getCarNumGps() {
        return mySharedPreferences.getString("authcar_gps_carnum", "");
    }

    public static void setCarNumDetect(String carNum){
        editor.putString("authcar_detect_carnum",carNum);
        editor.commit();
    }

    public static String getCarNumDetect() {
        return mySharedPreferences.getString("authcar_detect_carnum", "");
    }






}
