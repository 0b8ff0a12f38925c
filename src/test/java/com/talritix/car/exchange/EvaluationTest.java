/*
 * Checks the home-page price evaluation: one test logs in on the way and reads the computed price,
 * and the other feeds the form bad input that must be refused before anything is stored. Both
 * reach the brand picker with chooseBrand and use the Screens helpers for pickers and rows.
 */
package com.talritix.car.exchange;

import static com.talritix.car.exchange.Screens.pick;
import static com.talritix.car.exchange.Screens.returnTo;
import static com.talritix.car.exchange.Screens.tapRow;
import static com.talritix.car.exchange.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.talritix.car.AppTestSupport;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainbuycars.CarBrandListActivity;
import com.talritix.car.mainhome.mainevaluation.MainEvaluationActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** A truck's price evaluated from the home page, through login when logged out. */
public class EvaluationTest extends AppTestSupport {

	@Test
	public void evaluatesTruckPriceAfterLoggingInFromHome() throws Exception {
		// Started logged out, so the evaluation entry leads to the login screen first.
		MainPageActivity main = start(MainPageActivity.class);
		settle();
		click(main, R.id.evaluate_bg);
		LoginActivity login = follow(main, LoginActivity.class);
		logInWith(login, "13800000001", "123456");
		// The evaluation screen is started from the login screen once it finishes, so follow reads
		// it from login.
		waitFor(login::isFinishing);

		MainEvaluationActivity evaluation = follow(login, MainEvaluationActivity.class);
		chooseBrand(evaluation, "陕汽", "德龙X3000");
		click(evaluation, R.id.rl_main_evaluation_spai_time);
		pick("3年");
		type(evaluation, R.id.ed_main_evaluaiton_run_mileage, "20");
		type(evaluation, R.id.ed_main_evaluaiton_price, "30");
		click(evaluation, R.id.btn_start_assess);
		// The result appears only after the evaluation request is answered, so the test waits for
		// it rather than only settling.
		waitFor(() -> evaluation.findViewById(R.id.rl_main_evaluation_result).getVisibility() == View.VISIBLE);

		List<JSONObject> stored = store().table("evaluations");
		assertEquals(1, stored.size());
		JSONObject row = stored.get(0);
		assertEquals("1", row.getString("userid"));
		assertEquals("3", row.getString("brandid"));
		// The picked "3年" is stored as the number 3.
		assertEquals(3, row.getInt("cardtime"));
		assertEquals("20", row.getString("mileage"));
		assertEquals("30", row.getString("price"));
		// 30 × 0.85³ × (1 − 20 × 0.2%) × 陕汽's 1.03
		assertEquals("18.22", row.getString("resultPrice"));
		assertEquals("18.22万元", text(evaluation, R.id.tv_main_evaluation_result));
		assertEquals("陕汽 德龙X3000", text(evaluation, R.id.tv_main_evaluation_carbrand));

		assertEquals("重新评估", text(evaluation, R.id.btn_start_assess));
		// After a result the same button resets the form: it hides the result and clears the brand
		// and the price.
		click(evaluation, R.id.btn_start_assess);
		assertEquals("开始评估", text(evaluation, R.id.btn_start_assess));
		assertEquals(View.GONE, evaluation.findViewById(R.id.rl_main_evaluation_result).getVisibility());
		assertEquals("", text(evaluation, R.id.tv_main_evaluation_carbrand));
		assertEquals("", text(evaluation, R.id.ed_main_evaluaiton_price));
	}

	@Test
	public void mistakesOnTheFormAreRefusedBeforeTheServerIsAsked() throws Exception {
		logIn("13800000001", "1");
		MainPageActivity main = start(MainPageActivity.class);
		settle();
		ViewPager banners = (ViewPager) main.findViewById(R.id.pager);
		// Already logged in, the first banner opens the evaluation screen directly.
		banners.getChildAt(0).performClick(); // the first banner, 卡车估价
		MainEvaluationActivity evaluation = follow(main, MainEvaluationActivity.class);

		// The empty form is refused at the brand, the first field it checks.
		click(evaluation, R.id.btn_start_assess);
		assertEquals("请选择品牌车系", toast());
		chooseBrand(evaluation, "福田", "欧曼GTL");
		click(evaluation, R.id.rl_main_evaluation_spai_time);
		pick("8年以上");
		EditText mileage = (EditText) evaluation.findViewById(R.id.ed_main_evaluaiton_run_mileage);
		// A lone "0" is below the 0.01 minimum.
		mileage.getText().append("0");
		type(evaluation, R.id.ed_main_evaluaiton_price, "30");
		click(evaluation, R.id.btn_start_assess);
		assertEquals("行驶里程输入范围在0.01-9999.99万公里之间", toast());

		// a lone dot, left by deleting the digit before it, is refused like 0
		EditText price = (EditText) evaluation.findViewById(R.id.ed_main_evaluaiton_price);
		mileage.setText("20");
		price.setText("");
		// The text goes "5", then "5.", and then deleting index 0 leaves ".".
		price.getText().append("5").append(".").delete(0, 1);
		click(evaluation, R.id.btn_start_assess);
		assertEquals("新车价格输入范围在0.01-9999.99万元之间", toast());

		// typing over selected digits replaces them
		mileage.setText("12");
		// Replacing characters 0 to 2 of "12" with "3" must leave just "3".
		mileage.getText().replace(0, 2, "3");
		assertEquals("3", mileage.getText().toString());

		mileage.setText("");
		for (char key : "99999".toCharArray()) {
			// The fifth 9 would make 99999, which is above 9999.99, so that key is refused with a
			// toast and the text stays 9999.
			mileage.getText().append(key);
		}
		assertEquals("输入的最大值不能大于9999.99", toast());
		assertEquals("9999", mileage.getText().toString());
		settle();
		// Settling first lets any pending request finish; the empty table shows that no refused
		// submit was stored.
		assertTrue(store().table("evaluations").isEmpty());
	}

	/**
	 * Opens the brand picker from the form, taps the brand and then its series, and brings the
	 * evaluation screen back with that choice, which the form shows as brand and series joined by
	 * a space.
	 */
	private static void chooseBrand(MainEvaluationActivity evaluation, String brand, String series) {
		click(evaluation, R.id.rl_main_evaluation_carbrand);
		CarBrandListActivity brands = follow(evaluation, CarBrandListActivity.class);
		tapRow(brands, R.id.listview_province, brand);
		tapRow(brands, R.id.listview_city, series);
		returnTo(brands, evaluation);
	}
}
