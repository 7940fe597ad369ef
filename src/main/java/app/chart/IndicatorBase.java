/*
 * Base class for chart indicators. A subclass declares its TaggedValue parameters in setup, then
 * in calculate it loads source values into an Indicator with copyValues, runs it, and calls
 * buildResultSeries to turn the output into PointTimeline series aligned to the source dates.
 * attachToPanel then renders those series. attachToPanel and createPlot look up the "Color", "Line
 * Width" and "Panel" parameters. The indicator owns its plots and its legend TextLabel on the
 * current panel, and takes them off when it moves panel or detaches. A panel left with no series
 * is removed from the chart.
 */
package app.chart;

import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.joda.time.DateTime;

public abstract class IndicatorBase {


    /**
     * TaggedValue entries. The list stays null until setup fills it, and findParameter iterates it
     * without a null check.
     */
    public ArrayList parameters = null;
    public String displayName;
    public String title = null;

    public ChartView chart = null;
    public ArrayList plots = null;
    /**
     * After buildResultSeries this holds an ArrayList of PointTimeline, one per output series
     * name. attachToPanel casts it back.
     */
    public Iterable sourceSeries = null;

    public ChartPanel panel = null;
    public TextLabel overlay = null;
    /**
     * Holds a random value per instance unless it is reassigned. createPlot picks the plot style
     * by comparing it to a fixed string.
     */
    public String uid = null;

    /**
     * chart is set to null just before the check, so setup never runs from this constructor. The
     * caller must set chart and then call setup.
     */
    public IndicatorBase() {
        this.chart = null;
        this.plots = new ArrayList();
        new ArrayList();
        if (this.chart != null) {
            this.setup();
        }

        this.uid = UUID.randomUUID().toString();
    }

    /**
     * Logs and throws NullPointerException for a null source. The input series is sized by the
     * indicator's maxPeriod. The first call on an indicator also creates its input collection and
     * a range that spans the first series from offset 1.
     */
    public static void copyValues(ValueSeries sourceSeries, Indicator targetIndicator, String seriesName) {
        if (sourceSeries == null) {
            String message = "Invalid indicator source series";
            Log.e("SCXIndicator", message);
            throw new NullPointerException(message);
        }

        SeriesData inputSerie = new SeriesData(targetIndicator.maxPeriod, seriesName);

        if (targetIndicator.inputs != null) {
            targetIndicator.inputs.addSeries(inputSerie);
        } else {
            SeriesCollection inputs = targetIndicator.inputs = new SeriesCollection();
            targetIndicator.range = new Span(0);

            inputs.addSeries(inputSerie);

            // The range spans the first input series
            Span range = targetIndicator.range;
            SeriesCollection rangeSource = targetIndicator.inputs;
            range.data = rangeSource;
            String firstName = rangeSource.getFirstSeriesName();
            // amount is the first input series' maxIndex, so later input series do not change the
            // range.
            range.amount = ((SeriesCollection) range.data).findSeries(firstName).maxIndex;
            range.offset = 1;
        }

        // Values go to index + 1, which makes the series 1-based. Example: three source values
        // fill slots 1 to 3. A write past the array's end is swallowed, so extra source values are
        // dropped silently.
        for (int index = 0; index < sourceSeries.size(); ++index) {

            double value = sourceSeries.floatValueAt(index);
            // The series is looked up by name on every pass. If no series has that name, nothing
            // is written.
            SeriesData indexSerie = targetIndicator.inputs.findSeries(seriesName);
            if (indexSerie != null) {
                try {
                    indexSerie.values[index + 1] = value;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * uid "IndicatorVariant4" (the Parabolic SAR, as StockChartController.onDataReady names it)
     * gets a plot of dots and any other uid gets a line plot. Both take color and width from plotIndex.
     */
    public RenderedSeries createPlot(ValueSeries sourceSeries, ValueSeries dateReferenceSeries, int plotIndex) {
        RenderedSeries renderedSseries = null;

        if (!this.uid.equals("IndicatorVariant4")) {
            renderedSseries = new LineRenderer(sourceSeries, dateReferenceSeries);
            renderedSseries.plot = this.panel;

            float lineWidth = this.getLineWidth(plotIndex);
            int lineColor = this.getColor(plotIndex);

            LineStyle s = new LineStyle(lineColor, lineWidth);
            s.applyTo(((LineRenderer)renderedSseries).linePaint);
        } else {
            // The marker paint takes the pen's color and width and is then set to FILL.
            renderedSseries = new AreaPlot(sourceSeries, dateReferenceSeries);
            renderedSseries.plot = this.panel;

            float lineWidth = this.getLineWidth(plotIndex);
            int lineColor = this.getColor(plotIndex);

            ((AreaPlot)renderedSseries).linePen = new LineStyle(lineColor, lineWidth);
            ((AreaPlot)renderedSseries).linePen.applyTo(((AreaPlot)renderedSseries).markerPaint);

            ((AreaPlot)renderedSseries).markerPaint.setStyle(Paint.Style.FILL);
        }

        return renderedSseries;
    }

    /**
     * Builds one date-aligned point list per output series name. If the indicator's record count
     * differs from the source size, it only logs and sourceSeries keeps its old value. startPeriod
     * applies to the first series and startPeriod2 to the rest. Example: 5 records, base period 2
     * and an output "EMA" give NaN at points 0 and 1, and points 2 to 4 take output slots 3 to 5.
     */
    public final void buildResultSeries(Indicator resultIndicator, int startPeriod, int startPeriod2,
                                          ValueSeries sourceData) {
        int recordCount = resultIndicator.maxPeriod;
        if (recordCount != sourceData.size()) {
            String message1 = "Indicator has differnet number of records than source data series.";
            Log.e("SCXIndicator", message1);
        } else {
            String[] seriesNames = resultIndicator.getSeriesNames();

            if (seriesNames.length != 0) {
                ArrayList indicatorRenderableSeries = (ArrayList) this.sourceSeries;

                // Existing timelines are reused only when there is one for each name; otherwise a
                // fresh list replaces them all.
                if (indicatorRenderableSeries == null || indicatorRenderableSeries.size() != seriesNames.length) {
                    indicatorRenderableSeries = new ArrayList(seriesNames.length);
                }

                for (int seriesIndex = 0; seriesIndex < seriesNames.length; ++seriesIndex) {
                    String seriesName = seriesNames[seriesIndex];
                    ArrayList serieData = new ArrayList(recordCount);

                    PointTimeline serieSources;
                    if (seriesIndex < indicatorRenderableSeries.size()) {
                        serieSources = (PointTimeline) indicatorRenderableSeries.get(seriesIndex);

                        // A reused timeline gets a new points list, and its first and last indices
                        // are reset to Integer.MAX_VALUE.
                        serieSources.points.clear();
                        serieSources.lastIndex = Integer.MAX_VALUE;
                        serieSources.firstIndex = Integer.MAX_VALUE;
                        serieSources.points = serieData;
                    } else {
                        serieSources = new PointTimeline(serieData, sourceData);

                        indicatorRenderableSeries.add(serieSources);
                    }

                    // getSeriesName gives the title for index 0 and null for any later series.
                    serieSources.subject = this.getSeriesName(seriesIndex);

                    int seriesbasePeriod = seriesIndex == 0 ? startPeriod : startPeriod2;

                    for (int valueIndex = 0; valueIndex < recordCount; ++valueIndex) {
                        DateTime date = sourceData.dateAt(valueIndex);

                        double value = Double.NaN;

                        // A point stays NaN if it falls before the base period, if the output
                        // series is missing, or if it lies at or beyond the series' maxIndex.
                        if (valueIndex >= seriesbasePeriod
                                && resultIndicator.output != null) {
                            SeriesData foundSerie = resultIndicator.output.findSeries(seriesName);
                            if (foundSerie != null && valueIndex < Integer.MAX_VALUE && valueIndex < foundSerie.maxIndex) {
                                value = foundSerie.valueAt(valueIndex + 1);
                            }
                        }

                        WeightedEntry point = new WeightedEntry(date, (float)value);
                        serieData.add(point);
                    }
                }

                this.sourceSeries = indicatorRenderableSeries;
            } else {
                String message = "Indicator did not provide result data series names.";
                Log.e("SCXIndicator:[getResultDataSeriesOfIndicator]", message);
            }
        }
    }

    /**
     * Codes 1 to 7 have names, and any other code returns an empty string.
     */
    public static String maTypeName(int code) {
        switch (code) {
        case 1:
            return "SMA";
        case 2:
            return "EMA";
        case 3:
            return "TSMA";
        case 4:
            return "VMA";
        case 5:
            return "TMA";
        case 6:
            return "WMA";
        case 7:
            return "VIDYA";
        default:
            return "";
        }
    }

    /**
     * Only plot index 0 (or a negative index) reads the "Color" parameter. A positive index logs
     * and returns 0, which is a fully transparent color int on Android.
     */
    public int getColor(int plotIndex) {
        int lineColor = 0;
        if (plotIndex > 0) {
            String message = "aPlotIndex is out of range.";
            Log.e("SCXIndicator", message);
            return lineColor;
        } else {
            return (Integer) this.findParameter("Color").value;
        }
    }

    /**
     * Scans in list order and returns the first entry whose label compares equal, or null if none
     * does. Callers that read .value on the result throw when the label is missing.
     */
    public final TaggedValue findParameter(String parameterName) {
        TaggedValue foundParameter = null;
        Iterator iterator = this.parameters.iterator();

        while (iterator.hasNext()) {
            Object obj = iterator.next();
            TaggedValue taggedParam = (TaggedValue) obj;
            int testEql = taggedParam.label.compareTo(parameterName);
            if (testEql == 0) {
                foundParameter = taggedParam;
                break;
            }
        }

        return foundParameter;
    }

    public abstract void setup();

    /**
     * Has the same index rule as getColor: a positive index logs and returns 0.
     */
    public float getLineWidth(int aPlotIndex) {
        float lineWidth = 0.0F;
        if (aPlotIndex > 0) {
            String message = "aPlotIndex is out of range.";
            Log.e("SCXIndicator", message);
            return lineWidth;
        } else {
            return (Float) this.findParameter("Line Width").value;
        }
    }

    public abstract void calculate();

    /**
     * Kinds 1 to 4 are fetched as Open, High, Low and Close. If the chart returns null for any
     * kind, copyValues throws, which stops the remaining copies.
     */
    public final void findOhlcSeries(String seriesName, Indicator result) {
        ValueSeries openSerie = this.chart.findOhlcSeries(seriesName, 1);
        copyValues(openSerie, result, "Open");
        ValueSeries hightSerie = this.chart.findOhlcSeries(seriesName, 2);
        copyValues(hightSerie, result, "High");
        ValueSeries lowSerie = this.chart.findOhlcSeries(seriesName, 3);
        copyValues(lowSerie, result, "Low");
        ValueSeries priceSerie = this.chart.findOhlcSeries(seriesName, 4);
        copyValues(priceSerie, result, "Close");
    }

    /**
     * Only index 0 (or a negative index) has a name. A positive index logs and returns null.
     */
    public String getSeriesName(int seriesIndex) {
        String resultName = null;
        if (seriesIndex > 0) {
            String errorMessage = "aSeriesIndex is out of range.";
            Log.e("SCXIndicator", errorMessage);
            return resultName;
        } else {
            return this.title;
        }
    }

    /**
     * Does nothing when the indicator has no panel. Otherwise it removes the legend label and this
     * indicator's plots, and the panel itself if no series remain on it.
     */
    public final void detachFromPanel() {
        if (this.panel != null) {
            if (this.overlay != null) {
                this.panel.legendRenderer.children.remove(this.overlay);
                this.overlay = null;
            }

            Iterator iterator = this.plots.iterator();

            while (iterator.hasNext()) {
                Object sourceObj = iterator.next();
                RenderedSeries result = (RenderedSeries) sourceObj;
                this.panel.dataSeries.remove(result);
            }

            if (this.panel.dataSeries.size() == 0) {
                this.chart.getChartPanels().removePanel(this.panel);
            }
        }
    }

    /**
     * Must follow buildResultSeries, because sourceSeries is cast to an ArrayList and iterated.
     * The old plots come off the current panel first. Then the target panel is resolved, creating
     * one and storing it in "Panel" when unset. If the panel changed, the legend leaves the old
     * panel, which is removed when empty. Finally the legend is updated or created and one plot
     * per result series is added.
     */
    public final void attachToPanel() {
        Iterator iterator = this.plots.iterator();

        while (iterator.hasNext()) {
            Object plotObj = iterator.next();
            RenderedSeries plotItem = (RenderedSeries) plotObj;
            this.panel.dataSeries.remove(plotItem);
        }
        this.plots.clear();

        // Get (or create) the new panel to draw onto.
        ChartPanel targetPanel = (ChartPanel) this.findParameter("Panel").value;
        if (targetPanel == null) {
            try {
                targetPanel = this.chart.addPanel();
                // Storing the new panel in the parameter makes the next call reuse it instead of
                // adding another panel.
                this.findParameter("Panel").value = targetPanel;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // See if the panel is new
        if (targetPanel != this.panel) {
            if (this.overlay != null) {
                this.panel.legendRenderer.children.remove(this.overlay);
                this.overlay = null;
            }
            if (this.panel != null && this.panel.dataSeries.size() == 0) {
                this.chart.getChartPanels().removePanel(this.panel);
            }
        }

        this.panel = targetPanel;
        int lineColor = this.getColor(0);

        if (this.overlay != null) {
            this.overlay.textStyle.textColor = lineColor;
            this.overlay.text = this.title;
        } else {
            TextStyle textStyle = new TextStyle();
            textStyle.textColor = lineColor;
            // The legend text size is taken from the chart's y scale.
            textStyle.textSize = this.chart.getYScale().textStyle.textSize;
            this.overlay = new TextLabel(this.title, textStyle);
            this.panel.legendRenderer.children.add(this.overlay);
        }

        // Every plot takes its dates from the chart's first master data series.
        ValueSeries dateReferenceSeries = (ValueSeries)this.chart.getMasterDataSeries().get(0);
        ArrayList sourceSeries = (ArrayList)this.sourceSeries;

        for (int index = 0; index < sourceSeries.size(); ++index) {
            RenderedSeries renderedSseries = this.createPlot((ValueSeries)sourceSeries.get(index),
                    dateReferenceSeries, index);
            this.panel.dataSeries.add(renderedSseries);
            this.plots.add(renderedSseries);
        }
    }
}
