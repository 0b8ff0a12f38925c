/*
 * Turns a tapped banner into navigation. For jumpType "1" it opens a web page, and the target
 * screen and URL depend on markers in jumpUrl and on login state. For jumpType "2" it opens a
 * native screen named by jumpActivity. Any other jumpType does nothing. When login is required,
 * LoginActivity's static jumpName and mark are set before LoginActivity starts.
 */
package com.talritix.car.utils;

import android.content.Context;
import android.content.Intent;

import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.WebViewActivity;
import com.talritix.car.entity.MainBannerEntity;
import com.talritix.car.mainhome.mainevaluation.MainEvaluationActivity;
import com.talritix.car.mainmy.WalletWebViewActivity;

public class BannerJumpUtils {

	public static void clickBanner(MainBannerEntity mEntity, Context context) {
		Intent intent;
		switch (mEntity.jumpType) {
		case "1":
				// The markers are checked in the order Coupon, LuckDraw, Vouchers, and contains is
				// case-sensitive, so a URL holding more than one marker goes to the first match.
				if (mEntity.jumpUrl.contains("Coupon")) {
					if (sharedUtils.getIsLogin()) {
						intent = new Intent(context, WebViewActivity.class);
						// The user id is concatenated with no key or separator, so jumpUrl ending
						// in "?uid=" plus id 42 gives "?uid=42".
						intent.putExtra("Url", mEntity.jumpUrl
								+ sharedUtils.getUserId());
					} else {
						intent = new Intent(context, LoginActivity.class);
						LoginActivity.jumpName = "厚惠无欺";
						LoginActivity.mark = 0;
						intent.putExtra("Url", mEntity.jumpUrl);
					}
				} else if (mEntity.jumpUrl.contains("LuckDraw")) {
					MobclickAgentUtil.sendToUMeng(context,
							"click_banner_luckdraw");
					if (sharedUtils.getIsLogin()) {
						intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("Url",
								mEntity.jumpUrl + "?uid="
										+ sharedUtils.getUserId());

					} else {
						intent = new Intent(context, WebViewActivity.class);
						// Logged-out users still get the page, with an empty uid value.
						intent.putExtra("Url", mEntity.jumpUrl + "?uid=");
					}
				} else if (mEntity.jumpUrl.contains("Vouchers")) {
					MobclickAgentUtil.sendToUMeng(context,
							"click_banner_vouchers");
					if (sharedUtils.getIsLogin()) {
						intent = new Intent(context, WalletWebViewActivity.class);
						intent.putExtra("Url",
								mEntity.jumpUrl + "?platform=1" + "&uid="
										+ sharedUtils.getUserId());
					} else {
						intent = new Intent(context, WalletWebViewActivity.class);
						intent.putExtra("Url", mEntity.jumpUrl
								+ "?platform=1" + "&uid=");
					}
				} else {
					intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("Url", mEntity.jumpUrl);
				}
				// Every type "1" branch shares this title extra and the single startActivity call
				// below.
				intent.putExtra("title", mEntity.title);
				context.startActivity(intent);
			break;
		case "2":
			try {
				if ("com.talritix.car.mainBox.LuckyDrawActivity"
						.equals(mEntity.jumpActivity)) {
					// the lucky draw activity is not opened from a banner
				} else if ("MainEvaluationActivity".equals(mEntity.jumpActivity)) {
					if (sharedUtils.getIsLogin()) {
						context.startActivity(new Intent(context,MainEvaluationActivity.class));
					} else {
						Intent intent2 = new Intent(context, LoginActivity.class);
						LoginActivity.mark = 0;
						LoginActivity.jumpName = "估价";
						context.startActivity(intent2);
					}
					
				} else {
					// Otherwise jumpActivity must be a fully qualified class name. An unknown name
					// throws ClassNotFoundException, which the catch only prints.
					intent = new Intent(context, Class.forName(mEntity.jumpActivity));
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
