package app.chart;

/**
 * A mutable pair of bounds. Nothing checks that min is at most max.
 */
public final class IntRange {
    public int min;
    public int max;

    public IntRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
