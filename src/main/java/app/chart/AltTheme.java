/*
 * Paints the date axis labels and vertical dashed grid lines for a ChartView2, using the label
 * texts and bar x positions from its presenter's layout; the constructor sets up both paints once,
 * and every draw call reuses them and one Rect.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the date axis of a ChartView2: every step-th visible date label under its bar, each with a
 * dashed grid line up through the plot.
 */
public final class AltTheme extends PaintHolder {
    public Paint gridPaint;
    public Rect bounds;

    public AltTheme(boolean flag) {
        int gridColor = Color.rgb(0, 153, 203);
        paint.setColor(Color.rgb(155, 255, 255));

        gridPaint = new Paint();
        // Dashes are 5 px on and 5 px off, starting 1 px into the pattern.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{5.0F, 5.0F}, 1.0F));
        bounds = new Rect();
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(Canvas canvas, ChartView2 view) {
        ChartLayout model = view.presenter.host;
        DateLabels dates = model.labelSet;
        if (dates.visibleLabels == null || model.barEnds == null) {
            return;
        }
        // Stopping at the shorter array keeps i valid for both; with step 3, labels 0, 3, 6 and so
        // on are drawn.
        for (int i = 0; i < dates.visibleLabels.length && i < model.barEnds.length; i += dates.step) {
            String text = dates.visibleLabels[i];
            paint.getTextBounds(text, 0, text.length(), bounds);
            int x = model.barEnds[i];
            canvas.drawLine(x, view.presenter.layoutState.secondStart, x, dates.baseline, gridPaint);
            // Text is centred on x and hangs below the baseline: a 40 px wide label at x 100
            // starts at 80.
            canvas.drawText(text, x - bounds.width() / 2, dates.baseline + bounds.height() + 6, paint);
        }
    }
}
