/*
 * Maps between bar indexes, dates and x pixels on a chart's time axis, and keeps the visible date
 * range. updateBounds sets the pixel bounds from the chart frame, can widen the range from the
 * master series data and panel margins, and then calls updateScale. updateScale derives unitWidth
 * (pixels per bar), plus minValue and maxValue (the pixel x of the first and last bar of the first
 * master series). The conversion methods read those three values, so they are only meaningful
 * after updateScale has run. scrollBy and zoomBy move startDate and endDate, clamped a few bars
 * inside the data.
 */
package app.chart;

import org.joda.time.DateTime;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;

public final class DateScale
{
    public DateTime startDate;
    public DateTime endDate;
    public final RectF bounds;
    /**
     * Pixel x of series index 0; it lies outside bounds when the range starts after the data
     * begins.
     */
    public double minValue;
    public double maxValue;
    /**
     * Pixels per bar, where one bar spans interval.offset seconds.
     */
    public double unitWidth;
    /**
     * When set, the next updateBounds recomputes the range from the data and margins, then clears
     * it.
     */
    public boolean needsRecalc;
    public Span interval;
    /**
     * Limits zoomBy puts on the span in seconds between the new dates; NaN turns each one off.
     */
    public float minPixelSpan;
    public float maxPixelSpan;
    /**
     * Limits zoomBy puts on the span in bars; the minimum applies only when zooming in and the
     * maximum only when zooming out; NaN turns each one off.
     */
    public float minSpanLimit;
    public float maxSpanLimit;
    public ChartView chart;

    public DateScale(final ChartView chart) {
        super();
        this.bounds = new RectF();
        this.interval = new Span(1, IntervalUnit.TAPeriodicityMinute);
        this.needsRecalc = false;
        this.minPixelSpan = Float.NaN;
        this.maxPixelSpan = Float.NaN;
        this.minSpanLimit = Float.NaN;
        this.maxSpanLimit = Float.NaN;
        this.chart = chart;
    }

    public final float indexToX(final int n) {
        return (float)(this.minValue + n * this.unitWidth);
    }

    /**
     * Returns Integer.MAX_VALUE for no bar: when x is more than half a bar outside
     * minValue..maxValue, or when it rounds to an index past the series end. For example, with
     * minValue 100 and unitWidth 10, x 117 gives 1.7, which rounds to 2; x 96 is inside the
     * half-bar margin and gives 0.
     */
    public final int xToIndex(final float n, final ValueSeries valueSeries) {
        final double n2 = n;
        final double minValue = this.minValue;
        final double unitWidth = this.unitWidth;
        if (n2 < minValue - unitWidth / 2.0) {
            return Integer.MAX_VALUE;
        }
        if (n2 > unitWidth / 2.0 + this.maxValue) {
            return Integer.MAX_VALUE;
        }
        final int round = (int)Math.round(Math.abs(n2 - minValue) / this.unitWidth);
        if (round >= valueSeries.size()) {
            return Integer.MAX_VALUE;
        }
        return round;
    }

    /**
     * Three bars in from the start of the first master series; used as the lower clamp for
     * scrolling and zooming.
     */
    public final DateTime getMinDate() {
        return ((ValueSeries)this.chart.getMasterDataSeries().get(0)).dateAt(3);
    }

    /**
     * Left of minValue and right of maxValue, the date is extrapolated at interval.offset seconds
     * per bar, from startDate at bounds.left or from endDate at bounds.right. In between, it
     * interpolates from the bar's date toward the next one. For example, with minValue 100 and
     * unitWidth 10, x 125 gives index 2.5, which is bar 2's date plus half the seconds to bar 3.
     * Second counts are truncated to int.
     */
    public final DateTime xToDate(final float n) {
        int n3;
        DateTime anchor;
        if (n <= this.minValue) {
            final int n2 = (int)(this.interval.offset * ((n - this.bounds.left) / this.unitWidth));
            anchor = this.startDate;
            n3 = n2;
        }
        else if (n >= this.maxValue) {
            final int n4 = (int)(this.interval.offset * ((n - this.bounds.right) / this.unitWidth));
            anchor = this.endDate;
            n3 = n4;
        }
        else {
            final ValueSeries list = (ValueSeries)this.chart.getMasterDataSeries().get(0);
            final int size = list.size();
            final double n5 = (n - this.minValue) / this.unitWidth;
            if (n5 >= size) {
                final int n6 = (int)(this.interval.offset * ((n - this.bounds.right) / this.unitWidth));
                anchor = this.endDate;
                n3 = n6;
            }
            else {
                final int n7 = (int)n5;
                final double n8 = this.minValue + n7 * this.unitWidth;
                final DateTime dateAt = list.dateAt(n7);
                // After the last bar, the next date is taken as one interval later.
                final DateTime stepOf = (size > n7 + 1) ? list.dateAt(n7 + 1) : dateAt.plusSeconds(this.interval.offset);
                // The divisor equals unitWidth, so the factor is the fraction of the bar crossed.
                final int n9 = (int)(Utils.secondsBetween(stepOf, dateAt) * ((n - n8) / ((n7 + 1) * this.unitWidth + this.minValue - n8)));
                anchor = dateAt;
                n3 = n9;
            }
        }
        return anchor.plusSeconds(n3);
    }

    /**
     * Works like xToDate but snaps to whole bars: the edge tests move out by half a bar, and
     * fractions go through Math.rint, which rounds halves to even. With the numbers above, x 126
     * gives 0.6, which rounds to 1 and so yields bar 3's date.
     */
    public final DateTime xToDateRounded(final float n) {
        int n3;
        DateTime anchor;
        if (n <= this.minValue - this.unitWidth / 2.0) {
            final int n2 = (int)(this.interval.offset * Math.rint((n - this.bounds.left) / this.unitWidth));
            anchor = this.startDate;
            n3 = n2;
        }
        else if (n >= this.maxValue + this.unitWidth / 2.0) {
            final int n4 = (int)(this.interval.offset * Math.rint((n - this.bounds.right) / this.unitWidth));
            anchor = this.endDate;
            n3 = n4;
        }
        else {
            final ValueSeries list = (ValueSeries)this.chart.getMasterDataSeries().get(0);
            final int size = list.size();
            final double n5 = (n - this.minValue) / this.unitWidth;
            if (n5 >= size) {
                final int n6 = (int)(Math.rint((n - this.bounds.right) / this.unitWidth) * this.interval.offset);
                // Past the data, the end anchor is first rounded to the interval.
                anchor = Utils.roundToInterval(this.endDate, this.interval);
                n3 = n6;
            }
            else {
                final int n7 = (int)n5;
                final double n8 = this.minValue + n7 * this.unitWidth;
                final double n10 = (n7 + 1) * this.unitWidth + this.minValue - n8;
                final double rint = Math.rint((n - n8) / n10);
                final DateTime dateAt = list.dateAt(n7);
                final DateTime stepOf = (size > n7 + 1) ? list.dateAt(n7 + 1) : dateAt.plusSeconds(this.interval.offset);
                final int n11 = (int)(rint * Utils.secondsBetween(stepOf, dateAt));
                anchor = dateAt;
                n3 = n11;
            }
        }
        return anchor.plusSeconds(n3);
    }

    /**
     * Sets bounds to the frame minus the y scale's bounds width on the left and its clipBounds
     * width on the right; top and bottom stay 0. It then rescales the first master series. With
     * needsRecalc, the range first becomes the earliest series start minus one interval through
     * the latest end plus one, and is scaled once. It is then widened by the smallest panel
     * margins and scaled again.
     */
    public final void updateBounds() {
        final RectF frame = this.chart.getFrame();
        final ChartElement yScale = this.chart.getYScale();
        frame.width();
        this.bounds.set(yScale.bounds.width() + frame.left, 0.0f, frame.right - yScale.clipBounds.width(), 0.0f);
        if (this.needsRecalc) {
            DateTime anchor = null;
            DateTime end = null;
            for (final ValueSeries valueSeries : (ArrayList<ValueSeries>)this.chart.getMasterDataSeries()) {
                valueSeries.start();
                // Joda's compareTo returns -1, 0 or 1, so == -1 means earlier.
                if (anchor == null || valueSeries.start().compareTo(anchor) == -1) {
                    anchor = valueSeries.start();
                }
                final DateTime end2 = valueSeries.end();
                if (end != null && end2.compareTo(end) <= 0) {
                    continue;
                }
                end = valueSeries.end();
            }
            if (anchor != null) {
                this.startDate = anchor.plusSeconds(-this.interval.offset);
            }
            if (end != null) {
                this.endDate = end.plusSeconds(this.interval.offset);
            }
        }
        if (this.chart.getMasterDataSeries().size() > 0 && this.startDate != null) {
            final ValueSeries list = (ValueSeries)this.chart.getMasterDataSeries().get(0);
            list.setBounds(this.startDate, this.endDate);
            // This first pass sets the unitWidth that the margin widening below feeds into
            // xToDate.
            this.updateScale(list);
        }
        if (this.needsRecalc) {
            try {
                final Iterator iterator2 = this.chart.getChartPanels().panels.iterator();
                float n2 = Float.POSITIVE_INFINITY;
                float n3 = Float.POSITIVE_INFINITY;
                while (iterator2.hasNext()) {
                    final Margins margin = ((ChartPanel)iterator2.next()).margin;
                    // Keeps the smallest originY and scale over all panels; with no panels both
                    // stay infinite and nothing is widened.
                    if (n2 > margin.originY) {
                        n2 = margin.originY;
                    }
                    if (n3 > margin.scale) {
                        n3 = margin.scale;
                    }
                }
                if (!Float.isInfinite(n2) && (n2 > 0.0f || n3 > 0.0f)) {
                    if (n2 > 0.0f) {
                        // Moves the start left by the margin in pixels plus one bar, converted to
                        // a date at the current scale.
                        this.startDate = this.xToDate((float)(this.bounds.left - n2 - this.unitWidth));
                    }
                    if (n3 > 0.0f) {
                        this.endDate = this.xToDate((float)(this.bounds.right + n3 + this.unitWidth));
                    }
                }
            }
            catch (Exception ex) {
                // A failure is printed and the range is kept, so the second scale pass and the
                // flag reset still run.
                ex.printStackTrace();
            }
            if (this.chart.getMasterDataSeries().size() > 0 && this.startDate != null) {
                final ValueSeries list2 = (ValueSeries)this.chart.getMasterDataSeries().get(0);
                list2.setBounds(this.startDate, this.endDate);
                this.updateScale(list2);
            }
            this.needsRecalc = false;
        }
    }

    public final DateTime getMaxDate() {
        final ValueSeries list = (ValueSeries)this.chart.getMasterDataSeries().get(0);
        return list.dateAt(list.size() - 4);
    }

    /**
     * Computes unitWidth so that startDate through endDate fills bounds, then places minValue and
     * maxValue. Worked case: 10 bars 60 seconds apart at indexes 0 to 9, startDate one interval
     * before the first bar, endDate one after the last, and bounds width 1100. That gives leftPad
     * 1, visibleCount 10 and rightPad 1, so 11 units of 100 pixels. Both startOffset and endOffset
     * are 1, so minValue is left+100 and maxValue is right−100, where bar 9 lands.
     */
    public final void updateScale(final ValueSeries valueSeries) {
        final RectF bounds = this.bounds;
        final int size = valueSeries.size();
        double rightPad = 0.0;
        // With no data, unitWidth is the bounds width over the range in bars, and both positions
        // are zero.
        if (size == 0) {
            final double units = Utils.secondsBetween(this.endDate, this.startDate) / this.interval.offset;
            this.unitWidth = bounds.width() / units;
            this.minValue = 0.0;
            this.maxValue = 0.0;
            return;
        }
        final int startCompare = this.startDate.compareTo(valueSeries.start());
        double startOffset;
        // Positive: bars of empty space before index 0. Negative, below: index 0 lies left of
        // bounds by startDate's fractional index, extrapolated from the last index when startDate
        // is past the data.
        if (startCompare < 0) {
            startOffset = Utils.secondsBetween(valueSeries.start(), this.startDate) / this.interval.offset;
        }
        else if (startCompare > 0) {
            double startIndex = valueSeries.fractionalIndexOf(this.startDate);
            if (Double.isInfinite(startIndex)) {
                final int count = valueSeries.size();
                final int last = count > 0 ? count - 1 : count;
                startIndex = (double)(Utils.secondsBetween(this.startDate, valueSeries.end()) / this.interval.offset) + last;
            }
            startOffset = -startIndex;
        }
        else {
            startOffset = 0.0;
        }
        final DateTime seriesStart = valueSeries.start();
        // Bars of empty space before the data, counted only up to endDate when the data starts
        // after the range.
        final double leftPad = this.startDate.compareTo(seriesStart) == -1
                ? Utils.secondsBetween(seriesStart.compareTo(this.endDate) != -1 ? this.endDate : seriesStart, this.startDate) / this.interval.offset
                : 0.0;
        final DateTime seriesEnd = valueSeries.end();
        final int endCompare = this.endDate.compareTo(seriesEnd);
        double endOffset;
        // endOffset is the negative count of bars by which the last point lies past bounds.right,
        // or the positive count of empty bars after it.
        if (endCompare < 0) {
            double endIndex = valueSeries.fractionalIndexOf(this.endDate);
            if (Double.isInfinite(endIndex)) {
                final int count = valueSeries.size();
                final int last = count > 0 ? count - 1 : count;
                endIndex = (double)(Utils.secondsBetween(valueSeries.start(), this.endDate) / this.interval.offset) + last;
                endOffset = -endIndex;
            }
            else {
                endOffset = endIndex - (size - 1);
            }
        }
        else {
            endOffset = endCompare > 0 ? (double)Utils.secondsBetween(this.endDate, seriesEnd) / this.interval.offset : 0.0;
        }
        final DateTime lastDate = valueSeries.end();
        // Bars of empty space after the data, counted from the later of startDate and the last
        // date.
        if (this.endDate.compareTo(lastDate) == 1) {
            final DateTime from = this.startDate.compareTo(lastDate) != -1 ? this.startDate : lastDate;
            rightPad = Utils.secondsBetween(this.endDate, from) / this.interval.offset;
        }
        DateTime visibleStart = this.startDate;
        final DateTime endLimit = this.endDate;
        final DateTime firstDate = valueSeries.start();
        DateTime visibleEnd = valueSeries.end();
        // Limits the visible part to where the range and the data overlap; an empty overlap counts
        // zero bars.
        if (visibleStart.compareTo(firstDate) == -1) {
            visibleStart = firstDate;
        }
        if (endLimit.compareTo(visibleEnd) != 1) {
            visibleEnd = endLimit;
        }
        float visibleCount;
        if (visibleStart.compareTo(visibleEnd) != -1) {
            visibleCount = 0.0f;
        }
        else {
            final double firstIndex = valueSeries.fractionalIndexOf(visibleStart);
            final double lastIndex = valueSeries.fractionalIndexOf(visibleEnd);
            final int endState = endLimit.compareTo(valueSeries.end());
            final double span = lastIndex - firstIndex;
            // The index span counts gaps; one is added unless endDate falls exactly on the last
            // date.
            visibleCount = (float)(endState != 0 ? span + 1.0 : span);
        }
        // n bars take n−1 units of width, hence the subtraction.
        final double totalUnits = leftPad + (visibleCount >= 1.0f ? visibleCount - 1.0f : visibleCount) + rightPad;
        final double unitWidth = bounds.width() / totalUnits;
        this.unitWidth = unitWidth;
        this.minValue = startOffset * unitWidth + bounds.left;
        this.maxValue = bounds.right - endOffset * unitWidth;
    }

    /**
     * Shifts both edges by n pixels and converts them to dates. Positive n moves later and is
     * refused once the new start is not before getMaxDate. Negative n is refused once the new end
     * is not after getMinDate. The chart is not refreshed here.
     */
    public final boolean scrollBy(final float n) {
        if (this.startDate == null || this.endDate == null) {
            return false;
        }
        final DateTime xToDate = this.xToDate(this.bounds.left + n);
        final DateTime xToDate2 = this.xToDate(this.bounds.right + n);
        if (n > 0.0f && !this.isBeforeEnd(xToDate)) {
            return false;
        }
        if (n < 0.0f && !this.isAfterStart(xToDate2)) {
            return false;
        }
        this.endDate = xToDate2;
        this.startDate = xToDate;
        return true;
    }

    /**
     * Any exception from getMaxDate, such as from an empty master series list, gives false and so
     * blocks the move.
     */
    public final boolean isBeforeEnd(final DateTime anchor) {
        int compareTo;
        try {
            compareTo = anchor.compareTo(this.getMaxDate());
        }
        catch (Exception ex) {
            return false;
        }
        return compareTo < 0;
    }

    /**
     * Positive n pulls both edges in by n pixels to zoom in; negative n pushes them out. For
     * example, bounds 0 to 1000 with n 100 give x 100 to 900. Edges that meet or cross are
     * refused. Each new date is clamped to getMaxDate or getMinDate before the span checks.
     */
    public final boolean zoomBy(final float n) {
        if (this.startDate == null || this.endDate == null) {
            return false;
        }
        final float n2 = this.bounds.left + n;
        final float n3 = this.bounds.right - n;
        if (n2 >= n3) {
            return false;
        }
        DateTime xToDate = this.xToDate(n2);
        if (!this.isBeforeEnd(xToDate)) {
            xToDate = this.getMaxDate();
        }
        DateTime anchor = this.xToDate(n3);
        if (!this.isAfterStart(anchor)) {
            anchor = this.getMinDate();
        }
        final float n4 = Utils.secondsBetween(anchor, xToDate);
        // Rejects a zero or inverted span.
        if (n4 < 0.001f) {
            return false;
        }
        if (!Float.isNaN(this.minPixelSpan) && n4 < this.minPixelSpan) {
            return false;
        }
        if (!Float.isNaN(this.maxPixelSpan) && n4 > this.maxPixelSpan) {
            return false;
        }
        float n5 = n4 / this.interval.offset;
        final ValueSeries list = (ValueSeries)this.chart.getMasterDataSeries().get(0);
        // When the first master series is cut at both ends, its index span replaces the bar count
        // derived from seconds.
        if (list.firstIndex != 0 && list.lastIndex != list.size() - 1) {
            n5 = list.lastIndex - list.firstIndex;
        }
        final boolean b = n > 0.0f;
        if (b && !Float.isNaN(this.minSpanLimit) && n5 < this.minSpanLimit) {
            return false;
        }
        if (!b && !Float.isNaN(this.maxSpanLimit) && n5 > this.maxSpanLimit) {
            return false;
        }
        this.startDate = xToDate;
        this.endDate = anchor;
        this.chart.refresh();
        return true;
    }

    public final boolean isAfterStart(final DateTime anchor) {
        int compareTo;
        try {
            compareTo = anchor.compareTo(this.getMinDate());
        }
        catch (Exception ex) {
            return false;
        }
        return compareTo > 0;
    }

    /**
     * Inside the first master series, the position is minValue plus its fractional index in bars.
     * Outside, fractionalIndexOf is infinite, and the date is measured in bars from startDate at
     * bounds.left for the negative side, or from endDate at bounds.right.
     */
    public final float dateToX(final DateTime anchor) {
        final double fractionalIndexOf = ((ValueSeries)this.chart.getMasterDataSeries().get(0)).fractionalIndexOf(anchor);
        float n;
        if (Double.isInfinite(fractionalIndexOf)) {
            double n2;
            DateTime anchor2;
            if (fractionalIndexOf < 0.0) {
                n2 = this.bounds.left;
                anchor2 = this.startDate;
            }
            else {
                n2 = this.bounds.right;
                anchor2 = this.endDate;
            }
            n = (float)(n2 + Utils.secondsBetween(anchor, anchor2) / this.interval.offset * this.unitWidth);
        }
        else {
            n = (float)(this.minValue + this.unitWidth * fractionalIndexOf);
        }
        return n;
    }
}
