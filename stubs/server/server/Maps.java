package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Port 80: reverse geocoding to the nearest city of the data, and driving directions between two points. */
final class Maps {

	private Maps() {
	}

	/** GET /geocoder?output=json&location=lat,lng (read by core/cmds/impl/AutoGPSCityBD). */
	static void geocoder(HttpExchange ex) throws IOException {
		double[] at = Data.latlng(GuideServer.query(ex).get("location"));
		JsonObject r = new JsonObject();
		if (at == null) {
			r.addProperty("status", "INVALID_PARAMETERS");
		} else {
			Data.City best = null;
			for (Data.City c : GuideServer.data.cities.values()) {
				if (best == null || Data.metres(at[0], at[1], c.lat, c.lng) < Data.metres(at[0], at[1], best.lat, best.lng)) {
					best = c;
				}
			}
			JsonObject address = new JsonObject();
			address.addProperty("city", best.name);
			JsonObject result = new JsonObject();
			result.add("addressComponent", address);
			r.addProperty("status", "OK");
			r.add("result", result);
		}
		reply(ex, r);
	}

	/**
	 * GET /maps/api/directions/json?origin=lat,lng&destination=lat,lng (GoogleActivity.GoogleDirection):
	 * a route that runs north-south first, then east-west, as its encoded overview polyline.
	 */
	static void directions(HttpExchange ex) throws IOException {
		Map<String, String> q = GuideServer.query(ex);
		double[] from = Data.latlng(q.get("origin"));
		double[] to = Data.latlng(q.get("destination"));
		JsonObject r = new JsonObject();
		JsonArray routes = new JsonArray();
		r.addProperty("status", from == null || to == null ? "NOT_FOUND" : "OK");
		if (from != null && to != null) {
			JsonObject polyline = new JsonObject();
			// Unlike the Google Directions API, which follows roads and also returns legs, steps,
			// distances and durations, this stub returns one route with only an overview polyline.
			// The polyline runs from the origin to a corner at the destination's latitude and
			// origin's longitude, then to the destination.
			polyline.addProperty("points", encode(new double[][]{from, {to[0], from[1]}, to}));
			JsonObject route = new JsonObject();
			route.add("overview_polyline", polyline);
			routes.add(route);
		}
		r.add("routes", routes);
		reply(ex, r);
	}

	/** The encoded polyline format: each coordinate ×1e5 as a delta, zig-zag signed, in 5-bit chunks + 63. */
	private static String encode(double[][] points) {
		StringBuilder sb = new StringBuilder();
		long lastLat = 0;
		long lastLng = 0;
		for (double[] p : points) {
			long lat = Math.round(p[0] * 1e5);
			long lng = Math.round(p[1] * 1e5);
			for (long d : new long[]{lat - lastLat, lng - lastLng}) {
				long v = d < 0 ? ~(d << 1) : d << 1;
				while (v >= 0x20) {
					sb.append((char) ((0x20 | (v & 0x1f)) + 63));
					v >>= 5;
				}
				sb.append((char) (v + 63));
			}
			lastLat = lat;
			lastLng = lng;
		}
		return sb.toString();
	}

	private static void reply(HttpExchange ex, JsonObject r) throws IOException {
		GuideServer.log("GET " + ex.getRequestURI() + " -> " + r);
		GuideServer.send(ex, 200, "application/json; charset=UTF-8", r.toString().getBytes(StandardCharsets.UTF_8));
	}
}
