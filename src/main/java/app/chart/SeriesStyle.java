/*
 * Holds the drawing settings for one series: a default LineStyle and a new Paint, with the panel
 * link left null until it is set.
 */
package app.chart;

import android.graphics.Paint;

public final class SeriesStyle {

    public ChartPanel series;
    public LineStyle strokeStyle;
    public Paint paint;

    public SeriesStyle() {
        this.strokeStyle = new LineStyle(-65536, 1.0f);
        this.paint = new Paint();
    }
}
