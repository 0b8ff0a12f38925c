/*
 * Writes strings into TextViews and shows "-" for values that are null, empty or the literal text
 * "null". This is the same test that isEmpty exposes.
 */
package com.talritix.car.utils;

import android.widget.TextView;

public class JsonStringUtils {
	
	/**
	 *判断字符串是否为空 
	 * @param textView
	 * @param str
	 */
	public static void setStrToView(TextView textView, String str) {
		setStrToView(textView, str, null);
	}
	
	public static void setStrToView(TextView textView, String str,String str2){
		// Examples: ("12", "km") shows 12km, ("12", null) shows 12, and ("null", "km") shows -.
		if (str == null || str.length() == 0 || "null".equals(str)) { 
			textView.setText("-");
		} else if (str2 == null || str2.length() == 0 || "null".equals(str2)) {
			textView.setText(str);
		} else { 
			textView.setText(str + str2); 
		}
	}

	/**
	 * If str is empty and isEmpty is false, the view keeps its old text; otherwise str2, or "-",
	 * is the fallback.
	 */
	public static void setStrToView(TextView textView, String str,String str2,boolean isEmpty){
		if (str == null || str.length() == 0 || "null".equals(str)) { 
			if (isEmpty){
				if (str2 == null || str2.length() == 0 || "null".equals(str2)) {
					textView.setText("-");
				} else {
					textView.setText(str2);
				}
			}
		} else {
			textView.setText(str);
		}
	}

	/**
	 *字符串无判空方法 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || "null".equals(str);
	}
}
