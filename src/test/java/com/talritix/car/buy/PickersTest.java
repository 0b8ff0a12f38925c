/*
 * Drives the city pickers and the brand picker and checks what each choice does to the screen that
 * opened it. Screens started with a plain intent are reached with follow or start. Pickers started
 * for a result are built from the pending intent with pick, and answer then hands their result
 * back. touchLetter taps the side bar by position, because the bar picks a letter from where it is
 * touched.
 */
package com.talritix.car.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainaskbuycar.ReleaseAskBuyActivity;
import com.talritix.car.mainbuycars.CarBrandListActivity;

import org.junit.Test;

import java.util.Arrays;

import sortlistview.AskBuyCarsSortCityListActivity;
import sortlistview.BuyCarsSortCityListActivity;
import sortlistview.SideBar;
import sortlistview.SortCityListActivity;

/** The three city pickers and the brand picker. */
public class PickersTest extends BuyTestSupport {

    /** Touches a letter of a side bar showing the given number of letters. */
    static void touchLetter(SideBar bar, int index, int letters) {
        // Down and up come 10 ms apart at the same point, which makes a tap with no drag.
        long t = SystemClock.uptimeMillis();
        // The bar is split into equal slots, one per letter, and y is the middle of slot index;
        // for example index 25 of 28 on a 280-pixel bar gives 280 × 25.5 / 28 = 255.
        float x = bar.getWidth() / 2f, y = bar.getHeight() * (index + 0.5f) / letters;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the touch posted, so the list has already jumped when the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyTabCityFromTheLocationOrNationwideWhenItHasNoTrucks() throws Exception {
        // Set before launch, so the picker's location header shows 济宁.
        locate("济宁");
        MainPageActivity main = launch();
        View tab = buyTab(main);
        click(main, R.id.city_title);
        AskBuyCarsSortCityListActivity cities = follow(main, AskBuyCarsSortCityListActivity.class);
        settle();
        ListView list = (ListView) cities.findViewById(R.id.listview_province);
        // Touching letter 25 of 28 moves the list selection to position 3, the row that shows 宜春.
        touchLetter((SideBar) cities.findViewById(R.id.sidrbar), 25, 28);
        assertEquals(3, list.getSelectedItemPosition());
        assertNotNull(findShown(list.getSelectedView(), "宜春"));
        assertEquals("济宁", text(cities, R.id.location_header));
        click(cities, R.id.location_header);
        settle();
        assertEquals("济宁", text(main, R.id.city_title));
        // Picking the located city narrows the buy tab to the three trucks in 济宁.
        assertEquals(Arrays.asList(BuyTabTest.HOWO, BuyTabTest.FOTON, BuyTabTest.SHACMAN), titles(list(tab)));

        locate("菏泽");
        // This picker is started directly, with the provinceKey extra, not through a tap.
        BuyCarsSortCityListActivity anyCity = start(BuyCarsSortCityListActivity.class,
                new Intent(app(), BuyCarsSortCityListActivity.class).putExtra("key", "provinceKey"));
        settle();
        click(anyCity, R.id.location_header);
        settle();
        // 菏泽 has no trucks, so the main page shows a notice, switches to 全国 and lists all five
        // trucks.
        assertNotNull(findShown(main.getWindow().getDecorView(), "很抱歉，您所在的城市暂无车辆信息，已为您切换到全国平台！"));
        assertEquals("全国", text(main, R.id.city_title));
        assertEquals(5, titles(list(tab)).size());
    }

    @Test
    public void askBuyFormPicksProvinceCityDistrictAndABrand() throws Exception {
        logIn("13800000003", "3");
        MainPageActivity main = launch();
        click(main, R.id.radio_three);
        settle();
        click(main, R.id.tv_release_askbuy);
        ReleaseAskBuyActivity form = follow(main, ReleaseAskBuyActivity.class);

        click(form, R.id.ll_release_prayShopping_city);
        // pick builds the picker from the intent that the form started for a result.
        SortCityListActivity city = pick(form, SortCityListActivity.class);
        tapRow((ListView) city.findViewById(R.id.listview_province), "山东");
        tapRow((ListView) city.findViewById(R.id.listview_city), "济宁");
        // The district list is filled after a city is chosen, so the looper is settled before it
        // is searched.
        settle();
        tapRow((ListView) city.findViewById(R.id.listview_country), "任城区");
        answer(form, city);
        // The label joins province, city and district with spaces.
        assertEquals("山东 济宁 任城区", text(form, R.id.tv_release_prayShopping_city));

        click(form, R.id.rl_release_prayShopping_carBrand);
        CarBrandListActivity brand = pick(form, CarBrandListActivity.class);
        tapRow((ListView) brand.findViewById(R.id.listview_province), "陕汽");
        // The result already carries brandid 3 for 陕汽 before it is handed back.
        assertEquals(3, shadowOf(brand).getResultIntent().getIntExtra("brandid", 0));
        answer(form, brand);
        assertEquals("陕汽", text(form, R.id.tv_release_prayShopping_carBrand));
    }

    @Test
    public void hotBrandsPickABrandAndItsSeriesForTheBuyTab() throws Exception {
        MainPageActivity main = launch();
        View tab = buyTab(main);
        tab.findViewById(R.id.tv_brand).performClick();
        CarBrandListActivity brands = pick(main, CarBrandListActivity.class);
        GridView hot = (GridView) brands.findViewById(R.id.gv_sort_city);
        // The hot-brand grid holds eight brands, and tapRow works on it because it accepts any
        // AdapterView.
        assertEquals(8, hot.getAdapter().getCount());
        tapRow(hot, "中国重汽");
        tapRow((ListView) brands.findViewById(R.id.listview_city), "豪沃T7H");
        // The result goes to the main activity, because the picker was started from there when the
        // tab's brand label was tapped.
        answer(main, brands);
        settle();
        assertEquals(Arrays.asList(BuyTabTest.HOWO), titles(list(tab)));
        // The condition grid shows brand and series joined as one filter.
        assertNotNull(findShown(tab.findViewById(R.id.condition_grid), "中国重汽豪沃T7H"));
    }
}
