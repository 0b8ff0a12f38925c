package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), a share service: the service's settings. No listeners
 * are registered with it and it shows no toasts, so both calls have nothing to do.
 */
public class SocializeConfig {

	public void cleanListeners() {
	}

	public void closeToast() {
	}
}
