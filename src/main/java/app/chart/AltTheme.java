package app.chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

public final class AltTheme extends PaintHolder {
    public AltTheme(boolean flag) {
        Color.rgb(0, 153, 203);
        Color.rgb(155, 255, 255);

        new Paint();
        // Same 5 on, 5 off dash with phase 1 as DefaultTheme.
        new DashPathEffect(new float[]{5.0F, 5.0F}, 1.0F);
        new Rect();
    }
}
