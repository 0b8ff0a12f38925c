/*
 * Drives the truck details screens as a user would and checks both what they show and what lands
 * in the test store. openFromBuyTab and openInventory walk from the main page to a details screen;
 * each test then reads labels, taps controls and follows the screens they start. Tests that begin
 * logged out let a guarded tap open the login screen, log in there with logInThere, then repeat
 * the tap; the others call logIn before launch. User 13800000003 is stored as userid 3, and the
 * buy-tab truck BuyTabTest.HOWO is stored as truckid 6.
 */
package com.talritix.car.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talritix.car.R;
import com.talritix.car.activity.HtmlAttachmentActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.PhotoViewActivity;
import com.talritix.car.mainbuycars.AppraiserInfoActivity;
import com.talritix.car.mainbuycars.BrandCarActivity;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainbuycars.InventoryCarActivity;
import com.talritix.car.mainbuycars.InventoryCarDetailActivity;
import com.talritix.car.mainbuycars.OutFromsChildActivity;
import com.talritix.car.mainbuycars.UserComplaintActivity;
import com.talritix.car.mainmy.MyCollectActivity;
import com.talritix.car.utils.VerifyCode;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** Truck details, favourites, calling the seller and complaints. */
public class DetailsTest extends BuyTestSupport {

    /** The details of a truck on the buy tab, as a user opens them. */
    static CarDetailsActivity openFromBuyTab(MainPageActivity main, String title) throws Exception {
        // buyTab selects the buy tab and returns its fragment view; tapRow clicks the enabled row
        // that shows the title; follow then takes the screen the main page started from that
        // click.
        tapRow(list(buyTab(main)), title);
        CarDetailsActivity details = follow(main, CarDetailsActivity.class);
        // Lets the details screen finish loading before its labels are read.
        settle();
        return details;
    }

    /** The details of an inventory truck, opened from the home page by a logged-in user. */
    static InventoryCarDetailActivity openInventory(MainPageActivity main, String title) throws Exception {
        // The home tab is selected first so that the inventory entry it holds is on screen to be
        // clicked.
        click(main, R.id.radio_one);
        click(main, R.id.inventory_car);
        InventoryCarActivity inventory = follow(main, InventoryCarActivity.class);
        settle();
        // The inventory screen is settled before tapRow, so its list holds the loaded rows when it
        // is searched.
        tapRow(list(inventory), title);
        InventoryCarDetailActivity details = follow(inventory, InventoryCarDetailActivity.class);
        settle();
        return details;
    }

    @Test
    public void brandTruckDetailsShowImagesParametersAndWarranty() throws Exception {
        MainPageActivity main = launch();
        click(main, R.id.brand_used_car);
        BrandCarActivity brand = follow(main, BrandCarActivity.class);
        settle();
        // The brand list is searched after settle, so this row comes from the loaded list.
        tapRow(list(brand), "福田欧曼ETX 牵引车");
        CarDetailsActivity details = follow(brand, CarDetailsActivity.class);
        settle();
        assertEquals("福田欧曼ETX 牵引车", text(details, R.id.det_title));
        assertEquals("26.8万元", text(details, R.id.det_price));
        assertEquals("已有27人浏览", text(details, R.id.det_count));
        // The 27 on the label is checked against the view_count of the stored truck with id 8, so
        // the screen shows the stored count.
        assertEquals(27, store().find("trucks", 8).getInt("view_count"));
        assertEquals("福田欧曼ETX", text(details, R.id.det_brand_tv));
        assertEquals("460匹", text(details, R.id.car_mali));
        assertEquals("天然气", text(details, R.id.ranliao));
        assertEquals("济宁宏达二手车行", text(details, R.id.shop_name));

        ViewGroup images = (ViewGroup) details.findViewById(R.id.det_car_img_ll);
        assertEquals(3, images.getChildCount());
        // Tapping the second of the three image views must open the photo viewer, whose title then
        // reads 1/1.
        images.getChildAt(1).performClick();
        assertEquals("1/1", text(follow(details, PhotoViewActivity.class), R.id.title_lable));

        assertEquals("延保半年", text(details, R.id.tv_extend_insurance));
        click(details, R.id.tv_extend_insurance);
        assertEquals("全车保修(不含易损件)质保范围", text(follow(details, HtmlAttachmentActivity.class), R.id.title_lable));
        // This truck has no inspection block; the inspected truck below shows the opposite case.
        assertEquals(View.GONE, details.findViewById(R.id.jc_lin).getVisibility());

        // a truck whose detail carries an inspection report
        CarDetailsActivity inspected = openFromBuyTab(main, BuyTabTest.HOWO);
        assertNotNull(findShown(inspected.findViewById(R.id.jc_lin), "刘验车师"));
        assertEquals("2026-12-04", text(inspected, R.id.car_detect_time));
        assertEquals("可交易", text(inspected, R.id.isjiaoyi));
        // The row is matched by its whole shown text, with the tab and the item count.
        tapRow((ListView) inspected.findViewById(R.id.list_detils), "底盘\t(共2项)");
        ListView checks = (ListView) follow(inspected, OutFromsChildActivity.class).findViewById(R.id.child_lv);
        // The first row of the check list is built straight from the adapter and searched for the
        // defect text.
        assertNotNull(findShown(checks.getAdapter().getView(0, null, checks), "a.左后轮胎磨损"));
        click(inspected, R.id.car_detector);
        assertEquals("JC2026001", text(follow(inspected, AppraiserInfoActivity.class), R.id.papers));
    }

    @Test
    public void favouriteAndUnfavouriteThroughLoginAndFromTheInventoryDetail() throws Exception {
        MainPageActivity main = launch();
        CarDetailsActivity details = openFromBuyTab(main, BuyTabTest.HOWO);
        View star = details.findViewById(R.id.title_right2_image);
        // Logged out, the first tap only opens the login screen, which must close itself once the
        // login succeeds.
        star.performClick();
        assertTrue(logInThere(details, "13800000003").isFinishing());

        // The star is tapped again because the first tap led to login and stored nothing.
        star.performClick();
        settle();
        assertTrue(star.isSelected());
        List<JSONObject> collects = store().table("collects");
        assertEquals(1, collects.size());
        assertEquals("3", collects.get(0).getString("userid"));
        assertEquals("6", collects.get(0).getString("truckid"));
        // Type 1 marks a buy-tab truck; the inventory truck below is stored with type 3.
        assertEquals("1", collects.get(0).getString("type"));
        star.performClick();
        settle();
        assertFalse(star.isSelected());
        // Unfavouriting deletes the row, so the table is empty again.
        assertTrue(store().table("collects").isEmpty());

        InventoryCarDetailActivity stock = openInventory(main, "一汽 解放J6P 9.6米 载货车");
        assertEquals("9.6x2.4x2.5m", text(stock, R.id.det_bottom_value_tv));
        stock.findViewById(R.id.title_right2_image).performClick();
        settle();
        // Index 0 is the inventory truck only because the table was emptied just before.
        assertEquals("3", store().table("collects").get(0).getString("truckid"));
        assertEquals("3", store().table("collects").get(0).getString("type"));
        click(main, R.id.radio_four);
        click(main, R.id.rl_mycenter_collect);
        MyCollectActivity mine = follow(main, MyCollectActivity.class);
        settle();
        // The favourites list sits in a pull-to-refresh view with its own id, so the list helper
        // is not used and its inner ListView is taken directly.
        tapRow((ListView) ((PullToRefreshBase<?>) mine.findViewById(R.id.pullrecyclerview)).getRefreshableView(), "一汽 解放J6P 9.6米 载货车");
        InventoryCarDetailActivity again = follow(mine, InventoryCarDetailActivity.class);
        settle();
        assertEquals("一汽 解放J6P 9.6米 载货车", text(again, R.id.det_title));
        // A selected star on reopening shows that the detail reads the stored favourite back.
        assertTrue(again.findViewById(R.id.title_right2_image).isSelected());
    }

    @Test
    public void callTheSellerOfATruckAndTheDealerOfAnInventoryTruck() throws Exception {
        MainPageActivity main = launch();
        CarDetailsActivity details = openFromBuyTab(main, BuyTabTest.HOWO);
        // The first tap opens login, and the second one, made once logged in, shows the seller's
        // number in a dialog.
        click(details, R.id.det_phone_consult_rl);
        logInThere(details, "13800000003");
        click(details, R.id.det_phone_consult_rl);
        View decor = details.getWindow().getDecorView();
        assertNotNull(findShown(decor, "13800000002"));
        // Confirming the dialog starts an ACTION_CALL intent with a tel: URI for that number.
        tapText(decor, "确定");
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        InventoryCarDetailActivity stock = openInventory(main, "陕汽 德龙X3000 12方 搅拌车");
        // No login is needed here, because the session from logInThere carries over to the
        // inventory screen.
        click(stock, R.id.det_phone_consult_rl);
        tapText(stock.getWindow().getDecorView(), "确定");
        // An inventory truck calls the dealer's landline, not the seller's mobile.
        assertEquals("tel:0537-5550123", shadowOf(stock).getNextStartedActivity().getDataString());
    }

    @Test
    public void complainAboutAListingWithTheCaptchaLetters() throws Exception {
        MainPageActivity main = launch();
        CarDetailsActivity details = openFromBuyTab(main, BuyTabTest.HOWO);
        click(details, R.id.det_report_tv);
        // The complaint screen is started from the login screen after the login, so follow reads
        // it from there.
        UserComplaintActivity complaint = follow(logInThere(details, "13800000003"), UserComplaintActivity.class);
        click(complaint, R.id.checkBox1);
        click(complaint, R.id.checkBox3);
        type(complaint, R.id.et_complaint_content, "车况与描述不符");
        click(complaint, R.id.btn_verify_Letter);
        // Pressing the letters button makes a new code; the test reads it from the VerifyCode
        // singleton and types it back.
        type(complaint, R.id.et_verify_Letter, VerifyCode.getInstance().getCode());
        click(complaint, R.id.btn_complaint_submit);
        settle();
        assertEquals("投诉已提交，我们会尽快处理", toast());
        assertTrue(complaint.isFinishing());
        JSONObject stored = store().table("complaints").get(0);
        assertEquals("6", stored.getString("truckid"));
        // Checked boxes 1 and 3 are stored joined by a comma.
        assertEquals("1,3", stored.getString("complaintype"));
        assertEquals("车况与描述不符", stored.getString("complaintext"));
        // The stored mobile is the number of the logged-in user.
        assertEquals("13800000003", stored.getString("mobile"));
    }

    @Test
    public void complaintNeedsAReasonAndTheRightLetters() throws Exception {
        logIn("13800000003", "3");
        MainPageActivity main = launch();
        CarDetailsActivity details = openFromBuyTab(main, BuyTabTest.HOWO);
        click(details, R.id.det_report_tv);
        UserComplaintActivity complaint = follow(details, UserComplaintActivity.class);
        // The checks run in order: a reason first, then the letters, then whether the letters
        // match.
        click(complaint, R.id.btn_complaint_submit);
        assertEquals("请选择投诉原因", toast());
        click(complaint, R.id.checkBox2);
        click(complaint, R.id.btn_complaint_submit);
        assertEquals("请输入验证字母", toast());
        click(complaint, R.id.btn_verify_Letter);
        // Swapping the first character for 0 keeps the length but changes the content, so only the
        // match check can refuse it.
        type(complaint, R.id.et_verify_Letter, "0" + VerifyCode.getInstance().getCode().substring(1));
        click(complaint, R.id.btn_complaint_submit);
        settle();
        assertEquals("请输入正确的验证码", toast());
        assertFalse(complaint.isFinishing());
        // A refused submit leaves the screen open and stores nothing.
        assertTrue(store().table("complaints").isEmpty());
    }
}
