/*
 * Builds one of thirty technical indicators for a chart, chosen by the integer kind given at
 * construction: kinds 0 to 28 each have their own branch, and every other value falls into the
 * VIDYA Moving Average branch. setup fills the inherited displayName and parameters with default
 * named values, taken from the chart's master symbol or master data series. calculate reads those
 * same names back through findParameter, formats the title, feeds price data into a study object
 * and runs it, then passes the result to buildResultSeries before attachToPanel. getColor,
 * getLineWidth and getSeriesName answer per-plot questions for the six two-plot kinds (3, 10, 15,
 * 17, 20 and 21), treat kind 6 as a single plot, and hand the other kinds to the base class or a
 * one-series default. setup has to run before calculate and the getters, because they cast the
 * parameter values that setup creates.
 */
package app.chart;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

/**
 * Every behaviour is selected by switching on kind. The class works through members it inherits:
 * the chart, displayName, parameters and title fields, and the findParameter, findOhlcSeries,
 * buildResultSeries and attachToPanel methods.
 */
public final class IndicatorVariant extends IndicatorBase {
    /**
     * Read by every switch in the class. Because it is final, one object keeps the same indicator
     * for its whole life. No range check is made, so a value outside 0 to 28 becomes VIDYA in
     * setup and calculate and takes the base-class or single-series path in the getters.
     */
    public final int kind;

    /**
     * Stores the kind and nothing else. No chart state is read here; the chart is first used in
     * setup.
     */
    public IndicatorVariant(int kind) {
        this.kind = kind;
    }

    /**
     * Rebuilds the default parameter set for the current kind. Each branch assigns a fresh
     * ArrayList, so calling setup again discards values edited since the last call. Kinds 1, 3, 4,
     * 6, 10, 24, 25, 27 and the default store the first entry of chart.getChartPanels().panels as
     * Panel, which needs that list to hold at least one ChartPanel. All other kinds store null
     * there.
     */
    @Override
    public final void setup() {
        // The parameter names added below are the exact strings that calculate, getColor and
        // getLineWidth pass to findParameter, so renaming one here needs the matching change at
        // every read. Branches that add a Symbol read chart.getMasterSymbol(), and branches that
        // add a Series read chart.getMasterDataSerie(). calculate then takes its input path from
        // whichever of the two its branch stored.
        switch (kind) {
            // Each case body sits in its own braces, so the repeated locals symbol, col,
            // valueSeries and chartPanel can share names across cases without a
            // duplicate-declaration error.
            case 0: {
                String symbol = chart.getMasterSymbol();
                displayName = "Mass Index";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                // Period is stored as an int; calculate unboxes it with an Integer cast, so
                // replacing it with another numeric type would throw ClassCastException there.
                parameters.add(new TaggedValue("Period", 8));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                // Line Width is stored as a float. getLineWidth and the base class read it back
                // with a Float cast, so the explicit (float) cast on 2.0 matters: a double literal
                // here would not match.
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 1: {
                String symbol = chart.getMasterSymbol();
                // The cast requires the first panels entry to be a ChartPanel. Any other type
                // there throws ClassCastException during setup, before parameters is assigned.
                ChartPanel chartPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
                displayName = "Median Price";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(TaggedValue.ofPanel("Panel", chartPanel));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 2: {
                displayName = "Momentum Oscillator";
                // The master data series object itself is stored as the Series value. calculate
                // later copies from whatever that series holds at calculation time, not from a
                // snapshot taken here.
                ValueSeries valueSeries = chart.getMasterDataSerie();
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 3: {
                ValueSeries valueSeries = chart.getMasterDataSerie();
                ChartPanel chartPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
                displayName = "Moving Average Envelope";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                parameters.add(new TaggedValue("Period", 14));
                // ofMaType stores a moving-average type code. calculate reads it back as an
                // Integer, hands it to the study, and turns it into text for the title with
                // IndicatorBase.maTypeName.
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                // Shift becomes the band study's deviations field in calculate. The title prints
                // it with %f, so the default reads 5.000000.
                parameters.add(new TaggedValue("Shift", (float) 5.0));
                parameters.add(TaggedValue.ofPanel("Panel", chartPanel));
                int col = Color.RED;
                // Top Color and Top Line Width become plot 0, and Bottom Color and Bottom Line
                // Width become plot 1, in getColor, getLineWidth and getSeriesName. The two color
                // parameters share the col local, which is reassigned between them.
                parameters.add(TaggedValue.ofColor("Top Color", col));
                parameters.add(new TaggedValue("Top Line Width", (float) 2.0));
                col = Color.GREEN;
                parameters.add(TaggedValue.ofColor("Bottom Color", col));
                parameters.add(new TaggedValue("Bottom Line Width", (float) 2.0));
                break;
            }
            case 4: {
                displayName = "Parabolic SAR";
                String symbol = chart.getMasterSymbol();
                ChartPanel chartPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                // MinAF and MaxAF are floats. calculate formats both with two decimals, so the
                // default title reads Parabolic SAR(0.02, 0.20).
                parameters.add(new TaggedValue("MinAF", (float) 0.02));
                parameters.add(new TaggedValue("MaxAF", (float) 0.2));
                parameters.add(TaggedValue.ofPanel("Panel", chartPanel));
                // Kind 4 uses an rgb color and a line width of 5, instead of the red color and 2.0
                // width that most kinds use.
                int col = Color.rgb(204, 204, 0);
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 5.0));
                break;
            }
            case 5: {
                displayName = "Performance Index";
                ValueSeries valueSeries = chart.getMasterDataSerie();
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 6: {
                displayName = "Pivot Points";
                // Kind 6 stores the master data series as its study input. calculate takes the
                // four pivot inputs from the first panel's first rendered series instead, and the
                // two are read independently.
                ValueSeries valueSeries = chart.getMasterDataSerie();
                ChartPanel chartPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                parameters.add(TaggedValue.ofPanel("Panel", chartPanel));
                int col = Color.rgb(204, 102, 0);
                parameters.add(TaggedValue.ofColor("Color", col));
                // Kind 6 draws with width 1.0. getLineWidth returns this single value for every
                // plot index.
                parameters.add(new TaggedValue("Line Width", (float) 1.0));
                break;
            }
            case 7: {
                displayName = "Pretty Good Oscillator";
                String symbol = chart.getMasterSymbol();
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 8: {
                ValueSeries valueSeries = chart.getMasterDataSerie();
                displayName = "Price Oscillator";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                // With these defaults, calculate uses max(22, 14) = 22 as the buildResultSeries
                // offset.
                parameters.add(new TaggedValue("LongCycle", 22));
                parameters.add(new TaggedValue("ShortCycle", 14));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 9: {
                displayName = "Price ROC";
                ValueSeries valueSeries = chart.getMasterDataSerie();
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                parameters.add(new TaggedValue("Period", 12));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 10: {
                String symbol = chart.getMasterSymbol();
                ChartPanel chartPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
                displayName = "Prime Number Bands";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(TaggedValue.ofPanel("Panel", chartPanel));
                int col = Color.RED;
                // Prime Number Bands has two plots like the envelope and STARC, keyed Top and
                // Bottom. calculate still passes offsets of 0 for it.
                parameters.add(TaggedValue.ofColor("Top Color", col));
                parameters.add(new TaggedValue("Top Line Width", (float) 2.0));
                col = Color.GREEN;
                parameters.add(TaggedValue.ofColor("Bottom Color", col));
                parameters.add(new TaggedValue("Bottom Line Width", (float) 2.0));
                break;
            }
            case 11: {
                displayName = "Prime Number Oscillator";
                ValueSeries valueSeries = chart.getMasterDataSerie();
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 12: {
                displayName = "QStick";
                String symbol = chart.getMasterSymbol();
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 13: {
                ValueSeries valueSeries = chart.getMasterDataSerie();
                displayName = "RAVI";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                // Defaults give the RAVI offset max(14, 8) * 2 = 28 and the title RAVI(8, 14).
                parameters.add(new TaggedValue("LongCycle", 14));
                parameters.add(new TaggedValue("ShortCycle", 8));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 14: {
                displayName = "Rainbow Oscillator";
                ValueSeries valueSeries = chart.getMasterDataSerie();
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                // Levels is used twice in calculate: as the study period and as the
                // buildResultSeries offset, 8 by default.
                parameters.add(new TaggedValue("Levels", 8));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 15: {
                String symbol = chart.getMasterSymbol();
                displayName = "Random Walk Index";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                // This kind's plots are keyed High and Low, not Top and Bottom. getColor,
                // getLineWidth and getSeriesName read these exact names for plot 0 and plot 1.
                parameters.add(TaggedValue.ofColor("High Color", col));
                parameters.add(new TaggedValue("High Line Width", (float) 2.0));
                col = Color.GREEN;
                parameters.add(TaggedValue.ofColor("Low Color", col));
                parameters.add(new TaggedValue("Low Line Width", (float) 2.0));
                break;
            }
            case 16: {
                displayName = "Relative Strength Index";
                ValueSeries valueSeries = chart.getMasterDataSerie();
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.rgb(180, 0, 0);
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 17: {
                String symbol = chart.getMasterSymbol();
                displayName = "STARC";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                // Shift is the float 1.1. calculate prints it with %f, giving 1.100000 in the
                // STARC title.
                parameters.add(new TaggedValue("Shift", (float) 1.1));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                // STARC stores a null Panel even though it is a band like kind 3, which stores the
                // first chart panel.
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Top Color", col));
                parameters.add(new TaggedValue("Top Line Width", (float) 2.0));
                col = Color.GREEN;
                parameters.add(TaggedValue.ofColor("Bottom Color", col));
                parameters.add(new TaggedValue("Bottom Line Width", (float) 2.0));
                break;
            }
            case 18: {
                String symbol = chart.getMasterSymbol();
                displayName = "Schaff Trend Cycle";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                // Period 14, LongCycle 16 and ShortCycle 8 go into separate study fields. Only
                // Period sets the result offset, which is 14.
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(new TaggedValue("LongCycle", 16));
                parameters.add(new TaggedValue("ShortCycle", 8));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 19: {
                displayName = "Standard Deviation";
                ValueSeries valueSeries = chart.getMasterDataSerie();
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                parameters.add(new TaggedValue("Period", 14));
                // StandardDev is an int, unlike the float Shift of the band kinds. calculate casts
                // it with Integer and puts it in the study's count field.
                parameters.add(new TaggedValue("StandardDev", 2));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 20: {
                String symbol = chart.getMasterSymbol();
                displayName = "Stochastic Momentum Index";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                // The names mix the Pct and Ptc spellings. calculate looks up each one with
                // exactly the spelling used here, so correcting a name on one side alone breaks
                // that lookup.
                parameters.add(new TaggedValue("PctKPeriod", 13));
                parameters.add(new TaggedValue("PtcKSmooth", 25));
                parameters.add(new TaggedValue("PtcKDblSmooth", 2));
                parameters.add(new TaggedValue("PtcDPeriod", 9));
                // Two separate type codes are stored: MA Type for the %K smoothing and PtcDMAType
                // for the %D smoothing. calculate passes each to its own study field.
                parameters.add(TaggedValue.ofMaType("MA Type", 2));
                parameters.add(TaggedValue.ofMaType("PtcDMAType", 2));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("%K Color", col));
                parameters.add(new TaggedValue("%K Line Width", (float) 2.0));
                col = Color.GREEN;
                parameters.add(TaggedValue.ofColor("%D Color", col));
                parameters.add(new TaggedValue("%D Line Width", (float) 2.0));
                break;
            }
            case 21: {
                String symbol = chart.getMasterSymbol();
                displayName = "Stochastic Oscillator";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                // The defaults 9, 3 and 9 give calculate plot offsets of 9 + 3 - 2 = 10 for %K and
                // 9 + 3 + 9 - 3 = 18 for %D.
                parameters.add(new TaggedValue("PctKPeriod", 9));
                parameters.add(new TaggedValue("PtcKSlowing", 3));
                parameters.add(new TaggedValue("PtcDPeriod", 9));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("%K Color", col));
                parameters.add(new TaggedValue("%K Line Width", (float) 2.0));
                col = Color.GREEN;
                parameters.add(TaggedValue.ofColor("%D Color", col));
                parameters.add(new TaggedValue("%D Line Width", (float) 2.0));
                break;
            }
            case 22: {
                String symbol = chart.getMasterSymbol();
                displayName = "Swing Index";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                // LimitMoveValue is a float. Its default yields the title Swing Idx(12.000000).
                parameters.add(new TaggedValue("LimitMoveValue", (float) 12.0));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 23: {
                displayName = "TRIX";
                ValueSeries valueSeries = chart.getMasterDataSerie();
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                // TRIX multiplies the period by four for its offset, so the default 8 gives 32.
                parameters.add(new TaggedValue("Period", 8));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 24: {
                displayName = "Time Series Moving Average";
                ValueSeries valueSeries = chart.getMasterDataSerie();
                ChartPanel chartPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", chartPanel));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 25: {
                displayName = "Triangular Moving Average";
                ValueSeries valueSeries = chart.getMasterDataSerie();
                ChartPanel chartPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", chartPanel));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 26: {
                String symbol = chart.getMasterSymbol();
                displayName = "True Range";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 27: {
                String symbol = chart.getMasterSymbol();
                ChartPanel chartPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
                displayName = "Typical Price";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(TaggedValue.ofPanel("Panel", chartPanel));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            case 28: {
                String symbol = chart.getMasterSymbol();
                displayName = "Ultimate Oscillator";
                parameters = new ArrayList<TaggedValue>();
                parameters.add(new TaggedValue("Symbol", symbol));
                // The three cycles 7, 14 and 28 are passed to the study in that order, and the
                // largest, 28, becomes the offset.
                parameters.add(new TaggedValue("Cycle1", 7));
                parameters.add(new TaggedValue("Cycle2", 14));
                parameters.add(new TaggedValue("Cycle3", 28));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
            // Reached for any kind outside 0 to 28, including negative values, and builds VIDYA.
            default: {
                displayName = "VIDYA Moving Average";
                ValueSeries valueSeries = chart.getMasterDataSerie();
                ChartPanel chartPanel = (ChartPanel) chart.getChartPanels().panels.get(0);
                parameters = new ArrayList<TaggedValue>();
                parameters.add(TaggedValue.ofSeries("Series", valueSeries));
                parameters.add(new TaggedValue("Period", 14));
                // R2Scale is the float 0.65. The %f format in calculate prints it as 0.650000.
                parameters.add(new TaggedValue("R2Scale", (float) 0.65));
                parameters.add(TaggedValue.ofPanel("Panel", chartPanel));
                int col = Color.RED;
                parameters.add(TaggedValue.ofColor("Color", col));
                parameters.add(new TaggedValue("Line Width", (float) 2.0));
                break;
            }
        }
    }

    /**
     * Returns the color of plot aPlot. For the six two-plot kinds, plot 0 and plot 1 map to the
     * first and second color parameters that setup created. Any other index is logged and returns
     * 0, which as an Android color int is fully transparent. Kind 6 ignores aPlot, and every other
     * kind defers to the base class.
     */
    @Override
    public int getColor(int aPlot) {
        switch (kind) {
            case 3:
                switch (aPlot) {
                    case 0:
                        // The Integer cast unboxes the stored color. A value of another type
                        // throws ClassCastException here.
                        return (Integer) findParameter("Top Color").value;
                    case 1:
                        return (Integer) findParameter("Bottom Color").value;
                    default:
                        // For an out-of-range plot index, the error is logged under a
                        // per-indicator tag and 0 is returned instead of throwing.
                        Log.e("SCXMovingAverageEnvelopeIndicator", "aPlot index is out of range");
                        return 0;
                }
            case 6:
                // Kind 6 returns its single Color for every aPlot, including negative or large
                // indices, and logs nothing.
                return (Integer) findParameter("Color").value;
            case 10:
                switch (aPlot) {
                    case 0:
                        return (Integer) findParameter("Top Color").value;
                    case 1:
                        return (Integer) findParameter("Bottom Color").value;
                    default:
                        Log.e("SCXPrimeNumberBandsIndicator", "aPlot index is out of range");
                        return 0;
                }
            case 15:
                switch (aPlot) {
                    case 0:
                        return (Integer) findParameter("High Color").value;
                    case 1:
                        return (Integer) findParameter("Low Color").value;
                    default:
                        Log.e("SCXRandomWalkIndexIndicator", "aPlot index is out of range");
                        return 0;
                }
            case 17:
                switch (aPlot) {
                    case 0:
                        return (Integer) findParameter("Top Color").value;
                    case 1:
                        return (Integer) findParameter("Bottom Color").value;
                    default:
                        Log.e("SCXSTARCIndicator", "aPlot index is out of range");
                        return 0;
                }
            case 20:
                switch (aPlot) {
                    case 0:
                        return (Integer) findParameter("%K Color").value;
                    case 1:
                        return (Integer) findParameter("%D Color").value;
                    default:
                        Log.e("SCXStochasticMomentumIndexIndicator", "aPlot index is out of range");
                        return 0;
                }
            case 21:
                switch (aPlot) {
                    case 0:
                        return (Integer) findParameter("%K Color").value;
                    case 1:
                        return (Integer) findParameter("%D Color").value;
                    default:
                        Log.e("SCXStochasticOscillatorIndicator", "aPlot index is out of range");
                        return 0;
                }
            default:
                // Single-plot kinds other than 6 are answered by IndicatorBase.getColor, which
                // works from the parameters that setup stored.
                return super.getColor(aPlot);
        }
    }

    /**
     * Mirrors getColor but for widths: the two-plot kinds map plot 0 and plot 1 to their first and
     * second width parameters, kind 6 returns one width for any index, and the rest defer to the
     * base class. An out-of-range index on a two-plot kind is logged and returns a width of 0.
     */
    @Override
    public float getLineWidth(int aPlot) {
        switch (kind) {
            case 3:
                switch (aPlot) {
                    case 0:
                        // The Float cast requires the value to have been stored as a float. setup
                        // does this with an explicit (float) cast on each width literal.
                        return (Float) findParameter("Top Line Width").value;
                    case 1:
                        return (Float) findParameter("Bottom Line Width").value;
                    default:
                        Log.e("SCXMovingAverageEnvelopeIndicator", "aPlot index is out of range");
                        return 0;
                }
            case 6:
                // As in getColor, kind 6 has no plot-index check.
                return (Float) findParameter("Line Width").value;
            case 10:
                switch (aPlot) {
                    case 0:
                        return (Float) findParameter("Top Line Width").value;
                    case 1:
                        return (Float) findParameter("Bottom Line Width").value;
                    default:
                        Log.e("SCXPrimeNumberBandsIndicator", "aPlot index is out of range");
                        return 0;
                }
            case 15:
                switch (aPlot) {
                    case 0:
                        return (Float) findParameter("High Line Width").value;
                    case 1:
                        return (Float) findParameter("Low Line Width").value;
                    default:
                        Log.e("SCXRandomWalkIndexIndicator", "aPlot index is out of range");
                        return 0;
                }
            case 17:
                switch (aPlot) {
                    case 0:
                        return (Float) findParameter("Top Line Width").value;
                    case 1:
                        return (Float) findParameter("Bottom Line Width").value;
                    default:
                        Log.e("SCXSTARCIndicator", "aPlot index is out of range");
                        return 0;
                }
            case 20:
                switch (aPlot) {
                    case 0:
                        return (Float) findParameter("%K Line Width").value;
                    case 1:
                        return (Float) findParameter("%D Line Width").value;
                    default:
                        Log.e("SCXStochasticMomentumIndexIndicator", "aPlot index is out of range");
                        return 0;
                }
            case 21:
                switch (aPlot) {
                    case 0:
                        return (Float) findParameter("%K Line Width").value;
                    case 1:
                        return (Float) findParameter("%D Line Width").value;
                    default:
                        Log.e("SCXStochasticOscillatorIndicator", "aPlot index is out of range");
                        return 0;
                }
            default:
                // Single-plot kinds other than 6 use IndicatorBase.getLineWidth.
                return super.getLineWidth(aPlot);
        }
    }

    /**
     * For every kind the study fields are set before calculate, buildResultSeries runs after it,
     * and attachToPanel comes last. Moving attachToPanel earlier would signal before the new values
     * are applied.
     */
    @Override
    public final void calculate() {
        // Branches follow one of two shapes. Symbol kinds size the study from
        // chart.findOhlcSeries(symbol, 4) and load it with findOhlcSeries(symbol, study). Series
        // kinds size it from series.size(), copy the series in under the name Source with
        // IndicatorBase.copyValues, and pass the series itself to buildResultSeries. The title is
        // set before the study runs, so a later exception leaves the new title in place with the
        // old results.
        switch (kind) {
            case 0: {
                int period = (Integer) findParameter("Period").value;
                // String.format uses the default locale. With the default period, the title reads
                // Mass Idx(8).
                title = String.format("Mass Idx(%d)", period);

                // toString is called on the stored value, so a null Symbol throws
                // NullPointerException here, before any study is built.
                String symbol = findParameter("Symbol").value.toString();

                // The point count comes from the timeline, and the same timeline is passed to
                // buildResultSeries. Both must come from the same object so the sizes agree.
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();

                TechnicalIndicator study = new TechnicalIndicator(point_count, 17);
                // The study is created with point_count first, and only then handed to
                // findOhlcSeries to receive the symbol's data. period is assigned afterwards, and
                // both steps come before study.calculate.
                findOhlcSeries(symbol, study);
                study.period = period;
                study.calculate();
                // The same offset is passed as both buildResultSeries offsets. With the default period of
                // 8 it is 24.
                int offset = period * 3;
                buildResultSeries(study, offset, offset, point_timeline);
                // Called only after buildResultSeries so listeners see the new values.
                attachToPanel();
                break;
            }
            case 1: {
                title = "Median Price";
                String symbol = findParameter("Symbol").value.toString();
                // Median Price has no tuning parameter. Its results are passed to
                // buildResultSeries with offsets 0.
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                TechnicalIndicator3 study = new TechnicalIndicator3(point_count, 4);
                findOhlcSeries(symbol, study);
                study.calculate();
                buildResultSeries(study, 0, 0, point_timeline);
                attachToPanel();
                break;
            }
            case 2: {
                int period = (Integer) findParameter("Period").value;
                title = String.format("Momentum Osc(%d)", period);
                // The cast requires the Series parameter to hold a ValueSeries, as setup stores
                // through ofSeries.
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                TechnicalIndicator study = new TechnicalIndicator(point_count, 18);
                // copyValues is static, and its "Source" name is the same one every Series kind
                // uses when loading its study.
                IndicatorBase.copyValues(series, study, "Source");
                study.period = period;
                study.calculate();
                // The offset is one more than the period: 15 with the default 14.
                int offset = period + 1;
                buildResultSeries(study, offset, offset, series);
                attachToPanel();
                break;
            }
            case 3: {
                int period = (Integer) findParameter("Period").value;
                float shift = (Float) findParameter("Shift").value;
                int maType = (Integer) findParameter("MA Type").value;
                // With the defaults, the numbers in the title read 14 and 5.000000, with the type
                // name from maTypeName between them.
                title = String.format("Envelope(%d, %s, %f)", period, IndicatorBase.maTypeName(maType), shift);
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                BandIndicator study = new BandIndicator(point_count, 2);
                IndicatorBase.copyValues(series, study, "Source");
                study.period = period;
                // The envelope's Shift fills deviations, the same field STARC (kind 17) fills with
                // its own Shift.
                study.deviations = shift;
                study.maType = maType;
                study.calculate();
                // The offset equals the period, 14 by default.
                buildResultSeries(study, period, period, series);
                attachToPanel();
                break;
            }
            case 4: {
                float minAf = (Float) findParameter("MinAF").value;
                float maxAf = (Float) findParameter("MaxAF").value;
                // %.2f rounds both factors to two decimals, so the title can hide differences
                // smaller than 0.005.
                title = String.format("Parabolic SAR(%.2f, %.2f)", minAf, maxAf);
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                ParabolicSarIndicator study = new ParabolicSarIndicator(point_count);
                findOhlcSeries(symbol, study);
                // Both factors are assigned before calculate, so the order of these two
                // assignments does not matter.
                study.maxAf = maxAf;
                study.minAf = minAf;
                study.calculate();
                // The offset is fixed at 2 and does not change with the acceleration factors.
                buildResultSeries(study, 2, 2, point_timeline);
                attachToPanel();
                break;
            }
            case 5: {
                title = "Performance Idx";
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                // Performance Index takes no period, and its offsets are 0.
                TechnicalIndicator3 study = new TechnicalIndicator3(point_count, 5);
                IndicatorBase.copyValues(series, study, "Source");
                study.calculate();
                buildResultSeries(study, 0, 0, series);
                attachToPanel();
                break;
            }
            case 6: {
                // Pivot levels are taken from the second-to-last bar of the main panel's first series group
                int count = ((ValueSeries) ((RenderedSeries) ((ChartPanel) chart.getChartPanels().panels.get(0)).dataSeries.get(0)).getHighlights().get(0)).size();
                // Pivot levels are only recomputed when the first series has at least two points.
                // With fewer, the title, the study and the plotted values are left exactly as the
                // previous run set them, and attachToPanel is not called.
                if (count >= 2) {
                    // The same cast chain is evaluated again for each of the four highlight reads.
                    // Each step requires panel 0 to be a ChartPanel and its first dataSeries entry
                    // to be a RenderedSeries, and getHighlights() must hold ValueSeries at indices
                    // 0 to 3.
                    ValueSeries firstSeries = (ValueSeries) ((RenderedSeries) ((ChartPanel) chart.getChartPanels().panels.get(0)).dataSeries.get(0)).getHighlights().get(0);
                    // The count check ensures this index is at least 0. For example, count 2 gives
                    // index 0, and count 10 gives index 8.
                    int previousIndex = count - 2;
                    // The four values are read at one index from highlights 0, 1, 2 and 3. They
                    // are passed to PivotPointsIndicator in that order and widened from float to
                    // double.
                    float firstValue = firstSeries.floatValueAt(previousIndex);
                    float secondValue = ((ValueSeries) ((RenderedSeries) ((ChartPanel) chart.getChartPanels().panels.get(0)).dataSeries.get(0)).getHighlights().get(1)).floatValueAt(previousIndex);
                    float thirdValue = ((ValueSeries) ((RenderedSeries) ((ChartPanel) chart.getChartPanels().panels.get(0)).dataSeries.get(0)).getHighlights().get(2)).floatValueAt(previousIndex);
                    float fourthValue = ((ValueSeries) ((RenderedSeries) ((ChartPanel) chart.getChartPanels().panels.get(0)).dataSeries.get(0)).getHighlights().get(3)).floatValueAt(previousIndex);
                    title = "Pivot Points";
                    // The study input comes from the stored Series parameter, which is read
                    // separately from the highlight series that supplied the four levels.
                    ValueSeries series = (ValueSeries) findParameter("Series").value;
                    int point_count = series.size();
                    PivotPointsIndicator study = new PivotPointsIndicator(point_count, new double[]{firstValue, secondValue, thirdValue, fourthValue});
                    IndicatorBase.copyValues(series, study, "Source");
                    study.calculate();
                    // Pivot results use offsets 0.
                    buildResultSeries(study, 0, 0, series);
                    attachToPanel();
                }
                break;
            }
            case 7: {
                int period = (Integer) findParameter("Period").value;
                title = String.format("Pretty Good Osc(%d)", period);
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                // The offset is computed below as period + 1: 15 with the default 14.
                TechnicalIndicator study = new TechnicalIndicator(point_count, 19);
                findOhlcSeries(symbol, study);
                study.period = period;
                study.calculate();
                int offset = period + 1;
                buildResultSeries(study, offset, offset, point_timeline);
                attachToPanel();
                break;
            }
            case 8: {
                int longCycle = (Integer) findParameter("LongCycle").value;
                int shortCycle = (Integer) findParameter("ShortCycle").value;
                int maType = (Integer) findParameter("MA Type").value;
                // With the defaults, the numbers read 22 and 14, in parameter order.
                title = String.format("Price Osc(%d, %d, %s)", longCycle, shortCycle, IndicatorBase.maTypeName(maType));
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                TechnicalIndicator2 study = new TechnicalIndicator2(point_count, 3);
                IndicatorBase.copyValues(series, study, "Source");
                // The study fields are filled in the reverse order of the parameter list:
                // maType gets the long cycle, count the short cycle and period the
                // MA type. Keep this mapping when editing either side.
                study.maType = longCycle;
                study.count = shortCycle;
                study.period = maType;
                study.calculate();
                // The max makes the offset follow whichever cycle is larger. For example,
                // LongCycle 10 and ShortCycle 30 give an offset of 30.
                int offset = Math.max(longCycle, shortCycle);
                buildResultSeries(study, offset, offset, series);
                attachToPanel();
                break;
            }
            case 9: {
                int period = (Integer) findParameter("Period").value;
                title = String.format("Price ROC(%d)", period);
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                TechnicalIndicator study = new TechnicalIndicator(point_count, 20);
                IndicatorBase.copyValues(series, study, "Source");
                study.period = period;
                study.calculate();
                // The offset equals the period: 12 by default.
                buildResultSeries(study, period, period, series);
                attachToPanel();
                break;
            }
            case 10: {
                // The title is the same for every run because this kind has no tunable parameter.
                title = "Prime Num Bands";
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                TechnicalIndicator3 study = new TechnicalIndicator3(point_count, 6);
                findOhlcSeries(symbol, study);
                study.calculate();
                buildResultSeries(study, 0, 0, point_timeline);
                attachToPanel();
                break;
            }
            case 11: {
                // Prime Number Oscillator has no tunable parameter either, and its offsets are 0.
                title = "Prime Num Osc";
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                TechnicalIndicator3 study = new TechnicalIndicator3(point_count, 7);
                IndicatorBase.copyValues(series, study, "Source");
                study.calculate();
                buildResultSeries(study, 0, 0, series);
                attachToPanel();
                break;
            }
            case 12: {
                int period = (Integer) findParameter("Period").value;
                int maType = (Integer) findParameter("MA Type").value;
                title = String.format("QStick(%d, %s)", period, IndicatorBase.maTypeName(maType));
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                // QStick puts period and maType into their own fields, unlike kind 13, which puts
                // a cycle length into maType of the same study class.
                SelectableIndicator study = new SelectableIndicator(point_count, 3);
                findOhlcSeries(symbol, study);
                study.period = period;
                study.maType = maType;
                study.calculate();
                // The offset equals the period: 14 by default.
                buildResultSeries(study, period, period, point_timeline);
                attachToPanel();
                break;
            }
            case 13: {
                int longCycle = (Integer) findParameter("LongCycle").value;
                int shortCycle = (Integer) findParameter("ShortCycle").value;
                // The title prints the short cycle before the long one, so the defaults read
                // "RAVI(8, 14)". The study gets short as period and long as maType, the
                // reverse of the parameter list order.
                title = String.format("RAVI(%d, %d)", shortCycle, longCycle);
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                SelectableIndicator study = new SelectableIndicator(point_count, 4);
                IndicatorBase.copyValues(series, study, "Source");
                study.maType = longCycle;
                study.period = shortCycle;
                study.calculate();
                // Double the larger cycle: max(14, 8) * 2 = 28 with the defaults.
                int offset = Math.max(longCycle, shortCycle) * 2;
                buildResultSeries(study, offset, offset, series);
                attachToPanel();
                break;
            }
            case 14: {
                int levels = (Integer) findParameter("Levels").value;
                int maType = (Integer) findParameter("MA Type").value;
                title = String.format("Rainbow Osc(%d, %s)", levels, IndicatorBase.maTypeName(maType));
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                SelectableIndicator study = new SelectableIndicator(point_count, 5);
                IndicatorBase.copyValues(series, study, "Source");
                // The level count is passed as the study's period.
                study.period = levels;
                study.maType = maType;
                study.calculate();
                // Levels also serves as the offset: 8 by default.
                buildResultSeries(study, levels, levels, series);
                attachToPanel();
                break;
            }
            case 15: {
                int period = (Integer) findParameter("Period").value;
                // The title names only the High plot. getSeriesName adds .High or .Low to it for
                // each of the two series.
                title = String.format("Random Walk Idx High(%d)", period);
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                TechnicalIndicator study = new TechnicalIndicator(point_count, 21);
                findOhlcSeries(symbol, study);
                study.period = period;
                study.calculate();
                // Twice the period: 28 by default.
                int offset = period * 2;
                buildResultSeries(study, offset, offset, point_timeline);
                attachToPanel();
                break;
            }
            case 16: {
                int period = (Integer) findParameter("Period").value;
                title = String.format("RSI(%d)", period);
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                TechnicalIndicator study = new TechnicalIndicator(point_count, 22);
                IndicatorBase.copyValues(series, study, "Source");
                study.period = period;
                study.calculate();
                // One more than the period: 15 by default.
                int offset = period + 1;
                buildResultSeries(study, offset, offset, series);
                attachToPanel();
                break;
            }
            case 17: {
                int period = (Integer) findParameter("Period").value;
                float shift = (Float) findParameter("Shift").value;
                int maType = (Integer) findParameter("MA Type").value;
                // With the defaults, the numbers read 14 and 1.100000, followed by the type name.
                title = String.format("STARC(%d, %f, %s)", period, shift, IndicatorBase.maTypeName(maType));
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                // STARC is the band indicator around an average widened by the true range. It has
                // the period, shift and maType fields used by the envelope kind.
                BandIndicator study = new BandIndicator(point_count, 1);
                // Unlike kind 3, which copies a value series into the same band class, STARC loads
                // the symbol's price data.
                findOhlcSeries(symbol, study);
                study.period = period;
                study.deviations = shift;
                study.maType = maType;
                study.calculate();
                // One more than the period: 15 by default.
                int offset = period + 1;
                buildResultSeries(study, offset, offset, point_timeline);
                attachToPanel();
                break;
            }
            case 18: {
                int period = (Integer) findParameter("Period").value;
                int longCycle = (Integer) findParameter("LongCycle").value;
                int shortCycle = (Integer) findParameter("ShortCycle").value;
                int maType = (Integer) findParameter("MA Type").value;
                // Example with the defaults: Schaff Trend Cycle(14, 16, 8, followed by the type
                // name).
                title = String.format("Schaff Trend Cycle(%d, %d, %d, %s)", period, longCycle, shortCycle,
                        IndicatorBase.maTypeName(maType));
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                // The period goes in period, the short cycle in shortPeriod and the long cycle in
                // longPeriod. MA type has its own field.
                MultiIndicator study = new MultiIndicator(point_count, 1);
                findOhlcSeries(symbol, study);
                study.period = period;
                study.longPeriod = longCycle;
                study.shortPeriod = shortCycle;
                study.maType = maType;
                study.calculate();
                // Only period sets the offset, 14 by default, even though the default LongCycle is
                // 16.
                buildResultSeries(study, period, period, point_timeline);
                attachToPanel();
                break;
            }
            case 19: {
                int period = (Integer) findParameter("Period").value;
                int standardDev = (Integer) findParameter("StandardDev").value;
                int maType = (Integer) findParameter("MA Type").value;
                // With the defaults, the numbers read 14 and 2, followed by the type name.
                title = String.format("Std Div(%d, %d, %s)", period, standardDev, IndicatorBase.maTypeName(maType));
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                TechnicalIndicator2 study = new TechnicalIndicator2(point_count, 4);
                IndicatorBase.copyValues(series, study, "Source");
                // Here count takes the standard deviation and maType the MA type. This is a
                // different slot mapping from the other TechnicalIndicator2 kinds.
                study.period = period;
                study.maType = maType;
                study.count = standardDev;
                study.calculate();
                // The offset equals the period: 14 by default.
                buildResultSeries(study, period, period, series);
                attachToPanel();
                break;
            }
            case 20: {
                int pctKPeriod = (Integer) findParameter("PctKPeriod").value;
                int kSmooth = (Integer) findParameter("PtcKSmooth").value;
                int kDoubleSmooth = (Integer) findParameter("PtcKDblSmooth").value;
                int dPeriod = (Integer) findParameter("PtcDPeriod").value;
                int maType = (Integer) findParameter("MA Type").value;
                int dMaType = (Integer) findParameter("PtcDMAType").value;
                // Six values go into the title: four periods, then the %K and %D type names.
                title = String.format("Stochastic Momentum Idx(%d, %d, %d, %d, %s, %s)", pctKPeriod, kSmooth,
                        kDoubleSmooth, dPeriod, IndicatorBase.maTypeName(maType), IndicatorBase.maTypeName(dMaType));
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                StochasticMomentumIndex study = new StochasticMomentumIndex(point_count);
                findOhlcSeries(symbol, study);
                study.kPeriod = pctKPeriod;
                study.kSmoothPeriod = kSmooth;
                study.doubleSmoothPeriod = kDoubleSmooth;
                study.dPeriod = dPeriod;
                study.kSmoothingType = maType;
                study.dSmoothingType = dMaType;
                study.calculate();
                // Twice the %K period: 26 with the default 13. The smoothing periods do not change
                // it.
                int offset = pctKPeriod * 2;
                buildResultSeries(study, offset, offset, point_timeline);
                attachToPanel();
                break;
            }
            case 21: {
                int pctKPeriod = (Integer) findParameter("PctKPeriod").value;
                int kSlowing = (Integer) findParameter("PtcKSlowing").value;
                int dPeriod = (Integer) findParameter("PtcDPeriod").value;
                int maType = (Integer) findParameter("MA Type").value;
                title = String.format("Stochastic Osc(%d, %d, %d, %s)", pctKPeriod, kSlowing, dPeriod,
                        IndicatorBase.maTypeName(maType));
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                MultiIndicator study = new MultiIndicator(point_count, 2);
                findOhlcSeries(symbol, study);
                // period takes the %K period, shortPeriod the slowing and longPeriod the %D
                // period. This fills the same fields differently from kind 18.
                study.period = pctKPeriod;
                study.shortPeriod = kSlowing;
                study.longPeriod = dPeriod;
                study.maType = maType;
                study.calculate();
                // %K starts once the slowing average is full, %D once its own average of %K is:
                // 10 and 18 with the defaults.
                buildResultSeries(study, pctKPeriod + kSlowing - 2, pctKPeriod + kSlowing + dPeriod - 3, point_timeline);
                attachToPanel();
                break;
            }
            case 22: {
                float limitMoveValue = (Float) findParameter("LimitMoveValue").value;
                // %f prints six decimals, so the default title is Swing Idx(12.000000).
                title = String.format("Swing Idx(%f)", limitMoveValue);
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                SwingIndex study = new SwingIndex(point_count, 1);
                findOhlcSeries(symbol, study);
                study.limitMoveValue = limitMoveValue;
                study.calculate();
                // The Swing Index offsets are 0 whatever the limit move value.
                buildResultSeries(study, 0, 0, point_timeline);
                attachToPanel();
                break;
            }
            case 23: {
                int period = (Integer) findParameter("Period").value;
                title = String.format("TRIX(%d)", period);
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                TechnicalIndicator study = new TechnicalIndicator(point_count, 24);
                IndicatorBase.copyValues(series, study, "Source");
                study.period = period;
                study.calculate();
                // Four times the period: 32 with the default 8.
                int offset = period * 4;
                buildResultSeries(study, offset, offset, series);
                attachToPanel();
                break;
            }
            case 24: {
                int period = (Integer) findParameter("Period").value;
                title = String.format("TSMA(%d)", period);
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                TechnicalIndicator study = new TechnicalIndicator(point_count, 25);
                IndicatorBase.copyValues(series, study, "Source");
                study.period = period;
                study.calculate();
                // Twice the period: 28 by default.
                int offset = period * 2;
                buildResultSeries(study, offset, offset, series);
                attachToPanel();
                break;
            }
            case 25: {
                int period = (Integer) findParameter("Period").value;
                title = String.format("TMA(%d)", period);
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                TechnicalIndicator study = new TechnicalIndicator(point_count, 26);
                IndicatorBase.copyValues(series, study, "Source");
                study.period = period;
                study.calculate();
                // Twice the period: 28 by default, the same rule as kind 24.
                int offset = period * 2;
                buildResultSeries(study, offset, offset, series);
                attachToPanel();
                break;
            }
            case 26: {
                // True Range takes no tunable parameter, and its offsets are 0.
                title = "TR";
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                TechnicalIndicator3 study = new TechnicalIndicator3(point_count, 8);
                findOhlcSeries(symbol, study);
                study.calculate();
                buildResultSeries(study, 0, 0, point_timeline);
                attachToPanel();
                break;
            }
            case 27: {
                // Typical Price, like Median Price, runs with offsets 0.
                title = "Typical Price";
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                TechnicalIndicator3 study = new TechnicalIndicator3(point_count, 9);
                findOhlcSeries(symbol, study);
                study.calculate();
                buildResultSeries(study, 0, 0, point_timeline);
                attachToPanel();
                break;
            }
            case 28: {
                int cycle1 = (Integer) findParameter("Cycle1").value;
                int cycle2 = (Integer) findParameter("Cycle2").value;
                int cycle3 = (Integer) findParameter("Cycle3").value;
                // This format has a space before the parenthesis, giving Ultimate Osc (7, 14, 28)
                // with the defaults.
                title = String.format("Ultimate Osc (%d, %d, %d)", cycle1, cycle2, cycle3);
                String symbol = findParameter("Symbol").value.toString();
                PointTimeline point_timeline = chart.findOhlcSeries(symbol, 4);
                int point_count = point_timeline.size();
                TechnicalIndicator2 study = new TechnicalIndicator2(point_count, 5);
                findOhlcSeries(symbol, study);
                // The three cycles fill period, count and maType in that order.
                study.period = cycle1;
                study.count = cycle2;
                study.maType = cycle3;
                study.calculate();
                // The largest of the three cycles sets the offset: 28 with the defaults, and 30
                // for cycles 30, 14 and 7.
                int offset = Math.max(Math.max(cycle1, cycle2), cycle3);
                buildResultSeries(study, offset, offset, point_timeline);
                attachToPanel();
                break;
            }
            // Any kind outside 0 to 28 computes VIDYA here, matching the default branch of setup.
            default: {
                int period = (Integer) findParameter("Period").value;
                float r2Scale = (Float) findParameter("R2Scale").value;
                title = String.format("VIDYA(%d, %f)", period, r2Scale);
                ValueSeries series = (ValueSeries) findParameter("Series").value;
                int point_count = series.size();
                AdaptiveMovingAverage study = new AdaptiveMovingAverage(point_count);
                IndicatorBase.copyValues(series, study, "Source");
                // Period goes into shortTerm, the only length field set on this study.
                study.shortTerm = period;
                study.r2Scale = r2Scale;
                study.calculate();
                // Twice the period: 28 by default.
                int offset = period * 2;
                buildResultSeries(study, offset, offset, series);
                attachToPanel();
                break;
            }
        }
    }

    /**
     * Names a result series from the title set by the last calculate run. The two-plot kinds add a
     * suffix for index 0 or 1. An out-of-range index for them is logged and returns the empty
     * string held in name. Kind 6 returns the title for any index. Other kinds return null for an
     * index above 0 and the title otherwise.
     */
    @Override
    public String getSeriesName(int aSeriesIndex) {
        // The returned value stays empty only when a two-plot kind gets an out-of-range index; the
        // default branch replaces it with the title.
        String name = "";
        switch (kind) {
            case 3:
                switch (aSeriesIndex) {
                    case 0:
                        return title + ".Top";
                    case 1:
                        return title + ".Bottom";
                    default:
                        // After logging, the inner break lands on the outer break, and the method
                        // ends with the empty name rather than null.
                        Log.e("SCXMovingAverageEnvelopeIndicator", "aPlot index is out of range");
                        break;
                }
                break;

            case 6:
                // Kind 6 returns the title for every index without a range check.
                return title;
            case 10:
                switch (aSeriesIndex) {
                    case 0:
                        return title + ".Top";
                    case 1:
                        return title + ".Bottom";
                    default:
                        Log.e("SCXPrimeNumberBandsIndicator", "aPlot index is out of range");
                        break;
                }
                break;

            case 15:
                switch (aSeriesIndex) {
                    case 0:
                        return title + ".High";
                    case 1:
                        return title + ".Low";
                    default:
                        Log.e("SCXRandomWalkIndexIndicator", "aPlot index is out of range");
                        break;
                }
                break;

            case 17:
                switch (aSeriesIndex) {
                    case 0:
                        return title + ".Top";
                    case 1:
                        return title + ".Bottom";
                    default:
                        Log.e("SCXSTARCIndicator", "aPlot index is out of range");
                        break;
                }
                break;

            case 20:
                switch (aSeriesIndex) {
                    case 0:
                        return title + ".%K";
                    case 1:
                        return title + ".%D";
                    default:
                        Log.e("SCXStochasticMomentumIndexIndicator", "aPlot index is out of range");
                        break;
                }
                break;

            case 21:
                switch (aSeriesIndex) {
                    case 0:
                        return title + ".%K";
                    case 1:
                        return title + ".%D";
                    default:
                        Log.e("SCXStochasticOscillatorIndicator", "aPlot index is out of range");
                        break;
                }
                break;

            default:
                // Only indices above 0 are rejected. Negative indices reach the else branch and
                // receive the title.
                if (aSeriesIndex > 0) {
                    Log.e("SCXIndicator", "aSeriesIndex is out of range.");
                    return null;
                } else {
                    name = title;
                }
                break;
        }
        // The empty string reaches this line only from the out-of-range branches of the two-plot
        // kinds.
        return name;
    }
}
