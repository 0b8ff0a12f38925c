/*
 * Drives a logged-in user from the home page through the trade-in application and checks what the
 * store holds afterwards. openForm logs in as the seed user and opens the form, then sets index.
 * The full path fills both form steps, takes a photo through the camera screens and an upload
 * service, and submits. The quick path checks the contact and phone rules first and submits from
 * the first step. Both end in submitted, which passes results back down the chain of screens to
 * index, so openForm must run before it.
 */
package com.talritix.car.exchange;

import static com.talritix.car.exchange.Screens.open;
import static com.talritix.car.exchange.Screens.pick;
import static com.talritix.car.exchange.Screens.returnTo;
import static com.talritix.car.exchange.Screens.tapRow;
import static com.talritix.car.exchange.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.talritix.car.AppTestSupport;
import com.talritix.car.DeviceMedia;
import com.talritix.car.R;
import com.talritix.car.activity.ActivityCapture;
import com.talritix.car.activity.CameraIsSaveActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.UpImageService;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.mainmy.exchangecar.ExchangeApplyActivity;
import com.talritix.car.mainmy.exchangecar.ExchangeApplyTwoActivity;
import com.talritix.car.mainmy.exchangecar.ExchangeCarIndexActivity;
import com.talritix.car.mainsellingcars.UploadingPhotoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;

import sortlistview.SortCityListActivity;

/** Applying to trade an old truck in for a new one, from the home page. */
public class ExchangeApplyTest extends AppTestSupport {

	/**
	 * Success text that submitted waits for in the first form's window before tapping its close
	 * button.
	 */
	private static final String SUBMITTED = "您的置换信息已提交成功，我们客服会在1-2个工作日内与您联系，请耐心等待。";

	/** The seed's applications. */
	private static final int SEEDED = 3;

	/**
	 * Set by openForm and used by submitted as the last screen that receives a result, so each
	 * test has to reach the form through openForm.
	 */
	private ExchangeCarIndexActivity index;

	@Test
	public void appliesWithTheOldTrucksPhotoAndDetails() throws Exception {
		ExchangeApplyActivity apply = openForm();
		type(apply, R.id.ed_contact, "张建国");
		// The phone field starts with the number used to log in at openForm, so no typing is
		// needed.
		assertEquals("13800000001", text(apply, R.id.ed_phone));
		click(apply, R.id.rl_exchange_intent_brand);
		pick("欧曼", "超能动力ETX");
		chooseCity(apply, R.id.rl_exchange_intent_address, "河北", "石家庄", "桥西区");
		assertEquals("河北 石家庄 桥西区", text(apply, R.id.tv_exchange_intent_address));
		click(apply, R.id.btn_next);

		// Uses open instead of follow so the test keeps the controller and can pause and resume
		// the second step.
		ActivityController<ExchangeApplyTwoActivity> step = open(apply, ExchangeApplyTwoActivity.class);
		ExchangeApplyTwoActivity two = step.get();
		takePhoto(two);
		// The photo count is only read after a pause and resume, as when the user comes back from
		// the photo screens.
		step.pause().resume();
		assertEquals("1/13", text(two, R.id.tv_image_num));

		click(two, R.id.rl_exchange_cartype);
		pick("牵引车");
		click(two, R.id.rl_exchange_carbrand);
		CarBrandListActivity brands = follow(two, CarBrandListActivity.class);
		tapRow(brands, R.id.listview_province, "一汽");
		tapRow(brands, R.id.listview_city, "解放J6P");
		returnTo(brands, two);
		type(two, R.id.ed_exchange_carprice, "25");
		click(two, R.id.rl_exchange_year);
		pick("2018年", "6月");
		type(two, R.id.ed_exchange_mileage, "40");
		click(two, R.id.rl_exchange_emission);
		pick("国四");
		type(two, R.id.ed_exchange_horsepower, "420");
		click(two, R.id.rl_exchange_car_color);
		pick("白色");
		chooseCity(two, R.id.rl_exchange_address, "北京", "北京", "朝阳区");
		type(two, R.id.ed_exchange_address_detail, "建国路1号");
		type(two, R.id.ed_exchange_describe, "一手车，车况好");
		click(two, R.id.btn_exchange_apply2);

		// Results go two → apply → index in that order, so the second step is listed first.
		JSONObject stored = submitted(two, apply);
		assertStored(stored, "userid", "1", "status", "2", "contactname", "张建国", "intbrand", "2", "intdistrict", "1202",
				"modelid", "4", "brandid", "2", "seriesid", "201", "cardtime", "2018-06", "emission", "2", "color", "白色",
				"districtId", "1101", "ownerdepict", "一手车，车况好");
		assertEquals(1, stored.getJSONArray("imgs").length());
		String url = stored.getJSONArray("imgs").getString(0);
		// Seven is the length of "/files/", so a url ending in "/files/a/b.png" gives the store
		// key "a/b.png".
		assertNotNull(store().file(url.substring(url.indexOf("/files/") + 7)));
	}

	@Test
	public void contactAndPhoneAreCheckedThenTheQuickSubmitStoresTheApplication() throws Exception {
		ExchangeApplyActivity apply = openForm();
		click(apply, R.id.rl_exchange_intent_brand);
		pick("欧曼", "超能动力GTL");
		chooseCity(apply, R.id.rl_exchange_intent_address, "江西", "宜春", "袁州区");
		click(apply, R.id.btn_apply);
		assertEquals("联系人不能为空", toast());
		type(apply, R.id.ed_contact, "王立");
		type(apply, R.id.ed_phone, "1380000");
		click(apply, R.id.btn_next);
		assertEquals("电话格式错误", toast());
		// A badly formed phone number must keep the user on the first step.
		assertNull(shadowOf(apply).getNextStartedActivity());

		type(apply, R.id.ed_phone, "13800000003");
		click(apply, R.id.btn_apply);
		// The quick submit asks for confirmation in a dialog before it stores anything.
		tapText(apply, "提交");
		JSONObject stored = submitted(apply);
		assertStored(stored, "contactname", "王立", "contacttel", "13800000003", "intbrand", "1", "intcity", "132");
		// The quick submit sends no photos, so there is no imgs field at all.
		assertFalse(stored.has("imgs"));
	}

	/**
	 * The arguments alternate field name and expected value, so an odd count runs off the end of
	 * the array. optString returns "" for a missing field, so a field that is absent fails unless
	 * "" is expected.
	 */
	private static void assertStored(JSONObject stored, String... fieldsAndValues) {
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			assertEquals(fieldsAndValues[i], fieldsAndValues[i + 1], stored.optString(fieldsAndValues[i]));
		}
	}

	/**
	 * Waits for the application to be stored and its success dialog to show, closes it, and hands
	 * RESULT_OK back through the forms to the index page, which closes too. Returns what was stored.
	 */
	private JSONObject submitted(Activity... forms) throws Exception {
		// Waits until the submit has added exactly one row after the seeded ones.
		waitFor(() -> store().table("applies").size() == SEEDED + 1);
		waitFor(() -> {
			// Each poll moves the main looper on by 100 ms, so a dialog posted with a delay gets
			// time to appear.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return findShown(forms[0].getWindow().getDecorView(), SUBMITTED) != null;
		});
		tapText(forms[0], "关闭");
		for (int i = 0; i < forms.length; i++) {
			// Each form hands its result to the next one in the list, and the last one hands it to
			// index. For (apply) that means apply → index.
			returnTo(forms[i], i + 1 < forms.length ? forms[i + 1] : index);
		}
		// The index page closes once the result reaches it.
		assertTrue(index.isFinishing());
		// The new row follows the seeded ones, so it sits at index SEEDED.
		return store().table("applies").get(SEEDED);
	}

	/** Home (logged in) → 新车置换 → 申请置换. */
	private ExchangeApplyActivity openForm() throws Exception {
		logIn("13800000001", "1");
		MainPageActivity main = start(MainPageActivity.class);
		settle();
		click(main, R.id.new_car_exchange);
		index = follow(main, ExchangeCarIndexActivity.class);
		click(index, R.id.btn_joinactive);
		return follow(index, ExchangeApplyActivity.class);
	}

	private static void chooseCity(Activity form, int row, String province, String city, String district) throws Exception {
		click(form, row);
		SortCityListActivity cities = follow(form, SortCityListActivity.class);
		tapRow(cities, R.id.listview_province, province);
		tapRow(cities, R.id.listview_city, city);
		// Lets the district list for the chosen city fill before a district row is looked for.
		settle();
		tapRow(cities, R.id.listview_country, district);
		returnTo(cities, form);
	}

	/** 上传图片: the first slot, 拍照 with the camera app, 保存, 确认上传. */
	private static void takePhoto(ExchangeApplyTwoActivity two) throws Exception {
		click(two, R.id.up_image);
		UploadingPhotoActivity photos = follow(two, UploadingPhotoActivity.class);
		settle();
		GridView slots = (GridView) photos.findViewById(R.id.gv_uploading_photo);
		// Tapping the first photo slot brings up the menu where 拍照 can be chosen.
		slots.performItemClick(null, 0, 0);
		// Installed before the camera starts so the output uri it receives can be turned into a
		// file.
		DeviceMedia media = DeviceMedia.install();
		tapText(photos, "拍照");
		ActivityCapture capture = follow(photos, ActivityCapture.class);
		Intent camera = shadowOf(capture).getNextStartedActivity();
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes a seed picture where the camera app would have saved its photo.
		try (FileOutputStream out = new FileOutputStream(media.file(output))) {
			out.write(store().file("seed/0_aztruck.png"));
		}
		// Returns RESULT_OK from the camera to the capture screen, which then opens the save
		// screen.
		shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
		CameraIsSaveActivity save = follow(capture, CameraIsSaveActivity.class);
		click(save, R.id.save);
		shadowOf(Looper.getMainLooper()).idle();
		click(photos, R.id.btn_affirm_uploading);
		Intent upload = shadowOf(app()).getNextStartedService();
		Robolectric.buildService(UpImageService.class, upload).create().startCommand(0, 1);
		waitFor(photos::isFinishing);
	}
}
