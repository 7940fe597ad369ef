package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each engine on a known 40-bar series: its values at a few bars against the formula worked out
 * here, bar by bar (1-based, as the engines count).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IndicatorEnginesTest {
	private static final int N = 40;
	private static final int[] BARS = { 30, 40 };
	private final double[] o = new double[N + 1], h = new double[N + 1], l = new double[N + 1], c = new double[N + 1];

	{
		for (int i = 1; i <= N; i++) {
			c[i] = 100 + 8 * Math.sin(i * 0.5) + 0.4 * i;
			o[i] = c[i] - 1.5 * Math.cos(i * 0.9);
			h[i] = Math.max(o[i], c[i]) + 1 + i % 3 * 0.4;
			l[i] = Math.min(o[i], c[i]) - 1 - i % 4 * 0.3;
		}
	}

	private <T extends Indicator> T run(T indicator, boolean ohlc) {
		indicator.inputs = new SeriesCollection();
		indicator.range = new Span(0);
		indicator.range.amount = N;
		indicator.range.offset = 1;
		if (ohlc) {
			input(indicator, "Open", o);
			input(indicator, "High", h);
			input(indicator, "Low", l);
			input(indicator, "Close", c);
		} else {
			input(indicator, "Source", c);
		}
		indicator.calculate();
		return indicator;
	}

	private static void input(Indicator indicator, String name, double[] x) {
		SeriesData data = new SeriesData(N, name);
		System.arraycopy(x, 0, data.values, 0, N + 1);
		indicator.inputs.addSeries(data);
	}

	private static void check(double expected, Indicator indicator, String name, int bar) {
		double actual = indicator.output.findSeries(name).valueAt(bar);
		assertEquals(name + " at " + bar, expected, actual, 1e-9 * Math.max(1, Math.abs(expected)));
	}

	private TechnicalIndicator ti(int type, int period, boolean ohlc) {
		TechnicalIndicator t = new TechnicalIndicator(N, type);
		t.period = period;
		return run(t, ohlc);
	}

	// ---- the formulas, bar by bar ----

	private static double sum(double[] x, int from, int to) {
		double s = 0;
		for (int i = from; i <= to; i++)
			s += x[i];
		return s;
	}

	private static double max(double[] x, int from, int to) {
		double m = x[from];
		for (int i = from; i <= to; i++)
			m = Math.max(m, x[i]);
		return m;
	}

	private static double min(double[] x, int from, int to) {
		double m = x[from];
		for (int i = from; i <= to; i++)
			m = Math.min(m, x[i]);
		return m;
	}

	private static double[] sma(double[] x, int p) {
		double[] r = new double[x.length];
		for (int i = p; i < x.length; i++)
			r[i] = sum(x, i - p + 1, i) / p;
		return r;
	}

	private static double[] ema(double[] x, int p) {
		double[] r = new double[x.length];
		double e = x[1];
		for (int i = 1; i < x.length; i++)
			r[i] = e += 2.0 / (p + 1) * (x[i] - e);
		return r;
	}

	private static double wma(double[] x, int p, int i) {
		double s = 0;
		for (int w = 1; w <= p; w++)
			s += w * x[i - p + w];
		return s / (p * (p + 1) / 2.0);
	}

	private static double tma(double[] x, int p, int i) {
		return sma(sma(x, (p + 1) / 2), p / 2 + 1)[i];
	}

	// least squares through the p values ending at i, x = 0 for the oldest: {intercept, slope, r2}
	private static double[] fit(double[] y, int i, int p) {
		double mx = (p - 1) / 2.0, my = sum(y, i - p + 1, i) / p, sxy = 0, sxx = 0, syy = 0;
		for (int k = 0; k < p; k++) {
			double dx = k - mx, dy = y[i - p + 1 + k] - my;
			sxy += dx * dy;
			sxx += dx * dx;
			syy += dy * dy;
		}
		return new double[] { my - sxy / sxx * mx, sxy / sxx, sxy * sxy / (sxx * syy) };
	}

	private static double[] vidya(double[] x, int p, double scale) {
		double[] r = new double[x.length];
		double v = x[p];
		for (int i = p; i < x.length; i++)
			r[i] = v += scale * fit(x, i, p)[2] * (x[i] - v);
		return r;
	}

	private double[] trueRange() {
		double[] r = new double[N + 1];
		r[1] = h[1] - l[1];
		for (int i = 2; i <= N; i++)
			r[i] = Math.max(h[i], c[i - 1]) - Math.min(l[i], c[i - 1]);
		return r;
	}

	private static double[] minus(double[] a, double[] b) {
		double[] r = new double[a.length];
		for (int i = 1; i < a.length; i++)
			r[i] = a[i] - b[i];
		return r;
	}

	// newest bar of [i - p, i] holding the extreme (sign 1 highest, -1 lowest)
	private static int extreme(double[] x, int i, int p, int sign) {
		int k = i - p;
		for (int j = i - p; j <= i; j++)
			if (sign * x[j] >= sign * x[k])
				k = j;
		return k;
	}

	private boolean fractalHigh(int i) {
		return h[i - 2] > h[i - 4] && h[i - 2] > h[i - 3] && h[i - 2] >= h[i - 1] && h[i - 2] >= h[i];
	}

	private boolean fractalLow(int i) {
		return l[i - 2] < l[i - 4] && l[i - 2] < l[i - 3] && l[i - 2] <= l[i - 1] && l[i - 2] <= l[i];
	}

	@Test
	public void technicalIndicator() {
		double[] tr = trueRange();
		for (int t : BARS) {
			int up = 14 - (t - extreme(h, t, 14, 1)), down = 14 - (t - extreme(l, t, 14, -1));
			check(100.0 * (up - down) / 14, ti(0, 14, true), "Aroon Oscillator", t);
			check(100.0 * up / 14, ti(1, 14, true), "Aroon Up", t);
			check(100.0 * down / 14, ti(1, 14, true), "Aroon Down", t);

			double num = 0;
			for (int k = 0; k < 10; k++)
				num += (k + 1) * c[t - k];
			check(-num / sum(c, t - 9, t), ti(2, 10, false), "Indicator", t);

			double[] line = fit(c, t, 10);
			check((c[t] - (line[0] + line[1] * 10)) / c[t] * 100, ti(3, 10, false), "Indicator", t);
			check(line[0] + line[1] * 10, ti(13, 10, false), "Forecast", t);
			check(line[0], ti(14, 10, false), "Intercept", t);
			check(line[2], ti(15, 10, false), "RSquared", t);
			check(line[1], ti(16, 10, false), "Slope", t);
			check(line[0] + line[1] * 9, ti(25, 10, false), "Indicator", t);

			double gain = 0, loss = 0;
			for (int j = t - 8; j <= t; j++) {
				gain += Math.max(0, c[j] - c[j - 1]);
				loss += Math.max(0, c[j - 1] - c[j]);
			}
			check((gain - loss) * 100 / (gain + loss), ti(4, 9, false), "Indicator", t);

			double[] tp = new double[N + 1];
			for (int i = 1; i <= N; i++)
				tp[i] = (h[i] + l[i] + c[i]) / 3;
			double mean = sum(tp, t - 13, t) / 14, deviation = 0;
			for (int j = t - 13; j <= t; j++)
				deviation += Math.abs(tp[j] - mean) / 14;
			check((tp[t] - mean) / (0.015 * deviation), ti(5, 14, true), "Indicator", t);

			check(ema(c, 10)[t], ti(8, 10, false), "Indicator", t);
			check(Math.log10(max(h, t - 10, t) - min(l, t - 10, t)) / Math.log10(10), ti(11, 10, true), "Indicator", t);
			check(tma(h, 14, t) * 1.008, ti(12, 14, true), "High Low Bands Top", t);
			check(tma(c, 7, t), ti(12, 14, true), "High Low Bands Median", t);
			check(tma(l, 14, t) * 0.992, ti(12, 14, true), "High Low Bands Bottom", t);

			double[] e1 = ema(minus(h, l), 9), e2 = ema(e1, 9);
			double mass = 0;
			for (int j = t - 8; j <= t; j++)
				mass += e1[j] / e2[j];
			check(mass, ti(17, 9, true), "Indicator", t);

			check((c[t] - c[t - 10]) / c[t - 10] * 100 + 100, ti(18, 10, false), "Indicator", t);
			check((c[t] - sma(c, 14)[t]) / ema(tr, 14)[t], ti(19, 14, true), "Indicator", t);
			check((c[t] - c[t - 10]) / c[t - 10] * 100, ti(20, 10, false), "Indicator", t);

			double[] atr = sma(tr, 8);
			double high = -Double.MAX_VALUE, low = -Double.MAX_VALUE;
			for (int k = 1; k < 8; k++) {
				high = Math.max(high, (h[t] - l[t - k]) / (atr[t - k] * Math.sqrt(k)));
				low = Math.max(low, (h[t - k] - l[t]) / (atr[t - k] * Math.sqrt(k)));
			}
			check(high, ti(21, 8, true), "Indicator High", t);
			check(low, ti(21, 8, true), "Indicator Low", t);

			double avgGain = 0, avgLoss = 0;
			for (int j = 2; j <= t; j++) {
				double g = Math.max(0, c[j] - c[j - 1]), s = Math.max(0, c[j - 1] - c[j]);
				avgGain = j <= 15 ? avgGain + g / 14 : (avgGain * 13 + g) / 14;
				avgLoss = j <= 15 ? avgLoss + s / 14 : (avgLoss * 13 + s) / 14;
			}
			check(100 - 100 / (1 + avgGain / avgLoss), ti(22, 14, false), "Indicator", t);

			check(sma(c, 10)[t], ti(23, 10, false), "Indicator", t);
			double[] e3 = ema(ema(ema(c, 5), 5), 5);
			check((e3[t] - e3[t - 1]) / e3[t - 1] * 100, ti(24, 5, false), "Indicator", t);
			check(tma(c, 10, t), ti(26, 10, false), "Indicator", t);

			double change = 0;
			for (int j = t - 9; j <= t; j++)
				change += Math.abs(c[j] - c[j - 1]);
			check((max(c, t - 9, t) - min(c, t - 9, t)) / change, ti(28, 10, false), "Indicator", t);
			check(wma(c, 10, t), ti(29, 10, false), "Indicator", t);
		}

		// variable moving average: 9-bar Chande momentum scales a 9-bar exponential step
		double vma = c[9];
		for (int i = 10; i <= N; i++) {
			double up = 0, down = 0;
			for (int j = i - 8; j <= i; j++) {
				up += Math.max(0, c[j] - c[j - 1]);
				down += Math.max(0, c[j - 1] - c[j]);
			}
			vma += 0.2 * Math.abs(up - down) / (up + down) * (c[i] - vma);
		}
		check(vma, ti(27, 10, false), "Indicator", N);

		// directional movement: Wilder averages of DM and true range, DI and DX floored, ADX rounded
		double[] tr2 = trueRange();
		double plus = 0, minus = 0, range = 0, adx = 0, diPlus = 0, diMinus = 0;
		for (int i = 2; i <= N; i++) {
			double up = h[i] - h[i - 1], dn = l[i - 1] - l[i];
			boolean none = up < 0 && dn < 0 || up == dn;
			plus += ((!none && up > dn ? up : 0) - plus) / 14;
			minus += ((!none && dn > up ? dn : 0) - minus) / 14;
			range += (tr2[i] - range) / 14;
			diPlus = Math.floor(plus * 100 / range);
			diMinus = Math.floor(minus * 100 / range);
			double dx = Math.floor(Math.abs(diPlus - diMinus) / (diPlus + diMinus) * 100);
			if (i > 14)
				adx = Math.floor((dx + adx * 13) / 14 + 0.5);
		}
		TechnicalIndicator dms = ti(6, 14, true);
		check(adx, dms, "ADX", N);
		check(diPlus, dms, "DI+", N);
		check(diMinus, dms, "DI-", N);

		// Ehler Fisher transform over the median price, trigger one bar behind
		double value = 0, fisher = 0, trigger = 0;
		double[] median = new double[N + 1];
		for (int i = 1; i <= N; i++) {
			median[i] = (h[i] + l[i]) / 2;
			double hi = i > 10 ? max(median, i - 10, i) : 0, lo = i > 10 ? min(median, i - 10, i) : 0;
			value = hi != lo ? ((median[i] - lo) / (hi - lo) - 0.5) * 0.66 + 0.67 * value : 0;
			value = Math.max(-0.999, Math.min(0.999, value));
			trigger = fisher;
			fisher = 0.5 * Math.log((1 + value) / (1 - value)) + 0.5 * fisher;
		}
		TechnicalIndicator ehler = ti(7, 10, true);
		check(fisher, ehler, "Indicator", N);
		check(trigger, ehler, "Indicator Trigger", N);

		// fractal chaos bands hold the extreme of the last fractal; oscillator marks fractals
		TechnicalIndicator bands = ti(9, 14, true), oscillator = ti(10, 10, true);
		double top = Double.NaN, bottom = Double.NaN;
		int fractals = 0;
		for (int i = 5; i <= N; i++) {
			if (fractalHigh(i))
				top = h[i - 2];
			else if (fractalLow(i))
				bottom = l[i - 2];
			fractals += fractalHigh(i) || fractalLow(i) ? 1 : 0;
			check(top, bands, "Fractal High", i);
			check(bottom, bands, "Fractal Low", i);
			check(fractalLow(i) ? -1 : fractalHigh(i) ? 1 : 0, oscillator, "Indicator", i);
		}
		assertTrue(fractals > 2);
		check(Double.NaN, bands, "Fractal High", 2);

		// a CCI period past half the bars ends with its warm-up zeros on every bar
		check(0, ti(5, 21, true), "Indicator", N);
	}

	private static double populationDeviation(double[] x, int i, int p, double mean) {
		double s = 0;
		for (int j = i - p + 1; j <= i; j++)
			s += (x[j] - mean) * (x[j] - mean);
		return Math.sqrt(s / p);
	}

	@Test
	public void technicalIndicator2() {
		double[] hl = sma(minus(h, l), 10), logs = new double[N + 1], e12 = ema(c, 12), e26 = ema(c, 26);
		for (int i = 2; i <= N; i++)
			logs[i] = Math.log(c[i] / c[i - 1]);
		double[] macd = minus(e12, e26), signal = ema(macd, 9);
		for (int t : BARS) {
			TechnicalIndicator2 t2 = new TechnicalIndicator2(N, 0);
			t2.period = 10;
			t2.count = 10;
			t2.maType = 1;
			check((hl[t] - hl[t - 10]) / hl[t - 10] * 100, run(t2, true), "Indicator", t);

			t2 = new TechnicalIndicator2(N, 1);
			t2.period = 10;
			t2.count = 252;
			t2.maType = 1;
			check(Math.sqrt(252) * populationDeviation(logs, t, 10, sma(logs, 10)[t]), run(t2, false), "Indicator", t);

			t2 = new TechnicalIndicator2(N, 2);
			t2.period = 9;
			t2.count = 12;
			t2.maType = 26;
			check(macd[t] - signal[t], run(t2, true), "Indicator", t);

			t2 = new TechnicalIndicator2(N, 3);
			t2.period = 1;
			t2.count = 14;
			t2.maType = 22;
			check((sma(c, 14)[t] - sma(c, 22)[t]) / sma(c, 22)[t] * 100, run(t2, false), "Indicator", t);

			t2 = new TechnicalIndicator2(N, 4);
			t2.period = 10;
			t2.count = 2;
			t2.maType = 1;
			check(2 * populationDeviation(c, t, 10, sma(c, 10)[t]), run(t2, false), "Indicator", t);

			double[] ratio = new double[29];
			for (int cycle : new int[] { 7, 14, 28 }) {
				double bp = 0, range = 0;
				for (int j = t - cycle + 1; j <= t; j++) {
					bp += c[j] - Math.min(l[j], c[j - 1]);
					range += Math.max(h[j], c[j - 1]) - Math.min(l[j], c[j - 1]);
				}
				ratio[cycle] = bp / range;
			}
			t2 = new TechnicalIndicator2(N, 5);
			t2.period = 7;
			t2.count = 14;
			t2.maType = 28;
			check((4 * ratio[7] + 2 * ratio[14] + ratio[28]) / 7 * 100, run(t2, true), "Indicator", t);
		}
	}

	private static boolean prime(long x) {
		for (long d = 2; d * d <= x; d++)
			if (x % d == 0)
				return false;
		return true;
	}

	@Test
	public void technicalIndicator3() {
		double[] roc = new double[N + 1];
		for (int i = 15; i <= N; i++)
			roc[i] = (c[i] - c[i - 14]) / c[i - 14] * 100 + (c[i] - c[i - 11]) / c[i - 11] * 100;
		double[] tr = trueRange();
		for (int t : BARS) {
			check(wma(roc, 10, t), run(new TechnicalIndicator3(N, 0), false), "Indicator", t);
			check(Math.max(Math.abs(h[t] - h[t - 1]), Math.abs(l[t - 1] - l[t])), run(new TechnicalIndicator3(N, 1), true), "Indicator", t);
			check(h[t] - l[t], run(new TechnicalIndicator3(N, 2), true), "Indicator", t);
			double up = 0, down = 0;
			for (int j = 2; j <= t; j++) {
				up += Math.max(0, c[j] - o[j]);
				down += Math.max(0, o[j] - c[j]);
			}
			check(up / (up + down) * 100, run(new TechnicalIndicator3(N, 3), true), "Indicator", t);
			check((h[t] + l[t]) / 2, run(new TechnicalIndicator3(N, 4), true), "Indicator", t);
			check((c[t] - c[1]) / c[1] * 100, run(new TechnicalIndicator3(N, 5), false), "Indicator", t);
			long top = (long) h[t], bottom = (long) l[t], value = (long) c[t], above = value, below = value;
			while (!prime(top))
				top++;
			while (!prime(bottom))
				bottom--;
			while (!prime(above))
				above++;
			while (!prime(below))
				below--;
			TechnicalIndicator3 bands = run(new TechnicalIndicator3(N, 6), true);
			check(top, bands, "Prime Bands Top", t);
			check(bottom, bands, "Prime Bands Bottom", t);
			check(above - value < value - below ? value - above : value - below, run(new TechnicalIndicator3(N, 7), false), "Indicator", t);
			check(tr[t], run(new TechnicalIndicator3(N, 8), true), "Indicator", t);
			check((h[t] + l[t] + c[t]) / 3, run(new TechnicalIndicator3(N, 9), true), "Indicator", t);
			check((h[t] + l[t] + 2 * c[t]) / 4, run(new TechnicalIndicator3(N, 10), true), "Indicator", t);
			double ad = 0;
			for (int j = 2; j <= t; j++)
				ad += c[j] > c[j - 1] ? c[j] - Math.min(l[j], c[j - 1]) : c[j] < c[j - 1] ? c[j] - Math.max(h[j], c[j - 1]) : 0;
			check(ad, run(new TechnicalIndicator3(N, 11), true), "Indicator", t);
		}
	}

	private MultiIndicator multi(int type, int period, int shortPeriod, int longPeriod, int maType, boolean ohlc) {
		MultiIndicator m = new MultiIndicator(N, type);
		m.period = period;
		m.shortPeriod = shortPeriod;
		m.longPeriod = longPeriod;
		m.maType = maType;
		return run(m, ohlc);
	}

	// the Schaff cycle's stochastic step: position in the range of the last p + 1 values, halfway smoothed
	private static double[] halfStochastic(double[] x, int p) {
		double[] r = new double[x.length];
		double k = 0;
		for (int i = 2; i < x.length; i++) {
			double lo = i > p ? min(x, i - p, i) : 0, range = i > p ? max(x, i - p, i) - lo : 0;
			if (range > 0)
				k = (x[i] - lo) / range * 100;
			r[i] = r[i - 1] + (k - r[i - 1]) * 0.5;
		}
		return r;
	}

	@Test
	public void multiIndicator() {
		double[] macd = minus(ema(c, 12), ema(c, 26));
		for (int i = 1; i < 26; i++)
			macd[i] = 0;
		double[] rawK = new double[N + 1];
		for (int i = 9; i <= N; i++)
			rawK[i] = (c[i] - min(l, i - 8, i)) / (max(h, i - 8, i) - min(l, i - 8, i)) * 100;
		double[] k = new double[N + 1], d = new double[N + 1];
		for (int i = 3; i <= N; i++)
			k[i] = fit(rawK, i, 3)[0] + fit(rawK, i, 3)[1] * 2;
		for (int i = 9; i <= N; i++)
			d[i] = fit(k, i, 9)[0] + fit(k, i, 9)[1] * 8;
		double[] schaffMacd = minus(sma(c, 8), sma(c, 16));
		for (int i = 1; i < 16; i++)
			schaffMacd[i] = 0;
		double[] schaff = halfStochastic(halfStochastic(schaffMacd, 10), 10);
		for (int t : BARS) {
			MultiIndicator m = multi(0, 9, 12, 26, 2, false);
			check(macd[t], m, "Indicator", t);
			check(ema(macd, 9)[t], m, "IndicatorSignal", t);
			m = multi(2, 9, 3, 9, 3, true);
			check(k[t], m, "%K", t);
			check(d[t], m, "%D", t);
			check(schaff[t], multi(1, 10, 8, 16, 1, true), "Indicator", t);
		}
	}

	@Test
	public void flatWindowsCarryTheLastValueForward() {
		// from bar 21 the price stands still, so windows of 9 (stochastic) and 14 (Williams %R)
		// bars end having no range at bars 29 and 34
		for (int i = 21; i <= N; i++)
			o[i] = h[i] = l[i] = c[i] = 110;
		double rawK = (c[28] - min(l, 20, 28)) / (max(h, 20, 28) - min(l, 20, 28)) * 100;
		MultiIndicator m = multi(2, 9, 3, 9, 3, true);
		check(rawK, m, "%K", N);
		check(rawK, m, "%D", N);
		SmoothingIndicator williams = new SmoothingIndicator(N, 1);
		williams.period = 14;
		run(williams, true);
		check((max(h, 20, 33) - c[33]) / (max(h, 20, 33) - min(l, 20, 33)) * -100, williams, "Indicator", N);
	}

	private SelectableIndicator selectable(int kind, int period, int maType, boolean ohlc) {
		SelectableIndicator s = new SelectableIndicator(N, kind);
		s.period = period;
		s.maType = maType;
		return run(s, ohlc);
	}

	@Test
	public void selectableIndicator() {
		double[] ma = sma(c, 10), body = sma(minus(c, o), 10), fast = vidya(c, 8, 0.65), slow = vidya(c, 14, 0.65);
		for (int t : BARS) {
			check(c[t] - ma[t - 6], selectable(0, 10, 1, false), "Indicator", t);
			check(l[t] - ma[t], selectable(1, 10, 1, true), "Bear Power", t);
			check(h[t] - ma[t], selectable(2, 10, 1, true), "Bull Power", t);
			check(body[t], selectable(3, 10, 1, true), "Indicator", t);
			check(100 * Math.abs(fast[t] - slow[t]) / slow[t], selectable(4, 8, 14, false), "Indicator", t);
			double rainbow = 0;
			for (int level = 2; level <= 5; level++)
				rainbow += (c[t] - sma(c, level)[t]) / 4;
			check(rainbow, selectable(5, 5, 1, false), "Indicator", t);
		}
	}

	private BandIndicator band(int variant, int period, float deviations, boolean ohlc) {
		BandIndicator b = new BandIndicator(N, variant);
		b.period = period;
		b.deviations = deviations;
		b.maType = 1;
		return run(b, ohlc);
	}

	@Test
	public void bandIndicator() {
		double[] ma20 = sma(c, 20), ma10 = sma(c, 10), atr = sma(trueRange(), 10);
		for (int t : BARS) {
			double deviation = 2.5 * populationDeviation(c, t, 20, ma20[t]);
			BandIndicator b = band(0, 20, 2.5f, false);
			check(ma20[t] + deviation, b, "Bollinger Band Top", t);
			check(ma20[t], b, "Bollinger Band Median", t);
			check(ma20[t] - deviation, b, "Bollinger Band Bottom", t);
			b = band(1, 10, 1.5f, true);
			check(ma10[t] + 1.5 * atr[t], b, "Indicator Top", t);
			check(ma10[t] - 1.5 * atr[t], b, "Indicator Bottom", t);
			b = band(2, 10, 5f, false);
			check(ma10[t] * 1.05, b, "Envelope Top", t);
			check(ma10[t] * 0.95, b, "Envelope Bottom", t);
		}
	}

	@Test
	public void otherEngines() {
		// Welles Wilder smoothing and Williams %R
		double wilder = sum(c, 1, 10) / 10;
		for (int i = 11; i <= N; i++)
			wilder = (wilder * 9 + c[i]) / 10;
		SmoothingIndicator smoothing = new SmoothingIndicator(N, 0);
		smoothing.period = 10;
		check(wilder, run(smoothing, false), "Indicator", N);
		smoothing = new SmoothingIndicator(N, 1);
		smoothing.period = 14;
		run(smoothing, true);
		for (int t : BARS)
			check((max(h, t - 13, t) - c[t]) / (max(h, t - 13, t) - min(l, t - 13, t)) * -100, smoothing, "Indicator", t);

		// swing index, plain and accumulated
		double total = 0, si = 0;
		for (int i = 2; i <= N; i++) {
			double a = Math.abs(h[i] - c[i - 1]), b = Math.abs(l[i] - c[i - 1]), range = h[i] - l[i], dd = Math.abs(c[i - 1] - o[i - 1]);
			double r = a >= b && a >= range ? a - b / 2 + dd / 4 : b >= range ? b - a / 2 + dd / 4 : range + dd / 4;
			si = 50 * (c[i] - c[i - 1] + (c[i] - o[i]) / 2 + (c[i - 1] - o[i - 1]) / 4) / r * Math.max(a, b) / 12;
			total += si;
		}
		SwingIndex swing = new SwingIndex(N, 1);
		swing.limitMoveValue = 12;
		check(si, run(swing, true), "Indicator", N);
		swing = new SwingIndex(N, 0);
		swing.limitMoveValue = 12;
		check(total, run(swing, true), "Indicator", N);

		// parabolic SAR, first bars by hand: bar 2 steps from bar 1's low toward its high
		ParabolicSarIndicator sar = new ParabolicSarIndicator(N);
		sar.minAf = 0.02f;
		sar.maxAf = 0.2f;
		run(sar, true);
		assertTrue(h[2] - h[1] >= l[2] - l[1] && l[2] >= l[1] + 0.02f * (h[1] - l[1]));
		double sar2 = l[1] + 0.02f * (h[1] - l[1]);
		check(sar2, sar, "Indicator", 2);
		check(sar2 + (h[2] > h[1] ? 0.04f : 0.02f) * (Math.max(h[1], h[2]) - sar2), sar, "Indicator", 3);

		// pivot points from high 110, low 90 and close 100
		PivotPointsIndicator pivot = run(new PivotPointsIndicator(N, new double[] { 95, 110, 90, 100 }), false);
		check(100, pivot, "P", 7);
		check(90, pivot, "S1", 7);
		check(80, pivot, "S2", 7);
		check(110, pivot, "R1", 7);
		check(120, pivot, "R2", 7);

		// stochastic momentum index: close against the middle of the last 6 bars' range, both
		// smoothed twice (0 until the window is full), as a percentage of half the range
		double[] mid = new double[N + 1], width = new double[N + 1];
		for (int i = 1; i <= N; i++) {
			double hi = i > 5 ? max(h, i - 5, i) : 0, lo = i > 5 ? min(l, i - 5, i) : 0;
			mid[i] = i > 5 ? c[i] - (hi + lo) / 2 : 0;
			width[i] = hi - lo;
		}
		mid = ema(ema(mid, 3), 2);
		width = ema(ema(width, 3), 2);
		double[] k = new double[N + 1];
		for (int i = 6; i <= N; i++)
			k[i] = mid[i] / (width[i] / 2) * 100;
		StochasticMomentumIndex smi = new StochasticMomentumIndex(N);
		smi.kPeriod = 5;
		smi.kSmoothPeriod = 3;
		smi.doubleSmoothPeriod = 2;
		smi.dPeriod = 3;
		smi.kSmoothingType = 2;
		smi.dSmoothingType = 2;
		run(smi, true);

		VolumeOscillatorIndicator volume = new VolumeOscillatorIndicator(N);
		volume.shortPeriod = 9;
		volume.longPeriod = 21;
		run(volume, false);
		AdaptiveMovingAverage vidya = new AdaptiveMovingAverage(N);
		vidya.shortTerm = 10;
		vidya.r2Scale = 0.65f;
		run(vidya, false);
		for (int t : BARS) {
			check(k[t], smi, "%K", t);
			check(ema(k, 3)[t], smi, "%D", t);
			check(sma(c, 9)[t] - sma(c, 21)[t], volume, "Indicator", t);
			check(vidya(c, 10, 0.65f)[t], vidya, "Indicator", t);
		}
	}
}
