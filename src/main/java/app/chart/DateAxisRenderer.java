/*
 * Lays out and draws a date axis strip along the top edge, the bottom edge or both edges of a
 * chart, and turns drag gestures on that strip into zoom requests on its DateScale. updateLayout
 * must run before draw, because it fills tickDates and sets the frame and label rectangles that
 * draw and containsPoint read. Tick spacing comes from measuring each label with formatLabel and
 * labelPaint. The bit value of scalePosition picks the edges: bit 1 is the bottom and bit 2 is the
 * top.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.DateTime;

public final class DateAxisRenderer {
    /**
     * The scale that converts between dates and x positions. Layout reads its startDate, endDate,
     * interval and chart, and dragging calls its zoomBy.
     */
    public DateScale axis;
    /**
     * Full bottom strip, filled in draw and hit-tested in containsPoint. It stays empty when there
     * is no bottom scale.
     */
    public RectF bottomFrame;
    /**
     * The bottom strip cut short on the right by the y scale's clip width. Ticks and labels are
     * placed inside this rectangle.
     */
    public RectF bottomLabelRect;
    /**
     * Pixel step between ticks. NaN selects automatic spacing derived from label widths.
     */
    public float fixedInterval;
    public PaintStyle frameStyle;
    /**
     * Gap in pixels added after each measured label before the next tick may start.
     */
    public float labelSpacing;
    /**
     * The gesture.scale value from the previous event of the current drag. It is reset to 0 when
     * the drag ends.
     */
    public float lastPosition;
    public Margins margins;
    public float scale;
    public float scrollSensitivity;
    /**
     * Its value carries one bit per edge, which hasTopScale and hasBottomScale test.
     */
    public DateScalePosition scalePosition;
    public ArrayList tickCache;
    public TextStyle labelConfig;
    public Paint framePaint;
    public Paint labelPaint;
    public Paint tickPaint;
    public boolean dragging;
    public Boolean dirtyFlag;
    public RectF topFrame;
    public RectF topLabelRect;
    public LineStyle tickConfig;
    /**
     * Dates of the ticks to draw, in increasing order. Each updateLayout call rebuilds this list.
     */
    public ArrayList tickDates;
    /**
     * draw requires each entry to be a non-null EmptyHolderB.
     */
    public ArrayList annotations;

    public DateAxisRenderer(DateScale axis) {
        this.frameStyle = new PaintStyle(1);
        frameStyle.color = Color.BLACK;
        framePaint = new Paint();

        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.RED);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        tickPaint = new Paint();
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(Color.RED);
        tickPaint.setStrokeWidth(1.0f);

        bottomFrame = new RectF();
        bottomFrame.setEmpty();
        bottomLabelRect = new RectF();
        bottomLabelRect.setEmpty();
        topFrame = new RectF();
        topLabelRect = new RectF();
        this.labelSpacing = 20.0f;
        this.labelConfig = new TextStyle();
        tickConfig = new LineStyle();
        this.scale = 1.0f;
        this.annotations = new ArrayList();
        this.tickCache = new ArrayList();
        this.margins = new Margins(0.0f, 0.0f, 5.0f);
        this.dirtyFlag = false;
        this.scalePosition = DateScalePosition.DATESCALEPOSITIONBOTTOM;
        this.scrollSensitivity = 10.0f;
        this.dragging = false;
        this.lastPosition = 0.0f;
        // NaN keeps automatic tick spacing until a caller sets a fixed step.
        this.fixedInterval = Float.NaN;
        this.tickDates = new ArrayList();
        this.axis = axis;

    }


    /**
     * The label rectangles are read for tick placement before they are reset and rebuilt at the
     * end of this method. Tick placement therefore uses the geometry from the previous call, and
     * on the very first call both rectangles are still empty.
     */
    public final void updateLayout() {
        // Styles are applied first so that text measurement below uses the configured font.
        if (this.labelConfig != null) {
            this.labelConfig.applyTo(this.labelPaint);
        }
        if (this.tickConfig != null) {
            this.tickConfig.applyTo(this.tickPaint);
        }
        this.tickDates.clear();
        // With no startDate, tickDates stays empty and only the rectangles are rebuilt.
        boolean flag = this.axis.startDate != null;
        if (flag) {
            if (Float.isNaN(this.fixedInterval)) {
                // Joda's compareTo returns -1, 0 or 1, so this holds only when startDate is before
                // endDate.
                flag = this.axis.startDate.compareTo(this.axis.endDate) == -1;
                if (flag) {
                    RectF labelRect = null;
                    // The bottom label rectangle wins when both exist. The top one is used only
                    // when the bottom one is empty.
                    if (!this.bottomLabelRect.isEmpty()) {
                        labelRect = this.bottomLabelRect;
                    } else {
                        labelRect = this.topLabelRect;
                    }
                    float maxX = labelRect.right - this.margins.scale;
                    float minX = labelRect.left + this.margins.originY;
                    float prevX = minX;
                    // The epoch as the starting previous date makes the first rounded date newer
                    // than it. Its year also differs, so the first label is measured in full.
                    DateTime prevDate = new DateTime(0L);

                    // Next tick starts after the previous label's width plus spacing, so labels don't overlap
                    while (prevX < maxX) {
                        DateTime currDate = Utils.roundToInterval(this.axis.xToDate(prevX), this.axis.interval);
                        float currX = this.axis.dateToX(currDate);
                        // Stop once the rounded date falls at or past the right limit.
                        if (currX >= maxX) {
                            break;
                        }
                        // Rounding landed on the previous tick again, so widen the search step
                        // until it reaches the next interval.
                        if (currDate.compareTo(prevDate) <= 0) {
                            // The step equals the distance already covered past the previous tick,
                            // with a minimum of 1px, so it doubles each time. With prevDate at
                            // x=100 and prevX=110, the search moves to 120, then 140, then 180,
                            // until rounding moves forward.
                            prevX += Math.max(prevX - this.axis.dateToX(prevDate), 1.0f);
                            continue;
                        }

                        this.tickDates.add(currDate);

                        // For example, a tick at x=50 whose label measures 30px wide, with spacing
                        // 20, starts the next search at x=100.
                        prevX = Utils.measureText(this.formatLabel(currDate, prevDate), this.labelPaint).width() + this.labelSpacing + currX;
                        prevDate = currDate;
                    }
                }
                // This guarantees at least one tick. startDate is used when no tick fit or when
                // startDate is not before endDate.
                if (this.tickDates.size() == 0) {
                    this.tickDates.add(this.axis.startDate);
                }
            } else {
                flag = this.axis.startDate.compareTo(this.axis.endDate) == -1;
                if (flag) {
                    RectF labelRect = null;
                    if (!this.bottomLabelRect.isEmpty()) {
                        labelRect = this.bottomLabelRect;
                    } else {
                        labelRect = this.topLabelRect;
                    }
                    float maxX = labelRect.right - this.margins.scale;
                    float minX = labelRect.left + this.margins.originY;
                    float prevX = minX;

                    // Ticks fall every fixedInterval pixels from minX, at unrounded dates, with no
                    // check against label widths.
                    while (prevX < maxX) {
                        DateTime currDate = this.axis.xToDate(prevX);
                        this.tickDates.add(currDate);
                        prevX += this.fixedInterval;
                    }

                }
                if (this.tickDates.size() == 0) {
                    // The same fallback to startDate as in automatic mode.
                    this.tickDates.add(this.axis.startDate);
                }
            }
        }
        // All four rectangles are cleared, so with DATESCALEPOSITIONNONE they stay empty and
        // containsPoint returns false.
        this.topFrame.setEmpty();
        this.bottomFrame.setEmpty();
        this.bottomLabelRect.setEmpty();
        this.topLabelRect.setEmpty();
        if (this.scalePosition != DateScalePosition.DATESCALEPOSITIONNONE) {
            ChartElement yScale = this.axis.chart.getYScale();
            Rect labelSize = new Rect();
            // The height of a sample label sets the strip height. For example, a 12px label plus
            // margins of 4 and 3 gives a 19px strip.
            this.labelPaint.getTextBounds("Jan 1", 0, "Jan 1".length(), labelSize);
            float frameHeight = this.margins.strokeWidth + labelSize.height() + this.margins.originX;
            RectF viewFrame = this.axis.chart.getFrame();
            float viewWidth = viewFrame.width();
            // Strips start to the right of the y scale's width, measured from the view's left
            // edge.
            float minX = yScale.bounds.width() + viewFrame.left;
            boolean hasTop = this.hasTopScale();
            boolean hasBot = this.hasBottomScale();
            if (hasTop) {
                // The top strip is placed at canvas y=0, not at viewFrame.top.
                this.topFrame.set(minX, 0, viewFrame.right, 0 + frameHeight);
                this.topLabelRect.set(minX, 0, viewFrame.right - yScale.clipBounds.width(), 0 + frameHeight);
            }
            if (hasBot) {
                this.bottomFrame.set(minX, viewFrame.bottom - frameHeight, viewFrame.right, viewFrame.bottom);
                this.bottomLabelRect.set(minX, viewFrame.bottom - frameHeight, viewFrame.right - yScale.clipBounds.width(), viewFrame.bottom);
            }

        }
    }

    /**
     * prevDate decides how much of the date is repeated, so a date part appears only when it
     * differs from the previous tick's. The case number comes from DateAxisSwitchMaps, indexed by
     * the ordinal of the interval's IntervalUnit.
     */
    public final String formatLabel(DateTime date, DateTime prevDate) {
        DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
        DateTimeFormatter formatter;
        String label;
        IntervalUnit unit = (IntervalUnit) this.axis.interval.data;
        switch (DateAxisSwitchMaps.$SwitchMap$app$chart$IntervalUnit[unit.ordinal()]) {
            case 1:
                label = "yyyy";
                formatter = DateTimeFormat.forPattern(label);
                return formatter.print(date);

            case 2:
                // A year change gives yyyy/MM. Otherwise the label shows only MM.
                label = date.getYear() != prevDate.getYear() ? "yyyy/MM" : "MM";
                formatter = DateTimeFormat.forPattern(label);
                return formatter.print(date);

            case 3:
            case 6:

                // The widest changed part decides the label: a year change shows the full date, a
                // month change shows month and day, and otherwise only the day is shown.
                if (date.getYear() != prevDate.getYear()) {
                    label = "yyyy/MM/dd";
                } else if (date.getMonthOfYear() != prevDate.getMonthOfYear()) {
                    label = "MM/dd";
                } else {
                    label = "dd";
                }
                formatter = DateTimeFormat.forPattern(label);
                return formatter.print(date);
            // A date prefix followed by a space is added only when the day, month or year changed.
            // A tick on the same day as the previous one reads just HH:mm.
            case 4:
            case 5:
                if (date.getYear() != prevDate.getYear()) {
                    formatter = DateTimeFormat.forPattern("yyyy/MM/dd");
                    builder.append(formatter);
                    builder = builder.appendLiteral(" ");
                } else if (date.getMonthOfYear() != prevDate.getMonthOfYear()) {
                    formatter = DateTimeFormat.forPattern("MM/dd");
                    builder.append(formatter);
                    builder = builder.appendLiteral(" ");
                } else if (date.getDayOfMonth() != prevDate.getDayOfMonth()) {
                    formatter = DateTimeFormat.forPattern("dd");
                    builder.append(formatter);
                    builder = builder.appendLiteral(" ");
                }
                break;
            default:
                // Unlike cases 4 and 5, the space below is always appended. A tick on the same day
                // therefore gets a leading space before HH:mm.
                if (date.getYear() != prevDate.getYear()) {
                    formatter = DateTimeFormat.forPattern("yyyy/MM/dd");
                    builder.append(formatter);
                } else if (date.getMonthOfYear() != prevDate.getMonthOfYear()) {
                    formatter = DateTimeFormat.forPattern("MM/dd");
                    builder.append(formatter);
                } else if (date.getDayOfMonth() != prevDate.getDayOfMonth()) {
                    formatter = DateTimeFormat.forPattern("dd");
                    builder.append(formatter);
                }
                builder.appendLiteral(" ");

        }
        // Only cases 4, 5 and the default reach this point. The earlier cases return directly.
        formatter = DateTimeFormat.forPattern("HH:mm");
        builder.append(formatter);
        formatter = builder.toFormatter();
        return formatter.print(date);
    }

    /**
     * Draws the strip backgrounds first, then the tick lines and labels, then checks the
     * annotations. It depends on the rectangles and tickDates set by updateLayout.
     */
    public final void draw(Canvas context) {
        if (this.hasTopScale()) {
            if (this.frameStyle != null) {
                // frameStyle is applied separately for each strip, together with that strip's
                // rectangle.
                this.frameStyle.applyTo(this.framePaint, this.topFrame);
            }
            context.drawRect(this.topFrame, this.framePaint);
        }
        if (this.hasBottomScale()) {
            if (this.frameStyle != null) {
                this.frameStyle.applyTo(this.framePaint, this.bottomFrame);
            }
            context.drawRect(this.bottomFrame, this.framePaint);
        }
        context.save();

        // A value of 0 means no edge, so no ticks or labels are drawn.
        if (this.scalePosition.value != 0) {
            RectF bottomRect = this.bottomLabelRect;
            RectF topRect = this.topLabelRect;
            // The text baseline sits margins.strokeWidth above the bottom of the label rectangle.
            float bottomTextY = bottomRect.bottom - this.margins.strokeWidth;
            float topTextY = topRect.bottom - this.margins.strokeWidth;
            String prevLabel = "";
            DateTime pprevDate = new DateTime(0L);
            DateScale dateAxis = this.axis;
            Iterator tickDatesIterator = this.tickDates.iterator();

            // Consecutive ticks that format to the same label are drawn only once
            while (tickDatesIterator.hasNext()) {
                DateTime dDate = (DateTime) tickDatesIterator.next();
                float xDate = dateAxis.dateToX(dDate);
                // The label comes from the axis's rounded date at the tick's x, which can differ
                // from the stored tick date.
                DateTime rDate = dateAxis.xToDateRounded(xDate);
                String tLabel = this.formatLabel(rDate, pprevDate);

                // pprevDate advances only when a label is drawn, so each label's date parts are
                // compared against the last label shown.
                if (prevLabel.compareTo(tLabel) != 0) {
                    if (this.hasBottomScale()) {
                        context.drawLine(xDate, bottomRect.bottom, xDate, bottomRect.top, this.tickPaint);
                        // Text starts 3px to the right of the tick line.
                        context.drawText(tLabel, xDate + 3, bottomTextY, this.labelPaint);
                    }
                    if (this.hasTopScale()) {
                        context.drawLine(xDate, topRect.bottom, xDate, topRect.top, this.tickPaint);
                        context.drawText(tLabel, xDate + 3, topTextY, this.labelPaint);
                    }
                    prevLabel = tLabel;
                    pprevDate = rDate;
                }
            }
        }

        Iterator annotationIterator = this.annotations.iterator();

        while (annotationIterator.hasNext()) {
            EmptyHolderB annotation = (EmptyHolderB) annotationIterator.next();
            // A null entry throws NullPointerException here, and an entry of any other type fails
            // the cast above.
            Objects.requireNonNull(annotation);
        }
        context.restore();
    }

    /**
     * Hit-tests the full strips. It returns false wherever layout left both strips empty.
     */
    public final boolean containsPoint(float x, float y) {
        return this.topFrame.contains(x, y) || this.bottomFrame.contains(x, y);
    }

    /**
     * Case numbers come from IndicatorSwitchMap, indexed by gesture.mode. The method returns true
     * only for a starting event inside a strip. Move and end events return false even during a
     * drag.
     */
    public final boolean handleGesture(ChartPointer gesture) {
        boolean handled = false;
        switch (IndicatorSwitchMap.$SwitchMap$app$chart$PlotMode[gesture.mode.ordinal()]) {
            case 1:
                if (this.containsPoint(gesture.point.x, gesture.point.y)) {
                    handled = true;
                    this.dragging = true;
                    this.lastPosition = gesture.scale;
                }
                break;
            case 2:
                if (this.dragging) {
                    // Changes under 0.01 are ignored, but lastPosition is still updated below.
                    if (Math.abs(this.lastPosition - gesture.scale) >= 0.01f) {
                        // A scale of 1 or more gives a positive delta, and a scale below 1 gives a
                        // negative one. With sensitivity 10, a scale of 1.2 calls zoomBy(60) and a
                        // scale of 0.8 calls zoomBy(-40).
                        float scrollingDelta = gesture.scale >= 1.0F ? gesture.scale : -gesture.scale;
                        float delta = scrollingDelta * 5.0F * this.scrollSensitivity;
                        this.axis.zoomBy(delta);
                    }
                    this.lastPosition = gesture.scale;
                }
                break;
            case 3:
                if (this.dragging) {
                    this.dragging = false;
                    this.lastPosition = 0.0f;
                }
        }
        return handled;
    }

    public final boolean hasTopScale() {
        // A value of 3 sets both bits, so hasTopScale and hasBottomScale both return true.
        return (this.scalePosition.value & 2) == 2;

    }

    public final boolean hasBottomScale() {
        return (this.scalePosition.value & 1) == 1;
    }
}
