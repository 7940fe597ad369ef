package app.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class DateLabels {

    public int startX;
    public ChartLayout dataSource;

    public ArrayList labels;
    public String[] visibleLabels;
    public int baseline;
    public int step = 1;

    /**
     * Puts the labels under the plot (bottom is its last row) and keeps every step-th one, so that
     * the shown labels of a plot width stand at least defaults.labelSpacing pixels apart.
     */
    public final void place(int bottom, int width, ChartDefaults defaults) {
        baseline = bottom;
        step = Math.max(1, (int) Math.ceil((double) defaults.labelSpacing * visibleLabels.length / width));
    }

    public final void setItems(ArrayList dates) {

        // Clearing empties the old list for anyone still holding it, before it is replaced.
        if (labels != null) labels.clear();

        labels = new ArrayList();

        Iterator iterator = dates.iterator();
        while (iterator.hasNext()) {
            Date date = (Date) iterator.next();
            // Labels follow the iteration order of dates, and dataSource must be set before this
            // runs.
            labels.add(dataSource.dateFormat.format(date));
        }
    }
}
