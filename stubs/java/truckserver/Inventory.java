/*
 * Part of the stand-in for the app's backend: inventory trucks (现车/库存车), read only, from the
 * seed data. Status 1 on sale, 2 off the shelf.
 */
package truckserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Inventory {

	static void routes(Map<String, TruckServer.Route> r) {
		r.put("v1/truck_store/list", Inventory::list);
		r.put("v1/truck_store/detail", Inventory::detail);
	}

	/** Display names in place of the stored codes. */
	static JSONObject named(Store s, JSONObject t) throws JSONException {
		String city = s.region(1, t.optString("ci_id")), district = s.region(2, t.optString("districtId"));
		return new JSONObject().put("id", t.optInt("id")).put("title", t.optString("title")).put("color", t.optString("color"))
				.put("infoid", t.optString("infoid")).put("model", s.name("modelkey", t.optString("modelId")))
				.put("brand", s.name("brandkey", t.optString("brandid"))).put("series", s.seriesName(t.optString("seriesid")))
				.put("cardtime", t.optString("cardtime")).put("power", t.optString("power"))
				.put("driveform", s.name("driveform", t.optString("driveformCode")))
				.put("emission", s.name("emission", t.optString("emissionCode"))).put("carstatus", t.optString("condition"))
				.put("oiltype", s.name("fuel", t.optString("oilTypeCode"))).put("motor", s.name("motorKey", t.optString("motorId")))
				.put("ci_id", t.optString("ci_id")).put("price", t.optString("price")).put("createtime", t.optString("createtime"))
				.put("address", city + " " + district).put("cityDistrict", city + " " + district)
				.put("img", Trucks.first(t.optJSONArray("imgs"))).put("status", t.optString("status")).put("truckType", "3");
	}

	/** The row lists of favourites and matches show. */
	static JSONObject item(Store s, JSONObject t) throws JSONException {
		return named(s, t).put("image", Trucks.first(t.optJSONArray("imgs"))).put("carstatus", t.optString("status"))
				.put("user_type", t.optString("user_type"));
	}

	static JSONObject list(Call c) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		String kw = c.str("keyword");
		for (JSONObject t : c.s.table("inventory")) {
			JSONObject n = named(c.s, t);
			if ((kw.isEmpty() || (n.optString("title") + n.optString("brand") + n.optString("series") + n.optString("model")).contains(kw))
					&& Store.within(c.s.range("pricekey", c.str("price")), Store.number(t.optString("price")))
					&& Store.within(c.s.range("power", c.str("power")), Store.number(t.optString("power")))
					&& Store.within(c.s.range("age", c.str("caryear")), Store.years(t.optString("cardtime")))
					&& same(c, "model", t, "modelId") && same(c, "emission", t, "emissionCode")
					&& same(c, "oiltype", t, "oilTypeCode") && same(c, "motor", t, "motorId")
					&& same(c, "driveform", t, "driveformCode") && same(c, "cityId", t, "ci_id")) {
				rows.add(t);
			}
		}
		String order = c.str("sortType").toUpperCase();
		Comparator<JSONObject> by;
		if (order.startsWith("PRICE") || (order.isEmpty() && "1".equals(c.str("sortId")))) {
			by = Comparator.comparingDouble(t -> Store.number(t.optString("price")));
		} else if (order.startsWith("CARDTIME") || (order.isEmpty() && ("2".equals(c.str("sortId")) || "3".equals(c.str("sortId"))))) {
			by = (a, b) -> b.optString("cardtime").compareTo(a.optString("cardtime"));
		} else {
			by = (a, b) -> b.optString("createtime").compareTo(a.optString("createtime"));
		}
		Collections.sort(rows, by);
		return Call.data(new JSONObject().put("totalRecord", rows.size())
				.put("results", Call.page(rows, c.num("page", 1), Math.max(c.num("page.size", 10), 1), t -> named(c.s, t))));
	}

	private static boolean same(Call c, String param, JSONObject t, String field) {
		return !c.has(param) || c.str(param).equals(t.optString(field));
	}

	static JSONObject detail(Call c) throws JSONException {
		String uid = c.str("userid");
		if (c.s.user(uid) == null && !uid.isEmpty() && !"0".equals(uid)) {
			return Call.stale();
		}
		JSONObject t = c.s.find("inventory", c.str("truckid"));
		if (t == null) {
			return Call.fail("车源不存在");
		}
		t.put("view_count", t.optInt("view_count") + 1);
		JSONObject o = new JSONObject(t.toString());
		JSONObject n = named(c.s, t);
		for (Iterator<String> it = n.keys(); it.hasNext(); ) {
			String k = it.next();
			o.put(k, n.get(k));
		}
		boolean collected = false;
		for (JSONObject f : c.s.table("collects")) {
			collected |= f.optString("userid").equals(uid) && Favourites.sameTruck(f, t.optString("id"), "3");
		}
		o.put("address", n.optString("address") + " " + t.optString("street")).put("modelname", n.get("model")).put("brandname", n.get("brand")).put("motorname", n.get("motor"))
				.put("imgs", Trucks.join(t.optJSONArray("imgs"), "$$")).put("isCollect", collected ? "1" : "0");
		return Call.data(o);
	}
}
