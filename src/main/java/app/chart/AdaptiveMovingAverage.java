/*
 * Computes an adaptive (VIDYA) moving average of the first input series. The calculation is handed
 * to IndicatorFactory once shortTerm and r2Scale pass their range checks.
 */
package app.chart;

import android.util.Log;

/**
 * Adaptive (VIDYA) Moving Average implementation.
 */
public final class AdaptiveMovingAverage extends Indicator {

    public int shortTerm;

    public float r2Scale;

    public AdaptiveMovingAverage(int n) {
        super(n);
    }

    /** Calculates the moving average over all inputs. */
    @Override
    public final void calculate() {
        super.calculate();

        // A zero period, or one above maxPeriod, is logged and the method returns without
        // assigning output. r2Scale must lie within 0.1..0.95 inclusive, so 0.05 or 1.0 is
        // rejected the same way.
        if ((0 == shortTerm) || (shortTerm > maxPeriod)) {
            // Invalid period
            LogUtil.logError("Invalid Period value ", shortTerm, TAG);
             return;
         } else if ((r2Scale < MIN_R2_SCALE) || (r2Scale > MAX_R2_SCALE)) {
             // Invalid R2 scale
             Log.e(TAG, "Invalid R2 Scale value " + r2Scale + ". It should be in range[" 
                     + MIN_R2_SCALE + ".." + MAX_R2_SCALE + "] ");
             return;
        }

        // Only the series returned first by the inputs is averaged, and any other input series is
        // ignored.
        SeriesData sdProxy = inputs.findSeries(inputs.getFirstSeriesName());

        output = IndicatorFactory.adaptiveMovingAverage(range, sdProxy, shortTerm, r2Scale,
                NAME_INDICATOR);
    }

    private static final String TAG = "TAVIDYAMovingAverage";

    private static final float MIN_R2_SCALE = 0.1F;
	
	private static final double MAX_R2_SCALE = 0.95;
	
	private static final String NAME_INDICATOR = "Indicator";
}
