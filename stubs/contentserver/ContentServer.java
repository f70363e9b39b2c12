/*
 * Stand-in for the greetings content server at U8Constants.SERVER_URLAPI_ROOT, which can't be had:
 * a small working replacement on the JDK's HTTP server, with its own table of greetings. It answers
 * sms_content.php, sms_ajax.php and sms_reversion.php under any root; the app reaches it through the
 * JVM's http.proxyHost / http.proxyPort settings.
 * Run by itself: java stubs/contentserver/ContentServer.java [port] [newest version]
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class ContentServer {
	public static final List<String> COUNTERS = Arrays.asList("ding", "chen", "sms", "email", "favor");

	/** The newest version on offer; sms_reversion.php offers apkUrl to any version below it, and an empty one to the rest. */
	public int newestVersion = 2;
	public String apkUrl = "http://joke.example/joke/ny2012.apk";
	/** The greetings by id, each its fields: id, layoutid, title, content, op_time and the counters. */
	public final TreeMap<Integer, Map<String, Object>> greetings = new TreeMap<>();
	private final Random random = new Random();
	private HttpServer server;

	public ContentServer() {
		add(1001, 60, "新年快乐", "新的一年，愿你万事如意，心想事成！", "2011-12-20 10:00:00");
		add(1002, 60, "龙年大吉", "龙年到，福星照，祝你龙年行大运！", "2011-12-21 09:30:00");
		add(1003, 61, "元旦祝福", "元旦快乐，身体健康，阖家幸福。", "2011-12-28 18:15:00");
		add(1004, 61, "拜年", "给您拜年啦，祝您新春愉快，财源广进！", "2012-01-02 08:00:00");
		add(2001, 70, "生日快乐", "祝你生日快乐，天天开心。", "2011-11-11 11:11:11");
	}

	private void add(int id, int layoutId, String title, String content, String opTime) {
		Map<String, Object> g = new LinkedHashMap<>();
		g.put("id", id);
		g.put("title", title);
		g.put("content", content);
		g.put("layoutid", layoutId);
		for (String counter : Arrays.asList("comment", "click", "sms", "ding", "chen", "email", "favor")) {
			g.put(counter, 0);
		}
		g.put("op_time", opTime);
		greetings.put(id, g);
	}

	/** Starts serving on the port (0 takes a free one) of 127.0.0.1 and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		int status = 200;
		String body;
		try {
			if (path.endsWith("/sms_content.php")) {
				body = data(content(query.get("l"), Integer.parseInt(query.get("fcid")), query.get("type")));
			} else if (path.endsWith("/sms_ajax.php")) {
				Map<String, Object> g = greetings.get(Integer.valueOf(query.get("fcid")));
				String type = query.get("type");
				if (g == null || !COUNTERS.contains(type)) {
					throw new IllegalArgumentException("no greeting or counter");
				}
				g.put(type, (Integer) g.get(type) + 1);
				body = "{\"data\":[]}";
			} else if (path.endsWith("/sms_reversion.php")) {
				Map<String, Object> apk = new HashMap<>();
				apk.put("apkurl", newestVersion > Integer.parseInt(query.get("version")) ? apkUrl : "");
				body = data(apk);
			} else {
				status = 404;
				body = "not found";
			}
		} catch (RuntimeException e) {
			status = 400;
			body = String.valueOf(e.getMessage());
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The greeting of the layouts that type picks: rand, or left / right of fcid in id order, going round. */
	private Map<String, Object> content(String layoutIds, int fcid, String type) {
		List<Map<String, Object>> fits = new ArrayList<>();
		List<String> layouts = Arrays.asList(layoutIds.split(","));
		for (Map<String, Object> g : greetings.values()) {
			if (layouts.contains(String.valueOf(g.get("layoutid")))) {
				fits.add(g);
			}
		}
		if (fits.isEmpty()) {
			return null;
		}
		Map<String, Object> picked = null;
		if ("rand".equals(type)) {
			picked = fits.get(random.nextInt(fits.size()));
		} else if ("left".equals(type)) {
			picked = fits.get(fits.size() - 1);
			for (Map<String, Object> g : fits) {
				if ((Integer) g.get("id") < fcid) {
					picked = g;
				}
			}
		} else if ("right".equals(type)) {
			picked = fits.get(0);
			for (int i = fits.size() - 1; i >= 0; i--) {
				if ((Integer) fits.get(i).get("id") > fcid) {
					picked = fits.get(i);
				}
			}
		}
		if (picked != null) {
			picked.put("click", (Integer) picked.get("click") + 1);
		}
		return picked;
	}

	/** {"data":[row]}, or {"data":[]} without a row. */
	private static String data(Map<String, Object> row) {
		StringBuilder json = new StringBuilder("{\"data\":[");
		if (row != null) {
			String sep = "{";
			for (Map.Entry<String, Object> field : row.entrySet()) {
				Object v = field.getValue();
				json.append(sep).append('"').append(field.getKey()).append("\":");
				json.append(v instanceof String ? "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : v);
				sep = ",";
			}
			json.append('}');
		}
		return json.append("]}").toString();
	}

	public static void main(String[] args) throws IOException {
		ContentServer stand = new ContentServer();
		if (args.length > 1) {
			stand.newestVersion = Integer.parseInt(args[1]);
		}
		int port = stand.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("content server stand-in on 127.0.0.1:" + port);
	}
}
