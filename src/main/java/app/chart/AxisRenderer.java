/*
 * Maps chart values to vertical pixel positions and back for one chart panel, keeping the visible
 * value range in minValue and maxValue. updateRange fills that range from the panel's data series
 * via computeRange, pads it by the panel margins, and then derives the two scale factors that
 * valueToPixel and pixelToValue use, so those conversions are meaningful only after updateRange.
 * scrollBy changes the range by a gesture distance, within optional bounds, and turns off auto
 * ranging.
 */
package app.chart;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public final class AxisRenderer {
    public ChartPanel chart;
    public float minValue;
    public float maxValue;
    /**
     * minBound and maxBound limit scrollBy; NaN, as set in the constructor, means no limit.
     */
    public float minBound;
    public float maxBound;
    public float unitsPerPixel;
    public float pixelsPerUnit;
    public float offset;
    public boolean visible;
    public boolean initialised;
    public boolean autoRange;
    public boolean rangeLocked;
    public final Paint textPaint = new Paint();
    public final Paint gridPaint = new Paint();
    public final RectF plotBounds = new RectF();
    public final RectF clipBounds = new RectF();
    public Margins margins;
    public ArrayList indicators;
    public ArrayList series;
    public ArrayList markers;
    public final ArrayList levels = new ArrayList();
    public float topValue;
    public NumberFormat format;
    public int scale;
    public float targetMin;
    public float zoomLimit;
    public float labelSpacing;
    public PaintStyle primaryScale;
    public TextStyle secondaryScale;

    public AxisRenderer(ChartPanel chart) {
        this.indicators = new ArrayList();
        this.series = new ArrayList();
        this.markers = new ArrayList();
        this.bindChart(chart);
        this.minValue = Float.NaN;
        this.maxValue = Float.NaN;
        this.minBound = Float.NaN;
        this.maxBound = Float.NaN;
        this.format = new DecimalFormat();
        this.format.setMinimumFractionDigits(2);
        this.margins = new Margins(5.0F, 5.0F, 5.0F);
        this.initialised = true;
        this.autoRange = true;
        this.zoomLimit = 10.0F;
        this.rangeLocked = false;
        this.offset = 0.0F;
        this.scale = 1;
        this.targetMin = Float.NaN;
        this.labelSpacing = 30.0F;
    }

    public final float valueToPixel(float value) {
        // With min 100, max 200 and chart.offset 400, unitsPerPixel is 4, so value 150 lands 200
        // px above topValue; an empty range gives 0.
        return this.minValue == this.maxValue?0.0F:this.topValue - (value - this.minValue) * this.unitsPerPixel;
    }

    public final void bindChart(ChartPanel chart) {
        this.chart = chart;
        if(this.chart != null) {
            if(this.primaryScale == null) {
                this.primaryScale = this.chart.chart.getYScale().borderStyle;
            }

            if(this.secondaryScale == null) {
                this.secondaryScale = this.chart.chart.getYScale().textStyle;
            }
        }

    }

    public final boolean containsPoint(float x, float y) {
        return this.plotBounds.contains(x, y) || this.clipBounds.contains(x, y);
    }

    public final float pixelToValue(float pixel) {
        // Inverse of valueToPixel: in the same setup, a pixel 200 above topValue gives 200 × 0.25
        // + 100 = 150.
        return this.minValue == this.maxValue?0.0F:(this.topValue - pixel) * this.pixelsPerUnit + this.minValue;
    }

    public final Rect measureLabel(float value) {
        String text = this.format.format(value);
        Rect bounds = new Rect();
        this.textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public final void computeRange() {
        float low = Float.POSITIVE_INFINITY;
        float high = Float.NEGATIVE_INFINITY;

        for (RenderedSeries renderedSeries : (ArrayList<RenderedSeries>) this.chart.dataSeries) {
            ChartPoint point = renderedSeries.createPainter();
            if(point.valid) {
                low = Math.min(low, point.pointY);
                high = Math.max(high, point.pointX);
            }
        }

        // With no valid point, low stays infinite, so the range becomes 0 to 0 and both
        // conversions return 0.
        if(Float.isInfinite(low)) {
            this.minValue = 0.0F;
            this.maxValue = 0.0F;
        } else {
            // Eight percent padding is added on each side: data from 100 to 200 becomes 92 to 208.
            float padding = (high - low) * 0.08F;
            this.minValue = low - padding;
            this.maxValue = high + padding;
        }

    }

    public final void scrollBy(float distance) {
        // The range shrinks by delta at both ends: with 0 to 100, offset 200 and distance -20,
        // delta is 10, giving 10 to 90.
        float delta = -distance * ((this.maxValue - this.minValue) / this.chart.offset);
        float newMin = this.minValue + delta;
        float newMax = this.maxValue - delta;
        float lowerBound = this.minBound;
        float upperBound = this.maxBound;
        if(!Float.isNaN(lowerBound) && newMin < lowerBound) {
            newMin = lowerBound;
        }

        if(!Float.isNaN(upperBound) && newMax > upperBound) {
            newMax = upperBound;
        }

        // A range under 1e-5 after clamping, or an inverted one, leaves the axis unchanged.
        if(Math.abs(newMax - newMin) < 1.0E-5D) {
            return;
        }

        if(newMin < newMax) {
            this.minValue = newMin;
            this.maxValue = newMax;
            this.autoRange = false;
            this.chart.chart.refresh();
        }
    }

    public final void updateRange() {
        // Takes the data's range, then widens it by the margins converted to value units. Both
        // conversion factors must be computed after this widening, not before.
        this.computeRange();
        // ratio is value units per pixel of plot height; with a range of 116 over 232 px it is
        // 0.5, so a strokeWidth of 10 lowers minValue by 5.
        float ratio = (this.maxValue - this.minValue) / this.chart.plotRect.height();
        this.minValue -= ratio * this.chart.margin.strokeWidth;
        this.maxValue += ratio * this.chart.margin.originX;
        this.pixelsPerUnit = (this.maxValue - this.minValue) / this.chart.offset;
        this.unitsPerPixel = this.chart.offset / (this.maxValue - this.minValue);
    }
}
