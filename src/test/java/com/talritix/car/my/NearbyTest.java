/*
 * Checks the nearby-places screen. The location is supplied through system properties before the
 * screen opens, and its map then shows three places of the chosen kind with name, distance and
 * phone. The test checks that calling dials the number, and that navigating, with no map app,
 * opens a web route to the place. It also checks the full list of places for a second kind and the
 * screen's behaviour when no location is set.
 */
package com.talritix.car.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.SupportMapFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.R;
import com.talritix.car.mainmy.location.poi.PoiListActivity;
import com.talritix.car.mainmy.location.poi.PoiSearchActivity;

import org.junit.After;
import org.junit.Test;

public class NearbyTest extends MyCentreSupport {

	/**
	 * The location is given to the screen through these four system properties: latitude,
	 * longitude, city and address.
	 */
	private static final String[] LOCATION = {"location.latitude", "location.longitude", "location.city", "location.address"};

	/**
	 * Clearing after each test keeps one test's location from leaking into the next; the
	 * no-location test depends on none being set.
	 */
	@After
	public void clearLocation() {
		for (String key : LOCATION) {
			System.clearProperty(key);
		}
	}

	private static BaiduMap map(PoiSearchActivity screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap();
	}

	/** Taps 继续导航 on the no-map-app prompt and gives back the web route page it opened. */
	private static String navigate(android.app.Activity screen) {
		// The navigate button only brings up a prompt, and the route page opens after 继续导航 is
		// tapped.
		tapText(screen, "继续导航");
		Intent route = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		return route.getDataString();
	}

	@Test
	public void findsPlacesNearTheLocationCallsAndNavigates() throws Exception {
		String[] values = {"39.9087", "116.3975", "北京市", "北京市东城区东长安街"};
		for (int i = 0; i < LOCATION.length; i++) {
			System.setProperty(LOCATION[i], values[i]);
		}
		PoiSearchActivity screen = openFromTab(R.id.rl_mycenter_lookNearby, PoiSearchActivity.class);
		BaiduMap map = map(screen);
		assertEquals(39.9087, map.getLocationData().latitude, 1e-6);
		// Three places of the default kind are found near the location, each with a marker.
		assertEquals(3, map.getMarkers().size());
		assertEquals("1.长安街加油站", text(screen, R.id.tv_poi_name));
		assertEquals("距您 1.1km", text(screen, R.id.tv_poi_distance));

		// Tapping the second marker shows the second place in the info panel.
		map.clickMarker(map.getMarkers().get(1));
		assertEquals("2.朝阳门加油站", text(screen, R.id.tv_poi_name));
		assertEquals("010-65230002", text(screen, R.id.tv_poi_tel));
		click(screen, R.id.layout_poi_call);
		Intent dial = shadowOf(screen).getNextStartedActivity();
		// ACTION_DIAL only fills the dialler with the number; it does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65230002", dial.getDataString());
		click(screen, R.id.layout_poi_navigation);
		// %2C is the URL-encoded comma between the destination's latitude and longitude.
		assertTrue(navigate(screen).contains("destination=39.924%2C116.439"));

		// This switches the place kind to parking, and the search reruns for it.
		click(screen, R.id.tv_poi_type2);
		settle();
		assertEquals("1.王府井停车场", text(screen, R.id.tv_poi_name));
		// The title's right button opens the full list of places of the current kind.
		click(screen, R.id.titile_right_checkBox);
		PoiListActivity list = follow(screen, PoiListActivity.class);
		assertEquals("您周边的停车场", text(list, R.id.title_lable));
		ListView places = ((PullToRefreshListView) list.findViewById(R.id.poi_listview)).getRefreshableView();
		assertEquals(3, rows(places));
		assertEquals("西单货车停车场", rowText(places, 2, R.id.tv_poi_name));
		assertEquals("距您 2.0km", rowText(places, 2, R.id.tv_poi_distance));
		// A place with no phone shows 暂无商家电话 in place of the number.
		assertEquals("暂无商家电话", rowText(places, 2, R.id.tv_poi_tel));
		// Position 1 is the first place after the header; its own navigate icon goes through the
		// same prompt.
		places.getChildAt(1 - places.getFirstVisiblePosition()).findViewById(R.id.img_poi_navigation).performClick();
		assertTrue(navigate(list).contains("destination=39.914%2C116.411"));
	}

	@Test
	public void withoutALocationAsksForThePermissionAndSearchesNothing() throws Exception {
		PoiSearchActivity screen = openFromTab(R.id.rl_mycenter_lookNearby, PoiSearchActivity.class);
		// With no location, nothing is searched and the list button stays hidden.
		assertTrue(map(screen).getMarkers().isEmpty());
		assertEquals(View.GONE, screen.findViewById(R.id.titile_right_checkBox).getVisibility());
		tapText(screen, "去设置");
		// 去设置 opens this app's page in the system settings, where the permission can be granted.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
	}
}
