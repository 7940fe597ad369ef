package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.lannevio.android.app.R;
import com.lannevio.chart.library.ChartAlignment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import chartserver.ChartServer;

/**
 * The second chart (ChartPanel2 in the ChartListener of v_chart2): a symbol's one-minute bars from the
 * stand-in chart server drawn as candles, then as OHLC bars, with date labels, value labels and a price
 * marker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Chart2Test {

	static final int RISING = Color.rgb(0x97, 0xFF, 0xFE);
	static final int FALLING = Color.rgb(0xFF, 0x3F, 0x0E);
	static final int WIDTH = 800, HEIGHT = 480;

	@Test
	public void drawsTheNewestBarsAsCandlesThenAsOhlcBars() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.v_chart2);
		ChartServer server = new ChartServer(Paths.get("stubs/chart-server/bars.txt"));
		server.start(0, 0, 100);
		ChartPanel2 chart;
		try {
			// host and history port of the chart server
			chart = new ChartPanel2(activity, R.id.chart2, "127.0.0.1", server.historyPort(), RISING, FALLING, ChartAlignment.Candlestick);
			// one-minute bars (period 1); the load thread posts AxisLabelTask to this (the UI) thread
			chart.load("EURUSD", 1);
			for (long end = System.currentTimeMillis() + 20000; chart.labels.owner == null && System.currentTimeMillis() < end; Thread.sleep(20))
				shadowOf(Looper.getMainLooper()).idle();
		} finally {
			server.stop();
		}
		Chart bars = chart.data;
		assertNotNull("history loaded", bars);
		assertSame(bars, chart.labels.owner);
		assertEquals(60, bars.closes.size());
		ChartPanel3 panel = chart.labels.indexer;
		double last = (Double) bars.closes.get(59);
		panel.annotations.add(new ChartMarker(panel, last));
		chart.container.setPresenter(chart.seriesStore);
		layOut(chart.container);

		// 710 plot pixels hold 59 bars of 12: the newest 59 are shown
		ChartLayout layout = chart.seriesStore;
		assertEquals(1, layout.range.dx);
		assertEquals(59, layout.range.dy);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		assertEquals(format.format(bars.dates.get(1)), layout.labelSet.visibleLabels[0]);
		assertEquals(format.format(bars.dates.get(59)), layout.labelSet.visibleLabels[58]);
		// the value axis spans the highest high and the lowest low of the shown bars
		double high = 0, low = Double.MAX_VALUE;
		for (int i = 1; i < 60; i++) {
			high = Math.max(high, (Double) bars.highs.get(i));
			low = Math.min(low, (Double) bars.lows.get(i));
		}
		YAxisMapper axis = panel.layout;
		assertEquals(high, axis.maxValue, 1e-9);
		assertEquals(low, axis.minValue, 1e-9);
		assertEquals(String.format(Locale.ENGLISH, "%.5f", high), axis.labels[0]);
		assertEquals(String.format(Locale.ENGLISH, "%.5f", low), axis.labels[9]);

		ChartView2 view = (ChartView2) chart.container.getChildAt(0);
		Bitmap candles = draw(chart.container, "target/chart2-candles.png");
		// falling bars have bodies filled in their colour; rising ones are outlined in theirs
		assertTrue(has(candles, view.plotArea, FALLING));
		chart.priceLayer.risingColor = Color.WHITE;
		assertFalse(draw(chart.container, null).sameAs(candles));
		chart.priceLayer.risingColor = RISING;
		// the marker's tag on the value axis, at the last close
		ChartMarker marker = (ChartMarker) panel.annotations.get(0);
		assertEquals(axis.valueToY(last), marker.y);
		assertEquals(Color.rgb(254, 0, 50), candles.getPixel(view.plotArea.right + 2, marker.y));
		// date labels under the plot
		assertTrue(layout.labelSet.step > 1);
		int ground = candles.getPixel(2, HEIGHT - 2);
		assertTrue(hasOther(candles, view.plotArea.bottom + 2, HEIGHT, ground));

		// a new chart type redraws the views with another painter
		view.invalidate();
		shadowOf(view).clearWasInvalidated();
		chart.onChartTypeChanged(ChartAlignment.BarsOHLC);
		assertTrue(shadowOf(view).wasInvalidated());
		assertSame(chart.trendLayer, chart.renderer.drawer);
		Bitmap ohlc = draw(chart.container, "target/chart2-ohlc.png");
		assertFalse(ohlc.sameAs(candles));
		chart.onChartTypeChanged(ChartAlignment.Line);
		assertSame(chart.basePanel, chart.renderer.drawer);
		Bitmap line = draw(chart.container, "target/chart2-line.png");
		assertFalse(line.sameAs(ohlc));

		// a live tick above the high closes the newest bar and raises its high, the axis and the
		// picture (on this, the UI thread, runOnUiThread runs it at once: no layout pass in between)
		chart.onEvent(new DelegatingListener("EURUSD", String.valueOf(high + 0.01), "", "0"));
		assertEquals(high + 0.01, (Double) bars.closes.get(59), 1e-9);
		assertEquals(high + 0.01, (Double) bars.highs.get(59), 1e-9);
		assertEquals(high + 0.01, axis.maxValue, 1e-9);
		assertFalse(draw(chart.container, "target/chart2-tick.png").sameAs(line));
	}

	@Test
	public void busQueuesHandlersAddedWhileItDispatches() {
		EventBus bus = new EventBus();
		List<String> calls = new ArrayList<>();
		Refreshable late = () -> calls.add("late");
		bus.subscribe(DefaultHolder.sharedState, (Refreshable) () -> {
			calls.add("first");
			bus.subscribe(DefaultHolder.sharedState, late);
		});
		bus.post(new DefaultHolder());
		assertArrayEquals(new Object[] {"first"}, calls.toArray());
		bus.post(new DefaultHolder());
		assertArrayEquals(new Object[] {"first", "first", "late"}, calls.toArray());
		assertEquals(0, bus.registry.depth);
	}

	static void layOut(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, WIDTH, HEIGHT);
	}

	static Bitmap draw(View view, String png) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		if (png == null)
			return bitmap;
		new File(png).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return bitmap;
	}

	static boolean has(Bitmap bitmap, Rect area, int color) {
		for (int y = area.top; y < area.bottom; y++)
			for (int x = area.left; x < area.right; x++)
				if (bitmap.getPixel(x, y) == color)
					return true;
		return false;
	}

	static boolean hasOther(Bitmap bitmap, int top, int bottom, int color) {
		for (int y = top; y < bottom; y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if (bitmap.getPixel(x, y) != color)
					return true;
		return false;
	}
}
