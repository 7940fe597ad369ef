package tradingserver;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in trading server for the app's FxMobileTraderService; not the real server. It keeps
 * accounts and markets from a small data file (accounts.txt beside it), moves the prices every
 * second, and answers the app's requests in its frame: 0x13, code, sub-code, the body's length as
 * 7 characters, then the body "key\u0011value\u0012..." in RC4 under the app's 32-byte frame key
 * (KeyData.keyBytes), written as hex. Orders fill at the current quote; P/L and margin (1 %) are
 * counted in the account currency, which is each market's counter currency. State lives in memory.
 * The file's alerts go to each user after the login.
 *
 * Start: java stubs/trading-server/TradingServer.java 15000 stubs/trading-server/accounts.txt
 */
public class TradingServer {

	static final byte[] KEY = new byte[32];
	static final double MARGIN_RATE = 0.01;

	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, Market> markets = new LinkedHashMap<>();
	final List<String> alerts = new ArrayList<>();
	final List<Session> sessions = new CopyOnWriteArrayList<>();
	final Random random = new Random(7);
	ServerSocket serverSocket;
	int nextRef = 5001;
	/** The two-factor codes issued and not yet used, by login id (sent to the user: printed here). */
	public final Map<String, String> codes = new java.util.HashMap<>();

	public static void main(String[] args) throws Exception {
		TradingServer server = new TradingServer(Paths.get(args.length > 1 ? args[1] : "stubs/trading-server/accounts.txt"));
		int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 15000, 1000);
		System.out.println("Trading server (stand-in) on port " + port);
		Thread.currentThread().join();
	}

	static class Account {
		String id, password, no, currency;
		double balance;
		boolean twoFactor;
		final List<Position> positions = new ArrayList<>();
		final List<Map<String, String>> open = new ArrayList<>(), executed = new ArrayList<>(), cancelled = new ArrayList<>(),
				closed = new ArrayList<>(), cash = new ArrayList<>();
	}

	static class Market {
		String code, name, base, counter;
		double size, bid, spread, minLot, hi, low;
		int decimals;

		double point() {
			return Math.pow(10, -decimals);
		}

		double ask() {
			return round(bid + spread * point());
		}

		double round(double v) {
			return Math.round(v / point()) * point();
		}

		String text(double v) {
			return String.format(Locale.US, "%." + decimals + "f", v);
		}
	}

	static class Position {
		int ono;
		boolean buy;
		Market market;
		double qty, entry;
		String date;

		double pl() {
			return buy ? (market.bid - entry) * qty : (entry - market.ask()) * qty;
		}
	}

	public TradingServer(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("account")) {
				Account a = new Account();
				a.id = f[1];
				a.password = f[2];
				a.no = f[3];
				a.balance = Double.parseDouble(f[4]);
				a.currency = f[5];
				a.twoFactor = f.length > 7 && f[7].equals("2fa");
				accounts.put(a.id, a);
			} else if (f[0].equals("alert")) {
				alerts.add(line.trim().substring(6));
			} else if (f[0].equals("market")) {
				Market m = new Market();
				m.code = f[1];
				m.name = f[2];
				m.base = f[3];
				m.counter = f[4];
				m.size = Double.parseDouble(f[5]);
				m.decimals = Integer.parseInt(f[6]);
				m.bid = m.hi = m.low = Double.parseDouble(f[7]);
				m.spread = Double.parseDouble(f[8]);
				m.minLot = Double.parseDouble(f[9]);
				markets.put(m.code, m);
			}
		}
	}

	/** Listens on port (0: any free one) and moves the prices every tickMillis; returns the port. */
	public int start(int port, final long tickMillis) throws IOException {
		serverSocket = new ServerSocket(port);
		daemon(new Runnable() {
			public void run() {
				try {
					while (true) {
						Session session = new Session(serverSocket.accept());
						sessions.add(session);
						daemon(session);
					}
				} catch (IOException e) {
					// closed
				}
			}
		});
		daemon(new Runnable() {
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						Thread.sleep(tickMillis);
					} catch (InterruptedException e) {
						return;
					}
					tick();
				}
			}
		});
		return serverSocket.getLocalPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
		for (Session session : sessions)
			session.socket.close();
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** Prices take a random step of up to 3 points; waiting orders that the new price reaches fill. */
	synchronized void tick() {
		Map<String, String> quotes = new LinkedHashMap<>();
		int i = 0;
		for (Market m : markets.values()) {
			m.bid = m.round(m.bid + (random.nextInt(7) - 3) * m.point());
			m.hi = Math.max(m.hi, m.bid);
			m.low = Math.min(m.low, m.bid);
			i++;
			quotes.put("mkt" + i, m.code);
			quotes.put("bid" + i, m.text(m.bid));
			quotes.put("ask" + i, m.text(m.ask()));
		}
		quotes.put("noitem", String.valueOf(i));
		quotes.put("full", "1");
		for (Account a : accounts.values()) {
			for (Map<String, String> order : new ArrayList<>(a.open)) {
				if (!a.open.contains(order))
					continue;
				Market m = markets.get(order.get("mkt"));
				boolean buy = "B".equals(order.get("b/s"));
				double price = Double.parseDouble(order.get("price"));
				double quote = buy ? m.ask() : m.bid;
				boolean limit = "0".equals(order.get("s/l"));
				if (buy == limit ? quote <= price : quote >= price) {
					a.open.remove(order);
					push(a, 3, 13, list(null, removal(order.get("ono"))));
					// one cancels the other: the order it names, and an order naming it
					for (Map<String, String> other : new ArrayList<>(a.open))
						if (other.get("ono").equals(order.get("ocoref")) || order.get("ono").equals(other.get("ocoref"))) {
							a.open.remove(other);
							Map<String, String> cancelled = new LinkedHashMap<>(other);
							cancelled.put("executed", now());
							a.cancelled.add(cancelled);
							push(a, 3, 13, list(null, removal(other.get("ono"))));
							push(a, 2, 11, list(null, cancelled));
						}
					execute(a, m, buy, Double.parseDouble(order.get("amount")), quote, order.get("liqref"));
				}
			}
		}
		for (Session s : sessions)
			if (s.account != null)
				s.send(7, 5, quotes);
	}

	/** Sends text to every logged-in user as an alert (9|1). */
	public void alert(String text) {
		for (Session s : sessions)
			if (s.account != null)
				s.send(9, 1, Map.of("msg1", text));
	}

	void push(Account a, int code, int subCode, Map<String, String> fields) {
		for (Session s : sessions)
			if (s.account == a)
				s.send(code, subCode, fields);
	}

	static Map<String, String> removal(String ono) {
		Map<String, String> item = new LinkedHashMap<>();
		item.put("_is", "3");
		item.put("ono", ono);
		return item;
	}

	/** A list reply: noitem, status ("4" = the whole list, null = changes) and each item's fields numbered. */
	@SafeVarargs
	static Map<String, String> list(String status, Map<String, String>... items) {
		return list(status, java.util.Arrays.asList(items));
	}

	static Map<String, String> list(String status, List<Map<String, String>> items) {
		Map<String, String> reply = new LinkedHashMap<>();
		reply.put("noitem", String.valueOf(items.size()));
		reply.put("status", status == null ? "0" : status);
		for (int i = 0; i < items.size(); i++)
			for (Map.Entry<String, String> e : items.get(i).entrySet())
				reply.put(e.getKey() + (i + 1), e.getValue());
		return reply;
	}

	Map<String, String> summary(Account a) {
		double pl = 0, margin = 0;
		for (Position p : a.positions) {
			pl += p.pl();
			margin += p.qty * p.entry * MARGIN_RATE;
		}
		Map<String, String> s = new LinkedHashMap<>();
		s.put("NOC", "1");
		s.put("_is1", "1");
		s.put("ac1", a.no);
		s.put("hier1", a.id);
		s.put("ae1", a.no);
		s.put("sc1", a.currency);
		s.put("gc1", "DEMO");
		s.put("bl1", money(a.balance));
		s.put("pe1", money(a.balance + pl));
		s.put("npm1", money(margin));
		s.put("daypl1", money(pl));
		return s;
	}

	Map<String, String> position(Account a, Position p, String is) {
		Map<String, String> f = new LinkedHashMap<>();
		f.put("_is", is);
		f.put("ono", String.valueOf(p.ono));
		f.put("b/s", p.buy ? "B" : "S");
		f.put("ic", p.market.code);
		f.put("ac", a.no);
		f.put("sync", String.valueOf(p.ono));
		f.put("ed", p.date);
		f.put("dp", String.valueOf(p.market.decimals));
		f.put("ep", p.market.text(p.entry));
		f.put("qty", money(p.qty));
		f.put("nm", money(p.qty * p.entry * MARGIN_RATE));
		return f;
	}

	Map<String, String> marketList() {
		List<Map<String, String>> items = new ArrayList<>();
		for (Market m : markets.values()) {
			Map<String, String> f = new LinkedHashMap<>();
			f.put("_is", "1");
			f.put("mkt", m.code);
			f.put("name", m.name);
			f.put("ename", m.name);
			f.put("tcname", m.name);
			f.put("scname", m.name);
			f.put("bc", m.base);
			f.put("cc", m.counter);
			f.put("cs", String.valueOf(m.size));
			// the rate from the counter currency into the account currency, which is the same one
			f.put("crate", "1");
			f.put("view", "1");
			f.put("trade", "1");
			f.put("bsd", "0");
			f.put("tsmax", "100");
			f.put("tsmin", "0");
			f.put("dp", String.valueOf(m.decimals));
			f.put("bid", m.text(m.bid));
			f.put("ask", m.text(m.ask()));
			f.put("hi", m.text(m.hi));
			f.put("low", m.text(m.low));
			items.add(f);
		}
		return list(null, items);
	}

	/** Fills amount of m at price: closes the position liqref names ("ono|amount,") or opens one. */
	void execute(Account a, Market m, boolean buy, double amount, double price, String liqref) {
		int ref = nextRef++;
		String date = now();
		Position target = null;
		if (liqref != null && liqref.contains("|"))
			for (Position p : a.positions)
				if (String.valueOf(p.ono).equals(liqref.substring(0, liqref.indexOf('|'))) && p.buy != buy)
					target = p;
		if (target != null) {
			double qty = Math.min(amount, target.qty);
			double pl = (target.buy ? price - target.entry : target.entry - price) * qty;
			a.balance += pl;
			target.qty -= qty;
			if (target.qty <= 0) {
				a.positions.remove(target);
				push(a, 3, 12, list(null, removal(String.valueOf(target.ono))));
			} else {
				push(a, 3, 12, list(null, position(a, target, "2")));
			}
			Map<String, String> trade = new LinkedHashMap<>();
			trade.put("_is", "1");
			trade.put("bno", String.valueOf(target.buy ? target.ono : ref));
			trade.put("sno", String.valueOf(target.buy ? ref : target.ono));
			trade.put("qty", money(qty));
			trade.put("ed", date);
			trade.put("bed", target.buy ? target.date : date);
			trade.put("sed", target.buy ? date : target.date);
			trade.put("ic", m.code);
			trade.put("bep", m.text(target.buy ? target.entry : price));
			trade.put("sep", m.text(target.buy ? price : target.entry));
			trade.put("com", "0");
			trade.put("pl", money(pl));
			a.closed.add(trade);
			push(a, 2, 32, list(null, trade));
		} else {
			Position p = new Position();
			p.ono = ref;
			p.buy = buy;
			p.market = m;
			p.qty = amount;
			p.entry = price;
			p.date = date;
			a.positions.add(p);
			push(a, 3, 12, list(null, position(a, p, "1")));
		}
		Map<String, String> done = order(a, ref, m.code, buy, m.text(price), amount, "0", date);
		done.put("liqref", target != null ? liqref : "");
		done.put("examount", money(amount * price));
		a.executed.add(done);
		push(a, 2, 10, list(null, done));
		push(a, 3, 1, summary(a));
	}

	static Map<String, String> order(Account a, int ono, String market, boolean buy, String price, double amount, String type, String date) {
		Map<String, String> f = new LinkedHashMap<>();
		f.put("_is", "1");
		f.put("ono", String.valueOf(ono));
		f.put("ac", a.no);
		f.put("executed", date);
		f.put("created", date);
		f.put("amended", date);
		f.put("mkt", market);
		f.put("b/s", buy ? "B" : "S");
		f.put("price", price);
		f.put("amount", String.valueOf(amount));
		f.put("s/l", type);
		f.put("gt", "1");
		f.put("liqmethod", "-1");
		f.put("ocoref", "-1");
		f.put("liqref", "");
		return f;
	}

	/** Items of list dated from fd to td (yyyyMMdd, both included), by the date field. */
	static List<Map<String, String>> between(List<Map<String, String>> list, String field, String fd, String td) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> item : list) {
			String day = item.get(field).substring(0, 10).replace("-", "");
			if (day.compareTo(fd == null ? "" : fd) >= 0 && day.compareTo(td == null ? "99999999" : td) <= 0)
				found.add(item);
		}
		return found;
	}

	/** One connection: reads request frames and answers them; the account is set by the login. */
	class Session implements Runnable {
		final Socket socket;
		OutputStream out;
		volatile Account account;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					if (in.readUnsignedByte() != 0x13)
						throw new IOException("not a frame");
					int code = in.readUnsignedByte(), subCode = in.readUnsignedByte();
					byte[] length = new byte[7];
					in.readFully(length);
					byte[] body = new byte[Integer.parseInt(new String(length, StandardCharsets.US_ASCII).trim())];
					in.readFully(body);
					Map<String, String> request = new LinkedHashMap<>();
					for (String field : new String(rc4(Cipher.DECRYPT_MODE, hex(new String(body, StandardCharsets.US_ASCII))), StandardCharsets.UTF_8).split("\u0012")) {
						int split = field.indexOf('\u0011');
						if (split > 0)
							request.put(field.substring(0, split), field.substring(split + 1));
					}
					synchronized (TradingServer.this) {
						handle(code + "|" + subCode, request);
					}
				}
			} catch (Exception e) {
				// the client logged out or went away
			} finally {
				sessions.remove(this);
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		synchronized void send(int code, int subCode, Map<String, String> fields) {
			StringBuilder plain = new StringBuilder();
			for (Map.Entry<String, String> e : fields.entrySet())
				plain.append(e.getKey()).append('\u0011').append(e.getValue()).append('\u0012');
			StringBuilder body = new StringBuilder();
			for (byte b : rc4(Cipher.ENCRYPT_MODE, plain.toString().getBytes(StandardCharsets.UTF_8)))
				body.append(String.format("%02x", b & 0xff));
			String length = String.format("%-7d", body.length());
			try {
				out.write(new byte[] { 0x13, (byte) code, (byte) subCode });
				out.write(length.getBytes(StandardCharsets.US_ASCII));
				out.write(body.toString().getBytes(StandardCharsets.US_ASCII));
				out.flush();
			} catch (IOException e) {
				// the reader ends the session
			}
		}

		Map<String, String> reply(String... keysAndValues) {
			Map<String, String> reply = new LinkedHashMap<>();
			for (int i = 0; i < keysAndValues.length; i += 2)
				reply.put(keysAndValues[i], keysAndValues[i + 1]);
			return reply;
		}

		void handle(String code, Map<String, String> r) {
			if (code.equals("1|1")) {
				Account a = accounts.get(r.get("uid"));
				if (a == null || !a.password.equals(r.get("pwd"))) {
					send(1, 1, reply("msg", "401"));
					return;
				}
				if (a.twoFactor && !twoFactor(a, r.getOrDefault("otp", "")))
					return;
				account = a;
				String today = now().substring(0, 10).replace("-", "");
				List<Map<String, String>> positions = new ArrayList<>();
				for (Position p : a.positions)
					positions.add(position(a, p, "1"));
				send(1, 1, reply("msg", "0"));
				send(8, 1, reply("servertime", String.valueOf(System.currentTimeMillis())));
				send(3, 1, summary(a));
				send(7, 4, marketList());
				send(2, 11, list("4", between(a.cancelled, "executed", today, today)));
				send(2, 10, list("4", between(a.executed, "executed", today, today)));
				send(3, 12, list(null, positions));
				send(3, 13, list(null, a.open));
				for (String text : alerts)
					send(9, 1, Map.of("msg1", text));
				return;
			}
			Account a = account;
			if (a == null)
				return;
			String fd = r.get("fd"), td = r.get("td");
			switch (code) {
			case "4|1":
				placeOrder(a, r);
				break;
			case "5|3":
				send(5, 3, reply("pid", r.get("pid"), "code", "200"));
				break;
			case "2|73": {
				Map<String, String> order = null;
				for (Map<String, String> o : a.open)
					if (o.get("ono").equals(r.get("orderno")))
						order = o;
				if (order == null) {
					send(2, 73, reply("pid", r.get("pid"), "code", "500", "msgcd1", "919"));
					break;
				}
				a.open.remove(order);
				Map<String, String> cancelled = new LinkedHashMap<>(order);
				cancelled.put("executed", now());
				a.cancelled.add(cancelled);
				send(2, 73, reply("pid", r.get("pid"), "code", "300"));
				send(3, 13, list(null, removal(order.get("ono"))));
				send(2, 11, list(null, cancelled));
				break;
			}
			case "2|10":
				send(2, 10, list("4", between(a.executed, "executed", fd, td)));
				break;
			case "2|11":
				send(2, 11, list("4", between(a.cancelled, "executed", fd, td)));
				break;
			case "2|32":
				send(2, 32, list("4", between(a.closed, "ed", fd, td)));
				break;
			case "2|47": {
				double amount = Double.parseDouble(r.get("amount"));
				boolean withdrawal = "2".equals(r.get("type"));
				String amt = (withdrawal ? "-" : "") + money(amount);
				if (amount <= 0 || withdrawal && amount > a.balance) {
					send(2, 47, reply("amt", amt, "status", "1", "msg", "insufficient balance"));
					break;
				}
				a.balance += withdrawal ? -amount : amount;
				Map<String, String> move = reply("ac", a.no, "ref", String.valueOf(nextRef++), "bn", "DEMO", "ba", r.get("bankacc"),
						"amt", amt, "st", "1", "rd", now(), "up", now());
				a.cash.add(move);
				send(2, 47, reply("amt", amt, "status", "0"));
				send(3, 1, summary(a));
				break;
			}
			case "2|63":
				send(2, 63, reply("ba1", a.no + "-01", "bn1", "DEMO"));
				break;
			case "2|51": {
				String terms = "Withdrawals are paid to your bank account on file.<br>Requests received before 12:00 are paid the same working day.";
				send(2, 51, reply("tm1", terms, "tm2", terms, "tm3", terms));
				break;
			}
			case "2|64":
				send(2, 64, list("4", between(a.cash, "rd", fd, td)));
				break;
			case "2|46":
				if (!a.password.equals(r.get("opwd"))) {
					send(2, 46, reply("msg", "0", "msgcd1", "931"));
					break;
				}
				a.password = r.get("npwd");
				send(2, 46, reply("msg", "0", "msgcd1", "930"));
				break;
			default:
				// the session request of a new day, error reports and deal-frame notices need no answer
			}
		}

		/** True for the code issued to a; else refuses a wrong code (412), or issues a new one when none is given. */
		boolean twoFactor(Account a, String otp) {
			if (!otp.isEmpty() && otp.equals(codes.get(a.id))) {
				codes.remove(a.id);
				return true;
			}
			if (!otp.isEmpty()) {
				send(1, 1, reply("msg", "412"));
				return false;
			}
			codes.put(a.id, String.format("%06d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1000000)));
			System.out.println("Two-factor code for " + a.id + ": " + codes.get(a.id));
			send(1, 1, reply("msg", "0", "otp", "1"));
			return false;
		}

		/** Market orders fill at the current quote; other orders wait in the open orders until the price reaches them (an OCO pair: the first to fill cancels the other). An order taken is answered pending (300), as a cancel is; the app's poll (5|3) then hears it done (200). */
		void placeOrder(Account a, Map<String, String> r) {
			String pid = r.get("pid");
			Market m = markets.get(r.get("contract"));
			double amount = parse(r.get("amount"));
			boolean buy = "B".equals(r.get("b/s"));
			if (m == null || !a.no.equals(r.get("ac"))) {
				send(4, 1, reply("pid", pid, "code", "500", "msgcd1", "919"));
				return;
			}
			if (amount < m.size * m.minLot - 1e-9) {
				send(4, 1, reply("pid", pid, "code", "403", "msgcd1", "620", "msgcd2", String.valueOf(m.minLot)));
				return;
			}
			double quote = buy ? m.ask() : m.bid;
			double price = parse(r.get("price"));
			if ("market".equals(r.get("order"))) {
				if (Math.abs(price - quote) > 100 * m.point()) {
					send(4, 1, reply("pid", pid, "code", "403", "msgcd1", "720", "msgcd2", m.text(quote)));
					return;
				}
				send(4, 1, reply("pid", pid, "code", "300"));
				// a liquidation lists its positions as "ref|amount," each, and each closes on its own
				String[] refs = r.get("liqref") == null ? new String[] { null } : r.get("liqref").split(",");
				for (String ref : refs)
					execute(a, m, buy, refs.length > 1 ? parse(ref.substring(ref.indexOf('|') + 1)) : amount, quote, ref);
				return;
			}
			Map<String, String> order = order(a, nextRef++, m.code, buy, r.get("price"), amount, r.get("otype"), now());
			order.put("liqref", r.get("liqref") == null ? "" : r.get("liqref"));
			order.put("ocoref", r.get("ocoref") == null ? "-1" : r.get("ocoref"));
			a.open.add(order);
			send(4, 1, reply("pid", pid, "code", "300"));
			send(3, 13, list(null, order));
		}
	}

	static double parse(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return -1;
		}
	}

	static byte[] hex(String text) {
		byte[] data = new byte[text.length() / 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		return data;
	}

	static byte[] rc4(int mode, byte[] data) {
		try {
			Cipher rc4 = Cipher.getInstance("ARCFOUR");
			rc4.init(mode, new SecretKeySpec(KEY, "ARCFOUR"));
			return rc4.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
