/*
 * A custom Android view that draws a chart. It fills and outlines the plot rectangle, then lets
 * each registered drawable listener and each series holder paint onto the same canvas.
 * setPresenter has to run before drawing to gather the listeners: it walks the presenter's panels,
 * collects their series stores and markers into one set, and adds every non-null value they return
 * to the drawables set. Size changes go to the listener given by setChartView, if one is set, and
 * any exception it throws is printed and swallowed.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ChartView2 extends View {

    public Rect plotArea;
    /**
     * Holds PaintHolder entries; onDraw casts the list and draws them in list order after all
     * drawables, so series land on top.
     */
    public ArrayList seriesList;
    public ChartGroup presenter;
    public ChartStyle overlay;
    public int canvasId;
    public int chartId;
    /**
     * A set, so a listener reached through several stores is added only once; onDraw calls them in
     * HashSet iteration order, which is not fixed.
     */
    public Set drawables;
    public Rect defaultBounds;
    public ChartListener chartView;
    public int fillColor;
    public int strokeColor;

    public ChartView2(final Context context) {
        super(context);
        // Fill and stroke start as the same colour, so the outline blends into the fill until one
        // of them is changed.
        this.fillColor = Color.rgb(0, 21, 52);
        this.strokeColor = Color.rgb(0, 21, 52);
        // Starts empty, so a draw before a caller sizes it paints a zero-size rectangle;
        // getPlotArea returns this same instance, so callers can edit it in place.
        this.plotArea = new Rect();
        // Default bounds kept alongside the plot area.
        this.defaultBounds = new Rect(10, 10, 80, 50);
        this.seriesList = new ArrayList();
        this.drawables = new HashSet();
    }

    public final int getCanvasID() {
        return this.canvasId;
    }

    public final int getChartID() {
        return this.chartId;
    }

    public final Rect getPlotArea() {
        return this.plotArea;
    }

    public final ChartGroup getPresenter() {
        return this.presenter;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint for each draw, used first for the fill and then switched to stroke style for
        // the outline.
        final Paint paint = new Paint();
        paint.setColor(this.fillColor);
        // All four edges come from plotArea. A plot area of (10, 10, 90, 60) gives right 90
        // and bottom 60.
        canvas.drawRect((float)this.plotArea.left, (float)this.plotArea.top, (float)this.plotArea.right, (float)this.plotArea.bottom, paint);
        paint.setColor(this.strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect((float)this.plotArea.left, (float)this.plotArea.top, (float)this.plotArea.right, (float)this.plotArea.bottom, paint);
        for (final Listener2 listener2 : (Set<Listener2>) this.drawables) {
            listener2.onEvent(canvas);
        }
        for (final PaintHolder paintHolder : (ArrayList<PaintHolder>) this.seriesList) {
            // Anti-aliasing is switched on the holder's own paint every frame just before it
            // draws.
            paintHolder.paint.setAntiAlias(true);
            this.getChartID();
            paintHolder.draw(canvas, this);
        }
    }

    @Override
    public final void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        try {
            if (this.chartView != null) {
                // Only the new width and height are passed on; the old size is dropped.
                this.chartView.resize(this, n, n2);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setAxis(final AxisOptions axis) {
    }

    public final void setChartView(final ChartListener chartView) {
        this.chartView = chartView;
    }

    public final void setPresenter(final ChartGroup presenter) {
        // presenter must not be null, since it is dereferenced right after.
        this.presenter = presenter;
        // The overlay style is created only when the presenter reports series data.
        if (this.presenter.getSeriesData() != null) {
            this.overlay = new ChartStyle();
            this.presenter.getSeriesData();
        }
        // Collect the series and markers of every panel.
        final HashSet set = new HashSet();
        for (final ChartPanel3 panel : (ArrayList<ChartPanel3>) this.presenter.children) {
            for (final SeriesStore store : (ArrayList<SeriesStore>) panel.panels) {
                set.add(store);
            }
            for (final ChartMarker marker : (ArrayList<ChartMarker>) panel.annotations) {
                set.add(marker);
            }
        }
        // Each collected item is treated as an IndicatorSource and its non-null values become
        // drawables. The set is never cleared, so calling setPresenter again adds to the earlier
        // listeners instead of replacing them.
        for (final Object item : set) {
            for (final Listener2 d : (List<Listener2>) ((IndicatorSource) item).getValues()) {
                if (d != null) {
                    this.drawables.add(d);
                }
            }
        }
    }

    public final void setScrollBar(final ScrollBarOptions scrollBar) {
    }
}
