/*
 * Part of the stand-in for the app's backend: accounts (SMS codes, register, log in, change and
 * recover password) and credits.
 */
package truckserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

final class Accounts {

	static void routes(Map<String, TruckServer.Route> r) {
		r.put("v1/common/sendMsg", c -> sendCode(c, "msg", false));
		r.put("v1/userLogin/sendRegistMsg", c -> sendCode(c, "reg", true));
		r.put("v1/userLogin/login", Accounts::login);
		r.put("v1/userLogin/register", Accounts::register);
		r.put("v1/userLogin/changePwd", Accounts::changePwd);
		r.put("v1/userLogin/getbackPwd", Accounts::getbackPwd);
		r.put("v1/userLogin/credits", Accounts::credits);
		r.put("v1/userLogin/getUserCreditByPage", Accounts::creditDetail);
	}

	static boolean isMobile(String m) {
		return m.matches("1\\d{10}");
	}

	static boolean goodPassword(String p) {
		return p.length() >= 6 && p.length() <= 15;
	}

	static JSONObject sendCode(Call c, String purpose, boolean forRegister) {
		String mobile = c.str("mobile");
		if (!isMobile(mobile)) {
			return Call.fail("请输入正确的手机号");
		}
		if (forRegister && c.s.userByMobile(mobile) != null) {
			return Call.fail("该手机号已注册");
		}
		c.s.issue(purpose, mobile);
		return Call.ok("验证码已发送");
	}

	static JSONObject login(Call c) throws JSONException {
		JSONObject u = c.s.userByMobile(c.str("mobile"));
		if (u == null) {
			return Call.fail("该手机号未注册");
		}
		if (!u.optString("password").equals(Store.hash(c.str("password")))) {
			return Call.fail("密码错误");
		}
		JSONObject data = new JSONObject();
		for (String k : new String[] {"id", "mobile", "loginName", "invitecode", "bindType", "dealerName", "sex", "status", "name", "isjoin", "isanon"}) {
			data.put(k, u.optString(k));
		}
		return Call.ok("登录成功").put("data", data);
	}

	static JSONObject register(Call c) throws JSONException {
		String mobile = c.str("mobile");
		String invite = c.str("invitecode");
		if (!isMobile(mobile)) {
			return Call.fail("请输入正确的手机号");
		}
		if (c.s.userByMobile(mobile) != null) {
			return Call.fail("该手机号已注册");
		}
		if (!goodPassword(c.str("password"))) {
			return Call.fail("密码长度需为6-15位");
		}
		JSONObject inviter = null;
		if (!invite.isEmpty()) {
			for (JSONObject u : c.s.table("users")) {
				if (u.optString("invitecode").equalsIgnoreCase(invite)) {
					inviter = u;
				}
			}
			if (inviter == null) {
				return Call.fail("邀请码不存在");
			}
		}
		String wrong = c.s.checkCode("reg", mobile, c.str("code"));
		if (wrong != null) {
			return Call.fail(wrong);
		}
		JSONObject u = c.s.add("users", new JSONObject()
				.put("mobile", mobile).put("password", Store.hash(c.str("password")))
				.put("loginName", mobile).put("name", "").put("sex", "").put("status", "1")
				.put("invitecode", newInviteCode(c.s)).put("invitedBy", inviter == null ? "" : inviter.optString("id"))
				.put("cname", c.str("cname")).put("platform", c.str("platform"))
				.put("bindType", "0").put("dealerName", "").put("isjoin", "0").put("isanon", "0"));
		String id = u.optString("id");
		c.s.credit(id, 10, "注册奖励");
		if (inviter != null) {
			c.s.credit(inviter.optString("id"), 5, "邀请好友注册");
		}
		JSONObject data = new JSONObject().put("id", id).put("mobile", mobile).put("invitecode", u.optString("invitecode"))
				.put("loginName", mobile).put("bindType", "0").put("dealerName", "");
		return Call.ok("注册成功").put("data", data);
	}

	private static String newInviteCode(Store s) {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		while (true) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				sb.append(letters.charAt(s.random.nextInt(letters.length())));
			}
			boolean taken = false;
			for (JSONObject u : s.table("users")) {
				taken |= u.optString("invitecode").equals(sb.toString());
			}
			if (!taken) {
				return sb.toString();
			}
		}
	}

	static JSONObject changePwd(Call c) throws JSONException {
		JSONObject u = c.s.userByMobile(c.str("mobile"));
		if (u == null) {
			return Call.fail("用户不存在");
		}
		if (!u.optString("password").equals(Store.hash(c.str("password")))) {
			return Call.fail("原密码错误");
		}
		if (!goodPassword(c.str("newPwd"))) {
			return Call.fail("新密码长度需为6-15位");
		}
		u.put("password", Store.hash(c.str("newPwd")));
		return Call.ok("密码修改成功");
	}

	static JSONObject getbackPwd(Call c) throws JSONException {
		String mobile = c.str("mobile");
		JSONObject u = c.s.userByMobile(mobile);
		if (u == null) {
			return Call.fail("该手机号未注册");
		}
		if (!goodPassword(c.str("newPwd"))) {
			return Call.fail("密码长度需为6-15位");
		}
		String wrong = c.s.checkCode("msg", mobile, c.str("code"));
		if (wrong != null) {
			return Call.fail(wrong);
		}
		u.put("password", Store.hash(c.str("newPwd")));
		return Call.ok("密码已重置，请用新密码登录");
	}

	static JSONObject credits(Call c) throws JSONException {
		if (c.user("userid") == null) {
			return Call.fail("获取积分失败");
		}
		int sum = 0;
		for (JSONObject r : c.s.where("credits", "userid", c.str("userid"))) {
			sum += r.optInt("credit");
		}
		return Call.data(new JSONObject().put("credit", sum));
	}

	static JSONObject creditDetail(Call c) throws JSONException {
		if (c.user("userid") == null) {
			return Call.fail("获取积分失败");
		}
		List<JSONObject> rows = c.s.where("credits", "userid", c.str("userid"));
		JSONArray data = Call.page(rows, c.num("pageNo", 1), c.num("pageSize", 10), r -> new JSONObject()
				.put("createtime", r.optString("createtime")).put("typeName", r.optString("typeName")).put("credit", r.optInt("credit")));
		return Call.data(data).put("totalNumber", rows.size());
	}
}
