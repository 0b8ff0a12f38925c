package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), a share service: the shared item a share reports: the content set on its service.
 */
public class SocializeEntity {
	public String content;
}
