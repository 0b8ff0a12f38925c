/*
 * Delivers a notification-opened push to the receiver the manifest declares for it and follows
 * where it leads. The receiver starts MainPageActivity, which then opens the screen the push's
 * type asks for. A 求购 push with id 1 opens that request's matching trucks. A type "40" push opens
 * a web page served by TruckServer.
 */
package com.talritix.car.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.talritix.car.AppTestSupport;
import com.talritix.car.Manifest;
import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.WebViewActivity;
import com.talritix.car.mainaskbuycar.AskBuyRecommendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import truckserver.TruckServer;

public class PushTest extends AppTestSupport {

	@Test
	public void openingAPushWhileTheAppIsClosedShowsTheMatchesOfTheRequest() throws Exception {
		logIn("13800000003", "3");
		// The extra is the JSON payload the receiver reads for the push's type and id.
		Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.talritix.car")
				.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"求购\",\"id\":\"1\"}");
		// the push service hands the opened notification to the receiver the manifest declares for it
		List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(push, 0);
		// Exactly one receiver is declared for this action and category.
		assertEquals(1, receivers.size());
		ActivityInfo receiver = receivers.get(0).activityInfo;
		// The receiver only takes broadcasts from senders holding the JPush message permission.
		assertEquals(Manifest.permission.JPUSH_MESSAGE, receiver.permission);
		((BroadcastReceiver) Class.forName(receiver.name).newInstance()).onReceive(app(), push);

		// The receiver starts the main page and does not open the request screen itself.
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), opened.getComponent().getClassName());
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, opened).setup().get();
		// The main page passes the push id on as purchaseid.
		AskBuyRecommendActivity matches = follow(main, AskBuyRecommendActivity.class);
		assertEquals("1", matches.getIntent().getStringExtra("purchaseid"));
		settle();
		// The summary line is built from request 1 in the store once the screen has loaded.
		assertEquals("2台，牵引车，中国重汽，2019-2023年", ((TextView) matches.findViewById(R.id.tv_askbuy_carinfo)).getText().toString());

		// a push of type "40" opens the activity page
		((BroadcastReceiver) Class.forName(receiver.name).newInstance()).onReceive(app(),
				new Intent(push).putExtra("cn.jpush.android.EXTRA", "{\"type\":\"40\",\"id\":\"活动\"}"));
		main = Robolectric.buildActivity(MainPageActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
		WebViewActivity page = follow(main, WebViewActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.setting_webview)).getLastLoadedUrl();
		// The page url is built on the base address TruckServer.start returns.
		assertEquals(TruckServer.start() + "/activity-h5/liangshanOne/index.html", url);
		// The page is really served by that server, not just named in the url.
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}
}
