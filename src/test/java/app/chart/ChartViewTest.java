package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The stock chart driven below StockChartController: a ChartView fed with daily bars the way
 * onRangeChanged and ChartUpdateTask feed it, drawn into bitmaps saved under target/chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {
	private static final int W = 800, H = 600;
	private static final int UP = 0xFF00C853, DOWN = 0xFFD50000, LINE = 0xFF2979FF;
	private static final String[] PARTS = { ".open", ".high", ".low", ".close", ".volume" };

	private ChartView chart;
	private ChartPanel panel;
	private Map<String, PointTimeline> series;

	@Before
	public void setUp() {
		chart = new ChartView(RuntimeEnvironment.getApplication(), null);
		chart.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, W, H);
		panel = chart.getChartPanels().panels.get(0);
		// as StockChartController.init: the crosshair follows the main panel, the price tag is
		// axis indicator 0
		chart.getCrosshair().chart = panel;
		panel.axisRenderer.indicators.add(new PriceMarker(20));
		// and its colours: light labels, a dark grid
		int light = Color.rgb(200, 200, 200);
		chart.getYScale().textStyle.textColor = light;
		chart.getDateScalePanel().labelConfig.textColor = light;
		panel.gridStyle.strokeStyle = new LineStyle(Color.rgb(50, 50, 50), 1.0F);
	}

	private void feed(int bars) {
		feed(bars, 100);
	}

	// StockChartController.onRangeChanged: five timelines of WeightedEntry, volume 0; a wavy
	// price about base whose bars open at the previous close, so both colours occur
	private void feed(int bars, float base) {
		feed(bars, base, "EURUSD");
	}

	private void feed(int bars, float base, String symbol) {
		series = new HashMap<>();
		ArrayList[] points = new ArrayList[PARTS.length];
		for (int k = 0; k < PARTS.length; k++)
			points[k] = new ArrayList();
		DateTime day = new DateTime(2024, 1, 1, 0, 0, DateTimeZone.UTC);
		float close = base;
		for (int i = 0; i < bars; i++) {
			float open = close;
			close = (float) (base * (1 + 0.06 * Math.sin(i * 0.6) + 0.001 * i));
			float[] bar = { open, Math.max(open, close) + base / 100, Math.min(open, close) - base / 100, close, 0 };
			for (int k = 0; k < PARTS.length; k++)
				points[k].add(new WeightedEntry(day.plusDays(i), bar[k]));
		}
		for (int k = 0; k < PARTS.length; k++) {
			PointTimeline timeline = new PointTimeline(points[k]);
			timeline.subject = symbol + PARTS[k];
			series.put(PARTS[k], timeline);
		}
	}

	// ChartUpdateTask: ".close" is the master series, the price renderer sits in slot 0, and the
	// window runs from 50 bars before the last one (or the first) to 3 days past it
	private void show(RenderedSeries renderer) {
		PointTimeline close = series.get(".close");
		ArrayList master = new ArrayList();
		master.add(close);
		chart.setMasterDataSeries(master);
		DateScale scale = chart.getDateScale();
		scale.interval = new Span(1, IntervalUnit.TAPeriodicityDay);
		panel.dataSeries.clear();
		panel.dataSeries.add(renderer);
		scale.needsRecalc = true;
		scale.updateBounds();
		scale.needsRecalc = false;
		int size = close.size();
		if (size != 0) {
			scale.startDate = close.dateAt(size - 1 - 50 < 0 ? 0 : size - 1 - 50);
			scale.endDate = close.dateAt(size - 1).plusDays(3);
			((PriceMarker) panel.axisRenderer.indicators.get(0)).offset = close.floatValueAt(size - 1);
		}
		chart.refresh();
	}

	// StockChartController.onChartTypeChanged, Candlestick
	private CandlestickRenderer candles() {
		CandlestickRenderer candle = new CandlestickRenderer(series);
		CandleStyle rising = new CandleStyle(new LineStyle(UP, 0.0F), new LineStyle(UP, 0.0F));
		rising.fill = new PaintStyle(1);
		rising.fill.color = UP;
		CandleStyle falling = new CandleStyle(new LineStyle(DOWN, 0.0F), new LineStyle(DOWN, 0.0F));
		falling.fill = new PaintStyle(1);
		falling.fill.color = DOWN;
		candle.risingStyle = rising;
		candle.fallingStyle = falling;
		rising.border.applyTo(candle.risingPaint);
		falling.border.applyTo(candle.fallingPaint);
		return candle;
	}

	private Bitmap draw(String name) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		File dir = new File("target/chart");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return bitmap;
	}

	private static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (bitmap.getPixel(x, y) == color)
					n++;
		return n;
	}

	private static boolean near(Bitmap bitmap, float x, float y, int color) {
		for (int dy = -2; dy <= 2; dy++)
			for (int dx = -2; dx <= 2; dx++)
				if (bitmap.getPixel(Math.round(x) + dx, Math.round(y) + dy) == color)
					return true;
		return false;
	}

	// the price axis takes the range of the bars in view: each inside the plot, the labels
	// spanning them with little to spare
	private void assertAxisFitsTheBars() {
		ValueSeries master = chart.getMasterDataSerie();
		float low = Float.MAX_VALUE, high = -Float.MAX_VALUE;
		for (int i = master.firstIndex; i <= master.lastIndex; i++) {
			low = Math.min(low, series.get(".low").floatValueAt(i));
			high = Math.max(high, series.get(".high").floatValueAt(i));
		}
		AxisRenderer axis = panel.axisRenderer;
		assertTrue(axis.valueToPixel(high) >= panel.plotRect.top);
		assertTrue(axis.valueToPixel(low) <= panel.plotRect.bottom);
		assertTrue(high - low > 0.7F * (axis.maxValue - axis.minValue));
		assertFalse(axis.markers.isEmpty());
		for (Float label : (ArrayList<Float>) axis.markers)
			assertTrue(label >= axis.minValue && label <= axis.maxValue);
	}

	// the tail of StockChartController.onDataReady for Century's stochastic (9, 3, 9) and the MACD
	private IndicatorBase[] addStudies() {
		IndicatorBase[] studies = { new IndicatorVariant(21), new ScxIndicator(29) };
		for (IndicatorBase study : studies) {
			study.uid = study.getClass().getSimpleName();
			study.chart = chart;
			study.setup();
			chart.getIndicators().add(study);
			chart.updateIndicators();
			chart.refresh();
		}
		return studies;
	}

	// the studies hold the values and axis ranges of a fresh view loaded with the same bars
	private void assertStudiesMatchAFreshView(IndicatorBase[] studies) throws IOException {
		ChartView loaded = chart;
		ChartPanel main = panel;
		setUp();
		show(candles());
		IndicatorBase[] fresh = addStudies();
		draw("studies-fresh");
		for (int k = 0; k < studies.length; k++) {
			ArrayList<PointTimeline> values = (ArrayList<PointTimeline>) studies[k].sourceSeries;
			ArrayList<PointTimeline> expected = (ArrayList<PointTimeline>) fresh[k].sourceSeries;
			assertEquals(expected.size(), values.size());
			for (int j = 0; j < expected.size(); j++) {
				assertEquals(series.get(".close").size(), values.get(j).size());
				for (int i = 0; i < expected.get(j).size(); i++)
					assertEquals(expected.get(j).floatValueAt(i), values.get(j).floatValueAt(i), 1e-4);
			}
			assertEquals(fresh[k].panel.axisRenderer.minValue, studies[k].panel.axisRenderer.minValue, 1e-4);
			assertEquals(fresh[k].panel.axisRenderer.maxValue, studies[k].panel.axisRenderer.maxValue, 1e-4);
		}
		chart = loaded;
		panel = main;
	}

	private int visibleBars() {
		ValueSeries master = chart.getMasterDataSerie();
		return master.lastIndex - master.firstIndex + 1;
	}

	@Test
	public void candlesDrawInBothColoursInsideThePlot() throws IOException {
		// drawn once before the load returns, as a screen is
		draw("before-load");
		feed(120);
		show(candles());
		Bitmap bitmap = draw("candles");
		assertAxisFitsTheBars();
		assertTrue(count(bitmap, UP) > 100);
		assertTrue(count(bitmap, DOWN) > 100);
		// the window: 50 bars back from the last one, all on screen, the first bars scrolled off
		assertEquals(69, chart.getMasterDataSerie().firstIndex);
		assertEquals(119, chart.getMasterDataSerie().lastIndex);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < panel.plotRect.left; x++)
				assertNotEquals(UP, bitmap.getPixel(x, y));
		// the last bar's close is drawn where the axis puts it
		PointTimeline close = series.get(".close");
		float x = chart.getDateScale().indexToX(119);
		float y = panel.axisRenderer.valueToPixel(close.floatValueAt(119));
		float open = series.get(".open").floatValueAt(119);
		assertTrue(near(bitmap, x, y, close.floatValueAt(119) > open ? UP : DOWN));

		// another symbol on the same view, of fewer than 51 bars: all of them, from the first,
		// under its own range
		feed(30, 1.3F);
		show(candles());
		bitmap = draw("candles-30");
		assertAxisFitsTheBars();
		assertEquals(0, chart.getMasterDataSerie().firstIndex);
		assertEquals(29, chart.getMasterDataSerie().lastIndex);
		// the second bar rises
		assertTrue(near(bitmap, chart.getDateScale().indexToX(1), panel.axisRenderer.valueToPixel(series.get(".close").floatValueAt(1)), UP));
	}

	@Test
	public void ohlcBarsAndLineDraw() throws IOException {
		feed(120);
		OhlcSeriesRenderer bars = new OhlcSeriesRenderer(series);
		bars.xAxis = new LineStyle(UP, 0.0F);
		bars.yAxis = new LineStyle(DOWN, 0.0F);
		bars.refreshPaints();
		show(bars);
		Bitmap ohlc = draw("ohlc");
		assertTrue(count(ohlc, UP) > 50);
		assertTrue(count(ohlc, DOWN) > 50);

		LineRenderer line = new LineRenderer(series);
		new LineStyle(LINE, 2.0F).applyTo(line.linePaint);
		show(line);
		Bitmap drawn = draw("line");
		assertTrue(count(drawn, LINE) > 200);
		assertEquals(0, count(drawn, UP));
	}

	@Test
	public void zoomNarrowsTheWindowWithinItsLimits() throws IOException {
		feed(120);
		show(candles());
		draw("zoom-before");
		DateScale scale = chart.getDateScale();
		DateTime start = scale.startDate, end = scale.endDate;
		int before = visibleBars();

		assertTrue(scale.zoomBy(100));
		assertTrue(scale.startDate.isAfter(start));
		assertTrue(scale.endDate.isBefore(end));
		draw("zoom-in");
		int zoomed = visibleBars();
		assertTrue(zoomed < before);

		// no zooming in below minSpanLimit bars, nor out past maxSpanLimit
		scale.minSpanLimit = 200;
		start = scale.startDate;
		assertFalse(scale.zoomBy(100));
		assertEquals(start, scale.startDate);
		scale.maxSpanLimit = 10;
		assertFalse(scale.zoomBy(-100));
		scale.maxSpanLimit = Float.NaN;
		assertTrue(scale.zoomBy(-100));
		assertTrue(scale.startDate.isBefore(start));

		// a pinch spreading two fingers on the plot zooms in, a limit stops it
		draw("zoom-out");
		scale.minSpanLimit = Float.NaN;
		start = scale.startDate;
		assertTrue(pinch(1.5F));
		assertTrue(scale.startDate.isAfter(start));
		draw("pinch");
		scale.minSpanLimit = 200;
		start = scale.startDate;
		pinch(1.5F);
		assertEquals(start, scale.startDate);

		// zoomed in to seconds about a day's start, the date axis marks that day once
		DateTime day = series.get(".close").dateAt(60);
		scale.startDate = day.minusSeconds(2);
		scale.endDate = day.plusSeconds(2);
		chart.refresh();
		draw("zoom-seconds");
		chart.refresh();
		draw("zoom-seconds");
		assertEquals(1, chart.getDateScalePanel().tickDates.size());
		assertEquals(day, chart.getDateScalePanel().tickDates.get(0));
	}

	private boolean pinch(float factor) {
		ChartPointer pointer = new ChartPointer();
		pointer.point = new android.graphics.PointF(panel.plotRect.centerX(), panel.plotRect.centerY());
		pointer.mode = GestureState.GestureStateBegin;
		pointer.scale = 1.0F;
		boolean began = chart.getChartPanels().handleScale(pointer);
		pointer.mode = GestureState.GestureStateChanged;
		pointer.scale = factor;
		chart.getChartPanels().handleScale(pointer);
		pointer.mode = GestureState.GestureStateEnded;
		chart.getChartPanels().handleScale(pointer);
		return began;
	}

	@Test
	public void scrollMovesTheWindowAndStopsAtTheEnd() throws IOException {
		feed(120);
		show(candles());
		draw("scroll-before");
		DateScale scale = chart.getDateScale();
		DateTime start = scale.startDate, end = scale.endDate;

		// back in time by 10 bars' width
		assertTrue(scale.scrollBy((float) (-10 * scale.unitWidth)));
		assertEquals(-10, (int) Math.round(Utils.secondsBetween(scale.startDate, start) / 86400));
		assertEquals(-10, (int) Math.round(Utils.secondsBetween(scale.endDate, end) / 86400));
		// as ChartPanelLayout.handleScroll does after a drag
		chart.refresh();
		draw("scroll");
		assertEquals(59, chart.getMasterDataSerie().firstIndex, 1);

		// a finger drag to the right moves back in time the same way
		panel.moveMode = PanelMoveMode.SCXPanelHorizontalMove;
		start = scale.startDate;
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0);
		MotionEvent move = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 450, 300, 0);
		new ChartGestureListener(chart).onScroll(down, move, -50, 0);
		assertTrue(scale.startDate.isBefore(start));

		// past the last bars the window does not move
		start = scale.startDate;
		assertFalse(scale.scrollBy(W * 10));
		assertEquals(start, scale.startDate);
	}

	@Test
	public void aDragOnThePriceAxisHoldsUntilADoubleTapOrNewData() throws IOException {
		feed(120);
		show(candles());
		IndicatorBase[] studies = addStudies();
		draw("axis-before");
		AxisRenderer axis = panel.axisRenderer;
		float min = axis.minValue, max = axis.maxValue;
		float x = axis.clipBounds.centerX();
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0);
		MotionEvent move = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 240, 0);
		ChartGestureListener gestures = new ChartGestureListener(chart);
		assertTrue(gestures.onScroll(down, move, 0, -40));
		draw("axis-dragged");
		float range = axis.maxValue - axis.minValue;
		assertTrue(Math.abs(range - (max - min)) > 0.1F * (max - min));
		chart.refresh();
		draw("axis-dragged");
		assertEquals(range, axis.maxValue - axis.minValue, 1e-4);

		assertTrue(gestures.onDoubleTap(move));
		draw("axis-reset");
		assertEquals(min, axis.minValue, 1e-4);
		assertEquals(max, axis.maxValue, 1e-4);

		// a held range belongs to its data: another timeframe after a drag on the axis, then
		// another contract after a sideways pan on the plot, each take their own range, and the
		// studies follow each load
		assertTrue(gestures.onScroll(down, move, 0, -40));
		feed(60, 110);
		show(candles());
		draw("axis-timeframe");
		assertAxisFitsTheBars();
		assertStudiesMatchAFreshView(studies);
		panel.moveMode = PanelMoveMode.SCXPanelMove;
		MotionEvent onPlot = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0);
		MotionEvent sideways = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 440, 300, 0);
		gestures.onScroll(onPlot, sideways, -40, 0);
		assertFalse(axis.autoRange);
		feed(30, 1.3F, "GBPUSD");
		show(candles());
		draw("axis-contract");
		assertAxisFitsTheBars();
		assertStudiesMatchAFreshView(studies);
	}

	@Test
	public void crosshairShowsTheBarUnderIt() throws IOException {
		feed(120);
		show(candles());
		Bitmap off = draw("crosshair-off");
		chart.setCrosshairOn(true);
		CrosshairRenderer crosshair = chart.getCrosshair();
		crosshair.crossX = chart.getDateScale().indexToX(100);
		crosshair.crossY = panel.plotRect.centerY();
		Bitmap on = draw("crosshair");
		assertTrue(crosshair.hasData);
		String close = panel.axisRenderer.format.format(series.get(".close").floatValueAt(100));
		assertEquals("Close: " + close, crosshair.closeText);
		int changed = 0;
		for (int y = 0; y < H; y++)
			if (on.getPixel(Math.round(crosshair.crossX), y) != off.getPixel(Math.round(crosshair.crossX), y))
				changed++;
		assertTrue(changed > H / 3);
	}

	@Test
	public void liveTicksUpdateTheLastBarThenAddOne() throws IOException {
		feed(120);
		show(candles());
		draw("tick-before");
		PointTimeline close = series.get(".close");
		int last = close.size() - 1;
		DateTime date = close.dateAt(last);
		float open = series.get(".open").floatValueAt(last);
		float low = series.get(".low").floatValueAt(last);
		// well above the range drawn
		float price = series.get(".high").floatValueAt(last) + 20;

		// StockChartController.onEvent, a tick within the bar's period: high and close follow it
		Bounds bar = new Bounds(open, price, low, price);
		bar.owner = date;
		ChartView.appendCandle(series, bar);
		assertEquals(last + 1, close.size());
		assertEquals(price, series.get(".high").floatValueAt(last), 0);
		assertEquals(price, close.floatValueAt(last), 0);
		assertEquals(open, series.get(".open").floatValueAt(last), 0);

		// a tick in the next period opens a new bar at its price
		Bounds next = new Bounds(low, low, low, low);
		next.owner = date.plusDays(1);
		ChartView.appendCandle(series, next);
		assertEquals(last + 2, close.size());
		for (String part : PARTS)
			assertEquals(last + 2, series.get(part).size());
		assertEquals(0, series.get(".volume").floatValueAt(last + 1), 0);
		chart.refresh();
		Bitmap bitmap = draw("tick");
		assertEquals(last + 1, chart.getMasterDataSerie().lastIndex);
		assertAxisFitsTheBars();
		float x = chart.getDateScale().indexToX(last + 1);
		assertTrue(near(bitmap, x, panel.axisRenderer.valueToPixel(low), DOWN));
	}

	@Test
	public void emptySeriesDrawsNothing() throws IOException {
		feed(0);
		show(candles());
		Bitmap bitmap = draw("empty");
		assertEquals(0, count(bitmap, UP));
		assertEquals(0, count(bitmap, DOWN));
		assertEquals(Integer.MAX_VALUE, chart.getMasterDataSerie().firstIndex);
	}
}
