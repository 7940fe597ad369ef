/*
 * Holds a named array of maxIndex + 1 doubles. valueAt returns the entry at an index, or -1 when
 * the read fails, for example at index -1 or maxIndex + 1.
 */
package app.chart;

public final class SeriesData {
    public double[] values;
    public String name;
    public int maxIndex;


    public SeriesData(int maxIndex, String name) {
        values = new double[maxIndex + 1];
        String [] m = new String[maxIndex + 1];
        this.name = name;
        this.maxIndex = maxIndex;
    }

    public double valueAt(int index) {
        double res;
        try {
            res = values[index];
        } catch (Exception exc) {
            res = -1.;
        }
        return res;
    }


}
