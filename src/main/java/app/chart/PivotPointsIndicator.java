/*
 * Computes floor pivot levels from one fixed price set and writes the same five values to every
 * bar from 0 to amount, so each line is flat.
 */
package app.chart;

/**
 * Calculates support/resistance lines above and below price level.
 */
public final class PivotPointsIndicator extends Indicator {
	public double[] ohlc;

	public PivotPointsIndicator(int period, double[] ohlc) {
		super(period);
		this.ohlc = ohlc;
	}

	@Override
	public String[] getSeriesNames() {
		return new String[] { "P", "S1", "S2", "R1", "R2" };
	}

	@Override
	public void calculate() {
		super.calculate();

		SeriesData close = inputs.findSeries(inputs.getFirstSeriesName());

		Span range = this.range;
		double[] ohlc = this.ohlc;

		SeriesCollection output = new SeriesCollection();

		SeriesData dataP = new SeriesData(range.amount, "P");
		SeriesData dataS1 = new SeriesData(range.amount, "S1");
		SeriesData dataS2 = new SeriesData(range.amount, "S2");
		SeriesData dataR1 = new SeriesData(range.amount, "R1");
		SeriesData dataR2 = new SeriesData(range.amount, "R2");

		// ohlc[0] is not read, and the array needs at least four entries. With ohlc[1] = 12,
		// ohlc[2] = 8 and ohlc[3] = 10, P = 10, S1 = 8, S2 = 6, R1 = 12 and R2 = 14.
		double P = (ohlc[1] + ohlc[2] + ohlc[3]) / 3.0;
		double S1 = (2 * P) - ohlc[1];
		double S2 = P - (ohlc[1] - ohlc[2]);
		double R1 = (2 * P) - ohlc[2];
		double R2 = P + (ohlc[1] - ohlc[2]);

		for (int index = 0; index < range.amount + 1; index++) {
			try {
				dataP.values[index] = P;
			} catch (Exception e) { }

			try {
				dataS1.values[index] = S1;
			} catch (Exception e) { }

			try {
				dataS2.values[index] = S2;
			} catch (Exception e) { }

			try {
				dataR1.values[index] = R1;
			} catch (Exception e) { }

			try {
				dataR2.values[index] = R2;
			} catch (Exception e) { }
		}

		// Added in the order getSeriesNames reports.
		output.addSeries(dataP);
		output.addSeries(dataS1);
		output.addSeries(dataS2);
		output.addSeries(dataR1);
		output.addSeries(dataR2);
		this.output = output;
	}
}
