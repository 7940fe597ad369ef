package app.chart;

public final class PeriodSpec extends BandIndicator {

    public PeriodSpec(final int period) {
        // Passes the period with a fixed second argument of 1.
        super(period, 1);
    }
}
