package app.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class DateLabels {

    public int count;
    public ChartLayout dataSource;

    public ArrayList labels;
    public String[] labelArray;

    public final void setDates(ArrayList dates) {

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
