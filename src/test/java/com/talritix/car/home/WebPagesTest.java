/*
 * Opens the app's web screens and checks which url or asset file each one loads and what title it
 * shows. Covers the new-car offers, road rescue and the parts mall from the main page, then the
 * user agreement, about and warranty pages that come from local files. The last test calls each
 * screen's JavaScript share bridge as the page script would, picks a platform on the share board,
 * and reads back what the share service would post through sharedContent. title and loaded read
 * the title bar and the web view's last loaded url, and are used by the other test classes in this
 * package too.
 */
package com.talritix.car.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.HtmlAttachmentActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.RegisterUserActivity;
import com.talritix.car.activity.UserTreatyActivity;
import com.talritix.car.activity.WebViewActivity;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainhome.NewCarJHActivity;
import com.talritix.car.mainmy.AboutUsActivity;
import com.talritix.car.mainmy.SaveWayActivity;
import com.talritix.car.mainmy.SettingActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.junit.Test;

import java.lang.reflect.Method;

public class WebPagesTest extends AppTestSupport {

	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title_lable)).getText().toString();
	}

	/**
	 * Reads the last url the shadow web view was asked to load, without running any page.
	 */
	static String loaded(Activity screen, int webView) {
		return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void offersRoadRescueAndPartsMallOpenTheirWebPages() throws Exception {
		logIn("13800000003", "3");
		MainPageActivity main = start(MainPageActivity.class);
		settle();
		click(main, R.id.new_car_favorable);
		NewCarJHActivity offers = follow(main, NewCarJHActivity.class);
		settle();
		ListView list = ((PullToRefreshListView) offers.findViewById(R.id.ptr_base_list)).getRefreshableView();
		// Three offers, counted without header and footer views.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		list.performItemClick(null, 3, 0);
		// The offer at position 3 has no details page, so it only shows a toast with a phone
		// number.
		assertEquals("暂无品牌的详情，您可拨打电话010-55501234咨询", toast());
		list.performItemClick(null, 1, 0);
		WebViewActivity offer = follow(offers, WebViewActivity.class);
		assertEquals("福田", offer.getIntent().getStringExtra("title"));
		// The offer at position 1 opens its page in a web view titled with the brand.
		assertTrue(loaded(offer, R.id.setting_webview).endsWith("/h5/offer1.html"));

		click(main, R.id.radio_four);
		click(main, R.id.tv_mycenter_roadRescue);
		SaveWayActivity rescue = follow(main, SaveWayActivity.class);
		assertEquals("道路救援", title(rescue));
		// The rescue screen loads exactly the Url extra it was started with.
		assertEquals(rescue.getIntent().getStringExtra("Url"), loaded(rescue, R.id.setting_webview));
		click(main, R.id.rl_mycenter_mall);
		Intent mall = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), mall.getComponent().getClassName());
		// The mall is checked from its intent alone, with no screen built from it.
		assertEquals("配件商城", mall.getStringExtra("title"));
	}

	@Test
	public void agreementAboutAndWarrantyPagesShowTheAppsOwnText() throws Exception {
		RegisterUserActivity register = start(RegisterUserActivity.class);
		click(register, R.id.tv_agreement);
		UserTreatyActivity treaty = follow(register, UserTreatyActivity.class);
		assertEquals("用户协议", title(treaty));
		// The agreement comes from the app's assets, not the server.
		assertEquals("file:///android_asset/usertreaty.html", loaded(treaty, R.id.webview));

		SettingActivity setting = start(SettingActivity.class);
		click(setting, R.id.rl_setting_about_us);
		AboutUsActivity about = follow(setting, AboutUsActivity.class);
		// The about screen shows the version name.
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_aboutus_versioncode)).getText().toString());

		// Truck 8 is one whose details offer the warranty attachment.
		CarDetailsActivity details = start(CarDetailsActivity.class, new Intent(app(), CarDetailsActivity.class).putExtra("id", 8));
		settle();
		click(details, R.id.tv_extend_insurance);
		HtmlAttachmentActivity warranty = follow(details, HtmlAttachmentActivity.class);
		assertEquals("全车保修(不含易损件)质保范围", title(warranty));
		assertEquals("file:///android_asset/attachment_one.html", loaded(warranty, R.id.web));
		// The asset file really exists and is not empty.
		assertTrue(app().getAssets().open("attachment_one.html").available() > 0);
	}

	@Test
	public void shareBoardsHandTheirPageToTheChosenPlatform() throws Exception {
		logIn("13800000001", "1");
		// Builds the draw page url from the server base, so a base ending in "/truck/api/" becomes
		// one ending in "/h5/LuckDraw.html?uid=1".
		String url = System.getProperty("HttpUrls.switchs").replace("/truck/api/", "/h5/LuckDraw.html?uid=1");
		WebViewActivity draw = start(WebViewActivity.class, new Intent(app(), WebViewActivity.class)
				.putExtra("Url", url).putExtra("title", "幸运大转盘"));
		WebView page = draw.findViewById(R.id.setting_webview);
		// The shadow web view loads nothing, so the page-finished callback is fired by hand to let
		// the screen act as if the page had loaded.
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		assertEquals("幸运大转盘", title(draw));
		share(page, "CallAppFunction", "shareFromH5");
		PopupWindow board = shadowOf(app()).getLatestPopupWindow();
		assertTrue(board.isShowing());
		((GridView) board.getContentView().findViewById(R.id.popupwindow_share_gridView)).performItemClick(null, 1, 1);
		assertFalse(board.isShowing());
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// The shared text is the page title, a newline, other text, then a newline and the page
		// url.
		assertTrue(sharedContent().startsWith("幸运大转盘\n") && sharedContent().endsWith("\n" + url));

		SaveWayActivity rescue = start(SaveWayActivity.class, new Intent(app(), SaveWayActivity.class)
				.putExtra("title", "评选").putExtra("Url", url));
		// Arguments for this bridge come as a JavaScript object literal with the contact name and
		// serial number.
		share(rescue.findViewById(R.id.setting_webview), "oneActivityWebPage", "shareForHim", "{contactname:'张建国',serialNumber:'A08'}");
		board = shadowOf(app()).getLatestPopupWindow();
		((GridView) board.getContentView().findViewById(R.id.popupwindow_share_gridView)).performItemClick(null, 0, 0);
		assertFalse(board.isShowing());
		// The shared text includes the serial number and name passed to the bridge.
		assertTrue(sharedContent().contains("编号A08，姓名是张建国"));
	}

	/** The page's script calling the app's share bridge. */
	private static void share(WebView page, String bridge, String method, Object... args) throws Exception {
		// The object the screen registered under that bridge name, as the page script would see
		// it.
		Object js = shadowOf(page).getJavascriptInterface(bridge);
		// Each declared method with that name is invoked with the same arguments, so an overload
		// with a different parameter list would make invoke throw.
		for (Method m : js.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method)) {
				// Needed when the bridge's class or method is not public.
				m.setAccessible(true);
				m.invoke(js, args);
			}
		}
		// Runs what the bridge posted to the main thread, such as showing the share board.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the share service would post. */
	private static String sharedContent() {
		// A one-element array lets the anonymous listener hand the content out.
		String[] content = new String[1];
		// Returns content[0] as it is when postShare returns, so it is null unless onComplete has
		// run by then.
		UMServiceFactory.getUMSocialService("com.umeng.share").postShare(app(), SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				content[0] = entity.content;
			}
		});
		return content[0];
	}
}
