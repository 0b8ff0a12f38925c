/*
 * Part of the stand-in for the app's backend: the "my centre" odds and ends: feedback,
 * complaints about a listing or an order, coupons, and viewing appointments.
 */
package truckserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class MyCentre {

	static void routes(Map<String, TruckServer.Route> r) {
		r.put("v1/feedback/send", MyCentre::feedback);
		r.put("v1/customor/createcomplain", MyCentre::complain);
		r.put("v1/customor/createOrderComplain", MyCentre::orderComplain);
		r.put("v1/coupon/list", MyCentre::coupons);
		r.put("v1/customor/connect/create", MyCentre::connect);
	}

	static JSONObject feedback(Call c) throws JSONException {
		if (!c.has("message")) {
			return Call.fail("请您输入反馈内容");
		}
		if (c.str("message").length() > 200) {
			return Call.fail("意见为200字以内");
		}
		c.s.add("feedbacks", new JSONObject().put("userid", c.str("userid")).put("message", c.str("message")).put("mobile", c.str("mobile")));
		return Call.ok("感谢您的反馈");
	}

	static JSONObject complain(Call c) throws JSONException {
		if (!c.str("complaintype").matches("[1-4](,[1-4])*")) {
			return Call.fail("请选择投诉原因");
		}
		if (c.str("complaintext").length() > 140) {
			return Call.fail("请输入140字以内的说明内容");
		}
		if (c.s.find("trucks", c.str("truckid")) == null && c.s.find("inventory", c.str("truckid")) == null) {
			return Call.fail("车源不存在");
		}
		c.s.add("complaints", new JSONObject().put("truckid", c.str("truckid")).put("complaintype", c.str("complaintype"))
				.put("complaintext", c.str("complaintext")).put("mobile", c.str("mobile")));
		return Call.ok("投诉已提交，我们会尽快处理");
	}

	static JSONObject orderComplain(Call c) throws JSONException {
		if (!c.has("content")) {
			return Call.fail("请输入投诉内容");
		}
		c.s.add("orderComplaints", new JSONObject().put("orderId", c.str("orderId")).put("customerId", c.str("customerId"))
				.put("content", c.str("content")).put("tel", c.str("tel")));
		return Call.ok("投诉已提交");
	}

	/** The user's coupons; an unused one past its expiry date shows as expired (2). */
	static JSONObject coupons(Call c) throws JSONException {
		return Call.data(Call.all(c.s.where("coupons", "userid", c.str("userid")), t -> {
			JSONObject o = new JSONObject(t.toString());
			String expiry = t.optString("expirydate");
			if ("0".equals(t.optString("status")) && !expiry.isEmpty() && expiry.compareTo(Store.today()) < 0) {
				o.put("status", "2");
			}
			return o;
		}));
	}

	static JSONObject connect(Call c) throws JSONException {
		if (c.user("id") == null) {
			return Call.fail("请先登录");
		}
		if (c.s.find("trucks", c.str("truckid")) == null) {
			return Call.fail("车源不存在");
		}
		c.s.add("connects", new JSONObject().put("userid", c.str("id")).put("truckid", c.str("truckid")));
		return Call.ok("预约成功，卖家会尽快与您联系");
	}
}
