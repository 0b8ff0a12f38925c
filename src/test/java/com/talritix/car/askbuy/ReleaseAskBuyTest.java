/*
 * Tests the inquiry publishing form. The first test fills every field through pickers and child
 * screens, needs an SMS code for a phone other than the account's, and checks the stored inquiry
 * field by field. It then checks the match screen the form opens and the tab's refreshed list. The
 * second test reaches the form through the login screen and checks the title limit and the toast
 * that counts missing fields. Each child screen is opened with started, then follow, and its
 * result is returned with back, which needs the intent that started it.
 */
package com.talritix.car.askbuy;

import static com.talritix.car.askbuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.entity.AskBuyEntity;
import com.talritix.car.mainaskbuycar.AskBuyRecommendActivity;
import com.talritix.car.mainaskbuycar.MainAskBuyCarsFragment;
import com.talritix.car.mainaskbuycar.ReleaseAskBuyActivity;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainmy.location.history.PickDateActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import sortlistview.SortCityListActivity;
import truckserver.TruckServer;

public class ReleaseAskBuyTest extends AppTestSupport {

    @Test
    public void inquiryPublishedFromTheTabShowsItsTrucksAndTheTab() throws Exception {
        logIn("13800000001", "1");
        MainPageActivity main = openTab(R.id.radio_three);
        tab(main, MainAskBuyCarsFragment.class).findViewById(R.id.tv_release_askbuy).performClick();
        // The form's intent is kept so its result can be handed back to the main page at the end.
        Intent form = started(main);
        ReleaseAskBuyActivity release = follow(main, ReleaseAskBuyActivity.class);

        type(release, R.id.etTxt_release_prayShopping_title, "求购福田牵引车");
        type(release, R.id.etTxt_release_prayShopping_price_low, "30");
        // The low price is higher than the high price here, and the form still accepts the two
        // values.
        type(release, R.id.etTxt_release_prayShopping_price_high, "20");
        type(release, R.id.etTxt_release_prayShopping_carNum, "2");
        click(release, R.id.rl_release_prayShopping_carType);
        // Only the first column's row 0 is tapped; -1 makes choose skip the second column.
        choose(0, -1);
        assertEquals("牵引车", text(release, R.id.tv_release_prayShopping_carType));
        click(release, R.id.rl_release_prayShopping_carBrand);
        Intent asked = started(release);
        CarBrandListActivity brands = follow(release, CarBrandListActivity.class);
        pick((ListView) brands.findViewById(R.id.listview_province), "东风");
        back(release, asked, brands);
        assertEquals("东风", text(release, R.id.tv_release_prayShopping_carBrand));
        click(release, R.id.rl_release_prayShopping_carBrand);
        asked = started(release);
        brands = follow(release, CarBrandListActivity.class);
        // The brand is picked a second time, from the grid, and the grid pick replaces the 东风
        // chosen from the list.
        pick((GridView) brands.findViewById(R.id.gv_sort_city), "福田");
        back(release, asked, brands);
        assertEquals("福田", text(release, R.id.tv_release_prayShopping_carBrand));
        // the range picked again on the form: each low year offers the high years from itself on,
        // whatever was picked before, so the current year offers one and 2012 starts at 2012
        int year = Calendar.getInstance().get(Calendar.YEAR);
        click(release, R.id.rl_release_prayShopping_year);
        // Low-year rows count from 2000, so row year - 2000 is the current year and row 12 is
        // 2012. Row 0 of the second column is then the low year itself.
        choose(year - 2000, 0);
        assertEquals(year + "~" + year, text(release, R.id.tv_release_prayShopping_year));
        click(release, R.id.rl_release_prayShopping_year);
        choose(12, 0);
        assertEquals("2012~2012", text(release, R.id.tv_release_prayShopping_year));
        click(release, R.id.rl_release_prayShopping_year);
        // High-year rows start at the low year, so row 6 after 2012 gives 2018.
        choose(12, 6);
        assertEquals("2012~2018", text(release, R.id.tv_release_prayShopping_year));

        click(release, R.id.ll_release_prayShopping_city);
        asked = started(release);
        SortCityListActivity cities = follow(release, SortCityListActivity.class);
        pick((ListView) cities.findViewById(R.id.listview_province), "山东");
        pick((ListView) cities.findViewById(R.id.listview_city), "济宁");
        ListView districts = (ListView) cities.findViewById(R.id.listview_country);
        // The districts load only after the city is picked, so the test waits for them before
        // tapping position 1.
        waitFor(() -> districts.getCount() > 1);
        districts.performItemClick(null, 1, 1);
        back(release, asked, cities);
        assertEquals("山东 济宁 任城区", text(release, R.id.tv_release_prayShopping_city));

        Calendar day = Calendar.getInstance();
        // 30 days ahead lies inside the calendar's 180-day range.
        day.add(Calendar.DAY_OF_MONTH, 30);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        click(release, R.id.rl_release_prayShopping_valid_data);
        asked = started(release);
        PickDateActivity calendar = follow(release, PickDateActivity.class);
        pickDay(calendar, day);
        back(release, asked, calendar);
        assertEquals(date, text(release, R.id.tv_release_prayShopping_valid_data));

        // someone else's phone needs its SMS code
        type(release, R.id.etTxt_release_prayShopping_contacts_person, "李四");
        // The phone field gets focus before typing, and focus moves away later; the second test
        // shows that leaving the field is what brings up the code row.
        release.findViewById(R.id.etTxt_release_prayShopping_contacts_telnum).requestFocus();
        type(release, R.id.etTxt_release_prayShopping_contacts_telnum, "13900000009");
        click(release, R.id.btn_release_prayShopping_submit);
        // One field is still missing at this point.
        assertEquals("您还有1项未填", toast());
        release.findViewById(R.id.etTxt_release_prayShopping_remark).requestFocus();
        click(release, R.id.tv_release_prayShopping_getMsgCode);
        // The code is read from the test server once the request has reached it, so the test polls
        // until the code appears.
        waitFor(() -> TruckServer.smsCode("13900000009") != null);
        type(release, R.id.etTxt_release_prayShopping_msgCode, TruckServer.smsCode("13900000009"));
        click(release, R.id.btn_release_prayShopping_submit);
        waitFor(release::isFinishing);
        assertEquals("求购信息发布成功", toast());

        List<JSONObject> inquiries = store().table("inquiries");
        // The new inquiry is taken as the last row of the table.
        JSONObject stored = inquiries.get(inquiries.size() - 1);
        // the prices typed high first are sent low first
        String[][] fields = {{"title", "求购福田牵引车"}, {"lowprice", "20"}, {"highprice", "30"}, {"carcount", "2"},
                {"model", "4"}, {"brandid", "1"}, {"startyear", "2012"}, {"endyear", "2018"}, {"seecityid", "142"},
                {"seedistrict", "1421"}, {"expirydate", date}, {"contactname", "李四"}, {"contacttel", "13900000009"}};
        for (String[] field : fields) {
            // The field name is the assertion message, so a failure names the field that differs.
            assertEquals(field[0], field[1], stored.getString(field[0]));
        }

        // After a successful submit, the form itself opens the match screen.
        AskBuyRecommendActivity matches = follow(release, AskBuyRecommendActivity.class);
        waitFor(() -> ((ListView) matches.findViewById(R.id.listview_askbuy)).getAdapter() != null);
        assertEquals("2台，牵引车，福田，2012-2018年", text(matches, R.id.tv_askbuy_carinfo));
        assertEquals("20-30万元", text(matches, R.id.tv_askbuy_price));
        ListView trucks = (ListView) matches.findViewById(R.id.listview_askbuy);
        // none within the years: the trucks of its model and brand are offered instead
        assertEquals(View.VISIBLE, matches.findViewById(R.id.ll_askbuy_LM_headview).getVisibility());
        // The adapter has one row that is not a truck, so 3 trucks are offered.
        assertEquals(3, trucks.getAdapter().getCount() - 1);
        trucks.performItemClick(null, 0, 0);
        CarDetailsActivity details = follow(matches, CarDetailsActivity.class);
        // The first offered truck opens with id 8.
        assertEquals(8, details.getIntent().getIntExtra("id", 0));

        // the tab shows the new inquiry when the form comes back
        back(main, form, release);
        // The form's result reaches the tab, which reloads; position 1 is read because the list
        // puts a row of its own before the inquiries.
        settle();
        ListView list = ((PullToRefreshListView) tab(main, MainAskBuyCarsFragment.class)
                .findViewById(R.id.pulltorefreshview)).getRefreshableView();
        assertEquals("求购福田牵引车", ((AskBuyEntity) list.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void formReachedThroughLoginTellsOfWhatIsMissing() throws Exception {
        LoginActivity.mark = 0; // as on a fresh start (no earlier screen left it at 1)
        MainPageActivity main = openTab(R.id.radio_three);
        tab(main, MainAskBuyCarsFragment.class).findViewById(R.id.tv_release_askbuy).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        // After logging in, the login screen goes on to the form, so the form is followed from the
        // login screen.
        logInWith(login, "13800000003", "123456");
        waitFor(login::isFinishing);
        ReleaseAskBuyActivity release = follow(login, ReleaseAskBuyActivity.class);
        // The contact phone is filled in with the logged-in account's number.
        assertEquals("13800000003", text(release, R.id.etTxt_release_prayShopping_contacts_telnum));

        type(release, R.id.etTxt_release_prayShopping_title, "求购一台九成新的牵引车要求手续齐全");
        // The 17 characters typed are cut to their first 15, and a toast gives the limit.
        assertEquals("标题为15字以内", toast());
        assertEquals("求购一台九成新的牵引车要求手续", text(release, R.id.etTxt_release_prayShopping_title));

        // no price, contact or city
        click(release, R.id.btn_release_prayShopping_submit);
        assertEquals("您还有3项未填", toast());

        // another phone also needs its code
        type(release, R.id.etTxt_release_prayShopping_price_low, "10");
        type(release, R.id.etTxt_release_prayShopping_price_high, "20");
        type(release, R.id.etTxt_release_prayShopping_contacts_person, "王先生");
        release.findViewById(R.id.etTxt_release_prayShopping_contacts_telnum).requestFocus();
        type(release, R.id.etTxt_release_prayShopping_contacts_telnum, "13900000009");
        release.findViewById(R.id.etTxt_release_prayShopping_remark).requestFocus();
        // A phone other than the account's brings up the code row once focus leaves the field.
        assertEquals(View.VISIBLE, release.findViewById(R.id.rl_release_prayShopping_msgCode).getVisibility());
        click(release, R.id.btn_release_prayShopping_submit);
        // The missing count drops from 3 to 2 after price and contact are filled in.
        assertEquals("您还有2项未填", toast());
        settle();
        // Nothing is published while fields are missing: the store keeps its three inquiries and
        // the form stays open.
        assertEquals(3, store().table("inquiries").size());
        assertTrue(!release.isFinishing());
    }
}
