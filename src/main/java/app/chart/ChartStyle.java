/*
 * Holds no state; the constructor only creates a Paint and an RGB color value.
 */
package app.chart;

import android.graphics.Color;
import android.graphics.Paint;

public final class ChartStyle {
    public ChartStyle() {
        new Paint();
        Color.rgb(18, 40, 73);
    }
}
