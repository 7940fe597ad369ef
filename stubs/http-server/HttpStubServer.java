package httpstub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in web server for the app's HTTP needs; not the real servers. One handler per path:
 *
 *   /content/ContentServlet?type=FEED   the content servlet: the FEED lines of the content file as XML,
 *                                       &lt;FEEDList&gt;&lt;FEED&gt;&lt;field&gt;value&lt;/field&gt;...&lt;/FEED&gt;...&lt;/FEEDList&gt;
 *
 * The content file (content.txt beside this) holds one item a line: the feed, then tab-separated
 * field=value cells; it is read on every request. Lines starting with # are comments.
 *
 * Start: java stubs/http-server/HttpStubServer.java 8888 stubs/http-server/content.txt
 */
public class HttpStubServer {

	final HttpServer server;
	final Path contentFile;

	public static void main(String[] args) throws Exception {
		HttpStubServer stub = new HttpStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8888,
				Paths.get(args.length > 1 ? args[1] : "stubs/http-server/content.txt"));
		System.out.println("HTTP server (stand-in) on port " + stub.port());
	}

	/** Starts serving on port (0: a free one) of this machine. */
	public HttpStubServer(int port, Path contentFile) throws IOException {
		this.contentFile = contentFile;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/content/ContentServlet", this::content);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The content servlet: the items of the feed that the parameter type names, in the order of the file. */
	void content(HttpExchange exchange) throws IOException {
		String type = query(exchange).get("type");
		if (type == null || !type.matches("\\w+")) {
			reply(exchange, 400, "text/plain", "type?");
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + type + "List>\n");
		for (String line : Files.readAllLines(contentFile, StandardCharsets.UTF_8)) {
			String[] cells = line.split("\t");
			if (!cells[0].equals(type))
				continue;
			xml.append("<").append(type).append(">");
			for (int i = 1; i < cells.length; i++) {
				int eq = cells[i].indexOf('=');
				String name = cells[i].substring(0, eq);
				xml.append("<").append(name).append(">").append(escape(cells[i].substring(eq + 1))).append("</").append(name).append(">");
			}
			xml.append("</").append(type).append(">\n");
		}
		reply(exchange, 200, "text/xml; charset=UTF-8", xml.append("</").append(type).append("List>\n").toString());
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The query's parameters, decoded. */
	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return params;
	}

	static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
