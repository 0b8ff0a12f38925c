/*
 * Part of the stand-in for the app's backend: subscriptions (订阅) to a kind of truck, and the
 * trucks on sale that match one.
 */
package truckserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Subscriptions {

	static void routes(Map<String, TruckServer.Route> r) {
		r.put("v1/subscribe/list", Subscriptions::list);
		r.put("v1/subscribe/create", Subscriptions::create);
		r.put("v1/subscribe/delete", Subscriptions::delete);
		r.put("v1/subscribe/trucks", Subscriptions::trucks);
	}

	private static final String[] KEYS = {"brand_id", "series_id", "model_id", "cardtime", "showmileage", "price_scope"};

	static JSONObject render(Store s, JSONObject b) throws JSONException {
		JSONObject o = new JSONObject().put("id", b.optString("id")).put("userid", b.optString("userid"))
				.put("createtime", b.optString("createtime")).put("updatetime", b.optString("createtime")).put("deltag", "0");
		for (String k : KEYS) {
			o.put(k, b.optString(k));
		}
		String series = b.optString("series_id");
		return o.put("brandname", s.name("brandkey", b.optString("brand_id")))
				.put("seriesname", "0".equals(series) ? "全系" : s.seriesName(series))
				.put("modelname", s.name("modelkey", b.optString("model_id"))).put("cardtimestr", s.name("age", b.optString("cardtime")))
				.put("showmileageStr", s.name("mileagekey", b.optString("showmileage")))
				.put("priceScopeStr", s.name("pricekey", b.optString("price_scope")));
	}

	static JSONObject list(Call c) throws JSONException {
		if (c.user("userid") == null) {
			return Call.fail("请先登录");
		}
		List<JSONObject> rows = c.s.where("subscriptions", "userid", c.str("userid"));
		return Call.data(Call.page(rows, c.num("pageNo", 1), c.num("pageSize", 10), b -> render(c.s, b))).put("totalNumber", rows.size());
	}

	static JSONObject create(Call c) throws JSONException {
		if (c.user("userid") == null) {
			return Call.reply("-1", "请先登录");
		}
		if (c.s.entry("brandkey", c.str("brand")) == null) {
			return Call.reply("-1", "请选择品牌车系");
		}
		if (c.s.entry("modelkey", c.str("model")) == null) {
			return Call.reply("-1", "请选择车类型");
		}
		if (c.s.entry("pricekey", c.str("price_scope")) == null) {
			return Call.reply("-1", "请选择价格");
		}
		if (c.s.entry("mileagekey", c.str("mile")) == null) {
			return Call.reply("-1", "请选择行驶里程");
		}
		if (!c.has("ctime")) {
			return Call.reply("-1", "请选择车龄");
		}
		JSONObject b = new JSONObject().put("userid", c.str("userid")).put("brand_id", c.str("brand"))
				.put("series_id", c.has("serid") ? c.str("serid") : "0").put("model_id", c.str("model")).put("cardtime", c.str("ctime"))
				.put("showmileage", c.str("mile")).put("price_scope", c.str("price_scope"));
		for (JSONObject old : c.s.where("subscriptions", "userid", c.str("userid"))) {
			boolean same = true;
			for (String k : KEYS) {
				same &= old.optString(k).equals(b.optString(k));
			}
			if (same) {
				return Call.reply("-1", "您已订阅过该条件");
			}
		}
		c.s.add("subscriptions", b);
		return Call.ok("添加成功");
	}

	static JSONObject delete(Call c) {
		for (Iterator<JSONObject> it = c.s.table("subscriptions").iterator(); it.hasNext(); ) {
			JSONObject b = it.next();
			if (b.optString("userid").equals(c.str("userid")) && b.optString("id").equals(c.str("ids"))) {
				it.remove();
				return Call.ok("删除成功");
			}
		}
		return Call.fail("订阅不存在");
	}

	static boolean matches(Store s, JSONObject b, JSONObject t) {
		String series = b.optString("series_id");
		return Trucks.onSale(t) && b.optString("brand_id").equals(t.optString("brandid"))
				&& (series.isEmpty() || "0".equals(series) || series.equals(t.optString("seriesid")))
				&& (b.optString("model_id").isEmpty() || b.optString("model_id").equals(t.optString("model")))
				&& Store.within(s.range("pricekey", b.optString("price_scope")), Store.number(t.optString("price")))
				&& Store.within(s.range("mileagekey", b.optString("showmileage")), Store.number(t.optString("mileage")))
				&& Store.within(s.entry("age", b.optString("cardtime")) == null ? null : s.range("age", b.optString("cardtime")),
						Store.years(t.optString("cardtime")));
	}

	static JSONObject trucks(Call c) throws JSONException {
		JSONObject b = c.s.find("subscriptions", c.str("id"));
		if (b == null || !b.optString("userid").equals(c.str("userid"))) {
			return Call.fail("订阅不存在");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject t : c.s.table("trucks")) {
			if (matches(c.s, b, t)) {
				rows.add(t);
			}
		}
		Trucks.sort(rows, "");
		return Call.data(Call.page(rows, c.num("page", 1), c.num("pageSize", 10), t -> Trucks.child(c.s, t))).put("totalNumber", rows.size());
	}
}
