/*
 * Holds the intent action strings that app broadcasts are sent and received under. They are
 * grouped by purchase, photo, city-list, search, photo-closing and popup events. The fields are
 * public static but not final, so any code can reassign them at runtime. A sender and a receiver
 * match only while both read the same current value.
 */
package com.talritix.car.utils;

public class BroadcastUtils {
	public static String BROADCASTBUY = "com.talritix.car.buy";
	public static String BROADCASTPIC = "com.talritix.car.pic";
	public static String BROADCASTTRAVELPIC = "com.talritix.car.travel.pic";
	public static String BROADCAST_NEW_TRAVELPIC = "com.talritix.car.new.pic";
	public static String BROADCASTHOME = "c om.talritix.car.home";
	public static String BROADCASTCITYLIST = "com.talritix.car.citylist";
	public static String BROADCASTCITYLIST_ASKBUY = "com.talritix.car.citylist.askbuy";
	
	/**
	 * City-list actions split by listing type: brand, inventory and used cars.
	 */
	public static String BROADCASTCITYLIST_HAVA_BRANDCAR = "com.talritix.car.citylist.brandCar";
	public static String BROADCASTCITYLIST_INVENTORYCAR = "com.talritix.car.citylist.inventoryCar";
	public static String BROADCASTCITYLIST_USEDCAR = "com.talritix.car.citylist.usedCar";

	/**
	 * The search actions spell "serarch", so receivers should reference these constants rather
	 * than retype the action text.
	 */
	public static String BROADCAST_SEARCH_BRANDCAR = "com.talritix.car.serarch.brandcar";
	public static String BROADCAST_SEARCH_USEDCAR = "com.talritix.car.serarch.usedcar";
	public static String BROADCAST_SEARCH_INVENTORYCAR = "com.talritix.car.serarch.inventorycar";
	public static String BROADCAST_SEARCH_HOME = "com.talritix.car.serarch.brandcar";
	
	public static String BROADCASTACTIVITYPIC = "com.talritix.car.activitypic";
	public static String BROADCAST_AUTHCARINFO = "com.talritix.car.authcarinfo";
	public static String BROADCAST_CLOSEPHOTO = "com.talritix.car.closephoto";
	public static String BROADCAST_CLOSEISSAVECAMERA = "com.talritix.car.closeissavecamera";
	/**开启买车fragment*/
	public static String BROADCAST_STARTBUYFRAGMENT = "com.talritix.car.startbuyfragment";
	
	/**在Popwindow消亡时广播通知key*/
	public static String BROADCAST_POPWINDOW_DISMISS= "com.talritix.car.popwindow.dismiss";
}
