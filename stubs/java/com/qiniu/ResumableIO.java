package com.qiniu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Qiniu upload SDK's uploader (com.qiniu), whose service is remote. putFile sends
 * the file on a background thread as one request, POST {host}/putfile?key={key} with the header
 * "Authorization: UpToken {token}" and the file's bytes as the body, to the host set by the system
 * property Conf.UP_HOST (default Conf.UP_HOST). On the main thread it then calls exactly one of
 * onSuccess (HTTP 200, the reply's JSON) and onFailure (any other status or an I/O error).
 */
public class ResumableIO {

	public static void putFile(Context context, final String uptoken, final String key, final String localFile,
			final PutExtra extra, final JSONObjectRet ret) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final byte[] reply = upload(uptoken, key, localFile);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (extra != null) {
								extra.mFinishAll = true;
								if (extra.notify != null) {
									extra.notify.onSuccessUpload(extra);
								}
							}
							ret.onSuccess(reply);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ret.onFailure(e);
						}
					});
				}
			}
		}, "qiniu-upload").start();
	}

	private static byte[] upload(String uptoken, String key, String localFile) throws IOException {
		byte[] body = readAll(new FileInputStream(localFile));
		String host = System.getProperty("Conf.UP_HOST", Conf.UP_HOST);
		if (host.endsWith("/")) {
			host = host.substring(0, host.length() - 1);
		}
		URL url = new URL(host + "/putfile?key=" + URLEncoder.encode(key, "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Authorization", "UpToken " + uptoken);
			conn.setRequestProperty("User-Agent", Conf.USER_AGENT);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("upload of " + key + " failed: HTTP " + status);
			}
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
