/*
 * Computes one of several price indicators, chosen by the kind fixed at construction, over the
 * inherited range and inputs, and stores the resulting series collection in output. Each branch
 * runs the base calculate first. Most branches then check that the series they need exist, and log
 * and return without setting output if one is missing. The values are written into a new
 * SeriesData one position at a time, and a failed write at any position is swallowed. Kinds 0 to
 * 10 have their own branches and any other kind takes the default branch. getSeriesNames must
 * match the names each branch gives its output.
 */
package app.chart;

import android.util.Log;

public final class TechnicalIndicator3 extends Indicator
{
    /**
     * Picks the branch in calculate and the names in getSeriesNames; 6 is the only kind with two
     * output series.
     */
    public final int kind;

    public TechnicalIndicator3(int period, int kind)
    {
        // Handed to the base Indicator; no branch here reads it, and kind 0 uses fixed periods of
        // 14, 11 and 10.
        super(period);
        this.kind = kind;
    }

    @Override
    public final void calculate()
    {
        switch (kind)
        {
            case 0:
            {
                super.calculate();
                // Kind 0 reads whichever series comes first in the inputs and does not check that
                // it exists.
                SeriesCollection input = inputs;
                // Get the input series.
                SeriesData source = input.findSeries(input.getFirstSeriesName());

                // The span's amount sets how many output positions are filled.
                Span span = range;
                SeriesCollection c = new SeriesCollection();
                // Positions 1 to len are written, which is why the loops below run while t < len +
                // 1.
                int len = span.amount;

                // Build the indicator output from the 14- and 11-period rates of change.
                SeriesData dataPRC3 = new SeriesData(len, "Indicator");

                SeriesData dataPRC1 = IndicatorFunctions.priceRateOfChange(span, source, 14, "x").findSeries("x");
                SeriesData dataPRC2 = IndicatorFunctions.priceRateOfChange(span, source, 11, "x").findSeries("x");

                // Each position is the sum of the two rates of change: 2.5 from the 14-period rate
                // and 1.5 from the 11-period rate store 4.0.
                for (int t = 1; t < len + 1; t++) {

                    double val = dataPRC1.valueAt(t) + dataPRC2.valueAt(t);
                    // A failed write, such as an index past the array, is ignored, and that
                    // position keeps whatever it held.
                    try
                    {
                        // Add indicator value to list.
                        dataPRC3.values[t] = val;
                    }
                    catch (Exception e)
                    {
                    }
                }
                // Apply the 10-period series onto the indicator.
                IndicatorFactory.weightedMovingAverage(span, dataPRC3, 10, "Indicator").fillFromSeries(dataPRC3, "Indicator");
                c.addSeries(dataPRC3);
                output = c;

                break;
            }
            case 1:
            {
                super.calculate();
                double val1;

                // All four price series are required before any computing, though the loop below
                // reads only High and Low.
                if (inputs.findSeries("Open") == null)
                {
                    Log.e("TAElderThermometer", "Data series 'Open' not found.");
                    return;
                }
                else if (inputs.findSeries("High") == null)
                {
                    Log.e("TAElderThermometer", "Data series 'High' not found.");
                    return;
                }
                else if (inputs.findSeries("Low") == null)
                {
                    Log.e("TAElderThermometer", "Data series 'Low' not found.");
                    return;
                }
                else if (inputs.findSeries("Close") == null)
                {
                    Log.e("TAElderThermometer", "Data series 'Close' not found.");
                    return;
                }
                else
                {
                    Span span = range;
                    SeriesCollection input = inputs;

                    SeriesCollection c = new SeriesCollection();
                    int len = span.amount;

                    SeriesData s = new SeriesData(len, "Indicator");
                    SeriesData high = input.findSeries("High");
                    SeriesData low = input.findSeries("Low");

                    // Starts at 2 because each step compares a bar with the one before it, so
                    // position 1 is never written.
                    for (int t = 2; t < len + 1; t++)
                    {

                        val1 = 0;

                        // val2 is the size of the change in the high between bar t - 1 and bar t,
                        // and val3 is the size of the change in the low.
                        double val2 = Math.abs(high.valueAt(t) - high.valueAt(t - 1));
                        double val3 = Math.abs(low.valueAt(t - 1) - low.valueAt(t));

                        // Keeps the larger of the two moves. A high move of 3 and a low move of 1
                        // give 3.
                        if (val2 < val3)
                        {
                            val1 = val3;
                        }
                        else
                        {
                            val1 = val2;
                        }
                        try
                        {
                            // Add indicator value to list.
                            s.values[t] = val1;
                        }
                        catch (Exception e)
                        {
                        }
                    }

                    c.addSeries(s);
                    output = c;
                    break;
                }
            }
            // Needs High and Low, then hands the whole input collection to the shared helper.
            case 2:
                super.calculate();
                if (inputs.findSeries("High") == null)
                {
                    Log.e("TAFractalChaosBands", "Data series 'High' not found.");
                    return;
                }
                else if (inputs.findSeries("Low") == null)
                {
                    Log.e("TAFractalChaosBands", "Data series 'Low' not found.");
                    return;
                }
                else
                {
                    output = IndicatorFunctions.highMinusLow(range, inputs, "Indicator");
                }
                break;
            case 3:
            {
                super.calculate();

                if (inputs.findSeries("Open") == null)
                {
                    Log.e("TAIntradayMomentumIndex", "Data series 'Open' not found.");
                    return;
                }
                else if (inputs.findSeries("High") == null)
                {
                    Log.e("TAIntradayMomentumIndex", "Data series 'High' not found.");
                    return;
                }
                else if (inputs.findSeries("Low") == null)
                {
                    Log.e("TAIntradayMomentumIndex", "Data series 'Low' not found.");
                    return;
                }
                else if (inputs.findSeries("Close") == null)
                {
                    Log.e("TAIntradayMomentumIndex", "Data series 'Close' not found.");
                    return;
                }
                else
                {
                    Span span = range;
                    SeriesCollection input = inputs;

                    SeriesCollection c = new SeriesCollection();
                    int len = span.amount;

                    SeriesData s = new SeriesData(len, "Indicator");
                    SeriesData open = input.findSeries("Open");
                    SeriesData close = input.findSeries("Close");

                    // Running sums of the down and up bar bodies.
                    double downSum = 0;
                    double upSum = 0;

                    // The sums build up from position 2 and are never reset, so each value covers
                    // every bar from the start up to t.
                    for (int t = 2; t < len + 1; t++)
                    {
                        // A bar whose close equals its open adds zero to the down sum.
                        if (close.valueAt(t) > open.valueAt(t))
                        {
                            upSum = close.valueAt(t) - open.valueAt(t) + upSum;
                        }
                        else
                        {
                            downSum = open.valueAt(t) - close.valueAt(t) + downSum;
                        }

                        // The up share of all body movement as a percent: up 6 and down 2 give 6 /
                        // 8 * 100 = 75. While both sums are zero, the division gives NaN.
                        double val = upSum / (upSum + downSum) * 100.0;
                        try
                        {
                            // Add indicator value to list.
                            s.values[t] = val;
                        }
                        catch (Exception e)
                        {
                        }
                    }

                    c.addSeries(s);
                    output = c;
                    break;
                }
            }
            case 4:
                super.calculate();
                if (inputs.findSeries("High") == null)
                {
                    Log.e("TAMedianPrice", "Data series 'High' not found.");
                    return;
                }
                else if (inputs.findSeries("Low") == null)
                {
                    Log.e("TAMedianPrice", "Data series 'Low' not found.");
                    return;
                }
                else
                {
                    // Only High and Low are checked; the helper receives the whole input
                    // collection.
                    output = IndicatorFunctions.medianPrice(range, inputs, "Indicator");
                }
                break;
            case 5:
            {
                super.calculate();
                SeriesCollection input = inputs;
                // Get the input series.
                SeriesData source = input.findSeries(input.getFirstSeriesName());

                Span span = range;
                SeriesCollection c = new SeriesCollection();

                // Build the Performance output.
                String name = "Indicator";

                if (name == "")
                {
                    name = "Performance";
                }

                int len = span.amount;
                SeriesData data = new SeriesData(len, name);

                // Calculate the Performance.
                span.offset = 2;
                // Every value is measured against the bar at position 1.
                double firstValue = source.valueAt(1);

                for (int t = 2; t < len + 1; t++)
                {

                    double value = (source.valueAt(span.offset) - firstValue);

                    // The percent change from the first bar: first 50 and current 55 give (55 -
                    // 50) / 50 * 100 = 10. A first value of 0 makes the double division infinite
                    // or NaN.
                    value = (value / firstValue) * 100;

                    try
                    {
                        // Add indicator value to list.
                        data.values[span.offset] = value;
                    }
                    catch (Exception e)
                    {
                    }
                    span.advance();
                }

                // The offset goes back to 1 so that the next user of range starts from the first
                // position.
                span.offset = 1;
                c.addSeries(data);
                output = c;

                break;
            }
            case 6:
            {
                super.calculate();
                SeriesData high = inputs.findSeries("High");

                if (high == null)
                {
                    Log.e("TAPrimeNumberBands", "Data series 'High' not found.");
                    return;
                }

                SeriesData low = inputs.findSeries("Low");

                if (low == null)
                {
                    Log.e("TAPrimeNumberBands", "Data series 'Low' not found.");
                    return;
                }

                Span span = range;
                SeriesCollection c = new SeriesCollection();
                int len = span.amount;

                // Build the Prime Number Bands output.
                SeriesData top = new SeriesData(len, "Prime Bands Top");
                SeriesData bottom = new SeriesData(len, "Prime Bands Bottom");

                // Calculate the Prime Number Bands.
                int b = 1;
                // Both primes start at 0 and carry over from one bar to the next.
                long primeTop = 0;
                long primeBottom = 0;

                while (b != len + 1)
                {

                    // Casting to long drops the fraction, so prices are searched as whole numbers.
                    long value = (long)(low.valueAt(b));
                    // Values under 10 are scaled by ten before the search: a low of 7.8 truncates
                    // to 7 and becomes 70, and the first prime at or below 70 is 67.
                    value = (value < 10 ? value * 10 : value);

                    // Searches downward from the value itself for the first prime; it stops
                    // looking at 2.
                    for (long i = value; i != 1; i--)
                    {

                        if (IndicatorFunctions.isPrime(i))
                        {
                            primeBottom = i;
                            break;
                        }
                    }

                    try
                    {
                        // Add indicator value to list.
                        bottom.values[b] = primeBottom;
                    }
                    catch (Exception e)
                    {
                    }

                    value = (long)(high.valueAt(b));
                    value = (value < 10 ? value * 10 : value);

                    // Searches upward from the value for the first prime below twice the value: a
                    // high of 24 gives 29.
                    for (long i = value; i != value * 2; i++)
                    {

                        if (IndicatorFunctions.isPrime(i))
                        {
                            primeTop = i;
                            break;
                        }
                    }

                    try
                    {
                        // Add indicator value to list.
                        top.values[b] = primeTop;
                    }
                    catch (Exception e)
                    {
                    }
                    b++;
                }

                // Top is added before bottom, in the same order getSeriesNames reports them.
                c.addSeries(top);
                c.addSeries(bottom);
                output = c;
                break;
            }
            case 7:
            {
                super.calculate();
                // Get the input series.
                SeriesData source = inputs.findSeries(inputs.getFirstSeriesName());

                Span span = range;
                SeriesCollection c = new SeriesCollection();
                int len = span.amount;

                // Build the Prime Number Oscillator output.
                String name = "Indicator";

                if (name == "")
                {
                    name = "Prime Number Oscillator";
                }

                SeriesData data = new SeriesData(len, name);

                // Calculate the Prime Number Oscillator.
                int b = 1;
                long primeTop = 0;
                long primeBottom = 0;

                while (b != len + 1)
                {

                    // The same truncation and under-10 scaling as kind 6, with both searches run
                    // on the one input series.
                    long value = (long)(source.valueAt(b));
                    value = (value < 10 ? value * 10 : value);

                    for (long i = value; i != 1; i--)
                    {

                        if (IndicatorFunctions.isPrime(i))
                        {
                            primeBottom = i;
                            break;
                        }
                    }

                    for (long i = value; i != value * 2; i++)
                    {

                        if (IndicatorFunctions.isPrime(i))
                        {
                            primeTop = i;
                            break;
                        }
                    }

                    // Distance to the prime at or above the value.
                    double oscillatorTop = value - primeTop;

                    // Distance to the prime at or below the value.
                    double oscillatorBottom = value - primeBottom;

                    try
                    {
                        // Add indicator value to list.
                        if (Math.abs(oscillatorTop) < Math.abs(oscillatorBottom))
                        {
                            // The smaller distance wins, and a tie goes to the bottom. Value 24
                            // has top prime 29 (distance -5) and bottom prime 23 (distance 1), so
                            // 1 is stored; a prime value stores 0.
                            data.values[b] = oscillatorTop;
                        }
                        else
                        {
                            data.values[b] = oscillatorBottom;
                        }
                    }
                    catch (Exception e)
                    {
                    }
                    b++;
                }

                c.addSeries(data);
                output = c;
                break;
            }
            case 8:
                super.calculate();
                if (inputs.findSeries("High") == null)
                {
                    Log.e("TATrueRange", "Data series 'High' not found.");
                    return;
                }
                else if (inputs.findSeries("Low") == null)
                {
                    Log.e("TATrueRange", "Data series 'Low' not found.");
                    return;
                }
                else if (inputs.findSeries("Close") == null)
                {
                    Log.e("TATrueRange", "Data series 'Close' not found.");
                    return;
                }
                else
                {
                    // Needs High, Low and Close; the helper builds the whole output.
                    output = IndicatorFactory.trueRange(range, inputs, "Indicator");
                }
                break;
            case 9:
                super.calculate();
                if (inputs.findSeries("Open") == null)
                {
                    Log.e("TATypicalPrice", "Data series 'Open' not found.");
                    return;
                }
                else if (inputs.findSeries("High") == null)
                {
                    Log.e("TATypicalPrice", "Data series 'High' not found.");
                    return;
                }
                else if (inputs.findSeries("Low") == null)
                {
                    Log.e("TATypicalPrice", "Data series 'Low' not found.");
                    return;
                }
                else if (inputs.findSeries("Close") == null)
                {
                    Log.e("TATypicalPrice", "Data series 'Close' not found.");
                    return;
                }
                else
                {
                    // All four series must exist before the typical price helper runs.
                    output = IndicatorFunctions.typicalPrice(range, inputs, "Indicator");
                }
                break;
            case 10:
            {
                super.calculate();
                if (inputs.findSeries("Open") == null)
                {
                    Log.e("TAWeightedClose", "Data series 'Open' not found.");
                    return;
                }
                else if (inputs.findSeries("High") == null)
                {
                    Log.e("TAWeightedClose", "Data series 'High' not found.");
                    return;
                }
                else if (inputs.findSeries("Low") == null)
                {
                    Log.e("TAWeightedClose", "Data series 'Low' not found.");
                    return;
                }
                else if (inputs.findSeries("Close") == null)
                {
                    Log.e("TAWeightedClose", "Data series 'Close' not found.");
                    return;
                }
                else
                {
                    SeriesCollection c = inputs;
                    Span span = range;
                    SeriesCollection result = new SeriesCollection();
                    String name = "Indicator";

                    if (name == "")
                    {
                        name = "WeightedClose";
                    }

                    int len = span.amount;

                    SeriesData s = new SeriesData(len, name);
                    // The offset is set to 1 and advanced on each pass, but values are written by
                    // t.
                    span.offset = 1;

                    for (int t = 1; t < len + 1; t++)
                    {

                        // Close counts twice: high 12, low 8 and close 10 give (12 + 8 + 20) / 4 =
                        // 10. Each read looks the series up by name again.
                        double val = (c.findSeries("High").valueAt(t) + c.findSeries("Low").valueAt(t) + c.findSeries("Close").valueAt(t) * 2) / 4;
                        try
                        {
                            // Add indicator value to list.
                            s.values[t] = val;
                        }
                        catch (Exception e)
                        {
                        }
                        span.advance();
                    }

                    span.offset = 1;
                    result.addSeries(s);
                    output = result;
                    break;
                }
            }
            // Any kind not matched above, including negative values and values over 10, runs this
            // branch.
            default:
            {
                super.calculate();
                double val1;

                if (inputs.findSeries("High") == null)
                {
                    Log.e("TAWilliamsAccumulationDistribution", "Data series 'High' not found.");
                    return;
                }
                else if (inputs.findSeries("Low") == null)
                {
                    Log.e("TAWilliamsAccumulationDistribution", "Data series 'Low' not found.");
                    return;
                }
                else if (inputs.findSeries("Close") == null)
                {
                    Log.e("TAWilliamsAccumulationDistribution", "Data series 'Close' not found.");
                    return;
                }
                else
                {
                    Span span = range;
                    SeriesCollection input = inputs;

                    SeriesCollection c = new SeriesCollection();
                    String name = "Indicator";

                    if (name == "")
                    {
                        name = "WilliamsAccumulationDistribution";
                    }

                    int len = span.amount;

                    SeriesData s = new SeriesData(len, name);
                    // Writes by span.offset starting at 2, and reads the previous bar at offset -
                    // 1. The loop runs len - 1 times because each step needs a previous close.
                    span.offset = 2;

                    for (int t = 1; t < len; t++)
                    {

                        val1 = 0;
                        // The true high is the larger of the previous close and this bar's high,
                        // and the true low is the smaller of the previous close and this bar's
                        // low.
                        double trueHigh = input.findSeries("Close").valueAt(span.offset - 1);

                        if (input.findSeries("High").valueAt(span.offset) > trueHigh)
                        {
                            trueHigh = input.findSeries("High").valueAt(span.offset);
                        }

                        double trueLow = input.findSeries("Close").valueAt(span.offset - 1);

                        if (input.findSeries("Low").valueAt(span.offset) < trueLow)
                        {
                            trueLow = input.findSeries("Low").valueAt(span.offset);
                        }

                        // A rising close adds close minus true low, a falling close adds close
                        // minus true high, and an unchanged close adds zero. Previous close 10,
                        // high 13, low 9 and close 12 give a true low of 9, so 3 is added.
                        if (input.findSeries("Close").valueAt(span.offset) >
                                input.findSeries("Close").valueAt(span.offset - 1))
                        {

                            val1 = input.findSeries("Close").valueAt(span.offset) - trueLow;
                        }
                        else if (input.findSeries("Close").valueAt(span.offset) <
                                input.findSeries("Close").valueAt(span.offset - 1))
                        {
                            val1 = input.findSeries("Close").valueAt(span.offset) - trueHigh;
                        }

                        // Adds the value already stored at the previous position, so the series is
                        // a running total.
                        val1 = val1 + s.valueAt(span.offset - 1);

                        try
                        {
                            // Add indicator value to list.
                            s.values[span.offset] = val1;
                        }
                        catch (Exception e)
                        {
                        }

                        span.advance();

                    }

                    // The offset goes back to 1 after the loop, as in kinds 5 and 10.
                    span.offset = 1;
                    c.addSeries(s);
                    output = c;
                    break;
                }
            }
        }
    }

    @Override
    public String[] getSeriesNames()
    {
        switch(kind)
        {
            case 6:
                // Must match the names given to the two SeriesData objects in kind 6.
                return new String[] { "Prime Bands Top", "Prime Bands Bottom" };
            default:
                return new String[] { "Indicator" };
        }
    }

}
