/*
 * Opens the rejected listing from the fourth tab of the user's listings and edits it. The test
 * changes its price, replaces photo slot 0 with a camera shot and uploads it, and adds a new
 * licence photo by camera, then submits. The stored truck must then have the new price, status
 * "1", three images with the new upload first and the seed image second, and a new licence file.
 * On return, the listings screen shows the third tab, with listing 4 ahead of 3.
 */
package com.talritix.car.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.RadioButton;

import com.talritix.car.R;
import com.talritix.car.mainmy.myreleasecar.MyReleaseActivity;
import com.talritix.car.mainsellingcars.UpdateSellingcarsActivity;
import com.talritix.car.mainsellingcars.UploadingPhotoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class EditListingTest extends SellSupport {

	@Test
	public void aRejectedListingIsEditedWithNewPhotosAndWaitsForReviewAgain() throws Exception {
		// A controller rather than only the activity is kept, so the screen can be paused and
		// resumed around the edit.
		ActivityController<MyReleaseActivity> listings = myListings("13800000001", "1");
		MyReleaseActivity mine = listings.get();
		click(mine, R.id.radioBtn_four);
		settle();
		// List 2 belongs to the fourth tab; position 1 is its first listing, since the lists' rows
		// start one position in.
		itemClick(list(mine, 2), 1);
		listings.pause();
		UpdateSellingcarsActivity edit = follow(mine, UpdateSellingcarsActivity.class);
		settle();
		assertEquals("挂车", text(edit, R.id.tv_update_sellingcar_carType));
		assertEquals("6.5", text(edit, R.id.etTxt_update_sellingcars_carPrice));
		assertEquals("张师傅", text(edit, R.id.etTxt_update_sellingcars_contacts_person));
		// The counter reads images held out of the 13 allowed.
		assertEquals("3/13", text(edit, R.id.tv_update_image_num));

		type(edit, R.id.etTxt_update_sellingcars_carPrice, "7.2");
		click(edit, R.id.ll_update_sellingcars_carimg);
		UploadingPhotoActivity upload = follow(edit, UploadingPhotoActivity.class);
		settle();
		GridView slots = (GridView) upload.findViewById(R.id.gv_uploading_photo);
		itemClick(slots, 0);
		popup().getContentView().findViewById(R.id.title_right2_image).performClick();
		shoot(upload, slots, 0, Color.GREEN);
		click(upload, R.id.btn_affirm_uploading);
		// The confirm button starts the upload service, which is run here by hand; the photo
		// screen finishes when it is done.
		runService();
		waitFor(upload::isFinishing);

		licenceByCamera(edit, R.id.ll_update_sellingcars_xingshizheng);
		click(edit, R.id.btn_update_sellingcars_submit_buycar);
		waitFor(edit::isFinishing);
		// Submitting writes status "1" over the rejected one.
		JSONObject truck = store().find("trucks", "4");
		assertEquals("7.2", truck.optString("price"));
		assertEquals("1", truck.optString("status"));
		JSONArray imgs = truck.getJSONArray("imgs");
		assertEquals(3, imgs.length());
		assertTrue(imgs.getString(0).contains("/files/0_IMG_"));
		assertNotNull(stored(imgs.getString(0)));
		// The existing second image keeps its seed path; only slot 0 was replaced.
		assertTrue(imgs.getString(1).endsWith("/files/seed/1_aztruck.png"));
		assertNotNull(stored(truck.getString("drivercard")));
		assertTrue(!truck.getString("drivercard").endsWith("licence.png"));
		back(mine, edit);
		// Resuming makes the screen reload its lists, and it now selects the third tab, where the
		// edited listing comes first.
		listings.resume();
		settle();
		assertTrue(((RadioButton) mine.findViewById(R.id.radioBtn_three)).isChecked());
		assertEquals(Arrays.asList(4, 3), ids(mine, 1));
	}
}
