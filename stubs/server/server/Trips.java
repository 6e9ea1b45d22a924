package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Data.i;
import static server.Data.l;
import static server.Data.s;

/**
 * 8404: suggested itineraries of the data (sub 4 list, sub 2 detail) and each user's itinerary store
 * (sub 32 add, 16 change, 8 delete; what changed elsewhere since lastTimestamp comes back as 64/16/8).
 */
final class Trips {

	private static final String[] ITEM_KEYS = {"name", "remark", "startCityName", "arrivalCityName", "tripsNum",
			"tourTime", "attractionsList", "specialTime", "specialDate", "startTime"};
	/** userId → itineraryId → stored ItineraryDetail, with its creation time under "_created". */
	private static final Map<Long, Map<Long, JsonObject>> STORE = new HashMap<>();
	/** userId → itineraryId → deletion time. */
	private static final Map<Long, Map<Long, Long>> DELETED = new HashMap<>();
	private static long nextId = 100001;
	private static long nextRouteId = 500001;
	private static long lastTime;

	private Trips() {
	}

	static JsonObject handle(JsonObject p) {
		JsonArray cmds = p.has("ItineraryCommands") ? p.getAsJsonArray("ItineraryCommands") : new JsonArray();
		JsonObject first = cmds.size() > 0 ? cmds.get(0).getAsJsonObject() : new JsonObject();
		int sub = i(first, "command", 0);
		JsonObject entry = new JsonObject();
		entry.addProperty("command", sub);
		if (sub == 4) {
			entry.add("itineraryRecommand", Data.array(suggested(first)));
		} else if (sub == 2) {
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement id : first.getAsJsonArray("itineraryIds")) {
				JsonObject t = find(id.getAsLong());
				if (t != null) {
					list.add(detail(t));
				}
			}
			if (list.isEmpty()) {
				throw new GuideServer.Fail("行程不存在");
			}
			entry.add("itineraryDetail", Data.array(list));
		} else {
			return sync(p, cmds);
		}
		JsonObject r = new JsonObject();
		JsonArray out = new JsonArray();
		out.add(entry);
		r.add("itineraryCommands", out);
		return r;
	}

	// ---- suggested itineraries ----

	private static JsonObject find(long id) {
		for (Data.City c : GuideServer.data.cities.values()) {
			for (JsonObject t : c.list("itineraries")) {
				if (t.get("itineraryId").getAsLong() == id) {
					return arriving(c, t);
				}
			}
		}
		return null;
	}

	/** A suggested itinerary of the data, arriving in the city it belongs to. */
	private static JsonObject arriving(Data.City c, JsonObject t) {
		JsonObject o = t.deepCopy();
		o.addProperty("arrivalCityId", c.id);
		o.addProperty("arrivalCityName", c.name);
		return o;
	}

	private static List<JsonObject> suggested(JsonObject cmd) {
		List<JsonObject> list = new ArrayList<>();
		int seq = 0;
		for (JsonElement id : cmd.getAsJsonArray("cityId")) {
			Data.City c = GuideServer.data.cities.getOrDefault(id.getAsString(), Data.City.NONE);
			for (JsonObject t : c.list("itineraries")) {
				JsonObject d = detail(arriving(c, t));
				JsonObject o = new JsonObject();
				for (String k : new String[]{"itineraryId", "itineraryName", "startCityName", "startCityId",
						"arrivalCityName", "arrivalCityId", "startDate", "coverImg", "itineraryDays", "commentCount", "lastTimestamp"}) {
					o.add(k, d.get(k));
				}
				o.add("remark", t.get("remark"));
				o.add("recommendStatus", t.get("recommendStatus"));
				o.add("routeCount", d.get("routes"));
				o.addProperty("sequence", ++seq);
				list.add(o);
			}
		}
		return Data.page(list, cmd, 0);
	}

	/** ItineraryDetail of a suggested itinerary: its days become dated routes of RouteItems. */
	private static JsonObject detail(JsonObject t) {
		JsonObject d = head(t, t.get("itineraryId").getAsLong(), t.get("headIndex").getAsInt(), 0);
		LocalDate start = LocalDate.parse(t.get("startDate").getAsString());
		JsonArray routes = new JsonArray();
		int day = 0;
		int count = 0;
		for (JsonElement items : t.getAsJsonArray("days")) {
			JsonArray out = new JsonArray();
			int seq = 0;
			for (JsonElement e : items.getAsJsonArray()) {
				JsonObject it = e.getAsJsonObject();
				JsonObject o = item(it, it.get("itemType").getAsInt(), start.plusDays(day).toString(), seq++);
				o.addProperty("itineraryRouteId", d.get("itineraryId").getAsLong() * 100 + ++count);
				if (it.has("subItemType")) {
					o.add("subItemType", it.get("subItemType"));
				}
				place(o, s(it, "id"));
				out.add(o);
			}
			routes.add(route(++day, start.plusDays(day - 1).toString(), out));
		}
		d.add("itineraryRoutes", routes);
		d.addProperty("itineraryDays", day);
		d.addProperty("routes", count);
		return d;
	}

	/** Position of the scenic or merchant a route item names, if it names one. */
	private static void place(JsonObject o, String id) {
		Data.City c = GuideServer.data.city(id);
		JsonObject p = c == null ? null : c.find("scenics", "scenicId", id);
		p = p != null || c == null ? p : c.find("merchants", "mercId", id);
		if (p != null) {
			o.addProperty("id", id);
			o.add("latitude", p.get("latitude"));
			o.add("longitude", p.get("longitude"));
		}
	}

	private static JsonObject head(JsonObject t, long id, int headIndex, long timestamp) {
		JsonObject d = new JsonObject();
		d.addProperty("itineraryId", id);
		for (String k : new String[]{"itineraryName", "startDate", "coverImg", "startCityId", "startCityName",
				"arrivalCityId", "arrivalCityName"}) {
			d.addProperty(k, s(t, k, ""));
		}
		d.addProperty("headIndex", headIndex);
		d.addProperty("commentCount", Comments.count("" + id));
		d.addProperty("lastTimestamp", timestamp);
		return d;
	}

	private static JsonObject route(long dayIndex, String date, JsonArray items) {
		JsonObject r = new JsonObject();
		r.addProperty("dayIndex", dayIndex);
		r.addProperty("scheduleDate", date);
		r.add("routeItems", items);
		return r;
	}

	private static JsonObject item(JsonObject it, int type, String date, int seq) {
		JsonObject o = new JsonObject();
		for (String k : ITEM_KEYS) {
			if (it.has(k) && !it.get(k).isJsonNull()) {
				o.add(k, it.get(k));
			}
		}
		o.addProperty("itemType", type);
		o.addProperty("startDate", date);
		o.addProperty("sequence", seq);
		return o;
	}

	// ---- a user's itineraries ----

	private static long tick() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	private static JsonObject sync(JsonObject p, JsonArray cmds) {
		long user = l(p, "userId", 0);
		if (user <= 0) {
			throw new GuideServer.Fail("请先登录");
		}
		long since = l(p, "lastTimestamp", 0);
		long now = tick();
		Map<Long, JsonObject> mine = STORE.computeIfAbsent(user, k -> new LinkedHashMap<>());
		Map<Long, Long> gone = DELETED.computeIfAbsent(user, k -> new HashMap<>());
		Set<Long> touched = new HashSet<>();
		JsonArray added = new JsonArray();
		JsonArray addErrors = new JsonArray();
		JsonArray updated = new JsonArray();
		JsonArray deleted = new JsonArray();
		Set<Integer> asked = new HashSet<>();
		for (JsonElement e : cmds) {
			JsonObject cmd = e.getAsJsonObject();
			int sub = i(cmd, "command", 0);
			asked.add(sub);
			JsonArray list = cmd.has("itineraries") ? cmd.getAsJsonArray("itineraries") : new JsonArray();
			if (sub == 32) {
				for (JsonElement x : list) {
					JsonObject it = x.getAsJsonObject();
					if (s(it, "itineraryName", "").isEmpty() || !isDate(s(it, "startDate"))) {
						addErrors.add(l(it, "uniqueId", 0));
						continue;
					}
					long id = nextId++;
					JsonArray mapping = new JsonArray();
					JsonObject d = store(it, id, user, now, mapping);
					d.addProperty("_created", now);
					mine.put(id, d);
					touched.add(id);
					JsonObject add = new JsonObject();
					add.addProperty("uniqueId", s(it, "uniqueId"));
					add.addProperty("itineraryId", id);
					add.addProperty("lastTimestamp", now);
					add.add("itineraryRoutes", mapping);
					added.add(add);
				}
			} else if (sub == 16) {
				for (JsonElement x : list) {
					JsonObject it = x.getAsJsonObject();
					long id = l(it, "itineraryId", 0);
					JsonObject old = mine.get(id);
					if (old == null) {
						deleted.add(id);
						continue;
					}
					JsonObject d = store(it, id, user, now, new JsonArray());
					d.add("_created", old.get("_created"));
					mine.put(id, d);
					touched.add(id);
					updated.add(clean(d));
				}
			} else if (sub == 8) {
				for (JsonElement x : cmd.getAsJsonArray("itineraryIds")) {
					long id = x.getAsLong();
					if (mine.remove(id) != null) {
						gone.put(id, now);
					}
					touched.add(id);
					deleted.add(id);
				}
			}
		}
		JsonArray fromServer = new JsonArray();
		for (JsonObject d : mine.values()) {
			long id = d.get("itineraryId").getAsLong();
			if (!touched.contains(id) && d.get("lastTimestamp").getAsLong() > since) {
				(d.get("_created").getAsLong() > since ? fromServer : updated).add(clean(d));
			}
		}
		gone.forEach((id, at) -> {
			if (at > since && !touched.contains(id)) {
				deleted.add(id);
			}
		});
		JsonArray out = new JsonArray();
		if (asked.contains(32)) {
			JsonObject r = entry(32, "itineraryAdd", added);
			if (addErrors.size() > 0) {
				r.add("itineraryAddError", addErrors);
			}
			out.add(r);
		}
		if (asked.contains(16) || updated.size() > 0) {
			out.add(entry(16, "itineraryUpdate", updated));
		}
		if (fromServer.size() > 0) {
			out.add(entry(64, "itineraryServer", fromServer));
		}
		if (asked.contains(8) || deleted.size() > 0) {
			out.add(entry(8, "itineraryDelete", deleted));
		}
		JsonObject r = new JsonObject();
		r.addProperty("lastTimestamp", now);
		r.add("itineraryCommands", out);
		GuideServer.log("user " + user + " holds itineraries " + mine.keySet());
		return r;
	}

	private static boolean isDate(String v) {
		try {
			LocalDate.parse(v == null ? "" : v);
			return true;
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	private static JsonObject entry(int command, String key, JsonArray list) {
		JsonObject o = new JsonObject();
		o.addProperty("command", command);
		o.add(key, list);
		return o;
	}

	private static JsonObject clean(JsonObject d) {
		JsonObject o = d.deepCopy();
		o.remove("_created");
		return o;
	}

	/**
	 * The stored ItineraryDetail for a sent itinerary: each item keeps its itineraryRouteId or gets a new
	 * one; mapping receives {itineraryRouteId, localRouteId, itemType} per item for the 32 reply.
	 */
	private static JsonObject store(JsonObject it, long id, long user, long now, JsonArray mapping) {
		JsonObject d = head(it, id, Accounts.headIndex(user), now);
		LocalDate start = LocalDate.parse(s(it, "startDate"));
		JsonArray routes = new JsonArray();
		int count = 0;
		long days = 0;
		if (it.has("itineraryRoutes")) {
			for (JsonElement e : it.getAsJsonArray("itineraryRoutes")) {
				JsonObject r = e.getAsJsonObject();
				long day = Math.max(1, l(r, "dayIndex", 1));
				String date = start.plusDays(day - 1).toString();
				JsonArray items = new JsonArray();
				int seq = 0;
				for (JsonElement x : r.getAsJsonArray("routeItems")) {
					JsonObject sent = x.getAsJsonObject();
					int type = i(sent, "itemType", i(sent, "routeCategory", 9));
					JsonObject o = item(sent, type, date, seq++);
					long routeId = l(sent, "itineraryRouteId", 0);
					o.addProperty("itineraryRouteId", routeId > 0 ? routeId : nextRouteId++);
					String ref = s(sent, "id", "null");
					if (type == 6) {
						o.addProperty("subItemType", l(sent, "id", 0));
					} else if (!ref.equals("null")) {
						o.addProperty("id", ref);
					}
					place(o, ref);
					JsonObject m = new JsonObject();
					m.addProperty("itineraryRouteId", o.get("itineraryRouteId").getAsString());
					m.addProperty("localRouteId", s(sent, "localRouteId", ""));
					m.addProperty("itemType", type);
					mapping.add(m);
					items.add(o);
					count++;
				}
				routes.add(route(day, date, items));
				days = Math.max(days, day);
			}
		}
		d.add("itineraryRoutes", routes);
		d.addProperty("itineraryDays", Math.max(days, l(it, "itineraryDays", 0)));
		d.addProperty("routes", count);
		return d;
	}
}
