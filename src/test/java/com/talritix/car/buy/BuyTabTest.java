/*
 * Tests the buy tab's truck list. It covers sorting, the brand, price, type and "more" filters,
 * the summary of chosen filters, and subscribing with them. It also covers paging on pull-up, the
 * recommendations shown when nothing matches, and the checks on a typed price range. Each filter
 * change is followed by settle before the titles are read. Expected lists follow the five seeded
 * trucks, and the paging test adds eight copies of one of them.
 */
package com.talritix.car.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainmy.addsubscribe.AddSubscribeActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

/** The buy tab's list, its filters, paging, recommendations, and subscribing from the filters. */
public class BuyTabTest extends BuyTestSupport {

    static final String FOTON = "福田欧曼GTL 牵引车", HOWO = "中国重汽豪沃T7H 牵引车", DONGFENG = "东风天锦 冷藏车",
            FAW = "一汽解放JH6 载货车", SHACMAN = "陕汽德龙X3000 牵引车";

    /** Picks one of the "more" filters (更多) and confirms it. */
    static void more(View tab, String filter, String choice) throws Exception {
        tab.findViewById(R.id.tv_more).performClick();
        View more = popup();
        tapRow((ListView) more.findViewById(R.id.grid), filter);
        View picker = popup();
        tapRow((ListView) picker.findViewById(R.id.pickerview_column1), choice);
        picker.findViewById(R.id.pickerview_submit).performClick();
        more.findViewById(R.id.confirm).performClick();
        settle();
    }

    @Test
    public void filtersNarrowTheListThenSubscribeAndResetTakeThem() throws Exception {
        MainPageActivity main = launchAgain();
        View tab = buyTab(main);
        ListView list = list(tab);
        assertEquals(Arrays.asList(HOWO, DONGFENG, FOTON, FAW, SHACMAN), titles(list));

        tab.findViewById(R.id.tv_sort).performClick();
        tapRow((ListView) popup().findViewById(R.id.grid), "价格最低");
        settle();
        // Lowest price first puts the seeded trucks in this order.
        assertEquals(Arrays.asList(SHACMAN, FAW, DONGFENG, FOTON, HOWO), titles(list));

        tab.findViewById(R.id.tv_brand).performClick();
        CarBrandListActivity brands = pick(main, CarBrandListActivity.class);
        tapRow((ListView) brands.findViewById(R.id.listview_province), "福田");
        tapRow((ListView) brands.findViewById(R.id.listview_city), "全系");
        // answer hands the brand screen's result back to the main page.
        answer(main, brands);
        settle();
        assertEquals(Arrays.asList(FOTON), titles(list));

        tab.findViewById(R.id.tv_price).performClick();
        View price = popup();
        ((TextView) price.findViewById(R.id.pop_low)).setText("20");
        ((TextView) price.findViewById(R.id.pop_high)).setText("30");
        price.findViewById(R.id.pop_sure).performClick();
        settle();
        // The 20 to 30 range keeps the one 福田 truck.
        assertEquals(Arrays.asList(FOTON), titles(list));

        tab.findViewById(R.id.tv_car_type).performClick();
        tapRow((ListView) popup().findViewById(R.id.grid), "载货车");
        settle();
        assertEquals(Arrays.asList(), titles(list));
        // 载货车 leaves no 福田 truck, so the no-truck view shows. Picking 牵引车 again brings the truck
        // back.
        assertTrue(tab.findViewById(R.id.condition_noCar_ll).isShown());
        tab.findViewById(R.id.tv_car_type).performClick();
        tapRow((ListView) popup().findViewById(R.id.grid), "牵引车");
        settle();
        more(tab, "来源", "个人");
        assertEquals(Arrays.asList(FOTON), titles(list));
        // A chosen "more" filter shows up in the condition grid.
        assertNotNull(findShown(tab.findViewById(R.id.condition_grid), "个人"));
        more(tab, "车龄", "2-3年");

        // The subscribe button is pressed after a login, and the form opens with the tab's brand
        // and type filled in.
        logIn("13800000003", "3");
        click(main, R.id.buy_subscribe);
        AddSubscribeActivity subscribe = follow(main, AddSubscribeActivity.class);
        assertNotNull(findShown(subscribe.getWindow().getDecorView(), "福田全系"));
        assertNotNull(findShown(subscribe.getWindow().getDecorView(), "牵引车"));
        // the tab's car age is sent as the form's own picker sends it: 2-3年 is range 3
        for (int row : new int[] {R.id.rl_add_subscribe_carPrice, R.id.rl_add_subscribe_carMileage}) {
            click(subscribe, row);
            View picker = popup();
            ((ListView) picker.findViewById(R.id.pickerview_column1)).performItemClick(null, 0, 0);
            picker.findViewById(R.id.pickerview_submit).performClick();
        }
        click(subscribe, R.id.btn_add_subscribe);
        waitFor(subscribe::isFinishing);
        assertEquals("3", store().table("subscriptions").get(0).optString("cardtime"));

        tab.findViewById(R.id.buy_reset).performClick();
        settle();
        assertEquals(Arrays.asList(HOWO, DONGFENG, FOTON, FAW, SHACMAN), titles(list));
        // Reset brings back all five trucks and hides the condition grid.
        assertEquals(View.GONE, tab.findViewById(R.id.lin_grid).getVisibility());
    }

    @Test
    public void listPagesOnPullUpAndRecommendsWhenNothingMatches() throws Exception {
        for (int i = 0; i < 8; i++) {
            // Eight copies of truck 2 get ids 100 to 107, making 13 trucks in the store.
            store().table("trucks").add(new JSONObject(store().find("trucks", 2).toString()).put("id", 100 + i));
        }
        MainPageActivity main = launch();
        View tab = buyTab(main);
        ListView list = list(tab);
        // The first page holds 10 trucks, and the pull-up loads the remaining 3.
        assertEquals(10, titles(list).size());
        pullUp(tab.findViewById(R.id.ptr_base_list), list);
        settle();
        assertEquals(13, titles(list).size());
        // Once the last page is loaded, the toast says there is no more data.
        assertEquals("无更多数据", toast());

        more(tab, "车龄", "1年以下");
        // No truck is under one year old, so the list is empty and the recommendation list is
        // shown, led by the 重汽 truck.
        assertEquals(Arrays.asList(), titles(list));
        ListView recommended = (ListView) tab.findViewById(R.id.list_footertwo);
        assertTrue(tab.findViewById(R.id.recommend_car_prompt).isShown());
        assertEquals(HOWO, titles(recommended).get(0));
        tapRow(recommended, HOWO);
        CarDetailsActivity details = follow(main, CarDetailsActivity.class);
        settle();
        assertEquals(HOWO, text(details, R.id.det_title));
    }

    @Test
    public void customPriceRangeMustBeFilledAndRising() throws Exception {
        View tab = buyTab(launch());
        tab.findViewById(R.id.tv_price).performClick();
        View price = popup();
        // The range is checked in order: the low price, then the high price, then that the low
        // price is below the high one.
        price.findViewById(R.id.pop_sure).performClick();
        assertEquals("请输入最低搜索价格", toast());
        ((TextView) price.findViewById(R.id.pop_low)).setText("30");
        price.findViewById(R.id.pop_sure).performClick();
        assertEquals("请输入最高搜索价格", toast());
        ((TextView) price.findViewById(R.id.pop_high)).setText("20");
        price.findViewById(R.id.pop_sure).performClick();
        assertEquals("请输入正确的搜索价格", toast());
        // A wrong range keeps the same popup open and leaves the list at its five trucks.
        assertTrue(popup() == price);
        assertEquals(5, titles(list(tab)).size());
    }
}
