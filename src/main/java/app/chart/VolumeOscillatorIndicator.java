/*
 * Computes a volume oscillator from the first input series as the short simple moving average
 * minus the long one. When percentMode is set, that difference is given as a percentage of the
 * long average instead. Both averages are read step by step along the range, and the result is put
 * in output as a collection holding one series.
 */
package app.chart;

import android.util.Log;

/**
 * VolumeOscillator Indicator implementation.
 */
public final class VolumeOscillatorIndicator extends Indicator
{

    public VolumeOscillatorIndicator(int n)
    {
        super(n);
    }

    /** Calculate VolumeOscillator line over all inputs. */
    @Override
    public final void calculate()
    {
        super.calculate();

        // Each of these cases is logged and returns without assigning output: short above long, a
        // short period of zero, or a long period under 8. For example, 5 and 10 pass, while 12 and
        // 10 or 3 and 6 do not.
        if (shortPeriod > longPeriod)
        {
            // Invalid periods
        	Log.e(TAG, "Long Term should be large or equals Short Term");
            return;
        }
        else if (shortPeriod == 0)
        {
            // Invalid periods
        	Log.e(TAG, "Invalid Short Term value " + shortPeriod);
            return;
        }
        else if (longPeriod < 8)
        {
            // Invalid periods
        	Log.e(TAG, "Invalid Long term value " + longPeriod + ". Minimum value should be 8");
        	return;
        }

        SeriesData sdProxy = inputs
                .findSeries(inputs.getFirstSeriesName());

        SeriesCollection sc = new SeriesCollection();
        String type = "";
        // calcRange is the same object as range, so each advance() moves the shared range, which
        // is why its offset is set back to 1 after the loop.
        Span calcRange = range;
        int size = calcRange.amount;
        // type is the empty string literal, which Java interns, so the comparison holds and the
        // series is named NAME_INDICATOR.
        SeriesData tmpSD = new SeriesData(size, type ==  "" ? NAME_INDICATOR : type);
        SeriesCollection scMA1 = IndicatorFactory.simpleMovingAverage(calcRange, sdProxy,
                shortPeriod, "MA1");
        SeriesCollection scMA2 = IndicatorFactory.simpleMovingAverage(calcRange, sdProxy,
                longPeriod, "MA2");

        // Save values
        double dbl = 0;
        for (int i = 1; i < size + 1; i++)
        {
            double dblMA1Val =  scMA1.findSeries("MA1").valueAt(calcRange.offset);
            double dblMA2Val =  scMA2.findSeries("MA2").valueAt(calcRange.offset);

            if (percentMode == false)
            {
                dbl = dblMA1Val - dblMA2Val;
            }
            else if (percentMode == true)
            {
                // With MA1 at 110 and MA2 at 100 the result is 10.0. A long average of zero or
                // below yields 0 instead of a division.
                dbl = 0;
                if (dblMA2Val > 0.0)
                {
                    dbl = (dblMA1Val - dblMA2Val)/dblMA2Val * 100.0;
                }
            }

            try
            {
                tmpSD.values[i] = dbl;
            }
            catch (Exception e)
            {
            }

            calcRange.advance();
        }
        calcRange.offset = 1;
	    sc.addSeries(tmpSD);
        output = sc;
    }

    public int shortPeriod;
    
    public int longPeriod;
    
    public boolean percentMode;
    
    private static final String TAG = "TAVolumeOscillator";
    
    private static final String NAME_INDICATOR = "Indicator";
}
