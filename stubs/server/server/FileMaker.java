/*
 * Rebuilds the served folder from scratch at each start: it refuses a non-empty folder that lacks
 * the marker file, then for each city writes placeholder pictures, map tiles and sight audio,
 * fills a SQLite city database and zips the city folder, recording each zip's sizes and MD5 in
 * PACKAGES. The pictures are single-colour JPEGs and the audio is silent, so every file has the
 * expected name and type but no real content.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Fills the static-file folder at start, from the data: solid-colour placeholder pictures and map tiles,
 * a short silent MP3 per sight, the event pages, each city's package (city database of protocol §3.5 plus
 * the city folder, zipped with folder entries first) and the placeholder APK of the newest version.
 */
final class FileMaker {

	/** cityId → {originalSize, compressSize, md5, createDate} of its package zip. */
	static final Map<String, JsonObject> PACKAGES = new HashMap<>();
	private static final String[] SCHEMA = {
			"CREATE TABLE hk_scenic (city_id TEXT, scenic_id TEXT, scenic_name TEXT, scenic_type TEXT, level INTEGER, has_map INTEGER, has_picwall INTEGER, pic_src TEXT, longitude REAL, latitude REAL, longitude_google REAL, latitude_google REAL)",
			"CREATE TABLE hk_scenic_info (scenic_id TEXT, star REAL, price TEXT, address TEXT, phone TEXT, pic_src TEXT, leave_traffic TEXT, recommend_visit_time TEXT, traffic TEXT, travel_tips TEXT, introduction TEXT, opening_hours TEXT)",
			"CREATE TABLE hk_biz_category (category_id TEXT, category_name TEXT)",
			"CREATE TABLE hk_vector_param (scenic_region_id TEXT, pic_id TEXT, width INTEGER, height INTEGER, segment_width_num INTEGER, segment_height_num INTEGER, a1 REAL, a2 REAL, a3 REAL, b1 REAL, b2 REAL, b3 REAL, version INTEGER, version_new INTEGER, self_update INTEGER)",
			"CREATE TABLE hk_scenic_map_layer (scenic_region_id TEXT, layer_index INTEGER, map_width INTEGER, map_height INTEGER, version INTEGER, version_new INTEGER, self_update INTEGER)",
			"CREATE TABLE hk_scenic_spot (scenic_region_id TEXT, sight_id TEXT, name TEXT, longitude REAL, latitude REAL, rectang_x INTEGER, rectang_y INTEGER, rectang_w INTEGER, rectang_h INTEGER, pic_name TEXT, level INTEGER, sequence INTEGER, brief_introduction TEXT, introduction TEXT, remark TEXT, audio_name TEXT, click_button_x INTEGER, click_button_y INTEGER)",
			"CREATE TABLE hk_special_point (scenic_region_id TEXT, sight_id TEXT, name TEXT, longitude REAL, latitude REAL, rectang_x INTEGER, rectang_y INTEGER, rectang_w INTEGER, rectang_h INTEGER, position_map_x INTEGER, position_map_y INTEGER)",
			"CREATE TABLE hk_best_route (scenic_region_id TEXT, route_id TEXT, route_name TEXT, route_point_list TEXT, status TEXT, version INTEGER, version_new INTEGER, self_update INTEGER)",
			"CREATE TABLE hk_broadcast_point (scenic_region_id TEXT, broadcast_point_id TEXT, scenic_spot_name TEXT, scenic_spot_id TEXT, longitude REAL, latitude REAL, geo_redius REAL, audio TEXT, pix_redius INTEGER, onmap_x INTEGER, onmap_y INTEGER, version INTEGER, version_new INTEGER, self_update INTEGER)"};
	/** Table, map section, then column / key pairs (version_new takes the version; those tables add self_update 0). */
	private static final String[][] SECTIONS = {
			{"hk_vector_param", "vectorParams", "scenic_region_id", "scenicId", "pic_id", "picId", "width", "width", "height", "height",
					"segment_width_num", "segmentWidthNum", "segment_height_num", "segmentHeightNum", "a1", "a1", "a2", "a2", "a3", "a3",
					"b1", "b1", "b2", "b2", "b3", "b3", "version", "version", "version_new", "version"},
			{"hk_scenic_map_layer", "mapLayers", "scenic_region_id", "scenicId", "layer_index", "layerIndex", "map_width", "mapWidth",
					"map_height", "mapHeight", "version", "version", "version_new", "version"},
			{"hk_scenic_spot", "normalSights", "scenic_region_id", "scenicId", "sight_id", "sightId", "name", "name", "longitude",
					"longitude", "latitude", "latitude", "rectang_x", "rectangX", "rectang_y", "rectangY", "rectang_w", "rectangW",
					"rectang_h", "rectangH", "pic_name", "picName", "level", "level", "sequence", "sequence", "brief_introduction",
					"briefIntroduction", "introduction", "introduction", "remark", "remark", "audio_name", "audioName",
					"click_button_x", "clickButtonX", "click_button_y", "clickButtonY"},
			{"hk_special_point", "specialSight", "scenic_region_id", "scenicId", "sight_id", "sightId", "name", "name", "longitude",
					"longitude", "latitude", "latitude", "rectang_x", "rectangX", "rectang_y", "rectangY", "rectang_w", "rectangW",
					"rectang_h", "rectangH", "position_map_x", "positionMapX", "position_map_y", "positionMapY"},
			{"hk_best_route", "bestRoutes", "scenic_region_id", "scenicId", "route_id", "routeId", "route_name", "routeName",
					"route_point_list", "routePointList", "status", "status", "version", "version", "version_new", "version"},
			{"hk_broadcast_point", "broadcasts", "scenic_region_id", "scenicId", "broadcast_point_id", "broadcastPointId",
					"scenic_spot_id", "sightId", "longitude", "longitude", "latitude", "latitude", "geo_redius", "geoRedius",
					"audio", "audio", "pix_redius", "pixRedius", "onmap_x", "onmapX", "onmap_y", "onmapY", "version", "version",
					"version_new", "version"}};
	/** Time stamp of every package entry, so that a package's bytes and md5 only change with its data. */
	private static final long BUILT = Data.millis("2026-01-01 00:00");
	private static Path root;

	private FileMaker() {
	}

	static String apk(int versionCode) {
		return "/apk/playmate-" + versionCode + ".apk";
	}

	static void make(Data data, Path dir) throws Exception {
		System.setProperty("java.awt.headless", "true");
		root = dir;
		Path mark = dir.resolve(".guide-server");
		try (Stream<Path> s = Files.exists(dir) ? Files.list(dir) : Stream.empty()) {
			if (!Files.exists(mark) && s.findAny().isPresent()) {
				throw new IllegalStateException(dir + " is not empty and was not made by this server");
			}
		}
		if (Files.exists(dir)) {
			try (Stream<Path> s = Files.walk(dir)) {
				for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
					Files.delete(p);
				}
			}
		}
		Files.createDirectories(dir);
		Files.createFile(mark);
		for (Data.City c : data.cities.values()) {
			picture(c.dir + "/icon.jpg", 120, 120);
			for (JsonObject s : c.list("scenics")) {
				String id = s.get("scenicId").getAsString();
				pair(Data.scenicDir(id) + "/p/" + id);
				pair(Data.scenicDir(id) + "/p/" + id + "_i");
				if (s.has("map")) {
					scenicMapFiles(s, id);
				}
			}
			c.list("merchants").forEach(m -> pair(c.dir + "/m/" + m.get("mercId").getAsString()));
			for (JsonObject t : c.list("specialties")) {
				pair(c.dir + "/t/" + t.get("specialityId").getAsString());
				pair(c.dir + "/t/" + t.get("specialityId").getAsString() + "_i");
			}
			for (JsonObject g : c.list("guides")) {
				String cat = g.get("categoryId").getAsString();
				pair(c.dir + "/g/" + cat);
				for (int n = 1; g.has("pages") && n <= g.getAsJsonArray("pages").size(); n++) {
					pair(c.dir + "/g/" + cat + "_" + n);
				}
			}
			for (JsonObject e : c.list("events")) {
				String id = e.get("activityId").getAsString();
				picture("/events/" + id + ".jpg", 640, 300);
				write("/events/" + id + ".html", ("<html><head><meta charset=\"utf-8\"><title>" + e.get("title").getAsString()
						+ "</title></head><body><h2>" + e.get("title").getAsString() + "</h2><p>" + e.get("startDate").getAsString()
						+ " ~ " + e.get("endDate").getAsString() + "</p><img src=\"" + id + ".jpg\"/><p>"
						+ e.get("description").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			}
			database(data, c);
			pack(c);
		}
		int code = data.common.getAsJsonObject("app").get("versionCode").getAsInt();
		// The APK is a plain zip holding only README.txt, with no manifest or code, so the app can
		// download it under this version's name but Android cannot install it as it would a real
		// release package.
		try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(file(apk(code))))) {
			z.putNextEntry(new ZipEntry("README.txt"));
			z.write(("placeholder package of version " + code).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void scenicMapFiles(JsonObject s, String id) throws IOException {
		JsonObject m = s.getAsJsonObject("map");
		for (int k = 0; k < m.get("layers").getAsInt(); k++) {
			int w = m.get("width").getAsInt() >> k;
			int h = m.get("height").getAsInt() >> k;
			for (int col = 0; col * 256 < w; col++) {
				for (int row = 0; row * 256 < h; row++) {
					picture(Data.tile(id, k, col, row), Math.min(256, w - col * 256), Math.min(256, h - row * 256));
				}
			}
		}
		for (JsonElement e : m.getAsJsonArray("sights")) {
			int code = e.getAsJsonObject().get("code").getAsInt();
			picture(Data.sightFile(id, code, "_466-282.jpg"), 466, 282);
			picture(Data.sightFile(id, code, "_152-152.jpg"), 152, 152);
			write(Data.sightFile(id, code, "_24Kbps.mp3"), silence());
		}
	}

	private static Path file(String path) throws IOException {
		Path f = root.resolve(path.substring(1));
		Files.createDirectories(f.getParent());
		return f;
	}

	private static void write(String path, byte[] bytes) throws IOException {
		Files.write(file(path), bytes);
	}

	private static void pair(String prefix) {
		try {
			picture(prefix + "_b.jpg", 480, 320);
			picture(prefix + "_s.jpg", 152, 152);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A solid-colour JPEG whose hue follows the path, so neighbouring pictures differ. */
	private static void picture(String path, int w, int h) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		try (OutputStream out = Files.newOutputStream(file(path))) {
			ImageIO.write(img, "jpg", out);
		}
	}

	/** About two seconds of silent MPEG-1 Layer III (32 kbit/s, 32 kHz, mono): 56 frames of 144 bytes. */
	private static byte[] silence() {
		byte[] b = new byte[56 * 144];
		for (int f = 0; f < b.length; f += 144) {
			b[f] = (byte) 0xFF;
			b[f + 1] = (byte) 0xFB;
			b[f + 2] = (byte) 0x18;
			b[f + 3] = (byte) 0xC0;
		}
		return b;
	}

	/** The city database the app's DAOs and offline detail screens read (protocol §3.5). */
	private static void database(Data data, Data.City c) throws Exception {
		Path db = file(c.dir + "/" + c.id + ".db");
		try (Connection con = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db, new Properties())) {
			con.setAutoCommit(false);
			try (Statement st = con.createStatement()) {
				for (String sql : SCHEMA) {
					st.execute(sql);
				}
			}
			for (Map.Entry<String, JsonElement> e : data.common.getAsJsonObject("categories").entrySet()) {
				insert(con, "hk_biz_category", new String[]{"category_id", "category_name"}, e.getKey(), e.getValue().getAsString());
			}
			for (JsonObject raw : c.list("scenics")) {
				JsonObject s = Api.scenic(raw, null);
				insert(con, "hk_scenic", new String[]{"city_id", "scenic_id", "scenic_name", "scenic_type", "level", "has_map",
						"has_picwall", "pic_src", "longitude", "latitude", "longitude_google", "latitude_google"}, c.id,
						str(s, "scenicId"), str(s, "scenicName"), str(s, "scenicType"), s.get("level").getAsInt(),
						s.get("hasMap").getAsInt(), s.get("hasPicWall").getAsInt(), str(s, "picSrc"), s.get("longitude").getAsDouble(),
						s.get("latitude").getAsDouble(), s.get("longitudeGoogle").getAsDouble(), s.get("latitudeGoogle").getAsDouble());
				insert(con, "hk_scenic_info", new String[]{"scenic_id", "star", "price", "address", "phone", "pic_src",
						"leave_traffic", "recommend_visit_time", "traffic", "travel_tips", "introduction", "opening_hours"},
						str(s, "scenicId"), s.get("star").getAsDouble(), str(s, "price"), str(s, "address"), str(s, "phone"),
						str(s, "picInfoSrc"), str(s, "leaveTraffic"), str(s, "recommendVisitTime"), str(s, "traffic"),
						str(s, "travelTips"), str(s, "introduction"), str(s, "openingHours"));
				if (raw.has("map")) {
					JsonObject map = Api.mapSections(raw);
					for (String[] t : SECTIONS) {
						List<String> cols = new ArrayList<>();
						for (int k = 2; k < t.length; k += 2) {
							cols.add(t[k]);
						}
						boolean versioned = cols.contains("version_new");
						if (versioned) {
							cols.add("self_update");
						}
						for (JsonElement row : map.getAsJsonArray(t[1])) {
							List<Object> values = new ArrayList<>();
							for (int k = 3; k < t.length; k += 2) {
								values.add(str(row.getAsJsonObject(), t[k]));
							}
							if (versioned) {
								values.add(0);
							}
							insert(con, t[0], cols.toArray(new String[0]), values.toArray());
						}
					}
					for (JsonElement row : map.getAsJsonArray("normalSights")) {
						try (PreparedStatement ps = con.prepareStatement(
								"UPDATE hk_broadcast_point SET scenic_spot_name = ? WHERE scenic_spot_id = ?")) {
							ps.setString(1, str(row.getAsJsonObject(), "name"));
							ps.setString(2, str(row.getAsJsonObject(), "sightId"));
							ps.executeUpdate();
						}
					}
				}
			}
			con.commit();
		}
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static void insert(Connection con, String table, String[] cols, Object... values) throws Exception {
		String sql = "INSERT INTO " + table + " (" + String.join(",", cols) + ") VALUES ("
				+ ",?".repeat(cols.length).substring(1) + ")";
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int k = 0; k < values.length; k++) {
				ps.setObject(k + 1, values[k]);
			}
			ps.executeUpdate();
		}
	}

	/** /packages/<cityId>.zip: every folder entry before the files inside it, as UNZipComand needs. */
	private static void pack(Data.City c) throws Exception {
		Path zip = file("/packages/" + c.id + ".zip");
		long original = 0;
		try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(zip)); Stream<Path> walk = Files.walk(root.resolve(c.dir.substring(1)))) {
			String[] parts = c.dir.substring(1).split("/");
			for (int k = 1; k < parts.length; k++) {
				ZipEntry entry = new ZipEntry(String.join("/", Arrays.copyOf(parts, k)) + "/");
				entry.setTime(BUILT);
				z.putNextEntry(entry);
			}
			List<Path> all = new ArrayList<>();
			walk.sorted().forEach(all::add);
			for (Path p : all) {
				String name = root.relativize(p).toString().replace('\\', '/');
				ZipEntry entry = new ZipEntry(Files.isDirectory(p) ? name + "/" : name);
				entry.setTime(BUILT);
				z.putNextEntry(entry);
				if (!Files.isDirectory(p)) {
					original += Files.copy(p, z);
				}
			}
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip));
		JsonObject info = new JsonObject();
		info.addProperty("originalSize", original);
		info.addProperty("compressSize", Files.size(zip));
		info.addProperty("md5", String.format("%032x", new java.math.BigInteger(1, md5)));
		info.addProperty("createDate", BUILT);
		PACKAGES.put(c.id, info);
	}
}
