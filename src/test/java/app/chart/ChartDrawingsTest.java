package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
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
 * The four drawing tools on a ChartView fed with daily bars the way StockChartController feeds it
 * (onRangeChanged, ChartUpdateTask, onLoadingChanged(false)), placed, dragged and removed with
 * touches through ChartView.onTouchEvent, as onOptionsChanged, onStarted and onLoaded drive them.
 * Each placed drawing is saved as a PNG under target/drawings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartDrawingsTest {
	private static final int W = 800, H = 600, BARS = 120;
	// the colour onOptionsChanged hands the new drawing (command.size)
	private static final int INK = Color.MAGENTA;

	private ChartView chart;
	private ChartPanel main;
	private PointTimeline close;

	@Before
	public void feedChart() {
		String[] parts = { ".open", ".high", ".low", ".close", ".volume" };
		ArrayList[] points = new ArrayList[parts.length];
		for (int k = 0; k < parts.length; k++)
			points[k] = new ArrayList();
		DateTime day = new DateTime(2024, 1, 1, 0, 0, DateTimeZone.UTC);
		for (int i = 0; i < BARS; i++) {
			float c = (float) (100 + 8 * Math.sin(i * 0.2) + 0.1 * i);
			float o = (float) (c - 1.5 * Math.cos(i * 0.9));
			float[] bar = { o, Math.max(o, c) + 1, Math.min(o, c) - 1, c, 0 };
			for (int k = 0; k < parts.length; k++)
				points[k].add(new WeightedEntry(day.plusDays(i), bar[k]));
		}
		Map<String, ValueSeries> series = new HashMap<>();
		for (int k = 0; k < parts.length; k++) {
			PointTimeline timeline = new PointTimeline(points[k]);
			timeline.subject = "SYM" + parts[k];
			series.put(parts[k], timeline);
		}
		close = (PointTimeline) series.get(".close");
		chart = new ChartView(RuntimeEnvironment.getApplication(), null);
		main = (ChartPanel) chart.getChartPanels().panels.get(0);
		main.dataSeries.add(new CandlestickRenderer(series));
		ArrayList master = new ArrayList();
		master.add(close);
		chart.setMasterDataSeries(master);
		DateScale scale = chart.getDateScale();
		scale.interval = new Span(1, IntervalUnit.TAPeriodicityDay);
		// onLoadingChanged(false): free move, pinch zooms the dates
		main.moveMode = PanelMoveMode.SCXPanelMove;
		main.seriesCount = 2;
		// ChartUpdateTask's default window: 50 bars back from the last, three days past it
		scale.startDate = close.dateAt(BARS - 1 - 50);
		scale.endDate = close.dateAt(BARS - 1).plusDays(3);
		chart.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, W, H);
		render();
	}

	@Test
	public void fibonacciRetracementIsPlacedDrawnDraggedAndDeleted() throws Exception {
		FibonacciTool fib = start(new FibonacciTool(main, 0));
		tap(200, 380);
		assertNotNull(fib.firstPoint);
		assertNull(fib.secondPoint);
		assertSame("still waiting for its second point", fib, chart.getUserDrawing());
		tap(500, 180);
		assertNull("the second point completes the drawing", chart.getUserDrawing());
		assertTrue(main.labels.contains(fib));
		assertSame(fib, chart.getSelectedDrawing());

		PointF a = fib.firstPoint.toPoint(main), b = fib.secondPoint.toPoint(main);
		assertEquals(200, a.x, 2);
		assertEquals(380, a.y, 2);
		assertEquals(500, b.x, 2);
		assertEquals(180, b.y, 2);
		Bitmap shot = save("fibonacci-retracement");
		// the levels 0, .236, .382, .5, .618 and 1 between the two points
		for (float ratio : new float[] { 0f, 0.236f, 0.382f, 0.5f, 0.618f, 1f })
			assertTrue("level " + ratio, inkNear(shot, (a.x + b.x) / 2, b.y + ratio * (a.y - b.y)));

		// a drag on the segment moves both points by the finger's travel
		drag(mid(a, b), -80, 40);
		PointF a2 = fib.firstPoint.toPoint(main), b2 = fib.secondPoint.toPoint(main);
		assertEquals(a.x - 80, a2.x, 2);
		assertEquals(a.y + 40, a2.y, 2);
		assertEquals(b.x - 80, b2.x, 2);
		assertEquals(b.y + 40, b2.y, 2);
		assertTrue(inkNear(render(), (a2.x + b2.x) / 2, (a2.y + b2.y) / 2));

		// onStarted: delete the selected drawing
		chart.removeDrawing(chart.getSelectedDrawing());
		assertFalse(main.labels.contains(fib));
		assertNull(chart.getSelectedDrawing());
		assertEquals(0, inkCount(render()));
	}

	@Test
	public void fibonacciExpansionDrawsTheSegmentAndItsEndCanBeDragged() throws Exception {
		FibonacciTool fib = start(new FibonacciTool(main, 1));
		tap(200, 380);
		tap(500, 180);
		PointF a = fib.firstPoint.toPoint(main), b = fib.secondPoint.toPoint(main);
		Bitmap shot = save("fibonacci-expansion");
		assertTrue(inkNear(shot, (a.x + b.x) / 2, (a.y + b.y) / 2));
		// mode 1 draws the segment only: no level line crosses the middle of its box
		assertFalse(inkNear(shot, a.x + 10, (a.y + b.y) / 2));

		// a drag that starts on the second point moves only that point
		drag(b, 60, 50);
		PointF a2 = fib.firstPoint.toPoint(main), b2 = fib.secondPoint.toPoint(main);
		assertEquals(a.x, a2.x, 1);
		assertEquals(a.y, a2.y, 1);
		assertEquals(b.x + 60, b2.x, 2);
		assertEquals(b.y + 50, b2.y, 2);
		assertTrue(inkNear(render(), (a2.x + b2.x) / 2, (a2.y + b2.y) / 2));
	}

	@Test
	public void horizontalLineSpansThePanelAndMovesWithTheFinger() throws Exception {
		HorizontalLineDrawing line = start(new HorizontalLineDrawing(main));
		tap(300, 250);
		assertNull("one tap places the line", chart.getUserDrawing());
		float y = line.priceLine.toPoint(main).y;
		assertEquals(250, y, 2);
		float price = main.axisRenderer.pixelToValue(y);
		Bitmap shot = save("horizontal-line");
		assertTrue(inkNear(shot, main.bounds.left + 5, y));
		assertTrue(inkNear(shot, main.bounds.right - 5, y));

		drag(new PointF(150, y), 0, 70);
		float y2 = line.priceLine.toPoint(main).y;
		assertEquals(y + 70, y2, 2);
		assertTrue("moving down lowers the price", main.axisRenderer.pixelToValue(y2) < price);
		assertTrue(inkNear(render(), 400, y2));
	}

	@Test
	public void parallelChannelDrawsTwoEdgesAndMovesAsOne() throws Exception {
		ParallelLineTool channel = start(new ParallelLineTool(main));
		tap(250, 350);
		tap(450, 250);
		assertNull(chart.getUserDrawing());
		PointF a = channel.point1.toPoint(main), b = channel.point2.toPoint(main);
		Bitmap shot = save("parallel-channel");
		// each edge runs through its point, perpendicular to the line between the points
		assertTrue(inkNear(shot, mid(a, channel.edgeFar1).x, mid(a, channel.edgeFar1).y));
		assertTrue(inkNear(shot, mid(b, channel.edgeNear2).x, mid(b, channel.edgeNear2).y));
		assertTrue(inkNear(shot, mid(b, channel.edgeFar2).x, mid(b, channel.edgeFar2).y));
		float ex = channel.edgeFar1.x - channel.edgeNear1.x, ey = channel.edgeFar1.y - channel.edgeNear1.y;
		assertEquals(0, ((b.x - a.x) * ex + (b.y - a.y) * ey) / Math.hypot(b.x - a.x, b.y - a.y) / Math.hypot(ex, ey), 0.01);
		assertEquals(70 * ChartView.density, Math.hypot(channel.edgeNear1.x - a.x, channel.edgeNear1.y - a.y), 2);

		// a drag on an edge, away from the handles, moves the whole channel
		PointF onEdge = new PointF((a.x + channel.edgeFar1.x) / 2, (a.y + channel.edgeFar1.y) / 2);
		drag(onEdge, 40, -30);
		PointF a2 = channel.point1.toPoint(main), b2 = channel.point2.toPoint(main);
		assertEquals(a.x + 40, a2.x, 2);
		assertEquals(a.y - 30, a2.y, 2);
		assertEquals(b.x + 40, b2.x, 2);
		assertEquals(b.y - 30, b2.y, 2);

		// a level channel, both points at one height: its edges stand upright through them
		ParallelLineTool level = start(new ParallelLineTool(main));
		tap(200, 150);
		tap(400, 150);
		Bitmap levelShot = save("parallel-level");
		PointF c = level.point1.toPoint(main);
		assertEquals(c.x, level.edgeNear1.x, 2);
		assertEquals(70 * ChartView.density, Math.abs(level.edgeNear1.y - c.y), 2);
		assertTrue(inkNear(levelShot, c.x, (c.y + level.edgeFar1.y) / 2));
	}

	@Test
	public void clearingRemovesEveryDrawingAndTheOneInProgress() throws Exception {
		start(new HorizontalLineDrawing(main));
		tap(300, 200);
		start(new FibonacciTool(main, 0));
		tap(200, 380);
		tap(500, 180);
		FibonacciTool open = start(new FibonacciTool(main, 1));
		tap(250, 300);
		assertEquals(3, main.labels.size());
		assertTrue(inkCount(render()) > 0);

		// onLoaded: clear the panel's drawings and cancel the drawing in progress
		main.labels.clear();
		chart.cancelUserDrawing();
		assertNull(chart.getUserDrawing());
		assertFalse(main.labels.contains(open));
		assertEquals(0, inkCount(render()));
	}

	@Test
	public void oneFingerScrollMovesTheVisibleRangeAndTheDrawingsWithIt() {
		FibonacciTool fib = start(new FibonacciTool(main, 0));
		tap(200, 380);
		tap(500, 180);
		PointMapper anchor = fib.firstPoint;
		float x = anchor.toPoint(main).x;
		DateScale scale = chart.getDateScale();
		DateTime start = scale.startDate, end = scale.endDate;
		double bar = scale.unitWidth;
		// the finger moves left, away from the drawing: later bars come into view
		drag(new PointF(650, 480), -150, 0);
		assertTrue(scale.startDate.isAfter(start));
		float days = (scale.startDate.getMillis() - start.getMillis()) / 86400000f;
		assertEquals(150 / bar, days, 2);
		assertEquals(end.getMillis() - start.getMillis(), scale.endDate.getMillis() - scale.startDate.getMillis(), 86400000);
		// the drawing keeps its date and price, so it moves left with the bars
		assertSame(anchor, fib.firstPoint);
		assertEquals(x - 150, anchor.toPoint(main).x, (float) bar);
	}

	@Test
	public void pinchChangesTheBarWidthWithinTheScaleLimits() {
		DateScale scale = chart.getDateScale();
		double bar = scale.unitWidth;
		pinch(200, 350);
		assertTrue("spreading the fingers widens the bars", scale.unitWidth > bar);
		bar = scale.unitWidth;
		pinch(350, 200);
		assertTrue("closing them narrows the bars", scale.unitWidth < bar);

		// zooming in stops once fewer than minSpanLimit bars are in view, however far the fingers
		// spread (without the limit this spread leaves about two bars in view)
		scale.minSpanLimit = 13;
		pinch(200, 600);
		int inView = close.lastIndex - close.firstIndex;
		assertTrue("bars in view " + inView, inView < 13 && inView >= 8);
		bar = scale.unitWidth;
		pinch(200, 600);
		assertEquals("a spread at the limit changes nothing", bar, scale.unitWidth, 1e-6);
		pinch(600, 200);
		assertTrue("closing the fingers still zooms out", scale.unitWidth < bar);
	}

	// StockChartController.onOptionsChanged: cancel the drawing in progress, colour, deselect the
	// others, wait for point 1
	private <T extends DrawingTool> T start(T tool) {
		chart.cancelUserDrawing();
		tool.strokeStyle.color = INK;
		tool.strokeStyle.width = 3;
		for (Object panel : chart.getChartPanels().panels)
			for (Object drawing : ((ChartPanel) panel).labels)
				if (((DrawingTool) drawing).drawHandles) {
					((DrawingTool) drawing).setActive(false);
					((DrawingTool) drawing).invalidateChart();
				}
		tool.actionState = DrawingAction.DrawingActionWaitingPoint1;
		chart.setUserDrawing(tool);
		return tool;
	}

	private Bitmap render() {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		return bitmap;
	}

	private Bitmap save(String name) throws Exception {
		Bitmap bitmap = render();
		File dir = new File("target/drawings");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return bitmap;
	}

	private static boolean inkNear(Bitmap bitmap, float x, float y) {
		for (int i = Math.round(x) - 3; i <= Math.round(x) + 3; i++)
			for (int j = Math.round(y) - 3; j <= Math.round(y) + 3; j++)
				if (i >= 0 && j >= 0 && i < bitmap.getWidth() && j < bitmap.getHeight() && bitmap.getPixel(i, j) == INK)
					return true;
		return false;
	}

	private static int inkCount(Bitmap bitmap) {
		int count = 0;
		for (int i = 0; i < bitmap.getWidth(); i++)
			for (int j = 0; j < bitmap.getHeight(); j++)
				if (bitmap.getPixel(i, j) == INK)
					count++;
		return count;
	}

	private static PointF mid(PointF a, PointF b) {
		return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		chart.onTouchEvent(event);
		event.recycle();
	}

	// down and up, then past the double-tap timeout so the tap is confirmed
	private void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		idle(40);
		touch(down, MotionEvent.ACTION_UP, x, y);
		idle(400);
	}

	private void drag(PointF from, float dx, float dy) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, from.x, from.y);
		for (int i = 1; i <= 10; i++) {
			idle(16);
			touch(down, MotionEvent.ACTION_MOVE, from.x + dx * i / 10, from.y + dy * i / 10);
			render();
		}
		touch(down, MotionEvent.ACTION_UP, from.x + dx, from.y + dy);
		idle(400);
		render();
	}

	// two fingers around (400, 300), their distance going from span0 to span1 in 25 px steps
	private void pinch(float span0, float span1) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 400 - span0 / 2, 300);
		two(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), span0);
		float step = span1 > span0 ? 25 : -25;
		for (float span = span0 + step; step > 0 ? span <= span1 : span >= span1; span += step) {
			idle(16);
			two(down, MotionEvent.ACTION_MOVE, span);
			render();
		}
		two(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), span1);
		touch(down, MotionEvent.ACTION_UP, 400 - span1 / 2, 300);
		idle(400);
		render();
	}

	private void two(long down, int action, float span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 400 + (i == 0 ? -span / 2 : span / 2);
			coords[i].y = 300;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		chart.onTouchEvent(event);
		event.recycle();
	}
}
