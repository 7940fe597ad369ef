package app.chart;

import android.os.Handler;

import com.lannevio.android.app.EnumOrdinals;

import java.util.ArrayList;

import org.joda.time.DateTime;
import update.UpdateCallback;

/**
 * Rebuilds the main chart from the ".close" series and sets the price digits, bar interval and
 * visible date range.
 */
public final class ChartUpdateTask implements Runnable {
    public final StockChartController owner;
    public final int periodType;
    public final int decimalDigits;

	public ChartUpdateTask(StockChartController controller, int periodType, int decimalDigits) {
		this.owner = controller;
		this.periodType = periodType;
		this.decimalDigits = decimalDigits;
	}

	@Override
	public final void run() {
		StockChartController stockChartController = owner;
		int periodType = this.periodType;
		int digits = this.decimalDigits;
		// A dirty controller is reloaded and its axis labels are dropped before the rebuild.
		if (stockChartController.dirty) {
			stockChartController.onLoaded();
			ChartPanel chartPanel = (ChartPanel) stockChartController.chart.getChartPanels().chartPanels.get(0);
			chartPanel.axisRenderer.labels.clear();
		}
		DataSerie data = (DataSerie) stockChartController.dataSeries.get(".close");
		ArrayList arrayList = new ArrayList();
		arrayList.add(data);
		// ".close" becomes the only master series. Equal min and max fraction digits below fix the
		// count, so 2 gives "1.50".
		stockChartController.chart.setMasterDataSeries(arrayList);
		((ChartPanel) stockChartController.chart.getChartPanels().chartPanels.get(0)).axisRenderer.numberFormat.setMaximumFractionDigits(digits);
		((ChartPanel) stockChartController.chart.getChartPanels().chartPanels.get(0)).axisRenderer.numberFormat.setMinimumFractionDigits(digits);
		((PriceMarker) ((ChartPanel) stockChartController.chart.getChartPanels().chartPanels.get(0)).axisRenderer.markers.get(0)).format.setMinimumFractionDigits(digits);
		((PriceMarker) ((ChartPanel) stockChartController.chart.getChartPanels().chartPanels.get(0)).axisRenderer.markers.get(0)).format.setMaximumFractionDigits(digits);
		Span span = null;
		// periodType 9 or any unlisted value leaves the interval null.
		switch (periodType) {
			case 1:
				span = new Span(1, IntervalUnit.TAPeriodicityMinute);
				break;
			case 2:
				span = new Span(1, IntervalUnit.TAPeriodicityHour);
				break;
			case 3:
				span = new Span(1, IntervalUnit.TAPeriodicityDay);
				break;
			case 4:
				span = new Span(1, IntervalUnit.TAPeriodicityWeek);
				break;
			case 5:
				span = new Span(1, IntervalUnit.TAPeriodicityMonth);
				break;
			case 6:
				span = new Span(5, IntervalUnit.TAPeriodicityMinute);
				break;
			case 7:
				span = new Span(15, IntervalUnit.TAPeriodicityMinute);
				break;
			case 8:
				span = new Span(30, IntervalUnit.TAPeriodicityMinute);
				break;
			case 10:
				span = new Span(4, IntervalUnit.TAPeriodicityHour);
				break;
		}
		stockChartController.chart.getDateScale().interval = span;
		// Needs at least one value in ".close", since getSize() - 1 is the index read.
		float lastValue = data.valueAt(data.getSize() - 1);
		((PriceMarker) ((ChartPanel) stockChartController.chart.getChartPanels().chartPanels.get(0)).axisRenderer.markers.get(0)).offset = lastValue;
		((ChartPanel) stockChartController.chart.getChartPanels().chartPanels.get(0)).dataSeries.clear();
		stockChartController.onChartTypeChanged(stockChartController.chartType);
		DateTime anchor = null;
		int range = stockChartController.pending;
		stockChartController.pending = range;
		// Ranges 0 and 1 use the default window of recent bars. Any other range starts a fixed
		// span before the last bar. An unmapped ordinal leaves rangeStart null.
		if (range != 0 && range != 1) {
			DataSerie data2 = (DataSerie) stockChartController.dataSeries.get(".close");
			if (data2.getSize() != 0) {
				DateTime dateAt = data2.dateAt(data2.getSize() - 1);
					int rangeOrdinal = EnumOrdinals.ordinalFor(range);
					switch (EnumSwitchMaps.timeRangeOrdinals[rangeOrdinal]) {
					case 1:
						anchor = dateAt.shiftDays(-1);
						break;
					case 2:
						anchor = dateAt.shiftDays(-4);
						break;
					case 3:
						anchor = dateAt.shiftWeeks(-1);
						break;
					case 4:
						anchor = dateAt.shiftWeeks(-2);
						break;
					case 5:
						anchor = dateAt.shiftMonths(-1);
						break;
					case 6:
						anchor = dateAt.shiftMonths(-3);
						break;
					case 7:
						anchor = dateAt.shiftMonths(-6);
						break;
					case 8:
						anchor = dateAt.shiftYears(-1);
						break;
					case 9:
						anchor = dateAt.shiftYears(-3);
						break;
					case 10:
						anchor = dateAt.shiftYears(-5);
						break;
					case 11:
						anchor = dateAt.shiftYears(-8);
						break;
					}
				int periodOrdinal = EnumOrdinals.ordinalFor(stockChartController.period);
				// The end is pushed past the last bar by a margin that depends on the time scale.
				switch (EnumSwitchMaps.timeScaleOrdinals[periodOrdinal]) {
					case 1:
	                    dateAt = dateAt.shiftHours(3);
	                    break;
	                case 2:
	                    dateAt = dateAt.shiftDays(3);
	                    break;
	                case 3:
	                    dateAt = dateAt.shiftWeeks(3);
	                    break;
	                case 4:
	                    dateAt = dateAt.shiftMonths(3);
	                    break;
	                case 5:
	                    dateAt = dateAt.shiftMinutes(3);
	                    break;
	                case 6:
	                    dateAt = dateAt.shiftMinutes(15);
	                    break;
	                case 7:
	                    dateAt = dateAt.shiftHours(12);
	                    break;
				}
				// Layout runs while customRange is true. The flag is cleared before the explicit
				// start and end are assigned.
				stockChartController.chart.dateScale.customRange = true;
				stockChartController.chart.chartPanels.updateLayout();
				stockChartController.chart.getDateScale().customRange = false;
				stockChartController.chart.getDateScale().rangeStart = anchor;
				stockChartController.chart.getDateScale().rangeEnd = dateAt;
			}
		} else {
			DataSerie data3 = (DataSerie) stockChartController.dataSeries.get(".close");
			stockChartController.chart.dateScale.customRange = true;
			stockChartController.chart.chartPanels.updateLayout();
			stockChartController.chart.getDateScale().customRange = false;
			if (data3.getSize() != 0) {
				DateTime dateAt2 = data3.dateAt(data3.getSize() - 1);
				int periodOrdinal = EnumOrdinals.ordinalFor(stockChartController.period);
				switch (EnumSwitchMaps.timeScaleOrdinals[periodOrdinal]) {
                case 1:
                    dateAt2 = dateAt2.shiftHours(3);
                    break;
                case 2:
                    dateAt2 = dateAt2.shiftDays(3);
                    break;
                case 3:
                    dateAt2 = dateAt2.shiftWeeks(3);
                    break;
                case 4:
                    dateAt2 = dateAt2.shiftMonths(3);
                    break;
                case 5:
                    dateAt2 = dateAt2.shiftMinutes(3);
                    break;
                case 6:
                    dateAt2 = dateAt2.shiftMinutes(15);
                    break;
                case 7:
                    dateAt2 = dateAt2.shiftHours(12);
                    break;
				}
				// Starts 50 bars before the last one. With fewer than 51 bars it starts at the
				// last bar. For example, 120 bars give index 69 and 30 bars give index 29.
				stockChartController.chart.getDateScale().rangeStart = data3.dateAt(data3.getSize() - 1 - 50 < 0 ? data3.getSize() - 1 : data3.getSize() - 1 - 50);
				stockChartController.chart.getDateScale().rangeEnd = dateAt2;
			}
		}
		stockChartController.chart.refresh();
		// new Handler() binds to the calling thread's Looper. DeferredTask runs 10 ms later, after
		// the listener below has already been told of completion.
		new android.os.Handler().postDelayed(new DeferredTask(stockChartController), 10);
		UpdateCallback listener = owner.listener;
		if (listener != null) {
			listener.onUpdate();
		}
	}
}
