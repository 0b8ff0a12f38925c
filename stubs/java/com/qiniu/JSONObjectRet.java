package com.qiniu;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Stand-in for the Qiniu upload SDK's JSON callback (com.qiniu): the upload's reply body is parsed
 * as a JSON object; a reply that is not one goes to onFailure.
 */
public abstract class JSONObjectRet extends CallRet {

	public abstract void onSuccess(JSONObject obj);

	@Override
	public void onSuccess(byte[] body) {
		JSONObject obj;
		try {
			obj = new JSONObject(new String(body, Charset.forName("UTF-8")));
		} catch (JSONException e) {
			onFailure(e);
			return;
		}
		onSuccess(obj);
	}
}
