package storeserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the theme store's server (api.themes.example, api.themestore.example): serves the
 * store's endpoints on 127.0.0.1 from the data files in stubs/store-data, and takes the launcher's
 * feedback. Point the app at it with
 * the system property elegant.store.host=http://127.0.0.1:PORT (com.zenlanor.elegant.StoreHost).
 *
 * Run: java -cp ... storeserver.StoreServer [port [dataDir]] (default 8080, stubs/store-data).
 * Each endpoint family is a handler in its own file, registered in start().
 */
public final class StoreServer {
	static final Gson GSON = new Gson();

	private final HttpServer server;
	final File dataDir;
	/** The feedback received, each as its form fields, oldest first. */
	public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public StoreServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/client/", new ThemeHandler(dataDir));
		server.createContext("/client/newwallpaper/", new WallpaperHandler(dataDir));
		server.createContext("/files/", new FileHandler(dataDir));
		server.createContext("/client/feedback.do", new FeedbackHandler(feedback));
		server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
	}

	/** Starts a server on a free port with the shipped data. */
	public static StoreServer startLocal() throws IOException {
		StoreServer s = new StoreServer(0, new File("stubs/store-data"));
		s.start();
		return s;
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT", the value for elegant.store.host. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	// ---- helpers for the handlers ----

	/** A theme or a wallpaper: listed newest or most downloaded first, paged after an id. */
	static class Item {
		String id, recommendTime, downloads;
	}

	/** The JSON file read as type. */
	static <T> T readJson(File file, Class<T> type) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			return GSON.fromJson(reader, type);
		} finally {
			reader.close();
		}
	}

	/** Highest downloads (or recommendTime) first, then the highest id. */
	static <T extends Item> List<T> sorted(List<T> items, final boolean byDownloads) {
		List<T> list = new ArrayList<T>(items);
		Collections.sort(list, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				long va = Long.parseLong(byDownloads ? a.downloads : a.recommendTime);
				long vb = Long.parseLong(byDownloads ? b.downloads : b.recommendTime);
				return va != vb ? Long.compare(vb, va) : b.id.compareTo(a.id);
			}
		});
		return list;
	}

	/** Where the page after the item lastId starts: 0 without one, the end for an unknown one. */
	static int pageStart(List<? extends Item> items, String lastId) {
		int from = 0;
		if (lastId != null && lastId.length() > 0) {
			from = items.size();
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).id.equals(lastId)) {
					from = i + 1;
				}
			}
		}
		return from;
	}

	/** The query parameters of the request, decoded; empty names are skipped. */
	static Map<String, String> params(HttpExchange exchange) {
		return params(exchange.getRequestURI().getRawQuery());
	}

	/** The fields of a query or form body, decoded; empty names are skipped. */
	static Map<String, String> params(String query) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				if (name.length() > 0) {
					map.put(decode(name), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static int intParam(Map<String, String> params, String name, int defaultValue) {
		try {
			return Integer.parseInt(params.get(name));
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/** The URL under which this server serves a data file, as the client reached it. */
	static String fileUrl(HttpExchange exchange, String relativePath) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
		}
		return "http://" + host + "/files/" + relativePath;
	}

	/** Sends {"data": data}, or {} for a null data. */
	static void sendData(HttpExchange exchange, Object data) throws IOException {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		if (data != null) {
			body.put("data", data);
		}
		send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes("UTF-8"));
	}

	static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Serves the files under the data folder, with byte ranges for resumed downloads. */
	static final class FileHandler implements HttpHandler {
		private final File root;

		FileHandler(File root) {
			this.root = root;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				String path = exchange.getRequestURI().getPath().substring("/files/".length());
				File file = new File(root, path);
				if (path.contains("..") || !file.isFile()) {
					send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
					return;
				}
				long length = file.length();
				long start = 0;
				String range = exchange.getRequestHeaders().getFirst("Range");
				if (range != null && range.startsWith("bytes=")) {
					String first = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
					start = Long.parseLong(first.trim());
					if (start >= length) {
						exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
						send(exchange, 416, "text/plain", new byte[0]);
						return;
					}
					exchange.getResponseHeaders().set("Content-Range",
							"bytes " + start + "-" + (length - 1) + "/" + length);
				}
				byte[] body = new byte[(int) (length - start)];
				RandomAccessFile in = new RandomAccessFile(file, "r");
				try {
					in.seek(start);
					in.readFully(body);
				} finally {
					in.close();
				}
				exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
				exchange.getResponseHeaders().set("Cache-Control", "max-age=3600");
				String name = file.getName();
				String type = name.endsWith(".png") ? "image/png"
						: name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
				send(exchange, range != null ? 206 : 200, type, body);
			} catch (RuntimeException e) {
				send(exchange, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dir = new File(args.length > 1 ? args[1] : "stubs/store-data");
		StoreServer s = new StoreServer(port, dir);
		s.start();
		System.out.println("Store server on " + s.getBaseUrl() + " (run the app with -Delegant.store.host="
				+ s.getBaseUrl() + ")");
	}
}
