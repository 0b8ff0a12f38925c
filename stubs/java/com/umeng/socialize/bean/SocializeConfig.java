package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), a share service: the service's settings. It keeps the
 * platforms the share boards offer; no listeners are registered with it and it shows no toasts.
 */
public class SocializeConfig {
	private SHARE_MEDIA[] mPlatforms = new SHARE_MEDIA[0];

	public void setPlatforms(SHARE_MEDIA... platforms) {
		mPlatforms = platforms;
	}

	public void cleanListeners() {
	}

	public void closeToast() {
	}
}
