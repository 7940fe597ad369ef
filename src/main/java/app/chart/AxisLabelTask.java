/*
 * Builds the number and date formats for a chart and loads its time data into the chart's layout,
 * wiring up a label panel the first time it runs. The value pattern follows the decimal count, and
 * the date pattern follows the chart type code. The first run, detected by labels.owner being
 * null, creates or reuses a ChartPanel3 and registers the labels and four price series. Every run
 * then refreshes the layout's items, scrolls to the end and posts a DefaultHolder event.
 */
package app.chart;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class AxisLabelTask implements Runnable {
    public final int decimals;
    public final int chartType;
    public final ChartPanel2 chart;
    public AxisLabelTask(final ChartPanel2 chart, final int decimals, int chartType, String name) {
        this.chart = chart;
        this.decimals = decimals;
        this.chartType = chartType;
    }

    @Override
    public final void run() {
        DecimalFormat numberFormat = null;
        SimpleDateFormat dateFormat = null;

        // The pattern has one integer digit plus one zero per decimal: decimals 2 gives "0.00",
        // and 0 gives "0".
        StringBuilder converter = StringUtil.newBuilder("0");
        if(this.decimals > 0) {
            converter.append(".");

            for(int i = 0; i < this.decimals; ++i) {
                converter.append("0");
            }
        }

        numberFormat = new DecimalFormat(converter.toString());

        // Codes not listed here, such as 9, leave dateFormat null.
        switch (chartType) {
            case 1:
                dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                break;
            case 2:
                dateFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                break;
            case 3:
                dateFormat = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
                break;
            case 4:
                dateFormat = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
                break;
            case 5:
                dateFormat = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
                break;
            case 6:
                dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                break;
            case 7:
                dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                break;
            case 8:
                dateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                break;
            case 10:
                dateFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
        }

        if(this.chart.labels.owner == null) {
            ChartLayout labelSeries = this.chart.seriesStore;
            ArrayList newLabels = this.chart.data.times;
            labelSeries.dateFormat = dateFormat;
            labelSeries.valueFormat = numberFormat;
            ChartGroup chartPanel = labelSeries.masterPanel;
            // The panel stored under key 0 is reused if present; otherwise a new one is created,
            // added to the group's children and attributes under its serial, and linked to the
            // group's host and context.
            ChartPanel3 panel = (ChartPanel3) chartPanel.attributes.get(0);
            if(panel == null) {
                panel = new ChartPanel3();
                chartPanel.children.add(panel);
                chartPanel.attributes.put(panel.serial, panel);
                panel.dataModel = chartPanel.host;
                panel.group = chartPanel;
                panel.overlay = chartPanel.context;
            }

            if(chartPanel.attributes.size() == 1) {
                int serial = panel.serial;
                ChartPanel3 existingPanel = (ChartPanel3) chartPanel.attributes.get(serial);
                if(existingPanel != null) {
                    chartPanel.primarySeries = existingPanel;
                }
            }

            this.chart.labels.indexer = panel;
            panel.panels.add(this.chart.labels);
            panel.overlay.post(new DefaultPresenter());
            labelSeries.layoutHistory.add(this.chart.labels);
            // From here on, dataItems is the very list held in chart.data.times, not a copy.
            labelSeries.dataItems = newLabels;
            labelSeries.labelSet.setItems(newLabels);
            newLabels.size();
            // Setting labels.owner inside this call is what makes later runs skip the whole setup
            // block.
            this.chart.labels.addSeries("timeseries.output.open", (this.chart.labels.owner = this.chart.data).opens, this.chart.renderer);
            this.chart.labels.addSeries("timeseries.output.high", this.chart.data.highs, this.chart.renderer);
            this.chart.labels.addSeries("timeseries.output.low", this.chart.data.lows, this.chart.renderer);
            this.chart.labels.addSeries("timeseries.output.last", this.chart.data.closes, this.chart.renderer);
            this.chart.container.setPresenter(this.chart.seriesStore);
        }

        ChartLayout series = this.chart.seriesStore;
        // The copy must be taken before the clear below: after a first run, dataItems is
        // chart.data.times itself, so without the copy, clearing it would empty the source before
        // addAll.
        ArrayList newItems = new ArrayList(this.chart.data.times);
        series.dateFormat = dateFormat;
        series.valueFormat = numberFormat;
        series.dataItems.clear();
        series.dataItems.addAll(newItems);
        series.labelSet.setItems(newItems);
        series.dataItems.size();
        this.chart.seriesStore.scrollToEnd();
        this.chart.seriesStore.masterPanel.context.post(new DefaultHolder());
    }
}
