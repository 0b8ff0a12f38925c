/*
 * Part of the stand-in for the app's backend: stands in for the Qiniu cloud the app stores its
 * photos on. The token endpoint issues upload tokens; POST /up/putfile?key=<key> with
 * "Authorization: UpToken <token>" and the file's bytes stores the file, answering
 * {"hash": sha1 hex, "key": key}; GET /files/<key> serves it back (the image base address).
 */
package truckserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Uploads {

	static void routes(Map<String, TruckServer.Route> r) {
		r.put("v1/common/token", c -> {
			String token = "up-" + UUID.randomUUID();
			c.s.tokens.add(token);
			return new JSONObject().put("upToken", token);
		});
	}

	static void put(Store s, HttpExchange ex) throws IOException {
		byte[] body = TruckServer.read(ex.getRequestBody());
		Map<String, String> params = new HashMap<>();
		TruckServer.form(ex.getRequestURI().getRawQuery(), params);
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		String token = auth != null && auth.startsWith("UpToken ") ? auth.substring(8).trim() : "";
		JSONObject reply = new JSONObject();
		int status;
		try {
			if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().equals("/up/putfile")) {
				status = 404;
				reply.put("error", "no such operation");
			} else {
				status = store(s, token, params.get("key"), body, reply);
			}
		} catch (JSONException | NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		TruckServer.send(ex, status, "application/json;charset=UTF-8", reply.toString().getBytes("UTF-8"));
	}

	private static int store(Store s, String token, String key, byte[] body, JSONObject reply)
			throws JSONException, NoSuchAlgorithmException {
		synchronized (s) {
			// A token passes if this store issued it, with no expiry or signature check, unlike
			// real Qiniu upload tokens, which carry a deadline and are signed.
			if (!s.tokens.contains(token)) {
				reply.put("error", "bad token");
				return 401;
			}
			if (body.length == 0) {
				reply.put("error", "empty file");
				return 400;
			}
			// Qiniu answers with its own etag as the hash, a URL-safe Base64 form built around the
			// SHA-1, not plain SHA-1 hex as here.
			String hash = Store.hex(MessageDigest.getInstance("SHA-1").digest(body));
			if (key == null || key.isEmpty()) {
				key = hash;
			}
			s.putFile(key, body);
			reply.put("hash", hash).put("key", key);
			return 200;
		}
	}

	static void serve(Store s, HttpExchange ex) throws IOException {
		String key = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
		byte[] bytes = s.file(key);
		if (bytes == null) {
			TruckServer.send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		} else {
			TruckServer.send(ex, 200, type(key, bytes), bytes);
		}
	}

	static String type(String key, byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "image/png";
		}
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
			return "image/gif";
		}
		String k = key.toLowerCase();
		if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (k.endsWith(".png")) {
			return "image/png";
		}
		return k.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
	}
}
