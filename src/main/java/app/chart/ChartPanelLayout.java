/*
 * Lays out a chart's panels as a vertical stack sized by weight, with a draggable divider strip
 * between each pair of neighbours, and routes drawing, taps, pinches and drags to those panels.
 * setPanels and rebuildDividers keep the divider list in step with the panel list. layoutPanels
 * must run after bounds is set: it gives each panel its rectangles and axis markers, which drawing
 * and hit tests then read. Each gesture handler walks the panels from the top and stops at the
 * first one that claims the event. When the chart has a user drawing, that drawing gets touches
 * and drags ahead of labels, axes and series, and pinches are ignored. Axis renderers carry an
 * initialised flag that any handler can set to make the next layout call updateRange once.
 */
package app.chart;

import org.joda.time.DateTime;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Objects;

public final class ChartPanelLayout {

    /**
     * Panels in top-to-bottom order, which is the order layoutPanels stacks them in. Divider i
     * always sits between panels i and i+1, so there is one fewer divider than panels.
     */
    public final ArrayList<ChartPanel> panels = new ArrayList<>();
    public final ArrayList<ChartViewport> dividers = new ArrayList<>();

    /**
     * Passed to every panel through setChart in setPanels. handleScroll also reads the user
     * drawing from it.
     */
    public ChartView chart = null;
    /**
     * Area the whole stack fills. The caller must set it before layoutPanels, or every panel gets
     * a zero-size rectangle.
     */
    public RectF bounds = new RectF();

    /**
     * Template that each new divider is built from in setPanels and rebuildDividers, so changes to
     * it only reach dividers created afterwards.
     */
    public ChartViewport dividerPrototype = new ChartViewport();

    /**
     * Starts with one panel of weight 1.0 that fills the whole height. setPanels wires it to the
     * chart and creates no divider.
     */
    public ChartPanelLayout(ChartView chart) {

        super();
        this.chart = chart;
        ChartPanel panel = new ChartPanel(chart,1.0f);
        ChartPanel[] panels = new ChartPanel[1];
        panels[0] = panel;
        setPanels(panels);

    }

    /**
     * Weight not yet given to a panel, as 1 minus the sum of the scales. For example, scales 0.6
     * and 0.3 leave 0.1. With no panels it returns 1, and it goes negative once the weights add up
     * to more than 1.
     */
    public float getRemainingWeight() {
        float sum = 0;
        for(ChartPanel panel : panels) {
            sum += panel.scale;
        }
        return 1-sum;
    }

    /**
     * Setting initialised to true is how a range refresh is requested. On the next layoutPanels
     * pass, each flagged renderer calls updateRange and the flag is cleared.
     */
    public void markAllDirty() {
        for (ChartPanel panel : panels) {
            panel.axisRenderer.initialised = true;
        }
    }

    /**
     * Draws only each panel's labels, clipped to that panel's bounds. save and restore wrap each
     * clip so the next panel starts unclipped, and panels with a null label list are skipped.
     */
    public void drawPanels(Canvas canvas) {

        for(ChartPanel panel : panels) {

            if (panel.labels != null) {

                canvas.save();
                // Newer Android versions reject clip operations that can expand the clip, such as
                // REPLACE. From API 26 the plain intersecting clip is used instead. Older versions
                // replace any existing clip with the panel bounds.
                if (Build.VERSION.SDK_INT >= 26) {
                    canvas.clipRect(panel.bounds);
                } else {
                    canvas.clipRect(panel.bounds, Region.Op.REPLACE);
                }
                for (DrawingTool label : panel.labels) {
                    // A label that throws is logged and skipped. The remaining labels still draw,
                    // and restore still runs.
                    try {
                        label.draw(canvas);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                canvas.restore();
            }
        }
    }

    /**
     * The removed panel's weight goes to the first remaining panel, so the total stays the same.
     * For example, removing a 0.3 panel when the first panel is 0.5 makes it 0.8. If no panel is
     * left, the dividers are not rebuilt.
     */
    public void removePanel(ChartPanel panel) {
        panels.remove(panel);
        if (panels.size() > 0) {
            panels.get(0).scale += panel.scale;
            rebuildDividers();
        }

    }


    /**
     * Rebuilds the list from scratch: n panels give n-1 dividers, and zero or one panel gives
     * none. The new dividers start from the prototype, so any drag state on the old ones is lost.
     */
    public void rebuildDividers() {

        dividers.clear();
        final int panelCount = panels.size();
        for (int i=0; i < panelCount-1; i++) {
            ChartViewport div = new ChartViewport(dividerPrototype);
            div.topArea = panels.get(i);
            div.bottomArea = panels.get(i+1);
            dividers.add(div);
        }
    }

    /**
     * Clears both lists and then appends panels. Each panel after the first adds a divider linking
     * it to the one above, so the result matches rebuildDividers. setChart runs only once all
     * panels are in the list.
     */
    public void setPanels(ChartPanel[] panels) {

        this.panels.clear();
        dividers.clear();

        for (ChartPanel panel : panels) {
            this.panels.add(panel);
            if (this.panels.size() > 1) {
                ChartViewport viewport = new ChartViewport(dividerPrototype);
                viewport.topArea = this.panels.get(this.panels.size() - 2);
                viewport.bottomArea = this.panels.get(this.panels.size() - 1);
                dividers.add(viewport);
            }
        }
        for (ChartPanel panel : this.panels) {
            panel.setChart(chart);
        }
    }

    /**
     * Stacks the panels downward, each panel's height being bounds.height times its scale,
     * starting where the previous panel ended. For example, with top 0, height 400 and scales 0.75
     * and 0.25, the panels span 0–300 and 300–400. It then computes axis markers and finally
     * places the dividers.
     */
    public void layoutPanels() {

        float pos = 0;
        for (ChartPanel panel : panels) {

            final float topPos = bounds.top + pos;
            final float panelWidth = bounds.width();
            final float panelHeight = bounds.height() * panel.scale;
            final float bottomPos = topPos + panelHeight;

            panel.bounds.set(bounds.left, topPos, bounds.left + panelWidth, bottomPos);
            // Takes its horizontal extent from the chart frame rather than the layout bounds.
            // handleTouch hit-tests against this rectangle.
            panel.contentRect.set(panel.chart.getFrame().left,topPos,panel.chart.getFrame().right,bottomPos);
            // The added left and top offsets cancel in the right and bottom terms. The result is
            // bounds inset by originY on the left, originX at the top, scale on the right and
            // strokeWidth at the bottom. For example, bounds (0,0,400,300) with originY 10,
            // originX 5, scale 40 and strokeWidth 20 gives (10,5,360,280).
            panel.plotRect.set(
                    panel.bounds.left + panel.margin.originY,
                    panel.bounds.top + panel.margin.originX,
                    panelWidth + (panel.bounds.left + panel.margin.originY) - panel.margin.originY - panel.margin.scale,
                    panel.bounds.height() + (panel.bounds.top + panel.margin.originX) - panel.margin.strokeWidth - panel.margin.originX
            );
            // Panel height in pixels. It advances pos at the end of the loop and serves as the
            // pixel span in the axis ratios below.
            panel.offset = panel.bounds.height();

            AxisRenderer axisRenderer = panel.axisRenderer;

            if (axisRenderer != null) {

                // The clip rectangle takes its horizontal extent from the Y scale's clip bounds
                // and its vertical extent from the renderer's chart bounds.
                final ChartElement yAxis = axisRenderer.chart.chart.getYScale();

                axisRenderer.plotBounds.setEmpty();
                axisRenderer.clipBounds.setEmpty();
                axisRenderer.clipBounds.set(
                        yAxis.clipBounds.left,
                        axisRenderer.chart.bounds.top,
                        yAxis.clipBounds.right,
                        axisRenderer.chart.bounds.bottom);

                axisRenderer.topValue = axisRenderer.chart.bounds.bottom;
                // Both ratios come from the value range and offset. A range of 0..100 over 400 px
                // gives pixelsPerUnit 0.25 and unitsPerPixel 4. An equal min and max makes these
                // float divisions infinite or NaN rather than throwing.
                axisRenderer.pixelsPerUnit = (axisRenderer.maxValue - axisRenderer.minValue) / axisRenderer.chart.offset;
                axisRenderer.unitsPerPixel = axisRenderer.chart.offset / (axisRenderer.maxValue - axisRenderer.minValue);

                // Runs updateRange once per request and clears the flag, so later layouts keep the
                // current range until something flags it again.
                if (axisRenderer.initialised) {
                    axisRenderer.updateRange();
                    axisRenderer.initialised = false;
                }

                // Markers are rebuilt on every layout. If either end of the range is NaN, the list
                // stays empty.
                axisRenderer.markers.clear();
                Objects.requireNonNull(axisRenderer.chart.chart.getYScale());

                if (!Float.isNaN(axisRenderer.minValue) && !Float.isNaN(axisRenderer.maxValue)) {

                    // The label text style defaults once to the Y scale's style. It is applied to
                    // textPaint before any label is measured.
                    if (axisRenderer.secondaryScale == null) {
                        // -- Default scale.
                        axisRenderer.secondaryScale = axisRenderer.chart.chart.getYScale().textStyle;
                    }
                    axisRenderer.secondaryScale.applyTo(axisRenderer.textPaint);
                    // scale picks how marker values are found: 2 uses value multiples of
                    // targetMin, and 1 uses evenly spaced pixel rows. Any other value leaves no
                    // markers.
                    switch (axisRenderer.scale) {
                        case 2:
                            final float maxText = axisRenderer.measureLabel(axisRenderer.maxValue).height();
                            float yV = axisRenderer.chart.bounds.bottom;
                            // The int cast rounds min toward zero to a multiple of targetMin, so
                            // min 13 with step 5 starts at 10. Walking upward from the bottom
                            // edge, a value is kept only when its label sits more than maxText
                            // pixels above the last kept one, which thins out overlapping labels.
                            float start = (int) (axisRenderer.minValue / axisRenderer.targetMin) * axisRenderer.targetMin;
                            for (float y = start; y < axisRenderer.maxValue; y += axisRenderer.targetMin) {
                                final float labelY = maxText / 4f + axisRenderer.valueToPixel(y);
                                if (yV - labelY > maxText) {
                                    yV = labelY;
                                    axisRenderer.markers.add(y);
                                }
                            }
                            break;
                        case 1:
                            final float textHeight = axisRenderer.measureLabel(axisRenderer.minValue).height();
                            final float labelPadding2 = axisRenderer.labelSpacing;
                            axisRenderer.markers.clear();
                            final RectF boundsR = axisRenderer.clipBounds.isEmpty() ? axisRenderer.plotBounds : axisRenderer.clipBounds;
                            // Walks from the bottom row to the top row in steps of labelSpacing
                            // plus textHeight, converting each row to a value. For example, with
                            // bounds 0..400, textHeight 20, spacing 30 and zero margins, dy1
                            // starts at 395 and dy2 is 5. That gives 8 markers, at 395, 345, … 45.
                            float dy1 = boundsR.bottom - textHeight/4f - axisRenderer.margins.strokeWidth;
                            float dy2 = boundsR.top + textHeight/4f + axisRenderer.margins.originX;

                            while (dy1 >= dy2) {
                                final float v = axisRenderer.pixelToValue(dy1);
                                axisRenderer.markers.add(v);
                                dy1 -= labelPadding2 + textHeight;
                            }
                            break;
                    }

                }
            }
            // A null entry in dataSeries throws NullPointerException here.
            for (RenderedSeries renderer : panel.dataSeries) {
                Objects.requireNonNull(renderer);
            }
            pos += panel.offset;
        }

        // Each divider is a strip as wide as the panel above it and padding pixels tall, centred
        // on that panel's bottom edge. For example, a bottom edge of 300 with padding 20 gives
        // 290..310.
        for(ChartViewport viewport : dividers) {
            viewport.bounds.set(
                    viewport.topArea.bounds.left,
                    viewport.topArea.bounds.bottom - viewport.padding/2,
                    viewport.topArea.bounds.right,
                    viewport.topArea.bounds.bottom + viewport.padding/2);
        }

    }


    /**
     * For each panel whose contentRect holds the touch, the user drawing handles it if one exists.
     * Otherwise labels get onDown first. Next come the zero baseline of an axis series, then the
     * axis itself, and last the data series. The first panel that reports the touch as used ends
     * the loop. Each panel containing the touch is invalidated even if it does not use it.
     */
    public boolean handleTouch(TouchEvent any) {

        boolean consumed = false;
        
        for (ChartPanel panel : panels) {
            
            // Assumes pattern holds a MotionEvent. Any other type throws ClassCastException.
            if (panel.contentRect.contains(((MotionEvent) any.pattern).getX(),((MotionEvent) any.pattern).getY())) {

                panel.chart.invalidate();
                DrawingTool2 userDrawing = null;
                boolean used = false;
                if (panel.contentRect.contains(((MotionEvent) any.pattern).getX(),((MotionEvent) any.pattern).getY())) {

                    if (
                            (userDrawing = panel.chart.getUserDrawing()) == null) {

                        DrawingTool hitLabel = null;

                        for (DrawingTool label : panel.labels) {

                            if (label.onDown(any)) {
                                hitLabel = label;
                                used = true;
                                break;
                            }
                        }

                        if (hitLabel == null) {

                            HairlineIndicatorRenderer hitBaseLine = null;

                            if (panel.axisRenderer != null)
                            for (HairlineIndicatorRenderer series : (ArrayList<HairlineIndicatorRenderer>) panel.axisRenderer.series) {
                                AxisRenderer seriesRenderer = panel.axisRenderer;
                                boolean isHitBaseLine = false;
                                // Only events with index 2 are tested. The target is the
                                // horizontal line at value 0 running across the renderer's chart
                                // bounds, with the hit decided by Utils.isOnSegment.
                                if (any.index == 2) {
                                    MotionEvent event = (MotionEvent) any.pattern;
                                    PointF touchPoint = new PointF(event.getX(),event.getY());
                                    Objects.requireNonNull(series);
                                    float yV = seriesRenderer.valueToPixel(0);
                                    isHitBaseLine = Utils.isOnSegment(touchPoint,
                                            new PointF(seriesRenderer.chart.bounds.left, yV),
                                            new PointF(seriesRenderer.chart.bounds.right, yV));
                                }
                                if (isHitBaseLine == true) {
                                    hitBaseLine = series;
                                    break;
                                }
                            }
                            if (hitBaseLine != null) {
                                // A hit on the baseline removes that series from the axis renderer
                                // and counts as handled.
                                panel.axisRenderer.series.remove(hitBaseLine);
                                used = true;
                            } else {

                                AxisRenderer axisRenderer = panel.axisRenderer;
                                // See if the touch was on the axis.

                                boolean isTouch = false;
                                if (axisRenderer != null) {

                                    // An index-2 touch on the axis turns auto range back on and
                                    // flags a range refresh. It returns at once and skips any
                                    // later panels.
                                    if (any.index == 2 && axisRenderer.containsPoint(((MotionEvent) any.pattern).getX(), ((MotionEvent) any.pattern).getY())) {
                                        axisRenderer.initialised = true;
                                        axisRenderer.autoRange = true;
                                        axisRenderer.chart.chart.refresh();
                                        isTouch = true;
                                    }
                                }

                                if (isTouch) {
                                    return true;
                                } else {
                                    // A touch that misses labels, baseline and axis switches off
                                    // labels that show handles, then offers the event to each
                                    // series until one accepts it.
                                    for (DrawingTool label : panel.labels) {
                                        if (label.drawHandles) {
                                            label.setActive(false);
                                            label.invalidateChart();
                                        }
                                    }
                                    for (RenderedSeries renderer : panel.dataSeries) {
                                        if (renderer.onTouch(any)) {
                                            used = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // The user drawing receives the down only when it belongs to this panel
                        // and the point lies inside the panel.
                        if (userDrawing.viewport == panel && panel.containsPoint(((MotionEvent) any.pattern).getX(),((MotionEvent) any.pattern).getY())) {
                            used = userDrawing.onDown(any);
                        }
                    }
                }
                if (used) {
                    consumed = true;
                    break;
                }

            }
        }
        return consumed;
    }

    /**
     * Handles pinches for panels only while no user drawing is set, so with one set it always
     * returns false. In each panel, a pinch that begins on the axis zooms the value range.
     * Otherwise a pinch that begins in the panel zooms the date scale. The first panel to claim
     * the gesture ends the loop.
     */
    public boolean handleScale(ChartPointer detector) {

        boolean consumed = false;

        for (ChartPanel panel : panels) {
            if (panel.chart.getUserDrawing() == null) {
                boolean used = false;
                if (panel.axisRenderer != null) {

                    AxisRenderer axisRenderer = panel.axisRenderer;
                    boolean keep = false;
                    switch (detector.mode) {
                        case GestureStateBegin:
                            if (axisRenderer.containsPoint(detector.point.x, detector.point.y)) {
                                keep = true;
                                axisRenderer.rangeLocked = true;
                                // While the range is locked, offset holds the pinch scale from the
                                // previous event. It is reset to 0 when the gesture ends.
                                axisRenderer.offset = detector.scale;
                            }
                            break;
                        case GestureStateChanged:
                            if (axisRenderer.rangeLocked) {

                                // Changes under 0.01 are ignored. offset is still updated every
                                // event, so each step is measured against the previous event, not
                                // the gesture start.
                                final float delta = detector.scale - axisRenderer.offset;
                                boolean hasScaled = Math.abs(delta) >= 0.01f;
                                if (hasScaled) {

                                    keep = true;
                                    float scale = detector.scale;
                                    final float range = axisRenderer.maxValue - axisRenderer.minValue;
                                    final float step = range / axisRenderer.chart.offset;
                                    // Moves both ends inward by the same amount. The sign depends
                                    // only on whether scale is at least 1. For example, range
                                    // 0..100 over 400 px gives step 0.25. Then scale 2 with
                                    // zoomLimit 1 shifts by 2.5, giving 2.5..97.5, while scale 0.5
                                    // shifts by -2.5, giving -2.5..102.5.
                                    final float shift = (scale >= 1 ? step * scale : -step / scale) * 5 * axisRenderer.zoomLimit;
                                    float newMin = axisRenderer.minValue + shift;
                                    float newMax = axisRenderer.maxValue - shift;
                                    // Each bound clamps only when it is not NaN.
                                    if (!Float.isNaN(axisRenderer.minBound) && newMin < axisRenderer.minBound) {
                                        newMin = axisRenderer.minBound;
                                    }
                                    if (!Float.isNaN(axisRenderer.maxBound) && newMax > axisRenderer.maxBound) {
                                        newMax = axisRenderer.maxBound;
                                    }
                                    // Apply only a non-empty, ordered range.
                                    if (!(Math.abs(newMax - newMin) < 1e-05) && newMin < newMax) {
                                        // A rejected range still leaves keep true, so the pinch
                                        // stays claimed by this axis.
                                        axisRenderer.minValue = newMin;
                                        axisRenderer.maxValue = newMax;
                                        axisRenderer.autoRange = false;
                                        axisRenderer.chart.chart.refresh();
                                    }
                                }
                                axisRenderer.offset = detector.scale;
                            }
                            break;
                        case GestureStateEnded:
                            // Ending the gesture unlocks the axis so later pinches can start
                            // fresh.
                            if (axisRenderer.rangeLocked) {
                                axisRenderer.rangeLocked = false;
                                axisRenderer.offset = 0;
                            }
                            break;
                    }
                    if (keep) {
                        used = true;
                    }
                }

                if (!used) {

                    boolean keep = false;
                    switch (detector.mode) {
                        case GestureStateBegin:
                            // The panel is selected only when the pinch begins inside it, and
                            // baseline records the starting scale.
                            if (panel.containsPoint(detector.point.x, detector.point.y)) {
                                keep = true;
                                panel.selected = true;
                                panel.baseline = detector.scale;
                            }
                            break;
                        case GestureStateChanged:
                            if (panel.selected) {
                                float scale = detector.scale;
                                float delta = panel.baseline - scale;
                                // direction is +1 when the scale grew past baseline. For example,
                                // with baseline 1.0 and minSize 2, scale 1.2 gives amount 12, and
                                // scale 0.8 gives -12.5.
                                if (scale != 0 && Math.abs(delta) >= 0.01f) {
                                    final float direction = panel.baseline <= scale ? 1f : -1f;
                                    final float amount = (scale >= 1 ? direction * scale : direction / scale) * panel.minSize * 5;
                                    // seriesCount picks the zoom: 1 zooms the date scale, 2 also
                                    // flags the axis for a range refresh, and 3 or 4 zoom around
                                    // the pinch point. Other values do nothing.
                                    switch (panel.seriesCount) {

                                        case 1:
                                            // Date only.
                                            panel.chart.getDateScale().zoomBy(amount);
                                            break;
                                        case 2:
                                            panel.chart.getDateScale().zoomBy(amount);
                                            panel.axisRenderer.initialised = true;
                                            break;
                                        case 4:
                                        case 3:
                                            final float width = panel.bounds.width();
                                            // Splits amount by the pinch point's distance to each
                                            // edge, so the point under the fingers stays put. For
                                            // example, width 400 with x at 100 and amount 12 moves
                                            // the left edge by 3 and the right edge by 9.
                                            final float leftDelta = (detector.point.x - panel.bounds.left) * amount / width;
                                            final float rightDelta = (panel.bounds.right - detector.point.x) * amount / width;
                                            // Set new range.
                                            DateScale scaleA = panel.chart.getDateScale();
                                            final RectF range = new RectF(scaleA.bounds);
                                            range.left += leftDelta;
                                            range.right -= rightDelta;
                                            if (!(range.left > range.right)) {
                                                // The left edge falls back to getMaxDate when
                                                // isBeforeEnd rejects it, and the right edge falls
                                                // back to getMinDate when isAfterStart rejects it.
                                                DateTime anchorA = scaleA.xToDate(range.left);
                                                DateTime anchorB = scaleA.xToDate(range.right);
                                                if (!scaleA.isBeforeEnd(anchorA)) {
                                                    anchorA = scaleA.getMaxDate();
                                                }
                                                if (!scaleA.isAfterStart(anchorB)) {
                                                    anchorB = scaleA.getMinDate();
                                                }
                                                // The span is divided by interval.offset once for
                                                // the span limits and again for the per-pixel
                                                // limits. Each limit applies only when not NaN. The
                                                // dates change only if every check passes and the
                                                // new dates differ from the current ones.
                                                final float secondsA = Utils.secondsBetween(anchorB,anchorA);
                                                float seconds = secondsA;
                                                seconds /= scaleA.interval.offset;
                                                if (!(seconds < 0.001f)) {

                                                    if (Float.isNaN(scaleA.minSpanLimit) || !(seconds < scaleA.minSpanLimit)) {
                                                        if (Float.isNaN(scaleA.maxSpanLimit) || !(seconds > scaleA.maxSpanLimit)) {

                                                            if (!(scaleA.startDate.compareTo(anchorA) == 0 && scaleA.endDate.compareTo(anchorB) == 0)) {

                                                                float secondsPerPixel = seconds / scaleA.interval.offset;
                                                                if (Float.isNaN(scaleA.minPixelSpan) || !(secondsPerPixel < scaleA.minPixelSpan)) {
                                                                    if (Float.isNaN(scaleA.maxPixelSpan) || !(secondsPerPixel > scaleA.maxPixelSpan)) {
                                                                        scaleA.startDate = anchorA;
                                                                        scaleA.endDate = anchorB;
                                                                        scaleA.chart.refresh();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                            // seriesCount 4 also flags the axis range for a
                                            // refresh.
                                            if (panel.seriesCount == 4) {
                                                panel.axisRenderer.initialised = true;
                                            }
                                            break;
                                    }
                                }
                                // Updated on every change event, so the next direction is judged
                                // against the latest scale.
                                panel.baseline = detector.scale;
                            }
                            break;
                        case GestureStateEnded:
                            // Ending the pinch deselects the panel.
                            if (panel.selected) {
                                panel.selected = false;
                                panel.baseline = 0;
                            }
                            break;
                    }
                    if (keep) {
                        consumed = true;
                        break;
                    }
                } else {
                    consumed = true;
                    break;
                }
            }
        }
        return consumed;
    }


    /**
     * Dividers are tried first, and only when no user drawing is set. A drag that begins inside a
     * divider's strip grabs it, later moves shift it, and any other state releases it. A grabbed
     * divider returns true at once, so the panels never see that drag.
     */
    public boolean handleScroll(TwoPointerTouchEvent scroll) {

        if (chart.getUserDrawing() == null) {

            for (ChartViewport divider : dividers) {

                boolean hit = false;
                switch (scroll.pivot) {
                    case GestureStateBegin:
                        if (divider.bounds.contains(((MotionEvent) scroll.pattern).getX(), ((MotionEvent) scroll.pattern).getY())) {
                            divider.enabled = true;
                            // The divider is shifted by the negated vertical span.
                            divider.shift(-scroll.spanEnd);
                            hit = true;
                        }
                        break;
                    case GestureStateChanged:
                        if (divider.enabled) {
                            divider.shift(-scroll.spanEnd);
                            hit = true;
                            break;
                        }
                        // Not dragging this divider: fall through and release it.
                    default:
                        divider.enabled = false;
                        break;
                }
                if (hit) {
                    return true;
                }
            }
        }

        // Per panel, the user drawing takes the gesture if one exists. Otherwise the axis gets it,
        // then the labels, then panning by moveMode. The first panel that consumes it returns
        // true.
        for (ChartPanel panel : panels) {

            boolean consumed = false;
            DrawingTool2 userDrawing = panel.chart.getUserDrawing();
            if (userDrawing != null) {
                consumed = userDrawing.onGesture(scroll);
            } else {

                if (panel.axisRenderer != null) {
                    // Scrolling.
                    AxisRenderer axisRenderer = panel.axisRenderer;
                    boolean keep = false;
                    switch (scroll.pivot) {
                        case GestureStateBegin:
                            if (axisRenderer.containsPoint(((MotionEvent) scroll.pattern).getX(), ((MotionEvent) scroll.pattern).getY())) {
                                keep = true;
                                // visible marks an axis drag in progress here. It is set when the
                                // drag begins on the axis and cleared on any state other than
                                // begin or change.
                                axisRenderer.visible = true;
                                axisRenderer.scrollBy(-scroll.spanEnd);
                            }
                            break;
                        case GestureStateChanged:
                            if (axisRenderer.visible) {
                                keep = true;
                                axisRenderer.scrollBy(-scroll.spanEnd);
                            }
                            break;
                        default:
                            axisRenderer.visible = false;
                            break;
                    }
                    if (keep) {
                        consumed = true;
                    }
                }

                if (!consumed) {

                    for (DrawingTool label : panel.labels) {
                        if (label.onGesture(scroll)) {
                            consumed = true;
                            break;
                        }
                    }
                    // pattern is cast to MotionEvent below, so a null pattern skips panning.
                    if (!consumed && scroll.pattern != null) {
                        // different drag modes.
                        final int m = panel.moveMode.mode;
                        // moveMode bits are independent: 0x1 scrolls dates, 0x2 shifts the value
                        // range, and 0x4 scrolls dates and flags every axis. Several bits can be
                        // set together, and each one applies.
                        final boolean moveDate = (m & 0x00000001) == 0x00000001;
                        final boolean moveAll = (m & 0x00000004) == 0x00000004;
                        final boolean moveValue = (m & 0x00000002) == 0x00000002;
                        if (moveDate || moveValue || moveAll) {
                            // Attempting to pan chart.
                            if (panel.containsPoint(((MotionEvent) scroll.pattern).getX(), ((MotionEvent) scroll.pattern).getY())) {

                                if (moveDate) {

                                    // Scrolls by the horizontal span, then flags the axis of every
                                    // panel except the first for a range refresh.
                                    panel.chart.getDateScale().scrollBy(scroll.spanStart);
                                    int id = 0;
                                    for (ChartPanel p : panel.chart.getChartPanels().panels) {
                                        if (id != 0) {
                                            p.axisRenderer.initialised = true;
                                        }
                                        id++;
                                    }
                                }
                                if (moveValue) {

                                    AxisRenderer rend = panel.axisRenderer;
                                    // Shifts min and max by the same pixel distance through the
                                    // renderer's own conversions. The new range applies only when
                                    // min stays above minBound and max below maxBound, each when
                                    // set. Later panels are flagged either way.
                                    float offset = rend.pixelToValue(rend.valueToPixel(
                                            rend.minValue) - (-scroll.spanEnd));
                                    float valueB;

                                    if (Float.isNaN(rend.minBound) || !(offset <= rend.minBound)) {

                                        valueB = rend.pixelToValue(rend.valueToPixel(
                                                rend.maxValue) - (-scroll.spanEnd));
                                        if (Float.isNaN(rend.maxBound) || !(valueB >= rend.maxBound)) {
                                            rend.minValue = offset;
                                            rend.maxValue = valueB;
                                            rend.autoRange = false;
                                            rend.chart.chart.refresh();
                                        }
                                    }
                                    int id = 0;
                                    for (ChartPanel p : panel.chart.getChartPanels().panels) {
                                        if (id != 0) {
                                            p.axisRenderer.initialised = true;
                                        }
                                        id++;
                                    }
                                }

                                if (moveAll) {
                                    panel.chart.getDateScale().scrollBy(scroll.spanStart);
                                    panel.chart.getChartPanels().markAllDirty();
                                }

                                // Refreshes whenever the drag is inside the panel with a mode set.
                                // Panning leaves consumed false, so the loop goes on to later
                                // panels.
                                panel.chart.refresh();

                            }
                        }
                    }
                }
            }

            // The first panel that consumes the gesture ends the search.
            if (consumed) {
                return true;
            }
        }
        return false;
    }

}
