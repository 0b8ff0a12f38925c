/*
 * Starts screens directly with the intent extras each one reads, then checks what they show and
 * what they start or store. The screens are an evaluation result with a recommended truck, the
 * owner's detail of a published truck with share, price change and sale, and an inspection report
 * grouped by parts. The last is a consignment detail that calls the shop. Helpers read a
 * TextView's text, fill and confirm the latest price dialog, and build the report's nested group
 * and item JSON.
 */
package com.talritix.car.orphan;

import static com.talritix.car.orphan.Views.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.entity.CarListEntity;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainbuycars.MyPublishCarDetailsActivity;
import com.talritix.car.mainbuycars.OutFromsChildActivity;
import com.talritix.car.mainbuycars.ReportListActivity;
import com.talritix.car.mainhome.mainevaluation.EvaluactionResultActivity;
import com.talritix.car.mainmy.myreleasecar.DaimaiDetailsActivity;
import com.talritix.car.utils.UmShareUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import truckserver.TruckServer;

/** Screens the first commit leaves without a way in, started with the extras they read. */
public class ScreensWithoutWayInTest extends AppTestSupport {

    @Test
    public void evaluationResultShowsThePriceAndOpensARecommendedTruck() throws Exception {
        // "ck_price" is the estimate, "yg_price" the range and "trunks" the recommended trucks;
        // here there is one, id 6, priced 35.8.
        JSONObject data = new JSONObject().put("id", 1).put("ck_price", "18.6").put("yg_price", "17.5-19.7")
                .put("trunks", new JSONArray().put(new JSONObject().put("id", 6).put("title", "豪沃T7H 牵引车")
                        .put("price", "35.8").put("truckType", "1")));
        Intent intent = new Intent(app(), EvaluactionResultActivity.class).putExtra("data", data.toString())
                .putExtra("model", "牵引车").putExtra("mileage", "12万公里").putExtra("brand", "中国重汽")
                .putExtra("time", "3年");
        EvaluactionResultActivity result = start(EvaluactionResultActivity.class, intent);
        // The screen appends the unit to the raw values: "18.6" shows as "18.6万元" and "17.5-19.7"
        // as "17.5-19.7万元".
        assertEquals("18.6万元", text(result, R.id.tv_pg_price));
        assertEquals("17.5-19.7万元", text(result, R.id.tv_pg_price_interval));
        assertEquals("中国重汽", text(result, R.id.tv_pg_cheXi));
        assertEquals("3年", text(result, R.id.tv_pg_year));

        ListView list = ((PullToRefreshListView) result.findViewById(R.id.listView_evaluation_result)).getRefreshableView();
        // The position counts the list's header rows; the data has only one truck, and its details
        // screen shows 35.8 as "35.8万元".
        list.performItemClick(null, 2, 0);
        CarDetailsActivity details = follow(result, CarDetailsActivity.class);
        waitFor(() -> shows(details, "35.8万元"));
    }

    @Test
    public void myPublishedTruckShowsItselfChangesPriceAndIsMarkedSold() throws Exception {
        logIn("13800000001", "1");
        // "id" picks the stored truck 1; "isshop" false is the value the screen reads for this
        // truck's owner.
        Intent intent = new Intent(app(), MyPublishCarDetailsActivity.class).putExtra("id", 1).putExtra("isshop", false);
        MyPublishCarDetailsActivity detail = start(MyPublishCarDetailsActivity.class, intent);
        // The detail loads after the screen opens, so the test polls until the stored price shows
        // as "22.5万".
        waitFor(() -> "22.5万".equals(text(detail, R.id.det_price)));
        assertEquals("TK000001", text(detail, R.id.det_info_num));
        click(detail, R.id.title_right);
        ((GridView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow_share_gridView))
                .performItemClick(null, 0, 0);
        // The first share choice leaves UmShareUtils.url set to the server's truck details page
        // for id 1.
        assertEquals(TruckServer.start() + "/woniuwx/truckDetails.html?id=1", UmShareUtils.url);

        // The second bottom button opens the price dialog; the new price is written to the store
        // as "20" and then shown as "20万".
        click(detail, R.id.bottom_two);
        confirmPrice("20");
        waitFor(() -> "20".equals(store().find("trucks", 1).optString("price")));
        settle();
        assertEquals("价格修改成功", toast());
        assertEquals("20万", text(detail, R.id.det_price));

        // The first bottom button marks the truck sold: status becomes "3" and the price typed in
        // the dialog is saved as "saleprice".
        click(detail, R.id.bottom_one);
        confirmPrice("19.8");
        waitFor(() -> "3".equals(store().find("trucks", 1).optString("status")));
        assertEquals("19.8", store().find("trucks", 1).optString("saleprice"));
        settle();
        assertEquals("恭喜您，车辆已成交", toast());
    }

    @Test
    public void reportListSumsUpEachGroupAndOpensItsItems() throws Exception {
        // The first group has one failing item out of two, so its summary is "1条不通过"; the second
        // has only passing items and reads "全部通过".
        JSONObject report = new JSONObject().put("name", "刘验车师").put("report", "1").put("data", new JSONArray()
                .put(group("关键部位", item("1", "车架", true), item("2", "驾驶室", false)))
                .put(group("发动机", item("3", "启动", true))));
        ReportListActivity list = start(ReportListActivity.class,
                new Intent(app(), ReportListActivity.class).putExtra("jsonobject", report.toString()));
        settle();
        assertTrue(shows(list, "1条不通过"));
        assertTrue(shows(list, "全部通过"));

        ((ListView) list.findViewById(R.id.report_list)).performItemClick(null, 0, 0);
        OutFromsChildActivity items = follow(list, OutFromsChildActivity.class);
        settle();
        // The opened group lists its items by letter in order, so the second item, 驾驶室, shows as
        // "b.驾驶室".
        assertTrue(shows(items, "b.驾驶室"));
    }

    @Test
    public void consignDetailShowsTheShopAndCallsIt() throws Exception {
        CarListEntity entity = new CarListEntity();
        entity.modelName = "牵引车";
        entity.releaseTime = "2026-12-01";
        entity.contactname = "张师傅";
        entity.contacttel = "13800000001";
        entity.daiMaiShop = "济宁宏达二手车行";
        entity.shopContact = "李经理";
        entity.shopTel = "0537-5550123";
        entity.shopAddress = "山东省济宁市任城区车城路88号";
        // The whole entity goes in as a serializable extra; the screen reads contact, shop and
        // phone from it.
        DaimaiDetailsActivity detail = start(DaimaiDetailsActivity.class,
                new Intent(app(), DaimaiDetailsActivity.class).putExtra("entity", entity));
        // The contact's name and phone are shown joined by one space.
        assertEquals("张师傅 13800000001", text(detail, R.id.tv_daimai_details_contact_person));
        assertEquals("济宁宏达二手车行", text(detail, R.id.tv_daimai_details_shop));
        assertEquals("联系店铺", text(detail, R.id.tv_daimai_call));

        // Tapping the call row asks first; only after "确定" does the screen start ACTION_CALL to
        // the shop's number, not the contact's.
        click(detail, R.id.rl_daimai_call);
        tapText(detail, "确定");
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0537-5550123", call.getDataString());
    }

    /**
     * Throws if the id is not on the screen or the view is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the price into the open price dialog and confirms it. */
    private static void confirmPrice(String price) {
        // Takes the most recently shown dialog, so it must be called right after the click that
        // opens the price dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.price_dialog_edit)).setText(price);
        dialog.findViewById(R.id.price_dialog_confirm).performClick();
    }

    /**
     * Builds one report group, {"name", "children"}, with the items in the order given; no items
     * gives an empty array.
     */
    private static JSONObject group(String name, JSONObject... items) throws Exception {
        JSONArray children = new JSONArray();
        for (JSONObject item : items) {
            children.put(item);
        }
        return new JSONObject().put("name", name).put("children", children);
    }

    /**
     * Builds a leaf item with a boolean "ispass" and an empty "children" array.
     */
    private static JSONObject item(String id, String name, boolean pass) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("ispass", pass).put("children", new JSONArray());
    }
}
