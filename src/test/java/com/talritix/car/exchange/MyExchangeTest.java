/*
 * Walks the seed user's trade-in applications under 我的 → 我的置换. It opens one pending application
 * and previews its photos, then revokes it from its detail page or from its list row.
 * openMyExchanges logs in and returns the list, and rows finds the list of the tab whose fragment
 * has a given status argument. The tests read both the rows on screen and the store's applies
 * table, so the status a revoke writes is checked in both places.
 */
package com.talritix.car.exchange;

import static com.talritix.car.exchange.Screens.returnTo;
import static com.talritix.car.exchange.Screens.tapRow;
import static com.talritix.car.exchange.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainmy.chat.PicPreviewActivity;
import com.talritix.car.mainmy.exchangecar.ExchangeApplyDetailActivity;
import com.talritix.car.mainmy.exchangecar.ExchangeApplyUndoActivity;
import com.talritix.car.mainmy.exchangecar.MyExchangeFragment;
import com.talritix.car.mainmy.exchangecar.MyExchangeListActivity;

import org.junit.Test;

/** The user's trade-in applications by status, one opened, its photos previewed, and revoked. */
public class MyExchangeTest extends AppTestSupport {

	/** Seed application 2 of user 1, 处理中: 牵引车 for 欧曼超能动力ETX, with two photos of the old truck. */
	private static final String PENDING = "牵引车 欧曼超能动力ETX";

	@Test
	public void opensAnApplicationPreviewsItsPhotosAndRevokesIt() throws Exception {
		MyExchangeListActivity list = openMyExchanges();
		// The status 1 tab holds one application.
		assertEquals(1, count(rows(list, 1)));
		// Switches to the status 2 tab, which holds PENDING; the settle lets it load.
		click(list, R.id.radioBtn_2);
		settle();
		tapRow(rows(list, 2), PENDING);

		ExchangeApplyDetailActivity detail = follow(list, ExchangeApplyDetailActivity.class);
		// The detail fields fill in asynchronously, so the test waits until the contact shows.
		waitFor(() -> text(detail, R.id.tv_exchange_contact).length() > 0);
		assertEquals("审核中", text(detail, R.id.tv_exchange_status));
		assertEquals("张建国", text(detail, R.id.tv_exchange_contact));
		assertEquals("福田欧曼GTL", text(detail, R.id.tv_exchange_carbrand));
		assertEquals("山东济宁任城区车城路88号", text(detail, R.id.tv_exchange_address));
		// Two of the thirteen photo slots are used.
		assertEquals("2/13", text(detail, R.id.tv_image_num));

		click(detail, R.id.images);
		PicPreviewActivity preview = follow(detail, PicPreviewActivity.class);
		// The preview title counts pages, so it shows 1/2 on the first photo and 2/2 after moving
		// to the second.
		assertEquals("1/2", text(preview, R.id.title_lable));
		ViewPager pages = (ViewPager) preview.findViewById(R.id.view_pager);
		assertEquals(2, pages.getAdapter().getCount());
		pages.setCurrentItem(1);
		assertEquals("2/2", text(preview, R.id.title_lable));
		// Finishing the preview directly, with no result to pass back, lets the detail screen be
		// clicked again.
		preview.finish();

		click(detail, R.id.btn_exchange_undo);
		ExchangeApplyUndoActivity undo = follow(detail, ExchangeApplyUndoActivity.class);
		type(undo, R.id.et_feedback_content, "已买到新车");
		click(undo, R.id.btn_feedback_submit);
		waitFor(undo::isFinishing);
		assertEquals("撤销成功", toast());
		returnTo(undo, detail);
		returnTo(detail, list);
		// After revoking, the status 2 tab no longer lists the application.
		assertEquals(0, count(rows(list, 2)));
		// The revoke sets status 3 and keeps the typed reason in content.
		assertEquals("3", store().find("applies", 2).getString("status"));
		assertEquals("已买到新车", store().find("applies", 2).getString("content"));
	}

	@Test
	public void aRevokeFromTheListNeedsAReasonOfFiftyCharactersAtMost() throws Exception {
		MyExchangeListActivity list = openMyExchanges();
		click(list, R.id.radioBtn_2);
		settle();
		ListView rows = rows(list, 2);
		// Position 1 because the pull-to-refresh header takes position 0.
		View row = rows.getAdapter().getView(1, null, rows);
		assertNotNull(findShown(row, PENDING));
		findShown(row, "撤销").performClick();
		ExchangeApplyUndoActivity undo = follow(list, ExchangeApplyUndoActivity.class);

		click(undo, R.id.btn_feedback_submit);
		assertEquals("请您输入撤销原因", toast());
		// A reason of spaces alone gets the same message as no reason, and the application stays
		// at status 2.
		type(undo, R.id.et_feedback_content, "   ");
		click(undo, R.id.btn_feedback_submit);
		assertEquals("请您输入撤销原因", toast());
		settle();
		assertFalse(undo.isFinishing());
		assertEquals("2", store().find("applies", 2).getString("status"));

		// Types text longer than fifty characters. The field cuts it to fifty, shows a toast and
		// counts 50/50.
		type(undo, R.id.et_feedback_content, "不换了不换了不换了不换了不换了不换了不换了不换了不换了不换了不换了不换了不换了不换了不换了不换了不换了不换了不换了不换了");
		assertEquals("原因为50字以内", toast());
		assertEquals(50, text(undo, R.id.et_feedback_content).length());
		assertEquals("50/50字数", text(undo, R.id.tv_word_num));
		click(undo, R.id.btn_feedback_submit);
		waitFor(undo::isFinishing);
		returnTo(undo, list);
		waitFor(() -> count(rows(list, 2)) == 0);
		assertEquals("3", store().find("applies", 2).getString("status"));
	}

	/** 我的 → 我的置换, logged in as the seed user with three applications, one in each tab. */
	private MyExchangeListActivity openMyExchanges() throws Exception {
		logIn("13800000001", "1");
		MainPageActivity main = start(MainPageActivity.class);
		settle();
		click(main, R.id.radio_four);
		settle();
		click(main, R.id.tv_mycenter_exchange);
		MyExchangeListActivity list = follow(main, MyExchangeListActivity.class);
		settle();
		return list;
	}

	private static int count(ListView rows) {
		// Counts only the application rows, without the header and footer views the adapter also
		// holds.
		return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	/** The rows of the tab for the status (the pull-to-refresh header first). */
	private static ListView rows(MyExchangeListActivity list, int status) {
		for (Fragment tab : list.getSupportFragmentManager().getFragments()) {
			// Each tab's fragment carries its status in its arguments, and the first fragment
			// whose status matches is used.
			if (tab instanceof MyExchangeFragment && tab.getArguments().getInt("status") == status) {
				return ((PullToRefreshListView) tab.getView().findViewById(R.id.ptr_base_list)).getRefreshableView();
			}
		}
		// No tab with that status means the list screen did not set up the expected fragments.
		throw new AssertionError("no tab " + status);
	}
}
