/*
 * Draws bars on each event, which must carry a Canvas. It reads the current layout from its
 * SeriesStore, looks up four int arrays by the keys in labels, and passes them to its
 * CanvasRenderer along with the bar geometry and the indexer group's layout state.
 */
package app.chart;

import android.graphics.Canvas;

public final class PlotRenderer implements Listener2 {

    /**
     * These must hold keys of settings.maps before the first event; a missing key gives a null
     * array.
     */
    public String[] labels = new String[4];

    public SeriesStore settings;
    public CanvasRenderer drawer;
    public int count;
    public int[] values;
    public int left;
    public int top;
    public int[] xs = new int[0];
    public int[] ys = new int[0];
    public int[] colors = new int[0];
    public int[] sizes = new int[0];
    public int state = 0;
    @Override
    public final void onEvent(Object event) {
        // The visible bars: x at the middle of each bar's slot, and the y of the series added under
        // labels[0..3] (open, high, low, close).
        ChartLayout model = settings.indexer.dataModel;
        // Example: barHalfWidth 6 gives 12 * 2 / 3 = 8. barHalfWidth 1 gives 0, which is clamped
        // to 1.
        count = Math.max(1, model.barHalfWidth * 2 / 3);
        left = 0;
        // Example: a range height dy of 400 gives a top value of 399.
        top = model.range.dy - 1;
        values = model.barEnds;
        xs = (int[]) settings.maps.get(labels[0]);
        ys = (int[]) settings.maps.get(labels[1]);
        colors = (int[]) settings.maps.get(labels[2]);
        sizes = (int[]) settings.maps.get(labels[3]);
        CanvasRenderer drawer = this.drawer;
        // With no drawer the event draws nothing, but the fields above are still refreshed.
        if (drawer != null) {
            drawer.draw(
                    (Canvas) event,
                    count,
                    left,
                    top,
                    values,
                    xs,
                    ys,
                    colors,
                    sizes,
                    settings.indexer.group.layoutState
            );
        }
    }

}
