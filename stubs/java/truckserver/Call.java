/*
 * Part of the stand-in for the app's backend: one request's parameters, and the reply envelope
 * {resCode, resMsg, data} the app reads ("1" success, "0" failure, "-2" stale login).
 */
package truckserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

final class Call {

	interface Render {
		JSONObject of(JSONObject row) throws JSONException;
	}

	final Store s;
	private final Map<String, String> p;

	Call(Store s, Map<String, String> p) {
		this.s = s;
		this.p = p;
	}

	/** The parameter's value, "" when absent: the app sends unset filters as "". */
	String str(String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	boolean has(String k) {
		return !str(k).isEmpty();
	}

	int num(String k, int def) {
		try {
			return Integer.parseInt(str(k));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The jsonData form field several posts carry, parsed. */
	JSONObject json() {
		try {
			return new JSONObject(str("jsonData"));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/** The user named by the parameter, or null (also for the logged-out "0"). */
	JSONObject user(String k) {
		return s.user(str(k));
	}

	static JSONObject ok(String msg) {
		return reply("1", msg);
	}

	static JSONObject fail(String msg) {
		return reply("0", msg);
	}

	static JSONObject reply(String code, String msg) {
		JSONObject o = new JSONObject();
		try {
			o.put("resCode", code).put("resMsg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	static JSONObject stale() {
		return reply("-2", "登录已失效，请重新登录");
	}

	static JSONObject data(Object data) throws JSONException {
		return ok("成功").put("data", data);
	}

	/** One page (1-based) of rows, rendered. */
	static JSONArray page(List<JSONObject> rows, int page, int size, Render r) throws JSONException {
		JSONArray out = new JSONArray();
		long from = (long) Math.max(page - 1, 0) * size;
		for (long i = from; i < rows.size() && i < from + size; i++) {
			out.put(r.of(rows.get((int) i)));
		}
		return out;
	}

	static JSONArray all(List<JSONObject> rows, Render r) throws JSONException {
		return page(rows, 1, Integer.MAX_VALUE, r);
	}
}
