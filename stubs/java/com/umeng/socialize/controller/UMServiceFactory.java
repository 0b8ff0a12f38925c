package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), a share service: one controller per descriptor. A share
 * reaches no platform: postShare calls the listener's onStart, then onComplete with the platform
 * and the success code 200.
 */
public class UMServiceFactory {
	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new Service();
			SERVICES.put(descriptor, service);
		}
		return service;
	}

	private static class Service implements UMSocialService {
		private final SocializeConfig mConfig = new SocializeConfig();
		private final SocializeEntity mEntity = new SocializeEntity();

		@Override
		public SocializeConfig getConfig() {
			return mConfig;
		}

		@Override
		public void setShareContent(String content) {
			mEntity.content = content;
		}

		@Override
		public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
			if (listener == null) {
				return;
			}
			listener.onStart();
			listener.onComplete(platform, 200, mEntity);
		}
	}
}
