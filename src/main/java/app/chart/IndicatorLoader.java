/*
 * Base for loading a symbol's price series for a chart. load records the symbol, period and
 * timeframe, flags whether the symbol changed and starts a ChartLoadTask thread. That task calls
 * refresh and then the abstract callbacks. cancel detaches the login client's connection listener
 * and stops the current SeriesLoader. After the first load, refresh copies new bars into the
 * existing Chart object, so code that holds that object sees the update. notifyUpdate forwards to
 * the UpdateCallback when one is set.
 */
package app.chart;

import android.app.Activity;

import com.lannevio.android.app.EnumValuesProvider;
import com.lannevio.chart.library.ChartAlignment;
import com.lannevio.chart.library.ChartSeriesType;

import net.BaseConnection;
import net.Connection;
import update.UpdateCallback;

public abstract class IndicatorLoader {

    public final Activity activity;
    public final String key;
    public final int lineWidth;
    public final int precision;
    /**
     * Null until the first refresh; after that the same object is refilled on every load.
     */
    public Chart data = null;
    public SeriesLoader dataSource;
    public ChartAlignment chartType = ChartAlignment.Candlestick;
    public int timeframe;
    public int pending = 0;
    public int period = 7;
    public boolean dirty = false;
    public final int index;
    public int width;
    public int height;
    /**
     * Starts empty, so the first load of any non-empty symbol sets dirty.
     */
    public String symbol = "";
    public UpdateCallback listener;
    public LoginClient loader;

    /**
     * init runs inside this constructor, before any subclass field initializers have run. An
     * exception from init is printed and swallowed, and the object stays constructed.
     */
    public IndicatorLoader(Activity activity, int lineWidth, String key, int precision, int index) {
        this.index = index;
        this.activity = activity;
        this.key = key;
        this.precision = precision;
        this.lineWidth = lineWidth;

        try {
            init();
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }
    }

    /**
     * Starts loading the series for a symbol and period.
     */
    public void load(String aSymbol, int aPeriod) {
        // A null symbol or a period of 0 is ignored with no callback.
        if (aSymbol != null && aPeriod != 0) {
            try {
                // Determine if we need to load a new symbol just to make sure.
                if (aSymbol.equals(symbol)) {
                    dirty = false;
                } else {
                    dirty = true;
                }

                // Set the current symbol and chart interval
                this.symbol = aSymbol;

                // Set our internal period
                period = aPeriod;

                // Map the period to its timeframe constant
                timeframe = EnumValuesProvider.timeframeFor(aPeriod);

                // Prepare for the watch
                if (loader != null) {
                    // Subscription stays off until ChartLoadTask finds loaded dates and sets it
                    // back on for this symbol.
                    loader.subscribed = false;
                    loader.subscribedSymbol = aSymbol;
                }

                // Load the series on another thread
                new Thread(new ChartLoadTask(this, aSymbol)).start();
            } catch (Exception e1) {
                e1.printStackTrace();
                // If the setup above throws, DeferredTask runs on the UI thread and no load thread
                // is started.
                activity.runOnUiThread(new DeferredTask(this));
            }
        }
    }

    /**
     * Cancel loading.
     */
    public void cancel() {
        // Errors while detaching the connection listener are ignored, so the data source is still
        // stopped afterwards.
        if (loader != null) {
            try {
                Connection connection = loader.connection;
                if (connection != null) {
                    ((BaseConnection) connection).setListener(null);
                }
            } catch (Exception e3) {
            }
        }
        if (dataSource != null) {
            dataSource.stopLoading();
        }
    }

    public abstract void init();

    public abstract void onError();

    public abstract void onStarted();

    public abstract void onLoadingChanged(boolean newState);

    public abstract void onVisibilityChanged(boolean visible);

    public abstract void onRangeChanged(String aSymbol, int aPeriod, int aSize);

    public abstract void onDataReady(final ChartSeriesType aChartType);

    public abstract void onChartTypeChanged(ChartAlignment aChartType);

    public abstract void onOptionsChanged(final IntStack aStack);

    public abstract void onEvent(DelegatingListener eventObject);

    public abstract void onLoaded();

    public abstract void onFinished();

    public static void refresh(IndicatorLoader loader, String symbol, int tf) {
        // Each refresh creates a new SeriesLoader and stores it on the loader, so cancel stops the
        // most recent one.
        SeriesLoader source = loader.dataSource = new SeriesLoader(loader.activity, loader.key, loader.precision);
        Chart previous = loader.data;
        Chart freshData = source.loadSeries(symbol, tf);
        // Only the first load adopts the fresh object. Later loads keep loader.data's identity and
        // replace its header, count and every list.
        if (previous == null) {
            loader.data = freshData;
        } else {
            // Copy the fresh values into the existing data object
            Chart seriesData = loader.data;
            seriesData.header = freshData.header;
            seriesData.barCount = freshData.barCount;
            seriesData.opens.clear();
            seriesData.opens.addAll(freshData.opens);
            seriesData.highs.clear();
            seriesData.highs.addAll(freshData.highs);
            seriesData.lows.clear();
            seriesData.lows.addAll(freshData.lows);
            seriesData.closes.clear();
            seriesData.closes.addAll(freshData.closes);
            seriesData.dates.clear();
            seriesData.dates.addAll(freshData.dates);
        }
    }

    public static void notifyUpdate(IndicatorLoader loader) {
        // Nothing happens when no callback is registered.
        UpdateCallback callback = loader.listener;
        if (callback != null) {
            callback.onUpdate();
        }
    }
}
