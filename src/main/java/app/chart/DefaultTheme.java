package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * Draws the value axis of a ChartView2: the labels of its group's primary panel on the right of the
 * plot, each with a dashed grid line.
 */
public final class DefaultTheme extends PaintHolder {
    public Paint gridPaint = new Paint();

    public DefaultTheme() {
        Color.rgb(254, 0, 50);

        gridPaint.setColor(Color.rgb(0, 153, 203));
        paint.setColor(Color.rgb(155, 255, 255));

        // Dash of 5 on and 5 off with phase 1.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{5.0F, 5.0F}, 1.0F));
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(Canvas canvas, ChartView2 view) {
        YAxisMapper axis = view.presenter.getSeriesData();
        if (axis == null || axis.labels == null) {
            return;
        }
        IndexRange bounds = view.presenter.layoutState;
        for (int i = 0; i < axis.labels.length; i++) {
            int y = axis.labelPositions[i];
            canvas.drawLine(bounds.firstStart, y, bounds.firstEnd, y, gridPaint);
            canvas.drawText(axis.labels[i], bounds.firstEnd + 6, y + paint.getTextSize() / 2 - 1, paint);
        }
    }

}
