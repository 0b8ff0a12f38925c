/*
 * Configures the Umeng share service found under one fixed descriptor: which platforms its panel
 * lists and what text it shares. The static url is state shared between calls and is read by
 * setShareContent, so it has to be set before that call. The two page helpers do this by copying
 * the launching Intent's "Url" extra into it first.
 */
package com.talritix.car.utils;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享：分享平台和分享内容设在各分享面板共用的 "com.umeng.share" 服务上
 */
public class UmShareUtils {

	private static final String DESCRIPTOR = "com.umeng.share";

	/** 分享链接，设置分享内容前赋值 */
	public static String url = "";

	private static UMSocialService getController() {
		return UMServiceFactory.getUMSocialService(DESCRIPTOR);
	}

	/** 分享面板上的平台：微信好友、朋友圈、QQ、QQ空间、短信 */
	public static void addWXPlatform(Activity activity) {
		getController().getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS);
	}

	/**
	 * 分享内容：标题、正文和链接 url。type "homegame" 是评选活动，链接已在 url 里，
	 * 正文前加活动说明
	 */
	public static void setShareContent(Activity activity, String title, String content, String type) {
		if ("homegame".equals(type)) {
			// Example: content "12" becomes the vote sentence carrying number 12, which is then
			// followed by the link.
			content = "我正在参加评选，编号" + content + "，快来为我投票吧！";
		}
		// Title, content and link are shared as a single text on three lines.
		getController().setShareContent(title + "\n" + content + "\n" + url);
	}

	/** 幸运大转盘页的分享 */
	public static void setShareLuckDraw(Activity activity) {
		// Overwrites the shared url so that the setShareContent call below uses this page's link.
		url = activity.getIntent().getStringExtra("Url");
		setShareContent(activity, "幸运大转盘", "分享即可多一次抽奖机会，好礼等你来拿！", "");
	}

	/** 拉存券页的分享 */
	public static void setShareVouchers(Activity activity) {
		url = activity.getIntent().getStringExtra("Url");
		setShareContent(activity, "买车卖车代金券", "买车卖车用代金券，优惠多多，快来领取吧！", "");
	}
}
