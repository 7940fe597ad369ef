/*
 * Draws the source series as bars or stems rising from the pixel of value zero, from the close
 * index through the data's last index, and hit-tests touches against the bar at the touched index.
 * The bar width is a third of the date scale's unit width, but at least minBarWidth. Points drawn
 * by draw are returned to the chart's pool. createPainter limits the base result so that pointY is
 * at most 0 and pointX at least 0.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

public final class HistogramPlot extends OhlcSeries {
    public final Paint barFillPaint;
    public final Paint barOutlinePaint;
    public final Paint linePaint;
    public LineStyle lineView;
    public LineStyle fillView;
    /**
     * When barPainter is null, as the constructor leaves it, each value is drawn as a line instead
     * of a filled rectangle.
     */
    public PaintStyle barPainter;
    public float minBarWidth;
    public final RectF barRect;

    public HistogramPlot(ValueSeries ohlc, ValueSeries source) {
        super(ohlc, source);
        this.barFillPaint = new Paint();
        this.barOutlinePaint = new Paint();
        this.linePaint = new Paint();
        this.fillView = null;
        this.barPainter = null;
        this.minBarWidth = 0.0f;
        this.barRect = new RectF();
        // The outline paint takes the red style. fillView refers to the same LineStyle object, so
        // linePaint gets the red style too.
        this.lineView = LineStyle.redStyle();
        this.lineView.applyTo(this.barOutlinePaint);
        this.fillView = this.lineView;
        if (this.fillView != null) {
            this.fillView.applyTo(this.linePaint);
        }
        this.barPainter = null;
        this.minBarWidth = 10.0f;
    }

    @Override
    public final void draw(Canvas canvas) {
        int closeIndex = this.closeIndex();
        if (closeIndex == Integer.MAX_VALUE) {
            return;
        }
        int lastIndex = this.data.lastIndex;
        ChartPanel panel = this.plot;
        float valueHeightPixel = panel.axisRenderer.valueToPixel(0.0f);
        DateScale scale = panel.chart.getDateScale();
        ValueSeries series = this.source;
        // The half width is unitWidth / 6; a unitWidth of 30 gives 5, and the bar width is then
        // max(10, minBarWidth 10) = 10.
        float halfWidth = (float) ((scale.unitWidth / 2.0d) / 3.0d);
        float barWidth = Math.max((float) (2.0f * halfWidth), this.minBarWidth);
        while (true) {
            // The loop covers the close index through lastIndex, both included.
            if (closeIndex > lastIndex)
                break;
            float value = series.floatValueAt(closeIndex);
            if (!Float.isNaN(value)) {
                PointF point = panel.obtainPoint(closeIndex, value);
                // A value sitting on the zero line gets a horizontal mark one unit-third wide, so
                // it stays visible.
                if (point.y == valueHeightPixel) {
                    this.fillView.applyTo(this.linePaint);
                    canvas.drawLine(point.x - halfWidth, valueHeightPixel, point.x + halfWidth, point.y, this.linePaint);
                } else if (this.barPainter != null) {
                    float height = point.y;
                    // The rectangle starts at x - halfWidth but spans barWidth. With halfWidth 2
                    // and barWidth 10 it covers x-2 to x+8, which is off-center to the right.
                    float xLeft = point.x - halfWidth;
                    float xRight = xLeft + barWidth;
                    this.barRect.set(xLeft, height, xRight, valueHeightPixel);
                    this.barPainter.applyTo(this.barFillPaint, this.barRect);
                    canvas.drawRect(this.barRect, this.barFillPaint);
                    // The fill is drawn first and the outline over the same rectangle.
                    canvas.drawRect(this.barRect, this.barOutlinePaint);
                } else {
                    // Without a painter, a vertical line is drawn at x from the zero line to the
                    // value.
                    canvas.drawLine(point.x, valueHeightPixel, point.x, point.y, this.linePaint);
                }
                this.plot.chart.getPointFObjectsPool().pool.offer(point);
            }
            ++closeIndex;
        }
    }

    @Override
    public final boolean onTouch(TouchEvent pattern) {
        PointF coord = new PointF(((MotionEvent) pattern.pattern).getX(), ((MotionEvent) pattern.pattern).getY());
        DateScale scale = this.plot.chart.getDateScale();
        int searchIndex = scale.xToIndex(coord.x, this.data);
        if (searchIndex == Integer.MAX_VALUE)
            return false;
        float value = this.source.floatValueAt(searchIndex);
        // This repeats the width arithmetic from draw, so the hit box matches the rectangle bar
        // drawn there.
        float halfWidth = (float) (this.plot.chart.getDateScale().unitWidth / 3.0d / 2.0d);
        float doubleWidth = (float) (halfWidth * 2.0d);
        float barWidth = Math.max(doubleWidth, this.minBarWidth);
        PointF point = this.plot.obtainPoint(searchIndex, value);
        float zeroY = this.plot.axisRenderer.valueToPixel(0.0f);
        // The hit box runs from (x - halfWidth, zero line) to (x - halfWidth + barWidth, value y).
        PointF corner = new PointF(point.x - halfWidth, zeroY);
        PointF oppositeCorner = new PointF(point.x - halfWidth + barWidth, point.y);
        if (Utils.intersectsRect(coord, corner, oppositeCorner)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final ChartPoint createPainter() {
        ChartPoint painter = super.createPainter();
        if (!painter.valid) {
            return painter;
        } else {
            // An invalid result is returned as is. A valid one with pointY 5 and pointX -3 becomes
            // 0 and 0.
            if (painter.pointY > 0) {
                painter.pointY = 0;
            }
            if (painter.pointX < 0) {
                painter.pointX = 0;
            }
            return painter;
        }
    }

}
