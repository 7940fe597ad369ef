/*
 * Draws one candle per data index, starting at the first index `findValidIndex` accepts in the
 * close series and running through the data series' last index. It also hit-tests touches against
 * those candles. The constructor takes the open, high, low and close series from a map and
 * prepares a rising and a falling style. `draw` maps each candle's prices through the date scale
 * and the axis renderer into pixels, paints the wick in two pieces around the body, then fills a
 * body rectangle when the column is wide enough. `onTouch` repeats that mapping for the index
 * under the finger, testing the wick first and then the body.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.Map;

public final class CandlestickRenderer extends FourPointIndicator {

    /**
     * Wick paints are set from the style borders once, in the constructor. A later change to a
     * style's border reaches these paints only if `applyTo` is called again.
     */
    public final Paint risingPaint = new Paint();
    public final Paint fallingPaint = new Paint();
    /**
     * This paint is reconfigured from the chosen style for every body drawn, so its settings
     * always belong to the last body painted.
     */
    public final Paint bodyPaint = new Paint();

    /**
     * One rectangle is reused for every body rather than allocating one per candle.
     */
    public final RectF bodyRect = new RectF();

    public CandleStyle fallingStyle;
    public CandleStyle risingStyle;
    /**
     * Minimum half-column width, in pixels, that a body needs before it is drawn. `onTouch` also
     * uses it as the smallest body hit width.
     */
    public float minWidth;

    /**
     * The map must hold `ValueSeries` under the ".open", ".high", ".low" and ".close" keys. The
     * close series fills both of the last two constructor slots.
     */
    public CandlestickRenderer(Map map) {
        super(
                (ValueSeries) map.get(".open"),
                (ValueSeries) map.get(".high"),
                (ValueSeries) map.get(".low"),
                (ValueSeries) map.get(".close"),
                (ValueSeries) map.get(".close")
        );
        new Paint();

        LineStyle fallingLine = LineStyle.redStyle();
        PaintStyle fallingFill = new PaintStyle(1);
        fallingFill.color = 0xFFFF0000;
        // Each style gets its `LineStyle` in both constructor slots and a `PaintStyle` as its
        // fill.
        fallingStyle = new CandleStyle(fallingLine, fallingLine);
        fallingStyle.fill = fallingFill;
        ((LineStyle) fallingStyle.border).applyTo(fallingPaint);

        LineStyle risingLine = LineStyle.greenStyle();
        PaintStyle risingFill = new PaintStyle(1);
        risingFill.color = 0xFF00FF00;
        risingStyle = new CandleStyle(risingLine, risingLine);
        risingStyle.fill = risingFill;
        ((LineStyle) risingStyle.border).applyTo(risingPaint);

        // With a value of 2, a body appears only when the date column is at least 4 pixels wide,
        // because halfWidth = unitWidth / 2 must reach 2.
        this.minWidth = 2.0f;
    }

    @Override
    public final void draw(Canvas canvas) {
        ValueSeries dataSerie = this.data;

        // A result of `Integer.MAX_VALUE` stops drawing before any price is read.
        int i = findValidIndex(this.fourth);
        if (i == Integer.MAX_VALUE) {
            return;
        }
        int lastIndex = dataSerie.lastIndex;
        ValueSeries valueSerie1 = first;
        ValueSeries valueSerie2 = second;
        ValueSeries valueSerie3 = third;
        ValueSeries fourth = this.fourth;
        DateScale dateScale = plot.chart.getDateScale();
        AxisRenderer axisRenderer = plot.axisRenderer;

        // The body is halfWidth pixels wide and centred on the candle, reaching quarWidth to each
        // side. For a unitWidth of 12 that gives halfWidth 6, and the body runs from x - 3 to x +
        // 3.
        float halfWidth = (float) (dateScale.unitWidth / 2.0);
        float quarWidth = halfWidth / 2.0f;

        for (; i <= lastIndex; i++) {
            float openValue = valueSerie1.floatValueAt(i);
            float highValue = valueSerie2.floatValueAt(i);
            float lowValue = valueSerie3.floatValueAt(i);
            float closeValue = fourth.floatValueAt(i);

            float pixelX = dateScale.indexToX(i);
            float openPixel = axisRenderer.valueToPixel(openValue);
            float highPixel = axisRenderer.valueToPixel(highValue);
            float lowPixel = axisRenderer.valueToPixel(lowValue);
            float closePixel = axisRenderer.valueToPixel(closeValue);

            // `bullish` picks where the wick pieces stop and which style member fills the body.
            // `rising` picks only the style and the wick paint.
            boolean bullish = closeValue >= openValue;
            // colour follows the change against the last different close
            boolean rising;
            RectF rect;
            if (i != 0) {
                boolean rises = false;
                // The loop walks back past closes equal to this one. With closes 10, 12, 12 at
                // index 2, index 1 is skipped and index 0 gives 12 > 10, so the candle is rising.
                // If every earlier close matches, the open at index 0 decides instead.
                for (int prev = i - 1; prev >= 0; --prev) {
                    if (fourth.floatValueAt(prev) == closeValue) {
                        if (prev == 0) {
                            rises = closeValue > first.floatValueAt(prev);
                            break;
                        }
                    } else {
                        rises = closeValue > fourth.floatValueAt(prev);
                        break;
                    }
                }
                rising = rises;
            } else {
                // The first candle has no earlier close, so it compares its close with its own
                // open. An unchanged close counts as not rising.
                rising = closeValue > first.floatValueAt(i);
            }

            CandleStyle appearance = rising ? risingStyle : fallingStyle;
            Paint linePaint = rising ? risingPaint : fallingPaint;

            float wickEnd;
            // One piece runs from the high to the upper body price and the other from the lower
            // body price to the low, so no wick line crosses the body.
            if (bullish) {
                canvas.drawLine(pixelX, highPixel, pixelX, closePixel, linePaint);
                wickEnd = openPixel;
            } else {
                canvas.drawLine(pixelX, highPixel, pixelX, openPixel, linePaint);
                wickEnd = closePixel;
            }
            canvas.drawLine(pixelX, wickEnd, pixelX, lowPixel, linePaint);

            // When open and close map to the same pixel, a horizontal tick halfWidth long replaces
            // the body. This tick is drawn even when the column is narrower than minWidth.
            if (openPixel == closePixel) {
                canvas.drawLine(pixelX - quarWidth, openPixel, pixelX + quarWidth, openPixel, linePaint);
            } else if (!(halfWidth < minWidth)) {
                rect = bodyRect;

                // draw body
                float lft = pixelX - quarWidth;
                float top = bullish ? openPixel : closePixel;
                float h = Math.abs(openPixel - closePixel);
                rect.set(lft, top - h, lft + halfWidth, top);

                // Bullish bodies use `appearance.fillStyle` as a `LineStyle`, and other bodies use
                // `appearance.fill` as a `PaintStyle` sized to rect. If that member is null,
                // `continue` skips only this body; its wick has already been drawn.
                if (bullish) {
                    if (appearance.fillStyle == null) {
                        continue;
                    }
                    ((LineStyle) appearance.fillStyle).applyTo(bodyPaint);
                } else {
                    if (appearance.fill == null) {
                        continue;
                    }
                    ((PaintStyle) appearance.fill).applyTo(bodyPaint, rect);
                }
                canvas.drawRect(rect, bodyPaint);
            }
        }
    }

    @Override
    public final boolean onTouch(TouchEvent event) {
        PointF point = new PointF(((MotionEvent) event.pattern).getX(), ((MotionEvent) event.pattern).getY());

        int dateIndex = plot.chart.getDateScale().xToIndex(point.x, data);

        // `xToIndex` gives `Integer.MAX_VALUE` when no index lies under x, and the touch is then
        // not claimed.
        if (dateIndex == Integer.MAX_VALUE) {
            return false;
        }

        ValueSeries valueSerie2 = second;
        ValueSeries valueSerie3 = third;

        float highValue = valueSerie2.floatValueAt(dateIndex);
        float lowValue = valueSerie3.floatValueAt(dateIndex);

        float highPixel = plot.axisRenderer.valueToPixel(highValue);
        float lowPixel = plot.axisRenderer.valueToPixel(lowValue);
        float pixelX = plot.chart.getDateScale().indexToX(dateIndex);

        PointF highPoint = new PointF(pixelX, highPixel);
        PointF lowPoint = new PointF(pixelX, lowPixel);

        // The wick from low to high is tested first, so a touch on it is accepted without reading
        // open or close.
        if (Utils.isOnSegment(point, lowPoint, highPoint)) return true;

        ValueSeries valueSerie1 = first;
        ValueSeries valueSerie4 = fourth;
        float openValue = valueSerie1.floatValueAt(dateIndex);
        float closeValue = valueSerie4.floatValueAt(dateIndex);

        PointF openPoint = new PointF(
                pixelX,
                plot.axisRenderer.valueToPixel(openValue)
        );

        PointF closePoint = new PointF(
                pixelX,
                plot.axisRenderer.valueToPixel(closeValue)
        );

        float width = (float) plot.chart.getDateScale().unitWidth;

        // When unitWidth / 2 is at least minWidth, the hit width matches the drawn body. A
        // unitWidth of 12 gives width 6 and valT 3, the same x - 3 to x + 3 span that `draw` uses.
        // Narrower columns draw no body but still get a hit area minWidth wide.
        width = Math.max(width / 2.0f, minWidth);
        float valT = width / 2.0f;

        PointF bodyStart = new PointF(openPoint.x - valT, openPoint.y);
        PointF bodyEnd = new PointF(closePoint.x + valT, closePoint.y);

        return Utils.intersectsRect(point, bodyStart, bodyEnd);
    }
}
