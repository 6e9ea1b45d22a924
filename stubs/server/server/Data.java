package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The server's data (stubs/data: common.json and one <cityId>.json per city) and the helpers every reply uses. */
final class Data {

	final Map<String, City> cities = new LinkedHashMap<>();
	final JsonObject common;

	Data(Path dir) throws IOException {
		common = read(dir.resolve("common.json"));
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "0086*.json")) {
			List<Path> list = new ArrayList<>();
			ds.forEach(list::add);
			Collections.sort(list);
			for (Path f : list) {
				City c = new City(read(f));
				cities.put(c.id, c);
			}
		}
	}

	private static JsonObject read(Path f) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** The city a city, scenic, sight or merchant id belongs to (its first 8 characters). */
	City city(String id) {
		return id == null || id.length() < 8 ? null : cities.get(id.substring(0, 8));
	}

	City cityByName(String name) {
		for (City c : cities.values()) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	String category(String code) {
		JsonElement e = common.getAsJsonObject("categories").get(code);
		return e == null ? "" : e.getAsString();
	}

	/** Name of a big category (first digit of a category code: 1 catering … 5 scenic). */
	String kind(String code) {
		JsonElement e = common.getAsJsonObject("kinds").get(code.substring(0, 1));
		return e == null ? "" : e.getAsString();
	}

	JsonObject scenic(String scenicId) {
		City c = city(scenicId);
		return c == null ? null : c.find("scenics", "scenicId", scenicId);
	}

	static final class City {
		static final City NONE = new City(JsonParser.parseString(
				"{\"cityId\":\"00000000\",\"name\":\"\",\"latitude\":0,\"longitude\":0}").getAsJsonObject());
		final String id;
		final String name;
		final String dir;
		final double lat;
		final double lng;
		final JsonObject raw;

		City(JsonObject raw) {
			this.raw = raw;
			id = raw.get("cityId").getAsString();
			name = raw.get("name").getAsString();
			lat = raw.get("latitude").getAsDouble();
			lng = raw.get("longitude").getAsDouble();
			dir = cityDir(id);
		}

		List<JsonObject> list(String key) {
			List<JsonObject> l = new ArrayList<>();
			JsonArray a = raw.getAsJsonArray(key);
			if (a != null) {
				a.forEach(e -> l.add(e.getAsJsonObject()));
			}
			return l;
		}

		JsonObject find(String list, String key, String value) {
			for (JsonObject o : list(list)) {
				if (o.get(key).getAsString().equals(value)) {
					return o;
				}
			}
			return null;
		}
	}

	// ---- identifiers and file paths (the on-device layout, protocol §0.5) ----

	static String cityDir(String id) {
		return "/" + id.substring(0, 4) + "/" + id.substring(4, 6) + "/" + id.substring(6, 8);
	}

	static String scenicDir(String scenicId) {
		return cityDir(scenicId) + "/" + scenicId.substring(8);
	}

	static String sightId(String scenicId, int code) {
		return scenicId + String.format("%03d", code);
	}

	static String sightFile(String scenicId, int code, String suffix) {
		return scenicDir(scenicId) + "/Data/" + code + "/" + sightId(scenicId, code) + suffix;
	}

	static String tile(String scenicId, int layer, int col, int row) {
		return scenicDir(scenicId) + "/Data/Pic/" + scenicId + "_layer" + layer + "_" + col + "-" + row + ".jpg";
	}

	/** The app's picSrc form: a string holding a JSON array of [big, small] relative paths. */
	static String pics(String prefix) {
		JsonArray a = new JsonArray();
		a.add(prefix + "_b.jpg");
		a.add(prefix + "_s.jpg");
		return a.toString();
	}

	// ---- request parameters (ints arrive as numbers from one screen and as strings from another) ----

	static String s(JsonObject p, String key) {
		JsonElement e = p.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
	}

	static String s(JsonObject p, String key, String def) {
		String v = s(p, key);
		return v == null || v.isEmpty() ? def : v;
	}

	static long l(JsonObject p, String key, long def) {
		try {
			return Long.parseLong(s(p, key, "" + def).replaceFirst("\\.0+$", ""));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static int i(JsonObject p, String key, int def) {
		return (int) l(p, key, def);
	}

	/** "lat,lng" as sent by the app, or null when there is no fix. */
	static double[] latlng(String v) {
		if (v == null) {
			return null;
		}
		String[] a = v.split(",");
		try {
			return a.length == 2 ? new double[]{Double.parseDouble(a[0].trim()), Double.parseDouble(a[1].trim())} : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Metres between two points (haversine). */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static double metres(double[] from, JsonObject o) {
		return from == null ? 0 : metres(from[0], from[1], o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble());
	}

	/** The page of a list a request asks for (pageId, countPerPage or 20), where the first page is numbered base. */
	static <T> List<T> page(List<T> all, JsonObject p, int base) {
		int count = i(p, "countPerPage", 20);
		int from = Math.max(0, (i(p, "pageId", base) - base) * count);
		return from >= all.size() || count <= 0 ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
	}

	static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	/** "yyyy-MM-dd HH:mm" in China time: the times in the data and in comments. */
	static SimpleDateFormat chinaTime() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f;
	}

	/** A time as written in the data to epoch milliseconds. */
	static long millis(String time) {
		try {
			return chinaTime().parse(time).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException("bad time in data: " + time);
		}
	}

	/** Leading number of a price text ("80", "300-800", "免费" → 0). */
	static double price(String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\d+(\\.\\d+)?").matcher(text == null ? "" : text);
		return m.find() ? Double.parseDouble(m.group()) : 0;
	}
}
