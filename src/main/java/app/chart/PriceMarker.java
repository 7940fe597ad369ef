/*
 * Holds the position, label size, paths, paints and number format for a price marker. The
 * constructor builds a solid line style, a label text style of the given size, and a dashed style
 * that it applies to dashedPaint. drawShadowedPath draws a path shifted down by dy, first with
 * linePaint as it stands and then filled in fillColor.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class PriceMarker {
    public boolean visible;
    public int fillColor;
    public NumberFormat format;
    public TextStyle labelStyle;
    public float offset = 0.0F;
    public LineStyle lineStyle;
    public float markerX;
    public float markerY;
    public float labelWidth;
    public float labelHeight;
    public Path linePath;
    public Path fillPath;
    public Paint fillPaint;
    public Paint linePaint;
    public LineStyle dashedStyle;
    public Paint dashedPaint;

    public PriceMarker(float textSize) {
        this.lineStyle = new LineStyle(-16776961, 1.0F);
        this.labelStyle = new TextStyle();
        this.labelStyle.textSize = textSize;
        this.fillColor = -1;
        this.visible = true;
        this.linePath = null;
        this.fillPath = null;
        this.format = new DecimalFormat();
        this.fillPaint = new Paint();
        this.linePaint = new Paint();
        this.dashedStyle = new LineStyle(-7829368, 2.0F);
        // Dash lengths scale with screen density: at density 2, each dash and gap is 16 px.
        this.dashedStyle.setDashPattern(new DashPattern(new float[]{8.0F * ChartView.density, 8.0F * ChartView.density}, 0.0F));
        this.dashedPaint = new Paint();
        this.dashedStyle.applyTo(this.dashedPaint);
    }

    public final void drawShadowedPath(Path path, Canvas canvas, float dy) {
        canvas.save();
        canvas.translate(0.0F, dy);
        canvas.drawPath(path, this.linePaint);
        // linePaint is left in FILL style with fillColor after this call returns.
        this.linePaint.setStyle(Paint.Style.FILL);
        this.linePaint.setColor(this.fillColor);
        canvas.drawPath(path, this.linePaint);
        canvas.restore();
    }
}
