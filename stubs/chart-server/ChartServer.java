package chartserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in chart server for the app's chart (app.chart); not the real server. Two ports:
 * <ul>
 * <li>history (FeedHandler's line protocol): on connect it sends the instrument list and
 * "*PLATFORM_LOGIN*" with a fresh key (each char as (c+123) mod 256); the client must answer with
 * the lowercase hex of RC4(key, "mF"), then "*GET ALL DATA*symbol*timeframe" gets the symbol's
 * one-minute bars of the data file aggregated to that timeframe (1=1m 6=5m 7=15m 8=30m 2=1h 9=2h
 * 10=4h 3=day, ending at the session end, 4=week 5=month), numbers in base 36, then
 * "*DATA_END*symbol*timeframe*";</li>
 * <li>live ticks (LoginClient's): after a valid "*LOGIN*name*" (the UTC minute twice in base 36,
 * shifted by the key "www.chartfeed.example") it streams "seq | symbol | price | size | epoch ms"
 * lines, the prices walking from each symbol's last close.</li>
 * </ul>
 * Data: instruments and bars from a small file (bars.txt beside it). State lives in memory.
 *
 * Start: java stubs/chart-server/ChartServer.java 16000 16001 stubs/chart-server/bars.txt
 */
public class ChartServer {

	static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	static final String TICK_KEY = "www.chartfeed.example";

	static class Instrument {
		String symbol, extras = "";
		int decimals, sessionStart, sessionEnd;
		final List<long[]> bars = new ArrayList<>(); // minute, open, high, low, close (points), volume
		long price; // current price in points
	}

	final Map<String, Instrument> instruments = new LinkedHashMap<>();
	final List<OutputStream> tickClients = new CopyOnWriteArrayList<>();
	final Random random = new Random(5);
	ServerSocket historySocket, tickSocket;
	volatile boolean running;
	long tickSeq;

	public static void main(String[] args) throws Exception {
		ChartServer server = new ChartServer(Paths.get(args.length > 2 ? args[2] : "stubs/chart-server/bars.txt"));
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 16000, args.length > 1 ? Integer.parseInt(args[1]) : 16001, 1000);
		System.out.println("Chart server (stand-in): history on port " + server.historyPort() + ", ticks on port " + server.tickPort());
		Thread.currentThread().join();
	}

	public ChartServer(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("instrument")) {
				Instrument i = new Instrument();
				i.symbol = f[1];
				i.decimals = Integer.parseInt(f[2]);
				i.sessionStart = Integer.parseInt(f[3]);
				i.sessionEnd = Integer.parseInt(f[4]);
				for (int k = 5; k < f.length; k++)
					i.extras += f[k] + "|";
				instruments.put(i.symbol, i);
			} else if (f[0].equals("bar")) {
				Instrument i = instruments.get(f[1]);
				long minute = LocalDateTime.parse(f[2]).toEpochSecond(ZoneOffset.UTC) / 60;
				i.bars.add(new long[] {minute, points(i, f[3]), points(i, f[4]), points(i, f[5]), points(i, f[6]), Long.parseLong(f[7])});
				i.price = points(i, f[6]);
			}
		}
	}

	static long points(Instrument i, String price) {
		return Math.round(Double.parseDouble(price) * Math.pow(10, i.decimals));
	}

	/** Opens both ports (0 takes a free one) and starts the ticker; one tick per symbol every tickMillis. */
	public void start(int historyPort, int tickPort, final long tickMillis) throws IOException {
		historySocket = new ServerSocket(historyPort);
		tickSocket = new ServerSocket(tickPort);
		running = true;
		daemon(() -> accept(historySocket, true));
		daemon(() -> accept(tickSocket, false));
		daemon(() -> {
			while (running) {
				try {
					Thread.sleep(tickMillis);
				} catch (InterruptedException e) {
					return;
				}
				tick();
			}
		});
	}

	public int historyPort() {
		return historySocket.getLocalPort();
	}

	public int tickPort() {
		return tickSocket.getLocalPort();
	}

	public void stop() throws IOException {
		running = false;
		historySocket.close();
		tickSocket.close();
		for (OutputStream out : tickClients)
			out.close();
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	void accept(ServerSocket server, boolean history) {
		while (running) {
			try {
				final Socket socket = server.accept();
				daemon(() -> {
					try {
						if (history)
							serveHistory(socket);
						else
							serveTicks(socket);
					} catch (IOException e) {
						// the client went away
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	// ---- history ----

	void serveHistory(Socket socket) throws IOException {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			OutputStream out = s.getOutputStream();
			StringBuilder list = new StringBuilder("*INSTRUMENT_START*");
			for (Instrument i : instruments.values())
				list.append(i.symbol).append("|0|0|").append(i.sessionStart).append('|').append(i.sessionEnd)
						.append("|-1|-1|false|").append(i.decimals).append("|0|0|").append(i.extras).append(',');
			send(out, list.append("*INSTRUMENT_END*").toString());
			String key = newKey();
			StringBuilder login = new StringBuilder("*PLATFORM_LOGIN*");
			for (int n = 0; n < key.length(); n++)
				login.append(n > 0 ? "," : "").append((key.charAt(n) + 123) % 256);
			send(out, login.toString());
			boolean loggedIn = false;
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("*PLATFORM_LOGIN*")) {
					String[] f = line.split("\\*", -1);
					loggedIn = f.length > 2 && f[2].equals(rc4Hex(key, "mF"));
					send(out, loggedIn ? "*SUC_PLATFORM_LOGIN*" + rc4Hex(key, System.currentTimeMillis() + "|chart") + "*" : "*PLATFORM_FAIL_LOGIN*");
				} else if (line.startsWith("*GET ALL DATA*")) {
					String[] f = line.split("\\*");
					Instrument i = instruments.get(f.length > 2 ? f[2] : "");
					if (!loggedIn)
						send(out, "*WAITING*");
					else if (i != null && f.length > 3)
						sendHistory(out, i, Integer.parseInt(f[3]));
				}
			}
		}
	}

	String newKey() {
		StringBuilder key = new StringBuilder();
		synchronized (random) {
			for (int n = 0; n < 10; n++)
				key.append((char) (33 + random.nextInt(94)));
		}
		return key.toString();
	}

	void sendHistory(OutputStream out, Instrument i, int timeframe) throws IOException {
		TreeMap<Long, long[]> buckets = new TreeMap<>(); // bucket minute -> open, high, low, close, volume, sum(typical*volume)
		for (long[] bar : i.bars) {
			long start = bucket(bar[0], timeframe, i.sessionEnd);
			long[] b = buckets.get(start);
			long typical = (bar[2] + bar[3] + bar[4]) / 3;
			if (b == null)
				buckets.put(start, new long[] {bar[1], bar[2], bar[3], bar[4], bar[5], typical * bar[5]});
			else {
				b[1] = Math.max(b[1], bar[2]);
				b[2] = Math.min(b[2], bar[3]);
				b[3] = bar[4];
				b[4] += bar[5];
				b[5] += typical * bar[5];
			}
		}
		send(out, "*DATA_START*" + i.symbol + "*" + timeframe + "*");
		StringBuilder line = new StringBuilder();
		long previous = 0;
		int count = 0;
		for (Map.Entry<Long, long[]> e : buckets.entrySet()) {
			long[] b = e.getValue();
			if (count % 200 == 0) {
				if (line.length() > 0)
					send(out, line.toString());
				line.setLength(0);
				line.append("TN").append(i.symbol).append('>').append(timeframe).append('>').append(b36(e.getKey() * 60));
			} else
				line.append(';').append(e.getKey() - previous);
			long vwap = b[4] > 0 ? b[5] / b[4] : b[3];
			line.append('|').append(b36(b[0])).append('+').append(b36(b[1] - b[0])).append('-').append(b36(b[1] - b[2]))
					.append('+').append(b36(b[3] - b[2])).append('|').append(b36(b[4])).append('|').append(b36(Math.max(0, vwap - b[2])));
			previous = e.getKey();
			count++;
		}
		if (line.length() > 0)
			send(out, line.toString());
		send(out, "*DATA_END*" + i.symbol + "*" + timeframe + "*");
	}

	/** The first minute of the timeframe's bar that holds minute (UTC). */
	static long bucket(long minute, int timeframe, int sessionEnd) {
		int[] minutes = {0, 1, 60, 0, 0, 0, 5, 15, 30, 120, 240};
		if (timeframe < minutes.length && minutes[timeframe] > 0)
			return minute / minutes[timeframe] * minutes[timeframe];
		long end = sessionEnd / 100 * 60 + sessionEnd % 100;
		long day = Math.floorDiv(minute - end, 1440) * 1440 + end;
		LocalDateTime t = LocalDateTime.ofEpochSecond(minute * 60, 0, ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS);
		if (timeframe == 4)
			t = t.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		else if (timeframe == 5)
			t = t.withDayOfMonth(1);
		else
			return day;
		return t.toEpochSecond(ZoneOffset.UTC) / 60;
	}

	static String b36(long n) {
		return Long.toString(n, 36).toUpperCase();
	}

	static String rc4Hex(String key, String text) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8), data = text.getBytes(StandardCharsets.UTF_8);
		int[] s = new int[256];
		for (int n = 0; n < 256; n++)
			s[n] = n;
		for (int n = 0, j = 0; n < 256; n++) {
			j = (j + s[n] + (k[n % k.length] & 0xff)) & 0xff;
			int t = s[n]; s[n] = s[j]; s[j] = t;
		}
		StringBuilder hex = new StringBuilder();
		for (int n = 0, a = 0, j = 0; n < data.length; n++) {
			a = (a + 1) & 0xff;
			j = (j + s[a]) & 0xff;
			int t = s[a]; s[a] = s[j]; s[j] = t;
			hex.append(String.format("%02x", (data[n] ^ s[(s[a] + s[j]) & 0xff]) & 0xff));
		}
		return hex.toString();
	}

	static void send(OutputStream out, String line) throws IOException {
		synchronized (out) {
			out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}
	}

	// ---- live ticks ----

	void serveTicks(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		String line = in.readLine();
		if (line == null || !validLogin(line.trim())) {
			socket.close();
			return;
		}
		OutputStream out = socket.getOutputStream();
		tickClients.add(out);
		try {
			while (in.readLine() != null) {
				// nothing else is expected from a tick client
			}
		} finally {
			tickClients.remove(out);
			socket.close();
		}
	}

	/** "*LOGIN*name*": name is the client's UTC minute in base 36, twice, each symbol shifted by TICK_KEY. */
	static boolean validLogin(String line) {
		if (!line.startsWith("*LOGIN*") || !line.endsWith("*"))
			return false;
		String name = line.substring(7, line.length() - 1).replace('%', 'O').replace('$', '0').replace('&', 'I').replace('#', '1');
		StringBuilder plain = new StringBuilder();
		for (int n = 0; n < name.length(); n++) {
			int c = ALPHABET.indexOf(name.charAt(n));
			if (c < 0)
				return false;
			plain.append(ALPHABET.charAt((c - index(TICK_KEY.charAt(n % TICK_KEY.length())) + 36) % 36));
		}
		String half = plain.substring(0, plain.length() / 2);
		if (half.isEmpty() || !plain.toString().equals(half + half))
			return false;
		long now = System.currentTimeMillis();
		long utcMinute = (now + TimeZone.getDefault().getOffset(now) * -1L) / 60000;
		return Math.abs(Long.parseLong(half, 36) - utcMinute) <= 5;
	}

	static int index(char c) {
		return Math.max(0, ALPHABET.indexOf(Character.toUpperCase(c)));
	}

	void tick() {
		for (Instrument i : instruments.values()) {
			int size;
			synchronized (random) {
				i.price += random.nextInt(7) - 3;
				size = 1 + random.nextInt(50);
			}
			String line = (++tickSeq) + " | " + i.symbol + " | " + java.math.BigDecimal.valueOf(i.price, i.decimals).toPlainString()
					+ " | " + size + " | " + System.currentTimeMillis() + "\n";
			for (OutputStream out : tickClients) {
				try {
					synchronized (out) {
						out.write(line.getBytes(StandardCharsets.ISO_8859_1));
						out.flush();
					}
				} catch (IOException e) {
					tickClients.remove(out);
				}
			}
		}
	}
}
