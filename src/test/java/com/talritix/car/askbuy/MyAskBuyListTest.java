/*
 * Walks a logged-in user through their own inquiry list in the personal centre. It checks the rows
 * loaded from the test store, then follows one inquiry to its matched trucks and a matched
 * inventory truck. It then deletes that inquiry in edit mode. The store is edited before the match
 * screen opens, so the inventory entry's price and date are the ones shown, and it is read back
 * after the delete to see that only the ticked inquiry was flagged. A second visit to the list
 * must report the deleted inquiry in a toast.
 */
package com.talritix.car.askbuy;

import static com.talritix.car.askbuy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainaskbuycar.AskBuyRecommendActivity;
import com.talritix.car.mainbuycars.CarDetailsActivity;
import com.talritix.car.mainbuycars.InventoryCarDetailActivity;
import com.talritix.car.mainmy.MainMyCenterFragment;
import com.talritix.car.mainmy.MyAskBuyListActivity;

import org.junit.Test;

public class MyAskBuyListTest extends AppTestSupport {

    @Test
    public void ownInquiriesShowTheirTrucksAndAreDeleted() throws Exception {
        // The list holds the account's own inquiries, so the login has to come before the tab is
        // opened.
        logIn("13800000003", "3");
        MainPageActivity main = openTab(R.id.radio_four);
        View centre = tab(main, MainMyCenterFragment.class);
        centre.findViewById(R.id.tv_mycenter_qiugou).performClick();
        MyAskBuyListActivity mine = follow(main, MyAskBuyListActivity.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        // The list has two rows that are not inquiries, as the count less 2 further down shows, so
        // child 1 is the first inquiry.
        waitFor(() -> list.getChildCount() > 2);
        assertEquals("求购冷藏车一台", text(list.getChildAt(1), R.id.tv_release_title));
        // The tractor inquiry is found by its title, so the test does not depend on its position
        // in the list.
        View tractor = row(list, "求购二手牵引车");
        assertEquals("截止日期：2099-12-31", text(tractor, R.id.tv_validdate));

        // an inventory truck that meets the inquiry is matched as well
        store().find("inventory", 1).put("price", "28.8").put("cardtime", "2022-06");
        tapText(tractor, "查看匹配车源");
        AskBuyRecommendActivity matches = follow(mine, AskBuyRecommendActivity.class);
        ListView trucks = (ListView) matches.findViewById(R.id.listview_askbuy);
        waitFor(() -> trucks.getAdapter() != null);
        assertEquals("2台，牵引车，中国重汽，2019-2023年", text(matches, R.id.tv_askbuy_carinfo));
        // Position 0 is the first matched truck, and its detail must be opened for truck id 6.
        trucks.performItemClick(null, 0, 0);
        CarDetailsActivity details = follow(matches, CarDetailsActivity.class);
        assertEquals(6, details.getIntent().getIntExtra("id", 0));
        // Inventory matches sit in a separate header list and are picked by title.
        pick((ListView) matches.findViewById(R.id.askbuy_header_list), "中国重汽 豪沃T7H 540马力 6×4 牵引车");
        InventoryCarDetailActivity stock = follow(matches, InventoryCarDetailActivity.class);
        settle();
        // The price written into the store before the match (28.8) comes back with its unit.
        assertEquals("28.8万元", text(stock, R.id.det_price));

        // The title check box switches the list into delete mode, and its text turns to 完成.
        mine.titleRightCheckBox.performClick();
        assertEquals("完成", mine.titleRightCheckBox.getText().toString());
        // A delete with nothing ticked only shows a toast, so the tractor row's own check box is
        // ticked before the second try.
        click(mine, R.id.tv_askbuy_delete);
        assertEquals("请选择删除项", toast());
        ((CheckBox) tractor.findViewById(R.id.checkbox_askbuy_del)).performClick();
        click(mine, R.id.tv_askbuy_delete);
        waitFor(() -> "求购信息已删除".equals(toast()));
        // Once the two non-inquiry rows are subtracted, only one inquiry row is left.
        assertEquals(1, list.getAdapter().getCount() - 2);
        // The deleted inquiry stays in the store with its deleted flag set, while the other
        // inquiry keeps its flag false.
        assertTrue(store().find("inquiries", 1).getBoolean("deleted"));
        assertFalse(store().find("inquiries", 2).getBoolean("deleted"));

        // the next visit tells the user their deleted inquiry gets no more trucks
        centre.findViewById(R.id.tv_mycenter_qiugou).performClick();
        // The click came from the centre view inside main, so the new list screen is followed from
        // main.
        follow(main, MyAskBuyListActivity.class);
        waitFor(() -> "您有1条求购信息已删除，不再为您匹配车源".equals(toast()));
    }
}
