/*
 * Drives the truck-selling form end to end under Robolectric with the SellSupport helpers. The
 * first test walks from the main page's sell tab through login, every picker, the place list and
 * both photo uploads, then checks the stored truck row and the seller's listings. The second
 * checks the price and mileage input limits and the count of unfilled items. The backend's truck
 * table holds 11 rows before a submit, as the second test asserts, so the first test's new truck
 * gets id 12.
 */
package com.talritix.car.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.mainmy.myreleasecar.MyReleaseActivity;
import com.talritix.car.mainsellingcars.OwnSellCarActivity;
import com.talritix.car.mainsellingcars.UploadingPhotoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import sortlistview.SortCityListActivity;

public class PublishTruckTest extends SellSupport {

	@Test
	public void sellButtonThroughLoginPublishesATruckWithItsPhotos() throws Exception {
		MainPageActivity main = start(MainPageActivity.class);
		settle();
		// Tapping the sell tab while logged out opens the login screen; the second test logs in
		// first and lands straight on the form.
		click(main, R.id.radio_five);
		LoginActivity login = follow(main, LoginActivity.class);
		logInOn(login);
		OwnSellCarActivity sell = follow(login, OwnSellCarActivity.class);
		settle();
		// The car-type popup appears when the form opens, and position 0 is the first type in its
		// grid.
		chooseCarType(0);
		assertEquals("牵引车", text(sell, R.id.tv_sellingcar_carType));
		click(sell, R.id.rl_sellingcars_select_carbrand);
		CarBrandListActivity brands = follow(sell, CarBrandListActivity.class);
		settle();
		itemClick((ListView) brands.findViewById(R.id.listview_province), 1); // row 0 holds the hot brands
		itemClick((ListView) brands.findViewById(R.id.listview_city), 0);
		// The brand list hands its result back through back, which is how the chosen brand reaches
		// the form's text.
		back(sell, brands);
		assertEquals("北奔 V3", text(sell, R.id.tv_sellingcar_carBrand));
		click(sell, R.id.rl_sellingcars_select_carYear);
		// Row 25 of the year column and row 5 of the month column give June 2015, which is stored
		// later as cardtime 2015-06.
		pick(25, 5);
		assertEquals("2015年06月", text(sell, R.id.tv_sellingcar_carYear));
		type(sell, R.id.edTxt_sellingcars_Mileage, "35");
		type(sell, R.id.etTxt_sellingcars_carPrice, "18.5");
		type(sell, R.id.edTxt_sellingcars_horsepower, "430");
		int[] rows = {R.id.rl_sellingcars_paiFang_bz, R.id.rl_sellingcars_drive_form, R.id.rl_sellingcars_motor_brand,
				R.id.rl_sellingcars_fuel_type, R.id.rl_sellingcars_car_color};
		// These are the rows picked in each row's single-column picker, in the order of rows. The
		// saved codes need not equal the row: drive form row 2 is stored as 3, as the assertion
		// below shows.
		int[] choices = {2, 2, 0, 0, 2};
		for (int i = 0; i < rows.length; i++) {
			click(sell, rows[i]);
			pick(choices[i]);
		}
		type(sell, R.id.etTxt_sellingcars_contacts_person, "张师傅");
		type(sell, R.id.etTxt_sellingcars_describe, "一手车，手续齐全");
		type(sell, R.id.etTxt_sellingcars_details_address, "物流园3号门");
		click(sell, R.id.rl_sellingcars_see_car_place);
		SortCityListActivity places = follow(sell, SortCityListActivity.class);
		settle();
		// Province 0 and city 0 lead to the county list, which the settle lets fill before its row
		// 1 is chosen. The result is stored as province 1, city 110 and area 1101.
		itemClick((ListView) places.findViewById(R.id.listview_province), 0);
		itemClick((ListView) places.findViewById(R.id.listview_city), 0);
		settle();
		itemClick((ListView) places.findViewById(R.id.listview_country), 1);
		back(sell, places);
		assertEquals("北京 朝阳区", text(sell, R.id.tv_sellingcars_see_car_place));

		// The licence photo is taken and uploaded before the car photos, and its stored address is
		// checked below as drivercard.
		licenceByCamera(sell, R.id.ll_sellingcars_xingshizheng);
		click(sell, R.id.ll_sellingcars_carimg);
		UploadingPhotoActivity upload = follow(sell, UploadingPhotoActivity.class);
		settle();
		shoot(upload, (GridView) upload.findViewById(R.id.gv_uploading_photo), 0, Color.GREEN);
		click(upload, R.id.btn_affirm_uploading);
		// The confirm starts an upload service, and runService runs it; only then does the upload
		// screen finish.
		runService();
		waitFor(upload::isFinishing);

		click(sell, R.id.btn_sellingcars_submit_buycar);
		// Submitting adds one row to the 11 already in the table, so the new truck is number 12.
		waitFor(() -> store().table("trucks").size() == 12);
		JSONObject truck = store().find("trucks", "12");
		assertEquals(Arrays.asList("1", "1", "4", "9", "901", "2015-06", "35", "18.5", "430", "2", "3", "1", "1", "白色"),
				values(truck, "userid", "status", "model", "brandid", "seriesid", "cardtime", "mileage", "price", "power",
						"emission", "driveform", "motorId", "fuel", "color"));
		// contacttel is the logged-in seller's phone and is not typed on the form.
		assertEquals(Arrays.asList("张师傅", "13800000001", "物流园3号门", "1", "110", "1101"), values(truck,
				"contactname", "contacttel", "seecarplace", "seeprovince", "seecityid", "areaid"));
		assertEquals(1, truck.getJSONArray("imgs").length());
		// stored strips the address up to /files/ and reads the file the backend kept, so null
		// means the image never arrived.
		assertNotNull(stored(truck.getJSONArray("imgs").getString(0)));
		assertNotNull(stored(truck.getString("drivercard")));
		settle();
		// The dialog shown after a successful submit offers the seller's listings, and choosing it
		// finishes the form.
		tapText(sell, "我发布的车辆");
		assertTrue(sell.isFinishing());
		MyReleaseActivity mine = follow(sell, MyReleaseActivity.class);
		settle();
		// Page 1 lists listings waiting for review, and the new truck comes before the seeded
		// listing 3.
		assertEquals(Arrays.asList(12, 3), ids(mine, 1));
	}

	@Test
	public void missingFieldsNoPhotoAndTooLongPricesStopTheListing() throws Exception {
		// Logging in beforehand makes the sell tab open the form directly.
		logIn("13800000001", "1");
		MainPageActivity main = start(MainPageActivity.class);
		settle();
		click(main, R.id.radio_five);
		OwnSellCarActivity sell = follow(main, OwnSellCarActivity.class);
		settle();
		// The price field keeps at most four integer digits and two decimals. 123456 is cut to
		// 1234 with a toast, 12.345 to 12.34, and in 12345.6 the fifth integer digit is dropped,
		// giving 1234.6.
		type(sell, R.id.etTxt_sellingcars_carPrice, "123456");
		assertEquals("1234", text(sell, R.id.etTxt_sellingcars_carPrice));
		assertEquals("允许输入四位整数，两位小数", toast());
		type(sell, R.id.etTxt_sellingcars_carPrice, "12.345");
		assertEquals("12.34", text(sell, R.id.etTxt_sellingcars_carPrice));
		type(sell, R.id.etTxt_sellingcars_carPrice, "12345.6");
		assertEquals("1234.6", text(sell, R.id.etTxt_sellingcars_carPrice));
		// text too long for a field falls back to that field's own last text
		type(sell, R.id.edTxt_sellingcars_Mileage, "35");
		type(sell, R.id.etTxt_sellingcars_carPrice, "18.5");
		type(sell, R.id.edTxt_sellingcars_Mileage, "123456789");
		assertEquals("35", text(sell, R.id.edTxt_sellingcars_Mileage));
		type(sell, R.id.edTxt_sellingcars_Mileage, "");

		// With no photo, no car type and an empty mileage, submit shows the photo toast and, last,
		// a count of 13 unfilled items. After type 3 is chosen only 6 remain, and no truck is
		// added either time.
		click(sell, R.id.btn_sellingcars_submit_buycar);
		assertTrue(ShadowToast.showedToast("请至少上传一张图片"));
		assertEquals("您还有13项未填", toast());
		chooseCarType(3);
		click(sell, R.id.btn_sellingcars_submit_buycar);
		assertEquals("您还有6项未填", toast());
		settle();
		assertEquals(11, store().table("trucks").size());
	}

	/** Chooses a type on the car-type popup the form opens with. */
	static void chooseCarType(int position) {
		// The form shows its type popup after a delay, so idling the main looper 300 ms lets it
		// appear before popup() reads the latest one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		itemClick((GridView) popup().getContentView().findViewById(R.id.grid_sCartype), position);
		popup().getContentView().findViewById(R.id.btn_sCartype_confirm).performClick();
		// This runs what the confirm posted, so the chosen type is on the form before the caller
		// continues.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
