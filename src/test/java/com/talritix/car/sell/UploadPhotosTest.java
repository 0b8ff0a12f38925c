/*
 * Checks the car-photo screen opened from the sell form. Photos taken by camera are uploaded by a
 * service, counted on the form and kept in OwnSellCarActivity's static lists. Confirming with no
 * change, or with no photo, starts no upload. The form's counter refreshes only on resume, so the
 * first test keeps the activity controller to pause and resume it.
 */
package com.talritix.car.sell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.mainsellingcars.OwnSellCarActivity;
import com.talritix.car.mainsellingcars.UploadingPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

public class UploadPhotosTest extends SellSupport {

	@Test
	public void carPhotosAreUploadedThenOneIsTakenOut() throws Exception {
		logIn("13800000001", "1");
		ActivityController<OwnSellCarActivity> sell = Robolectric.buildActivity(OwnSellCarActivity.class).setup();
		settle();
		UploadingPhotoActivity upload = openPhotos(sell.get());
		GridView slots = (GridView) upload.findViewById(R.id.gv_uploading_photo);
		shoot(upload, slots, 0, Color.RED);
		shoot(upload, slots, 1, Color.BLUE);
		click(upload, R.id.btn_affirm_uploading);
		runService();
		waitFor(upload::isFinishing);
		assertEquals("图片上传成功", toast());
		sell.pause().resume();
		assertEquals("2/13", ((TextView) sell.get().findViewById(R.id.tv_image_num)).getText().toString());
		assertEquals(2, OwnSellCarActivity.images.size());
		for (int i = 0; i < 2; i++) {
			byte[] taken = Files.readAllBytes(new File(OwnSellCarActivity.images1.get(i)).toPath());
			// Each stored file is named by its index, an underscore and the photo's name, and
			// holds the same bytes as the local photo at that index.
			assertArrayEquals(taken, store().file(i + "_" + OwnSellCarActivity.imagenameList.get(i)));
		}

		upload = openPhotos(sell.get());
		slots = (GridView) upload.findViewById(R.id.gv_uploading_photo);
		// Confirming an unchanged set shows a toast and starts no service.
		click(upload, R.id.btn_affirm_uploading);
		assertEquals("当前图片没有改变！", toast());
		assertNull(shadowOf(app()).getNextStartedService());
		// Tapping a filled slot opens a popup whose title_right2_image action takes that photo
		// out, as the later count of 1/13 shows.
		itemClick(slots, 1);
		popup().getContentView().findViewById(R.id.title_right2_image).performClick();
		click(upload, R.id.btn_affirm_uploading);
		runService();
		waitFor(upload::isFinishing);
		sell.pause().resume();
		assertEquals("1/13", ((TextView) sell.get().findViewById(R.id.tv_image_num)).getText().toString());
		assertEquals("0_" + OwnSellCarActivity.imagenameList.get(0), OwnSellCarActivity.images.get(0));
		// The removed slot's name stays in the list as an empty string, so the list does not
		// shrink.
		assertEquals("", OwnSellCarActivity.imagenameList.get(1));
	}

	@Test
	public void confirmingWithoutAnyPhotoUploadsNothing() throws Exception {
		logIn("13800000001", "1");
		OwnSellCarActivity sell = start(OwnSellCarActivity.class);
		settle();
		UploadingPhotoActivity upload = openPhotos(sell);
		click(upload, R.id.btn_affirm_uploading);
		assertEquals("至少上传一张图片", toast());
		assertNull(shadowOf(app()).getNextStartedService());
	}

	static UploadingPhotoActivity openPhotos(OwnSellCarActivity sell) throws Exception {
		click(sell, R.id.ll_sellingcars_carimg);
		UploadingPhotoActivity upload = follow(sell, UploadingPhotoActivity.class);
		settle();
		return upload;
	}
}
