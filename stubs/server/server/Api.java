/*
 * Dispatches each command number to a builder that reads the loaded city data through
 * GuideServer.data and returns new reply objects; unknown numbers throw GuideServer.Fail. Lists
 * are filtered, sorted by the shared sort rule and cut by Data.page. Places are first shaped by
 * scenic() and merchant(), and the nearby and search commands recast those through place() and
 * found(). Map replies place each sight by its pixel position through a fixed affine centred on
 * the scenic's coordinates, so those longitudes and latitudes are computed, not read from the
 * data. Reports are kept only in the in-memory REPORTS list.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.ToDoubleFunction;

import static server.Data.i;
import static server.Data.l;
import static server.Data.s;

/** The place, guide, event, message, catalogue and report commands (protocol §1). */
final class Api {

	private static final String[] SCENIC_KEYS = {"scenicId", "scenicName", "scenicType", "level", "star", "price",
			"latitude", "longitude", "address", "phone", "introduction", "traffic", "leaveTraffic", "travelTips",
			"openingHours", "recommendVisitTime"};
	private static final String[] MERC_KEYS = {"mercId", "mercName", "categoryId", "score", "avgPrice", "latitude",
			"longitude", "address", "phone", "briefIntro", "traffic"};
	static final List<JsonObject> REPORTS = new ArrayList<>();

	private Api() {
	}

	private static Data data() {
		return GuideServer.data;
	}

	static JsonObject handle(int command, JsonObject p) {
		switch (command) {
			case 8107:
				return scenicInfo(p);
			case 8108:
				return reply("normalSights", sights(s(p, "scenicId"), false));
			case 8405:
				return reply("data", Data.array(search(p)));
			case 8407:
				return reply("scenics", Data.array(scenicList(p)));
			case 8408:
				return reply("specialitys", Data.array(Data.page(specialties(city(p)), p, 0)));
			case 8409:
				return reply("mercs", Data.array(merchants(p)));
			case 8410:
				return reply("data", Data.array(nearby(p)));
			case 8411:
			case 8412:
				report(command, p);
				return new JsonObject();
			case 8414:
				return reply("data", Data.array(catalogue(p)));
			case 8415:
				return update(p);
			case 8416:
				return guide(p);
			case 8417:
				return messages(p);
			case 8420:
				return reply("data", Data.array(traffic(p)));
			case 8421:
				return reply("data", Data.array(placeNames(p)));
			case 8424:
				return reply("data", Data.array(events(null, true)));
			case 8425:
				return reply("data", Data.array(Data.page(events(city(p), false), p, 0)));
			default:
				throw new GuideServer.Fail("未知命令 " + command);
		}
	}

	private static JsonObject reply(String key, JsonElement value) {
		JsonObject r = new JsonObject();
		r.add(key, value);
		return r;
	}

	/** The city named by cityId; one without data has empty lists. */
	private static Data.City city(JsonObject p) {
		return data().cities.getOrDefault(s(p, "cityId", ""), Data.City.NONE);
	}

	// ---- places ----

	static JsonObject scenic(JsonObject s, double[] from) {
		JsonObject o = copy(s, SCENIC_KEYS);
		String id = s.get("scenicId").getAsString();
		JsonObject map = s.getAsJsonObject("map");
		o.addProperty("longitudeGoogle", s.get("longitude").getAsDouble());
		o.addProperty("latitudeGoogle", s.get("latitude").getAsDouble());
		o.addProperty("categoryName", data().category(s.get("scenicType").getAsString().split(",")[0]));
		o.addProperty("picSrc", Data.pics(Data.scenicDir(id) + "/p/" + id));
		// The detail screens take element 1 of picInfoSrc as the big picture: [small, big].
		JsonArray info = new JsonArray();
		info.add(Data.scenicDir(id) + "/p/" + id + "_i_s.jpg");
		info.add(Data.scenicDir(id) + "/p/" + id + "_i_b.jpg");
		o.addProperty("picInfoSrc", info.toString());
		o.addProperty("hasMap", map == null ? 0 : 1);
		o.addProperty("hasPicWall", map == null ? 0 : 1);
		o.addProperty("sightCounts", map == null ? 0 : map.getAsJsonArray("sights").size());
		o.addProperty("commentCounts", Comments.count(id));
		o.addProperty("distance", "" + Math.round(Data.metres(from, s)));
		return o;
	}

	private static JsonObject merchant(Data.City c, JsonObject m, double[] from) {
		JsonObject o = copy(m, MERC_KEYS);
		String id = m.get("mercId").getAsString();
		JsonArray foods = new JsonArray();
		if (m.has("recommendFood")) {
			m.getAsJsonArray("recommendFood").forEach(f -> {
				JsonObject food = new JsonObject();
				food.add("name", f);
				foods.add(food);
			});
		}
		o.addProperty("recommendFood", foods.toString());
		o.addProperty("longitudeGoogle", m.get("longitude").getAsDouble());
		o.addProperty("latitudeGoogle", m.get("latitude").getAsDouble());
		o.addProperty("categoryName", data().category(m.get("categoryId").getAsString()));
		o.addProperty("cityId", c.id);
		o.addProperty("commentCounts", Comments.count(id));
		o.addProperty("picSrc", Data.pics(c.dir + "/m/" + id));
		o.addProperty("distance", "" + Math.round(Data.metres(from, m)));
		return o;
	}

	private static JsonObject copy(JsonObject from, String[] keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (from.has(k)) {
				o.add(k, from.get(k));
			}
		}
		return o;
	}

	/** A category filter as the screens send it: none or "" means all, else a code prefix. */
	private static boolean inCategory(String codes, String filter) {
		if (filter == null || filter.isEmpty()) {
			return true;
		}
		for (String c : codes.split(",")) {
			if (c.startsWith(filter)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sorts by sortType (1 distance, 2 rating, 3 price, 4 comment count; anything else keeps the data order);
	 * sortValue 1 asks ascending, 2 descending, anything else the key's usual direction.
	 */
	private static void sort(List<JsonObject> rows, String sortType, String sortValue, String ratingKey, String priceKey) {
		ToDoubleFunction<JsonObject> key;
		boolean ascending;
		switch (sortType == null ? "" : sortType) {
			case "1":
				key = o -> Double.parseDouble(o.get("distance").getAsString());
				ascending = true;
				break;
			case "2":
				key = o -> o.get(ratingKey).getAsDouble();
				ascending = false;
				break;
			case "3":
				key = o -> Data.price(o.get(priceKey).getAsString());
				ascending = true;
				break;
			case "4":
				key = o -> o.get("commentCounts").getAsDouble();
				ascending = false;
				break;
			default:
				return;
		}
		if ("1".equals(sortValue)) {
			ascending = true;
		} else if ("2".equals(sortValue)) {
			ascending = false;
		}
		Comparator<JsonObject> cmp = Comparator.comparingDouble(key);
		rows.sort(ascending ? cmp : cmp.reversed());
	}

	private static JsonObject scenicInfo(JsonObject p) {
		JsonArray ids = p.getAsJsonArray("scenicIds");
		if (i(p, "scenicInfoType", 512) == 2048) {
			JsonObject s = data().scenic(ids.get(0).getAsString());
			if (s == null || !s.has("map")) {
				throw new GuideServer.Fail("该景区暂无地图");
			}
			return reply("map", mapSections(s));
		}
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement id : ids) {
			JsonObject s = data().scenic(id.getAsString());
			if (s != null) {
				list.add(scenic(s, null));
			}
		}
		if (list.isEmpty()) {
			throw new GuideServer.Fail("景区不存在");
		}
		return reply("scenics", Data.array(list));
	}

	private static List<JsonObject> scenicList(JsonObject p) {
		Data.City c = city(p);
		double[] from = Data.latlng(s(p, "latlng"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject s : c.list("scenics")) {
			if (inCategory(s.get("scenicType").getAsString(), s(p, "scenicType"))) {
				rows.add(scenic(s, from));
			}
		}
		sort(rows, from == null && "1".equals(s(p, "sortType")) ? "2" : s(p, "sortType"), s(p, "sortValue"), "star", "price");
		return Data.page(rows, p, 0);
	}

	private static List<JsonObject> merchants(JsonObject p) {
		if ("detail".equals(s(p, "resultType"))) {
			String id = s(p, "mercId", "");
			Data.City c = data().city(id);
			JsonObject m = c == null ? null : c.find("merchants", "mercId", id);
			if (m == null) {
				throw new GuideServer.Fail("商户不存在");
			}
			List<JsonObject> one = new ArrayList<>();
			one.add(merchant(c, m, null));
			return one;
		}
		Data.City c = city(p);
		double[] from = Data.latlng(s(p, "latlng"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject m : c.list("merchants")) {
			if (inCategory(m.get("categoryId").getAsString(), s(p, "filterType"))) {
				rows.add(merchant(c, m, from));
			}
		}
		// List requests carry the sort value under "mercId" (ShopRequest, ScenicOrShopsListActivity).
		sort(rows, from == null && "1".equals(s(p, "sortType")) ? "2" : s(p, "sortType"), s(p, "mercId"), "score", "avgPrice");
		return Data.page(rows, p, 0);
	}

	private static List<JsonObject> nearby(JsonObject p) {
		double[] from = Data.latlng(s(p, "latlng"));
		if (from == null) {
			return new ArrayList<>(); // without a fix nothing is known to be near
		}
		long radius = l(p, "distance", 0);
		String big = s(p, "bigType", "");
		String small = s(p, "smallType", "");
		List<JsonObject> rows = places(null, from, Api::place);
		rows.removeIf(o -> {
			String cat = o.get("categoryId").getAsString();
			return !inCategory(cat, big) || !inCategory(cat, small)
					|| (radius > 0 && o.get("distance").getAsDouble() > radius);
		});
		sort(rows, s(p, "sortType", "1"), s(p, "sortValue"), "score", "avgPrice");
		return Data.page(rows, p, 0);
	}

	/** Every scenic and merchant of the data (of one city when cityId is given) as scenic() and merchant() give them, recast. */
	private static List<JsonObject> places(String cityId, double[] from, BiFunction<Data.City, JsonObject, JsonObject> recast) {
		List<JsonObject> rows = new ArrayList<>();
		for (Data.City c : data().cities.values()) {
			if (cityId == null || c.id.equals(cityId)) {
				c.list("scenics").forEach(s -> rows.add(recast.apply(c, scenic(s, from))));
				c.list("merchants").forEach(m -> rows.add(recast.apply(c, merchant(c, m, from))));
			}
		}
		return rows;
	}

	/** A scenic or merchant reply object recast as the nearby list's NearbyList. */
	private static JsonObject place(Data.City c, JsonObject o) {
		boolean scenic = o.has("scenicId");
		JsonObject n = new JsonObject();
		String cat = scenic ? o.get("scenicType").getAsString().split(",")[0] : o.get("categoryId").getAsString();
		n.addProperty("code", o.get(scenic ? "scenicId" : "mercId").getAsString());
		n.addProperty("name", o.get(scenic ? "scenicName" : "mercName").getAsString());
		n.addProperty("categoryId", Integer.parseInt(cat));
		n.addProperty("categoryName", data().category(cat));
		n.addProperty("cityId", c.id);
		n.add("address", o.get("address"));
		n.add("phone", o.get("phone"));
		n.add("avgPrice", o.get(scenic ? "price" : "avgPrice"));
		n.add("score", o.get(scenic ? "star" : "score"));
		n.add("picSrc", o.get("picSrc"));
		n.add("latitudeGoogle", o.get("latitudeGoogle"));
		n.add("longitudeGoogle", o.get("longitudeGoogle"));
		n.add("commentCounts", o.get("commentCounts"));
		n.addProperty("distance", Double.parseDouble(o.get("distance").getAsString()));
		return n;
	}

	private static List<JsonObject> search(JsonObject p) {
		String key = s(p, "searchKey", "").toLowerCase(Locale.ROOT);
		double[] from = Data.latlng(s(p, "latlng"));
		if (key.isEmpty()) {
			return new ArrayList<>();
		}
		List<JsonObject> rows = places(s(p, "cityId"), from, Api::found);
		rows.removeIf(o -> !o.get("name").getAsString().toLowerCase(Locale.ROOT).contains(key));
		if ("list".equals(s(p, "resultType"))) {
			rows.sort(Comparator.comparing(o -> !o.get("name").getAsString().toLowerCase(Locale.ROOT).startsWith(key)));
		} else {
			sort(rows, from == null ? "2" : "1", null, "star", "star");
		}
		return Data.page(rows, p, 0);
	}

	/** A scenic or merchant reply object recast as a search result (Search). */
	private static JsonObject found(Data.City c, JsonObject o) {
		boolean scenic = o.has("scenicId");
		JsonObject n = new JsonObject();
		String cat = scenic ? o.get("scenicType").getAsString().split(",")[0] : o.get("categoryId").getAsString();
		n.addProperty("cityId", c.id);
		n.addProperty("cityName", c.name);
		n.addProperty("categoryId", cat);
		n.addProperty("categoryName", data().category(cat));
		n.addProperty("bigCategoryName", data().kind(cat));
		n.addProperty("code", o.get(scenic ? "scenicId" : "mercId").getAsString());
		n.addProperty("name", o.get(scenic ? "scenicName" : "mercName").getAsString());
		n.addProperty("star", o.get(scenic ? "star" : "score").getAsDouble() / 2);
		n.addProperty("level", scenic ? o.get("level").getAsInt() : 0);
		n.add("longitude", o.get("longitude"));
		n.add("latitude", o.get("latitude"));
		n.add("distance", o.get("distance"));
		n.add("picSrc", o.get("picSrc"));
		return n;
	}

	// ---- scenic map data (8107/2048; the same rows fill the package database) ----

	/** The affine of protocol §1.2 for a map centred on its scenic: a1, a2, a3, b1, b2, b3. */
	private static double[] affine(JsonObject s) {
		JsonObject m = s.getAsJsonObject("map");
		double w = m.get("width").getAsInt() / 2.0;
		double h = m.get("height").getAsInt() / 2.0;
		double a1 = 1e-5, a2 = 1e-7, b1 = 1e-7, b2 = -1e-5;
		return new double[]{a1, a2, s.get("longitude").getAsDouble() - a1 * w - a2 * h,
				b1, b2, s.get("latitude").getAsDouble() - b1 * w - b2 * h};
	}

	private static double lng(double[] a, int x, int y) {
		return Math.round((a[0] * x + a[1] * y + a[2]) * 1e7) / 1e7;
	}

	private static double lat(double[] a, int x, int y) {
		return Math.round((a[3] * x + a[4] * y + a[5]) * 1e7) / 1e7;
	}

	/** result.map of 8107/2048: six sections, every value a string as MapCommand parses them. */
	static JsonObject mapSections(JsonObject s) {
		String id = s.get("scenicId").getAsString();
		JsonObject m = s.getAsJsonObject("map");
		int w = m.get("width").getAsInt();
		int h = m.get("height").getAsInt();
		double[] a = affine(s);
		JsonObject r = new JsonObject();
		JsonArray layers = new JsonArray();
		for (int k = 0; k < m.get("layers").getAsInt(); k++) {
			layers.add(strings("scenicId", id, "layerIndex", k, "mapWidth", w >> k, "mapHeight", h >> k, "version", 1));
		}
		r.add("mapLayers", layers);
		JsonArray vp = new JsonArray();
		vp.add(strings("scenicId", id, "picId", id, "width", w, "height", h, "segmentWidthNum", (w + 255) / 256,
				"segmentHeightNum", (h + 255) / 256, "a1", a[0], "a2", a[1], "a3", a[2], "b1", a[3], "b2", a[4], "b3", a[5],
				"version", 1));
		r.add("vectorParams", vp);
		r.add("normalSights", sights(id, true));
		JsonArray special = new JsonArray();
		JsonArray broadcasts = new JsonArray();
		for (JsonElement e : m.getAsJsonArray("special")) {
			JsonObject p = e.getAsJsonObject();
			int x = p.get("x").getAsInt(), y = p.get("y").getAsInt();
			special.add(strings("scenicId", id, "sightId", Data.sightId(id, p.get("code").getAsInt()), "name",
					p.get("name").getAsString(), "longitude", lng(a, x, y), "latitude", lat(a, x, y),
					"introduction", "", "rectangX", x - 20, "rectangY", y - 20, "rectangW", 40, "rectangH", 40,
					"positionMapX", x, "positionMapY", y));
		}
		for (JsonElement e : m.getAsJsonArray("sights")) {
			JsonObject p = e.getAsJsonObject();
			int x = p.get("x").getAsInt(), y = p.get("y").getAsInt();
			String sight = Data.sightId(id, p.get("code").getAsInt());
			broadcasts.add(strings("scenicId", id, "broadcastPointId", sight + "B", "sightId", sight, "longitude",
					lng(a, x, y), "latitude", lat(a, x, y), "geoRedius", 30, "audio",
					sight + "_24Kbps.mp3", "pixRedius", 30, "onmapX", x, "onmapY", y, "version", 1));
		}
		r.add("specialSight", special);
		JsonArray routes = new JsonArray();
		int n = 0;
		for (JsonElement e : m.getAsJsonArray("routes")) {
			JsonObject route = e.getAsJsonObject();
			StringBuilder points = new StringBuilder();
			for (JsonElement pt : route.getAsJsonArray("points")) {
				points.append(points.length() == 0 ? "" : "|").append(pt.getAsJsonArray().get(0).getAsInt()).append(',')
						.append(pt.getAsJsonArray().get(1).getAsInt());
			}
			routes.add(strings("scenicId", id, "routeId", id + "R" + ++n, "routeName", route.get("name").getAsString(),
					"routePointList", points.toString(), "status", 1, "version", 1));
		}
		r.add("bestRoutes", routes);
		r.add("broadcasts", broadcasts);
		return r;
	}

	/** The normal sights of a scenic (NormalSight fields); as strings for the map reply, typed for 8108. */
	private static JsonArray sights(String scenicId, boolean asStrings) {
		JsonArray out = new JsonArray();
		JsonObject s = scenicId == null ? null : data().scenic(scenicId);
		if (s == null || !s.has("map")) {
			return out;
		}
		double[] a = affine(s);
		for (JsonElement e : s.getAsJsonObject("map").getAsJsonArray("sights")) {
			JsonObject p = e.getAsJsonObject();
			int code = p.get("code").getAsInt(), x = p.get("x").getAsInt(), y = p.get("y").getAsInt();
			String sight = Data.sightId(scenicId, code);
			Object[] kv = {"scenicId", scenicId, "sightId", sight, "name", p.get("name").getAsString(), "picName",
					sight + "_466-282.jpg", "level", 1, "audioName", sight + "_24Kbps.mp3", "sequence", code,
					"longitude", lng(a, x, y), "latitude", lat(a, x, y), "briefIntroduction",
					p.get("brief").getAsString(), "introduction", p.get("introduction").getAsString(), "rectangX", x - 20,
					"rectangY", y - 20, "rectangW", 40, "rectangH", 40, "clickButtonX", x, "clickButtonY", y - 20, "remark", ""};
			out.add(asStrings ? strings(kv) : GuideServer.GSON.toJsonTree(pairs(kv)));
		}
		return out;
	}

	private static JsonObject strings(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			o.addProperty((String) kv[k], String.valueOf(kv[k + 1]));
		}
		return o;
	}

	private static Map<String, Object> pairs(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	// ---- city guide, specialties, events ----

	private static JsonObject guide(JsonObject p) {
		Data.City c = city(p);
		if ("detail".equals(s(p, "resultType"))) {
			JsonObject g = c.find("guides", "categoryId", s(p, "categoryId", ""));
			if (g == null) {
				throw new GuideServer.Fail("暂无该类攻略");
			}
			return reply("cityGuide", cityguide(c, g, true));
		}
		List<JsonObject> list = new ArrayList<>();
		c.list("guides").forEach(g -> list.add(cityguide(c, g, false)));
		return reply("cityGuides", Data.array(list));
	}

	private static JsonObject cityguide(Data.City c, JsonObject g, boolean withContent) {
		JsonObject o = new JsonObject();
		String cat = g.get("categoryId").getAsString();
		o.addProperty("cityId", c.id);
		o.addProperty("categoryId", Integer.parseInt(cat));
		o.add("categoryName", g.get("categoryName"));
		o.addProperty("picSrc", Data.pics(c.dir + "/g/" + cat));
		if (withContent) {
			if (g.has("pages")) {
				JsonArray pages = new JsonArray();
				int n = 0;
				for (JsonElement e : g.getAsJsonArray("pages")) {
					JsonObject page = e.getAsJsonObject().deepCopy();
					page.addProperty("picSrc", Data.pics(c.dir + "/g/" + cat + "_" + ++n));
					pages.add(page);
				}
				o.addProperty("content", pages.toString());
			} else {
				o.add("content", g.get("content"));
			}
		}
		return o;
	}

	private static List<JsonObject> specialties(Data.City c) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject t : c.list("specialties")) {
			JsonObject o = t.deepCopy();
			String id = t.get("specialityId").getAsString();
			o.addProperty("picSrc", Data.pics(c.dir + "/t/" + id));
			o.addProperty("introPicSrc", Data.pics(c.dir + "/t/" + id + "_i"));
			list.add(o);
		}
		return list;
	}

	/** Events of one city (8425) or the home carousel's ones of every city (8424). */
	private static List<JsonObject> events(Data.City only, boolean banner) {
		List<JsonObject> list = new ArrayList<>();
		for (Data.City c : data().cities.values()) {
			for (JsonObject e : c.list("events")) {
				if ((only == null || only == c) && (!banner || e.get("banner").getAsBoolean())) {
					String id = e.get("activityId").getAsString();
					JsonObject o = copy(e, new String[]{"activityId", "title", "startDate", "endDate", "status"});
					o.addProperty("cityId", c.id);
					o.addProperty("picSrc", "http://images.example:88/events/" + id + ".jpg");
					o.addProperty("webUrl", "http://mobile.guide.example:88/events/" + id + ".html");
					list.add(o);
				}
			}
		}
		return list;
	}

	// ---- messages, traffic, place names ----

	private static JsonObject messages(JsonObject p) {
		long since = l(p, "lastTimestamp", 0);
		long now = System.currentTimeMillis();
		long newest = since;
		List<JsonObject> list = new ArrayList<>();
		JsonArray names = p.has("cityNames") ? p.getAsJsonArray("cityNames") : new JsonArray();
		for (JsonElement n : names) {
			Data.City c = data().cityByName(n.getAsString());
			for (JsonObject m : c == null ? new ArrayList<JsonObject>() : c.list("messages")) {
				long created = Data.millis(m.get("createDate").getAsString());
				long expiry = Data.millis(m.get("expiryDate").getAsString());
				if (created > since && expiry > now) {
					JsonObject o = copy(m, new String[]{"id", "title", "content", "notifyType"});
					o.addProperty("createDate", created);
					o.addProperty("expiryDate", expiry);
					o.addProperty("lshId", c.id + "-" + m.get("id").getAsString());
					o.addProperty("isRead", false);
					if (m.get("notifyType").getAsInt() == 2) {
						o.addProperty("downloadUrl", "/packages/" + c.id + ".zip");
					}
					list.add(o);
					newest = Math.max(newest, created);
				}
			}
		}
		list.sort(Comparator.comparingLong(o -> -o.get("createDate").getAsLong()));
		JsonObject r = new JsonObject();
		r.add("messages", Data.array(list));
		r.addProperty("lastTimestamp", "" + newest);
		return r;
	}

	private static List<JsonObject> traffic(JsonObject p) {
		String number = s(p, "number", "").toUpperCase(Locale.ROOT);
		int type = i(p, "trafficType", 1);
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : data().common.getAsJsonArray("traffic")) {
			JsonObject t = e.getAsJsonObject();
			if (!number.isEmpty() && t.get("trafficType").getAsInt() == type && t.get("number").getAsString().startsWith(number)) {
				JsonObject o = t.deepCopy();
				o.remove("trafficType");
				list.add(o);
			}
		}
		return Data.page(list, p, 0);
	}

	private static List<JsonObject> placeNames(JsonObject p) {
		String key = s(p, "searchKey", "");
		String kind = s(p, "filterType", "");
		List<String> ids = List.of(s(p, "cityId", "").split("\\s+"));
		List<JsonObject> list = new ArrayList<>();
		for (Data.City c : data().cities.values()) {
			if (key.isEmpty() || (!ids.get(0).isEmpty() && !ids.contains(c.id))) {
				continue;
			}
			for (String[] src : new String[][]{{"scenics", "scenicId", "scenicName", "scenicType"},
					{"merchants", "mercId", "mercName", "categoryId"}, {"stations", "code", "name", "categoryId"}}) {
				for (JsonObject o : c.list(src[0])) {
					String cat = o.get(src[3]).getAsString().split(",")[0];
					String name = o.get(src[2]).getAsString();
					if (name.contains(key) && inCategory(cat, kind)) {
						JsonObject n = new JsonObject();
						n.addProperty("cityId", c.id);
						n.addProperty("cityName", c.name);
						n.addProperty("categoryId", cat);
						n.addProperty("name", name);
						n.addProperty("code", o.get(src[1]).getAsString());
						list.add(n);
					}
				}
			}
		}
		return Data.page(list, p, 0);
	}

	// ---- offline catalogue, update check, reports ----

	private static List<JsonObject> catalogue(JsonObject p) {
		String key = s(p, "searchKey", "").toLowerCase(Locale.ROOT);
		double[] from = Data.latlng(s(p, "latlng"));
		List<Data.City> cities = new ArrayList<>();
		for (Data.City c : data().cities.values()) {
			if (c.name.contains(key) || c.raw.get("pinyin").getAsString().contains(key)) {
				cities.add(c);
			}
		}
		if (from != null) {
			cities.sort(Comparator.comparingDouble(c -> Data.metres(from[0], from[1], c.lat, c.lng)));
		}
		List<JsonObject> list = new ArrayList<>();
		for (Data.City c : Data.page(cities, p, 1)) {
			JsonObject o = FileMaker.PACKAGES.get(c.id).deepCopy();
			o.addProperty("platformType", 1);
			o.addProperty("id", Long.parseLong(c.id.substring(2)));
			o.addProperty("dataType", 1);
			o.addProperty("dataId", c.id);
			o.addProperty("dataName", c.name);
			o.add("subject", c.raw.get("subject"));
			o.addProperty("modified", 0);
			o.addProperty("longitude", c.lng);
			o.addProperty("latitude", c.lat);
			o.addProperty("scenicNum", "" + c.list("scenics").size());
			o.addProperty("downloadUrl", "/packages/" + c.id + ".zip");
			o.addProperty("picSrc", c.dir + "/icon.jpg");
			o.add("downloadCount", c.raw.get("downloadCount"));
			list.add(o);
		}
		return list;
	}

	private static JsonObject update(JsonObject p) {
		JsonObject app = data().common.getAsJsonObject("app");
		JsonObject r = new JsonObject();
		int code = app.get("versionCode").getAsInt();
		if (l(p, "softVersion", Long.MAX_VALUE) < code) {
			r.addProperty("downloadUrl", "http://downloads.example:88" + FileMaker.apk(code));
		}
		return r;
	}

	private static void report(int command, JsonObject p) {
		JsonObject rec = p.deepCopy();
		rec.addProperty("command", command);
		REPORTS.add(rec);
		GuideServer.log("report recorded: " + rec);
	}
}
