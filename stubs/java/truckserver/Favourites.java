/*
 * Part of the stand-in for the app's backend: favourites (collects) of trucks and inventory
 * trucks, and the browse record of truck details a logged-in user opened.
 */
package truckserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Favourites {

	static void routes(Map<String, TruckServer.Route> r) {
		r.put("v1/collect/collect", Favourites::collect);
		r.put("v1/collect/deleteByTruckid", Favourites::uncollect);
		r.put("v1/collect/list", Favourites::list);
		r.put("v1/collect/delete", Favourites::delete);
		r.put("v1/customor/scan/get/list", Favourites::browseList);
		r.put("v1/index/userviews", Favourites::recent);
		r.put("v1/customor/scan/delete", Favourites::clearBrowse);
	}

	/** Collect rows have type "3" for inventory trucks and "1" for listings (the app also sends "2" for brand trucks). */
	static boolean sameTruck(JSONObject f, String truckid, String type) {
		return f.optString("truckid").equals(truckid) && "3".equals(f.optString("type")) == "3".equals(type);
	}

	private static JSONObject target(Store s, String truckid, String type) {
		return s.find("3".equals(type) ? "inventory" : "trucks", truckid);
	}

	static JSONObject collect(Call c) throws JSONException {
		JSONObject user = c.user("userid");
		if (user == null) {
			return Call.fail("请先登录");
		}
		String type = "3".equals(c.str("type")) ? "3" : "1";
		if (target(c.s, c.str("truckid"), type) == null) {
			return Call.fail("车源不存在");
		}
		for (JSONObject f : c.s.table("collects")) {
			if (f.optString("userid").equals(user.optString("id")) && sameTruck(f, c.str("truckid"), type)) {
				return Call.ok("已收藏");
			}
		}
		c.s.add("collects", new JSONObject().put("userid", user.optString("id")).put("truckid", c.str("truckid")).put("type", type));
		return Call.ok("收藏成功");
	}

	static JSONObject uncollect(Call c) {
		if (c.user("userid") == null) {
			return Call.fail("请先登录");
		}
		int removed = 0;
		for (Iterator<JSONObject> it = c.s.table("collects").iterator(); it.hasNext(); ) {
			JSONObject f = it.next();
			if (f.optString("userid").equals(c.str("userid")) && sameTruck(f, c.str("truckid"), c.str("type"))) {
				it.remove();
				removed++;
			}
		}
		return removed == 0 ? Call.fail("您还没有收藏该车源") : Call.ok("已取消收藏");
	}

	static JSONObject list(Call c) throws JSONException {
		if (c.user("userid") == null) {
			return Call.fail("请先登录");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject f : c.s.table("collects")) {
			if (f.optString("userid").equals(c.str("userid")) && target(c.s, f.optString("truckid"), f.optString("type")) != null) {
				rows.add(f);
			}
		}
		Collections.reverse(rows);
		JSONArray data = Call.page(rows, c.num("page", 1), c.num("pageSize", 10), f -> {
			JSONObject t = target(c.s, f.optString("truckid"), f.optString("type"));
			JSONObject o = "3".equals(f.optString("type")) ? Inventory.item(c.s, t) : Trucks.item(c.s, t);
			return new JSONObject().put("id", f.optInt("id")).put("truckid", t.optInt("id")).put("title", o.get("title"))
					.put("cityDistrict", o.get("cityDistrict")).put("price", o.get("price")).put("image", o.get("image"))
					.put("isloan", o.optString("isloan", "0")).put("user_type", o.get("user_type")).put("carstatus", o.get("carstatus"))
					.put("reduce_price", o.optString("reduce_price", "0")).put("truckType", o.get("truckType"));
		});
		return Call.data(data).put("totalNumber", rows.size());
	}

	static JSONObject delete(Call c) {
		if (c.user("userid") == null) {
			return Call.fail("请先登录");
		}
		List<String> ids = Arrays.asList(c.str("ids").split(","));
		int removed = 0;
		for (Iterator<JSONObject> it = c.s.table("collects").iterator(); it.hasNext(); ) {
			JSONObject f = it.next();
			if (f.optString("userid").equals(c.str("userid")) && ids.contains(f.optString("id"))) {
				it.remove();
				removed++;
			}
		}
		return removed == 0 ? Call.fail("请选择删除项") : Call.ok("删除成功");
	}

	/** Adds (or moves to now, and to the table's end) the user's browse record of the truck. */
	static void browsed(Store s, String userid, JSONObject t) throws JSONException {
		for (JSONObject b : s.table("browses")) {
			if (b.optString("userid").equals(userid) && b.optString("truckid").equals(t.optString("id"))) {
				b.put("viewtime", Store.now());
				s.table("browses").remove(b);
				s.table("browses").add(b);
				return;
			}
		}
		s.add("browses", new JSONObject().put("userid", userid).put("truckid", t.optString("id")).put("viewtime", Store.now()));
	}

	/** The user's browse records of trucks that still exist, latest first. */
	private static List<JSONObject> browses(Call c) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject b : c.s.table("browses")) {
			if (b.optString("userid").equals(c.str("userid")) && c.s.find("trucks", b.optString("truckid")) != null) {
				rows.add(b);
			}
		}
		// the table is in viewing order: of views in the same second, the later comes first
		Collections.reverse(rows);
		Collections.sort(rows, Comparator.comparing((JSONObject b) -> b.optString("viewtime")).reversed());
		return rows;
	}

	static JSONObject browseList(Call c) throws JSONException {
		if (c.user("userid") == null) {
			return Call.stale();
		}
		List<JSONObject> rows = browses(c);
		String[] days = new String[3];
		Calendar cal = Calendar.getInstance();
		for (int i = 0; i < 3; i++) {
			days[i] = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(cal.getTime());
			cal.add(Calendar.DAY_OF_MONTH, -1);
		}
		String[] groups = {"today", "yesterday", "byesterday", "history"};
		JSONArray[] out = {new JSONArray(), new JSONArray(), new JSONArray(), new JSONArray()};
		JSONArray page = Call.page(rows, c.num("number", 1), 10, b -> b);
		for (int i = 0; i < page.length(); i++) {
			JSONObject b = page.getJSONObject(i);
			int g = Arrays.asList(days).indexOf(b.optString("viewtime").split(" ")[0]);
			out[g < 0 ? 3 : g].put(Trucks.item(c.s, c.s.find("trucks", b.optString("truckid"))).put("id", b.optInt("id")));
		}
		JSONObject reply = Call.ok("成功").put("totalNumber", rows.size());
		for (int i = 0; i < 4; i++) {
			reply.put(groups[i], out[i]);
		}
		return reply;
	}

	static JSONObject recent(Call c) throws JSONException {
		List<JSONObject> rows = c.user("userid") == null ? new ArrayList<JSONObject>() : browses(c);
		return Call.data(Call.page(rows, 1, Math.max(c.num("number", 10), 0),
				b -> Trucks.item(c.s, c.s.find("trucks", b.optString("truckid")))));
	}

	static JSONObject clearBrowse(Call c) {
		if (c.user("id") == null) {
			return Call.fail("请先登录");
		}
		for (Iterator<JSONObject> it = c.s.table("browses").iterator(); it.hasNext(); ) {
			if (it.next().optString("userid").equals(c.str("id"))) {
				it.remove();
			}
		}
		return Call.ok("浏览记录已清空");
	}
}
