package app.chart;

import java.util.Objects;

/**
 * Redraws the chart container when the bus posts a DefaultHolder.
 */
public final class NotImplementedAction implements Refreshable {
	public final ChartListener handler;

	public NotImplementedAction(ChartListener h) {
		handler = h;
	}

	@Override
	public final void refresh() {
		Objects.requireNonNull(handler);
		handler.refresh();
	}
}
