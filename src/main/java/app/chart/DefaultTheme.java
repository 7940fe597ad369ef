package app.chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public final class DefaultTheme extends PaintHolder {
    public DefaultTheme() {
        Color.rgb(254, 0, 50);

        Color.rgb(0, 153, 203);
        Color.rgb(155, 255, 255);

        // Dash of 5 on and 5 off with phase 1.
        new DashPathEffect(new float[]{5.0F, 5.0F}, 1.0F);
    }

}
