/*
 * Holds one chart panel's geometry, paint styles, series list and drawing tools, and turns a bar
 * index and a value into a screen point. The constructor links the panel to its ChartView first,
 * because the fill style and grid style copies both read from that chart. It then builds the
 * legend and axis renderers around this panel. obtainPoint takes PointF objects from the chart's
 * pool instead of allocating each time.
 */
package app.chart;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;

public final class ChartPanel
{
    public boolean selected;
    public float baseline;
    public float scale;
    public float minScale;
    public final Paint paint;
    public final RectF bounds;
    public final RectF plotRect;
    public final RectF contentRect;
    public ChartView chart;
    public AxisRenderer axisRenderer;
    public ArrayList<RenderedSeries> dataSeries;
    public HorizontalStack legendRenderer;
    public ArrayList<DrawingTool> labels;
    public Margins margin;
    public PaintStyle fillStyle;
    public int seriesCount;
    public float offset;
    public PanelMoveMode moveMode;
    public float minSize;
    public SeriesStyle gridStyle;
    
    public ChartPanel(final ChartView chart, final float n) {
        super();
        final Paint outlinePaint = new Paint();
        this.scale = 1.0f;
        this.minScale = 0.1f;
        this.paint = new Paint();
        this.bounds = new RectF();
        this.plotRect = new RectF();
        this.contentRect = new RectF();
        this.chart = null;
        this.axisRenderer = null;
        this.dataSeries = null;
        this.legendRenderer = null;
        this.labels = null;
        this.margin = null;
        this.fillStyle = null;
        this.seriesCount = 1;
        this.offset = 0.0f;
        final PanelMoveMode moveMode = this.moveMode = PanelMoveMode.SCXPanelNoMove;
        this.minSize = 10.0f;
        // Must run before the grid prototype read below, which dereferences this.chart, so the
        // chart argument must not be null.
        this.setChart(chart);
        // The constructor argument replaces the 1.0 default set above.
        this.scale = n;
        final SeriesStyle prototypePointView = this.chart.getGridPrototype();
        final SeriesStyle gridStyle = new SeriesStyle();
        // The new grid style holds the same series and stroke style objects as the prototype, not
        // copies of them.
        gridStyle.series = prototypePointView.series;
        gridStyle.strokeStyle = prototypePointView.strokeStyle;
        this.gridStyle = gridStyle;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(-65536);
        outlinePaint.setStrokeWidth(2.0f);
        this.dataSeries = new ArrayList();
        this.labels = new ArrayList();
        this.legendRenderer = new HorizontalStack(this);
        this.axisRenderer = new AxisRenderer(this);
        this.margin = new Margins(10.0f, 0.0f, 20.0f);
        this.moveMode = moveMode;
        this.seriesCount = 1;
    }
    
    /**
     * x follows the DateScale mapping minValue + n * unitWidth; for example, minValue 50,
     * unitWidth 8 and n 3 give 74. y comes from the axis renderer. A new PointF is created only
     * when the chart's pool is empty.
     */
    public final PointF obtainPoint(final int n, final float val) {
        final DateScale dateScale = this.chart.getDateScale();
        final double minValue = dateScale.minValue;
        final float x = (float)(n * dateScale.unitWidth + minValue);
        final float y = this.axisRenderer.valueToPixel(val);
        Object unit = this.chart.getPointFObjectsPool().pool.poll();
        if (unit == null) {
            Log.i("PointFPool", "Create new PointF");
            unit = new PointF();
        }
        final PointF pointF = (PointF)unit;
        pointF.x = x;
        pointF.y = y;
        return pointF;
    }
    
    /**
     * The fill style is built from the chart's only once, so a later chart change keeps the first
     * copy, and a null chart builds none.
     */
    public final void setChart(final ChartView chart) {
        this.chart = chart;
        if (chart != null && this.fillStyle == null) {
            this.fillStyle = new PaintStyle(chart.getFillStyle());
        }
    }
    
    /**
     * Uses RectF.contains, so points on the right or bottom edge, or inside an empty rect, count
     * as outside.
     */
    public final boolean containsPoint(final float n, final float n2) {
        return this.bounds.contains(n, n2);
    }
}
