/*
 * Carries dash intervals and a phase for LineStyle; the given array is stored, not copied.
 */
package app.chart;

public final class DashPattern {
    public float[] intervals = null;
    public float phase = 0.0F;

    public DashPattern(float[] intervals, float phase) {
        this.intervals = intervals;
        this.phase = phase;
    }
}
