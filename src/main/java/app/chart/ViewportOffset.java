/*
 * Mutable pair of int offsets, dx and dy, both starting at zero.
 */
package app.chart;

public final class ViewportOffset {

    public int dx = 0;

    public int dy = 0;

}
