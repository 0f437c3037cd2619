/*
 * Stand-in for the servers the app talks to, which can't be had here: the bonus apps API (a
 * protobuf MallLiteProtoApi.Result built from a catalog file), the item images, the activity log
 * and the barcode service. One small HTTP server on localhost, on the JDK's com.sun.net.httpserver.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=BonusAppsServer
 *        -Dexec.args="stubs/catalog.tsv [port]"
 */

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.MallLiteProtoApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BonusAppsServer {

	public static final int DEFAULT_PORT = 8765;

	/**
	 * One request as it reached the server.
	 */
	public static final class Request {
		public final String method;
		public final String uri;
		public final Map<String, List<String>> headers;
		public final byte[] body;

		Request(HttpExchange exchange, byte[] body) {
			method = exchange.getRequestMethod();
			uri = exchange.getRequestURI().toString();
			headers = new HashMap<String, List<String>>(exchange.getRequestHeaders());
			this.body = body;
		}
	}

	/** Every request received, in order. */
	public final List<Request> m_requests = Collections.synchronizedList(new ArrayList<Request>());

	/** Every activity log line received, in order. */
	public final List<String> m_activityLogLines = Collections.synchronizedList(new ArrayList<String>());

	/** When not 0, every request is answered with this status and no body. */
	public volatile int m_failStatus = 0;

	private final File m_catalog;
	private final File m_imageDir;
	private final HttpServer m_server;

	public BonusAppsServer(File catalog, int port) throws IOException {
		m_catalog = catalog;
		m_imageDir = new File(catalog.getAbsoluteFile().getParentFile(), "images");
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		m_server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception ex) {
				ex.printStackTrace();
				answer(exchange, 500, null, null);
			} finally {
				exchange.close();
			}
		});
	}

	public static void main(String[] args) throws IOException {
		File catalog = new File(args.length > 0 ? args[0] : "stubs/catalog.tsv");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		new BonusAppsServer(catalog, port).start();
		System.out.println("BonusAppsServer on http://localhost:" + port + "/ with " + catalog);
	}

	public void start() {
		m_server.start();
	}

	public void stop() {
		m_server.stop(0);
	}

	public int getPort() {
		return m_server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws Exception {
		byte[] body = exchange.getRequestBody().readAllBytes();
		m_requests.add(new Request(exchange, body));
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

		if (m_failStatus != 0) {
			System.out.println(method + " " + path + ": answering " + m_failStatus);
			answer(exchange, m_failStatus, null, null);
		} else if ("GET".equals(method) && "/bonusapps".equals(path)) {
			MallLiteProtoApi.Result result = readCatalog();
			System.out.println("bonusapps sub_id=" + query.get("sub_id") + ": sent "
					+ result.getNestedResults(0).getItemsCount() + " items");
			answer(exchange, 200, "application/x-protobuf", result.toByteArray());
		} else if ("GET".equals(method) && path.startsWith("/images/")) {
			File image = new File(m_imageDir, path.substring("/images/".length()));
			if (image.isFile() && image.getParentFile().equals(m_imageDir)) {
				answer(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
			} else {
				answer(exchange, 404, null, null);
			}
		} else if ("POST".equals(method) && "/activitylog".equals(path)) {
			for (String line : new String(body, StandardCharsets.UTF_8).split("\n")) {
				if (line.length() > 0) {
					System.out.println("activitylog: " + line);
					m_activityLogLines.add(line);
				}
			}
			answer(exchange, 200, null, null);
		} else if ("GET".equals(method) && path.startsWith("/barcode/")) {
			String code = path.substring("/barcode/".length());
			BarcodeFormat format;
			try {
				format = BarcodeFormat.valueOf(query.getOrDefault("type", "QR_CODE"));
			} catch (IllegalArgumentException ex) {
				answer(exchange, 400, null, null);
				return;
			}
			int width = Integer.parseInt(query.getOrDefault("w", "200"));
			int height = Integer.parseInt(query.getOrDefault("h", "200"));
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			MatrixToImageWriter.writeToStream(
					new MultiFormatWriter().encode(code, format, width, height), "PNG", png);
			answer(exchange, 200, "image/png", png.toByteArray());
		} else {
			answer(exchange, 404, null, null);
		}
	}

	/**
	 * One item a catalog line: package name, title, description, image file, select URI.
	 */
	private MallLiteProtoApi.Result readCatalog() throws IOException {
		MallLiteProtoApi.Result.Builder apps = MallLiteProtoApi.Result.newBuilder()
				.setResultType(MallLiteProtoApi.Result.ResultType.APPLICATIONS);
		for (String line : Files.readAllLines(m_catalog.toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			if (line.trim().length() == 0 || line.startsWith("#") || fields.length < 5) {
				continue;
			}
			String image = fields[3].startsWith("builtin:") ? fields[3]
					: "http://localhost:" + getPort() + "/images/" + fields[3];
			apps.addItems(MallLiteProtoApi.Item.newBuilder()
					.setItemId(MallLiteProtoApi.ItemId.newBuilder().setItemId(fields[0]))
					.setType(MallLiteProtoApi.ContentType.APP)
					.setTitle(fields[1])
					.setDescription(fields[2])
					.setImageUri(image)
					.setSelectUri(fields[4]));
		}
		return MallLiteProtoApi.Result.newBuilder()
				.setRequestId(UUID.randomUUID().toString())
				.addNestedResults(apps)
				.build();
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int idx = pair.indexOf('=');
				if (idx > 0) {
					query.put(URLDecoder.decode(pair.substring(0, idx), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(idx + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void answer(HttpExchange exchange, int status, String contentType, byte[] body)
			throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		}
	}
}
