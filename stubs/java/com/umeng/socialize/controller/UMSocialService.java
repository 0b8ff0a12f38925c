package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), a share service: the share controller.
 */
public interface UMSocialService {
	SocializeConfig getConfig();

	void setShareContent(String content);

	void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener);
}
