/*
 * Tests the brand-truck and inventory-truck screens, both reached from the home page. Brand trucks
 * are narrowed by the located city, price, extended warranty and a city chosen from a list, and
 * reset puts the city-filtered list back. Inventory trucks are narrowed by city, and the detail
 * opens only after a login. The detail's inspection report, appraiser and more-detail screens are
 * checked against the seeded store. Expected titles are compared as ordered lists.
 */
package com.talritix.car.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainbuycars.AppraiserInfoActivity;
import com.talritix.car.mainbuycars.BrandCarActivity;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainbuycars.InventoryCarActivity;
import com.talritix.car.mainbuycars.InventoryCarDetailActivity;
import com.talritix.car.mainbuycars.InventoryMoreDetailActivity;
import com.talritix.car.mainbuycars.OutFromsChildActivity;

import org.junit.Test;

import java.util.Arrays;

import sortlistview.AskBuyCarsSortCityListActivity;

/** Brand trucks (品牌车城) and inventory trucks (库存车), from the home page. */
public class BrandAndInventoryTest extends BuyTestSupport {

    /**
     * Titles as the lists show them, in the order the seeded data lists them.
     */
    static final String ETX = "福田欧曼ETX 牵引车", MIXER = "陕汽德龙F3000 混凝土搅拌车", HONGYAN = "红岩杰狮 牵引车";
    static final String STOCK_HOWO = "中国重汽 豪沃T7H 540马力 6×4 牵引车", STOCK_ETX = "福田 欧曼ETX 430马力 天然气牵引车",
            STOCK_J6P = "一汽 解放J6P 9.6米 载货车", STOCK_MIXER = "陕汽 德龙X3000 12方 搅拌车";

    @Test
    public void brandTrucksOfferTheLocatedCityAndFilterByCityAndPrice() throws Exception {
        // The city is located before launch, so the brand screen can offer to switch to it.
        locate("济宁");
        MainPageActivity main = launch();
        click(main, R.id.brand_used_car);
        BrandCarActivity brand = follow(main, BrandCarActivity.class);
        settle();
        ListView list = list(brand);
        assertEquals(Arrays.asList(ETX, MIXER, HONGYAN), titles(list));
        View decor = brand.getWindow().getDecorView();
        // The prompt, with its line breaks and tab, must match exactly.
        assertNotNull(findShown(decor, "您当前所在城市：济宁\n\n\t是否切换到当前所在的城市？"));
        tapText(decor, "切换");
        settle();
        assertEquals("济宁", text(brand, R.id.tv_sort));
        // Switching to 济宁 drops the mixer truck.
        assertEquals(Arrays.asList(ETX, HONGYAN), titles(list));

        brand.findViewById(R.id.tv_price).performClick();
        tapRow((ListView) popup().findViewById(R.id.grid), "20-30万");
        settle();
        assertEquals(Arrays.asList(ETX), titles(list));
        tapRow(list, ETX);
        assertEquals(ETX, text(follow(brand, CarDetailsActivity.class), R.id.det_title));

        // Reset clears the price band but keeps the city, so both 济宁 trucks come back rather than
        // all three.
        brand.findViewById(R.id.buy_reset).performClick();
        settle();
        assertEquals(Arrays.asList(ETX, HONGYAN), titles(list));
        brand.findViewById(R.id.tv_extend_insurance).performClick();
        tapRow((ListView) popup().findViewById(R.id.grid), "延保6个月");
        settle();
        assertEquals(Arrays.asList(ETX), titles(list));
        brand.findViewById(R.id.buy_reset).performClick();
        settle();
        assertEquals(Arrays.asList(ETX, HONGYAN), titles(list));
        brand.findViewById(R.id.tv_sort).performClick();
        AskBuyCarsSortCityListActivity cities = follow(brand, AskBuyCarsSortCityListActivity.class);
        tapRow((ListView) cities.findViewById(R.id.listview_province), "石家庄");
        settle();
        assertEquals("石家庄", text(brand, R.id.tv_sort));
        // A city picked from the list replaces 济宁, and only the mixer truck is left.
        assertEquals(Arrays.asList(MIXER), titles(list));
    }

    @Test
    public void inventoryTruckDetailNeedsLoginAndShowsReportAppraiserAndMoreDetail() throws Exception {
        MainPageActivity main = launch();
        click(main, R.id.inventory_car);
        InventoryCarActivity inventory = follow(main, InventoryCarActivity.class);
        settle();
        ListView list = list(inventory);
        assertEquals(Arrays.asList(STOCK_HOWO, STOCK_ETX, STOCK_J6P, STOCK_MIXER), titles(list));

        inventory.findViewById(R.id.tv_city).performClick();
        AskBuyCarsSortCityListActivity cities = follow(inventory, AskBuyCarsSortCityListActivity.class);
        tapRow((ListView) cities.findViewById(R.id.listview_province), "济宁");
        settle();
        assertEquals(Arrays.asList(STOCK_HOWO, STOCK_J6P), titles(list));
        // the list's own header opens nothing
        list.performItemClick(null, list.getHeaderViewsCount() - 1, 0);
        assertNull(shadowOf(inventory).getNextStartedActivity());

        tapRow(list, STOCK_HOWO);
        // The tapped truck's detail opens only after logInThere, so the detail is followed from
        // the screen it returns.
        InventoryCarDetailActivity detail = follow(logInThere(inventory, "13800000003"), InventoryCarDetailActivity.class);
        settle();
        assertEquals(STOCK_HOWO, text(detail, R.id.det_title));
        assertEquals("42.8万元", text(detail, R.id.det_price));
        assertEquals("济宁宏达二手车行", text(detail, R.id.shop_name));
        assertEquals("可交易", text(detail, R.id.isjiaoyi));

        ListView report = (ListView) detail.findViewById(R.id.list_detils);
        // Report row 1 is built from the adapter and counts one failed check.
        assertNotNull(findShown(report.getAdapter().getView(1, null, report), "1条不通过"));
        // The row is matched by its exact text, tab included.
        tapRow(report, "外观内饰\t(共2项)");
        OutFromsChildActivity items = follow(detail, OutFromsChildActivity.class);
        ListView checks = (ListView) items.findViewById(R.id.child_lv);
        assertNotNull(findShown(checks.getAdapter().getView(0, null, checks), "a.左侧车门划痕"));

        assertEquals("刘验车师", text(detail, R.id.car_detector));
        // The appraiser's name on the detail opens the appraiser's own screen.
        click(detail, R.id.car_detector);
        AppraiserInfoActivity appraiser = follow(detail, AppraiserInfoActivity.class);
        assertEquals("JC2026001", text(appraiser, R.id.papers));

        click(detail, R.id.det_more_info_tv);
        InventoryMoreDetailActivity more = follow(detail, InventoryMoreDetailActivity.class);
        ListView rows = (ListView) more.findViewById(R.id.det_moreInfo_lv);
        // Rows are read by position from the adapter, so they need not be on screen.
        assertNotNull(findShown(rows.getAdapter().getView(0, null, rows), "LZZ5ELND0NN000001"));
        assertNotNull(findShown(rows.getAdapter().getView(5, null, rows), "3950mm"));
    }
}
