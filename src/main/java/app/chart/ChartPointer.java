/*
 * Groups a gesture mode, a screen point and a scale factor in one mutable holder.
 */
package app.chart;

import android.graphics.PointF;

public final class ChartPointer {

    public GestureState mode;
    public PointF point;
    public float scale;
}
