/*
 * Part of the stand-in for the app's backend: inquiries (求购, ask-to-buy): publish, the public
 * and own lists, delete, and the trucks that match one.
 */
package truckserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Inquiries {

	static void routes(Map<String, TruckServer.Route> r) {
		r.put("v1/inquiry/list", Inquiries::list);
		r.put("v1/inquiry/userlist", Inquiries::userList);
		r.put("v1/inquiry/delete", Inquiries::delete);
		r.put("v1/inquiry/create", Inquiries::create);
		r.put("v1/inquiry/purchaseMatch", Inquiries::match);
		r.put("v1/purchase/getDeteledPurchaseTruck", Inquiries::deletedNotice);
	}

	static boolean live(JSONObject q) {
		String expiry = q.optString("expirydate");
		return !q.optBoolean("deleted") && (expiry.isEmpty() || expiry.compareTo(Store.today()) >= 0);
	}

	static JSONObject render(Store s, JSONObject q) throws JSONException {
		String province = s.region(0, q.optString("seeprovince")), city = s.region(1, q.optString("seecityid"));
		String district = s.region(2, q.optString("seedistrict"));
		return new JSONObject().put("id", q.optInt("id")).put("userid", q.optString("userid")).put("title", q.optString("title"))
				.put("createtime", q.optString("createtime")).put("lowprice", q.optString("lowprice"))
				.put("highprice", q.optString("highprice")).put("contactname", q.optString("contactname"))
				.put("contacttel", q.optString("contacttel")).put("addressDetail", province + city + district + q.optString("address"))
				.put("modelName", s.name("modelkey", q.optString("model"))).put("brandName", s.name("brandkey", q.optString("brandid")))
				.put("startyear", q.optString("startyear")).put("endyear", q.optString("endyear"))
				.put("carCount", q.optString("carcount")).put("descp", q.optString("descp")).put("expirydate", q.optString("expirydate"))
				.put("provinceName", province).put("cityName", city).put("districtName", district).put("address", q.optString("address"));
	}

	static JSONObject list(Call c) throws JSONException {
		List<JSONObject> all = new ArrayList<>(), city = new ArrayList<>();
		for (JSONObject q : c.s.table("inquiries")) {
			if (live(q)) {
				all.add(q);
				if (q.optString("seecityid").equals(c.str("cid"))) {
					city.add(q);
				}
			}
		}
		// a city with no inquiries falls back to the whole country
		boolean country = !c.has("cid") || city.isEmpty();
		List<JSONObject> rows = country ? all : city;
		Collections.reverse(rows);
		return Call.data(Call.page(rows, c.num("page", 1), c.num("pageSize", 10), q -> render(c.s, q)))
				.put("totalNumber", rows.size()).put("isCountry", country ? "1" : "0");
	}

	static JSONObject userList(Call c) throws JSONException {
		if (c.user("userid") == null) {
			return Call.fail("请先登录");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject q : c.s.where("inquiries", "userid", c.str("userid"))) {
			if (!q.optBoolean("deleted")) {
				rows.add(q);
			}
		}
		return Call.data(Call.page(rows, c.num("pageNo", 1), c.num("pageSize", 10), q -> render(c.s, q))).put("totalNumber", rows.size());
	}

	static JSONObject delete(Call c) throws JSONException {
		if (c.user("userid") == null) {
			return Call.fail("请先登录");
		}
		List<String> ids = Arrays.asList(c.str("ids").split(","));
		int n = 0;
		for (JSONObject q : c.s.table("inquiries")) {
			if (q.optString("userid").equals(c.str("userid")) && ids.contains(q.optString("id")) && !q.optBoolean("deleted")) {
				q.put("deleted", true);
				n++;
			}
		}
		return n == 0 ? Call.fail("请选择删除项") : Call.ok("求购信息已删除");
	}

	static JSONObject create(Call c) throws JSONException {
		JSONObject in = c.json();
		JSONObject user = c.s.user(in.optString("userid"));
		if (user == null) {
			return Call.fail("请先登录");
		}
		String tel = in.optString("contacttel");
		if (in.optString("title").isEmpty() || in.optString("contactname").isEmpty()) {
			return Call.fail("请填写完整的求购信息");
		}
		if (!Accounts.isMobile(tel)) {
			return Call.fail("请输入正确的手机号");
		}
		if (!tel.equals(user.optString("mobile"))) {
			String wrong = c.s.checkCode("msg", tel, in.optString("code"));
			if (wrong != null) {
				return Call.fail(wrong);
			}
		}
		JSONObject q = new JSONObject().put("userid", user.optString("id"))
				.put("highprice", in.has("hightprice") ? in.optString("hightprice") : in.optString("highprice"));
		for (String k : new String[] {"title", "lowprice", "model", "brandid", "startyear", "endyear", "carcount", "contactname",
				"contacttel", "seeprovince", "seecityid", "seedistrict", "address", "expirydate", "descp"}) {
			q.put(k, in.optString(k));
		}
		if (q.optString("carcount").isEmpty()) {
			q.put("carcount", "1");
		}
		c.s.add("inquiries", q.put("deleted", false));
		return Call.ok("求购信息发布成功").put("purchaseid", q.optString("id"));
	}

	private static boolean set(String v) {
		return !v.isEmpty() && !"0".equals(v);
	}

	/** Whether a listing or an inventory truck (stock) on sale is of the inquiry's kind; strict, also in its prices, years and city. */
	static boolean matches(JSONObject q, JSONObject t, boolean stock, boolean strict) {
		double price = Store.number(t.optString("price")), low = Store.number(q.optString("lowprice"));
		double high = Store.number(q.optString("highprice"));
		double year = Store.number(t.optString("cardtime").split("-")[0]);
		double from = Store.number(q.optString("startyear")), to = Store.number(q.optString("endyear"));
		boolean kind = (!set(q.optString("model")) || q.optString("model").equals(t.optString(stock ? "modelId" : "model")))
				&& (!set(q.optString("brandid")) || q.optString("brandid").equals(t.optString("brandid")));
		return (stock ? "1".equals(t.optString("status")) : Trucks.onSale(t)) && kind && (!strict || ((Double.isNaN(low) || price >= low)
				&& (Double.isNaN(high) || price <= high) && (Double.isNaN(from) || year >= from) && (Double.isNaN(to) || year <= to)
				&& (!set(q.optString("seecityid")) || q.optString("seecityid").equals(t.optString(stock ? "ci_id" : "seecityid")))));
	}

	static JSONObject match(Call c) throws JSONException {
		JSONObject q = c.s.find("inquiries", c.str("purchaseId"));
		if (q == null || q.optBoolean("deleted")) {
			return Call.fail("求购信息不存在").put("resDesc", "求购信息不存在");
		}
		List<JSONObject> found = new ArrayList<>(), near = new ArrayList<>(), stock = c.s.table("inventory");
		List<JSONObject> all = new ArrayList<>(c.s.table("trucks"));
		all.addAll(stock);
		for (JSONObject t : all) {
			if (matches(q, t, stock.contains(t), true)) {
				found.add(t);
			} else if (matches(q, t, stock.contains(t), false)) {
				near.add(t);
			}
		}
		// listings topped and newest first, inventory trucks (no updatetime) after them
		Trucks.sort(found, "");
		Trucks.sort(near, "");
		JSONObject r = render(c.s, q);
		JSONObject single = new JSONObject().put("carCount", q.optInt("carcount", 1)).put("modelName", r.get("modelName"))
				.put("brandName", r.get("brandName")).put("startyear", r.get("startyear")).put("endyear", r.get("endyear"))
				.put("minPrice", r.get("lowprice")).put("maxPrice", r.get("highprice")).put("provinceName", r.get("provinceName"))
				.put("cityName", r.get("cityName")).put("districtName", r.get("districtName")).put("address", r.get("address"));
		Call.Render row = t -> stock.contains(t) ? Inventory.item(c.s, t).put("is_loan", "0") : Trucks.item(c.s, t);
		JSONArray recommend = found.size() < 10 ? Call.page(near, 1, 10 - found.size(), row) : new JSONArray();
		return Call.data(new JSONObject().put("singlePurchase", single).put("trucks", Call.all(found, row))
				.put("recommandTrucks", recommend));
	}

	/** Tells the user once about inquiries of theirs that were deleted. */
	static JSONObject deletedNotice(Call c) throws JSONException {
		int n = 0;
		for (JSONObject q : c.s.table("inquiries")) {
			if (q.optString("userid").equals(c.str("uid")) && q.optBoolean("deleted") && !q.optBoolean("noticed")) {
				q.put("noticed", true);
				n++;
			}
		}
		JSONObject result = n == 0 ? Call.fail("没有已删除的求购信息") : Call.ok("您有" + n + "条求购信息已删除，不再为您匹配车源");
		return new JSONObject().put("result", result);
	}
}
