/*
 * Presents a date-sorted list of entries as a value series: values come from each entry's weight,
 * dates from its key, and date lookups binary-search the list.
 */
package app.chart;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements point timeline. Point timeline is used to represent arbitrary values (x/y) across
 * dynamic (x) index.
 */
public final class PointTimeline extends ValueSeries {
	public ArrayList points;

	public PointTimeline(ArrayList points) {
		super(null);
		this.points = points;
	}

	public PointTimeline(ArrayList points, ValueSeries clear) {
		super(clear);
		this.points = points;
	}

	@Override
	public int size() {
		return points.size();
	}

	@Override
	public float floatValueAt(int index) {
		// Any failure, such as an out-of-range index, prints the stack trace and returns 0.
		try {
			return ((WeightedEntry) points.get(index)).weight;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public int indexOf(DateTime date) {
		WeightedEntry record = new WeightedEntry(date, Float.NaN);
		int index = Collections.binarySearch(points, record, new EntryComparator(this));
		// A missing date returns its insertion point: -3 means it belongs before element 2, so 2
		// is returned.
		if (index < 0) return Math.abs(index) - 1;
		else return index;
	}

	@Override
	public DateTime dateAt(int index) {
		// Clamps the index: with 5 points, 9 reads index 4 and -1 reads index 0.
		if (index > points.size() - 1) index = points.size() - 1;
		else if (index < 0) index = 0;
		return ((KeyedItem) points.get(index)).key;
	}
}
