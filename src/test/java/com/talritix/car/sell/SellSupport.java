package com.talritix.car.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.AppTestSupport;
import com.talritix.car.DeviceMedia;
import com.talritix.car.R;
import com.talritix.car.activity.ActivityCapture;
import com.talritix.car.activity.CameraIsSaveActivity;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.mainmy.myreleasecar.MyReleaseActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Steps the sell jobs share: photos in the device's storage, the camera's answer, pickers, results. */
abstract class SellSupport extends AppTestSupport {

	/** A photo of one colour in the device's storage. */
	static File photo(String name, int color) throws Exception {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		return write(new File(dir, name), color);
	}

	static File write(File file, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** The device's album: the given photos in the media store, in one folder. */
	static void album(File... photos) {
		for (File photo : photos) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
			row.put(MediaStore.Images.Media.BUCKET_ID, "1");
			row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
			app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		}
	}

	private DeviceMedia mMedia;

	@Before
	public void startMediaStore() {
		mMedia = DeviceMedia.install();
	}


	/** Answers the camera the screen opened last with a photo written to its output file. */
	void takePhoto(Activity screen, int color) throws Exception {
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(mMedia.file(output), color);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the seed seller in on the login screen and waits for the screen it leads to. */
	static void logInOn(LoginActivity login) throws Exception {
		logInWith(login, "13800000001", "123456");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
	}

	/** The seller's listings, opened from 我的 → 我的发布 on the main page. */
	static ActivityController<MyReleaseActivity> myListings(String phone, String userId) throws Exception {
		logIn(phone, userId);
		MainPageActivity main = start(MainPageActivity.class);
		settle();
		click(main, R.id.radio_four);
		click(main, R.id.tv_mycenter_releaseCar);
		ActivityController<MyReleaseActivity> listings = enter(main, MyReleaseActivity.class);
		settle();
		return listings;
	}

	/** The list on a page of my listings (0 published, 1 waiting for review, 2 to edit). */
	static ListView list(MyReleaseActivity mine, int page) {
		Fragment tab = mine.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager_myrelease + ":" + page);
		return ((PullToRefreshListView) tab.getView().findViewById(R.id.ptr_base_list)).getRefreshableView();
	}

	/** The ids of the listings a page of my listings shows. */
	static List<Integer> ids(MyReleaseActivity mine, int page) {
		ListView list = list(mine, page);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof CarListEntity) {
				ids.add(((CarListEntity) list.getAdapter().getItem(i)).id);
			}
		}
		return ids;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static List<String> values(JSONObject row, String... keys) {
		List<String> values = new ArrayList<String>();
		for (String key : keys) {
			values.add(row.optString(key));
		}
		return values;
	}

	/** The file the backend stores under the address of an uploaded image. */
	static byte[] stored(String address) {
		return store().file(address.substring(address.indexOf("/files/") + "/files/".length()));
	}

	/** Takes a photo with the camera into the slot. */
	void shoot(Activity upload, GridView slots, int slot, int color) throws Exception {
		itemClick(slots, slot);
		tapText(upload, "拍照");
		ActivityCapture capture = follow(upload, ActivityCapture.class);
		takePhoto(capture, color);
		click(follow(capture, CameraIsSaveActivity.class), R.id.save);
	}

	/** Photographs the licence from the form's licence row and lets the upload finish. */
	void licenceByCamera(Activity form, int row) throws Exception {
		click(form, row);
		tapText(form, "拍照");
		takePhoto(form, Color.BLUE);
		runService();
		settle();
	}

	/** Opens the screen the given one started last, keeping its controller to pause and resume it. */
	static <T extends Activity> ActivityController<T> enter(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	/** Hands the result the child screen set back to the screen that started it. */
	static void back(Activity parent, Activity child) {
		assertTrue("still open", child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the service the app started last, as Android would. */
	@SuppressWarnings("unchecked")
	static void runService() throws Exception {
		Intent intent = shadowOf(app()).getNextStartedService();
		assertNotNull("no service started", intent);
		Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class
				.forName(intent.getComponent().getClassName());
		Robolectric.buildService(type, intent).create().startCommand(0, 1);
	}


	static PopupWindow popup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	/** Chooses the rows in the picker shown last (one per column) and confirms. */
	static void pick(int... rows) {
		View picker = popup().getContentView();
		int[] columns = {R.id.pickerview_column1, R.id.pickerview_column2};
		for (int i = 0; i < rows.length; i++) {
			itemClick((ListView) picker.findViewById(columns[i]), rows[i]);
			((ListView) picker.findViewById(columns[i])).setItemChecked(rows[i], true);
		}
		picker.findViewById(R.id.pickerview_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of the picker shown last. */
	static List<String> choices() {
		ListView column = (ListView) popup().getContentView().findViewById(R.id.pickerview_column1);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < column.getCount(); i++) {
			rows.add(String.valueOf(column.getItemAtPosition(i)));
		}
		return rows;
	}

	static void itemClick(AdapterView<?> list, int position) {
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
