package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The studies StockChartController.onDataReady creates, attached to a ChartView fed with daily
 * bars the way onDataReady attaches them, and the values a few fronts plot, worked out by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IndicatorStudiesTest {
	private double[] o, h, l, c;

	// bar i (0-based, as the chart counts) of a wavy, rising price
	private ChartView chart(int bars) {
		o = new double[bars];
		h = new double[bars];
		l = new double[bars];
		c = new double[bars];
		String[] parts = { ".open", ".high", ".low", ".close", ".volume" };
		ArrayList[] points = new ArrayList[parts.length];
		for (int k = 0; k < parts.length; k++)
			points[k] = new ArrayList();
		DateTime day = new DateTime(2024, 1, 1, 0, 0, DateTimeZone.UTC);
		for (int i = 0; i < bars; i++) {
			c[i] = (float) (100 + 8 * Math.sin(i * 0.5) + 0.4 * i);
			o[i] = (float) (c[i] - 1.5 * Math.cos(i * 0.9));
			h[i] = (float) (Math.max(o[i], c[i]) + 1 + i % 3 * 0.4);
			l[i] = (float) (Math.min(o[i], c[i]) - 1 - i % 4 * 0.3);
			double[] bar = { o[i], h[i], l[i], c[i], 0 };
			for (int k = 0; k < parts.length; k++)
				points[k].add(new WeightedEntry(day.plusDays(i), (float) bar[k]));
		}
		ChartView chart = new ChartView(RuntimeEnvironment.getApplication(), null);
		Map<String, ValueSeries> series = new HashMap<>();
		for (int k = 0; k < parts.length; k++) {
			PointTimeline timeline = new PointTimeline(points[k]);
			timeline.subject = "SYM" + parts[k];
			series.put(parts[k], timeline);
		}
		((ChartPanel) chart.getChartPanels().panels.get(0)).dataSeries.add(new CandlestickRenderer(series));
		ArrayList master = new ArrayList();
		master.add(series.get(".close"));
		chart.setMasterDataSeries(master);
		return chart;
	}

	// a preset case of onDataReady (the 20/50/100/150 moving averages)
	private static IndicatorBase preset(ChartView chart, IndicatorBase study, String name, int period, int red, int green, int blue, float width) {
		study.chart = chart;
		study.displayName = name;
		study.parameters = new ArrayList<>();
		study.parameters.add(TaggedValue.ofSeries("Series", chart.getMasterDataSerie()));
		ParameterUtil.addParameter("Period", period, study.parameters);
		study.parameters.add(TaggedValue.ofPanel("Panel", (ChartPanel) chart.getChartPanels().panels.get(0)));
		SeriesColorUtils.addColorSeries(red, green, blue, "Color", study.parameters);
		FloatParameterFactory.add("Line Width", width, study.parameters);
		return study;
	}

	// every study onDataReady builds, by the label of its case
	private static Map<String, IndicatorBase> studies(ChartView chart) {
		Map<String, IndicatorBase> studies = new LinkedHashMap<>();
		studies.put("WeightedMovingAverage", new WeightedMovingAverage());
		studies.put("SimpleMovingAverage", new SmaIndicator());
		studies.put("ExponentialMovingAverage", new ExponentialMovingAverage());
		int[] periods = { 20, 50, 100, 150 };
		for (int k = 0; k < periods.length; k++) {
			int p = periods[k];
			studies.put("WeightedMovingAverage" + p, preset(chart, new WeightedMovingAverage(), "Weighted Moving Average", p, 51 * k, 255, 255, 2));
			studies.put("SimpleMovingAverage" + p, preset(chart, new SmaIndicator(), "Simple Moving Average", p, 255, 51 * k, 51 * k, 1));
			studies.put("ExponentialMovingAverage" + p, preset(chart, new ExponentialMovingAverage(), "Exponential Moving Average", p, 255, 51 * k, 255, 2));
		}
		for (int n = 0; n <= 29; n++)
			studies.put("ScxIndicator" + n, new ScxIndicator(n));
		for (int n = 0; n <= 29; n++)
			studies.put("IndicatorVariant" + n, new IndicatorVariant(n));
		for (int n = 0; n <= 6; n++)
			studies.put("TypedIndicator" + n, new TypedIndicator(n));
		return studies;
	}

	// the tail of onDataReady: id, chart, default parameters, add, update
	private static void attach(ChartView chart, String id, IndicatorBase study) {
		study.uid = id;
		study.chart = chart;
		if (study.parameters == null)
			study.setup();
		chart.getIndicators().add(study);
		chart.updateIndicators();
	}

	private static ArrayList<PointTimeline> plotted(IndicatorBase study) {
		return (ArrayList<PointTimeline>) study.sourceSeries;
	}

	private static boolean anyNumber(ValueSeries series) {
		for (int i = 0; i < series.size(); i++)
			if (!Float.isNaN(series.floatValueAt(i)))
				return true;
		return false;
	}

	// each study on a chart of its own: a chart has room for a few sub-panels only
	@Test
	public void everyStudyOfOnDataReadyIsComputedAndDrawn() {
		assertEquals(82, studies(chart(1)).size());
		for (String id : studies(chart(1)).keySet()) {
			ChartView chart = chart(400);
			IndicatorBase study = studies(chart).get(id);
			attach(chart, id, study);
			assertTrue(id + " dropped by updateIndicators", chart.getIndicators().contains(study));
			assertFalse(id + " has no series", plotted(study) == null || plotted(study).isEmpty());
			for (PointTimeline series : plotted(study)) {
				assertEquals(id, 400, series.size());
				assertTrue(id + " " + series.subject + " holds no value", anyNumber(series));
			}
			for (int k = 1; k <= plotted(study).size(); k++)
				assertTrue(id + " not drawn on its panel", study.panel.dataSeries.contains(study.plots.get(study.plots.size() - k)));
		}
	}

	@Test
	public void studyOnTooFewBarsPlotsNothingAndStays() {
		Map<String, IndicatorBase> studies = new LinkedHashMap<>();
		for (String id : studies(chart(1)).keySet()) {
			ChartView chart = chart(3);
			IndicatorBase study = studies(chart).get(id);
			attach(chart, id, study);
			assertTrue(id + " dropped on 3 bars", chart.getIndicators().contains(study));
			for (PointTimeline series : plotted(study))
				assertEquals(id, 3, series.size());
			studies.put(id, study);
		}
		for (String id : new String[] { "SimpleMovingAverage", "WeightedMovingAverage20", "ScxIndicator3", "ScxIndicator9", "ScxIndicator29", "IndicatorVariant0", "TypedIndicator6" })
			for (PointTimeline series : plotted(studies.get(id)))
				assertFalse(id + " " + series.subject, anyNumber(series));
	}

	private static void check(double expected, IndicatorBase study, int series, int bar) {
		float actual = plotted(study).get(series).floatValueAt(bar);
		assertEquals(study.title + " series " + series + " at " + bar, expected, actual, 1e-4 * Math.max(1, Math.abs(expected)));
	}

	private static void checkEmpty(IndicatorBase study, int series, int bar) {
		assertTrue(study.title + " series " + series + " at " + bar, Float.isNaN(plotted(study).get(series).floatValueAt(bar)));
	}

	private double sma(double[] x, int p, int i) {
		double s = 0;
		for (int j = i - p + 1; j <= i; j++)
			s += x[j];
		return s / p;
	}

	@Test
	public void movingAverageFronts() {
		ChartView chart = chart(60);
		IndicatorBase sma = new SmaIndicator(), ema = new ExponentialMovingAverage(), wma = new WeightedMovingAverage();
		attach(chart, "SimpleMovingAverage", sma);
		attach(chart, "ExponentialMovingAverage", ema);
		attach(chart, "WeightedMovingAverage", wma);
		assertEquals("SMA(10)", sma.title);
		checkEmpty(sma, 0, 8);
		check(sma(c, 10, 9), sma, 0, 9);
		check(sma(c, 10, 45), sma, 0, 45);

		// exponential from the first bar, step 2 / 11; plotted from bar 10
		double e = c[0];
		for (int i = 1; i <= 30; i++)
			e += 2.0 / 11 * (c[i] - e);
		checkEmpty(ema, 0, 9);
		check(e, ema, 0, 30);

		// weights 1..10, newest heaviest; plotted from bar 20
		double w = 0;
		for (int k = 1; k <= 10; k++)
			w += k * c[30 - 10 + k];
		checkEmpty(wma, 0, 19);
		check(w / 55, wma, 0, 30);
	}

	@Test
	public void scxIndicatorFront() {
		ChartView chart = chart(80);
		IndicatorBase range = new ScxIndicator(20), bollinger = new ScxIndicator(3), macd = new ScxIndicator(29);
		IndicatorBase chaikin = new ScxIndicator(5), cci = new ScxIndicator(8), coppock = new ScxIndicator(9);
		IndicatorBase aroon = new ScxIndicator(1), aroonLines = new ScxIndicator(2), forecast = new ScxIndicator(6);
		attach(chart, "VariableMovingAverage", range);
		attach(chart, "Bollinger", bollinger);
		attach(chart, "ScxIndicator29", macd);
		attach(chart, "ScxIndicator5", chaikin);
		attach(chart, "ScxIndicator8", cci);
		attach(chart, "ScxIndicator9", coppock);
		attach(chart, "ScxIndicator1", aroon);
		attach(chart, "ScxIndicator2", aroonLines);
		attach(chart, "ScxIndicator6", forecast);
		for (int i : new int[] { 0, 7, 79 })
			check(h[i] - l[i], range, 0, i);

		// median, top, bottom: SMA(20) and two population deviations either side, from bar 20
		assertEquals(3, plotted(bollinger).size());
		assertTrue(plotted(bollinger).get(0).subject.endsWith(".Median"));
		int bar = 50;
		double mean = sma(c, 20, bar), square = 0;
		for (int j = bar - 19; j <= bar; j++)
			square += (c[j] - mean) * (c[j] - mean);
		double deviation = Math.sqrt(square / 20);
		checkEmpty(bollinger, 0, 19);
		check(mean, bollinger, 0, bar);
		check(mean + 2 * deviation, bollinger, 1, bar);
		check(mean - 2 * deviation, bollinger, 2, bar);
		// all three bands drawn in the bands' colour
		for (int k = 0; k < 3; k++)
			assertEquals(Color.rgb(0, 0, 204), ((LineRenderer) bollinger.plots.get(k)).linePaint.getColor());

		// MACD line from bar max(26, 12), signal from bar 2.25 * 26
		checkEmpty(macd, 0, 25);
		assertFalse(Float.isNaN(plotted(macd).get(0).floatValueAt(26)));
		checkEmpty(macd, 1, 57);
		assertFalse(Float.isNaN(plotted(macd).get(1).floatValueAt(58)));

		// Chaikin volatility: change of the 14-bar average range over 2 bars, from bar 15
		double[] range14 = new double[80];
		for (int i = 0; i < 80; i++)
			range14[i] = h[i] - l[i];
		checkEmpty(chaikin, 0, 14);
		check((sma(range14, 14, 15) - sma(range14, 14, 13)) / sma(range14, 14, 13) * 100, chaikin, 0, 15);

		// CCI(14) from bar 2 * 14 - 1, the first bar the engine fills
		double[] tp = new double[80];
		for (int i = 0; i < 80; i++)
			tp[i] = (h[i] + l[i] + c[i]) / 3;
		double tpMean = sma(tp, 14, 27), meanDeviation = 0;
		for (int j = 14; j <= 27; j++)
			meanDeviation += Math.abs(tp[j] - tpMean) / 14;
		checkEmpty(cci, 0, 26);
		check((tp[27] - tpMean) / (0.015 * meanDeviation), cci, 0, 27);

		// Coppock: 14- and 11-bar rates of change, weighted over 10 bars, from bar 23
		double coppockValue = 0;
		for (int k = 1; k <= 10; k++) {
			int j = 23 - 10 + k;
			coppockValue += k * ((c[j] - c[j - 14]) / c[j - 14] * 100 + (c[j] - c[j - 11]) / c[j - 11] * 100);
		}
		checkEmpty(coppock, 0, 22);
		check(coppockValue / 55, coppock, 0, 23);

		// Aroon(14): the oscillator is titled so, the Up and Down lines plain Aroon; from bar 14
		assertEquals("Arron Osc(14)", aroon.title);
		assertEquals("Arron(14)", aroonLines.title);
		assertEquals(1, plotted(aroon).size());
		assertEquals(2, plotted(aroonLines).size());
		int newestHigh = bar - 14, newestLow = bar - 14;
		for (int j = bar - 14; j <= bar; j++) {
			newestHigh = h[j] >= h[newestHigh] ? j : newestHigh;
			newestLow = l[j] <= l[newestLow] ? j : newestLow;
		}
		double up = 100.0 * (14 - (bar - newestHigh)) / 14, down = 100.0 * (14 - (bar - newestLow)) / 14;
		checkEmpty(aroon, 0, 13);
		check(up - down, aroon, 0, bar);
		check(up, aroonLines, 0, bar);
		check(down, aroonLines, 1, bar);

		// the Chande Forecast Oscillator, an oscillator, on a panel of its own
		assertNotSame(chart.getChartPanels().panels.get(0), forecast.panel);
		assertTrue(forecast.panel.dataSeries.contains(forecast.plots.get(0)));
	}

	@Test
	public void indicatorVariantFront() {
		ChartView chart = chart(30);
		IndicatorBase median = new IndicatorVariant(1), pivot = new IndicatorVariant(6), sar = new IndicatorVariant(4);
		attach(chart, "Forecast", median);
		attach(chart, "VolatilityTrend", pivot);
		attach(chart, "IndicatorVariant4", sar);
		// the Parabolic SAR, under the id onDataReady gives it, is drawn as dots
		assertTrue(sar.plots.get(0) instanceof AreaPlot);
		for (int i : new int[] { 0, 12, 29 })
			check((h[i] + l[i]) / 2, median, 0, i);

		// P, S1, S2, R1, R2 from the high, low and close of the bar before the last
		double p = (h[28] + l[28] + c[28]) / 3;
		double[] levels = { p, 2 * p - h[28], p - (h[28] - l[28]), 2 * p - l[28], p + (h[28] - l[28]) };
		assertEquals(5, plotted(pivot).size());
		for (int k = 0; k < 5; k++) {
			check(levels[k], pivot, k, 0);
			check(levels[k], pivot, k, 29);
		}

		// stochastic (9, 3, 9): raw %K from bar 8 over 9 bars, %K its 3-bar and %D that one's
		// 9-bar average, each shown from its first full window
		IndicatorBase stochastic = new IndicatorVariant(21);
		attach(chart, "Century", stochastic);
		double[] raw = new double[30], k = new double[30];
		for (int i = 8; i < 30; i++) {
			double highest = h[i], lowest = l[i];
			for (int j = i - 8; j <= i; j++) {
				highest = Math.max(highest, h[j]);
				lowest = Math.min(lowest, l[j]);
			}
			raw[i] = (c[i] - lowest) / (highest - lowest) * 100;
		}
		for (int i = 10; i < 30; i++)
			k[i] = sma(raw, 3, i);
		checkEmpty(stochastic, 0, 9);
		check(k[10], stochastic, 0, 10);
		checkEmpty(stochastic, 1, 17);
		check(sma(k, 9, 18), stochastic, 1, 18);
		check(sma(k, 9, 29), stochastic, 1, 29);

		// the stochastic momentum index stays within -100..100 from its first bar
		chart = chart(200);
		IndicatorBase smi = new IndicatorVariant(20);
		attach(chart, "IndicatorVariant20", smi);
		for (PointTimeline series : plotted(smi))
			for (int i = 0; i < 200; i++)
				assertFalse(series.subject + " at " + i, Math.abs(series.floatValueAt(i)) > 100);
	}

	@Test
	public void typedIndicatorFront() {
		ChartView chart = chart(40);
		IndicatorBase close = new TypedIndicator(3), williams = new TypedIndicator(6);
		attach(chart, "Accumulation", close);
		attach(chart, "TypedIndicator6", williams);
		for (int i : new int[] { 0, 20, 39 })
			check((h[i] + l[i] + 2 * c[i]) / 4, close, 0, i);

		// Williams %R over 14 bars
		int bar = 30;
		double highest = h[bar], lowest = l[bar];
		for (int j = bar - 13; j <= bar; j++) {
			highest = Math.max(highest, h[j]);
			lowest = Math.min(lowest, l[j]);
		}
		check((highest - c[bar]) / (highest - lowest) * -100, williams, 0, bar);
	}
}
