/*
 * Checks the favourites screen. It seeds twelve favourites for the buyer and checks the paging:
 * ten rows, then twelve, then a no-more-data toast. It also checks which details screen each kind
 * of row opens, swipe-to-delete of a single row, and deleting the selected rows.
 */
package com.talritix.car.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.talritix.car.R;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainbuycars.InventoryCarDetailActivity;
import com.talritix.car.mainmy.MyCollectActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class FavouritesTest extends MyCentreSupport {

	/** The buyer's favourites: inventory truck 1 first, then trucks 1..11 (the list shows the latest first). */
	private static MyCollectActivity openFavourites() throws Exception {
		logIn("13800000003", "3");
		List<JSONObject> collects = store().table("collects");
		// Type "3" marks an inventory truck; this record has the lowest id, so it ends up as the
		// last row.
		collects.add(new JSONObject().put("id", 1).put("userid", "3").put("truckid", "1").put("type", "3"));
		for (int i = 1; i <= 11; i++) {
			// Ids run from 2 to 12 for trucks 1 to 11, which makes twelve favourites in all.
			collects.add(new JSONObject().put("id", i + 1).put("userid", "3").put("truckid", "" + i).put("type", "1"));
		}
		return openFromTab(R.id.rl_mycenter_collect, MyCollectActivity.class);
	}

	private static ListView list(MyCollectActivity screen) {
		return ((PullToRefreshSwipeListView) screen.findViewById(R.id.pullrecyclerview)).getRefreshableView();
	}

	@Test
	public void pagesDeletesAndOpensFavourites() throws Exception {
		MyCollectActivity screen = openFavourites();
		// The first page holds 10 of the 12 favourites.
		assertEquals(10, rows(list(screen)));

		PullToRefreshSwipeListView pullView = (PullToRefreshSwipeListView) screen.findViewById(R.id.pullrecyclerview);
		pullUp(pullView);
		settle();
		assertEquals(12, rows(list(screen)));
		pullUp(pullView);
		settle();
		// A second pull finds nothing left after the 12 rows and only toasts.
		assertEquals("无更多数据", toast());

		ListView list = list(screen);
		String title = rowText(list, 1, R.id.tv_mycollect_car_title);
		// Row 12 is the oldest record, the type-3 entry, so it opens the inventory details screen
		// instead of the ordinary one.
		tapRow(list, 12);
		assertEquals(InventoryCarDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		tapRow(list, 1);
		// Row 1 is the newest record, truck 11; the peek leaves the intent queued for follow to
		// open.
		assertEquals(11, shadowOf(screen).peekNextStartedActivity().getIntExtra("id", -1));
		CarDetailsActivity details = follow(screen, CarDetailsActivity.class);
		waitFor(() -> title.equals(text(details, R.id.det_title)));

		ViewGroup row = swipeLeft(list, 1);
		// A negative left edge on the row's first child shows the swipe slid the row open.
		assertTrue(row.getChildAt(0).getLeft() < 0);
		tapText(row, "删除");
		waitFor(() -> "删除成功".equals(toast()));
		settle();
		assertEquals(11, store().table("collects").size());
		// Id 12 is the truck-11 record that row 1 showed.
		assertNull(store().find("collects", 12));
		assertEquals(10, rows(list(screen)));
	}

	@Test
	public void deletesTheSelectedRowsAndNothingWithoutASelection() throws Exception {
		MyCollectActivity screen = openFavourites();
		click(screen, R.id.tv_mycollect_delect);
		// With nothing ticked, delete only toasts and leaves all 12 records in the store.
		assertEquals("请选择删除项", toast());
		assertEquals(12, store().table("collects").size());

		click(screen, R.id.tv_mycollect_allselect);
		click(screen, R.id.tv_mycollect_delect);
		waitFor(() -> "删除成功".equals(toast()));
		settle();
		// Select-all ticks only the 10 loaded rows, so 12 − 10 = 2 records stay.
		assertEquals(2, store().table("collects").size());
		assertEquals(2, rows(list(screen)));
	}
}
