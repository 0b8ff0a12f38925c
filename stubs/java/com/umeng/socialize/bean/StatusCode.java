package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), a share service: the result code a share reports.
 */
public class StatusCode {
	public static final int ST_CODE_SUCCESSED = 200;
}
