/*
 * Turns cached filter conditions (org.json) into CarCacheEntity lists for pickers, supplies fixed
 * emission and colour option lists and the emission code map, and maps JSON text to entities with
 * Gson. The condition readers take a parsed JSONObject, while the Gson converters take raw
 * strings.
 */
package com.talritix.car.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talritix.car.entity.CarCacheEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具：读取缓存的筛选条件(condition)，以及 JSON 与实体之间的转换(字段名即 JSON 键名)
 */
public class JsonUtils {

	/**
	 * Gson instances are thread-safe, so one shared instance serves all conversions.
	 */
	private static final Gson GSON = new Gson();

	/** 价格、里程等 [{key, value}] 条件：id = key，title = value；没有时返回空列表 */
	public static ArrayList<CarCacheEntity> getJsonData(JSONObject condition, String key) {
		ArrayList<CarCacheEntity> list = new ArrayList<CarCacheEntity>();
		// A missing key or non-array value gives null, so the loop runs zero times and the list is
		// empty.
		JSONArray array = condition.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			CarCacheEntity entity = new CarCacheEntity();
			entity.id = object.optString("key");
			entity.title = object.optString("value");
			list.add(entity);
		}
		return list;
	}

	/** 车型 modelkey 条件 */
	public static ArrayList<CarCacheEntity> getModelListFromCondition(JSONObject condition) {
		ArrayList<CarCacheEntity> list = new ArrayList<CarCacheEntity>();
		// Each entry keeps name, id, deltag, orderno and create_date as strings; optString turns
		// missing ones into empty strings.
		JSONArray array = condition.optJSONArray("modelkey");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			CarCacheEntity entity = new CarCacheEntity();
			entity.title = object.optString("name");
			entity.id = object.optString("id");
			entity.deltag = object.optString("deltag");
			entity.orderno = object.optString("orderno");
			entity.create_date = object.optString("create_date");
			list.add(entity);
		}
		return list;
	}

	/** 排放标准 */
	public static ArrayList<String> getCarEmissionList() {
		// Same four names as the keys of getEmissionMap, so a picked name can be looked up there.
		return new ArrayList<String>(Arrays.asList("国二", "国三", "国四", "国五"));
	}

	/** 车辆颜色 */
	public static ArrayList<String> getCarColorList() {
		return new ArrayList<String>(Arrays.asList("红色", "蓝色", "白色", "绿色", "黄色", "其他"));
	}

	/** 排放标准名称 -> 提交给服务器的代码 */
	public static Map<String, String> getEmissionMap() {
		// A new mutable map per call; the codes do not follow display order, so look them up by
		// name, never by list index.
		Map<String, String> map = new HashMap<String, String>();
		map.put("国二", "3");
		map.put("国三", "1");
		map.put("国四", "2");
		map.put("国五", "4");
		return map;
	}

	/** JSON 数组 -> 实体列表(可修改) */
	public static <T> List<T> getList(String json, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		// Throws if json is not an array (e.g. an object); elements are converted one by one so
		// the element class is not lost to erasure.
		JsonArray array = JsonParser.parseString(json).getAsJsonArray();
		for (JsonElement element : array) {
			list.add(GSON.fromJson(element, clazz));
		}
		return list;
	}

	/** JSON 对象 -> 实体 */
	public static <T> T resultData(String json, Class<T> clazz) {
		// Returns null for null or empty input; fields are matched to JSON keys by name.
		return GSON.fromJson(json, clazz);
	}
}
