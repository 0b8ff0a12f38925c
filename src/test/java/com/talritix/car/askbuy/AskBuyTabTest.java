/*
 * Tests the ask-buy tab end to end: the city's requests page by page, the footer's switch to the
 * whole country, picking another city, and calling a buyer. The device location comes from system
 * properties that are set before the tab opens and cleared after each test. openTab, tab, row,
 * pick and pullUp come from the statically imported Screens helpers. titles reads the data behind
 * the ListView's header wrapper, so rows are checked without being laid out.
 */
package com.talritix.car.askbuy;

import static com.talritix.car.askbuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.adapter.AskBuyCarsAdapter;
import com.talritix.car.entity.AskBuyEntity;
import com.talritix.car.mainaskbuycar.MainAskBuyCarsFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sortlistview.AskBuyCarsSortCityListActivity;

public class AskBuyTabTest extends AppTestSupport {

    @After
    public void clearLocation() {
        // The location properties are cleared so a later test starts with no location set.
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
        System.clearProperty("location.city");
    }

    @Test
    public void tabListsTheCityPageByPageThenTheCountryAndCallsTheBuyer() throws Exception {
        // Adds eleven copies of inquiry 1, ids 100 to 110, titled 济宁求购0 to 济宁求购10. The asserts
        // below expect 12 requests for the city: 10 on the first page and 2 more on the next.
        for (int i = 0; i < 11; i++) {
            store().table("inquiries").add(0, new JSONObject(store().find("inquiries", 1).toString())
                    .put("id", 100 + i).put("title", "济宁求购" + i));
        }
        // Coordinates and city name for the app to read as the device's location in this test.
        System.setProperty("location.latitude", "35.41");
        System.setProperty("location.longitude", "116.59");
        System.setProperty("location.city", "济宁");
        logIn("13800000001", "1");
        MainPageActivity main = openTab(R.id.radio_three);
        View tab = tab(main, MainAskBuyCarsFragment.class);
        PullToRefreshListView pull = (PullToRefreshListView) tab.findViewById(R.id.pulltorefreshview);
        ListView list = pull.getRefreshableView();
        assertEquals("济宁", text(tab, R.id.city_title));
        assertEquals(10, titles(list).size());
        assertEquals("求购二手牵引车", titles(list).get(0));

        // Pulling up loads the next page, bringing the list from 10 to 12 rows.
        pullUp(pull, list);
        settle();
        assertEquals(12, titles(list).size());
        assertEquals("济宁求购10", titles(list).get(11));

        // the end of the city's list offers the whole country
        TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
        // The last row is the footer that offers the whole country, and its 全国 carries a clickable
        // span.
        assertEquals("暂无更多信息\n可前往全国查看更多求购信息", footer.getText().toString());
        clickSpan(footer, "全国");
        settle();
        assertEquals("全国", text(tab, R.id.city_title));
        assertEquals(10, titles(list).size());
        assertEquals("收一台自卸车", titles(list).get(0));

        // Tapping the title opens the city picker; choosing 北京 closes it and reloads the list with
        // the single Beijing request.
        tab.findViewById(R.id.city_title).performClick();
        AskBuyCarsSortCityListActivity cities = follow(main, AskBuyCarsSortCityListActivity.class);
        pick((ListView) cities.findViewById(R.id.listview_province), "北京");
        assertTrue(cities.isFinishing());
        settle();
        assertEquals("北京", text(tab, R.id.city_title));
        assertEquals(Arrays.asList("求购冷藏车一台"), titles(list));

        // the buyer is called after a confirmation
        View row = row(list, "求购冷藏车一台");
        assertEquals("王先生", text(row, R.id.tv_contact));
        row.findViewById(R.id.tv_contact).performClick();
        // Calling the buyer needs a confirmation; 确定 starts an ACTION_CALL to the request's phone
        // number.
        tapText(main, "确定");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());
    }

    private static List<String> titles(ListView list) {
        // The list's adapter is a HeaderViewListAdapter wrapping AskBuyCarsAdapter, so the data is
        // read from the wrapped adapter.
        AskBuyCarsAdapter adapter = (AskBuyCarsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (AskBuyEntity e : adapter.getDatas()) {
            out.add(e.getTitle());
        }
        return out;
    }

    private static void clickSpan(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        int at = spanned.toString().indexOf(text);
        // Clicks every ClickableSpan over the first match of the text, then runs the main looper
        // so the work the click posts gets done.
        for (ClickableSpan span : spanned.getSpans(at, at + text.length(), ClickableSpan.class)) {
            span.onClick(view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
