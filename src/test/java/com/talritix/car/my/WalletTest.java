/*
 * Checks the wallet and the voucher web page. Logged in, the wallet lists coupons with their codes
 * and dealers, opens a dealer's details with a confirmed call, and opens the usage rules. Logged
 * out, the home banner for vouchers opens a web page without a user id. Its JavaScript login hook
 * leads through login back to the page, which is then loaded with the user id and given the user.
 */
package com.talritix.car.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainmy.WalletActivity;
import com.talritix.car.mainmy.WalletDealerDetailActivity;
import com.talritix.car.mainmy.WalletTicketDeclareActivity;
import com.talritix.car.mainmy.WalletWebViewActivity;

import org.junit.Test;

import java.lang.reflect.Method;

public class WalletTest extends MyCentreSupport {

	@Test
	public void couponsTheirDealerAndTheRules() throws Exception {
		logIn("13800000001", "1");
		WalletActivity wallet = openFromTab(R.id.rl_mycenter_wallet, WalletActivity.class);
		ListView list = (ListView) wallet.findViewById(R.id.wallet_lv);
		// User 1 has three coupons.
		assertEquals(3, rows(list));
		// This list has no header, so position 0 is already the first coupon.
		assertEquals("No.N4W8E2QZ", rowText(list, 0, R.id.ticket_redeemCode_tv));
		assertEquals("仅限经销商济南重卡服务站使用", rowText(list, 1, R.id.ticket_dealerName_tv));

		// Tapping the second coupon opens its dealer's details.
		tapRow(list, 1);
		WalletDealerDetailActivity dealer = follow(wallet, WalletDealerDetailActivity.class);
		assertEquals("济南重卡服务站", text(dealer, R.id.wallet_dealer_name_tv));
		assertEquals("孙师傅", text(dealer, R.id.wallet_dealer_contact_tv));
		assertEquals("山东省济南市天桥区北园大街100号", text(dealer, R.id.wallet_dealer_address_tv));
		click(dealer, R.id.wallet_dealer_call_btn);
		// The call button asks for confirmation before calling.
		tapText(dealer, "确定");
		Intent call = shadowOf(dealer).getNextStartedActivity();
		// ACTION_CALL places the call directly, unlike the dialler intent.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0531-5550188", call.getDataString());

		// The title's second right button opens the coupon usage rules.
		click(wallet, R.id.title_right2);
		WalletTicketDeclareActivity rules = follow(wallet, WalletTicketDeclareActivity.class);
		assertEquals("使用说明", text(rules, R.id.title_lable));
	}

	@Test
	public void voucherBannerPageLogsInFromTheWebPage() throws Exception {
		// Nobody is logged in here, so the voucher page first loads with an empty user id.
		MainPageActivity main = myTab();
		((RadioButton) main.findViewById(R.id.radio_one)).performClick();
		settle();
		ViewPager banners = (ViewPager) main.findViewById(R.id.pager);
		int index = 0;
		// The banner's index is looked up by title in the stored banners; the pager is expected to
		// show them in the same order.
		while (!"领取奖券".equals(store().table("banners").get(index).getString("title"))) {
			index++;
		}
		banners.setCurrentItem(index, false);
		settle();
		for (int i = 0; i < banners.getChildCount(); i++) {
			// The page on screen is the child whose left edge matches the pager's scroll offset.
			if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
				banners.getChildAt(i).performClick();
			}
		}
		WalletWebViewActivity page = follow(main, WalletWebViewActivity.class);
		WebView web = (WebView) page.findViewById(R.id.setting_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL ends at uid= because no one is logged in.
		assertTrue(url, url.endsWith("/h5/Vouchers.html?platform=1&uid="));

		// the page's 立即领取 calls the app's login hook while no one is logged in
		Object js = shadowOf(web).getJavascriptInterface("CallAppFunction");
		// Calls the method the page's JavaScript would call, by reflection on the registered
		// interface object.
		Method loginFromH5 = js.getClass().getMethod("loginFromH5");
		loginFromH5.setAccessible(true);
		loginFromH5.invoke(js);
		LoginActivity login = follow(page, LoginActivity.class);
		logInOn(login, "13800000001");
		// After login, the web page is opened again, now for the logged-in user.
		WalletWebViewActivity loggedIn = follow(login, WalletWebViewActivity.class);
		web = (WebView) loggedIn.findViewById(R.id.setting_webview);
		// The same URL is loaded again with user id 1 appended.
		assertEquals(url + "1", shadowOf(web).getLastLoadedUrl());
		web.getWebViewClient().onPageFinished(web, url + "1"); // the app hands the page its user
		// On page load, the app passes the uid and platform to the page's actmain function through
		// a javascript: URL.
		assertEquals("javascript:actmain( {\"uid\":\"1\",\"platform\":\"1\"})", shadowOf(web).getLastLoadedUrl());
		assertEquals("领取奖券", text(loggedIn, R.id.title_lable));
	}
}
