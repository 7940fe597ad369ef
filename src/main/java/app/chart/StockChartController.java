/*
 * Drives a chart view for one instrument. The constructor checks the application's package name,
 * then starts a LoginClient on its own thread whose callbacks arrive at the handlers here.
 * onRangeChanged turns the loaded history into five keyed value series in dataSeries and posts a
 * chart update to the UI thread. onEvent then folds each trade tick into the last bar, or appends
 * bars when time has passed, and reposts itself to the main looper when it is called on another
 * thread. init assigns chart, and the other handlers dereference chart and its first panel, so
 * init must run before them.
 */
package app.chart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevio.chart.library.ChartAlignment;
import com.lannevio.chart.library.ChartLayerType;
import com.lannevio.chart.library.ChartSeriesType;

import lombok.SneakyThrows;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The class inherits activity, lineWidth, timeframe, data, loader and the width, height, chartType
 * and pending fields from IndicatorLoader; width and height hold the candle colors rather than
 * sizes.
 */
public final class StockChartController extends IndicatorLoader {

    /**
     * Assigned in init from the activity's view hierarchy and null until then; every handler
     * except the constructor dereferences it.
     */
    public ChartView chart;

    /**
     * Keys are ".open", ".high", ".low", ".close" and ".volume", each holding a ValueSeries.
     * onEvent depends on these exact keys.
     */
    public Map dataSeries;

    /**
     * SneakyThrows lets the constructor throw the checked Exception from the package check without
     * declaring it, so callers receive it unchecked.
     */
    @SneakyThrows
    public StockChartController(Activity activity, int chartLayoutId, String stockId, int timeframe,
                                int decimals, int candleUpColor, int candleDownColor, ChartAlignment type, int chartPanelBackgroundColor) {
        // The superclass gets the layout id, instrument, timeframe and decimal count; the colors
        // and alignment go into inherited fields just below.
        super(activity, chartLayoutId, stockId, timeframe, decimals);
        // The up color goes into width and the down color into height; onChartTypeChanged reads
        // them back as the rising and falling colors.
        this.width = candleUpColor;
        this.height = candleDownColor;
        this.chartType = type;
        // The panel background color is stored in pending; no other shown method reads it.
        pending = chartPanelBackgroundColor;

        // Refuse to run under an unexpected package name
        String pkg = activity.getApplicationContext().getPackageName();
        // Each accepted name is built from a PackedString. The package must start with the first
        // one or equal one of the other four, or a plain Exception ends construction before the
        // loader thread is created, so a rejected instance starts no thread.
        if (!(
                pkg.startsWith(new PackedString(new long[]{
                        1819191933291516395L, 487874236651890592L, 3620015150915894270L}).toString())
                        ||  pkg.equals(new PackedString(new long[]{
                        7301884281112397061L, 7058505968891698508L, 3526863108880542953L, 7293129393313981880L, 2918459615407463209L}).toString())
                        ||  pkg.equals(new PackedString(new long[]{
                        187032116107833268L, 8398794157832195928L, 8954338615712900510L, -9159899128330583358L, 2476053741552786999L}).toString())
                        ||  pkg.equals(new PackedString(new long[]{
                        -307949934648759596L, -1162248109575606853L, -2815904826458779356L, 8204922338887213584L}).toString())
                        ||  pkg.equals(new PackedString(new long[]{
                        8824486424547278553L, 3936030011770790420L, -3005424371066693665L, -2433966466771597483L}).toString())
        )) throw new Exception();

        // The client is kept in loader and gets this as its listener before its thread starts, so
        // any callback from the new thread already has a target.
        LoginClient client = new LoginClient(stockId, decimals);
        loader = client;
        client.listener = this;
        // Loading runs off the UI thread, which is why onEvent has to move its work to the main
        // looper before touching chart state.
        new Thread(client).start();
    }

    @Override
    public void onChartTypeChanged(ChartAlignment type) {
        // A null type returns at once and leaves both chartType and the current renderer
        // unchanged.
        if (type == null) return;
        chartType = type;

        // Each case builds a renderer over the shared dataSeries map, so onRangeChanged must
        // already have filled that map.
        RenderedSeries renderer = null;
        switch (type) {
            // Rising candles use the up color from width for both border and fill, and falling
            // candles use the down color from height. The same LineStyle is passed as both border
            // arguments of each CandleStyle.
            case Candlestick:
                CandlestickRenderer candle = new CandlestickRenderer(dataSeries);
                LineStyle risingLine = new LineStyle(width, 0.0F);
                PaintStyle risingFill = new PaintStyle(1);
                risingFill.color = width;
                CandleStyle rising = new CandleStyle(risingLine, risingLine);
                rising.fill = risingFill;
                LineStyle fallingLine = new LineStyle(height, 0.0F);
                PaintStyle fallingFill = new PaintStyle(1);
                fallingFill.color = height;
                CandleStyle falling = new CandleStyle(fallingLine, fallingLine);
                falling.fill = fallingFill;
                // Each border style is applied to its paint only after that style is assigned, so
                // the renderer's paints pick up the new colors.
                candle.fallingStyle = falling;
                ((LineStyle) candle.fallingStyle.border).applyTo(candle.fallingPaint);
                candle.risingStyle = rising;
                ((LineStyle) candle.risingStyle.border).applyTo(candle.risingPaint);
                renderer = candle;
                break;

            case BarsOHLC:
                // In OHLC mode xAxis carries the up color and yAxis the down color. refreshPaints
                // runs after each assignment so the paints follow each style.
                OhlcSeriesRenderer ohlcBars = new OhlcSeriesRenderer(dataSeries);
                ohlcBars.xAxis = new LineStyle(width, 0.0F);
                ohlcBars.refreshPaints();
                ohlcBars.yAxis = new LineStyle(height, 0.0F);
                ohlcBars.refreshPaints();
                renderer = ohlcBars;
                break;

            case Line:
                LineRenderer line = new LineRenderer(dataSeries);
                renderer = line;
                new LineStyle(Color.WHITE, 2.0F).applyTo(line.linePaint);
                break;

            default:
                break;
        }

        // The price renderer always sits at slot 0 of the main panel. It is added when the panel
        // is empty and otherwise replaces the first entry, which leaves any later entries in
        // place.
        ChartPanel mainPanel = (ChartPanel) this.chart.getChartPanels().panels.get(0);
        if (mainPanel.dataSeries.size() == 0)
            mainPanel.dataSeries.add(renderer);
        else
            mainPanel.dataSeries.set(0, renderer);

        mainPanel = (ChartPanel) this.chart.getChartPanels().panels.get(0);
        // Every series on the panel, the new renderer included, is pointed back at the panel
        // through plot.
        for (RenderedSeries renderedSeries : (List<RenderedSeries>) mainPanel.dataSeries) {
            renderedSeries.plot = mainPanel;
        }

        chart.refresh();
        // The DeferredTask runs 10 ms later on the Handler of the calling thread's looper. The
        // no-argument Handler constructor needs that thread to have a looper, as the UI thread
        // does.
        new Handler().postDelayed(new DeferredTask(this), 10);
    }


    @Override
    public void cancel() {
        // Superclass cancellation runs first, and only then is the chart's drawing cache
        // discarded.
        super.cancel();
        chart.destroyDrawingCache();
    }

    @Override
    public void init() {
        // Text sizes and the date-label spacing below are multiplied by this density so they scale
        // with the screen.
        float density = ChartView.density;

        // The view id comes from the inherited lineWidth field, and the cast requires the view
        // with that id to be a ChartView.
        chart = (ChartView) activity.findViewById(lineWidth);


        // A light gray border 3 units wide goes around the panel rectangles, and its color is
        // reused for the date-scale ticks.
        LineStyle gridLineStyle = new LineStyle();
        gridLineStyle.color = Color.argb(255, 200, 200, 200);
        gridLineStyle.width = 3.0F;
        chart.setPanelsRectLineStyle(gridLineStyle);

        Margins labelMargin = chart
                .getDateScalePanel().margins;

        // The date-scale labels get a 5-unit offset on both axes, with zero scale and stroke
        // margins.
        labelMargin.originY = 5.f;
        labelMargin.originX = 5.f;
        labelMargin.scale = 0.f;
        labelMargin.strokeWidth = 0.f;

        // The date scale steps one day at a time, and its labels sit a fixed 60 density units
        // apart; at density 2 that is 120 pixels.
        chart.getDateScale().interval = new Span(1, IntervalUnit.TAPeriodicityDay);
        chart.getDateScalePanel().fixedInterval = 60 * density;
        chart.getDateScale().needsRecalc = false;
        chart.getDateScalePanel().tickConfig.color = gridLineStyle.color;
        chart.getDateScalePanel().labelConfig.textColor = Color.argb(255, 200, 200, 200);
        chart.getDateScalePanel().labelConfig.typeface = Typeface.DEFAULT_BOLD;
        chart.getDateScalePanel().labelConfig.textSize = 6 * density;
        // The date scale's span is bounded below by 13 and above by 300.
        chart.getDateScale().minSpanLimit = 13;
        chart.getDateScale().maxSpanLimit = 300;

        chart.getYScale().textStyle.textColor = Color.argb(255, 200, 200, 200);
        // The y-axis text size of 10 density units is also passed as the width of the PriceMarker
        // created later in this method.
        float yLabelWidth = 10 * density;
        chart.getYScale().textStyle.textSize = yLabelWidth;

        // One dark gray stroke of width 1 serves both as the grid prototype and as the main
        // panel's grid.
        LineStyle gridStyle = new LineStyle(Color.rgb(50, 50, 50), 1.0F);
        gridStyle.style = Paint.Style.STROKE;
        chart.getGridPrototype().strokeStyle = gridStyle;

        LineStyle separatorStyle = new LineStyle();
        new RectF();
        new Paint();
        new LineStyle(-1, 2.0F);
        separatorStyle.color = Color.argb(255, 150, 150, 150);
        separatorStyle.width = 5.0F;
        chart.getChartPanels().dividerPrototype.lineStyle = separatorStyle;

        // Every method in this class treats index 0 of panels as the main price panel.
        ChartPanel mainPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
        mainPanel.gridStyle.strokeStyle = gridStyle;
        // If the current scale is below the new minimum of 0.2, it is raised to that minimum.
        mainPanel.minScale = 0.2f;
        if (mainPanel.scale < mainPanel.minScale) mainPanel.scale = mainPanel.minScale;
        // Fill mode 1 with black paints the main panel's background.
        mainPanel.fillStyle.mode = 1;
        mainPanel.fillStyle.color = Color.BLACK;

        // The crosshair is attached to the main panel. After its text size changes, each of its
        // styles is applied to the matching paint so the paints reflect the new settings.
        chart.getCrosshair().chart = mainPanel;
        chart.getCrosshair().textStyle.textSize = 12 * density;
        CrosshairRenderer crosshair = chart.getCrosshair();
        crosshair.textStyle.applyTo(crosshair.labelTextPaint);
        crosshair.dashedLineStroke.applyTo(crosshair.lineStrokePaint);
        crosshair.solidLineStroke.applyTo(crosshair.crossPaint);
        crosshair.tooltipStyle.applyTo(crosshair.labelBackgroundPaint, null);

        // This starts the panel in the non-delayed state, with plain move mode and a seriesCount
        // of 2, and refreshes the chart.
        onLoadingChanged(false);

        // The marker must be the first axis indicator, because onEvent reads index 0 and casts it
        // to PriceMarker.
        PriceMarker indicator = new PriceMarker(yLabelWidth);
        mainPanel.axisRenderer.indicators.add(indicator);


        // Both listeners are ChartHolder objects and differ only by the code 0 or 1: one handles
        // user drawing and the other price alerts.
        chart.setUserDrawingListener(new ChartHolder(this, 0));
        chart.setPriceAlertListener(new ChartHolder(this, 1));
    }

    @Override
    public void onEvent(final DelegatingListener event) {
        // Ticks arrive on the loader's thread; the series, the marker and the axis are changed on
        // the UI thread only, where the chart draws them.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The repost runs on the UI thread and so takes the other branch; the
                    // recursion goes at most one level deep.
                    onEvent(event);
                }
            });
            return;
        }

        // Add the new data point
        float tradePrice = Float.parseFloat((String) event.delegate);
        // The open series gives both the last index and the last bar's date, and the other three
        // series are read at that same index. All four must therefore have equal length and at
        // least one entry, or the index is -1.
        ValueSeries datePoints = (ValueSeries) dataSeries.get(".open");
        int lastIndex = datePoints.size() - 1;
        DateTime lastDate = datePoints.end();
        float lastOpen = datePoints.floatValueAt(lastIndex);
        float lastHigh = ((ValueSeries) dataSeries.get(".high")).floatValueAt(lastIndex);
        float lastLow = ((ValueSeries) dataSeries.get(".low")).floatValueAt(lastIndex);
        float lastClose = ((ValueSeries) dataSeries.get(".close")).floatValueAt(lastIndex);
        // Bounds stores open, high, low and close as left, top, right and bottom, the same mapping
        // onRangeChanged reads back.
        Bounds lastBar = new Bounds(lastOpen, lastHigh, lastLow, lastClose);
        lastBar.owner = lastDate;

        // currentDate marks the end of the last bar, one period after its start. With the 5-minute
        // code 6 and a last bar at 10:00, it is 10:05.
        DateTime currentDate = shiftToPeriod(lastDate);
        // event.data carries the tick time as a Date, and event.delegate carries the price as a
        // decimal string that parseFloat turns into a float (a non-numeric string throws).
        DateTime evtTime = new DateTime((Date) event.data);
        boolean createdDate = false;

        // If there is a new date in the ticker, create a fake data point to start another bar
        if (!(currentDate.getMillis() > evtTime.getMillis())) {
            // We shift the date with respect to the timeframe
            // if there is a new date that's far distant, add as many data points as needed
            while (true) {
                // Flat bars are added until the next boundary lies past the tick. Example with
                // 5-minute bars, a last bar at 10:00 and a tick at 10:17: flat bars go in at 10:05
                // and 10:10, the loop stops when 10:20 exceeds 10:17, and the new bar opens at
                // 10:15.
                DateTime followingDate = shiftToPeriod(currentDate);
                if (!(evtTime.getMillis() >= followingDate.getMillis())) {
                    break;
                }
                // Gap bars hold the previous close in all four values, so a quiet stretch shows up
                // as level bars.
                Bounds extraPoint = new Bounds(lastClose, lastClose, lastClose, lastClose);
                extraPoint.owner = currentDate;
                ChartView.appendCandle(dataSeries, extraPoint);
                currentDate = followingDate;
            }

            // The new bar opens with open, high, low and close all equal to the trade price.
            lastBar = new Bounds(tradePrice, tradePrice, tradePrice, tradePrice);

            lastBar.owner = currentDate;
            // The flag tells the PanelRefreshTask at the end whether a new bar was started.
            createdDate = true;
        } else {
            // We update the bar
            lastBar.bottom = tradePrice;
            // The close always becomes the trade price, while the high and low change only when
            // the price breaks them. A bar of 10/12/9/11 with a tick at 8 becomes 10/12/8/8.
            if (lastBar.top < tradePrice)
                lastBar.top = tradePrice;
            if (lastBar.right > tradePrice)
                lastBar.right = tradePrice;
        }

        // Both branches reach this call. An updated bar keeps the last bar's date in owner, and a
        // new bar carries currentDate.
        ChartView.appendCandle(dataSeries, lastBar);

        // Move the price marker to the trade price
        AxisRenderer axis = ((ChartPanel) chart.getChartPanels().panels.get(0)).axisRenderer;
        // The cast depends on init having added the PriceMarker as the first axis indicator.
        PriceMarker priceMarker = (PriceMarker) axis.indicators.get(0);
        priceMarker.offset = tradePrice;


        // The test looks only at tradePrice. At a price of zero or below, every series on the axis
        // is collected and removed; at any positive price, none is.
        List<HairlineIndicatorRenderer> fablades = new ArrayList<HairlineIndicatorRenderer>();
        for (HairlineIndicatorRenderer baladi : (List<HairlineIndicatorRenderer>) axis.series) {
            if (tradePrice <= 0) {
                fablades.add(baladi);
            }
        }
        // Removal runs in a second loop so the axis list is not changed while it is being
        // iterated.
        for (HairlineIndicatorRenderer series : fablades) {
            axis.series.remove(series);
        }
        // By this point the handler is on the UI thread, so runOnUiThread runs the refresh task
        // immediately rather than posting it.
        activity.runOnUiThread(new PanelRefreshTask(this, createdDate));
    }

    @Override
    public void onError() {

        // Indicators are taken from the front one at a time, each detached from its panel before
        // it leaves the list, until the list is empty; the chart then redraws once.
        while (chart.getIndicators().size() > 0) {
            ((IndicatorBase) chart.getIndicators().get(0)).detachFromPanel();
            chart.getIndicators().remove(0);
        }
        chart.refresh();
    }


    @Override
    public void onOptionsChanged(IntStack command) {
        // Any drawing still in progress is cancelled before a new tool is chosen.
        chart.cancelUserDrawing();
        ChartPanel mainPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
        DrawingTool userDrawing = null;
        // command.data selects the tool and command.size gives its stroke color. The two Fibonacci
        // tools differ only by the flag, 1 for expansion and 0 for retracement, and any other
        // layer type returns before anything else changes.
        switch ((ChartLayerType) command.data) {
            case ChartLayerFibonacciExpansion:
                userDrawing = new FibonacciTool(mainPanel, 1);
                break;
            case ChartLayerHorizontalLine:
                userDrawing = new HorizontalLineDrawing(mainPanel);
                break;
            case ChartLayerFibonacciRetracement:
                userDrawing = new FibonacciTool(mainPanel, 0);
                break;
            case ChartLayerParallelChannel:
                userDrawing = new ParallelLineTool(mainPanel);
                break;
            default:
                return;
        }
        userDrawing.strokeStyle.color = command.size;

        // Deselect every drawing on every panel
        Iterator iterator = chart.chartPanels.panels.iterator();
        while (iterator.hasNext()) {
            for (DrawingTool drawing : (List<DrawingTool>) ((ChartPanel) iterator.next()).labels) {
                // Only drawings that are showing handles are deactivated and redrawn; all others
                // are left as they are.
                if (drawing.drawHandles) {
                    drawing.setActive(false);
                    drawing.invalidateChart();
                }
            }
        }
        // The new tool starts out waiting for its first point and then becomes the chart's active
        // user drawing.
        userDrawing.actionState = DrawingAction.DrawingActionWaitingPoint1;

        chart.setUserDrawing(userDrawing);

    }

    @Override
    public void onRangeChanged(String stockId, int timeframe, int decimalCount) {

        // Convert the raw data into bars
        List<Bounds> dataPoints = new ArrayList<Bounds>();
        // The loop is bounded by the size of opens, so highs, lows, closes and dates need at least
        // that many entries. Prices are boxed Doubles narrowed to float.
        for (int i = 0; i < data.opens.size(); i++) {
            Bounds bar = new Bounds(((Double) data.opens.get(i)).floatValue(),
                    ((Double) data.highs.get(i)).floatValue(),
                    ((Double) data.lows.get(i)).floatValue(),
                    ((Double) data.closes.get(i)).floatValue());
            // Each dates entry goes through the Joda DateTime constructor, which accepts values
            // such as a Date or a millisecond long.
            bar.owner = new DateTime(data.dates.get(i));
            dataPoints.add(bar);
        }


        // Create TA data series from the raw data points


        String name = data.symbol;

        float v = ChartView.density;
        Hashtable<String, ValueSeries> mData = new Hashtable<String, ValueSeries>();
        // Each bar is split into four price lists plus a fifth list whose entries all carry 0 as
        // their value.
        ArrayList<WeightedEntry> prices = new ArrayList<WeightedEntry>();
        ArrayList<WeightedEntry> bs = new ArrayList<WeightedEntry>();
        ArrayList<WeightedEntry> qappato = new ArrayList<WeightedEntry>();
        ArrayList<WeightedEntry> closePoints = new ArrayList<WeightedEntry>();
        ArrayList<WeightedEntry> fake = new ArrayList<WeightedEntry>();
        for (Bounds g : dataPoints) {
            DateTime time = g.owner;
            WeightedEntry point0 = new WeightedEntry(time, g.left);
            WeightedEntry point1 = new WeightedEntry(time, g.top);
            WeightedEntry point2 = new WeightedEntry(time, g.right);
            WeightedEntry point3 = new WeightedEntry(time, g.bottom);
            WeightedEntry point4 = new WeightedEntry(time, 0L);

            prices.add(point0);
            bs.add(point1);
            qappato.add(point2);
            closePoints.add(point3);
            fake.add(point4);
        }

        // Each PointTimeline is tagged with the symbol plus its suffix, but the map key is the
        // bare suffix, which is what onEvent and the renderers look up.
        PointTimeline openSeries = new PointTimeline(prices);
        openSeries.subject = name.concat(".open");

        PointTimeline highSeries = new PointTimeline(bs);
        highSeries.subject = name.concat(".high");

        PointTimeline lowSeries = new PointTimeline(qappato);
        lowSeries.subject = name.concat(".low");

        PointTimeline closeSeries = new PointTimeline(closePoints);
        closeSeries.subject = name.concat(".close");

        PointTimeline volumeSeries = new PointTimeline(fake);
        volumeSeries.subject = name.concat(".volume");

        mData.put(".open", openSeries);
        mData.put(".high", highSeries);
        mData.put(".low", lowSeries);
        mData.put(".close", closeSeries);
        mData.put(".volume", volumeSeries);
        // The field is replaced with the new map rather than filled in place.
        this.dataSeries = mData;

        // runOnUiThread posts the update when this callback runs on another thread and runs it
        // immediately when it is already on the UI thread.
        activity.runOnUiThread(new ChartUpdateTask(this, timeframe, decimalCount));

    }

    @Override
    public void onLoaded() {
        ((ChartPanel) chart.getChartPanels().panels.get(0)).labels.clear();
        chart.cancelUserDrawing();
        chart.refresh();
    }

    @Override
    public void onStarted() {
        // When nothing is selected, this method does nothing at all.
        DrawingTool selectedTool = chart.getSelectedDrawing();
        if (selectedTool != null) {
            // We delete the selected drawing tool

            chart.removeDrawing(selectedTool);
        }
    }

    @Override
    public void onLoadingChanged(boolean isDelayed) {
        ChartPanel mainPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
        // When the flag is true, the panel pans horizontally with auto scale and seriesCount is 1;
        // when it is false, it uses plain move with 2. init calls this with false.
        if (isDelayed) {
            mainPanel.moveMode = PanelMoveMode.SCXPanelHorizontalMoveWithAutoScale;
            mainPanel.seriesCount = 1;
        } else {
            mainPanel.moveMode = PanelMoveMode.SCXPanelMove;
            mainPanel.seriesCount = 2;
        }
        chart.refresh();
    }


    @Override
    public void onVisibilityChanged(boolean isOnCrosshair) {
        // The crosshair state is applied and the chart is redrawn straight away so the change
        // shows.
        chart.setCrosshairOn(isOnCrosshair);
        chart.refresh();
    }


    @Override
    public void onFinished() {
        // Only the in-progress user drawing is cancelled; existing drawings stay.
        chart.cancelUserDrawing();
    }

    @Override
    public void onDataReady(ChartSeriesType type) {
        IndicatorBase indicator = null;

        // Each case builds one indicator, and unhandled types return with no change. The plain
        // moving-average cases leave parameters null for setup to fill, while the 20, 50, 100 and
        // 150 presets prebuild the master series, period, main panel, RGB color and line width.
        switch (type) {

            // WMA EVENTS
            case WeightedMovingAverage:
                indicator = new WeightedMovingAverage();
                break;
            // Weighted preset at period 20, cyan, width 2. The 50, 100 and 150 presets differ only
            // in period and in a red component of 102, 153 and 204.
            case WeightedMovingAverage20: {
                indicator = new WeightedMovingAverage();
                indicator.chart = this.chart;
                indicator.displayName = "Weighted Moving Average";
                // chart is assigned just before this line because the master series is read
                // through it, so these presets need init to have run.
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 20, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(0, 255, 255, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 2.0F, indicator.parameters);
                break;
            }
            case WeightedMovingAverage50: {
                indicator = new WeightedMovingAverage();
                indicator.chart = this.chart;
                indicator.displayName = "Weighted Moving Average";
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 50, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(102, 255, 255, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 2.0F, indicator.parameters);
                break;
            }
            case WeightedMovingAverage100: {
                indicator = new WeightedMovingAverage();
                indicator.chart = this.chart;
                indicator.displayName = "Weighted Moving Average";
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 100, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(153, 255, 255, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 2.0F, indicator.parameters);
                break;
            }
            case WeightedMovingAverage150: {
                indicator = new WeightedMovingAverage();
                indicator.chart = this.chart;
                indicator.displayName = "Weighted Moving Average";
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 150, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(204, 255, 255, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 2.0F, indicator.parameters);
                break;
            }

            // SMA EVENTS
            case SimpleMovingAverage:
                indicator = new SmaIndicator();
                break;
            // Simple presets are green at period 20, then lighter reds at 50, 100 and 150, all
            // with line width 1.
            case SimpleMovingAverage20: {
                indicator = new SmaIndicator();
                indicator.chart = this.chart;
                indicator.displayName = "Simple Moving Average";
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 20, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(0, 204, 0, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 1.0F, indicator.parameters);
                break;
            }
            case SimpleMovingAverage50: {
                indicator = new SmaIndicator();
                indicator.chart = this.chart;
                indicator.displayName = "Simple Moving Average";
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 50, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(255, 102, 102, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 1.0F, indicator.parameters);
                break;
            }
            case SimpleMovingAverage100: {
                indicator = new SmaIndicator();
                indicator.chart = this.chart;
                indicator.displayName = "Simple Moving Average";
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 100, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(255, 153, 153, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 1.0F, indicator.parameters);
                break;
            }
            case SimpleMovingAverage150: {
                indicator = new SmaIndicator();
                indicator.chart = this.chart;
                indicator.displayName = "Simple Moving Average";
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 150, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(255, 204, 204, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 1.0F, indicator.parameters);
                break;
            }

            // EMA EVENTS
            case ExponentialMovingAverage:
                indicator = new ExponentialMovingAverage();
                break;
            // Exponential presets are magenta at period 20 and lighten toward 150, all with line
            // width 2.
            case ExponentialMovingAverage20: {
                indicator = new ExponentialMovingAverage();
                indicator.chart = this.chart;
                indicator.displayName = "Exponential Moving Average";
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 20, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(255, 0, 255, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 2.0F, indicator.parameters);
                break;
            }
            case ExponentialMovingAverage50: {
                indicator = new ExponentialMovingAverage();
                indicator.chart = this.chart;
                indicator.displayName = "Exponential Moving Average";
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 50, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(255, 102, 255, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 2.0F, indicator.parameters);
                break;
            }
            case ExponentialMovingAverage100: {
                indicator = new ExponentialMovingAverage();
                indicator.chart = this.chart;
                indicator.displayName = "Exponential Moving Average";
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 100, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(255, 153, 255, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 2.0F, indicator.parameters);
                break;
            }
            case ExponentialMovingAverage150: {
                indicator = new ExponentialMovingAverage();
                indicator.chart = this.chart;
                indicator.displayName = "Exponential Moving Average";
                ValueSeries masterDataSerie = indicator.chart.getMasterDataSerie();
                ChartPanel panel = (ChartPanel) indicator.chart.getChartPanels().panels.get(0);
                indicator.parameters = new ArrayList<>();
                indicator.parameters.add(TaggedValue.ofSeries("Series", masterDataSerie));
                ParameterUtil.addParameter("Period", 150, indicator.parameters);
                indicator.parameters.add(TaggedValue.ofPanel("Panel", panel));
                SeriesColorUtils.addColorSeries(255, 204, 255, "Color", indicator.parameters);
                FloatParameterFactory.add("Line Width", 2.0F, indicator.parameters);
                break;
            }

            // The remaining types map to numbered ScxIndicator, IndicatorVariant or TypedIndicator
            // instances with no preset parameters, so setup fills them below.
            case Bollinger:
                indicator = new ScxIndicator(3);
                break;
            case IndicatorVariant4:
                indicator = new IndicatorVariant(4);
                break;
            case VolatilityTrend:
                indicator = new IndicatorVariant(6);
                break;
            case ScxIndicator29:
                indicator = new ScxIndicator(29);
                break;
            case IndicatorVariant16:
                indicator = new IndicatorVariant(16);
                break;
            case StochasticsSsl:
                indicator = new IndicatorVariant(9);
                break;
            case RelativeStrengthIndex:
                indicator = new IndicatorVariant(2);
                break;
            case HeikinAshi:
                indicator = new IndicatorVariant(19);
                break;
            case ScxIndicator11:
                indicator = new ScxIndicator(11);
                break;
            case TypedIndicator6:
                indicator = new TypedIndicator(6);
                break;
            case ScxIndicator0:
                indicator = new ScxIndicator(0);
                break;
            case ScxIndicator1:
                indicator = new ScxIndicator(1);
                break;
            case ScxIndicator2:
                indicator = new ScxIndicator(2);
                break;
            case ParabolicSar:
                indicator = new ScxIndicator(4);
                break;
            case ScxIndicator5:
                indicator = new ScxIndicator(5);
                break;
            case ScxIndicator6:
                indicator = new ScxIndicator(6);
                break;
            case ScxIndicator7:
                indicator = new ScxIndicator(7);
                break;
            case ScxIndicator8:
                indicator = new ScxIndicator(8);
                break;
            case ScxIndicator9:
                indicator = new ScxIndicator(9);
                break;
            case Momentum:
                indicator = new ScxIndicator(10);
                break;
            case ScxIndicator12:
                indicator = new ScxIndicator(12);
                break;
            case ScxIndicator13:
                indicator = new ScxIndicator(13);
                break;
            case ScxIndicator14:
                indicator = new ScxIndicator(14);
                break;
            case ScxIndicator15:
                indicator = new ScxIndicator(15);
                break;
            case ScxIndicator16:
                indicator = new ScxIndicator(16);
                break;
            case ScxIndicator17:
                indicator = new ScxIndicator(17);
                break;
            case ScxIndicator18:
                indicator = new ScxIndicator(18);
                break;
            case ScxIndicator19:
                indicator = new ScxIndicator(19);
                break;
            case VariableMovingAverage:
                indicator = new ScxIndicator(20);
                break;
            case ScxIndicator21:
                indicator = new ScxIndicator(21);
                break;
            case ScxIndicator22:
                indicator = new ScxIndicator(22);
                break;
            case ScxIndicator23:
                indicator = new ScxIndicator(23);
                break;
            case ScxIndicator24:
                indicator = new ScxIndicator(24);
                break;
            case ScxIndicator25:
                indicator = new ScxIndicator(25);
                break;
            case ScxIndicator26:
                indicator = new ScxIndicator(26);
                break;
            case ScxIndicator27:
                indicator = new ScxIndicator(27);
                break;
            case ScxIndicator28:
                indicator = new ScxIndicator(28);
                break;
            case LinearRegression:
                indicator = new IndicatorVariant(0);
                break;
            case Forecast:
                indicator = new IndicatorVariant(1);
                break;
            case Envelopes:
                indicator = new IndicatorVariant(3);
                break;
            case Performance:
                indicator = new IndicatorVariant(5);
                break;
            case BiasIndicator:
                indicator = new IndicatorVariant(7);
                break;
            case Macd:
                indicator = new IndicatorVariant(8);
                break;
            case StochRsi:
                indicator = new IndicatorVariant(10);
                break;
            case TrueRange:
                indicator = new IndicatorVariant(11);
                break;
            case VerticalHorizontalFilter:
                indicator = new IndicatorVariant(12);
                break;
            case VolatilityStopIndicator:
                indicator = new IndicatorVariant(13);
                break;
            case Williams:
                indicator = new IndicatorVariant(14);
                break;
            case Ln:
                indicator = new IndicatorVariant(15);
                break;
            case Swma:
                indicator = new IndicatorVariant(17);
                break;
            case MedianPrice:
                indicator = new IndicatorVariant(18);
                break;
            case IndicatorVariant20:
                indicator = new IndicatorVariant(20);
                break;
            case Century:
                indicator = new IndicatorVariant(21);
                break;
            case ChandeMomentumOscillator:
                indicator = new IndicatorVariant(22);
                break;
            case Psar:
                indicator = new IndicatorVariant(23);
                break;
            case HeikenAshiSmoothed:
                indicator = new IndicatorVariant(24);
                break;
            case Jma1:
                indicator = new IndicatorVariant(25);
                break;
            case Jma2:
                indicator = new IndicatorVariant(26);
                break;
            case Jma3:
                indicator = new IndicatorVariant(27);
                break;
            case Jma4:
                indicator = new IndicatorVariant(28);
                break;
            case Jma5:
                indicator = new IndicatorVariant(29);
                break;
            case TriangularMovingAverage:
                indicator = new TypedIndicator(0);
                break;
            case SmoothedMovingAverage:
                indicator = new TypedIndicator(1);
                break;
            case RangeIndicator:
                indicator = new TypedIndicator(2);
                break;
            case Accumulation:
                indicator = new TypedIndicator(3);
                break;
            case Pivot:
                indicator = new TypedIndicator(4);
                break;
            case PriceChannel:
                indicator = new TypedIndicator(5);
                break;
            default:
                return;
        }

        // Adds the indicator to the chart unless it is already there
        indicator.uid = type.name();
        String errorMessage = null;
        // A match by contains or by uid ends in the error log instead of an add.
        if (!chart.getIndicators().contains(indicator)) {


            // Indicator was not present, so we look up if another indicator of the same type is in the chart
            boolean isPresent = false;
            for (IndicatorBase ninjaIndicator : (List<IndicatorBase>) chart.getIndicators()) {

                if (ninjaIndicator.uid.equals(indicator.uid)) {
                    isPresent = true;
                    break;
                }
            }

            if (isPresent) {
                errorMessage = String.format("Indicator '%s' already added.", indicator.uid);
            } else {
                // setup runs only when parameters are still null, which skips the preset cases
                // that built their own.
                indicator.chart = chart;

                if (indicator.parameters == null) indicator.setup();

                // On success the method returns here; the error path below also updates and
                // refreshes, so the chart redraws either way.
                chart.getIndicators().add(indicator);
                chart.updateIndicators();
                chart.refresh();
                return;
            }
        } else {
            errorMessage = String.format("Indicator '%s' already added.", indicator.displayName);
        }


        // The message carries the uid when the uid scan finds a duplicate and the displayName when
        // contains does.
        Log.e("StockChartXView", errorMessage);
        chart.updateIndicators();
        chart.refresh();
    }

    // Returns the date one period of the current timeframe later
    public final DateTime shiftToPeriod(DateTime date) {
        // Timeframe codes 1, 6, 7 and 8 add 1, 5, 15 and 30 minutes; codes 2, 9 and 10 add 1, 2
        // and 4 hours; codes 3, 4 and 5 add a day, a week and a month. Code 7, for example, turns
        // 10:00 into 10:15, and any other code returns null.
        switch (timeframe) {
            case 1:
                return date.plusMinutes(1);
            case 6:
                return date.plusMinutes(5);
            case 7:
                return date.plusMinutes(15);
            case 8:
                return date.plusMinutes(30);
            case 2:
                return date.plusHours(1);
            case 9:
                return date.plusHours(2);
            case 10:
                return date.plusHours(4);
            case 3:
                return date.plusDays(1);
            case 4:
                return date.plusWeeks(1);
            case 5:
                // Joda's plusMonths clamps the day to the last valid day of a shorter month, so
                // month-long bars can differ in length.
                return date.plusMonths(1);
        }
        return null;
    }
}
