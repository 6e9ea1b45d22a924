/*
 * Converts org.json trees into Java values: parseJson reads the four reply fields and passes
 * result to the recursive toJava, which asks JsonRegister for a model class at every keyed value.
 * A registered value goes through Gson as one entity or an ArrayList of it, while other objects
 * become HashMaps, arrays Object[], and primitives stay as they are.
 */
package com.obnolia.playmate.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.util.JsonRegister;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 转换: 对象转 HashMap, 数组转 Object[], 整数保持 Integer/Long, null 转 null;
 * JsonRegister 中登记的 (命令, 键) 由 Gson 转为实体对象 (数组为 ArrayList)。
 */
public class JsonUtils {

	private static JsonUtils instance;

	private final Gson gson = new Gson();

	/**
	 * Lazily built on first call; synchronized so two threads cannot create two instances.
	 */
	public static synchronized JsonUtils getInstance() {
		if (instance == null) {
			instance = new JsonUtils();
		}
		return instance;
	}

	private JsonUtils() {
	}

	/**
	 * A POST reply {"status","command","result","message"} to a Response. A registered value that
	 * Gson cannot read throws JSONException, like malformed JSON.
	 */
	public Response parseJson(JSONObject json) throws JSONException {
		Response response = new Response();
		// optInt gives 0 when command is missing or not numeric, and that 0 then drives every
		// registry lookup below.
		response.command = json.optInt("command");
		response.status = json.isNull("status") ? null : json.optString("status");
		response.message = json.isNull("message") ? null : json.optString("message");
		// The key is null here, so the result value itself is never looked up in the registry;
		// only the keys inside it are.
		response.result = toJava(response.command, null, json.opt("result"));
		return response;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> copyJSONObject2Map(JSONObject json) throws JSONException {
		// Command 0 is used for every lookup, so only pairs registered under 0 become entities.
		return (Map<String, Object>) toJava(0, null, json);
	}

	private Object toJava(int command, String key, Object value) throws JSONException {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		Class<?> model = key == null ? null : JsonRegister.getInstance().getModel(command, key);
		if (model != null) {
			return value instanceof JSONArray ? parseArray((JSONArray) value, model) : fromJson(value, model);
		}
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String name = keys.next();
				map.put(name, toJava(command, name, object.get(name)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			Object[] items = new Object[array.length()];
			for (int i = 0; i < items.length; i++) {
				// Elements get a null key, so an element is never converted through the registry
				// itself, only the keys of objects inside it; e.g. [{"a":1}] gives an Object[]
				// holding one map with a=1.
				items[i] = toJava(command, null, array.get(i));
			}
			return items;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> parseArray(JSONArray array, Class<T> clazz) throws JSONException {
		return (ArrayList<T>) fromJson(array, TypeToken.getParameterized(ArrayList.class, clazz).getType());
	}

	private Object fromJson(Object value, Type type) throws JSONException {
		try {
			// Round-trips through text: the org.json value is printed and Gson parses that string
			// into the requested type.
			return gson.fromJson(value.toString(), type);
		} catch (JsonParseException e) {
			throw new JSONException("json 解析异常: " + e.getMessage());
		}
	}
}
