/*
 * Each test opens the main page, finds the banner with a given title in the store's "banners"
 * table, taps that page of the pager, and follows the screen it starts; the helper tapBanner does
 * this. The tests then drive the opened screen. They cover a browse history list, a sell choice
 * that sends a logged-out user to login, and an appraiser list that returns the picked entry. They
 * also cover a gallery-then-crop flow that ends in an upload service, and a crop demo opened with
 * no picture.
 */
package com.talritix.car.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.talritix.car.orphan.Views.shows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.PerfectInfoActivity;
import com.talritix.car.activity.UpImageAnewService;
import com.talritix.car.entity.AppRaiserEntity;
import com.talritix.car.mainbuycars.AppRaiserListActivity;
import com.talritix.car.mainmy.UserBrowseRecordActivity;
import com.talritix.car.mainsellingcars.MainSellCarTypeActivity;
import com.talritix.car.mainsellingcars.OwnSellCarActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import quavevio.CropImageUIActy;
import quavevio.ImageActy;

/** Screens nothing else starts, reached by the home banners (jumpType "2") that name them. */
public class BannerScreensTest extends AppTestSupport {

    @Test
    public void browseHistoryBannerShowsTheUsersRecords() throws Exception {
        // The browse record added next carries userid "3", the same id logged in here, so the
        // history screen lists it as this user's.
        logIn("13800000003", "3");
        // Locale.ROOT keeps the timestamp's digits ASCII whatever the JVM's default locale is; the
        // record gets the current time, in the pattern's year-to-seconds form.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        store().table("browses").add(new JSONObject().put("userid", "3").put("truckid", "6").put("viewtime", now));

        UserBrowseRecordActivity history = tapBanner("浏览足迹", UserBrowseRecordActivity.class);
        // Polls because the list fills after the screen opens; the bound counts adapter rows, not
        // only stored records.
        waitFor(() -> history.mBasePullListView.getRefreshableView().getAdapter().getCount() > 2);
        assertEquals("浏览足迹", history.titleTextV.getText().toString());
        assertTrue(shows(history, "35.8万"));
    }

    @Test
    public void sellBannerOffersConsignOrOwnSale() throws Exception {
        MainSellCarTypeActivity sell = tapBanner("我要卖车", MainSellCarTypeActivity.class);
        assertEquals("我要卖车", sell.titleTextV.getText().toString());
        assertTrue(shows(sell, "专业代卖"));
        assertTrue(shows(sell, "自主卖车"));

        // While logged out, the sell button goes to login first; after logging in, the login
        // screen forwards to the own-sale screen, and a second tap on the same sell screen goes
        // there directly.
        tapText(sell, "立即卖车");
        LoginActivity login = follow(sell, LoginActivity.class);
        logInWith(login, "13800000001", "123456");
        // Lets the login result finish before the next started activity is read.
        settle();
        follow(login, OwnSellCarActivity.class);
        tapText(sell, "立即卖车");
        follow(sell, OwnSellCarActivity.class);
    }

    @Test
    public void appraiserBannerListsSurveyorsAndReturnsThePickedOne() throws Exception {
        AppRaiserListActivity list = tapBanner("选择检测师", AppRaiserListActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptr_list)).getRefreshableView();
        // The bound adds the header rows because adapter counts and click positions both include
        // them.
        waitFor(() -> rows.getAdapter().getCount() >= 2 + rows.getHeaderViewsCount());
        assertTrue(shows(list, "检 测 师 :\t\t刘验车师"));
        assertTrue(shows(list, "联系电话:\t\t13800000012"));

        // The position is in list coordinates, headers included; picking it sets an OK result that
        // carries the row's entity and finishes the list.
        rows.performItemClick(null, 2, 0);
        ShadowActivity shadow = shadowOf(list);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("陈验车师", ((AppRaiserEntity) shadow.getResultIntent().getSerializableExtra("entity")).name);
        assertTrue(list.isFinishing());
    }

    @Test
    public void perfectInfoBannerUploadsTheCroppedPhoto() throws Exception {
        // from a fresh start the upload goes through the edit screen's service, whose photo
        // slots that screen has not laid out
        PerfectInfoActivity info = tapBanner("完善信息", PerfectInfoActivity.class);
        // The screen asks for a gallery pick for a result on its own, after opening, so the test
        // waits until it has been started.
        waitFor(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        // Answering the gallery request with an image URI makes the screen start a crop request,
        // read on the next line.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 300×300 bitmap in the "data" extra, which the screen hands to
        // the upload service it starts on the application.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        Intent upload = shadowOf(app()).getNextStartedService();
        assertEquals(UpImageAnewService.class.getName(), upload.getComponent().getClassName());
        // A started service is only recorded, not run, so the test builds it and runs one start
        // command by hand.
        Robolectric.buildService(UpImageAnewService.class, upload).create().startCommand(0, 1);
        // The stored file's key is "0_" followed by the first entry of the service's "namelist"
        // extra.
        String key = "0_" + upload.getStringArrayListExtra("namelist").get(0);
        waitFor(() -> store().file(key) != null);
        settle();
        assertEquals("图片上传成功", toast());
    }

    @Test
    public void cropDemoBannerOpensTheCropScreen() throws Exception {
        ImageActy demo = tapBanner("图片裁剪", ImageActy.class);
        click(demo, R.id.am_btn_crop);
        ShadowActivity.IntentForResult crop = shadowOf(demo).getNextStartedActivityForResult();
        assertEquals(CropImageUIActy.class.getName(), crop.intent.getComponent().getClassName());
        // Pins the request code the demo uses for the crop screen.
        assertEquals(1929, crop.requestCode);
        // no picture is sent: the screen opens empty and its save says it can't load one (as on
        // a device, decoding no file gives no bitmap)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Builds the crop screen from the demo's own intent, so it opens with whatever that intent
        // carries.
        CropImageUIActy empty = Robolectric.buildActivity(CropImageUIActy.class, crop.intent).setup().get();
        click(empty, R.id.save);
        assertEquals("加载本地图片出错", toast());
        assertTrue(empty.isFinishing());
    }

    /** Opens the main page, taps the home banner with the title and opens the screen it starts. */
    private static <T extends Activity> T tapBanner(String title, Class<T> screen) throws Exception {
        // Each call starts a fresh main page.
        MainPageActivity main = start(MainPageActivity.class);
        List<JSONObject> banners = store().table("banners");
        // Linear search for the banner's index by title; a title not in the table runs past the
        // end and List.get throws.
        int index = 0;
        while (!title.equals(banners.get(index).optString("title"))) {
            index++;
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Waits until the pager's adapter is set and has more than one page, since the banners
        // load after the screen opens.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        // Jumps straight to the page without scrolling, so the tapped view is the current one.
        pager.setCurrentItem(index, false);
        ((View) pager.getAdapter().instantiateItem(pager, index)).performClick();
        // Runs the work the click posted to the main looper, so the started activity is recorded
        // before follow reads it.
        shadowOf(Looper.getMainLooper()).idle();
        T opened = follow(main, screen);
        settle();
        return opened;
    }
}
