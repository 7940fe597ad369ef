/*
 * Lists the values 1 to 4; the protected constructor keeps instances within this package.
 */
package app.chart;

public final class Precision {
    public static final int[] values = new int[]{1, 2, 3, 4};

    protected Precision() {
    }
}
