/*
 * A custom Android view that draws a multi-panel price chart and turns touches into chart actions.
 * Rendering goes through a two-bitmap buffer: the first bitmap holds backgrounds, grids, axes,
 * price markers, series and the date axis, and the second bitmap is an overlay that holds the
 * panels' own drawing and the crosshair. A layout pass sets back-references, rebinds indicator
 * inputs and sizes the y-axis strip and panel area from the measured frame. That pass runs inside
 * onDraw whenever needsLayout is set, which refresh() or the update-depth counter arranges. Touch
 * input is routed to toggles, the crosshair, drawing tools, a GestureDetector or a
 * ScaleGestureDetector, depending on pointer count and what was hit. The scale callbacks offer
 * each pinch to the date axis first and then to the panels.
 */
package app.chart;

import org.joda.time.DateTime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class ChartView extends View implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Pixels per density-independent unit, used to scale touch slop. It is static, so the most
     * recently constructed view sets it for all instances.
     */
    public static float density = 1.0F;

    public ChartPanelLayout chartPanels = null;
    public ArrayList masterDataSeries = null;
    public ArrayList indicators = null;
    public ChartElement yScale = null;
    public RectF frame = null;
    public DateAxisRenderer dateScalePanel = null;
    public DateScale dateScale = null;
    /**
     * Set by refresh() and the constructor; onDraw runs the layout pass when it is set and then
     * clears it.
     */
    public boolean needsLayout = false;
    public boolean crosshairOn = false;
    public ScaleGestureDetector scaleGestureDetector = null;
    public GestureDetector gestureDetector = null;
    public Boolean gestureActive;
    public Boolean scaling;
    public PointMarker selectionMarkerPrototype;
    public SeriesStyle gridPrototype;
    public CrosshairRenderer crosshair;
    public DrawingTool userDrawing;
    public Marker2 userDrawingListener;
    public Marker priceAlertListener;
    public PlotTapListener scxPlotTapListener;
    public DrawingTool selectedDrawing;
    public DoubleBuffer scxDrawingCache;
    public PaintStyle fillStyle;
    public LineStyle panelsRectLineStyle;
    public Paint paint;
    public PointPool pointFObjectsPool;
    public Holder indicatorsFactory;
    /**
     * Nesting count from beginUpdate/endUpdate; refresh() does nothing while it is positive.
     */
    public int updateDepth = 0;
    /**
     * When true, the next onDraw redraws only the overlay bitmap and reuses the cached first
     * bitmap, then resets this flag.
     */
    public boolean quickDraw;
    /**
     * Set by setMasterDataSeries and consumed by the next layout pass, which recomputes every
     * indicator.
     */
    public boolean indicatorsStale;

    /**
     * Merges one candle into the five aligned open/high/low/close/volume timelines. The candle
     * maps left to open, top to high, right to low and bottom to close. The map must hold all five
     * keys, and the lists stay index-aligned because every list gets the same treatment.
     */
    public static void appendCandle(Map series, Bounds candle) {
        ArrayList open = ((PointTimeline) series.get(".open")).points;
        ArrayList high = ((PointTimeline) series.get(".high")).points;
        ArrayList low = ((PointTimeline) series.get(".low")).points;
        ArrayList close = ((PointTimeline) series.get(".close")).points;
        ArrayList volume = ((PointTimeline) series.get(".volume")).points;

        DateTime k = candle.owner;
        // Existing detection relies on WeightedEntry equality against a new entry with this time
        // and open value; only then is the bar updated in place.
        if (open.contains(new WeightedEntry(k, candle.left))) {
            // Searches from the end because the candle being updated is normally the most recent
            // one. Open and volume are left as they were.
            for (int i = open.size() - 1; i >= 0; i--) {
                if (((WeightedEntry) open.get(i)).key.compareTo(candle.owner) == 0) {
                    ((WeightedEntry) high.get(i)).weight = candle.top;
                    ((WeightedEntry) low.get(i)).weight = candle.right;
                    ((WeightedEntry) close.get(i)).weight = candle.bottom;
                    break;
                }
            }
        } else {
            // A new bar is appended to all five lists at once, with volume starting at 0, so index
            // i refers to the same bar in every list.
            open.add(new WeightedEntry(k, candle.left));
            high.add(new WeightedEntry(k, candle.top));
            low.add(new WeightedEntry(k, candle.right));
            close.add(new WeightedEntry(k, candle.bottom));
            volume.add(new WeightedEntry(k, 0L));
        }
    }

    /**
     * Each frame may resize the buffer, may lay out, redraws the first bitmap unless quickDraw is
     * set, always redraws the overlay, and finally composites both bitmaps onto the view canvas.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        DoubleBuffer db = scxDrawingCache;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The buffer is rebuilt whenever the canvas size differs from the cached bitmap. Old
        // bitmaps are recycled and their canvases dropped before resize allocates new ones at the
        // current size.
        if (db.canvas != null) {
            if (width != db.bitmap.getWidth() || height != db.bitmap.getHeight()) {
                if (db.bitmap != null) {
                    db.bitmap.recycle();
                    db.bitmap = null;
                }
                if (db.secondBitmap != null) {
                    db.secondBitmap.recycle();
                    db.secondBitmap = null;
                }
                db.canvas = null;
                db.secondCanvas = null;
                db.resize(width, height);
            }
        } else {
            db.resize(width, height);
        }

        // Layout pass. It wires child objects back to this view before anything that reads those
        // links runs.
        if (needsLayout) {
            ChartPanelLayout layout = this.chartPanels;
            layout.chart = this;
            this.yScale.parent = this;
            DateScale scale = this.dateScale;
            scale.chart = this;
            this.dateScalePanel.axis = scale;
            for (ChartPanel panel : (ArrayList<ChartPanel>) layout.panels) {
                panel.setChart(layout.chart);
                try {
                    panel.axisRenderer.bindChart(panel);
                    // Each panel without its own grid style gets a copy of the chart-wide grid
                    // prototype, taking its series and stroke, so later edits to one panel's grid
                    // do not change the prototype.
                    if (panel.gridStyle == null) {
                        SeriesStyle grid = panel.chart.getGridPrototype();
                        SeriesStyle s = new SeriesStyle();
                        s.series = grid.series;
                        s.strokeStyle = grid.strokeStyle;
                        panel.gridStyle = s;
                    }
                    // The grid's series is pointed at this panel whether it was just copied or
                    // already existed. This is what lets the drawing code below find the panel
                    // from the grid style.
                    panel.gridStyle.series = panel;
                    panel.legendRenderer.viewport = panel;
                    for (RenderedSeries series : (ArrayList<RenderedSeries>) panel.dataSeries) {
                        series.plot = panel;
                    }
                    for (DrawingTool label : (ArrayList<DrawingTool>) panel.labels) {
                        label.viewport = panel;
                    }
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
            // Indicator parameters of kind 7 or 8 are re-pointed at the current master symbol, so
            // studies follow new master data. Parameters of any other kind are left untouched.
            for (Object indicator : getIndicators()) {
                for (TaggedValue p : (ArrayList<TaggedValue>) ((IndicatorBase) indicator).parameters) {
                    int type = p.kind;
                    Object path;
                    if (type == 7) {
                        // bound to the master symbol itself
                        path = getMasterSymbol();
                    } else {
                        if (type != 8) {
                            continue;
                        }
                        // bound to the master symbol's series with the same suffix
                        String ss00 = ((ValueSeries) p.value).subject;
                        // The suffix runs from the first dot. For example, "XYZ.close" yields
                        // ".close", and with master symbol "ABC" the parameter is bound to the
                        // series named "ABC.close".
                        String suffix = ss00.substring(ss00.indexOf("."), ss00.length());
                        path = findDataSeries(getMasterSymbol().concat(suffix));
                    }
                    p.value = path;
                }
            }
            // Studies are computed again over new master data once their series are rebound.
            if (indicatorsStale) {
                indicatorsStale = false;
                updateIndicators();
            }
            // Date-axis bounds and layout are computed here to get the top and bottom frame
            // heights. bnds is the vertical band between those two date-axis frames, spanning the
            // full frame width.
            this.dateScale.updateBounds();
            DateAxisRenderer renderer = getDateScalePanel();
            renderer.updateLayout();
            RectF frame = this.frame;
            RectF bnds = new RectF(frame.left,
                    renderer.topFrame.bottom,
                    frame.right,
                    frame.bottom - renderer.bottomFrame.height());

            ChartElement yScale = getYScale();
            yScale.bounds.setEmpty();
            yScale.clipBounds.setEmpty();
            // Auto-ranged axes update their ranges before label widths are measured, because the
            // widest label is taken from each axis's maxValue.
            for (ChartPanel panel : (ArrayList<ChartPanel>) yScale.parent.getChartPanels().panels) {
                AxisRenderer axis = panel.axisRenderer;
                if (axis.autoRange) {
                    axis.updateRange();
                }
            }
            float axisWidth = 0.0F;
            // Only when the y-axis layer is 1 does the axis strip get a width; otherwise axisWidth
            // stays 0. The strip is as wide as the widest panel label plus 5 px and the margins.
            // For example, a 40 px label with originY 2 and scale 3 gives 50 px.
            if (yScale.layer == 1) {
                for (ChartPanel panel : (ArrayList<ChartPanel>) yScale.parent.getChartPanels().panels) {
                    AxisRenderer axis = panel.axisRenderer;
                    Margins padding = axis.margins;
                    float labelWidth = axis.measureLabel(axis.maxValue).width() + 5.0F + padding.originY + padding.scale;
                    if (labelWidth > axisWidth) {
                        axisWidth = labelWidth;
                    }
                }
            }
            // The y-axis strip is placed at the right edge of bnds.
            yScale.clipBounds.set(bnds.right - axisWidth, bnds.top, bnds.right, bnds.bottom);
            // The date scale and its renderer are updated a second time because the axis strip
            // just narrowed the space left for the panels.
            this.dateScale.updateBounds();
            renderer.updateLayout();
            // The panel area fills bnds minus the axis strip on the right, and is offset on the
            // left by the y-scale bounds width.
            this.chartPanels.bounds.set(
                    yScale.bounds.width() + frame.left,
                    bnds.top,
                    frame.right - yScale.clipBounds.width(),
                    bnds.bottom
            );
            // Layout errors are printed rather than thrown, so a failed layout still clears
            // needsLayout and drawing continues with whatever bounds were set.
            try {
                this.chartPanels.layoutPanels();
            } catch (Throwable x) {
                x.printStackTrace();
            }

            needsLayout = false;
        }

        // The overlay is cleared on every frame, whether or not quickDraw is set, because it is
        // redrawn from scratch below.
        scxDrawingCache.secondBitmap.eraseColor(Color.TRANSPARENT);
        if (!quickDraw) {
            // Full redraw: the first bitmap is reset to white and everything static is painted
            // into it.
            scxDrawingCache.bitmap.eraseColor(Color.WHITE);
            Canvas cacheCanvas = scxDrawingCache.canvas;

            ChartElement plot = getYScale();
            cacheCanvas.save();
            // The y-scale border style, if set, is applied to the element's paint for its clip
            // rectangle before that rectangle is filled.
            if (plot.borderStyle != null) plot.borderStyle.applyTo(plot.paint, plot.clipBounds);
            cacheCanvas.drawRect(plot.clipBounds, plot.paint);
            cacheCanvas.restore();

            cacheCanvas = scxDrawingCache.canvas;

            ChartPanelLayout layout = this.chartPanels;
            for (ChartPanel panel : (ArrayList<ChartPanel>) layout.panels) {
                // Panel background. The fill style is applied to the panel's paint only if one is
                // set; otherwise the paint keeps its last settings.
                if (panel.fillStyle != null) panel.fillStyle.applyTo(panel.paint, panel.bounds);
                cacheCanvas.drawRect(panel.bounds, panel.paint);
                cacheCanvas.save();

                Path path;
                SeriesStyle gridStyle = panel.gridStyle;
                gridStyle.strokeStyle.applyTo(gridStyle.paint);
                // Vertical grid lines go at the date axis's tick dates, converted to x pixels by
                // the date scale, and span the panel's full height.
                ArrayList tickDates = gridStyle.series.chart.getDateScalePanel().tickDates;
                if (tickDates.size() != 0) {
                    ChartPanel it = gridStyle.series;

                    final float bottom = it.bounds.bottom;
                    final float top = it.bounds.top;
                    DateScale scale = it.chart.getDateScale();
                    path = new Path();
                    for (DateTime index : (ArrayList<DateTime>) tickDates) {
                        final float x = scale.dateToX(index);
                        path.moveTo(x, top);
                        path.lineTo(x, bottom);
                    }
                    cacheCanvas.drawPath(path, gridStyle.paint);
                }

                // Horizontal grid lines go at the panel axis's marker values, converted to y
                // pixels, and span the panel's full width.
                AxisRenderer gridAxis = gridStyle.series.axisRenderer;
                ArrayList gridMarkers = gridAxis.markers;
                if (gridMarkers.size() != 0) {
                    RectF gridBounds = gridStyle.series.bounds;
                    final float left = gridBounds.left;
                    final float right = gridBounds.right;

                    path = new Path();
                    for (Float f : (ArrayList<Float>) gridMarkers) {
                        float y = gridAxis.valueToPixel(f);
                        path.moveTo(left, y);
                        path.lineTo(right, y);
                    }
                    cacheCanvas.drawPath(path, gridStyle.paint);
                }
                cacheCanvas.restore();

                AxisRenderer axis = panel.axisRenderer;
                if (axis != null) {
                    axis.chart.chart.getYScale();
                    PaintStyle pStyle = axis.primaryScale;
                    if (pStyle != null) {
                        pStyle.applyTo(axis.gridPaint, axis.clipBounds);
                    }
                    // The axis strip background is filled first, then tick marks and labels are
                    // drawn over it.
                    cacheCanvas.drawRect(axis.clipBounds, axis.gridPaint);

                    if (axis.markers.size() != 0) {
                        TextStyle tickStyle = axis.secondaryScale;
                        if (tickStyle != null) tickStyle.applyTo(axis.textPaint);
                        axis.chart.chart.getYScale();
                        // Labels start 5 px right of the strip's left edge plus the originY
                        // margin, which clears the 5 px tick line drawn at that edge.
                        float labelX = axis.clipBounds.left + axis.margins.originY + 5.0F;
                        final float textHeight = axis.measureLabel(axis.maxValue).height();
                        for (Float tick : (ArrayList<Float>) axis.markers) {
                            float tickY = axis.valueToPixel(tick);
                            String label = axis.format.format(tick);
                            float tickLeft = axis.clipBounds.left;
                            cacheCanvas.drawLine(tickLeft, tickY, tickLeft + 5.0F, tickY, axis.textPaint);
                            // The baseline is pushed down by a quarter of the text height so the
                            // label sits roughly centred on its tick. For example, 12 px text puts
                            // the baseline 3 px below tickY.
                            cacheCanvas.drawText(label, labelX, textHeight / 4.0F + tickY, axis.textPaint);
                        }
                    }

                    for (PriceMarker marker : (ArrayList<PriceMarker>) axis.indicators) {
                        // Markers with a NaN offset have no price and are skipped entirely.
                        if (!Float.isNaN(marker.offset)) {
                            marker.labelStyle.applyTo(marker.fillPaint);
                            marker.lineStyle.applyTo(marker.linePaint);
                            if (marker.visible) {
                                Rect r = new Rect();
                                marker.fillPaint.getTextBounds("0.0", 0, 3, r);
                                // The tag's half height comes from the bounds of the sample "0.0",
                                // rounded up, so tag size depends only on the font and not on the
                                // label text.
                                final float halfTextHeight = (float) Math.ceil(r.height() / 2.0);
                                // The axis-side tag is built only when the axis strip has area.
                                // With a zero-width strip, the marker keeps whatever linePath it
                                // already had.
                                if (!axis.clipBounds.isEmpty()) {
                                    // label tag pointing left, drawn on the axis side
                                    float left = axis.clipBounds.left;
                                    float right = axis.clipBounds.right;
                                    float halfHeight = halfTextHeight + 4.0F;
                                    float bodyWidth = right - left - halfTextHeight;
                                    marker.linePath = new Path();
                                    // The tag is built around y = 0 and moved to the value's pixel
                                    // row valueY only when drawn, so one path serves any price. With
                                    // "0.0" text 9 px tall, halfTextHeight = ceil(4.5) = 5 and halfHeight
                                    // = 9, giving an 18 px tall tag whose point is 5 px deep.
                                    marker.linePath.moveTo(left, 0.0F);
                                    marker.linePath.rLineTo(halfTextHeight, -halfHeight);
                                    marker.linePath.rLineTo(bodyWidth, 0.0F);
                                    marker.linePath.rLineTo(0.0F, halfHeight * 2.0F);
                                    marker.linePath.rLineTo(-bodyWidth, 0.0F);
                                    marker.linePath.rLineTo(-halfTextHeight, -halfHeight);
                                    // The text origin sits just past the tag's point.
                                    // halfTextHeight is used as the baseline offset from the
                                    // marker row, which centres the text vertically.
                                    marker.markerX = left + halfTextHeight;
                                    marker.markerY = halfTextHeight;
                                }

                                // The panel-side tag is built the same way but mirrored: it starts
                                // at the right edge and bodyWidth is negative. For example, left
                                // 0, right 60 and halfTextHeight 5 give bodyWidth −55, a tag
                                // spanning x 0 to 60 with its point at 60, and text starting at x
                                // 5.
                                if (!axis.plotBounds.isEmpty()) {
                                    // label tag pointing right, drawn on the opposite side
                                    float left = axis.plotBounds.left;
                                    float right = axis.plotBounds.right;
                                    float halfHeight = halfTextHeight + 4.0F;
                                    float bodyWidth = left - right + halfTextHeight;
                                    marker.fillPath = new Path();
                                    marker.fillPath.moveTo(right, 0.0F);
                                    marker.fillPath.rLineTo(-halfTextHeight, -halfHeight);
                                    marker.fillPath.rLineTo(bodyWidth, 0.0F);
                                    marker.fillPath.rLineTo(0.0F, halfHeight * 2.0F);
                                    marker.fillPath.rLineTo(-bodyWidth, 0.0F);
                                    marker.fillPath.rLineTo(halfTextHeight, -halfHeight);

                                    marker.labelWidth = left + halfTextHeight;
                                    marker.labelHeight = halfTextHeight;
                                }
                            } else {
                                marker.fillPath = null;
                                marker.linePath = null;
                            }
                            // When neither tag exists, nothing is drawn for this marker, including
                            // its dashed price line.
                            if (marker.fillPath == null && marker.linePath == null) {
                                continue;
                            }
                            String text = marker.format.format(marker.offset);
                            float valueY = axis.valueToPixel(marker.offset);

                            // The paths are drawn relative to y 0 and shifted down by valueY. The
                            // text baselines get the same valueY offset, so the labels ride with
                            // their tags.
                            if (marker.fillPath != null) {
                                marker.lineStyle.applyTo(marker.linePaint);
                                marker.drawShadowedPath(marker.fillPath, cacheCanvas, valueY);
                                cacheCanvas.drawText(text, marker.labelWidth, marker.labelHeight + valueY, marker.fillPaint);
                            }
                            if (marker.linePath != null) {
                                marker.lineStyle.applyTo(marker.linePaint);
                                marker.drawShadowedPath(marker.linePath, cacheCanvas, valueY);
                                // The marker paths are kept between frames while the marker stays
                                // visible, and are cleared once it is no longer visible.
                                cacheCanvas.drawText(text, marker.markerX, marker.markerY + valueY, marker.fillPaint);
                            }
                            // A dashed line crosses the whole panel at the marker's price row.
                            final RectF bounds = axis.chart.bounds;
                            cacheCanvas.drawLine(bounds.left, valueY, bounds.right, valueY, marker.dashedPaint);
                        }
                    }

                    // Axis levels with a NaN value are skipped; each other level is drawn as a
                    // full-width horizontal line using the axis text paint.
                    for (AxisLevel level : (ArrayList<AxisLevel>) axis.levels) {
                        Objects.requireNonNull(level);
                        if (!Float.isNaN(level.value)) {
                            final float levelY = axis.valueToPixel(level.value);
                            cacheCanvas.drawLine(axis.chart.bounds.left, levelY, axis.chart.bounds.right, levelY, axis.textPaint);
                        }
                    }
                }

                cacheCanvas.save();
                // From API 26 the plain clipRect is used, which intersects with the clip left by
                // save(); older levels replace the clip with Region.Op.REPLACE. Either way, the
                // save/restore pair limits the clip to this block.
                if (Build.VERSION.SDK_INT >= 26) {
                    cacheCanvas.clipRect(panel.plotRect);
                } else {
                    cacheCanvas.clipRect(panel.plotRect, Region.Op.REPLACE);
                }
                // Series are drawn clipped to the plot rectangle, so lines outside the visible
                // range cannot spill onto axes or legends.
                ArrayList dataSeries = panel.dataSeries;
                if (dataSeries != null) {
                    for (RenderedSeries series : (ArrayList<RenderedSeries>) dataSeries) {
                        series.draw(cacheCanvas);
                    }
                }
                cacheCanvas.restore();
                cacheCanvas.save();
                if (Build.VERSION.SDK_INT >= 26) {
                    cacheCanvas.clipRect(panel.bounds);
                } else {
                    cacheCanvas.clipRect(panel.bounds, Region.Op.REPLACE);
                }
                // The legend gets a second, wider clip covering the whole panel bounds, because it
                // may lie outside the plot rectangle.
                panel.legendRenderer.draw(cacheCanvas);
                cacheCanvas.restore();
            }
            // Each divider is a horizontal line across its bounds, drawn at the top edge of the
            // panel below it.
            for (ChartViewport divider : layout.dividers) {
                cacheCanvas.save();
                divider.lineStyle.applyTo(divider.paint);
                Path path = new Path();
                float top = divider.bottomArea.bounds.top;
                path.moveTo(divider.bounds.left, top);
                path.lineTo(divider.bounds.right, top);
                path.close();
                cacheCanvas.drawPath(path, divider.paint);
                cacheCanvas.restore();
            }
            final Canvas canvas1 = scxDrawingCache.canvas;
            // A date-axis drawing error is printed and ignored, so the panels and overlay still
            // render.
            try {
                this.dateScalePanel.draw(canvas1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outline of the panel area, drawn with the paint that setPanelsRectLineStyle
            // configures.
            scxDrawingCache.canvas.drawRect(this.chartPanels.bounds, paint);
            // Panel content drawn by the layout and the crosshair go onto the overlay, which lets
            // a quick redraw update them without repainting the first bitmap.
            this.chartPanels.drawPanels(scxDrawingCache.secondCanvas);
            if (this.crosshairOn) {
                if (this.crosshair != null) this.crosshair.draw(scxDrawingCache.secondCanvas);
            }
            for (Object it : getDateScalePanel().tickCache) {
                Objects.requireNonNull(it);
            }
        } else {
            // Quick path: only the overlay is rebuilt, and the cached first bitmap from the last
            // full draw is reused.
            this.chartPanels.drawPanels(scxDrawingCache.secondCanvas);
            if (this.crosshairOn) {
                if (this.crosshair != null) this.crosshair.draw(scxDrawingCache.secondCanvas);
            }
            for (Object it : getDateScalePanel().tickCache) {
                Objects.requireNonNull(it);
            }
            quickDraw = false;
        }
        // The first bitmap is drawn below the overlay, so overlay content appears on top.
        canvas.drawBitmap(scxDrawingCache.bitmap, 0.0F, 0.0F, null);
        canvas.drawBitmap(scxDrawingCache.secondBitmap, 0.0F, 0.0F, null);
    }

    /**
     * Every event is consumed (the method always returns true), so the view keeps receiving the
     * rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        // On press, hit tests run in priority order: toggles, then the crosshair, then drawing
        // tools. The first hit stops the rest.
        if (action == MotionEvent.ACTION_DOWN) {
            PointF point = new PointF(event.getX(), event.getY());
            boolean result = false;
            for (Object it : getDateScalePanel().tickCache) {
                ToggleState toggle = (ToggleState) it;
                Objects.requireNonNull(toggle);
                if (Math.abs(0.0F - point.x) < density * 20.0F && Math.abs(0.0F - point.y) < density * 20.0F) {
                    toggle.enabled = true;
                    result = true;
                    break;
                }
            }
            if (!result) {
                if (crosshairOn) {
                    CrosshairRenderer crosshair = this.crosshair;
                    if (crosshair != null) {
                        // Crosshair grab zones, in device pixels scaled by density. With density
                        // 2, a press within 40 px of the centre on both axes moves the whole cross
                        // (mode 0). Otherwise a press within 36 px of the vertical line moves x
                        // only (mode 1), and a press within 36 px of the horizontal line moves y
                        // only (mode 2).
                        if (Math.abs(crosshair.crossX - point.x) < density * 20.0F && Math.abs(crosshair.crossY - point.y) < density * 20.0F) {
                            crosshair.labelMode = 0;
                            result = true;
                        } else if (Math.abs(crosshair.crossX - point.x) < density * 18.0F) {
                            crosshair.labelMode = 1;
                            result = true;
                        } else if (Math.abs(crosshair.crossY - point.y) < density * 18.0F) {
                            crosshair.labelMode = 2;
                            result = true;
                        }
                        if (result) {
                            this.crosshair.showDateLabel = true;
                        }
                    }
                }
                if (!result) {
                    // Only panels whose content rectangle contains the press take part in
                    // drawing-tool handling.
                    for (ChartPanel task : (ArrayList<ChartPanel>) chartPanels.panels) {
                        if (!task.contentRect.contains(point.x, point.y)) {
                            continue;
                        }
                        DrawingTool newState = task.chart.getUserDrawing();
                        if (newState != null) {
                            // An active user drawing stops the search if the press is outside the
                            // panel's own hit area, so a tool is never started outside a plot.
                            if (!task.containsPoint(point.x, point.y)) {
                                break;
                            }
                            // A tool still waiting for its first point is attached to the panel
                            // that was pressed, which fixes the panel it will belong to.
                            if (newState.actionState == DrawingAction.DrawingActionWaitingPoint1) {
                                task.labels.add(newState);
                                newState.viewport = task;
                            }
                            // The press is forwarded only to the panel that owns the tool. When no
                            // tool is being drawn, every existing drawing in the pressed panel
                            // gets the point instead.
                            if (task == newState.viewport) {
                                newState.onRelease(point);
                                break;
                            }
                        } else {
                            for (DrawingTool label : (ArrayList<DrawingTool>) task.labels) {
                                label.onRelease(point);
                            }
                        }
                    }
                }
            }
        }

        // Single-pointer events go to toggles, the crosshair or the gesture detector; events with
        // two or more pointers go to the scale detector.
        if (event.getPointerCount() <= 1) {
            boolean z = false;
            for (Object it : getDateScalePanel().tickCache) {
                if (((ToggleState) it).enabled) {
                    z = true;
                    break;
                }
            }
            // While any toggle is enabled, moves only request an overlay-only redraw.
            if (z) {
                quickDraw = true;
                invalidate();
            } else {
                final CrosshairRenderer crosshair = this.crosshair;
                // Dragging the crosshair: each coordinate follows the finger only while it stays
                // inside the chart bounds; outside, the last value inside is kept. The label mode
                // chosen on press decides which coordinates move.
                if (crosshair.showDateLabel) {
                    ChartView view = crosshair.chart.chart;
                    PointF point = new PointF(event.getX(), event.getY());
                    int labelMode = crosshair.labelMode;
                    if (labelMode == 0) {
                        float x = point.x;
                        RectF bounds = crosshair.chart.bounds;
                        if (x <= bounds.right && x >= bounds.left) {
                            crosshair.crossX = x;
                        }
                        float y = point.y;
                        if (y <= bounds.bottom && y >= bounds.top) {
                            crosshair.crossY = y;
                        }
                    }
                    if (labelMode == 1) {
                        float x = point.x;
                        RectF bounds = crosshair.chart.bounds;
                        if (x <= bounds.right && x >= bounds.left) {
                            crosshair.crossX = x;
                        }
                    }
                    if (labelMode == 2) {
                        float y = point.y;
                        RectF bounds = crosshair.chart.bounds;
                        if (y <= bounds.bottom && y >= bounds.top) {
                            crosshair.crossY = y;
                        }
                    }
                    view.quickDraw = true;
                    view.invalidate();
                } else {
                    // The gesture detector sees single-pointer events only when no toggle is
                    // pressed and the crosshair is not being dragged.
                    gestureDetector.onTouchEvent(event);
                }
            }
        } else {
            scaleGestureDetector.onTouchEvent(event);
        }

        // On release, toggles and crosshair dragging are reset. An active scroll is ended by
        // sending an Ended event to the panels. The scaling flag is cleared only when no scroll
        // was active, because the early return skips it.
        if (action == MotionEvent.ACTION_UP) {
            for (Object it : getDateScalePanel().tickCache) {
                ((ToggleState) it).enabled = false;
            }
            this.crosshair.showDateLabel = false;
            if (gestureActive) {
                TwoPointerTouchEvent tt = new TwoPointerTouchEvent(null, null);
                tt.pivot = GestureState.GestureStateEnded;
                gestureActive = false;
                chartPanels.handleScroll(tt);
                return true;
            }
            scaling = false;
        }
        return true;
    }

    /**
     * Construction order matters: paint must exist before setPanelsRectLineStyle applies the style
     * to it, and dateScale must exist before dateScalePanel is built on it.
     */
    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaling = false;
        gestureActive = false;
        selectionMarkerPrototype = null;
        gridPrototype = null;
        crosshair = null;
        userDrawing = null;
        userDrawingListener = null;
        priceAlertListener = null;
        scxPlotTapListener = null;
        selectedDrawing = null;
        scxDrawingCache = null;
        fillStyle = null;
        panelsRectLineStyle = null;
        paint = null;
        pointFObjectsPool = null;
        indicatorsFactory = null;
        quickDraw = false;
        // Density is read from this view's display metrics and stored in the shared static field.
        ChartView.density = context.getResources().getDisplayMetrics().density;
        final PaintStyle paintStyle = fillStyle = new PaintStyle(1);
        paintStyle.color = Color.BLACK;
        this.paint = new Paint();
        setPanelsRectLineStyle(LineStyle.greenStyle());

        this.selectionMarkerPrototype = new PointMarker();
        this.gridPrototype = new SeriesStyle();
        this.crosshair = new CrosshairRenderer();
        this.yScale = new ChartElement(this);
        this.dateScale = new DateScale(this);
        this.dateScalePanel = new DateAxisRenderer(this.dateScale);
        this.chartPanels = new ChartPanelLayout(this);
        this.masterDataSeries = new ArrayList();
        this.frame = new RectF();
        // Setting this makes the first onDraw run the full layout pass.
        this.needsLayout = true;
        this.gestureActive = false;
        this.scaleGestureDetector = new ScaleGestureDetector(this.getContext(), this);
        this.gestureDetector = new GestureDetector(this.getContext(), new ChartGestureListener(this));
        setIndicators(new ArrayList());
        this.scxDrawingCache = new DoubleBuffer();
        this.pointFObjectsPool = new PointPool();
        setIndicatorsFactory(new Holder(this));
    }

    private void setIndicators(final ArrayList indicators) {
        this.indicators = indicators;
    }

    /**
     * Linear search through the distinct series from getDataSeries for an exact name match;
     * returns null when nothing matches.
     */
    public final PointTimeline findDataSeries(final String subject) {
        for (Object it : getDataSeries()) {
            if (((ValueSeries) it).subject.compareTo(subject) == 0) {
                return (PointTimeline) it;
            }
        }
        return null;
    }

    /**
     * viewType is 1-based: entry viewType−1 of the mapping table chooses the OHLC or volume
     * suffix. Any table value outside 1–5 searches for the bare subject name.
     */
    public final PointTimeline findOhlcSeries(final String subject, final int viewType) {
        String name = subject;
        switch (ColorMappingTable.MAPPING[viewType - 1]) {
            case 1:
                name = subject.concat(".open");
                break;
            case 2:
                name = subject.concat(".high");
                break;
            case 3:
                name = subject.concat(".low");
                break;
            case 4:
                name = subject.concat(".close");
                break;
            case 5:
                name = subject.concat(".volume");
                break;
            default:
                break;
        }
        return findDataSeries(name);
    }

    /**
     * Inside a begin/end update block this returns immediately. Otherwise it sets needsLayout so
     * the next onDraw re-runs layout, and invalidate schedules that draw.
     */
    public final void refresh() {
        if (updateDepth > 0) return;
        needsLayout = true;
        invalidate();
    }

    /**
     * Between beginUpdate and endUpdate refresh() waits; the last endUpdate refreshes once.
     */
    public final void beginUpdate() {
        updateDepth++;
    }

    /**
     * For example, begin, begin, end, end takes the depth 1, 2, 1, 0, and only the last call
     * refreshes.
     */
    public final void endUpdate() {
        if (--updateDepth == 0) refresh();
    }

    /**
     * If the tool is the current selection it is deactivated and the selection cleared first. It
     * is then removed from its owning panel's drawings. Only invalidate is called, so layout is
     * not redone.
     */
    public final void removeDrawing(DrawingTool a) {
        DrawingTool selected = selectedDrawing;
        if (selected == a) {
            selected.setActive(false);
            selectedDrawing = null;
        }
        a.viewport.labels.remove(a);
        invalidate();
    }

    /**
     * New panels ask for a weight of 0.2. Existing panels are shrunk in proportion to their own
     * weight until enough room is free. Panels whose shrunk weight would not stay above their
     * minimum are left unchanged; NaN means no minimum.
     */
    public final ChartPanel addPanel() throws Exception {
        final ChartPanelLayout x = this.getChartPanels();
        final ChartPanel panel = new ChartPanel(this, 0.2F);
        try {
            float availableFreeHeight = panel.scale;
            while (true) {
                // actualUsed is how much weight the new panel needs beyond what is free. With
                // actualUsed 0.2, a panel at 0.5 is offered 0.5 − 0.2·0.5 = 0.4.
                float actualUsed = -(x.getRemainingWeight() - availableFreeHeight);
                if (actualUsed <= 0.0F || actualUsed <= 1e-05) {
                    break;
                }

                boolean reduced = false;

                for (final Object it : x.panels) {
                    ChartPanel op = (ChartPanel) it;
                    float proposed = op.scale - actualUsed * op.scale;

                    if (Float.isNaN(op.minScale) || proposed > op.minScale) {
                        op.scale = proposed;
                        reduced = true;
                    }
                }

                // When no panel could shrink in a pass the loop cannot progress, so an exception
                // ends it.
                if (!reduced) {
                    throw new Exception("Insufficient height. Other panels use too much height. You have to update minimum height weight of existing panels to free some space.");
                }
            }
        } catch (Exception ex) {
            // Fallback for any failure in the loop: the new panel takes whatever weight is free if
            // that meets its own minimum; otherwise the exception propagates and no panel is
            // added.
            float free = x.getRemainingWeight();
            if (free >= panel.minScale) {
                panel.scale = free;
            } else {
                throw ex;
            }
        }
        // The panel is added last and dividers are rebuilt to match the new panel count.
        x.panels.add(panel);
        panel.setChart(x.chart);
        x.rebuildDividers();
        return panel;
    }

    /**
     * The drawing is removed from its panel and the user-drawing slot is cleared, so the next
     * press no longer feeds a tool.
     */
    public final void cancelUserDrawing() {
        DrawingTool drawing = this.userDrawing;
        if (drawing != null) {
            removeDrawing(drawing);
            setUserDrawing(null);
        }
    }

    public ChartPanelLayout getChartPanels() {
        return chartPanels;
    }

    public CrosshairRenderer getCrosshair() {
        return crosshair;
    }

    /**
     * Collects the distinct value series reachable through every rendered series' highlights in
     * every panel, in first-seen order. The contains check keeps each series once even when
     * several renderers share it.
     */
    public ArrayList getDataSeries() {
        final ArrayList series = new ArrayList();
        Iterator it = getChartPanels().panels.iterator();

        while (it.hasNext()) {
            final Object panel = it.next();

            for (final Object ser : ((ChartPanel) panel).dataSeries) {
                RenderedSeries rs = (RenderedSeries) ser;

                for (final Object pair : rs.getHighlights()) {
                    ValueSeries ds = (ValueSeries) pair;

                    if (!series.contains(ds)) {
                        series.add(ds);
                    }
                }
            }
        }

        return series;
    }

    public ArrayList getDataSeriesNames() {
        ArrayList s = getDataSeries();

        ArrayList names = new ArrayList();

        for (Object val : s) {
            names.add(((ValueSeries) val).subject);
        }

        return names;
    }

    public DateScale getDateScale() {
        return dateScale;
    }

    public DateAxisRenderer getDateScalePanel() {
        return dateScalePanel;
    }

    public PaintStyle getFillStyle() {
        return fillStyle;
    }

    public RectF getFrame() {
        return frame;
    }

    public SeriesStyle getGridPrototype() {
        return gridPrototype;
    }

    public ArrayList getIndicators() {
        return indicators;
    }

    public Holder getIndicatorsFactory() {
        return indicatorsFactory;
    }

    /**
     * Returns the first master series, or null when the list is empty.
     */
    public ValueSeries getMasterDataSerie() {
        return getMasterDataSeries().size() == 0 ? null : (ValueSeries) getMasterDataSeries().get(0);
    }

    public ArrayList getMasterDataSeries() {
        return masterDataSeries;
    }

    /**
     * The symbol is the name up to the first dot. For example, "XYZ.close" gives "XYZ", and a name
     * without a dot gives null. At least one master series must exist.
     */
    public String getMasterSymbol() {
        String subject = this.getMasterDataSerie().subject;
        int i = subject.indexOf(".");
        return i != -1 ? subject.substring(0, i) : null;
    }

    public LineStyle getPanelsRectLineStyle() {
        return panelsRectLineStyle;
    }

    public PointPool getPointFObjectsPool() {
        return pointFObjectsPool;
    }

    public Marker getPriceAlertListener() {
        return priceAlertListener;
    }

    /**
     * The record count is the size of the first master series, or 0 when there is none.
     */
    public int getRecordsCount() {
        return getMasterDataSeries().size() == 0 ? 0 : ((ValueSeries) getMasterDataSeries().get(0)).size();
    }

    public DoubleBuffer getScxDrawingCache() {
        return scxDrawingCache;
    }

    public PlotTapListener getScxPlotTapListener() {
        return scxPlotTapListener;
    }

    public PointMarker getSelctionMarkerPrototype() {
        return selectionMarkerPrototype;
    }

    public DrawingTool getSelectedDrawing() {
        return selectedDrawing;
    }

    public DrawingTool getUserDrawing() {
        return userDrawing;
    }

    public Marker2 getUserDrawingListener() {
        return userDrawingListener;
    }

    public ChartElement getYScale() {
        return yScale;
    }

    /**
     * Recalculates every indicator. An indicator that throws is detached and removed, and i is
     * stepped back so the element that shifts into its slot is not skipped. For example, if index
     * 1 fails in a list of three, the old index 2 is processed next as index 1.
     */
    public final void updateIndicators() {
        for (int i = 0; i < getIndicators().size(); i++) {
            IndicatorBase indicator = (IndicatorBase) getIndicators().get(i);
            try {
                indicator.calculate();
            } catch (Exception e) {
                e.printStackTrace();
                if (indicator != null) {
                    indicator.detachFromPanel();
                    getIndicators().remove(indicator);
                    i--;
                }
            }
        }
    }

    @Override
    public void onMeasure(final int widthSpec, final int heightSpec) {
        // Without an exact size, the view asks for 100 px per side: capped by the limit under
        // AT_MOST, and exactly 100 under UNSPECIFIED.
        final int defaultSize = 100;
        final int wMode = MeasureSpec.getMode(widthSpec);
        int w = MeasureSpec.getSize(widthSpec);
        final int hMode = MeasureSpec.getMode(heightSpec);
        int h = MeasureSpec.getSize(heightSpec);

        if (wMode != MeasureSpec.EXACTLY) {
            if (wMode == MeasureSpec.AT_MOST) {
                w = Math.min(defaultSize, w);
            } else { // MeasureSpec.UNSPECIFIED
                w = defaultSize;
            }
        }

        if (hMode != MeasureSpec.EXACTLY) {
            if (hMode == MeasureSpec.AT_MOST) {
                h = Math.min(defaultSize, h);
            } else { // MeasureSpec.UNSPECIFIED
                h = defaultSize;
            }
        }
        this.setMeasuredDimension(w, h);
        // The frame is what the layout pass divides into axes and panels, so it tracks the
        // measured size.
        this.frame.set(0.0F, 0.0F, w, h);
    }

    /**
     * Each pinch step is offered to the date axis first and to the panels only if the axis
     * declines. Returning false leaves the detector's previous span in place, so the scale factor
     * keeps accumulating until a handler accepts it.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        ChartPointer pointer = new ChartPointer();
        pointer.mode = GestureState.GestureStateChanged;
        pointer.scale = detector.getScaleFactor();
        detector.getCurrentSpanX();
        detector.getCurrentSpanY();
        pointer.point = new PointF(detector.getFocusX(), detector.getFocusY());

        // Set before dispatch and cleared on ACTION_UP in onTouchEvent.
        scaling = true;

        if (dateScalePanel.handleGesture(pointer)) {
            invalidate();
            return true;
        } else if (chartPanels.handleScale(pointer)) {
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        ChartPointer pointer = new ChartPointer();
        pointer.mode = GestureState.GestureStateBegin;
        pointer.point = new PointF(detector.getFocusX(), detector.getFocusY());
        pointer.scale = detector.getScaleFactor();
        detector.getCurrentSpanX();
        detector.getCurrentSpanY();
        return dateScalePanel.handleGesture(pointer) ? true : chartPanels.handleScale(pointer);
    }

    /**
     * Both handlers are told the pinch ended, whichever of them handled it, so neither is left in
     * a mid-gesture state.
     */
    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
        ChartPointer pointer = new ChartPointer();
        pointer.mode = GestureState.GestureStateEnded;
        pointer.point = new PointF(detector.getFocusX(), detector.getFocusY());
        dateScalePanel.handleGesture(pointer);
        chartPanels.handleScale(pointer);
    }

    public void setCrosshairOn(final boolean state) {
        this.crosshairOn = state;
    }

    /**
     * The start date is moved back by half the interval offset, so the first bar is fully inside
     * the visible range. For example, an offset of 60 starts the range 30 s before that record;
     * integer division makes 61 also give 30. Requires at least one master series.
     */
    public void setFirstVisibleRecord(final int begin) {
        final DateScale x = this.getDateScale();
        x.startDate = ((ValueSeries) x.chart.getMasterDataSeries().get(0)).dateAt(begin).plusSeconds(-x.interval.offset / 2);
        x.chart.refresh();
    }

    public void setIndicatorsFactory(final Holder factory) {
        indicatorsFactory = factory;
    }

    /**
     * Mirrors setFirstVisibleRecord by extending the range half an interval past the last record's
     * date.
     */
    public void setLastVisibleRecord(final int end) {
        final DateScale x = this.getDateScale();
        x.endDate = ((ValueSeries) x.chart.getMasterDataSeries().get(0)).dateAt(end).plusSeconds(x.interval.offset / 2);
        x.chart.refresh();
    }

    /**
     * Re-enables auto range on every panel axis and marks indicators stale. No refresh is made
     * here, so the recomputation waits for the next layout pass.
     */
    public void setMasterDataSeries(final ArrayList series) {
        masterDataSeries = series;
        // A range the user set belongs to the data it was set on: new data takes its own range.
        for (ChartPanel panel : chartPanels.panels) {
            panel.axisRenderer.autoRange = true;
        }
        indicatorsStale = true;
    }

    public void setNeedsLayout(final boolean value) {
        final ChartView x = this;
        x.needsLayout = value;
    }

    /**
     * The layout's back-reference to this view is set before the panels are handed over.
     */
    public void setPanels(final ChartPanel[] panels) {
        final ChartPanelLayout x = this.chartPanels;
        x.chart = this;
        x.setPanels(panels);
    }

    /**
     * The style is applied to the paint that outlines the panel area in onDraw. A null style
     * leaves the paint with its previous settings.
     */
    public void setPanelsRectLineStyle(final LineStyle value) {
        panelsRectLineStyle = value;
        if (value != null) {
            value.applyTo(paint);
        }
    }

    public void setPriceAlertListener(final Marker listener) {
        ChartView x = this;
        x.priceAlertListener = listener;
    }

    public void setScxPlotTapListener(final PlotTapListener tapListener) {
        final ChartView x = this;
        x.scxPlotTapListener = tapListener;
    }

    public void setSelectedDrawing(final DrawingTool drawingTool) {
        final ChartView x = this;
        x.selectedDrawing = drawingTool;
    }

    public void setUserDrawing(final DrawingTool drawing) {
        userDrawing = drawing;
    }

    public void setUserDrawingListener(final Marker2 listener) {
        final ChartView x = this;
        x.userDrawingListener = listener;
    }

    public void setYScale(final ChartElement yScale) {
        final ChartView x = this;
        x.yScale = yScale;
    }
}
