/*
 * Holds each place's comments in memory only, seeded from the city data under userId 0; listing
 * pages them newest first, posting checks the length and refuses a repeat from the same user.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Data.i;
import static server.Data.l;
import static server.Data.s;

/** 8403: comments per place (scenic, merchant or itinerary id), seeded from the data; messageType 16 lists, 1 posts. */
final class Comments {

	private static final Map<String, List<JsonObject>> BY_ID = new HashMap<>();

	private Comments() {
	}

	/** The comments of the data, each under the id of what it is about. */
	static void seed() {
		for (Data.City c : GuideServer.data.cities.values()) {
			for (JsonObject seed : c.list("comments")) {
				JsonObject o = seed.deepCopy();
				o.remove("id");
				o.addProperty("userId", 0);
				BY_ID.computeIfAbsent(seed.get("id").getAsString(), k -> new ArrayList<>()).add(o);
			}
		}
	}

	static int count(String id) {
		return BY_ID.getOrDefault(id, List.of()).size();
	}

	static JsonObject handle(JsonObject p) {
		String id = s(p, "id", "");
		List<JsonObject> list = BY_ID.computeIfAbsent(id, k -> new ArrayList<>());
		JsonObject r = new JsonObject();
		if (i(p, "messageType", 16) == 16) {
			List<JsonObject> sorted = new ArrayList<>(list);
			sorted.sort(Comparator.comparing((JsonObject o) -> o.get("commentDate").getAsString()).reversed());
			r.add("values", Data.array(Data.page(sorted, p, 0)));
			return r;
		}
		String content = s(p, "content", "");
		if (content.length() < 10 || content.length() > 200) {
			throw new GuideServer.Fail("评论内容应为10-200字");
		}
		long userId = l(p, "userId", 0);
		for (JsonObject o : list) {
			if (o.get("userId").getAsLong() == userId && (userId != 0 || o.get("content").getAsString().equals(content))) {
				r.addProperty("status", 4);
				r.addProperty("count", "" + list.size());
				return r;
			}
		}
		Accounts.User u = Accounts.USERS.get(userId);
		JsonObject o = new JsonObject();
		o.addProperty("userId", userId);
		o.addProperty("userName", u == null ? "游客" : u.nickname);
		o.addProperty("headIndex", u == null ? 0 : u.headIndex);
		o.addProperty("score", i(p, "score", 0));
		o.addProperty("content", content);
		o.addProperty("commentDate", Data.chinaTime().format(new Date()));
		list.add(o);
		r.addProperty("status", 2);
		r.addProperty("count", "" + list.size());
		return r;
	}
}
