/*
 * Rebuilds the stock chart from the controller's ".close" series whenever it runs. It resets the
 * first panel when the controller is dirty and installs ".close" as the master series. It then
 * applies the decimal count to the axis and the price marker, picks the bar interval from
 * periodType, and pins the price marker to the last close. Next it re-applies the chart type and
 * sets the visible date window from the controller's pending range and period. It refreshes the
 * chart, posts a DeferredTask 10 ms later, and finally notifies the controller's listener.
 */
package app.chart;

import android.os.Handler;

import com.lannevio.android.app.EnumOrdinals;

import java.util.ArrayList;

import org.joda.time.DateTime;
import update.UpdateCallback;

public final class ChartUpdateTask implements Runnable {
    public final StockChartController owner;
    /**
     * Chooses the bar interval in run: 1 to 5 are one minute, hour, day, week or month, and 6 to
     * 10 are 5, 15 or 30 minutes or 2 or 4 hours.
     */
    public final int periodType;
    /**
     * Used as both the minimum and the maximum fraction digits, so axis and marker labels always
     * show exactly this many decimals, e.g. 2 turns 1.5 into "1.50".
     */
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
		// For a dirty controller, onLoaded runs and the first panel's axis series list is emptied
		// before the new master series is installed.
		if (stockChartController.dirty) {
			stockChartController.onLoaded();
			ChartPanel chartPanel = (ChartPanel) stockChartController.chart.getChartPanels().panels.get(0);
			chartPanel.axisRenderer.series.clear();
		}
		// This single ".close" series feeds the master series list, the last-price marker and,
		// below, the date window; the cast requires the entry to be a ValueSeries.
		ValueSeries data = (ValueSeries) stockChartController.dataSeries.get(".close");
		ArrayList arrayList = new ArrayList();
		arrayList.add(data);
		stockChartController.chart.setMasterDataSeries(arrayList);
		((ChartPanel) stockChartController.chart.getChartPanels().panels.get(0)).axisRenderer.format.setMaximumFractionDigits(digits);
		((ChartPanel) stockChartController.chart.getChartPanels().panels.get(0)).axisRenderer.format.setMinimumFractionDigits(digits);
		((PriceMarker) ((ChartPanel) stockChartController.chart.getChartPanels().panels.get(0)).axisRenderer.indicators.get(0)).format.setMinimumFractionDigits(digits);
		((PriceMarker) ((ChartPanel) stockChartController.chart.getChartPanels().panels.get(0)).axisRenderer.indicators.get(0)).format.setMaximumFractionDigits(digits);
		Span span = null;
		// An unlisted periodType leaves the interval null.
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
			case 9:
				span = new Span(2, IntervalUnit.TAPeriodicityHour);
				break;
			case 10:
				span = new Span(4, IntervalUnit.TAPeriodicityHour);
				break;
		}
		stockChartController.chart.getDateScale().interval = span;
		// An empty ".close" gives NaN, which hides the price tag until the next tick.
		float lastValue = data.size() != 0 ? data.floatValueAt(data.size() - 1) : Float.NaN;
		((PriceMarker) ((ChartPanel) stockChartController.chart.getChartPanels().panels.get(0)).axisRenderer.indicators.get(0)).offset = lastValue;
		((ChartPanel) stockChartController.chart.getChartPanels().panels.get(0)).dataSeries.clear();
		// Called after the panel's series list was cleared, so the current chartType is applied to
		// an empty panel.
		stockChartController.onChartTypeChanged(stockChartController.chartType);
		DateTime anchor = null;
		int range = stockChartController.pending;
		stockChartController.pending = range;
		// Pending values 0 and 1 take the else branch, which shows about the last 51 bars; any
		// other value anchors the start a fixed duration before the last bar, e.g. mapped case 6
		// starts three months earlier.
		if (range != 0 && range != 1) {
			ValueSeries data2 = (ValueSeries) stockChartController.dataSeries.get(".close");
			// With an empty series this branch leaves the date scale untouched, while the else
			// branch still recalculates its bounds.
			if (data2.size() != 0) {
				DateTime dateAt = data2.dateAt(data2.size() - 1);
					int rangeOrdinal = EnumOrdinals.ordinalFor(range);
					switch (EnumSwitchMaps.timeRangeOrdinals[rangeOrdinal]) {
					case 1:
						anchor = dateAt.plusDays(-1);
						break;
					case 2:
						anchor = dateAt.plusDays(-4);
						break;
					case 3:
						anchor = dateAt.plusWeeks(-1);
						break;
					case 4:
						anchor = dateAt.plusWeeks(-2);
						break;
					case 5:
						anchor = dateAt.plusMonths(-1);
						break;
					case 6:
						anchor = dateAt.plusMonths(-3);
						break;
					case 7:
						anchor = dateAt.plusMonths(-6);
						break;
					case 8:
						anchor = dateAt.plusYears(-1);
						break;
					case 9:
						anchor = dateAt.plusYears(-3);
						break;
					case 10:
						anchor = dateAt.plusYears(-5);
						break;
					case 11:
						anchor = dateAt.plusYears(-8);
						break;
					}
				// Pads the right edge beyond the last bar by an amount chosen by the period's
				// mapped case, e.g. case 6 adds 15 minutes; unmapped cases end exactly at the last
				// bar.
				int periodOrdinal = EnumOrdinals.ordinalFor(stockChartController.period);
				switch (EnumSwitchMaps.timeScaleOrdinals[periodOrdinal]) {
					case 1:
	                    dateAt = dateAt.plusHours(3);
	                    break;
	                case 2:
	                    dateAt = dateAt.plusDays(3);
	                    break;
	                case 3:
	                    dateAt = dateAt.plusWeeks(3);
	                    break;
	                case 4:
	                    dateAt = dateAt.plusMonths(3);
	                    break;
	                case 5:
	                    dateAt = dateAt.plusMinutes(3);
	                    break;
	                case 6:
	                    dateAt = dateAt.plusMinutes(15);
	                    break;
	                case 7:
	                    dateAt = dateAt.plusHours(12);
	                    break;
				}
				// Bounds are recalculated with the flag set and the flag is then reset; start and
				// end are written only afterwards, so the window set here replaces what
				// updateBounds produced.
				stockChartController.chart.dateScale.needsRecalc = true;
				stockChartController.chart.dateScale.updateBounds();
				stockChartController.chart.getDateScale().needsRecalc = false;
				// Stays null when the range's mapped case falls outside 1 to 11.
				stockChartController.chart.getDateScale().startDate = anchor;
				stockChartController.chart.getDateScale().endDate = dateAt;
			}
		} else {
			ValueSeries data3 = (ValueSeries) stockChartController.dataSeries.get(".close");
			stockChartController.chart.dateScale.needsRecalc = true;
			stockChartController.chart.dateScale.updateBounds();
			stockChartController.chart.getDateScale().needsRecalc = false;
			if (data3.size() != 0) {
				DateTime dateAt2 = data3.dateAt(data3.size() - 1);
				int periodOrdinal = EnumOrdinals.ordinalFor(stockChartController.period);
				switch (EnumSwitchMaps.timeScaleOrdinals[periodOrdinal]) {
                case 1:
                    dateAt2 = dateAt2.plusHours(3);
                    break;
                case 2:
                    dateAt2 = dateAt2.plusDays(3);
                    break;
                case 3:
                    dateAt2 = dateAt2.plusWeeks(3);
                    break;
                case 4:
                    dateAt2 = dateAt2.plusMonths(3);
                    break;
                case 5:
                    dateAt2 = dateAt2.plusMinutes(3);
                    break;
                case 6:
                    dateAt2 = dateAt2.plusMinutes(15);
                    break;
                case 7:
                    dateAt2 = dateAt2.plusHours(12);
                    break;
				}
				// Starts 50 bars before the last one. With fewer than 51 bars it starts at the
				// first bar. For example, 120 bars give index 69 and 30 bars give index 0.
				stockChartController.chart.getDateScale().startDate = data3.dateAt(data3.size() - 1 - 50 < 0 ? 0 : data3.size() - 1 - 50);
				stockChartController.chart.getDateScale().endDate = dateAt2;
			}
		}
		stockChartController.chart.refresh();
		// The no-argument Handler binds to the current thread's Looper, so run must execute on a
		// thread that has one.
		new android.os.Handler().postDelayed(new DeferredTask(stockChartController), 10);
		// The listener is notified only after refresh and the deferred post, and is skipped when
		// null.
		UpdateCallback listener = owner.listener;
		if (listener != null) {
			listener.onUpdate();
		}
	}
}
