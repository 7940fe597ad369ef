package app.chart;

/**
 * What TradingHours and TimeScale hand their observers when a symbol's bars change.
 */
public final class UpdateEvent {
}
