package app.chart;

public final class SeriesKind {

    // Values of the kind, indexed by ordinal
    public static final int[] kinds = {1, 2, 3};

    /**
     * Protected constructor; the class only holds the kinds table.
     */
    protected SeriesKind() {
    }
}
