/*
 * Adapts a list of image URLs to the parent viewer: before the parent's onCreate runs, it adds an
 * "imagelist" extra to the intent, holding JSON text built from the "image" list.
 */
package com.talritix.car.mainmy.chat;

import android.os.Bundle;

import com.talritix.car.activity.PhotoViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 网络图片的大图浏览："image" 为图片地址列表(ArrayList&lt;String&gt;)。
 * 由 PhotoViewActivity 显示：地址转成它的 "imagelist"([{"url": ...}])
 */
public class PicPreviewActivity extends PhotoViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra("image");
		JSONArray images = new JSONArray();
		try {
			for (int i = 0; urls != null && i < urls.size(); i++) {
				images.put(new JSONObject().put("url", urls.get(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Must run before super.onCreate, which reads "imagelist"; a missing "image" extra yields
		// "[]".
		getIntent().putExtra("imagelist", images.toString());
		super.onCreate(savedInstanceState);
	}
}
