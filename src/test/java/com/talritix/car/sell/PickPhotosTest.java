/*
 * Fills a fake album with two solid-colour photos, red and blue, and drives the album picker twice
 * from the own-sale screen. For the licence, picking a grid image returns its path at once, with
 * no crop, and the licence upload service stores a file. For a car photo slot, the pick goes
 * through the crop screen. Saving there closes crop, grid and album together and returns a cropped
 * file that keeps the red photo's colour and carries a green watermark near the bottom-right
 * corner. Tapping the filled slot then shows the photo in a popup preview, which the back button
 * closes.
 */
package com.talritix.car.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;

import com.talritix.car.R;
import com.talritix.car.activity.AImageGridActivity;
import com.talritix.car.activity.ASelectPicActivity;
import com.talritix.car.activity.UpXingShiZhengService;
import com.talritix.car.mainsellingcars.OwnSellCarActivity;
import com.talritix.car.mainsellingcars.UploadingPhotoActivity;

import org.junit.Test;

import java.io.File;

import photoview.PhotoView;
import quavevio.CropImageUIActy;

public class PickPhotosTest extends SellSupport {

	@Test
	public void photosArePickedFromTheAlbumCroppedWithTheWatermarkAndViewed() throws Exception {
		File red = photo("truck1.jpg", Color.RED);
		File blue = photo("truck2.jpg", Color.BLUE);
		album(red, blue);
		logIn("13800000001", "1");
		OwnSellCarActivity sell = start(OwnSellCarActivity.class);
		settle();

		click(sell, R.id.ll_sellingcars_xingshizheng);
		tapText(sell, "从相册中选择");
		ASelectPicActivity albums = follow(sell, ASelectPicActivity.class);
		ListView folders = (ListView) albums.findViewById(R.id.select_pic_list);
		// Both photos sit in one folder, so the album lists one row and its grid two images.
		assertEquals(1, folders.getCount());
		itemClick(folders, 0);
		AImageGridActivity grid = follow(albums, AImageGridActivity.class);
		assertEquals(2, ((GridView) grid.findViewById(R.id.gridview)).getCount());
		itemClick((GridView) grid.findViewById(R.id.gridview), 0);
		assertTrue(grid.isFinishing());
		// Grid position 0 returns the blue photo, truck2, the one added second.
		assertEquals(blue.getAbsolutePath(), shadowOf(albums).getResultIntent().getStringExtra("cropImagePath"));
		back(sell, albums);
		// The picked path starts the licence upload service, which is run by hand; the store then
		// holds a file under its token key.
		runService();
		waitFor(() -> store().file(UpXingShiZhengService.getTokenKey()) != null);

		click(sell, R.id.ll_sellingcars_carimg);
		UploadingPhotoActivity upload = follow(sell, UploadingPhotoActivity.class);
		settle();
		GridView slots = (GridView) upload.findViewById(R.id.gv_uploading_photo);
		itemClick(slots, 0);
		tapText(upload, "从相册中选择");
		albums = follow(upload, ASelectPicActivity.class);
		itemClick((ListView) albums.findViewById(R.id.select_pic_list), 0);
		grid = follow(albums, AImageGridActivity.class);
		// Position 1 is the red photo; for a car photo slot the pick opens the crop screen instead
		// of returning at once.
		itemClick((GridView) grid.findViewById(R.id.gridview), 1);
		CropImageUIActy crop = follow(grid, CropImageUIActy.class);
		click(crop, R.id.save);
		assertTrue(crop.isFinishing() && grid.isFinishing() && albums.isFinishing());
		String cropped = shadowOf(albums).getResultIntent().getStringExtra("cropImagePath");
		Bitmap saved = BitmapFactory.decodeFile(cropped);
		// Pixel (5, 5) must still be red with almost no green, so the crop kept the picked photo.
		assertTrue(Color.red(saved.getPixel(5, 5)) > 200 && Color.green(saved.getPixel(5, 5)) < 40);
		// A red-only photo has no green, so green above 80 near the bottom-right corner can only
		// come from the watermark.
		assertTrue("watermark", Color.green(saved.getPixel(saved.getWidth() - 42, saved.getHeight() - 22)) > 80);
		back(upload, albums);

		// Once slot 0 holds a photo, tapping it opens the preview popup instead of the source
		// choice.
		itemClick(slots, 0);
		PhotoView preview = (PhotoView) popup().getContentView().findViewById(R.id.image_iv);
		assertNotNull(preview.getDrawable());
		assertTrue(popup().isShowing());
		popup().getContentView().findViewById(R.id.title_back).performClick();
		assertTrue(!popup().isShowing());
	}
}
