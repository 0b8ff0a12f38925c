package com.talritix.car.utils;

/**
 * 号码校验
 */
public class NumberUtils {

	/** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
	public static boolean checkPhoneNumber(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}
}
