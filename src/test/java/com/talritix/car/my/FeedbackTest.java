/*
 * Checks the feedback form. A submission saves a record holding the sender's user id and a phone
 * number, either the typed one or the account's. Empty text or text over 200 characters is
 * refused, and then nothing is stored.
 */
package com.talritix.car.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talritix.car.R;
import com.talritix.car.mainmy.SuggestFeedActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

public class FeedbackTest extends MyCentreSupport {

	private static JSONObject send(SuggestFeedActivity screen) throws Exception {
		click(screen, R.id.btn_feedback_submit);
		// The screen closes itself after a successful submit, so its closing marks that the send
		// is done.
		waitFor(() -> screen.isFinishing());
		assertEquals("感谢您的反馈", toast());
		// The newest feedback is the last record in the table.
		return store().table("feedbacks").get(store().table("feedbacks").size() - 1);
	}

	@Test
	public void sendsFeedbackWithTheTypedOrTheStoredNumber() throws Exception {
		SuggestFeedActivity screen = openFromTab(R.id.rl_mycenter_suggest_back, SuggestFeedActivity.class);
		type(screen, R.id.et_feedback_content, "详情页图片加载慢");
		type(screen, R.id.et_feedback_phone_number, "13912345678");
		JSONObject sent = send(screen);
		// Logged out, the record carries user id "0" and the number typed into the form.
		assertEquals("0", sent.optString("userid"));
		assertEquals("13912345678", sent.optString("mobile"));

		logIn("13800000001", "1");
		SuggestFeedActivity again = openFromTab(R.id.rl_mycenter_suggest_back, SuggestFeedActivity.class);
		type(again, R.id.et_feedback_content, "筛选里希望能按马力找车");
		// The counter counts characters: the 11-character text shows as 11/200.
		assertEquals("11/200字数", text(again, R.id.tv_sugggest_num));
		sent = send(again);
		assertEquals("1", sent.optString("userid"));
		// No number was typed, so the account's own phone number is sent.
		assertEquals("13800000001", sent.optString("mobile"));
	}

	@Test
	public void emptyOrOverlongFeedbackIsRefused() throws Exception {
		SuggestFeedActivity screen = openFromTab(R.id.rl_mycenter_suggest_back, SuggestFeedActivity.class);
		click(screen, R.id.btn_feedback_submit);
		assertEquals("请您输入反馈内容", toast());
		// 201 characters is one more than the limit; the field keeps 200 and shows the limit
		// toast.
		char[] text = new char[201];
		Arrays.fill(text, '好');
		type(screen, R.id.et_feedback_content, new String(text));
		assertEquals("意见为200字以内", toast());
		assertEquals(200, text(screen, R.id.et_feedback_content).length());
		assertTrue(store().table("feedbacks").isEmpty());
	}
}
