package app.chart;

import java.util.Objects;

/**
 * refresh never returns normally.
 */
public final class NotImplementedAction implements Refreshable {
	public final ChartListener handler;

	public NotImplementedAction(ChartListener h) {
		handler = h;
	}

	@Override
	public final void refresh() {
		Objects.requireNonNull(handler);
		// always fails with a NullPointerException
		throw null;
	}
}
