/*
 * Part of the stand-in for the app's backend: applications to trade an old truck in for a new
 * one (置换, truck_apply). Status 1 processed, 2 submitted, 3 revoked.
 */
package truckserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Exchange {

	static void routes(Map<String, TruckServer.Route> r) {
		r.put("v1/truck_apply/list", Exchange::list);
		r.put("v1/truck_apply/detail", Exchange::detail);
		r.put("v1/truck_apply/revoke", Exchange::revoke);
		r.put("v1/truck_apply/savebasic", c -> save(c, false));
		r.put("v1/truck_apply/savedetail", c -> save(c, true));
	}

	private static final String[] STATUS = {"", "已处理", "审核中", "已撤销"};

	private static final String[] OLD_TRUCK = {"modelid", "brandid", "seriesid", "emission", "power", "mileage", "cardtime", "color",
			"provinceId", "cityId", "districtId", "seecarplace", "price", "ownerdepict"};

	static JSONObject render(Store s, JSONObject a) throws JSONException {
		int status = a.optInt("status");
		String imgs = Trucks.join(a.optJSONArray("imgs"), ",");
		String emission = s.name("emission", a.optString("emission"));
		return new JSONObject().put("truckid", a.optString("id")).put("userid", a.optString("userid"))
				.put("brandname", s.name("brandkey", a.optString("brandid")) + s.seriesName(a.optString("seriesid")))
				.put("modelname", s.name("modelkey", a.optString("modelid"))).put("firsthand", "")
				.put("seecarplace", s.region(0, a.optString("provinceId")) + s.region(1, a.optString("cityId"))
						+ s.region(2, a.optString("districtId")) + a.optString("seecarplace"))
				.put("description", a.optString("ownerdepict")).put("status", String.valueOf(status))
				.put("statusStr", status > 0 && status < STATUS.length ? STATUS[status] : "").put("content", a.optString("content"))
				.put("contactname", a.optString("contactname")).put("contacttel", a.optString("contacttel"))
				.put("emission", emission.isEmpty() ? a.optString("emission") : emission).put("intmodel", s.name("exchangeModels", a.optString("intmodel")))
				.put("intbrand", s.name("exchangeSeries", a.optString("intbrand")))
				.put("intaddress", s.region(0, a.optString("intprovince")) + s.region(1, a.optString("intcity"))
						+ s.region(2, a.optString("intdistrict")) + a.optString("intadress"))
				.put("createtime", a.optString("createtime")).put("showmileage", a.optString("mileage")).put("imglist", imgs)
				.put("imgUrls", a.optJSONArray("imgs") == null ? new JSONArray() : a.optJSONArray("imgs"))
				.put("cardtime", a.optString("cardtime")).put("color", a.optString("color")).put("power", a.optString("power"))
				.put("price", a.optString("price"));
	}

	static JSONObject list(Call c) throws JSONException {
		if (c.user("userid") == null) {
			return Call.fail("请先登录");
		}
		List<JSONObject> rows = c.s.where("applies", "userid", c.str("userid"));
		for (Iterator<JSONObject> it = rows.iterator(); it.hasNext(); ) {
			if (!it.next().optString("status").equals(c.str("status"))) {
				it.remove();
			}
		}
		return Call.data(Call.page(rows, c.num("page", 1), c.num("pageSize", 10), a -> render(c.s, a))).put("totalNumber", rows.size());
	}

	static JSONObject detail(Call c) throws JSONException {
		JSONObject a = c.s.find("applies", c.str("truckid"));
		return a == null ? Call.fail("置换申请不存在") : Call.data(render(c.s, a));
	}

	static JSONObject revoke(Call c) throws JSONException {
		JSONObject a = c.s.find("applies", c.str("truckid"));
		if (a == null) {
			return Call.fail("置换申请不存在");
		}
		if (!c.has("content")) {
			return Call.fail("请您输入撤销原因");
		}
		if (!"2".equals(a.optString("status"))) {
			return Call.fail("该申请当前不能撤销");
		}
		a.put("status", "3").put("content", c.str("content"));
		return Call.ok("撤销成功");
	}

	static JSONObject save(Call c, boolean withTruck) throws JSONException {
		JSONObject in = c.json();
		JSONObject user = c.s.user(in.optString("userid"));
		if (user == null) {
			return Call.fail("请先登录");
		}
		if (in.optString("contactname").isEmpty()) {
			return Call.fail("联系人不能为空");
		}
		if (!Accounts.isMobile(in.optString("contacttel"))) {
			return Call.fail("电话格式错误");
		}
		if (c.s.entry("exchangeSeries", in.optString("intbrand")) == null) {
			return Call.fail("意向品牌不能为空");
		}
		JSONObject a = new JSONObject().put("userid", user.optString("id")).put("status", "2").put("content", "");
		for (String k : new String[] {"contactname", "contacttel", "intbrand", "intmodel", "intprovince", "intcity", "intdistrict", "intadress", "platform"}) {
			a.put(k, in.optString(k));
		}
		if (withTruck) {
			for (String k : OLD_TRUCK) {
				a.put(k, in.optString(k));
			}
			a.put("imgs", Trucks.images(in.optString("imglist")));
			if (a.getJSONArray("imgs").length() == 0) {
				return Call.fail("请至少上传一张图片");
			}
			if (c.s.entry("modelkey", a.optString("modelid")) == null) {
				return Call.fail("车型不能为空");
			}
		}
		c.s.add("applies", a);
		return Call.ok("置换申请已提交");
	}
}
