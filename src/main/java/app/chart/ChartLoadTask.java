/*
 * Runs one of two jobs, chosen by the constructor that built it. IndicatorLoader.load starts the
 * load job on a new thread. It refreshes the loader's series and, when dates arrived, marks the
 * login client subscribed and reports the new range. Empty data or any exception instead posts a
 * CallbackRunnable to the activity's UI thread. The tick job parses the listener's delegate as a
 * price, writes it into the newest bar and asks the panel's container to refresh.
 */
package app.chart;


import java.util.Objects;

/**
 * State 0 loads series for an IndicatorLoader and symbol. State 1 takes a live tick into a ChartPanel2's newest bar.
 */
public final class ChartLoadTask implements Runnable {
    /**
     * The state selects the branch in run, and owner and argument are cast back to loader and
     * symbol, or to panel and listener, to match it.
     */
    public final int state;
    public final Object owner;
    public final Object argument;

    public ChartLoadTask(IndicatorLoader loader, String symbol) {
        this.state = 0;
        this.owner = loader;
        this.argument = symbol;
    }

    public ChartLoadTask(ChartPanel2 panel, DelegatingListener listener) {
        this.state = 1;
        this.owner = panel;
        this.argument = listener;
    }

    @Override
    public final void run() {
        switch (state) {
            case 0:
                try {
                    IndicatorLoader loader = (IndicatorLoader) owner;
                    IndicatorLoader.refresh(loader, (String) argument, loader.timeframe);
                    // A load that returns no dates counts as a failure and takes the code-0
                    // callback, the same as a null data object.
                    if (loader.data != null && loader.data.dates.size() > 0) {
                        if (loader.loader != null) {
                            loader.loader.subscribed = true;
                        }
                        loader.onRangeChanged((String) argument, loader.timeframe, loader.data.barCount);
                    } else {
                        IndicatorLoader loader2 = (IndicatorLoader) owner;
                        loader2.activity.runOnUiThread(new CallbackRunnable(this, 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    IndicatorLoader loader3 = (IndicatorLoader) this.owner;
                    // Code 1 marks a thrown exception and code 0 marks empty data. Both callbacks
                    // run on the UI thread, not on this worker.
                    loader3.activity.runOnUiThread(new CallbackRunnable(this, 1));
                }
                break;
            default:
                ChartPanel2 panel = (ChartPanel2) this.owner;
                DelegatingListener event = (DelegatingListener) this.argument;
                ChartListener listener = panel.container;
                // A delegate that is not a numeric string makes Double.valueOf throw, and this
                // branch has no catch.
                double price = Double.valueOf((String) event.delegate).doubleValue();
                // A panel with no container throws here, before any bar is changed.
                Objects.requireNonNull(listener);
                // The tick closes the newest bar, widening its high or low; the layout takes the
                // new values into its scale and plot, and the chart redraws.
                int last = panel.data.closes.size() - 1;
                // With no bars, last is -1 and set throws. Example: a tick of 101.5 on a bar with
                // high 101 raises the high to 101.5 and leaves the low alone.
                panel.data.closes.set(last, price);
                if (price > (Double) panel.data.highs.get(last)) panel.data.highs.set(last, price);
                if (price < (Double) panel.data.lows.get(last)) panel.data.lows.set(last, price);
                panel.seriesStore.updateLabels();
                listener.refresh();
        }
    }
}
