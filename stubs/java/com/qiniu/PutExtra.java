package com.qiniu;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the Qiniu upload SDK's upload extras (com.qiniu): custom parameters and a notice
 * per uploaded part. The stand-in sends a file as one part, so after it all is finished.
 */
public class PutExtra {
	public Map<String, String> params;
	public INotify notify;
	boolean mFinishAll;

	public interface INotify {
		void onSuccessUpload(PutExtra extra);
	}

	public boolean isFinishAll() {
		return mFinishAll;
	}

	/** The upload's state: its parameters and whether it is finished. */
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				json.put(param.getKey(), param.getValue());
			}
		}
		json.put("finished", mFinishAll);
		return json;
	}
}
