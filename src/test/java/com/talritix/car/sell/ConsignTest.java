/*
 * Covers the consignment form. In the first test, a logged-out user goes from an evaluation result
 * through login to the sell choice, then to the form. There the user types a name and phone, picks
 * a truck type from a list and changes the city through the city list. The submission is checked
 * as a stored record and ends with a return to the main page. The second test checks the form's
 * checks in order: name, then truck type. It also checks that a city without a shop asks for
 * confirmation before anything is stored.
 */
package com.talritix.car.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainhome.mainevaluation.EvaluactionResultActivity;
import com.talritix.car.mainsellingcars.ConsignedCarActivity;
import com.talritix.car.mainsellingcars.MainSellCarTypeActivity;
import com.talritix.car.utils.sharedUtils;

import org.junit.Test;

import java.util.Arrays;

import sortlistview.BuyCarsSortCityListActivity;

public class ConsignTest extends SellSupport {

	@Test
	public void sellingAfterAnEvaluationLogsInAndSendsAConsignment() throws Exception {
		// The location city is set only after the main page has settled; the consign form then
		// shows it as its default city.
		start(MainPageActivity.class);
		settle();
		sharedUtils.setLocationCity("济宁市");
		EvaluactionResultActivity result = start(EvaluactionResultActivity.class,
				new Intent(app(), EvaluactionResultActivity.class).putExtra("data", "{\"trunks\":[]}"));
		click(result, R.id.tv_main_evaluaiton_sellingcar);
		LoginActivity login = follow(result, LoginActivity.class);
		logInOn(login);
		MainSellCarTypeActivity choice = follow(login, MainSellCarTypeActivity.class);
		// The consign button is looked up by its text inside the sell choice's pager.
		findShown(choice.findViewById(R.id.sell_car_zoomViewPager), "马上代卖").performClick();
		ConsignedCarActivity consign = follow(choice, ConsignedCarActivity.class);

		type(consign, R.id.consigned_name_et, "张建国");
		type(consign, R.id.consigned_phone_et, "13800000001");
		assertEquals("济宁市", text(consign, R.id.consigned_location_name_tv));
		click(consign, R.id.consigned_car_type_tv);
		// Choice 2 is 自卸车; the record saves it as ctype "13", checked below.
		assertEquals("自卸车", choices().get(2));
		pick(2);
		assertEquals("自卸车", text(consign, R.id.consigned_car_type_tv));
		click(consign, R.id.consigned_switch_city_btn);
		BuyCarsSortCityListActivity cities = follow(consign, BuyCarsSortCityListActivity.class);
		settle();
		// A hot city picked on the city list replaces the form's city.
		click(cities, R.id.hot_yichun);
		assertEquals("宜春", text(consign, R.id.consigned_location_name_tv));
		click(consign, R.id.consigned_submit_btn);
		waitFor(() -> store().table("consigns").size() == 1);
		settle();
		// uid "1" is the id of the user who logged in on the way here.
		assertEquals(Arrays.asList("1", "张建国", "13800000001", "13", "宜春"),
				values(store().table("consigns").get(0), "uid", "name", "tel", "ctype", "city"));
		// Closing the success dialog goes back to the main page with CLEAR_TOP, dropping the
		// screens above it.
		tapText(consign, "关闭");
		Intent home = shadowOf(consign).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void aConsignmentNeedsANameAndACarTypeAndWarnsOfACityWithoutAShop() throws Exception {
		logIn("13800000001", "1");
		start(MainPageActivity.class);
		settle();
		sharedUtils.setLocationCity("北京市");
		ConsignedCarActivity consign = start(ConsignedCarActivity.class);
		click(consign, R.id.consigned_submit_btn);
		assertEquals("请输入您的姓名", toast());
		type(consign, R.id.consigned_name_et, "张建国");
		type(consign, R.id.consigned_phone_et, "13800000001");
		click(consign, R.id.consigned_submit_btn);
		assertEquals("请选择您的车型", toast());
		click(consign, R.id.consigned_car_type_tv);
		pick(0);
		click(consign, R.id.consigned_submit_btn);
		// For 北京市 the form shows a confirm dialog in its content view instead of submitting, so
		// nothing is stored until "确认预约" is tapped.
		assertTrue(findShown(consign.findViewById(android.R.id.content), "确认预约") != null);
		settle();
		assertEquals(0, store().table("consigns").size());
		tapText(consign, "确认预约");
		waitFor(() -> store().table("consigns").size() == 1);
		assertEquals("北京市", store().table("consigns").get(0).optString("city"));
	}
}
