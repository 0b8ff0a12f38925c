/*
 * Part of the stand-in for the app's backend: the data it holds, in memory. Tables are lists of
 * org.json objects, loaded from seed.json (every top-level array is a table; "dict" holds the
 * dictionaries) and then changed by the app's calls. Also the SMS codes it issued (standing in
 * for the SMS gateway: printed to the log), the upload tokens and the stored files.
 */
package truckserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class Store {

	static final long CODE_LIFE = 10 * 60 * 1000L;

	/** http://127.0.0.1:port */
	final String base;
	final Random random = new Random();
	final Set<String> tokens = new HashSet<>();
	private JSONObject seed;
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final Map<String, String[]> codes = new HashMap<>();
	private final Map<String, String> lastCode = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	Store(String base) {
		this.base = base;
		load();
	}

	/** Drops everything and reloads seed.json; its host-relative /files/ and /h5/ links get this host. */
	public synchronized void load() {
		tables.clear();
		codes.clear();
		lastCode.clear();
		tokens.clear();
		files.clear();
		try {
			String text = new String(resource("seed.json"), "UTF-8")
					.replace("\"/files/", "\"" + base + "/files/").replace("\"/h5/", "\"" + base + "/h5/");
			seed = new JSONObject(text);
			for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
				String name = it.next();
				JSONArray rows = seed.optJSONArray(name);
				if (rows != null) {
					List<JSONObject> list = table(name);
					for (int i = 0; i < rows.length(); i++) {
						list.add(rows.getJSONObject(i));
					}
				}
			}
			for (JSONObject u : table("users")) {
				u.put("password", hash(u.optString("password")));
			}
			JSONObject seedFiles = seed.getJSONObject("files");
			for (Iterator<String> it = seedFiles.keys(); it.hasNext(); ) {
				String key = it.next();
				files.put(key, resource("files/" + seedFiles.getString(key)));
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("truckserver: bad seed data", e);
		}
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = Store.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("missing resource truckserver/" + name);
		}
		try {
			return TruckServer.read(in);
		} finally {
			in.close();
		}
	}

	/** A table by name (users, trucks, inventory, collects, browses, inquiries, subscriptions, applies, coupons, credits, feedbacks, complaints, consigns, ...), live. */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<>();
			tables.put(name, t);
		}
		return t;
	}

	/** The row of the table whose id is the given one, or null. */
	public synchronized JSONObject find(String table, Object id) {
		String key = String.valueOf(id);
		for (JSONObject row : table(table)) {
			if (row.optString("id").equals(key)) {
				return row;
			}
		}
		return null;
	}

	/** A seed object that isn't a table (version, gates, welcome, ...), live. */
	public synchronized JSONObject object(String name) {
		return seed.optJSONObject(name);
	}

	/** The last SMS code issued for the phone, or null. */
	public synchronized String smsCode(String mobile) {
		return lastCode.get(mobile);
	}

	/** A stored file (an upload or a seed image), or null. */
	public synchronized byte[] file(String key) {
		return files.get(key);
	}

	synchronized void putFile(String key, byte[] bytes) {
		files.put(key, bytes);
	}

	/** The table's rows whose field is the given value, newest first. */
	List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : table(table)) {
			if (row.optString(field).equals(value)) {
				rows.add(0, row);
			}
		}
		return rows;
	}

	int nextId(String table) {
		int max = 0;
		for (JSONObject row : table(table)) {
			max = Math.max(max, row.optInt("id"));
		}
		return max + 1;
	}

	JSONObject add(String table, JSONObject row) throws JSONException {
		row.put("id", nextId(table));
		if (!row.has("createtime")) {
			row.put("createtime", now());
		}
		table(table).add(row);
		return row;
	}

	JSONObject user(String id) {
		return id.isEmpty() || "0".equals(id) ? null : find("users", id);
	}

	JSONObject userByMobile(String mobile) {
		for (JSONObject u : table("users")) {
			if (u.optString("mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	void credit(String userid, int credit, String typeName) throws JSONException {
		add("credits", new JSONObject().put("userid", userid).put("credit", credit).put("typeName", typeName));
	}

	// SMS codes: stand-in for the gateway, the code goes to the log.

	String issue(String purpose, String mobile) {
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		codes.put(purpose + ":" + mobile, new String[] {code, String.valueOf(new Date().getTime())});
		lastCode.put(mobile, code);
		System.out.println("[truckserver] SMS to " + mobile + ": 您的验证码是" + code + "，10分钟内有效");
		return code;
	}

	/** Null when the code is right (it is then used up), else the message to show. */
	String checkCode(String purpose, String mobile, String code) {
		String[] issued = codes.get(purpose + ":" + mobile);
		if (issued == null || !issued[0].equals(code)) {
			return "验证码错误";
		}
		if (new Date().getTime() - Long.parseLong(issued[1]) > CODE_LIFE) {
			return "验证码已过期，请重新获取";
		}
		codes.remove(purpose + ":" + mobile);
		return null;
	}

	// Dictionaries.

	JSONArray dict(String key) {
		JSONArray a = seed.optJSONObject("dict").optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	/** The entry of a dictionary whose "id" (or "key") is the given one, or null. */
	JSONObject entry(String dict, String id) {
		return entry(dict(dict), id);
	}

	static JSONObject entry(JSONArray a, String id) {
		for (int i = 0; i < a.length(); i++) {
			JSONObject e = a.optJSONObject(i);
			if (e.optString("id", e.optString("key")).equals(id)) {
				return e;
			}
		}
		return null;
	}

	String name(String dict, String id) {
		return label(entry(dict, id));
	}

	static String label(JSONObject e) {
		return e == null ? "" : e.optString("name", e.optString("value"));
	}

	String seriesName(String id) {
		JSONArray brands = dict("brandkey");
		for (int i = 0; i < brands.length(); i++) {
			JSONObject s = entry(brands.optJSONObject(i).optJSONArray("series"), id);
			if (s != null) {
				return label(s);
			}
		}
		return "";
	}

	/** Region names: level 0 province, 1 city, 2 district. */
	String region(int level, String id) {
		JSONArray provinces = dict("provinceKey");
		for (int i = 0; i < provinces.length(); i++) {
			JSONObject p = provinces.optJSONObject(i);
			if (level == 0 && p.optString("id").equals(id)) {
				return p.optString("name");
			}
			JSONArray cities = p.optJSONArray("citys");
			for (int j = 0; j < cities.length(); j++) {
				JSONObject c = cities.optJSONObject(j);
				if (level == 1 && c.optString("id").equals(id)) {
					return c.optString("name");
				}
				if (level == 2 && entry(c.optJSONArray("districts"), id) != null) {
					return label(entry(c.optJSONArray("districts"), id));
				}
			}
		}
		return "";
	}

	/** A bucket's bounds [min, max) from its key in the dictionary, or a typed "a-b" range; null when none. */
	double[] range(String dict, String v) {
		if (v.isEmpty()) {
			return null;
		}
		JSONObject e = entry(dict, v);
		if (e != null) {
			return new double[] {e.optDouble("min", 0), e.optDouble("max", Double.MAX_VALUE)};
		}
		String[] ab = v.split("-", -1);
		if (ab.length == 2) {
			double a = number(ab[0]), b = number(ab[1]);
			return new double[] {Double.isNaN(a) ? 0 : a, Double.isNaN(b) ? Double.MAX_VALUE : b};
		}
		return null;
	}

	static boolean within(double[] r, double x) {
		return r == null || (x >= r[0] && x < r[1]) || (r[1] != Double.MAX_VALUE && x == r[1]);
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Years since a "yyyy-MM" (or "yyyy") first registration; NaN when unknown. */
	static double years(String cardtime) {
		String[] ym = cardtime.split("-");
		double y = number(ym[0]);
		if (Double.isNaN(y)) {
			return y;
		}
		double m = ym.length > 1 ? number(ym[1]) : 1;
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.YEAR) - y + (now.get(Calendar.MONTH) + 1 - (Double.isNaN(m) ? 1 : m)) / 12.0;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
	}

	static String hash(String text) {
		try {
			return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
