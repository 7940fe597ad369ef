package httpstub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in web server for the app's HTTP needs; not the real servers. One handler per path:
 *
 *   /content/ContentServlet?type=FEED   the content servlet: the FEED lines of the content file as XML,
 *                                       &lt;FEEDList&gt;&lt;FEED&gt;&lt;field&gt;value&lt;/field&gt;...&lt;/FEED&gt;...&lt;/FEEDList&gt;
 *
 *   /mobile_service/forgot?id=ID&amp;email=E   forgot password: answers when E is the e-mail of login ID, else 404
 *   /mobile_service/account?id=ID           the online statement of login ID: account no., currency, balance
 *   /mobile_service/demo?lang=L             the demo registration page
 *   /mobile_service/agreement?lang=L        the trading agreement
 *   /mobile_service/identity                the identity check page: "Confirm" leaves it, "Reload" reloads it
 *
 *   /viewer?embedded=true&amp;url=U         the document viewer: shows the document at U, fetched from U
 *
 * The content file (content.txt beside this) holds one item a line: the feed, then tab-separated
 * field=value cells; it is read on every request. Lines starting with # are comments. The accounts
 * are the trading server's (stubs/trading-server/accounts.txt, read on every request).
 *
 * Start: java stubs/http-server/HttpStubServer.java 8888 stubs/http-server/content.txt stubs/trading-server/accounts.txt
 */
public class HttpStubServer {

	final HttpServer server;
	/** Runs the handlers, so that the viewer can fetch a document from this server while it answers. */
	final ExecutorService handlers = Executors.newCachedThreadPool();
	final Path contentFile;
	public Path accountsFile = Paths.get("stubs/trading-server/accounts.txt");

	public static void main(String[] args) throws Exception {
		HttpStubServer stub = new HttpStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8888,
				Paths.get(args.length > 1 ? args[1] : "stubs/http-server/content.txt"));
		if (args.length > 2)
			stub.accountsFile = Paths.get(args[2]);
		System.out.println("HTTP server (stand-in) on port " + stub.port());
	}

	/** Starts serving on port (0: a free one) of this machine. */
	public HttpStubServer(int port, Path contentFile) throws IOException {
		this.contentFile = contentFile;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/content/ContentServlet", this::content);
		server.createContext("/mobile_service/forgot", this::forgot);
		server.createContext("/mobile_service/account", this::statement);
		server.createContext("/mobile_service/demo", exchange -> page(exchange, 200, "Open a demo account",
				"A demo account trades the live prices with virtual money. Registration is closed on this test server; use the demo login you were given."));
		server.createContext("/mobile_service/agreement", exchange -> page(exchange, 200, "Trading agreement",
				"Orders are filled at the quoted price. Positions need a margin of 1% of their value; the account currency is the market's counter currency."));
		server.createContext("/mobile_service/identity", exchange -> page(exchange, 200, "Identity check",
				"<a href=\"identity?confirmed\">Confirm</a> <a href=\"identity?Reload\">Reload</a>"));
		server.createContext("/viewer", this::viewer);
		server.setExecutor(handlers);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		handlers.shutdown();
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

	/** The fields of the account line of login id (account, id, password, no., balance, currency, e-mail, ...), or null. */
	String[] account(String id) throws IOException {
		for (String line : Files.readAllLines(accountsFile, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("account") && f[1].equals(id))
				return f;
		}
		return null;
	}

	/** Forgot password: a known login id with its e-mail gets a new password by mail; anything else is refused. */
	void forgot(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange);
		String[] a = account(String.valueOf(q.get("id")));
		if (a == null || a.length < 7 || !a[6].equalsIgnoreCase(String.valueOf(q.get("email"))))
			page(exchange, 404, "Forgot password", "No account has this login ID and e-mail address.");
		else
			page(exchange, 200, "Forgot password", "A new password for " + a[1] + " has been sent to " + escape(a[6]) + ".");
	}

	/** The online statement of a login id: its account's figures. */
	void statement(HttpExchange exchange) throws IOException {
		String[] a = account(String.valueOf(query(exchange).get("id")));
		if (a == null)
			page(exchange, 404, "Statement", "No such account.");
		else
			page(exchange, 200, "Statement", "<table><tr><td>Account</td><td>" + a[3] + "</td></tr><tr><td>Currency</td><td>" + a[5]
					+ "</td></tr><tr><td>Balance</td><td>" + String.format(java.util.Locale.US, "%.2f", Double.parseDouble(a[4])) + "</td></tr></table>");
	}

	/** The document viewer: the document the parameter url names, fetched from that URL, shown in a page of its own. */
	void viewer(HttpExchange exchange) throws IOException {
		String url = query(exchange).get("url");
		String document;
		try (InputStream in = new URL(url).openStream()) {
			document = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException | RuntimeException e) {
			page(exchange, 502, "Document viewer", "The document " + escape(String.valueOf(url)) + " could not be fetched.");
			return;
		}
		// an HTML document shows its body, any other its text
		Matcher body = Pattern.compile("(?is)<body[^>]*>(.*)</body>").matcher(document);
		reply(exchange, 200, "text/html; charset=UTF-8", "<html><head><title>Document viewer</title></head><body><div class=\"document\">"
				+ (body.find() ? body.group(1) : "<pre>" + escape(document) + "</pre>") + "</div></body></html>");
	}

	static void page(HttpExchange exchange, int status, String title, String body) throws IOException {
		reply(exchange, status, "text/html; charset=UTF-8", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>");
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
