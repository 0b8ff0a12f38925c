/*
 * Checks the user's listings screen: which trucks each status tab lists and the sold or off-shelf
 * image over a row. It then opens a published truck's details, views its photo, changes its price
 * and marks it sold through two dialogs. A second test checks the sale dialog's price input: it
 * refuses an empty price and cuts the input to four digits before the decimal point. The truck's
 * status stays unchanged. The helper mark builds a row straight from the adapter to read its
 * overlay image.
 */
package com.talritix.car.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.activity.PhotoViewActivity;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainmy.myreleasecar.MyReleaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class MyListingsTest extends SellSupport {

	@Test
	public void myListingsByStatusThenChangeThePriceAndMarkTheTruckSold() throws Exception {
		// a sold truck shows 已售 and one taken off the shelf 下架, the dealer's brand truck too
		MyReleaseActivity dealer = myListings("13800000002", "2").get();
		// Dealer 2's truck 10 is sold and 11 is off the shelf, so their rows show different
		// images.
		assertEquals(R.drawable.yishou, mark(dealer, 10));
		assertEquals(R.drawable.xiajia, mark(dealer, 11));
		MyReleaseActivity mine = myListings("13800000001", "1").get();
		// The first tab lists trucks 1, 2 and 5; tabs two and three (lists 1 and 2) hold 3 and 4.
		assertEquals(Arrays.asList(1, 2, 5), ids(mine, 0));
		assertEquals(R.drawable.yishou, mark(mine, 5));
		click(mine, R.id.radioBtn_three);
		settle();
		assertEquals(Arrays.asList(3), ids(mine, 1));
		click(mine, R.id.radioBtn_four);
		settle();
		assertEquals(Arrays.asList(4), ids(mine, 2));

		click(mine, R.id.radioBtn_two);
		ListView published = list(mine, 0);
		// Rows are offset by one, so truck 1 at index 0 of ids is clicked at position 1.
		itemClick(published, 1 + ids(mine, 0).indexOf(1));
		CarDetailsActivity details = follow(mine, CarDetailsActivity.class);
		settle();
		// Opened from the owner's listings, the details screen shows the owner's price and sale
		// buttons.
		assertEquals(View.VISIBLE, details.findViewById(R.id.release_operate).getVisibility());
		((ViewGroup) details.findViewById(R.id.det_car_img_ll)).getChildAt(0).performClick();
		PhotoViewActivity photo = follow(details, PhotoViewActivity.class);
		// The truck has one photo, so the viewer's title counts "1/1".
		assertEquals("1/1", text(photo, R.id.title_lable));

		click(details, R.id.release_modifyPrice_btn);
		Dialog price = ShadowDialog.getLatestDialog();
		((TextView) price.findViewById(R.id.price_dialog_edit)).setText("20.8");
		price.findViewById(R.id.price_dialog_confirm).performClick();
		waitFor(() -> "20.8".equals(store().find("trucks", "1").optString("price")));
		settle();
		assertEquals("价格修改成功", toast());
		// The stored price "20.8" is shown with the unit, as "20.8万元".
		assertEquals("20.8万元", text(details, R.id.det_price));

		click(details, R.id.release_selled_btn);
		Dialog sold = ShadowDialog.getLatestDialog();
		((TextView) sold.findViewById(R.id.ed_dialog)).setText("20");
		sold.findViewById(R.id.dialog_rightbtn).performClick();
		waitFor(() -> "3".equals(store().find("trucks", "1").optString("status")));
		settle();
		assertEquals("20", store().find("trucks", "1").optString("saleprice"));
		assertEquals("已经售出", text(details, R.id.tv_status));
		assertTrue(!sold.isShowing() && !details.findViewById(R.id.release_selled_btn).isEnabled());
	}

	/** The image over the listing's row on the published page, 0 when none shows. */
	private static int mark(MyReleaseActivity mine, int id) {
		// The helper asks the adapter for the row at 1 + its index in the first tab, with no view
		// to reuse, so a fresh row is built. Its overlay's background drawable is traced back to
		// the resource id it was made from; a hidden overlay gives 0, and an id not in the tab
		// gives position 0.
		ListView list = list(mine, 0);
		View row = list.getAdapter().getView(1 + ids(mine, 0).indexOf(id), null, list);
		ImageView mark = (ImageView) row.findViewById(R.id.iv_icon_yishou_myRelease);
		return mark.getVisibility() == View.VISIBLE ? shadowOf(mark.getBackground()).getCreatedFromResId() : 0;
	}

	@Test
	public void aSaleNeedsAPriceOfAtMostFourDigits() throws Exception {
		logIn("13800000001", "1");
		Intent open = new Intent(app(), CarDetailsActivity.class).putExtra("id", 2)
				.putExtra("isFromRelease", true).putExtra("isRelease", true);
		CarDetailsActivity details = start(CarDetailsActivity.class, open);
		settle();
		click(details, R.id.release_selled_btn);
		Dialog sold = ShadowDialog.getLatestDialog();
		// Confirming with an empty field only shows a toast.
		sold.findViewById(R.id.dialog_rightbtn).performClick();
		assertEquals("请输入价格", toast());
		TextView price = (TextView) sold.findViewById(R.id.ed_dialog);
		// The field keeps only "1234" of "12345" and warns, and the dialog stays open.
		price.setText("12345");
		assertEquals("1234", price.getText().toString());
		assertEquals("只能输入四位整数,两位小数", toast());
		settle();
		assertTrue(sold.isShowing());
		// Truck 2 keeps status "2" because no sale was sent.
		assertEquals("2", store().find("trucks", "2").optString("status"));
	}
}
