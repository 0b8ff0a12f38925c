/*
 * Part of the stand-in for the app's backend: dictionaries, home page data (banners, articles,
 * brands, gates), new-car offers, surveyors, price evaluation, the app version, the splash image,
 * and the small web pages its links point at (/h5/, /activity-h5/).
 */
package truckserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Home {

	static void routes(Map<String, TruckServer.Route> r) {
		r.put("v1/dictionary/condition", Home::condition);
		r.put("v1/dictionary/districtsmap", Home::districts);
		r.put("v1/index/banner/list", c -> Call.data(Call.all(c.s.table("banners"), b -> b)));
		r.put("v1/index/index", Home::index);
		r.put("v1/benefit/list", Home::benefits);
		r.put("v1/surveyor/surveyorlist", Home::surveyors);
		r.put("v1/evaluate/result", Home::evaluate);
		r.put("v1/appversion/olastVersion", Home::version);
		r.put("v1/truck/showimg", c -> Call.ok("成功").put("repBody", c.s.object("welcome")));
	}

	private static final String[] DICTS = {"pricekey", "mileagekey", "modelkey", "motorKey", "cargotruckkey", "trailertruckkey", "brandkey"};

	/** The search conditions the app caches: dictionaries, and the cities that have something to show. */
	static JSONObject condition(Call c) throws JSONException {
		JSONObject data = new JSONObject();
		for (String k : DICTS) {
			data.put(k, c.s.dict(k));
		}
		JSONArray hot = new JSONArray();
		JSONArray brands = c.s.dict("brandkey");
		for (int i = 0; i < brands.length(); i++) {
			if (brands.getJSONObject(i).optBoolean("hot")) {
				hot.put(brands.getJSONObject(i));
			}
		}
		data.put("hotBrandKey", hot);
		JSONArray provinces = new JSONArray(), cities = new JSONArray();
		JSONArray all = c.s.dict("provinceKey");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			JSONArray citys = new JSONArray();
			for (int j = 0; j < p.getJSONArray("citys").length(); j++) {
				JSONObject city = p.getJSONArray("citys").getJSONObject(j);
				citys.put(new JSONObject().put("id", city.getInt("id")).put("name", city.getString("name")));
				cities.put(citys.get(j));
			}
			provinces.put(new JSONObject().put("id", p.getInt("id")).put("name", p.getString("name"))
					.put("citys", citys).put("shtCityList", citys));
		}
		data.put("provinceKey", provinces).put("cityKey", cities);
		List<String> second = new ArrayList<>(), brand = new ArrayList<>(), store = new ArrayList<>(), purchase = new ArrayList<>();
		for (JSONObject t : c.s.table("trucks")) {
			if (Trucks.onSale(t)) {
				("2".equals(t.optString("truckType")) ? brand : second).add(t.optString("seecityid"));
			}
		}
		for (JSONObject t : c.s.table("inventory")) {
			store.add(t.optString("ci_id"));
		}
		for (JSONObject q : c.s.table("inquiries")) {
			if (Inquiries.live(q)) {
				purchase.add(q.optString("seecityid"));
			}
		}
		data.put("secondTruckCityKey", cityList(c.s, second)).put("brandTruckCityKey", cityList(c.s, brand))
				.put("storeTruckCityKey", cityList(c.s, store)).put("purchasecitykey", cityList(c.s, purchase));
		return Call.data(data);
	}

	private static JSONArray cityList(Store s, List<String> ids) throws JSONException {
		Map<String, String> named = new LinkedHashMap<>();
		for (String id : ids) {
			if (!s.region(1, id).isEmpty()) {
				named.put(id, s.region(1, id));
			}
		}
		JSONArray out = new JSONArray();
		for (Map.Entry<String, String> e : named.entrySet()) {
			out.put(new JSONObject().put("id", Integer.parseInt(e.getKey())).put("name", e.getValue()));
		}
		return out;
	}

	/** The districts of city cid. */
	static JSONObject districts(Call c) throws JSONException {
		JSONArray provinces = c.s.dict("provinceKey");
		for (int i = 0; i < provinces.length(); i++) {
			JSONObject city = Store.entry(provinces.getJSONObject(i).getJSONArray("citys"), c.str("cid"));
			if (city != null) {
				return Call.data(city.getJSONArray("districts"));
			}
		}
		return Call.fail("城市不存在");
	}

	static JSONObject index(Call c) throws JSONException {
		JSONArray brands = new JSONArray();
		JSONArray all = c.s.dict("brandkey");
		for (int i = 0; i < all.length(); i++) {
			JSONObject b = all.getJSONObject(i);
			if (b.optBoolean("hot")) {
				brands.put(new JSONObject().put("id", b.get("id")).put("name", b.get("name")).put("iconurl", b.optString("iconurl")));
			}
		}
		JSONObject data = new JSONObject().put("pricekey", c.s.dict("pricekey")).put("modelkey", c.s.dict("modelkey"))
				.put("brandkey", brands).put("articlekey", Call.all(c.s.table("articles"), a -> a));
		JSONObject gates = c.s.object("gates");
		return Call.data(data)
				.put("brandTruckKey", new JSONObject().put("brandTruckFlag", gates.optString("brandTruckFlag")).put("resMsg", gates.optString("brandTruckMsg")))
				.put("secondTruckKey", new JSONObject().put("secondTruckFlag", gates.optString("secondTruckFlag")).put("resMsg", gates.optString("secondTruckMsg")));
	}

	static JSONObject benefits(Call c) throws JSONException {
		List<JSONObject> shown = new ArrayList<>();
		for (JSONObject b : c.s.table("benefits")) {
			if ("1".equals(b.optString("isshow"))) {
				shown.add(b);
			}
		}
		return Call.data(Call.page(shown, c.num("pageNo", 1), c.num("pageSize", 10), b -> b)).put("totalNumber", shown.size());
	}

	/** All surveyors: the app's only caller sends the user's id as cid, so it names no city. */
	static JSONObject surveyors(Call c) throws JSONException {
		List<JSONObject> rows = new ArrayList<>(c.s.table("surveyors"));
		return Call.data(Call.page(rows, c.num("page", 1), 10, s -> s)).put("totalNumber", rows.size());
	}

	/**
	 * Residual value of a truck: the new-truck price (万元) less 15% a year of use (cardtime 1..9,
	 * 9 = over 8 years) and 0.2% per 万公里 driven (at most 40%), times the brand's factor.
	 */
	static JSONObject evaluate(Call c) throws JSONException {
		JSONObject brand = c.s.entry("brandkey", c.str("brandid"));
		double mileage = Store.number(c.str("mileage")), price = Store.number(c.str("price"));
		int years = c.num("cardtime", 0);
		if (brand == null) {
			return Call.fail("请选择品牌车系");
		}
		if (years < 1 || years > 9) {
			return Call.fail("请选择使用年限");
		}
		if (!(mileage > 0 && mileage < 10000)) {
			return Call.fail("行驶里程输入范围在0.01-9999.99万公里之间");
		}
		if (!(price > 0)) {
			return Call.fail("请输入正确的新车价格");
		}
		double value = price * Math.pow(0.85, years) * (1 - Math.min(0.4, mileage * 0.002)) * brand.optDouble("factor", 1);
		String result = String.format(Locale.ROOT, "%.2f", Math.max(value, 0.01));
		c.s.add("evaluations", new JSONObject().put("userid", c.str("userid")).put("brandid", c.str("brandid"))
				.put("mileage", c.str("mileage")).put("cardtime", years).put("price", c.str("price")).put("resultPrice", result));
		return Call.data(new JSONObject().put("resultPrice", result));
	}

	static JSONObject version(Call c) throws JSONException {
		JSONObject v = c.s.object("version");
		if (!v.optString("mobileType").equals(c.str("mobileType"))) {
			return Call.fail("暂无版本信息");
		}
		return Call.ok("成功").put("repBody", v);
	}

	/** GET /h5/name, /activity-h5/name: the seed's small web pages (articles, banners, offers, activity). */
	static void page(Store s, HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().replaceFirst("^/(activity-)?h5/", "");
		String html;
		synchronized (s) {
			html = s.object("pages").optString(name, null);
		}
		if (html == null) {
			TruckServer.send(ex, 404, "text/html;charset=UTF-8", "<html><body>页面不存在</body></html>".getBytes("UTF-8"));
		} else {
			TruckServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes("UTF-8"));
		}
	}
}
