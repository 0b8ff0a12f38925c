/*
 * Stands in for the app's backend, which can't be had here: the API server behind
 * HttpUrls.switchs and HttpUrls.version_switchs (/truck/api/), the image host behind
 * HttpUrls.QINIU (/files/) and the upload host the Qiniu stand-in posts to (/up/).
 * A small in-memory server on 127.0.0.1 (JDK com.sun.net.httpserver); data from seed.json.
 */
package truckserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class TruckServer {

	/** One endpoint: answers a call with the JSON body to send. */
	interface Route {
		JSONObject answer(Call c) throws Exception;
	}

	private static TruckServer instance;

	private final HttpServer http;
	private final Store store;
	private final Map<String, Route> routes = new HashMap<>();

	private TruckServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
		Accounts.routes(routes);
		Home.routes(routes);
		Trucks.routes(routes);
		Inventory.routes(routes);
		Favourites.routes(routes);
		Inquiries.routes(routes);
		Subscriptions.routes(routes);
		Exchange.routes(routes);
		MyCentre.routes(routes);
		Uploads.routes(routes);
		http.createContext("/truck/api/", this::api);
		http.createContext("/files/", ex -> Uploads.serve(store, ex));
		http.createContext("/up/", ex -> Uploads.put(store, ex));
		http.createContext("/h5/", ex -> Home.page(store, ex));
		http.createContext("/activity-h5/", ex -> Home.page(store, ex));
		http.start();
	}

	/**
	 * Starts the server once per class loader and points the app at it through the system
	 * properties HttpUrls and the Qiniu stand-in read. Call before any app class loads HttpUrls.
	 * Returns the server's base address, e.g. http://127.0.0.1:40123
	 */
	public static synchronized String start() {
		if (instance == null) {
			try {
				instance = new TruckServer();
			} catch (IOException e) {
				throw new IllegalStateException("truckserver: cannot listen", e);
			}
			String base = instance.store.base;
			System.setProperty("HttpUrls.switchs", base + "/truck/api/");
			System.setProperty("HttpUrls.version_switchs", base + "/truck/api/");
			System.setProperty("HttpUrls.QINIU", base + "/files/");
			System.setProperty("Conf.UP_HOST", base + "/up");
			System.out.println("[truckserver] listening on " + base);
		}
		return instance.store.base;
	}

	/** Drops everything stored and reloads the seed data. */
	public static void reset() {
		start();
		instance.store.load();
	}

	/** What the server holds, for tests to read. */
	public static Store store() {
		start();
		return instance.store;
	}

	/** The last SMS code issued for the phone, or null. */
	public static String smsCode(String mobile) {
		return store().smsCode(mobile);
	}

	private void api(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.indexOf("/api/") + 5);
		Map<String, String> params = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = read(ex.getRequestBody());
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			form(new String(body, "UTF-8"), params);
		}
		Route route = routes.get(name);
		JSONObject reply;
		int status = 200;
		if (route == null) {
			status = 404;
			reply = Call.fail("接口不存在");
		} else {
			try {
				synchronized (store) {
					reply = route.answer(new Call(store, params));
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				reply = Call.fail("服务器异常");
			}
		}
		send(ex, status, "application/json;charset=UTF-8", reply.toString().getBytes("UTF-8"));
	}

	static void form(String raw, Map<String, String> into) throws UnsupportedEncodingException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
