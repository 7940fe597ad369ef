package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lannevio.chart.library.ChartAlignment;
import com.lannevio.chart.library.ChartSeriesType;

import chartserver.ChartServer;

/** The chart's history feed (SeriesLoader) and live ticks (LoginClient) against the stand-in chart server. */
@RunWith(RobolectricTestRunner.class)
public class ChartFeedTest {

	ChartServer server;

	@Before
	public void startServer() throws Exception {
		server = new ChartServer(Paths.get("stubs/chart-server/bars.txt"));
		server.start(0, 0, 100);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	Chart load(String symbol, int timeframe) {
		return new SeriesLoader(null, "127.0.0.1", server.historyPort()).loadSeries(symbol, timeframe);
	}

	@Test
	public void seriesLoaderLoadsTheSymbolsBarsAtTheTimeframe() throws Exception {
		List<String[]> file = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/chart-server/bars.txt"), StandardCharsets.UTF_8))
			if (line.startsWith("bar EURUSD "))
				file.add(line.split(" "));

		// one loader for every timeframe: each load waits for its own answer
		SeriesLoader loader = new SeriesLoader(null, "127.0.0.1", server.historyPort());
		Chart minutes = loader.loadSeries("EURUSD", 1);
		assertEquals("EURUSD", minutes.symbol);
		assertEquals(5, minutes.barCount);
		assertEquals(file.size(), minutes.pointCount);
		assertEquals(file.size(), minutes.closes.size());
		for (int i = 0; i < file.size(); i++) {
			String[] f = file.get(i);
			assertEquals(Instant.parse(f[2] + ":00Z").toEpochMilli(), ((Date) minutes.dates.get(i)).getTime());
			assertEquals(Double.parseDouble(f[3]), (Double) minutes.opens.get(i), 1e-9);
			assertEquals(Double.parseDouble(f[4]), (Double) minutes.highs.get(i), 1e-9);
			assertEquals(Double.parseDouble(f[5]), (Double) minutes.lows.get(i), 1e-9);
			assertEquals(Double.parseDouble(f[6]), (Double) minutes.closes.get(i), 1e-9);
		}

		// five minutes (code 6): open of the first minute, extremes of all five, close of the last
		Chart fives = loader.loadSeries("EURUSD", 6);
		assertEquals(file.size() / 5, fives.pointCount);
		for (int bar = 0; bar < fives.pointCount; bar++) {
			double high = 0, low = Double.MAX_VALUE;
			for (int i = bar * 5; i < bar * 5 + 5; i++) {
				high = Math.max(high, Double.parseDouble(file.get(i)[4]));
				low = Math.min(low, Double.parseDouble(file.get(i)[5]));
			}
			assertEquals(Instant.parse(file.get(bar * 5)[2] + ":00Z").toEpochMilli(), ((Date) fives.dates.get(bar)).getTime());
			assertEquals(Double.parseDouble(file.get(bar * 5)[3]), (Double) fives.opens.get(bar), 1e-9);
			assertEquals(high, (Double) fives.highs.get(bar), 1e-9);
			assertEquals(low, (Double) fives.lows.get(bar), 1e-9);
			assertEquals(Double.parseDouble(file.get(bar * 5 + 4)[6]), (Double) fives.closes.get(bar), 1e-9);
		}

		// a month (code 5) holds every minute of the file in one bar from the first of the month
		Chart month = loader.loadSeries("EURUSD", 5);
		assertEquals(1, month.pointCount);
		assertEquals(Instant.parse("2024-06-01T00:00:00Z").toEpochMilli(), ((Date) month.dates.get(0)).getTime());
		assertEquals(Double.parseDouble(file.get(file.size() - 1)[6]), (Double) month.closes.get(0), 1e-9);
	}

	@Test
	public void anUnknownSymbolGivesAnEmptyChartWithoutWaiting() {
		long start = System.currentTimeMillis();
		Chart chart = load("NOSUCH", 1);
		assertEquals(0, chart.pointCount);
		assertTrue(chart.dates.isEmpty());
		assertTrue(chart.closes.isEmpty());
		assertTrue("the loader stops as soon as the instrument list lacks the symbol", System.currentTimeMillis() - start < 10000);
	}

	/** An IndicatorLoader that only keeps the ticks it is given. */
	static class TickSink extends IndicatorLoader {
		final List<DelegatingListener> ticks = new ArrayList<>();

		TickSink() {
			super(null, 0, "", 0, 0);
		}

		@Override
		public void onEvent(DelegatingListener event) {
			synchronized (ticks) {
				ticks.add(event);
			}
		}

		@Override public void init() {}
		@Override public void onError() {}
		@Override public void onStarted() {}
		@Override public void onLoadingChanged(boolean newState) {}
		@Override public void onVisibilityChanged(boolean visible) {}
		@Override public void onRangeChanged(String aSymbol, int aPeriod, int aSize) {}
		@Override public void onDataReady(ChartSeriesType aChartType) {}
		@Override public void onChartTypeChanged(ChartAlignment aChartType) {}
		@Override public void onOptionsChanged(IntStack aStack) {}
		@Override public void onLoaded() {}
		@Override public void onFinished() {}
	}

	@Test
	public void loginClientLogsInAndTakesTheSubscribedSymbolsTicks() throws Exception {
		LoginClient client = new LoginClient("127.0.0.1", server.tickPort());
		TickSink sink = new TickSink();
		client.listener = sink;
		client.subscribedSymbol = "USDJPY";
		client.subscribed = true;
		Thread thread = new Thread(client);
		thread.start();
		long deadline = System.currentTimeMillis() + 10000;
		while (sink.ticks.size() < 2 && System.currentTimeMillis() < deadline)
			Thread.sleep(50);
		synchronized (sink.ticks) {
			assertTrue("ticks after the login", sink.ticks.size() >= 2);
			for (DelegatingListener tick : sink.ticks) {
				assertEquals("USDJPY", tick.algoID);
				assertTrue((String) tick.delegate, ((String) tick.delegate).matches("\\d+\\.\\d{3}"));
				assertTrue(Math.abs(((Date) tick.data).getTime() - System.currentTimeMillis()) < 10000);
			}
		}
		// the server going away ends the client's loop
		server.stop();
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertFalse(client.connected);
	}

	@Test
	public void tickLinesAreJoinedAcrossMessagesAndFiltered() {
		LoginClient client = new LoginClient("127.0.0.1", 1);
		TickSink sink = new TickSink();
		client.listener = sink;
		client.subscribedSymbol = "EURUSD";
		client.onMessage(null, "1 | EURUSD | 1.08432 | 5 | 1718000000000\n2 | EUR".getBytes());
		assertEquals(0, sink.ticks.size());
		client.subscribed = true;
		client.onMessage(null, "USD | 1.08440 | 3 | 1718000001000\n3 | USDJPY | 157.120 | 1 | 1718000002000\n".getBytes());
		client.onMessage(null, "0 | *STATUS* | x | y | 1718000003000\n4 | EURUSD | 1.08450\n".getBytes());
		assertEquals(1, sink.ticks.size());
		assertEquals("1.08440", sink.ticks.get(0).delegate);
		assertEquals(1718000001000L, ((Date) sink.ticks.get(0).data).getTime());
	}

	@Test
	public void platformLoginAnswersWithRc4OfTheSentKey() {
		FeedHandler handler = new FeedHandler(null);
		// "Secret#Key", each char sent as (c + 123) mod 256
		handler.handlePlatformLogin("*PLATFORM_LOGIN*206,224,222,237,224,239,158,198,224,244");
		assertEquals("Secret#Key", handler.platformKey);
		assertEquals("*PLATFORM_LOGIN*a02c**0*", handler.pending.getFirst());
		assertEquals("mF", Codec.decodeFields("Secret#Key", "a02c")[0]);
		assertNull(Codec.decodeFields("Secret#Key", "not hex")[0]);
	}

	@Test
	public void tradingHoursKeepASecondWindowOnlyInsideTheSession() {
		TradingHours hours = new TradingHours("X", 0, 0, 900, 1700, 1000, 1200, false, 2);
		assertEquals(1700, hours.sessionEnd);
		assertEquals(1000, hours.secondStart);
		assertEquals(1200, hours.secondEnd);
		hours = new TradingHours("X", 0, 0, 900, 1700, 1000, 1800, false, 2);
		assertEquals(-1, hours.secondStart);
		hours = new TradingHours("X", 0, 0, 2200, 500, -1, -1, true, 2);
		assertEquals(2900, hours.sessionEnd);
		assertTrue(hours.getHandler(5).enabled);
		// no time of day: the whole day
		hours = new TradingHours("X", 0, 0, 2500, 1700, -1, -1, false, 2);
		assertEquals(0, hours.sessionStart);
		assertEquals(2400, hours.sessionEnd);
		assertNull(hours.getHandler(11));
	}

	@Test
	public void monthlyBarsEndOnTheFirstOfTheNextMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2024, Calendar.DECEMBER, 17, 13, 25, 42);
		new TradingHours("X", 0, 0, 0, 0, -1, -1, false, 2).getHandler(5).alignToPeriod(calendar);
		assertEquals(2025, calendar.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, calendar.get(Calendar.MONTH));
		assertEquals(1, calendar.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, calendar.get(Calendar.MINUTE));
	}
}
