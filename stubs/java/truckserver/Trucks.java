/*
 * Part of the stand-in for the app's backend: truck listings (list with filters, details,
 * publish, edit, the seller's own lists, price change, sold, refresh, top, consignment requests).
 * A listing's status: 1 waiting for review, 2 on sale, 3 sold, 4 rejected, 5 off the shelf.
 */
package truckserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Trucks {

	static void routes(Map<String, TruckServer.Route> r) {
		r.put("v1/truck/list", Trucks::list);
		r.put("v1/truck/details", Trucks::details);
		r.put("v1/truck/create", Trucks::create);
		r.put("v1/truck/update", Trucks::update);
		r.put("v1/truck/myrecord", Trucks::myRecord);
		r.put("v1/truck/sale", Trucks::sale);
		r.put("v1/truck/changePrice", Trucks::changePrice);
		r.put("v1/truck/refresh", c -> refresh(c, false));
		r.put("v1/truck/topline", c -> refresh(c, true));
		r.put("v1/truck/goodtruck", Trucks::goodTrucks);
		r.put("v1/truck/incrviewcount", Trucks::viewed);
		r.put("v1/truck/trucksell", Trucks::consign);
	}

	static boolean onSale(JSONObject t) {
		return "2".equals(t.optString("status"));
	}

	static String first(JSONArray imgs) {
		return imgs == null || imgs.length() == 0 ? "" : imgs.optString(0);
	}

	static String join(JSONArray a, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; a != null && i < a.length(); i++) {
			sb.append(i == 0 ? "" : sep).append(a.optString(i));
		}
		return sb.toString();
	}

	static String title(Store s, JSONObject t) {
		return s.name("brandkey", t.optString("brandid")) + s.seriesName(t.optString("seriesid")) + " " + s.name("modelkey", t.optString("model"));
	}

	/** The fields every list of trucks shows. */
	static JSONObject item(Store s, JSONObject t) throws JSONException {
		String type = t.optString("truckType", "1"), status = t.optString("status");
		String city = s.region(1, t.optString("seecityid")), district = s.region(2, t.optString("areaid"));
		String img = first(t.optJSONArray("imgs"));
		String loan = t.optString("ableloan", "0");
		return new JSONObject().put("id", t.optInt("id")).put("truckid", t.optInt("id")).put("title", title(s, t))
				.put("infoid", t.optString("infoid")).put("price", t.optString("price")).put("power", t.optString("power"))
				.put("color", t.optString("color")).put("brand", s.name("brandkey", t.optString("brandid")))
				.put("seecName", city).put("areaname", district).put("cityDistrict", city + " " + district)
				.put("showmileage", t.optString("mileage")).put("updatetime", t.optString("updatetime").split(" ")[0])
				.put("image", img).put("imgThumbnail", img).put("guarantee", t.optString("guarantee", "0"))
				.put("ableloan", loan).put("isloan", loan).put("is_loan", loan).put("user_type", t.optString("user_type"))
				.put("detect", t.optString("detect", "0")).put("reduce_price", t.optString("reduce_price", "0"))
				.put("pricesmyb", t.optString("pricesmyb")).put("status", status)
				// brand used trucks (type 2) show "sold" for carstatus 5
				.put("carstatus", "2".equals(type) && "3".equals(status) ? "5" : status)
				.put("platform", t.optString("platform")).put("truckType", type).put("firsthand", type)
				.put("extendPeriod", t.optString("extendPeriod")).put("is_checked", t.optString("is_checked", "0"));
	}

	static JSONObject detail(Store s, JSONObject t, String uid) throws JSONException {
		JSONObject o = item(s, t);
		JSONObject owner = s.find("users", t.optString("userid"));
		if (owner == null) {
			owner = new JSONObject();
		}
		String model = s.name("modelkey", t.optString("model")), brand = s.name("brandkey", t.optString("brandid"));
		String series = s.seriesName(t.optString("seriesid")), imgs = join(t.optJSONArray("imgs"), ",");
		String emission = s.name("emission", t.optString("emission")), drive = s.name("driveform", t.optString("driveform"));
		String motor = s.name("motorKey", t.optString("motorId")), fuel = s.name("fuel", t.optString("fuel"));
		String province = s.region(0, t.optString("seeprovince")), city = s.region(1, t.optString("seecityid"));
		String district = s.region(2, t.optString("areaid"));
		boolean collected = false;
		for (JSONObject f : s.table("collects")) {
			collected |= f.optString("userid").equals(uid) && Favourites.sameTruck(f, t.optString("id"), "1");
		}
		o.put("model", model).put("modelName", model).put("modelId", t.optString("model"))
				.put("brand", brand).put("brandName", brand).put("brandId", t.optString("brandid"))
				.put("series", series).put("seriesName", series).put("seriesId", t.optString("seriesid"))
				.put("cardtime", t.optString("cardtime")).put("cardtimeStr", t.optString("cardtime"))
				.put("emission", emission).put("emissionStr", emission).put("emissionCode", t.optString("emission"))
				.put("driveform", drive).put("driveformStr", drive).put("driveformCode", t.optString("driveform"))
				.put("motor", motor).put("motorName", motor).put("motorId", t.optString("motorId"))
				.put("oil_type", fuel).put("fuel", fuel).put("oilTypeCode", t.optString("fuel"))
				.put("cargoTypeCode", t.optString("cargoTruckType")).put("cargoTypeValue", s.name("cargotruckkey", t.optString("cargoTruckType")))
				.put("trailerTypeCode", t.optString("trailerTruckType")).put("trailerTypeValue", s.name("trailertruckkey", t.optString("trailerTruckType")))
				.put("box_size", t.optString("boxSize")).put("volume", t.optString("volume")).put("drivercard", t.optString("drivercard"))
				.put("imgs", imgs).put("imgList", imgs).put("td_description", t.optString("ownerdepict")).put("ownerdepict", t.optString("ownerdepict"))
				.put("provinceName", province).put("cityName", city).put("districtName", district)
				.put("seepName", province).put("seecName", city).put("areaname", district).put("seecarplace", t.optString("seecarplace"))
				.put("view_count", t.optInt("view_count")).put("viewcount", t.optInt("view_count")).put("createtime", t.optString("createtime"))
				.put("isCollect", collected ? "1" : "0").put("extend_perior", t.optString("extendPeriod")).put("extend_desc", t.optString("extend_desc"))
				.put("contacttel", t.optString("contacttel")).put("saleprice", t.optString("saleprice"))
				.put("priceFlag", onSale(t)).put("saleFlag", onSale(t)).put("hasFranchiseeFlag", false).put("franchiseeTel", "")
				.put("report", t.has("report") ? t.getJSONObject("report") : new JSONObject())
				.put("contactUser", new JSONObject().put("name", t.optString("contactname")).put("mobile", t.optString("contacttel"))
						.put("provinceId", t.optInt("seeprovince")).put("cityId", t.optString("seecityid"))
						.put("districtId", t.optString("areaid")).put("address", t.optString("seecarplace")))
				.put("userDto", new JSONObject().put("id", owner.optString("id")).put("name", owner.optString("loginName"))
						.put("mobile", owner.optString("mobile")))
				.put("dealerDto", new JSONObject().put("sd_name", owner.optString("dealerName"))
						.put("sd_contactname", owner.optString("dealerContactname")).put("sd_contacttel", owner.optString("dealerTel"))
						.put("sd_whole_address", owner.optString("dealerAddress")))
				.put("jsfshopName", owner.optString("dealerName")).put("shopcontact", owner.optString("dealerContactname"))
				.put("shoptel", owner.optString("dealerTel")).put("shopaddr", owner.optString("dealerAddress"));
		return o;
	}

	/** Sort orders: "1" price, "2" mileage, "3" youngest first; else topped, then newest. */
	static void sort(List<JSONObject> rows, String sortId) {
		Comparator<JSONObject> by;
		if ("1".equals(sortId)) {
			by = Comparator.comparingDouble(t -> Store.number(t.optString("price")));
		} else if ("2".equals(sortId)) {
			by = Comparator.comparingDouble(t -> Store.number(t.optString("mileage")));
		} else if ("3".equals(sortId)) {
			by = (a, b) -> b.optString("cardtime").compareTo(a.optString("cardtime"));
		} else {
			by = (a, b) -> b.optInt("top") != a.optInt("top") ? b.optInt("top") - a.optInt("top")
					: b.optString("updatetime").compareTo(a.optString("updatetime"));
		}
		Collections.sort(rows, by);
	}

	static boolean matches(Call c, JSONObject t) {
		String kw = c.str("keyword");
		String series = c.str("series");
		String source = c.str("source"), userType = t.optString("user_type");
		return t.optString("truckType", "1").equals(c.has("truckType") ? c.str("truckType") : "1")
				&& (!c.has("city") || c.str("city").equals(t.optString("seecityid")))
				&& (!c.has("province") || c.str("province").equals(t.optString("seeprovince")))
				&& (kw.isEmpty() || (title(c.s, t) + t.optString("infoid")).contains(kw))
				&& (!c.has("brand") || c.str("brand").equals(t.optString("brandid")))
				&& (series.isEmpty() || "0".equals(series) || series.equals(t.optString("seriesid")))
				&& Store.within(c.s.range("pricekey", c.str("price")), Store.number(t.optString("price")))
				&& Store.within(c.s.range("mileagekey", c.str("mileage")), Store.number(t.optString("mileage")))
				&& (!c.has("model") || c.str("model").equals(t.optString("model")))
				&& Store.within(c.s.range("age", c.str("caryear")), Store.years(t.optString("cardtime")))
				&& (!c.has("cardtime") || t.optString("cardtime").startsWith(c.str("cardtime")))
				&& (!c.has("emission") || c.str("emission").equals(t.optString("emission")))
				&& (source.isEmpty() || ("1".equals(source) == ("1".equals(userType) || "3".equals(userType))))
				&& (!c.has("extendPeriod") || c.str("extendPeriod").equals(t.optString("extendPeriod")));
	}

	static JSONObject list(Call c) throws JSONException {
		List<JSONObject> found = new ArrayList<>(), others = new ArrayList<>();
		for (JSONObject t : c.s.table("trucks")) {
			String status = t.optString("status");
			if (!"2".equals(status) && !"3".equals(status)) {
				continue;
			}
			if (matches(c, t)) {
				found.add(t);
			} else if (onSale(t) && t.optString("truckType", "1").equals(c.has("truckType") ? c.str("truckType") : "1")) {
				others.add(t);
			}
		}
		sort(found, c.str("sortId"));
		sort(others, "");
		int page = Math.max(c.num("page", 1), 1), size = Math.max(c.num("page.size", 10), 1);
		JSONObject result = new JSONObject().put("pageNo", page).put("totalPage", (found.size() + size - 1) / size)
				.put("totalCount", found.size()).put("results", Call.page(found, page, size, t -> item(c.s, t)));
		// Recommendations once the matches run out on the first page.
		JSONArray recommend = page == 1 && found.size() < size ? Call.page(others, 1, 10, t -> item(c.s, t)) : new JSONArray();
		return Call.data(new JSONObject().put("truckListResult", result).put("recommandTrucks", recommend));
	}

	static JSONObject details(Call c) throws JSONException {
		String uid = c.str("uId");
		JSONObject user = c.s.user(uid);
		if (user == null && !uid.isEmpty() && !"0".equals(uid)) {
			return Call.stale();
		}
		JSONObject t = c.s.find("trucks", c.str("id"));
		if (t == null) {
			return Call.fail("车源不存在");
		}
		t.put("view_count", t.optInt("view_count") + 1);
		if (user != null) {
			Favourites.browsed(c.s, uid, t);
		}
		return Call.data(detail(c.s, t, uid));
	}

	private static final String[] FIELDS = {"model", "brandid", "seriesid", "cardtime", "mileage", "color", "contactname",
			"contacttel", "ownerdepict", "power", "seecarplace", "seeprovince", "seecityid", "areaid", "emission", "fuel",
			"motorId", "drivercard", "cargoTruckType", "trailerTruckType", "boxSize", "volume", "platform"};

	/** Copies the listing fields the app sends; create spells the drive form "driverform", update "driveform". */
	static void copy(JSONObject from, JSONObject to) throws JSONException {
		for (String k : FIELDS) {
			if (from.has(k)) {
				to.put(k, from.optString(k));
			}
		}
		for (String k : new String[] {"driverform", "driveform"}) {
			if (from.has(k)) {
				to.put("driveform", from.optString(k));
			}
		}
		if (from.has("imglist")) {
			to.put("imgs", images(from.optString("imglist")));
		}
	}

	private static final Pattern SLOT = Pattern.compile("^#(\\d+)(.*)$");

	/** "url$$url" (create) or "#slot url$$#slot url$$" (update) into the ordered list of URLs. */
	static JSONArray images(String list) {
		TreeMap<Integer, String> slots = new TreeMap<>();
		int next = 100;
		for (String part : list.split("\\$\\$")) {
			part = part.trim();
			if (part.isEmpty()) {
				continue;
			}
			Matcher m = SLOT.matcher(part);
			if (m.matches()) {
				slots.put(Integer.parseInt(m.group(1)), m.group(2));
			} else {
				slots.put(next++, part);
			}
		}
		return new JSONArray(slots.values());
	}

	static String check(Store s, JSONObject t) {
		if (s.entry("modelkey", t.optString("model")) == null) {
			return "请选择车型";
		}
		if (s.entry("brandkey", t.optString("brandid")) == null) {
			return "请选择品牌";
		}
		if (!(Store.number(t.optString("price")) > 0)) {
			return "请输入正确的价格";
		}
		if (t.optJSONArray("imgs") == null || t.optJSONArray("imgs").length() == 0) {
			return "请至少上传一张图片";
		}
		return null;
	}

	static JSONObject create(Call c) throws JSONException {
		JSONObject in = c.json();
		JSONObject owner = c.s.user(in.optString("userid"));
		if (owner == null) {
			return Call.stale();
		}
		JSONObject t = new JSONObject().put("userid", owner.optString("id")).put("truckType", "1")
				.put("user_type", "1".equals(owner.optString("bindType")) ? "2" : "1").put("price", in.optString("price"));
		copy(in, t);
		String wrong = check(c.s, t);
		if (wrong != null) {
			return Call.fail(wrong);
		}
		t.put("status", "1").put("reduce_price", "0").put("view_count", 0).put("updatetime", Store.now());
		c.s.add("trucks", t);
		t.put("infoid", String.format(Locale.ROOT, "TK%06d", t.optInt("id")));
		return Call.ok("车辆信息已提交，审核通过后即可展示");
	}

	static JSONObject update(Call c) throws JSONException {
		JSONObject in = c.json();
		JSONObject user = c.s.user(in.optString("userid"));
		if (user == null) {
			return Call.stale();
		}
		JSONObject t = c.s.find("trucks", in.optString("tId"));
		if (t == null) {
			return Call.fail("车源不存在");
		}
		if (!t.optString("userid").equals(user.optString("id"))) {
			return Call.fail("无权修改该车源");
		}
		JSONObject changed = new JSONObject(t.toString());
		copy(in, changed);
		if (in.has("price")) {
			setPrice(changed, in.optString("price"));
		}
		String wrong = check(c.s, changed);
		if (wrong != null) {
			return Call.fail(wrong);
		}
		for (Iterator<String> it = changed.keys(); it.hasNext(); ) {
			String k = it.next();
			t.put(k, changed.get(k));
		}
		t.put("status", "1").put("updatetime", Store.now());
		return Call.ok("修改成功，请等待审核");
	}

	/** A new price; reduce_price "1" when lower, "2" when higher, pricesmyb the change in 元. */
	static void setPrice(JSONObject t, String price) throws JSONException {
		double before = Store.number(t.optString("price")), after = Store.number(price);
		if (!Double.isNaN(before) && !Double.isNaN(after) && before != after) {
			long delta = Math.round((after - before) * 10000);
			t.put("reduce_price", after < before ? "1" : "2").put("pricesmyb", (delta > 0 ? "+" : "") + delta);
		}
		t.put("price", price);
	}

	static JSONObject myRecord(Call c) throws JSONException {
		JSONObject user = c.user("uId");
		if (user == null) {
			return Call.stale();
		}
		String status = c.str("status");
		List<JSONObject> rows = new ArrayList<>();
		int topped = 0;
		for (JSONObject t : c.s.table("trucks")) {
			String st = t.optString("status");
			if (t.optString("userid").equals(user.optString("id"))) {
				topped += t.optInt("top");
				// the published tab also lists what was sold or taken off the shelf
				if (st.equals(status) || ("2".equals(status) && ("3".equals(st) || "5".equals(st)))) {
					rows.add(t);
				}
			}
		}
		sort(rows, "");
		// 我的发布 draws carstatus "3" as sold and "5" as off the shelf, for brand trucks too
		JSONArray results = Call.page(rows, c.num("page", 1), c.num("page.size", 10),
				t -> item(c.s, t).put("image", join(t.optJSONArray("imgs"), ",")).put("reason", t.optString("reason")).put("carstatus", t.optString("status")));
		return Call.data(new JSONObject().put("results", results)).put("totalNumber", rows.size())
				.put("topkey", topped).put("fresh", rows.size());
	}

	/** The caller's own listing named by the parameter, or null with the failure reply in failure[0]. */
	private static JSONObject own(Call c, String idKey, String userKey, JSONObject[] failure) {
		JSONObject t = c.s.find("trucks", c.str(idKey));
		if (t == null) {
			failure[0] = Call.fail("车源不存在");
		} else if (!t.optString("userid").equals(c.str(userKey)) || c.user(userKey) == null) {
			failure[0] = Call.fail("无权操作该车源");
			t = null;
		}
		return t;
	}

	/** The caller's own listing with a valid new price, or null with the failure reply in failure[0]. */
	private static JSONObject priced(Call c, String idKey, String wrongPrice, JSONObject[] failure) {
		JSONObject t = own(c, idKey, "uId", failure);
		if (t != null && !(Store.number(c.str("price")) > 0)) {
			failure[0] = Call.fail(wrongPrice);
			t = null;
		}
		return t;
	}

	static JSONObject sale(Call c) throws JSONException {
		JSONObject[] failure = new JSONObject[1];
		JSONObject t = priced(c, "tId", "请输入价格", failure);
		if (t == null) {
			return failure[0];
		}
		t.put("status", "3").put("saleprice", c.str("price")).put("updatetime", Store.now());
		return Call.ok("恭喜您，车辆已成交");
	}

	static JSONObject changePrice(Call c) throws JSONException {
		JSONObject[] failure = new JSONObject[1];
		JSONObject t = priced(c, "id", "请输入正确的价格", failure);
		if (t == null) {
			return failure[0];
		}
		setPrice(t, c.str("price"));
		t.put("updatetime", Store.now());
		return Call.ok("价格修改成功");
	}

	static JSONObject refresh(Call c, boolean top) throws JSONException {
		JSONObject[] failure = new JSONObject[1];
		JSONObject t = own(c, "tid", "uid", failure);
		if (t == null) {
			return failure[0];
		}
		if (!onSale(t)) {
			return Call.fail("只有在售车源可以操作");
		}
		if (top) {
			t.put("top", 1);
		}
		t.put("updatetime", Store.now());
		return Call.ok(top ? "置顶成功" : "刷新成功,已按当前时间更新发布");
	}

	/** The short row subscription and good-truck lists show. */
	static JSONObject child(Store s, JSONObject t) throws JSONException {
		JSONObject i = item(s, t);
		return new JSONObject().put("truckid", t.optInt("id")).put("id", t.optInt("id")).put("title", i.get("title"))
				.put("cityDistrict", i.get("cityDistrict")).put("price", i.get("price")).put("image", i.get("image"))
				.put("isloan", i.get("isloan")).put("carstatus", i.get("carstatus")).put("reduce_price", i.get("reduce_price"))
				.put("user_type", i.get("user_type")).put("truckType", i.get("truckType"));
	}

	static JSONObject goodTrucks(Call c) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject t : c.s.table("trucks")) {
			if (onSale(t) && ("1".equals(t.optString("detect")) || "1".equals(t.optString("guarantee")))) {
				rows.add(t);
			}
		}
		sort(rows, "");
		return Call.data(Call.all(rows, t -> child(c.s, t))).put("totalNumber", rows.size());
	}

	static JSONObject viewed(Call c) throws JSONException {
		JSONObject t = c.s.find("trucks", c.str("truckid"));
		if (t == null) {
			return Call.fail("车源不存在");
		}
		t.put("view_count", t.optInt("view_count") + Math.max(c.num("count", 1), 0));
		return Call.ok("成功");
	}

	static JSONObject consign(Call c) throws JSONException {
		if (!c.has("name")) {
			return Call.fail("请输入您的姓名");
		}
		if (!Accounts.isMobile(c.str("tel"))) {
			return Call.fail("请输入正确的手机号");
		}
		if (c.s.entry("modelkey", c.str("ctype")) == null) {
			return Call.fail("请选择您的车型");
		}
		c.s.add("consigns", new JSONObject().put("uid", c.str("uid")).put("name", c.str("name")).put("tel", c.str("tel"))
				.put("ctype", c.str("ctype")).put("city", c.str("city")));
		return Call.ok("提交成功，我们会尽快与您联系");
	}
}
