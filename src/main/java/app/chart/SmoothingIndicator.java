/*
 * Runs one of two calculations chosen by kind, each after the base `calculate` and a validation
 * step. A failed check only logs and leaves output unset. Kind 0 passes the first input series and
 * the period to `IndicatorFactory.create`. Any other kind builds a percent-of-range series from
 * the High, Low and Close inputs over a sliding window of period entries.
 */
package app.chart;

import android.util.Log;

public final class SmoothingIndicator extends Indicator {

    public int period;
    public final int kind;

    public SmoothingIndicator(int value, int kind) {
        super(value);
        this.kind = kind;
    }

    @Override
    public final void calculate() {
        switch (this.kind) {
            case 0: {
                super.calculate();

                // A period of 0, or one above maxPeriod, is reported and the calculation is
                // skipped.
                if ((this.period == 0) || (this.period > this.maxPeriod))
                    Log.e("TAWellesWilderSmoothing", "Invalid Period value " + this.period);

                else {
                    SeriesCollection inputs = this.inputs;
                    SeriesData source = inputs.findSeries(inputs.getFirstSeriesName());
                    this.output = IndicatorFactory.create(source, this.period, "Indicator");
                }
                break;
            }
            default: {
                super.calculate();

                if (this.inputs.findSeries("High") == null)
                    Log.e("TAWilliamsPctR", "Data series 'High' not found.");

                else if (this.inputs.findSeries("Low") == null)
                    Log.e("TAWilliamsPctR", "Data series 'Low' not found.");

                else if (this.inputs.findSeries("Close") == null)
                    Log.e("TAWilliamsPctR", "Data series 'Close' not found.");

                else if ((this.period == 0) || (this.period > this.maxPeriod))
                    Log.e("TAWilliamsPctR", "Invalid Period value " + this.period);

                else {
                    // The scan and the result index both move through the offset of this.range, so
                    // the loop shares and changes that object's state.
                    Span range = this.range;
                    SeriesCollection inputs = this.inputs;
                    SeriesCollection result = new SeriesCollection();

                    String name = "Indicator";
                    if (name == "")
                        name = "WilliamsPctR";
                    int count = range.amount;
                    SeriesData serie = new SeriesData(count, name);

                    int i = this.period + 2;
                    if (i > 0) {
                        range.offset = i;
                    }

                    while (i < count + 2) {
                        double max = 0;
                        double min = Double.MAX_VALUE;

                        // Each pass scans period entries from start for the highest High and
                        // lowest Low. Afterwards, `range.retreat()` leaves the offset on the entry
                        // whose Close is used and whose slot receives the value.
                        int start = i - this.period;
                        if (start > 0) {
                            range.offset = start;
                        }

                        for (int n = 1; n < this.period + 1; n++) {
                            if (inputs.findSeries("High").valueAt(range.offset) > max)
                                max = inputs.findSeries("High").valueAt(range.offset);

                            if (inputs.findSeries("Low").valueAt(range.offset) < min)
                                min = inputs.findSeries("Low").valueAt(range.offset);

                            range.advance();
                        }

                        range.retreat();

                        int index = range.offset;
                        // Example: max 50, min 40, close 45 gives (50 - 45) / 10 * -100 = -50.
                        // When max equals min the window has no range, and the previous value is
                        // carried forward.
                        double value = max > min ? (max - inputs.findSeries("Close").valueAt(range.offset)) / (max - min) * -100.0 : serie.valueAt(index - 1);
                        try {
                            serie.values[index] = value;
                        } catch (Exception e) {
                            // values outside the result series are skipped
                        }

                        range.advance();
                        i++;
                    }
                    // The shared range is left with offset 1 for whoever reads it next.
                    range.offset = 1;

                    result.addSeries(serie);
                    this.output = result;
                }
                break;
            }
        }
    }
}
