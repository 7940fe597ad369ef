/*
 * Draws the source series as small circles after the close index of the data, and decides whether
 * a touch lies on the line through the touched value. draw turns each index into a pixel point
 * with plot.obtainPoint and hands every point back to the chart's PointF pool once it is used.
 * onTouch turns the touch x into an index through the date scale, then tests the two half segments
 * toward the nearest valid value on each side. Both methods treat Integer.MAX_VALUE as "no index".
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class AreaPlot extends OhlcSeries {
    public final Paint markerPaint;
    public LineStyle linePen;

    /**
     * The pen is green, anti-aliased and 1 wide, and draw also uses that width as the radius of
     * each marker circle.
     */
    public AreaPlot(ValueSeries ohlc, ValueSeries source) {
        super(ohlc, source);
        this.markerPaint = new Paint();
        this.linePen = LineStyle.greenStyle();
        this.linePen.antiAlias = true;
        this.linePen.width = 1;
    }

    @Override
    public final void draw(Canvas canvas) {
        int endIndex = this.closeIndex();
        // closeIndex() returns Integer.MAX_VALUE when there is no index to start from, so nothing
        // is drawn.
        if (endIndex == Integer.MAX_VALUE) {
            return;
        }
        ValueSeries source = this.source;
        int lastIndex = this.data.lastIndex;
        // When the close index is already the data's last index, there is nothing after it to
        // draw.
        if (endIndex == lastIndex) {
            return;
        }
        int endLimit = source.size();
        // The point at the close index is only obtained and handed back to the pool, so drawing
        // starts at the next index.
        PointF pt = this.plot.obtainPoint(endIndex, source.floatValueAt(endIndex));
        this.plot.chart.getPointFObjectsPool().pool.offer(pt);
        ++endIndex;
        float value = 2147483647.0f;
        while (endIndex < endLimit) {
            if (pt.y < value) {
                value = pt.y;
            }
            float floatValue = source.floatValueAt(endIndex);
            // NaN values are skipped without drawing and never end the loop.
            if (!Float.isNaN(floatValue)) {
                pt = this.plot.obtainPoint(endIndex, floatValue);
                canvas.drawCircle(pt.x, pt.y, this.linePen.width, this.markerPaint);
                this.plot.chart.getPointFObjectsPool().pool.offer(pt);
                // Drawing stops after the first valid value past lastIndex. For example, with
                // close index 5, lastIndex 8 and 12 valid values, circles are drawn at 6, 7, 8 and
                // 9.
                if (endIndex > lastIndex) {
                    return;
                }
            }
            ++endIndex;
        }
    }

    @Override
    public final boolean onTouch(TouchEvent pattern) {
        MotionEvent event = (MotionEvent) pattern.pattern;
        PointF position = new PointF(event.getX(), event.getY());
        DateScale scale = this.plot.chart.getDateScale();
        int searchIndex = scale.xToIndex(position.x, this.data);
        if (searchIndex == Integer.MAX_VALUE) {
            return false;
        }
        ValueSeries series = this.source;
        float center = series.floatValueAt(searchIndex);
        PointF centerPoint = this.plot.obtainPoint(searchIndex, center);
        // nearest valid value before the touched index
        float neighborValue = 0.0f;
        int neighbor = searchIndex - 1;
        while (true) {
            if (neighbor < 0) {
                // Integer.MAX_VALUE marks that no valid earlier value exists, so the earlier half
                // segment is not tested.
                neighbor = Integer.MAX_VALUE;
                break;
            }
            neighborValue = series.floatValueAt(neighbor);
            if (!Float.isNaN(neighborValue)) {
                break;
            }
            --neighbor;
        }
        // A hit here is a touch on the segment that runs from the midpoint between the previous
        // valid point and the touched point, up to the touched point.
        if (neighbor != Integer.MAX_VALUE
                && Utils.isOnSegment(position, Utils.midpoint(this.plot.obtainPoint(neighbor, neighborValue), centerPoint), centerPoint)) {
            return true;
        }
        // nearest valid value after the touched index
        neighborValue = Float.NaN;
        neighbor = searchIndex + 1;
        while (true) {
            if (neighbor >= series.size()) {
                neighbor = Integer.MAX_VALUE;
                break;
            }
            neighborValue = series.floatValueAt(neighbor);
            if (!Float.isNaN(neighborValue)) {
                break;
            }
            ++neighbor;
        }
        // The later side tests from the touched point to the midpoint toward the next valid point.
        // With no valid value on either side the result is false.
        return neighbor != Integer.MAX_VALUE
                && Utils.isOnSegment(position, centerPoint, Utils.midpoint(centerPoint, this.plot.obtainPoint(neighbor, neighborValue)));
    }
}
