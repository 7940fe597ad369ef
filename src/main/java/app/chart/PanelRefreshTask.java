/*
 * A Runnable that redraws a controller's chart, first updating its indicators when constructed
 * with refresh set to true.
 */
package app.chart;

public final class PanelRefreshTask implements Runnable
{
    public final StockChartController panel;
    public final boolean refresh;

    @Override
    public final void run() {
        if (this.refresh) {
            panel.chart.updateIndicators();
        }
        panel.chart.refresh();
    }

    public PanelRefreshTask(final StockChartController panel, final boolean refresh) {
        this.panel = panel;
        this.refresh = refresh;
    }
}
