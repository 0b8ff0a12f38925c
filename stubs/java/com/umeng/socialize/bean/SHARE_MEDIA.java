package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), a share service: the share platforms.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS
}
