/*
 * Pairs an application's display name with its package name, both set in the constructor and only
 * read through getters.
 */
package com.talritix.car.entity;

/**
 * 已安装的应用(导航应用)
 */
public class AppInfo {

	private String appName;
	private String packageName;

	public AppInfo(String appName, String packageName) {
		this.appName = appName;
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}
}
