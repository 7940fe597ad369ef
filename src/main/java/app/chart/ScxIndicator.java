/*
 * Computes and draws a family of chart indicators in one class, where the int indicatorType picks
 * which kind each method handles. setup fills the inherited parameters list with named TaggedValue
 * defaults and sets displayName. calculate reads those values back by name and loads its input
 * either from the OHLC data of a symbol or from a single value series. It then runs a computing
 * object, turns its output into result series and attaches them to a panel. getSeriesName,
 * getColor and getLineWidth map a result series index to a suffix, color or width for the kinds
 * that draw several series, and createPlot uses them to build one drawing object per series. setup
 * must run before the other methods, because every lookup expects exactly the parameter names and
 * value types it registers.
 */
package app.chart;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;

/**
 * One indicator object per chart indicator; it holds no state of its own beyond indicatorType and
 * relies on the inherited chart, parameters, title, uid and panel members, which its methods read
 * and overwrite.
 */
public final class ScxIndicator extends IndicatorBase {

    /**
     * Selects the indicator kind for every method. setup and calculate give explicit branches to 0
     * through 28 and send any other value to MACD, while the per-series getters name MACD as 29,
     * so 29 is the value that every method treats as MACD.
     */
    public final int indicatorType;

    /**
     * Only records the kind; no parameters exist until setup runs, and findParameter lookups in
     * calculate or the getters depend on them.
     */
    public ScxIndicator(int aindicatorType) {
        indicatorType = aindicatorType;
    }

    /**
     * Replaces parameters and displayName with the defaults for the current kind. Symbol-based
     * kinds store the chart's master symbol as a String, and series-based kinds store the master
     * data series itself. The inherited chart must already be set, since every branch dereferences
     * it. The value types chosen here (Integer for periods, Float for widths and scales) must
     * match the casts in calculate and the getters, or those casts throw ClassCastException.
     */
    @Override
    public final void setup() {
        String symbol;
        ValueSeries series;
        // This local shadows the inherited panel field inside setup, so assigning it only feeds
        // the "Panel" parameter and does not change the field that createPlot reads.
        ChartPanel panel;

        // The default branch sits between cases 27 and 28, but Java still matches 28 to its own
        // case. Every value outside 0 to 28, including 29, builds the MACD parameters.
        switch (indicatorType) {
            // calculate reads LimitMoveValue back with a Float cast, so it must stay a float
            // literal.
            case 0: { // Accumulative Swing Index
                symbol = chart.getMasterSymbol();
                displayName = "Accumulative Swing Index";

                // Each branch builds a fresh list rather than editing the old one, so calling
                // setup again discards any values a user changed since the last call.
                parameters = new ArrayList<>();
                // calculate reads this back with toString and resolves it through
                // chart.findOhlcSeries, so it must name a symbol the chart holds.
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("LimitMoveValue", 12.0f));
                // A null panel here leaves the choice of panel to attachToPanel, which calculate
                // calls after building the results.
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            // Aroon registers a single Color and Line Width pair, so its colors and widths come
            // from the base getters rather than from a per-series mapping.
            case 1: { // Aroon
                symbol = chart.getMasterSymbol();
                displayName = "Aroon";

                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.GREEN));
                parameters.add(new TaggedValue("Line Width", 3.0f));
            }
            break;
            // The Up and Down names must match the strings getColor and getLineWidth look up for
            // kind 2, where index 0 is Up and index 1 is Down.
            case 2: { // Aroon Oscillator
                symbol = chart.getMasterSymbol();
                displayName = "Aroon Oscillator";

                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Up Color", Color.RED));
                parameters.add(new TaggedValue("Up Line Width", 2.0f));
                parameters.add(TaggedValue.ofColor("Down Color", Color.GREEN));
                parameters.add(new TaggedValue("Down Line Width", 2.0f));
            }
            break;
            case 3: { // Bollinger Bands
                // Series-based kinds keep the ValueSeries object itself, and calculate casts the
                // value straight back to ValueSeries.
                series = chart.getMasterDataSerie();
                // These kinds (Bollinger Bands, Fractal Chaos Bands, High/Low Bands, Linear
                // Regression Forecast and Intercept) bind "Panel" to the chart's first panel; all
                // other kinds leave it null.
                panel = (ChartPanel) chart.getChartPanels().panels.get(0);
                displayName = "Bollinger Bands";

                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                parameters.add(new TaggedValue("Period", 20));
                // This StandardDev is a Float and calculate casts it with (Float). Historical
                // Volatility uses the same parameter name with an Integer, so the two cannot share
                // one cast.
                parameters.add(new TaggedValue("StandardDev", 2.0f));
                // calculate reads MA Type with an Integer cast and passes it both to the computing
                // object and to maTypeName for the title.
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(TaggedValue.ofPanel("Panel", panel));
                // All three Bollinger lines default to the same color. getColor still looks each
                // one up by its own name, so users can change them separately.
                parameters.add(TaggedValue.ofColor("Median Color", Color.rgb(0, 0, 204)));
                parameters.add(new TaggedValue("Median Line Width", 2.0f));
                parameters.add(TaggedValue.ofColor("Top Color", Color.rgb(0, 0, 204)));
                parameters.add(new TaggedValue("Top Line Width", 2.0f));
                parameters.add(TaggedValue.ofColor("Bottom Color", Color.rgb(0, 0, 204)));
                parameters.add(new TaggedValue("Bottom Line Width", 2.0f));
            }
            break;
            case 4: { // Center Of Gravity
                // Center Of Gravity reads from a value series rather than a symbol, so calculate
                // copies the series values instead of loading OHLC columns.
                series = chart.getMasterDataSerie();
                displayName = "Center Of Gravity";

                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 5: { // Chaikin Volatility
                symbol = chart.getMasterSymbol();
                displayName = "Chaikin Volatility";

                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                // R2Scale is stored as a float but calculate truncates it to an int count. The
                // default 2.0 becomes 2, and a value such as 2.7 would also become 2.
                parameters.add(new TaggedValue("R2Scale", 2.0f));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 6: { // Chande Forecast Oscillator
                // Chande Forecast Oscillator reads from a value series, so calculate fills its
                // computing object with copyValues rather than from OHLC data.
                series = chart.getMasterDataSerie();
                displayName = "Chande Forecast Oscillator";

                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 7: { // Chande Momentum Oscillator
                series = chart.getMasterDataSerie();
                displayName = "Chande Momentum Oscillator";

                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                // This default period of 9 also becomes the start offset calculate passes to
                // buildResultSeries.
                parameters.add(new TaggedValue("Period", 9));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));

            }
            break;
            case 8: { // Commodity Channel Index
                displayName = "Commodity Channel Index";
                // CCI takes its input from the symbol's OHLC data, and its start offset in
                // calculate is derived from Period rather than equal to it.
                symbol = chart.getMasterSymbol();
                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 9: { // Coppock Curve
                // Coppock Curve registers no Period; calculate uses a fixed start offset instead.
                displayName = "Coppock Curve";

                series = chart.getMasterDataSerie();
                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 10: { // Detrended Price Oscillator
                displayName = "Detrended Price Oscillator";

                series = chart.getMasterDataSerie();
                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                parameters.add(new TaggedValue("Period", 14));
                // The Detrended Price Oscillator's start offset in calculate is twice this period,
                // so the default of 14 starts its results at 28.
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));

            }
            break;
            case 11: { // Directional Movement System
                // Directional Movement System draws three series, and the ADX, DI+ and DI- names
                // must match the indexes 0, 1 and 2 used by getSeriesName, getColor and
                // getLineWidth.
                symbol = chart.getMasterSymbol();
                displayName = "Directional Movement System";

                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("ADX Color", Color.RED));
                parameters.add(new TaggedValue("ADX Line Width", 1.0f));
                parameters.add(TaggedValue.ofColor("DI+ Color", Color.GREEN));
                parameters.add(new TaggedValue("DI+ Line Width", 1.0f));
                parameters.add(TaggedValue.ofColor("DI- Color", Color.BLUE));
                parameters.add(new TaggedValue("DI- Line Width", 1.0f));
            }
            break;
            case 12: { // Ehler Fisher Transform
                // Ehler Fisher Transform draws two series, Main at index 0 and Trigger at index 1.
                symbol = chart.getMasterSymbol();
                displayName = "Ehler Fisher Transform";

                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Main Color", Color.RED));
                parameters.add(new TaggedValue("Main Line Width", 1.0f));
                parameters.add(TaggedValue.ofColor("Trigger Color", Color.GREEN));
                parameters.add(new TaggedValue("Trigger Line Width", 1.0f));
            }
            break;
            case 13: { // Elder Ray Bear Power
                displayName = "Elder Ray Bear Power";
                symbol = chart.getMasterSymbol();
                parameters = new ArrayList<>();
                // Period and MA Type come before Symbol here, unlike the other kinds. calculate
                // looks every value up by name, so this order affects only how the list is
                // presented.
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 14: { // Elder Ray Bull Power
                displayName = "Elder Ray Bull Power";
                symbol = chart.getMasterSymbol();
                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 15: { // Elder Thermometer
                // Elder Thermometer has no period parameter, and calculate uses a fixed start
                // offset of 7.
                displayName = "Elder Thermometer";
                symbol = chart.getMasterSymbol();
                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 16: { // Fractal Chaos Bands
                symbol = chart.getMasterSymbol();
                // Fractal Chaos Bands, like the other band kinds, binds Panel to the first chart
                // panel so its bands share a panel with the price data.
                panel = (ChartPanel) chart.getChartPanels().panels.get(0);
                displayName = "Fractal Chaos Bands";

                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", panel));
                parameters.add(TaggedValue.ofColor("High Color", Color.RED));
                parameters.add(new TaggedValue("High Line Width", 1.0f));
                parameters.add(TaggedValue.ofColor("Low Color", Color.GREEN));
                parameters.add(new TaggedValue("Low Line Width", 1.0f));
            }
            break;
            case 17: { // Fractal Chaos Oscillator
                displayName = "Fractal Chaos Oscillator";
                symbol = chart.getMasterSymbol();
                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                // Fractal Chaos Oscillator is the one symbol-based kind here whose default period
                // is 10 rather than 14.
                parameters.add(new TaggedValue("Period", 10));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));

            }
            break;
            case 18: { // Gopalakrishnan Range Index
                displayName = "Gopalakrishnan Range Index";
                symbol = chart.getMasterSymbol();
                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            // High/Low Bands uses the same Median, Top and Bottom names as Bollinger Bands but
            // with three different default colors.
            case 19: { // High/Low Bands
                symbol = chart.getMasterSymbol();
                panel = (ChartPanel) chart.getChartPanels().panels.get(0);
                displayName = "High/Low Bands";

                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                parameters.add(TaggedValue.ofPanel("Panel", panel));
                parameters.add(TaggedValue.ofColor("Median Color", Color.RED));
                parameters.add(new TaggedValue("Median Line Width", 2.0f));
                parameters.add(TaggedValue.ofColor("Top Color", Color.GREEN));
                parameters.add(new TaggedValue("Top Line Width", 2.0f));
                parameters.add(TaggedValue.ofColor("Bottom Color", Color.BLUE));
                parameters.add(new TaggedValue("Bottom Line Width", 2.0f));
            }
            break;
            case 20: { // High Minus Low
                displayName = "High Minus Low";
                symbol = chart.getMasterSymbol();
                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 21: { // Historical Volatility
                displayName = "Historical Volatility";

                series = chart.getMasterDataSerie();
                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                // Historical Volatility carries three integers. Period sets the start offset, and
                // calculate passes BarHistory and StandardDev to the computing object through its
                // count and maType fields.
                parameters.add(new TaggedValue("Period", 30));
                parameters.add(new TaggedValue("BarHistory", 365));
                // This StandardDev is an Integer literal, matching the (Integer) cast in calculate
                // for this kind; a float here would make that cast fail.
                parameters.add(new TaggedValue("StandardDev", 2));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 22: { // Intraday Momentum Index
                // Intraday Momentum Index needs only the symbol and drawing settings; calculate
                // uses a fixed start offset of 3.
                symbol = chart.getMasterSymbol();
                displayName = "Intraday Momentum Index";

                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 23: { // Keltner Channel
                symbol = chart.getMasterSymbol();
                displayName = "Keltner Channel";

                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("Period", 14));
                // Shift is a float and calculate assigns it to the band object's deviations field.
                // The Keltner title prints it with %f, so the default appears as 1.100000.
                parameters.add(new TaggedValue("Shift", 1.1f));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Top Color", Color.RED));
                // 2.f is the same float literal as 2.0f, so the (Float) cast in getLineWidth
                // accepts it.
                parameters.add(new TaggedValue("Top Line Width", 2.f));
                parameters.add(TaggedValue.ofColor("Bottom Color", Color.GREEN));
                parameters.add(new TaggedValue("Bottom Line Width", 2.0f));
            }
            break;
            case 24: { // Linear Regression Forecast
                // Linear Regression Forecast and Intercept draw on the first panel, while
                // R-Squared and Slope leave Panel null; all four share one computation branch in
                // calculate.
                displayName = "Linear Regression Forecast";

                series = chart.getMasterDataSerie();
                panel = (ChartPanel) chart.getChartPanels().panels.get(0);
                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                parameters.add(new TaggedValue("Period", 9));
                parameters.add(TaggedValue.ofPanel("Panel", panel));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 25: { // Linear Regression Intercept

                displayName = "Linear Regression Intercept";

                series = chart.getMasterDataSerie();
                panel = (ChartPanel) chart.getChartPanels().panels.get(0);
                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                parameters.add(new TaggedValue("Period", 9));
                parameters.add(TaggedValue.ofPanel("Panel", panel));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));

            }
            break;
            case 26: { // Linear Regression R-Squared
                // R-Squared, unlike Forecast and Intercept, leaves Panel null, so it is not tied
                // to the first chart panel.
                displayName = "Linear Regression R-Squared";

                series = chart.getMasterDataSerie();
                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                parameters.add(new TaggedValue("Period", 9));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
            case 27: { // Linear Regression Slope
                displayName = "Linear Regression Slope";

                series = chart.getMasterDataSerie();
                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                parameters.add(new TaggedValue("Period", 9));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));

            }
            break;
            // MACD is also the fallback for every kind number without its own case. Its signal and
            // short cycle both default to 12 and its long cycle to 26, and the two colors match
            // getColor's MACD names for index 0 and index 1.
            default: { // MACD
                series = chart.getMasterDataSerie();
                displayName = "MACD";

                parameters = new ArrayList<>();
                parameters.add(TaggedValue.ofSeries("Series", series));
                parameters.add(new TaggedValue("SignalPeriod", 12));
                parameters.add(new TaggedValue("ShortCycle", 12));
                parameters.add(new TaggedValue("LongCycle", 26));
                // Panel sits before MA Type here, unlike the other kinds with an MA Type. Lookups
                // are by name, so the order does not affect calculate.
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofMaType("MA Type", 1));

                parameters.add(TaggedValue.ofColor("MACD Color", Color.rgb(180, 0, 0)));
                parameters.add(new TaggedValue("MACD Line Width", 2.0f));
                parameters.add(TaggedValue.ofColor("Signal Color", Color.rgb(0, 180, 0)));
                parameters.add(new TaggedValue("Signal Line Width", 2.0f));
            }
            break;
            case 28: { // MACD Histogram
                // MACD Histogram has no MA Type and reads OHLC data by symbol, so it cannot share
                // MACD's branch in calculate. Its cycles also default to 13 rather than 12.
                displayName = "MACD Histogram";
                symbol = chart.getMasterSymbol();
                parameters = new ArrayList<>();
                parameters.add(new TaggedValue("Symbol", symbol));
                parameters.add(new TaggedValue("SignalPeriod", 13));
                parameters.add(new TaggedValue("ShortCycle", 13));
                parameters.add(new TaggedValue("LongCycle", 26));
                parameters.add(TaggedValue.ofPanel("Panel", null));
                parameters.add(TaggedValue.ofColor("Color", Color.RED));
                parameters.add(new TaggedValue("Line Width", 2.0f));
            }
            break;
        }
    }

    /**
     * Builds a series name by appending a fixed suffix to title for the kinds with several series.
     * Because calculate sets title, the names reflect the parameters of the last calculate call;
     * before that they use whatever title the base class holds.
     */
    @Override
    public String getSeriesName(int aSeriesIndex) {
        // Starting from an empty string means an out-of-range index in a multi-series kind logs an
        // error and returns "" rather than null.
        String seriesName = "";
        String suffix;

        switch (indicatorType) {
            // For example, with title "MACD (26, 12, 12, x)" index 1 gives "MACD (26, 12, 12,
            // x).Signal".
            case 29: { // MACD
                switch (aSeriesIndex) {
                    case 0:
                        suffix = ".MACD";
                        break;
                    case 1:
                        suffix = ".Signal";
                        break;
                    default:
                        Log.e("SCXMACDIndicator", "aPlot index is out of range");
                        return seriesName;
                }
                seriesName = new StringBuilder().append(title).append(suffix).toString();
            }
            break;
            // The suffix order must match the order in which calculate produces the series, since
            // createPlot and the getters share the same index.
            case 2: { // Aroon Oscillator
                switch (aSeriesIndex) {
                    case 0:
                        suffix = ".Up";
                        break;
                    case 1:
                        suffix = ".Down";
                        break;
                    default:
                        Log.e("SCXAroonOscillatorIndicator", "aPlot index is out of range");
                        return seriesName;
                }
                seriesName = new StringBuilder().append(title).append(suffix).toString();
            }
            break;
            case 3: { // Bollinger Bands
                // Bollinger Bands and High/Low Bands both map index 0 to Median, 1 to Top and 2 to
                // Bottom.
                switch (aSeriesIndex) {
                    case 0:
                        suffix = ".Median";
                        break;
                    case 1:
                        suffix = ".Top";
                        break;
                    case 2:
                        suffix = ".Bottom";
                        break;
                    default:
                        Log.e("SCXBollingerBandsIndicator", "aPlot index is out of range");
                        return seriesName;
                }
                seriesName = new StringBuilder().append(this.title).append(suffix).toString();
            }
            break;
            case 11: { // Directional Movement System
                switch (aSeriesIndex) {
                    case 0:
                        suffix = ".ADX";
                        break;
                    case 1:
                        suffix = ".DI+";
                        break;
                    case 2:
                        suffix = ".DI-";
                        break;
                    default:
                        Log.e("SCXDirectionalMovementSystemIndicator", "aPlot index is out of range");
                        return seriesName;
                }
                seriesName = new StringBuilder().append(title).append(suffix).toString();
            }
            break;
            case 12: { // Ehler Fisher Transform
                switch (aSeriesIndex) {
                    case 0:
                        suffix = ".Main";
                        break;
                    case 1:
                        suffix = ".Trigger";
                        break;
                    default:
                        Log.e("SCXEhlerFisherTransformIndicator", "aPlot index is out of range");
                        return seriesName;
                }
                seriesName = new StringBuilder().append(this.title).append(suffix).toString();
            }
            break;
            case 16: { // Fractal Chaos Bands
                switch (aSeriesIndex) {
                    case 0:
                        suffix = ".High";
                        break;
                    case 1:
                        suffix = ".Low";
                        break;
                    default:
                        Log.e("SCXFractalChaosBandsIndicator", "aPlot index is out of range");
                        return seriesName;
                }
                seriesName = new StringBuilder().append(this.title).append(suffix).toString();
            }
            break;
            case 19: { // High/Low Bands
                switch (aSeriesIndex) {
                    case 0:
                        suffix = ".Median";
                        break;
                    case 1:
                        suffix = ".Top";
                        break;
                    case 2:
                        suffix = ".Bottom";
                        break;
                    default:
                        Log.e("SCXHighLowBandsIndicator", "aPlot index is out of range");
                        return seriesName;
                }
                seriesName = new StringBuilder().append(title).append(suffix).toString();
            }
            break;
            case 23: { // Keltner Channel
                // Keltner Channel has no median, so index 0 is Top and index 1 is Bottom, unlike
                // the three-band kinds.
                switch (aSeriesIndex) {
                    case 0:
                        suffix = ".Top";
                        break;
                    case 1:
                        suffix = ".Bottom";
                        break;
                    default:
                        Log.e("SCXKeltnerChannelIndicator", "aPlot index is out of range");
                        return seriesName;
                }
                seriesName = new StringBuilder().append(title).append(suffix).toString();
            }
            break;
            // Single-series kinds take the plain title for index 0 or any negative index. Any
            // positive index logs an error and returns null, unlike the multi-series branches,
            // which return an empty string.
            default: {
                if (aSeriesIndex > 0) {
                    Log.e("SCXIndicator", "aSeriesIndex is out of range.");
                    seriesName = null;
                } else {
                    seriesName = title;
                }
            }
            break;

        }
        return seriesName;
    }

    /**
     * Builds the drawing object for one result series, with depth used as the series index for the
     * color and width lookups. Type 28 draws bars. Every other kind draws a line, unless uid is
     * "IndicatorVariant4" (the Parabolic SAR's), which gets dots. Every path assigns plot, so the
     * result is never null.
     */
    @Override
    public RenderedSeries createPlot(ValueSeries primary, ValueSeries secondary, int depth) {
        RenderedSeries plot = null;

        switch (indicatorType) {
            case 28: { // MACD Histogram
                // The histogram gets both the primary and secondary series, like the line and area
                // plots in the other branch.
                HistogramPlot hPlot = new HistogramPlot(primary, secondary);
                plot = hPlot;
                // This panel is the inherited field, not the Panel parameter, so it points
                // wherever the object was last attached.
                hPlot.plot = panel;

                // MACD Histogram falls to the base getters, so depth selects the color and width
                // that IndicatorBase returns for this kind.
                PaintStyle ps = new PaintStyle(1);
                ps.color = getColor(depth);

                // The bar fill color and the line style share the same color, so bars and their
                // outlines appear in one color.
                LineStyle ls = new LineStyle(getColor(depth), getLineWidth(depth));

                hPlot.barPainter = ps;
                hPlot.lineView = ls;

                // The line style is applied to the histogram's outline paint after it is assigned
                // to lineView, so the outline gets this color and width.
                ls.applyTo(hPlot.barOutlinePaint);
            }
            break;
            default: {
                // uid comes from IndicatorBase, not from indicatorType, so this check is
                // independent of the kind number.
                if (!uid.equals("IndicatorVariant4")) {
                    LineRenderer lRenderer = new LineRenderer(primary, secondary);
                    plot = lRenderer;
                    lRenderer.plot = panel;

                    // Width and color come from the overridden getters, so multi-series kinds take
                    // each line's style by depth and the others take it from IndicatorBase.
                    float lineWidth = getLineWidth(depth);
                    int axisColor = getColor(depth);
                    LineStyle ls = new LineStyle(axisColor, lineWidth);

                    ls.applyTo(lRenderer.linePaint);
                } else {
                    // AreaPlot is used only when uid is "IndicatorVariant4". It keeps the
                    // LineStyle as its linePen and also applies it to markerPaint.
                    AreaPlot aPlot = new AreaPlot(primary, secondary);
                    plot = aPlot;
                    aPlot.plot = panel;

                    float lineWidth = getLineWidth(depth);
                    int axisColor = getColor(depth);
                    LineStyle ls = new LineStyle(axisColor, lineWidth);
                    aPlot.linePen = ls;
                    ls.applyTo(aPlot.markerPaint);
                    // Paint.Style.FILL makes the markers draw as filled shapes rather than
                    // outlines; it is set after applyTo, which would otherwise be able to reset
                    // the style.
                    aPlot.markerPaint.setStyle(Paint.Style.FILL);
                }
            }
            break;
        }

        return plot;
    }

    /**
     * Maps a series index to the name of its width parameter for the multi-series kinds and reads
     * the stored value. An index outside a kind's series logs an error and returns 0. Kinds with
     * one series defer to IndicatorBase.
     */
    @Override
    public float getLineWidth(int aIndex) {
        float result = 0;
        String propertyName;

        switch (indicatorType) {
            case 29: { // MACD
                switch (aIndex) {
                    case 0:
                        propertyName = "MACD Line Width";
                        break;
                    case 1:
                        propertyName = "Signal Line Width";
                        break;
                    default:
                        Log.e("SCXMACDIndicator", "aPlot index is out of range");
                        return result;
                }
                // The stored value must be a Float. setup registers every width as a float
                // literal, and an Integer stored under one of these names would throw
                // ClassCastException here.
                result = (Float) (findParameter(propertyName).value);
            }
            break;
            case 2: { // Aroon Oscillator
                switch (aIndex) {
                    case 0:
                        propertyName = "Up Line Width";
                        break;
                    case 1:
                        propertyName = "Down Line Width";
                        break;
                    default:
                        Log.e("SCXAroonOscillatorIndicator", "aPlot index is out of range");
                        return result;
                }

                result = (Float) (findParameter(propertyName).value);
            }
            break;
            case 3: { // Bollinger Bands
                switch (aIndex) {
                    case 0:
                        propertyName = "Median Line Width";
                        break;
                    case 1:
                        propertyName = "Top Line Width";
                        break;
                    case 2:
                        propertyName = "Bottom Line Width";
                        break;
                    default:
                        Log.e("SCXBollingerBandsIndicator", "aPlot index is out of range");
                        return result;
                }
                // Bollinger and High/Low Bands share these three width names, so each kind
                // resolves them against its own parameters list.
                result = (Float) (findParameter(propertyName).value);
            }
            break;
            case 11: { // Directional Movement System
                switch (aIndex) {
                    case 0:
                        propertyName = "ADX Line Width";
                        break;
                    case 1:
                        propertyName = "DI+ Line Width";
                        break;
                    case 2:
                        propertyName = "DI- Line Width";
                        break;
                    default:
                        Log.e("SCXDirectionalMovementSystemIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Float) (findParameter(propertyName).value);
            }
            break;
            case 12: { // Ehler Fisher Transform
                switch (aIndex) {
                    case 0:
                        propertyName = "Main Line Width";
                        break;
                    case 1:
                        propertyName = "Trigger Line Width";
                        break;
                    default:
                        Log.e("SCXEhlerFisherTransformIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Float) (findParameter(propertyName).value);
            }
            break;
            case 16: { // Fractal Chaos Bands
                switch (aIndex) {
                    case 0:
                        propertyName = "High Line Width";
                        break;
                    case 1:
                        propertyName = "Low Line Width";
                        break;
                    default:
                        Log.e("SCXFractalChaosBandsIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Float) (findParameter(propertyName).value);
            }
            break;
            case 19: { // High/Low Bands
                switch (aIndex) {
                    case 0:
                        propertyName = "Median Line Width";
                        break;
                    case 1:
                        propertyName = "Top Line Width";
                        break;
                    case 2:
                        propertyName = "Bottom Line Width";
                        break;
                    default:
                        Log.e("SCXHighLowBandsIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Float) (findParameter(propertyName).value);
            }
            break;
            case 23: { // Keltner Channel
                switch (aIndex) {
                    case 0:
                        propertyName = "Top Line Width";
                        break;
                    case 1:
                        propertyName = "Bottom Line Width";
                        break;
                    default:
                        Log.e("SCXKeltnerChannelIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Float) (findParameter(propertyName).value);
            }
            break;
            // Every kind not listed above, including MACD Histogram and all single-line kinds,
            // takes its width from IndicatorBase.
            default:
                return super.getLineWidth(aIndex);
        }
        return result;
    }

    /**
     * Mirrors getLineWidth for colors. An out-of-range index logs an error and returns 0, which as
     * an Android color int is fully transparent black, so such a series would draw invisibly.
     */
    @Override
    public int getColor(int aIndex) {

        String propertyName;
        int result = 0;

        switch (indicatorType) {
            case 29: { // MACD
                switch (aIndex) {
                    case 0:
                        propertyName = "MACD Color";
                        break;
                    case 1:
                        propertyName = "Signal Color";
                        break;
                    default:
                        Log.e("SCXMACDIndicator", "aPlot index is out of range");
                        return result;
                }
                // The (Integer) cast relies on TaggedValue.ofColor storing the color as an
                // Integer; a value of another type under these names would throw
                // ClassCastException.
                result = (Integer) (findParameter(propertyName).value);
            }
            break;
            case 2: { // Aroon Oscillator
                switch (aIndex) {
                    case 0:
                        propertyName = "Up Color";
                        break;
                    case 1:
                        propertyName = "Down Color";
                        break;
                    default:
                        Log.e("SCXAroonOscillatorIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Integer) (findParameter(propertyName).value);
            }
            break;
            case 3: { // Bollinger Bands
                switch (aIndex) {
                    case 0:
                        propertyName = "Median Color";
                        break;
                    case 1:
                        propertyName = "Top Color";
                        break;
                    case 2:
                        propertyName = "Bottom Color";
                        break;
                    default:
                        Log.e("SCXBollingerBandsIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Integer) (findParameter(propertyName).value);
            }
            break;
            case 11: { // Directional Movement System
                switch (aIndex) {
                    case 0:
                        propertyName = "ADX Color";
                        break;
                    case 1:
                        propertyName = "DI+ Color";
                        break;
                    case 2:
                        propertyName = "DI- Color";
                        break;
                    default:
                        Log.e("SCXDirectionalMovementSystemIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Integer) (findParameter(propertyName).value);
            }
            break;
            case 12: { // Ehler Fisher Transform
                switch (aIndex) {
                    case 0:
                        propertyName = "Main Color";
                        break;
                    case 1:
                        propertyName = "Trigger Color";
                        break;
                    default:
                        Log.e("SCXEhlerFisherTransformIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Integer) (findParameter(propertyName).value);
            }
            break;
            case 16: { // Fractal Chaos Bands
                switch (aIndex) {
                    case 0:
                        propertyName = "High Color";
                        break;
                    case 1:
                        propertyName = "Low Color";
                        break;
                    default:
                        Log.e("SCXFractalChaosBandsIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Integer) (findParameter(propertyName).value);
            }
            break;
            case 19: { // High/Low Bands
                switch (aIndex) {
                    case 0:
                        propertyName = "Median Color";
                        break;
                    case 1:
                        propertyName = "Top Color";
                        break;
                    case 2:
                        propertyName = "Bottom Color";
                        break;
                    default:
                        Log.e("SCXHighLowBandsIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Integer) (findParameter(propertyName).value);
            }
            break;
            case 23: { // Keltner Channel
                switch (aIndex) {
                    case 0:
                        propertyName = "Top Color";
                        break;
                    case 1:
                        propertyName = "Bottom Color";
                        break;
                    default:
                        Log.e("SCXKeltnerChannelIndicator", "aPlot index is out of range");
                        return result;
                }
                result = (Integer) (findParameter(propertyName).value);
            }
            break;
            default:
                // Single-color kinds, including MACD Histogram, take their color from
                // IndicatorBase.
                return super.getColor(aIndex);
        }
        return result;
    }

    /**
     * Recomputes the indicator from its current parameters and replaces title. Every branch
     * follows the same order: read parameters by name, load the inputs, set the computing object's
     * fields, call calculate on it, pass it to buildResultSeries with a start offset, then call
     * attachToPanel. Changing that order would hand unset fields or unfilled inputs to the
     * computing object or to buildResultSeries.
     */
    @Override
    public final void calculate() {

        String symbol;
        PointTimeline pt;
        ValueSeries vSerie;
        TechnicalIndicator indicator;
        TechnicalIndicator2 indicator2;
        BandIndicator bIndicator;
        MultiIndicator multiIndicator;
        SelectableIndicator selectableIndicator;
        TechnicalIndicator3 indicator3;

        int seriesSize;

        // As in setup, any kind number without its own case runs the MACD branch, and case 28
        // still matches even though it follows the default.
        switch (indicatorType) {
            case 1: // Aroon
            case 2: { // Aroon Oscillator
                // Aroon and Aroon Oscillator share this branch; indicatorType decides the title
                // and the computing object's second constructor argument.
                int period = (Integer) findParameter("Period").value;
                if (indicatorType == 2)
                    title = String.format("Arron(%d)", period);
                else
                    title = String.format("Arron Osc(%d)", period);

                symbol = findParameter("Symbol").value.toString();
                // The OHLC data found for the symbol fixes the size of the computing object and is
                // also passed to buildResultSeries, which aligns the results with it.
                pt = chart.findOhlcSeries(symbol, 4);
                seriesSize = pt.size();
                // The second argument is the only difference between the Aroon and Aroon
                // Oscillator computations: 0 for Aroon and 1 for the oscillator.
                indicator = new TechnicalIndicator(seriesSize,
                        (indicatorType == 1) ? 0 : 1);

                // The inherited findOhlcSeries loads the symbol's price columns into the computing
                // object, which must already be sized from pt.
                findOhlcSeries(symbol, indicator);
                indicator.period = period;
                indicator.calculate();

                // Both start offsets equal the period, so with the default of 14 the result series
                // begin at 14.
                buildResultSeries(indicator, period, period, pt);
                attachToPanel();
            }
            break;
            case 5: { // Chaikin Volatility
                int period = (Integer) findParameter("Period").value;
                float r2scale = (Float) findParameter("R2Scale").value;
                int maType = (Integer) findParameter("MA Type").value;
                title = String.format("Chaikin Volatility(%d, %s)", period, maTypeName(maType));

                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);
                seriesSize = pt.size();
                indicator2 = new TechnicalIndicator2(seriesSize, 0);

                findOhlcSeries(symbol, indicator2);
                indicator2.period = period;
                // The float scale is truncated to an int, so the default 2.0 gives count 2, and
                // the start offset becomes 14 + 2 - 1 = 15 with the default period.
                indicator2.count = (int) r2scale;
                indicator2.maType = maType;
                indicator2.calculate();

                // The rate of change needs count bars of the average, so the first value is at
                // period + count - 1.
                buildResultSeries(indicator2, period + (int) r2scale - 1, period + (int) r2scale - 1, pt);
                attachToPanel();
            }
            break;
            case 0: { // Accumulative Swing Index
                float value = (Float) findParameter("LimitMoveValue").value;
                // %f prints six decimals, so the default title reads "Acc Swing Idx(12.000000)".
                // String.format uses the default locale, so some locales print a comma instead of
                // a point.
                title = String.format("Acc Swing Idx(%f)", value);
                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);
                seriesSize = pt.size();

                SwingIndex sIndex = new SwingIndex(seriesSize, 0);
                findOhlcSeries(symbol, sIndex);
                sIndex.limitMoveValue = value;
                sIndex.calculate();

                // Swing Index uses offsets of 0, so its results start at the first bar.
                buildResultSeries(sIndex, 0, 0, pt);
                attachToPanel();

            }
            break;
            case 3: { // Bollinger Bands
                int period = (Integer) findParameter("Period").value;
                float stdDev = (Float) findParameter("StandardDev").value;
                int maType = (Integer) findParameter("MA Type").value;
                // With the defaults the title is "Bollinger Bands(20, 2.00, …)", with %.2f
                // rounding the deviation to two places and maTypeName supplying the last part.
                title = String.format("Bollinger Bands(%d, %.2f, %s)", period, stdDev, maTypeName(maType));

                vSerie = (ValueSeries) findParameter("Series").value;
                seriesSize = vSerie.size();
                bIndicator = new BandIndicator(seriesSize, 0);

                // Series-based kinds copy the single value series into the computing object under
                // the name "Source" instead of loading OHLC columns.
                copyValues(vSerie, bIndicator, "Source");
                bIndicator.period = period;
                bIndicator.deviations = stdDev;
                bIndicator.maType = maType;
                bIndicator.calculate();
                // The results are aligned with the input value series, and the default period of
                // 20 sets both start offsets.
                buildResultSeries(bIndicator, period, period, vSerie);
                attachToPanel();
            }
            break;
            case 4: { // Center Of Gravity
                int period = (Integer) findParameter("Period").value;
                title = String.format("Center Of Gravity(%d)", period);
                vSerie = (ValueSeries) findParameter("Series").value;
                seriesSize = vSerie.size();
                // The second constructor argument differs for each kind that uses
                // TechnicalIndicator: 2 here, 3 for Chande Forecast, 4 for Chande Momentum, 5 for
                // CCI, and so on up to 16 for Linear Regression Slope.
                indicator = new TechnicalIndicator(seriesSize, 2);

                copyValues(vSerie, indicator, "Source");
                indicator.period = period;
                indicator.calculate();
                buildResultSeries(indicator, period, period, vSerie);
                attachToPanel();
            }
            break;
            case 6: { // Chande Forecast Oscillator
                int period = (Integer) findParameter("Period").value;
                title = String.format("Chande Forecast Osc(%d)", period);
                vSerie = (ValueSeries) findParameter("Series").value;
                seriesSize = vSerie.size();
                indicator = new TechnicalIndicator(seriesSize, 3);

                copyValues(vSerie, indicator, "Source");
                indicator.period = period;
                indicator.calculate();
                buildResultSeries(indicator, period, period, vSerie);
                attachToPanel();
            }
            break;
            case 7: { // Chande Momentum Oscillator
                int period = (Integer) findParameter("Period").value;
                title = String.format("Chande Momentum Osc(%d)", period);
                vSerie = (ValueSeries) findParameter("Series").value;
                seriesSize = vSerie.size();
                indicator = new TechnicalIndicator(seriesSize, 4);

                copyValues(vSerie, indicator, "Source");
                indicator.period = period;
                indicator.calculate();
                buildResultSeries(indicator, period, period, vSerie);
                attachToPanel();

            }
            break;
            case 8: { // Commodity Channel Index

                int period = (Integer) findParameter("Period").value;
                title = String.format("CCI(%d)", period);
                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                indicator = new TechnicalIndicator(seriesSize, 5);
                findOhlcSeries(symbol, indicator);
                indicator.period = period;
                indicator.calculate();

                // The engine fills from bar 2 * period (1-based); the bars before it hold 0.
                int lookback = 2 * period - 1;
                buildResultSeries(indicator, lookback, lookback, pt);
                attachToPanel();
            }
            break;
            case 9: { // Coppock Curve
                title = "Coppock Curve";
                vSerie = (ValueSeries) findParameter("Series").value;
                seriesSize = vSerie.size();
                // Coppock Curve reads only the Series parameter; the computation takes no period,
                // and its offset of 23 is fixed.
                indicator3 = new TechnicalIndicator3(seriesSize, 0);
                copyValues(vSerie, indicator3, "Source");
                indicator3.calculate();
                // The 14-bar rate of change and the 10-bar weighted average over it fill from bar 23.
                buildResultSeries(indicator3, 23, 23, vSerie);
                attachToPanel();
            }
            break;
            case 10: { // Detrended Price Oscillator
                int period = (Integer) findParameter("Period").value;
                int maType = (Integer) findParameter("MA Type").value;
                title = String.format("Det Price Osc(%d, %s)", period, maTypeName(maType));

                vSerie = (ValueSeries) findParameter("Series").value;
                seriesSize = vSerie.size();

                // The Detrended Price Oscillator uses code 0 of SelectableIndicator, and the Elder
                // Ray kinds use codes 1 and 2 further down.
                selectableIndicator = new SelectableIndicator(seriesSize, 0);

                copyValues(vSerie, selectableIndicator, "Source");
                selectableIndicator.period = period;
                selectableIndicator.maType = maType;
                selectableIndicator.calculate();

                // The period is doubled for both offsets, so the default of 14 gives 28.
                buildResultSeries(selectableIndicator, 2 * (period), 2 * period, vSerie);
                attachToPanel();
            }
            break;
            case 11: { // Directional Movement System
                int period = (Integer) findParameter("Period").value;
                title = String.format("Dir Mov Sys(%d)", period);
                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                indicator = new TechnicalIndicator(seriesSize, 6);
                findOhlcSeries(symbol, indicator);
                indicator.period = period;
                indicator.calculate();

                buildResultSeries(indicator, period, period, pt);
                attachToPanel();
            }
            break;
            case 12: { // Ehler Fisher Transform
                int period = (Integer) findParameter("Period").value;
                title = String.format("Ehler Fisher Transform(%d)", period);
                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                indicator = new TechnicalIndicator(seriesSize, 7);
                findOhlcSeries(symbol, indicator);
                indicator.period = period;
                indicator.calculate();

                // Two bars are added to the period, so the default of 14 starts the results at 16.
                buildResultSeries(indicator, period + 2, period + 2, pt);
                attachToPanel();
            }
            break;
            case 13: // Elder Ray Bear Power
            case 14: { // Elder Ray Bull Power
                int period = (Integer) findParameter("Period").value;
                int maType = (Integer) findParameter("MA Type").value;
                String maTypeName = maTypeName(maType);
                // Kind 13 gives "Bear Power" and engine code 1, and kind 14 gives "Bull Power" and
                // code 2. With the defaults the title reads "Bear Power(14, …)".
                String indicatorName = indicatorType == 13 ? "Bear Power" : "Bull Power";
                title = String.format("%s(%d, %s)", indicatorName, period, maTypeName);

                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                selectableIndicator = new SelectableIndicator(seriesSize,
                        indicatorType == 13 ? 1 : 2);
                findOhlcSeries(symbol, selectableIndicator);
                selectableIndicator.period = period;
                selectableIndicator.maType = maType;
                selectableIndicator.calculate();

                buildResultSeries(selectableIndicator, period, period, pt);
                attachToPanel();
            }
            break;
            case 15: { // Elder Thermometer
                title = "Elder Thermometer";

                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                indicator3 = new TechnicalIndicator3(seriesSize, 1);
                findOhlcSeries(symbol, indicator3);
                indicator3.calculate();

                // Elder Thermometer uses a fixed offset of 7 because it has no period parameter.
                buildResultSeries(indicator3, 7, 7, pt);
                attachToPanel();
            }
            break;
            case 16: { // Fractal Chaos Bands
                int period = (Integer) findParameter("Period").value;
                title = String.format("Fractal Chaos Band(%d)", period);

                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                // Fractal Chaos Bands uses code 9, and the oscillator uses code 10; both start at
                // their period.
                indicator = new TechnicalIndicator(seriesSize, 9);
                findOhlcSeries(symbol, indicator);
                indicator.period = period;
                indicator.calculate();

                buildResultSeries(indicator, period, period, pt);
                attachToPanel();
            }
            break;
            case 17: { // Fractal Chaos Oscillator
                int period = (Integer) findParameter("Period").value;
                title = String.format("Fractal Chaos Osc(%d)", period);

                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                indicator = new TechnicalIndicator(seriesSize, 10);
                findOhlcSeries(symbol, indicator);
                indicator.period = period;
                indicator.calculate();

                buildResultSeries(indicator, period, period, pt);
                attachToPanel();

            }
            break;
            case 18: { // Gopalakrishnan Range Index
                int period = (Integer) findParameter("Period").value;
                title = String.format("Gopalakrishnan Range Idx(%d)", period);

                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                indicator = new TechnicalIndicator(seriesSize, 11);
                findOhlcSeries(symbol, indicator);
                indicator.period = period;
                indicator.calculate();

                buildResultSeries(indicator, period, period, pt);
                attachToPanel();
            }
            break;
            case 19: { // High/Low Bands
                int period = (Integer) findParameter("Period").value;
                title = String.format("High/Low Bands(%d)", period);

                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                // High/Low Bands uses code 12 and produces the three series that getSeriesName
                // names Median, Top and Bottom.
                indicator = new TechnicalIndicator(seriesSize, 12);
                findOhlcSeries(symbol, indicator);
                indicator.period = period;
                indicator.calculate();

                buildResultSeries(indicator, period, period, pt);
                attachToPanel();
            }
            break;
            case 20: { // High Minus Low
                symbol = findParameter("Symbol").value.toString();
                title = "High - Low";
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                indicator3 = new TechnicalIndicator3(seriesSize, 2);
                findOhlcSeries(symbol, indicator3);
                indicator3.calculate();

                // High Minus Low uses offsets of 0, so every bar gets a value.
                buildResultSeries(indicator3, 0, 0, pt);
                attachToPanel();
            }
            break;
            case 21: { // Historical Volatility
                int period = (Integer) findParameter("Period").value;
                int barHistory = (Integer) findParameter("BarHistory").value;
                // This cast is Integer because setup stores this kind's StandardDev as an int,
                // unlike Bollinger Bands' float.
                int stdDev = (Integer) findParameter("StandardDev").value;

                title = String.format("Historical Volatility(%d, %d, %d)", period, barHistory, stdDev);

                vSerie = (ValueSeries) findParameter("Series").value;
                seriesSize = vSerie.size();
                indicator2 = new TechnicalIndicator2(seriesSize, 1);
                copyValues(vSerie, indicator2, "Source");
                indicator2.period = period;
                // BarHistory goes into count and StandardDev into maType, so these two fields
                // carry different meanings here than in Chaikin Volatility.
                indicator2.count = barHistory;
                indicator2.maType = stdDev;

                indicator2.calculate();

                buildResultSeries(indicator2, period, period, vSerie);
                attachToPanel();
            }
            break;
            case 22: { // Intraday Momentum Index
                title = "Intraday Momentum Index";

                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                indicator3 = new TechnicalIndicator3(seriesSize, 3);
                findOhlcSeries(symbol, indicator3);
                indicator3.calculate();

                buildResultSeries(indicator3, 3, 3, pt);
                attachToPanel();
            }
            break;
            case 23: { // Keltner Channel
                int period = (Integer) findParameter("Period").value;
                float shift = (Float) findParameter("Shift").value;
                int maType = (Integer) findParameter("MA Type").value;
                // %f prints the shift with six decimals, so the default title shows 1.100000,
                // formatted in the default locale.
                title = String.format("Keltner Channel(%d, %f, %s)", period, shift, maTypeName(maType));

                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                bIndicator = new BandIndicator(seriesSize, 1);

                findOhlcSeries(symbol, bIndicator);
                bIndicator.period = period;
                // The Keltner shift goes into the same deviations field that Bollinger Bands uses
                // for its standard deviation multiplier.
                bIndicator.deviations = shift;
                bIndicator.maType = maType;
                bIndicator.calculate();

                // One bar is added to the period, so the default of 14 gives 15.
                buildResultSeries(bIndicator, period + 1, period + 1, pt);
                attachToPanel();
            }
            break;
            case 24: // Linear Regression Forecast
            case 25: // Linear Regression Intercept
            case 26: // Linear Regression R-Squared
            case 27: { // Linear Regression Slope
                int period = (Integer) findParameter("Period").value;
                String indicatorName;
                int indicatorId;

                // Each linear regression kind maps to an engine code 11 below its kind number: 24
                // gives 13, 25 gives 14, 26 gives 15 and 27 gives 16.
                if (indicatorType == 24) {
                    indicatorId = 13;
                    indicatorName = "Forecast";
                } else if (indicatorType == 25) {
                    indicatorId = 14;
                    indicatorName = "Intercept";
                } else if (indicatorType == 26) {
                    indicatorId = 15;
                    indicatorName = "R-Squared";
                } else {
                    indicatorId = 16;
                    indicatorName = "Slope";
                }

                // With the default period the title is, for example, "Slope(9)"; the start offsets
                // equal that period.
                title = String.format("%s(%d)", indicatorName, period);
                vSerie = (ValueSeries) findParameter("Series").value;
                seriesSize = vSerie.size();
                indicator = new TechnicalIndicator(seriesSize, indicatorId);

                copyValues(vSerie, indicator, "Source");
                indicator.period = period;
                indicator.calculate();
                buildResultSeries(indicator, period, period, vSerie);
                attachToPanel();
            }
            break;
            default: { // MACD
                int signalPeriod = (Integer) findParameter("SignalPeriod").value;
                int shortCycle = (Integer) findParameter("ShortCycle").value;
                int longCycle = (Integer) findParameter("LongCycle").value;
                int maType = (Integer) findParameter("MA Type").value;

                // The title lists long cycle, short cycle and signal period in that order, so the
                // defaults read "MACD (26, 12, 12, …)".
                title = String.format("MACD (%d, %d, %d, %s)", longCycle, shortCycle, signalPeriod, maTypeName(maType));
                vSerie = (ValueSeries) findParameter("Series").value;
                seriesSize = vSerie.size();
                // MultiIndicator takes the signal period in period and the two cycles in
                // longPeriod and shortPeriod.
                multiIndicator = new MultiIndicator(seriesSize, 0);

                copyValues(vSerie, multiIndicator, "Source");
                multiIndicator.period = signalPeriod;
                multiIndicator.longPeriod = longCycle;
                multiIndicator.shortPeriod = shortCycle;
                multiIndicator.maType = maType;
                multiIndicator.calculate();

                // The two offsets differ. With the defaults the longer cycle is 26, so the first
                // is 26 and the second is (int)(2.25 × 26) = (int)58.5 = 58.
                buildResultSeries(multiIndicator, Math.max(longCycle, shortCycle), (int) (2.25f * Math.max(longCycle, shortCycle)), vSerie);
                attachToPanel();
            }
            break;
            case 28: { // MACD Histogram

                int signalPeriod = (Integer) findParameter("SignalPeriod").value;
                int shortCycle = (Integer) findParameter("ShortCycle").value;
                int longCycle = (Integer) findParameter("LongCycle").value;
                title = String.format("MACD Histogram(%d, %d, %d)", longCycle, shortCycle, signalPeriod);

                symbol = findParameter("Symbol").value.toString();
                pt = chart.findOhlcSeries(symbol, 4);

                seriesSize = pt.size();
                // MACD Histogram uses TechnicalIndicator2 with code 2 and loads OHLC data by
                // symbol rather than copying a series.
                indicator2 = new TechnicalIndicator2(seriesSize, 2);
                findOhlcSeries(symbol, indicator2);
                indicator2.period = signalPeriod;
                // The long cycle is passed through maType and the short cycle through count, next
                // to the signal period in period.
                indicator2.maType = longCycle;
                indicator2.count = shortCycle;
                indicator2.calculate();

                // With the defaults of 26 and 13 the lookback is 26 + 13 + 1 = 40, and the signal
                // period does not enter it.
                int lookBack = longCycle + shortCycle + 1;
                buildResultSeries(indicator2, lookBack, lookBack, pt);
                attachToPanel();
            }
            break;
        }
    }
}
