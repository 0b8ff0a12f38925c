/*
 * Checks the my-centre tab itself. Logged out, it shows the login prompt, hides the credits and
 * dealer views, opens some entries directly and sends favourites through login first. Logged in,
 * it shows the dealer's name, invite code and dealership, and opens each entry's screen. It also
 * checks that credits match across the tab, the credits screen and its detail list.
 */
package com.talritix.car.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainmy.MyCollectActivity;
import com.talritix.car.mainmy.MyIntegralActivity;
import com.talritix.car.mainmy.MyIntegralDetailActivity;
import com.talritix.car.mainmy.SuggestFeedActivity;
import com.talritix.car.mainmy.WalletActivity;
import com.talritix.car.mainmy.addsubscribe.SubscribeListActivity;
import com.talritix.car.mainmy.location.poi.PoiSearchActivity;

import org.junit.Test;

public class MyCentreTabTest extends MyCentreSupport {

	/**
	 * Only checks which screen was started, without opening it; taking the intent also clears it,
	 * so the next check sees only its own start.
	 */
	private static void opens(MainPageActivity main, int entry, Class<? extends Activity> screen) {
		click(main, entry);
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedOutTabSendsToLoginThenToTheEntry() throws Exception {
		MainPageActivity main = myTab();
		// Logged out, the name line shows the login prompt, and the credits and dealership views
		// stay hidden.
		assertEquals("点击头像登录", text(main, R.id.tv_mycenter_login_regisiter_warn));
		assertEquals(View.GONE, main.findViewById(R.id.layout_integral).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_jxs_name).getVisibility());
		// Nearby places and feedback open without asking for a login.
		opens(main, R.id.rl_mycenter_lookNearby, PoiSearchActivity.class);
		opens(main, R.id.rl_mycenter_suggest_back, SuggestFeedActivity.class);

		click(main, R.id.rl_mycenter_collect);
		LoginActivity login = follow(main, LoginActivity.class);
		logInOn(login, "13800000003");
		// After logging in from favourites, the login screen goes straight on to favourites.
		follow(login, MyCollectActivity.class);
	}

	@Test
	public void loggedInDealerSeesNameCodeDealerAndEachEntry() throws Exception {
		MainPageActivity main = myTab();
		click(main, R.id.logo);
		logInOn(follow(main, LoginActivity.class), "13800000002");
		// Resuming the main page makes the tab show the account that just logged in.
		backToMain();
		assertEquals("宏达车行", text(main, R.id.tv_mycenter_login_regisiter_warn));
		// The invite code is shown with its label as one string.
		assertEquals("我的邀请码：HONGDA", text(main, R.id.tv_mycenter_invitecode));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_jxs_tag).getVisibility());
		assertEquals("济宁宏达二手车行", text(main, R.id.tv_jxs_name));

		opens(main, R.id.rl_mycenter_collect, MyCollectActivity.class);
		opens(main, R.id.rl_mycenter_wallet, WalletActivity.class);
		opens(main, R.id.rl_mycenter_subscribeCar, SubscribeListActivity.class);
		opens(main, R.id.rl_mycenter_suggest_back, SuggestFeedActivity.class);
		opens(main, R.id.rl_mycenter_lookNearby, PoiSearchActivity.class);
		// The credits area becomes an entry once a user is logged in.
		opens(main, R.id.layout_integral, MyIntegralActivity.class);
	}

	@Test
	public void creditsShowOnTheTabTheirScreenAndDetail() throws Exception {
		logIn("13800000001", "1");
		MainPageActivity main = myTab();
		// User 1 has 17 credits; the tab adds the 积分 unit and the credits screen shows the bare
		// number.
		assertEquals("17积分", text(main, R.id.tv_integral));
		click(main, R.id.layout_integral);
		MyIntegralActivity credits = follow(main, MyIntegralActivity.class);
		settle();
		assertEquals("17", text(credits, R.id.tv_myintegral));

		click(credits, R.id.titile_right_checkBox);
		MyIntegralDetailActivity detail = follow(credits, MyIntegralDetailActivity.class);
		settle();
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.pullrecyclerview)).getRefreshableView();
		// The detail list shows three records, and the row at position 1, after the header,
		// combines time, reason and credits in one line.
		assertEquals(3, rows(list));
		assertEquals("2026-12-01 08:00:00 每日签到 获得2积分", rowText(list, 1, R.id.tv_integral_detail));
	}
}
