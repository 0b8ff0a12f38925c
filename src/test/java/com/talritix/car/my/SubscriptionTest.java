/*
 * Checks truck subscriptions. A subscription is added through the form's brand list and pickers,
 * then shows in the list. Its row opens the matching trucks, and swiping the row deletes it. The
 * test also checks that the form, opened from the buy tab, names the first field left empty and
 * saves nothing.
 */
package com.talritix.car.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.mainmy.addsubscribe.AddSubscribeActivity;
import com.talritix.car.mainmy.addsubscribe.SubScribeChildListActivity;
import com.talritix.car.mainmy.addsubscribe.SubscribeListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SubscriptionTest extends MyCentreSupport {

	/** Picks 福田 全系 in the brand list the form opens, and hands the choice back to the form. */
	private static void pickBrand(AddSubscribeActivity form) {
		// The brand row starts the brand list for a result; the request is kept so the result can
		// be handed back at the end.
		click(form, R.id.rl_add_subscribe_carBrand);
		Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
		CarBrandListActivity brands = follow(form, CarBrandListActivity.class);
		ListView list = (ListView) brands.findViewById(R.id.listview_province);
		for (int i = 0; i < list.getCount(); i++) {
			// Only enabled rows whose view shows 福田 get tapped, so section rows are skipped.
			if (list.getAdapter().isEnabled(i) && findShown(list.getAdapter().getView(i, null, list), "福田") != null) {
				tapRow(list, i);
			}
		}
		// Position 0 of the second list is taken as 全系.
		tapRow((ListView) brands.findViewById(R.id.listview_city), 0);
		// Robolectric does not pass a result from one activity to another by itself, so the brand
		// list's result goes to the form by hand.
		shadowOf(form).receiveResult(request, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
	}

	/** Opens the form's picker for the row and confirms the option at the index. */
	private static void pick(AddSubscribeActivity form, int row, int index) {
		click(form, row);
		// Each picker opens as a popup window; the latest one is the picker just opened.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		ListView options = (ListView) popup.getContentView().findViewById(R.id.pickerview_column1);
		// The option is chosen by its index alone; no row view is needed.
		options.performItemClick(null, index, index);
		popup.getContentView().findViewById(R.id.pickerview_submit).performClick();
	}

	@Test
	public void addsListsOpensAndDeletesASubscription() throws Exception {
		logIn("13800000003", "3");
		MainPageActivity main = myTab();
		click(main, R.id.rl_mycenter_subscribeCar);
		// Built with its own controller, the list screen can be paused and resumed later to
		// reload.
		ActivityController<SubscribeListActivity> listScreen = Robolectric.buildActivity(SubscribeListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		SubscribeListActivity subscriptions = listScreen.get();
		settle();
		// With no subscriptions yet, the screen shows its empty state, with a button to add one.
		assertEquals("没有您想要的订阅信息", text(subscriptions, R.id.tv_base_no_data));
		click(subscriptions, R.id.btn_base_go);

		AddSubscribeActivity form = follow(subscriptions, AddSubscribeActivity.class);
		pickBrand(form);
		assertEquals("福田 全系", text(form, R.id.tv_add_subscribe_carBrand));
		pick(form, R.id.rl_add_subscribe_carType, 0);
		pick(form, R.id.rl_add_subscribe_carPrice, 4);
		pick(form, R.id.rl_add_subscribe_carMileage, 2);
		pick(form, R.id.rl_add_subscribe_carSpai_time, 4);
		// Car-age option 4 is 5年以上.
		assertEquals("5年以上", text(form, R.id.tv_add_subscribe_sPaiTime));
		click(form, R.id.btn_add_subscribe);
		waitFor(() -> form.isFinishing());
		assertEquals("添加成功!", toast());
		JSONObject added = store().table("subscriptions").get(0);
		// The price, mileage and car-age picks at indexes 4, 2 and 4 are stored as 5, 3 and 5.
		assertEquals("1,0,4,5,3,5", added.optString("brand_id") + "," + added.optString("series_id") + "," + added.optString("model_id")
				+ "," + added.optString("price_scope") + "," + added.optString("showmileage") + "," + added.optString("cardtime"));

		// Resuming reloads the list, so the new subscription shows.
		listScreen.pause().resume();
		settle();
		ListView list = ((PullToRefreshSwipeListView) subscriptions.findViewById(R.id.pullrecyclerview)).getRefreshableView();
		assertEquals(1, rows(list));
		// The row shows the brand and series joined by a comma.
		assertEquals("福田,全系", rowText(list, 1, R.id.title));
		tapRow(list, 1);
		// Tapping the subscription opens the trucks that match it: here one, priced 22.5万.
		SubScribeChildListActivity trucks = follow(subscriptions, SubScribeChildListActivity.class);
		settle();
		ListView found = ((PullToRefreshListView) trucks.findViewById(R.id.ptr_base_list)).getRefreshableView();
		assertEquals(1, rows(found));
		assertEquals("22.5万", rowText(found, 1, R.id.car_money));

		// Swiping the row open shows its delete button.
		ViewGroup row = swipeLeft(list, 1);
		tapText(row, "删除");
		waitFor(() -> "删除成功".equals(toast()));
		assertTrue(store().table("subscriptions").isEmpty());
	}

	@Test
	public void aFieldNotChosenFromTheBuyTabIsNamed() throws Exception {
		logIn("13800000003", "3");
		MainPageActivity main = myTab();
		((RadioButton) main.findViewById(R.id.radio_two)).performClick();
		settle();
		click(main, R.id.buy_subscribe);
		AddSubscribeActivity form = follow(main, AddSubscribeActivity.class);
		click(form, R.id.btn_add_subscribe);
		// Submitting an empty form names the brand and series first.
		assertEquals("请选择品牌车系", toast());
		pickBrand(form);
		pick(form, R.id.rl_add_subscribe_carType, 0);
		pick(form, R.id.rl_add_subscribe_carPrice, 4);
		pick(form, R.id.rl_add_subscribe_carMileage, 2);
		click(form, R.id.btn_add_subscribe);
		// With every field but car age chosen, the toast names car age and nothing is saved.
		assertEquals("请选择车龄", toast());
		settle();
		assertTrue(store().table("subscriptions").isEmpty());
	}
}
