/*
 * Validates a mainland mobile number by regex and, on failure, shows a toast naming the reason, so
 * callers only branch on the result.
 */
package com.talritix.car.utils;

/**
 * 号码校验
 */
public class NumberUtils {

	/** 大陆手机号：1 开头，第二位 3-9，共 11 位；不是时提示用户(调用方自己不再提示) */
	public static boolean checkPhoneNumber(String phone) {
		if (phone != null && phone.matches("^1[3-9]\\d{9}$")) {
			return true;
		}
		ToastUtils.showShort(phone == null || phone.isEmpty() ? "手机号不能为空" : "请输入正确的手机号");
		return false;
	}
}
