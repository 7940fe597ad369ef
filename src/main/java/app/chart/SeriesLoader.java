/*
 * Loads bar series by key and series index over a network feed, caching one Chart per pair.
 * loadSeries starts the feed loop on a new thread and blocks while polling the volatile loading
 * flag. The wait ends when fillSeries copies the received bars into the current chart and clears
 * the flag, when stopLoading clears it, or when the attempts run out. The target key, index and
 * chart sit in single shared fields, so loadSeries is synchronized and one load runs at a time.
 */
package app.chart;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class SeriesLoader
{
    /**
     * Maps each key to a map from series index to Chart.
     */
    public Map cache = null;
    
    public SelectorLoop loader = null;
    
    public Chart currentSeries = null;
    
    public int seriesIndex = -1;
    
    public String seriesKey = null;
    
    /**
     * Number of 500 ms polls loadSeries makes, so 100 allows about 50 seconds.
     */
    public int waitAttempts = 100;
    
    public volatile boolean loading = true;
    
    public SeriesLoader(final Context context, final String host, final int port) {
        this.cache = new HashMap();
        this.loader = null;
        this.currentSeries = null;
        this.seriesIndex = -1;
        this.seriesKey = null;
        this.waitAttempts = 100;
        this.loading = true;
        this.loader = new SelectorLoop(this, host, port);
    }
    
    public final synchronized Chart loadSeries(final String key, final int seriesIndex) {
        Chart provider = null;
        Map map;
        if ((map = (Map)this.cache.get(key)) == null) {
            map = new HashMap();
            this.cache.put(key, map);
        }
        // On a miss, the new provider is cached after the wait whether or not loading finished, so
        // a timed-out load is returned from then on without a retry.
        if ((provider = (Chart)map.get(seriesIndex)) == null) {
            provider = new NextMinuteProvider();
            provider.symbol = key;
            this.currentSeries = provider;
            this.seriesIndex = seriesIndex;
            this.seriesKey = key;
            this.loading = true;
            new Thread(this.loader).start();
            // Wait in 500 ms steps until the loader has finished or the attempts run out.
            for (int n = this.waitAttempts; this.loading && n > 0; --n) {
                try {
                    Thread.sleep(500L);
                }
                catch (InterruptedException ex) {
                    // Restores the interrupt status and stops waiting.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            map.put(seriesIndex, provider);
        }
        return provider;
    }
    
    /**
     * Stops the feed loop, then appends each pending event of the handler for seriesIndex as one
     * bar: its start date, plus four values added to opens, highs, lows and closes. Clearing
     * loading last releases the waiting loadSeries only after the bars are in place.
     */
    public final void fillSeries() {
        this.loader.stop();
        final TradingHours seriesByKey = (TradingHours)this.loader.client.instruments.get(this.seriesKey);
        final TimeScale handler = seriesByKey.getHandler(this.seriesIndex);
        this.currentSeries.barCount = seriesByKey.decimals;
        for (int i = 0; i < handler.pendingEvents.size(); ++i) {
            final DatedItem datedItem = (DatedItem)handler.pendingEvents.get(i);
            final Chart currentSeries = this.currentSeries;
            final Date start = datedItem.start;
            final double score = datedItem.getScore();
            final double spread = datedItem.getSpread();
            final double midpoint = datedItem.getMidpoint();
            final double scale = datedItem.getScale();
            currentSeries.pointCount++;
            currentSeries.dates.add(start);
            currentSeries.opens.add(score);
            currentSeries.highs.add(spread);
            currentSeries.lows.add(midpoint);
            currentSeries.closes.add(scale);
            currentSeries.addDate(start);
        }
        this.loading = false;
    }
    
    /**
     * When the feed knows the key, sends a line such as *GET ALL DATA*ABC*2 for key ABC and index
     * 2; otherwise it ends the wait at once.
     */
    public final void requestAllData() {
        if (this.seriesKey != null) {
            if (this.loader.client.instruments.keySet().contains(this.seriesKey)) {
                final SelectorLoop loader = this.loader;
                final String seriesKey = this.seriesKey;
                final int seriesIndex = this.seriesIndex;
                final FeedHandler client = loader.client;
                final StringBuilder sb = new StringBuilder("*GET ALL DATA*");
                sb.append(seriesKey);
                sb.append("*");
                sb.append(seriesIndex);
                client.sendLine(sb.toString());
                return;
            }
            this.stopLoading();
        }
        else {
            final HashMap allReferences = this.loader.client.instruments;
            this.stopLoading();
        }
    }
    
    /**
     * If stop throws, the exception is swallowed and loading stays true, so loadSeries waits until
     * its attempts run out.
     */
    public final void stopLoading() {
        try {
            this.loader.stop();
            this.loading = false;
        }
        catch (Exception ex) {}
    }
}
