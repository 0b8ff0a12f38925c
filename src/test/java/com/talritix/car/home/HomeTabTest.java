/*
 * Exercises the home tab of the main page against the store that backs the app's server: banners,
 * articles and the user's browse history, the shortcut gates, title-bar search, and where each
 * banner tap leads. Most tests seed or change store tables and then start MainPageActivity, so the
 * page loads what the store holds. Helpers read a row's text from a list adapter, fake a downward
 * drag to trigger pull-to-refresh, scroll the banner pager to a titled banner and tap it, and find
 * the buy tab's fragment view.
 */
package com.talritix.car.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.WebViewActivity;
import com.talritix.car.mainbuycars.BrandCarActivity;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainbuycars.MainBuyCarsFragment;
import com.talritix.car.mainhome.MainTitleSearchActivity;
import com.talritix.car.mainmy.AboutUsActivity;
import com.talritix.car.utils.ACache;
import com.talritix.car.utils.sharedUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.List;

public class HomeTabTest extends AppTestSupport {

	/**
	 * Builds a fresh row view from the adapter, so the row does not have to be on screen.
	 */
	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger dragging the list down from its top and letting go. */
	private static void pullDown(View list) {
		// Every event shares one timestamp, and the finger moves from y 10 to 60 and then in steps
		// of 50 up to 1160 (23 moves) before lifting at 1200.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 1200; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
	}

	@Test
	public void homeShowsBannersArticlesAndTheUsersBrowseHistory() throws Exception {
		// Adds a browse record for user 3 so the history list has a truck to show.
		store().table("browses").add(new JSONObject().put("userid", "3").put("truckid", "6").put("viewtime", "2026-12-15 10:00:00"));
		logIn("13800000003", "3");
		MainPageActivity main = start(MainPageActivity.class);
		settle();

		RadioGroup dots = main.findViewById(R.id.bg_page_number);
		// One page dot per banner in the store.
		assertEquals(store().table("banners").size(), dots.getChildCount());
		ListView news = main.findViewById(R.id.list_head_main);
		assertEquals(3, news.getAdapter().getCount());
		assertEquals("二手牵引车怎么挑？看这五点", text(news, 0, R.id.title));
		ListView history = ((PullToRefreshListView) main.findViewById(R.id.ptr_list)).getRefreshableView();
		// History rows start after the header views.
		int first = history.getHeaderViewsCount();
		assertEquals("中国重汽豪沃T7H 牵引车", text(history, first, R.id.car_title));

		history.performItemClick(null, first, 0);
		// Tapping the history row opens the details of truck 6 from the browse record.
		assertEquals(6, follow(main, CarDetailsActivity.class).getIntent().getIntExtra("id", 0));
		news.performItemClick(null, 0, 0);
		WebViewActivity web = follow(main, WebViewActivity.class);
		// The article row opens the article's own tn_url in the web view.
		assertEquals(store().table("articles").get(0).getString("tn_url"),
				shadowOf((WebView) web.findViewById(R.id.setting_webview)).getLastLoadedUrl());

		// A banner added after start only shows once the pull-to-refresh has reloaded the page,
		// which makes the dot count go up by one.
		store().table("banners").add(new JSONObject().put("id", 99).put("title", "新增").put("url", "").put("jumptype", "0"));
		PullToRefreshListView pull = main.findViewById(R.id.ptr_list);
		pullDown(pull);
		waitFor(() -> !pull.isRefreshing());
		assertEquals(store().table("banners").size(), dots.getChildCount());
	}

	@Test
	public void shortcutGatesFollowTheServerFlagsAndFewerThanEightBrandsAreKept() throws Exception {
		// With secondTruckFlag set and two brands marked not hot, the cached brand list keeps six
		// entries.
		store().object("gates").put("secondTruckFlag", "1");
		JSONArray brands = store().object("dict").getJSONArray("brandkey");
		brands.getJSONObject(0).put("hot", false);
		brands.getJSONObject(1).put("hot", false);
		MainPageActivity main = start(MainPageActivity.class);
		settle();

		assertEquals(6, ((List<?>) ACache.get(app()).getAsObject("brandEntities")).size());
		click(main, R.id.inventory_car);
		// The inventory shortcut only shows a toast and starts nothing.
		assertEquals("库存车暂未开放", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		click(main, R.id.brand_used_car);
		follow(main, BrandCarActivity.class);

		// as after a start whose flags never came: the gate opens nothing
		new File(app().getFilesDir(), "ACache/brandTruckKey").delete();
		new File(app().getFilesDir(), "ACache/brandClicked").delete();
		click(main, R.id.brand_used_car);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void keywordFromTheTitleBarListsMatchingTrucksOnTheBuyTab() throws Exception {
		MainPageActivity main = start(MainPageActivity.class);
		settle();
		click(main, R.id.search_title);
		MainTitleSearchActivity search = follow(main, MainTitleSearchActivity.class);
		EditText field = search.findViewById(R.id.title_ev);
		// Searching with an empty field only shows a toast and keeps the search screen open.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容", toast());
		assertFalse(search.isFinishing());

		type(search, R.id.title_ev, "豪沃");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(search.isFinishing());
		// Each search keyword is stored in the history followed by a comma.
		assertEquals("豪沃,", sharedUtils.getHistData());
		settle();
		// A search switches the main pager to the buy tab at index 1.
		assertEquals(1, MainPageActivity.mViewPager.getCurrentItem());
		ListView trucks = ((PullToRefreshListView) buyTab(main).findViewById(R.id.ptr_base_list)).getRefreshableView();
		int first = trucks.getHeaderViewsCount();
		// Only one truck in the store matches 豪沃.
		assertEquals(1, trucks.getAdapter().getCount() - first - trucks.getFooterViewsCount());
		assertEquals("中国重汽豪沃T7H 牵引车", text(trucks, first, R.id.car_title));

		// a search that ends an earlier one leaves that one whole in the history
		click(main, R.id.search_title);
		MainTitleSearchActivity again = follow(main, MainTitleSearchActivity.class);
		type(again, R.id.title_ev, "沃");
		((EditText) again.findViewById(R.id.title_ev)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The new keyword goes in front, and 豪沃 stays whole even though it contains 沃.
		assertEquals("沃,豪沃,", sharedUtils.getHistData());
	}

	@Test
	public void bannerTapsOpenTheirPageOrTheScreenTheyName() throws Exception {
		store().table("banners").add(new JSONObject().put("id", 90).put("title", "关于我们").put("url", "")
				.put("jumptype", "2").put("tb_andriodurl", AboutUsActivity.class.getName()));
		MainPageActivity main = start(MainPageActivity.class);
		settle();

		// The 新车钜惠 banner opens its page in a web view, titled with the banner title.
		tapBanner(main, "新车钜惠");
		WebViewActivity web = follow(main, WebViewActivity.class);
		assertEquals("新车钜惠", web.getIntent().getStringExtra("title"));
		assertTrue(shadowOf((WebView) web.findViewById(R.id.setting_webview)).getLastLoadedUrl().endsWith("/h5/offers.html"));
		tapBanner(main, "关于我们");
		// A jumptype 2 banner opens the activity class named in tb_andriodurl.
		follow(main, AboutUsActivity.class);
		tapBanner(main, "卡车估价");
		follow(main, LoginActivity.class);
		// The 卡车估价 banner needs a login and records where to go afterwards in
		// LoginActivity.jumpName.
		assertEquals("估价", LoginActivity.jumpName);
		tapBanner(main, "平台公告");
		// The 平台公告 banner opens nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Scrolls the home banners to the one with the given title and taps it. */
	private static void tapBanner(MainPageActivity main, String title) throws Exception {
		int index = 0;
		// Finds the pager index of the titled banner by its order in the store. A title that is
		// not there runs past the table's end.
		while (!title.equals(store().table("banners").get(index).getString("title"))) {
			index++;
		}
		ViewPager pager = main.findViewById(R.id.pager);
		// Jumps with no smooth scroll so the page is in place after one idle.
		pager.setCurrentItem(index, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The child whose left edge matches the pager's scroll position is the page on screen.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("banner not shown: " + title);
	}

	/**
	 * Returns the view of the first MainBuyCarsFragment the main page holds.
	 */
	private static View buyTab(MainPageActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MainBuyCarsFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no buy tab");
	}
}
