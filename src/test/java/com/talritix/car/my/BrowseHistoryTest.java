/*
 * Checks the browse-history screen end to end. It opens three trucks' details, backdates one
 * stored browse to yesterday, then checks the screen's row order, that tapping a row opens that
 * truck, and that clearing empties both the store and the list.
 */
package com.talritix.car.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainmy.UserBrowseRecordActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BrowseHistoryTest extends MyCentreSupport {

	/** Opens the truck's details, as from a list, and gives back the title they show. */
	private static String see(int truck) throws Exception {
		Intent intent = new Intent(app(), CarDetailsActivity.class).putExtra("id", truck);
		CarDetailsActivity details = start(CarDetailsActivity.class, intent);
		// The title fills in only after the details load, so the wait keeps the returned text from
		// being empty.
		waitFor(() -> !text(details, R.id.det_title).isEmpty());
		return text(details, R.id.det_title);
	}

	@Test
	public void listsTheDaysTrucksOpensOneAndClearsAll() throws Exception {
		logIn("13800000003", "3");
		String yesterdays = see(6);
		String earlier = see(7);
		String latest = see(9);
		// The row-3 check below expects this first stored record to be truck 6's browse.
		JSONObject record = store().table("browses").get(0);
		// 86400000 ms is one day, so this is yesterday's date, which the next line sets with a
		// 10:00 time.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() - 86400000L));
		record.put("viewtime", yesterday + " 10:00:00");

		UserBrowseRecordActivity screen = start(UserBrowseRecordActivity.class);
		settle();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptr_base_list)).getRefreshableView();
		// Positions count header rows, so the first truck sits at 1; the latest browse comes first
		// and the backdated one comes last.
		assertEquals(latest, rowText(list, 1, R.id.tv_mycollect_car_title));
		assertEquals(earlier, rowText(list, 2, R.id.tv_mycollect_car_title));
		assertEquals(yesterdays, rowText(list, 3, R.id.tv_mycollect_car_title));

		tapRow(list, 1);
		// Tapping the top row starts the details screen for truck 9, the last one seen.
		assertEquals(9, shadowOf(screen).getNextStartedActivity().getIntExtra("id", -1));

		click(screen, R.id.titile_right_checkBox);
		// The clear button asks for confirmation first; only after 确定 are the records removed.
		tapText(screen, "确定");
		waitFor(() -> "浏览记录已清空".equals(toast()));
		settle();
		assertTrue(store().table("browses").isEmpty());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_base_no_data).getVisibility());
		assertEquals("您还没有浏览的内容", text(screen, R.id.tv_base_no_data));
	}
}
