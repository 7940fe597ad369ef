/*
 * Swing index indicator whose mode chooses between the plain index (any mode but 0) and a running
 * total of it (mode 0). Both paths run the base calculation, then require Open, High, Low and
 * Close input series and a positive limitMoveValue. On the first failed check they log it and do
 * not assign output here. The plain path stores IndicatorFactory's result directly; mode 0 asks
 * the factory for an "SI" series and sums it position by position into a new series.
 */
package app.chart;

import android.util.Log;

public final class SwingIndex extends Indicator {
	
	// indicator type: 0 is the accumulative swing index
	public final int mode;
	
	// limit move value
	public float limitMoveValue;
	
	public SwingIndex(int period, int mode) {
		super(period);
		
		this.mode = mode;
	}

	@Override
	public final void calculate() {
		String message;
		
		switch (this.mode) {
			case 0:
				// base calculation
				super.calculate();
				
				if (this.inputs.findSeries("Open") == null) {
					message = "Data series 'Open' not found.";
					Log.e("TAAccumulativeSwingIndex", message);
					break;
				}

				if (this.inputs.findSeries("High") == null) {
					message = "Data series 'High' not found.";
					Log.e("TAAccumulativeSwingIndex", message);
					break;
				}

				if (this.inputs.findSeries("Low") == null) {
					message = "Data series 'Low' not found.";
					Log.e("TAAccumulativeSwingIndex", message);
					break;
				}

				if (this.inputs.findSeries("Close") == null) {
					message = "Data series 'Close' not found.";
					Log.e("TAAccumulativeSwingIndex", message);
					break;
				}
				
				// limitMoveValue starts at 0, so it must be set above 0 before calculate, or this
				// check logs an error.
				if (this.limitMoveValue <= 0) {
					message = "Invalid Limit Move Value value " + this.limitMoveValue + ". Value should be greater then 0.";
					Log.e("TAAccumulativeSwingIndex", message);
					break;
				}
				
				{
					Span range = this.range;
					SeriesCollection inputs = this.inputs;
					double limit = this.limitMoveValue;
					SeriesCollection result = new SeriesCollection();
					String name = "Indicator";
					if (name.isEmpty())
						name = "AccumulativeSwingIndex";
					int count = range.amount;
					if (limit < 0.0)
						System.out.println("Index.AccumulativeSwingIndex: Invalid LimitMoveValue");
					
					// accumulate the swing index values
					SeriesCollection swing = IndicatorFactory.create(range, inputs, limit, "SI");
					SeriesData series = new SeriesData(count, name);
					// The loop starts at offset 2 and runs count - 1 times, reading and writing at
					// range.offset, so it depends on range.advance() to step that offset.
					range.offset = 2;
					for (int i = 2; i < count + 1; i++) {
						double value = swing.getValueAt("SI", range.offset);
						// Each total is the previous stored total plus the current SI value. With
						// 0 at offset 1 and SI values 1, -2, 5 at offsets 2 to 4, the stored
						// totals are 1, -1, 4.
						double total = series.valueAt(range.offset - 1) + value;
						int position = range.offset;
						// A write outside the series array throws, and the exception is swallowed.
						try {
							series.values[position] = total;
						} catch (Exception e) {
						}
						range.advance();
					}
					// The shared range's offset is reset to 1 after the loop has moved it.
					range.offset = 1;
					result.addSeries(series);
					this.output = result;
				}
				
				break;
			
			default:	
				// base calculation
				super.calculate();
				
				if (this.inputs.findSeries("Open") == null) {
					message = "Data series 'Open' not found.";
					Log.e("TASwingIndex", message);
					break;
				}

				if (this.inputs.findSeries("High") == null) {
					message = "Data series 'High' not found.";
					Log.e("TASwingIndex", message);
					break;
				}

				if (this.inputs.findSeries("Low") == null) {
					message = "Data series 'Low' not found.";
					Log.e("TASwingIndex", message);
					break;
				}

				if (this.inputs.findSeries("Close") == null) {
					message = "Data series 'Close' not found.";
					Log.e("TASwingIndex", message);
					break;
				}
				
				if (this.limitMoveValue <= 0) {
					message = "Invalid Limit Move Value value " + this.limitMoveValue + ". Value should be greater then 0.";
					Log.e("TASwingIndex", message);
					break;
				}
				
				// calculate indicator
				this.output = IndicatorFactory.create(this.range, this.inputs,
						this.limitMoveValue, "Indicator");
		}
	}
}
