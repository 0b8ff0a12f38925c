/*
 * Holds one dashcam position report: coordinates, speed and direction as numbers; alarm, altitude,
 * mileage and status as raw text; plus cache bookkeeping in three different time units. Only plain
 * getters and setters, so any unit conversion is the caller's job.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

/**
 * 车辆定位信息(行车记录仪)
 */
public class LocationMsgEntity extends BaseEntity {

	private String alram;//告警信息
	private String altitude;//海拔
	private int direction;//方向
	/**
	 * Seconds, while currentTime is milliseconds, so multiply by 1000 before comparing the two;
	 * e.g. 1 s here equals 1000 there.
	 */
	private long gpsTime;//定位时间(秒)
	private double latitude;//纬度
	private double longitude;//经度
	private String machineNo;//机器码
	/**
	 * Kept as text, like altitude, so it must be parsed before any arithmetic.
	 */
	private String mileage;//总里程数
	private double speed;//速度
	private String status;//定位状态
	/**
	 * Minutes as an int, whereas validDay counts days as a long; e.g. a saveTime of 30 keeps the
	 * cache for half an hour.
	 */
	private int saveTime;//缓存有效分钟数
	private long validDay;//有效天数
	private long currentTime;//保存时间(毫秒)

	public String getAlram() {
		return alram;
	}

	public void setAlram(String alram) {
		this.alram = alram;
	}

	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public long getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(long gpsTime) {
		this.gpsTime = gpsTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getMachineNo() {
		return machineNo;
	}

	public void setMachineNo(String machineNo) {
		this.machineNo = machineNo;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(int saveTime) {
		this.saveTime = saveTime;
	}

	public long getValidDay() {
		return validDay;
	}

	public void setValidDay(long validDay) {
		this.validDay = validDay;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
}
