/*
 * Lists the values 1 and 2; the protected constructor keeps instances within this package.
 */
package app.chart;

public final class DisplayMode {
    public static final int[] values = new int[]{1, 2};

    protected DisplayMode() {
    }
}
