package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server, which can't be had: the POST command endpoint on 8088, the static
 * file hosts on 88 and the geocoding / directions hosts on 80, all on 127.0.0.1 (stubs/hosts points the
 * app's host names here). Every answer is computed from the request and the files under stubs/data;
 * the files it serves are made at start in target/guide-server. On its own, from the project folder:
 * {@code java -Djdk.net.hosts.file=stubs/hosts -cp <test classes, gson, sqlite-jdbc> server.GuideServer}
 * (-Dguide.portShift=N moves all three ports by N, for a machine where they are taken).
 */
public final class GuideServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	static final Object LOCK = new Object();
	private static final String RUNNING = "guide.server.running";
	private static final int SHIFT = Integer.getInteger("guide.portShift", 0);
	private static final List<HttpServer> SERVERS = new ArrayList<>();
	private static final Map<String, String> TYPES = Map.of("jpg", "image/jpeg", "mp3", "audio/mpeg",
			"zip", "application/zip", "apk", "application/vnd.android.package-archive", "html", "text/html; charset=UTF-8",
			"db", "application/octet-stream");
	static Data data;
	static Path files;
	private static Path logFile;

	private GuideServer() {
	}

	/** Starts the three servers once per JVM (also when another class loader already started them). */
	public static synchronized void start() {
		if (!SERVERS.isEmpty() || Boolean.getBoolean(RUNNING)) {
			return;
		}
		try {
			files = Paths.get("target/guide-server").toAbsolutePath();
			logFile = files.resolveSibling("guide-server.log");
			data = new Data(Paths.get("stubs/data"));
			Comments.seed();
			FileMaker.make(data, files);
		} catch (Exception e) {
			throw new IllegalStateException("guide server data: " + e, e);
		}
		serve(8088, Map.of("/dms3/services", GuideServer::services, "/dms3/activate", GuideServer::activate,
				"/dms3/outbox", GuideServer::outbox, "/dms3/reports", GuideServer::reports));
		serve(88, Map.of("/", GuideServer::file));
		serve(80, Map.of("/geocoder", Maps::geocoder, "/maps/api/directions/json", Maps::directions));
		System.setProperty(RUNNING, "true");
		log("started; files in " + files + ", log in " + logFile);
	}

	public static void main(String[] args) {
		start();
	}

	/**
	 * The last verification code or activation link sent to a phone number or e-mail address (the
	 * stand-in for the SMS and mail gateways), or null.
	 */
	public static String issued(String to) {
		return ask("/dms3/outbox?to=" + URLEncoder.encode(to, StandardCharsets.UTF_8));
	}

	/** The start/exit and audio reports (8411, 8412) recorded so far, as a JSON array. */
	public static String reports() {
		String list = ask("/dms3/reports");
		return list == null ? "[]" : list;
	}

	/** GET on the service port, so that it also answers for a server started by another class loader of this JVM; null on an error. */
	private static String ask(String path) {
		try (InputStream in = new URL("http://127.0.0.1:" + (8088 + SHIFT) + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	static void log(String line) {
		String s = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [guide-server] " + line;
		System.out.println(s);
		try {
			Files.write(logFile, (s + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
		} catch (IOException ignored) {
		}
	}

	private static void serve(int port, Map<String, HttpHandler> handlers) {
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port + SHIFT), 50);
			handlers.forEach((path, h) -> s.createContext(path, ex -> {
				try {
					h.handle(ex);
				} catch (Exception e) {
					log("error on " + ex.getRequestURI() + ": " + e);
					send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
				}
			}));
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "guide-server-" + port);
				t.setDaemon(true);
				return t;
			}));
			s.start();
			SERVERS.add(s);
		} catch (IOException e) {
			log("port " + port + " not bound (" + e.getMessage() + "); already served?");
		}
	}

	/** POST /dms3/services: {"command":n,"platformType":..,"param":{..}} → {"status","command","result","message"}. */
	private static void services(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject reply = new JsonObject();
		int command = 0;
		try {
			JsonObject req = JsonParser.parseString(body).getAsJsonObject();
			command = req.get("command").getAsInt();
			JsonElement p = req.get("param");
			JsonObject param = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
			JsonObject result;
			synchronized (LOCK) {
				result = dispatch(command, param);
			}
			reply.addProperty("status", "T");
			reply.addProperty("command", command);
			reply.add("result", result);
			reply.addProperty("message", "");
		} catch (RuntimeException e) {
			if (!(e instanceof Fail)) {
				log("bad request: " + e);
			}
			reply.addProperty("status", "F");
			reply.addProperty("command", command);
			reply.add("result", null);
			reply.addProperty("message", e instanceof Fail ? e.getMessage() : "请求参数有误");
		}
		log("POST " + command + " " + body + " -> " + shorten(reply.toString()));
		send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject dispatch(int command, JsonObject p) {
		switch (command) {
			case 8401: case 8402: case 8406: case 8413: case 8418: case 8419: case 8422:
				return Accounts.handle(command, p);
			case 8403:
				return Comments.handle(p);
			case 8404:
				return Trips.handle(p);
			default:
				return Api.handle(command, p);
		}
	}

	private static String shorten(String s) {
		return s.length() > 400 ? s.substring(0, 400) + "…" : s;
	}

	private static void activate(HttpExchange ex) throws IOException {
		String text = Accounts.activate(query(ex).get("token"));
		send(ex, 200, TYPES.get("html"), ("<html><body><h3>" + text + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static void outbox(HttpExchange ex) throws IOException {
		String last = Accounts.lastSent(query(ex).get("to"));
		send(ex, last == null ? 404 : 200, "text/plain; charset=UTF-8",
				(last == null ? "" : last).getBytes(StandardCharsets.UTF_8));
	}

	private static void reports(HttpExchange ex) throws IOException {
		String list;
		synchronized (LOCK) {
			list = GSON.toJson(Api.REPORTS);
		}
		send(ex, 200, "application/json; charset=UTF-8", list.getBytes(StandardCharsets.UTF_8));
	}

	/** GET on the :88 hosts: one folder mirroring the on-device layout, repeated slashes collapsed, Range served. */
	private static void file(HttpExchange ex) throws IOException {
		// The app's paths begin "//", which java.net.URI would read as an authority: take the raw text.
		String path = URLDecoder.decode(ex.getRequestURI().toString().split("[?#]")[0], "UTF-8").replaceAll("/+", "/");
		Path f = files.resolve(path.substring(1)).normalize();
		if (!f.startsWith(files) || !Files.isRegularFile(f)) {
			log("GET " + path + " -> 404");
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		long size = Files.size(f);
		// A download resumes with "bytes=<from>-" (DownLoadThread, ApkDownloadTask).
		String range = ex.getRequestHeaders().getFirst("Range");
		long from = range == null ? 0 : Long.parseLong(range.substring(6, range.length() - 1));
		if (range != null) {
			if (from >= size) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
		}
		String name = f.getFileName().toString();
		ex.getResponseHeaders().set("Content-Type", TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1),
				"application/octet-stream"));
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		int status = range != null ? 206 : 200;
		log("GET " + path + (range != null ? " " + range : "") + " -> " + status);
		ex.sendResponseHeaders(status, size - from);
		try (InputStream in = Files.newInputStream(f); OutputStream out = ex.getResponseBody()) {
			in.skipNBytes(from);
			in.transferTo(out);
		}
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				q.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** A request the data can't answer: sent as {"status":"F","message":..}. */
	static final class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}
}
