/*
 * Orders KeyedItem objects by their keys; any other object type throws ClassCastException, and the
 * timeline argument is ignored.
 */
package app.chart;

import java.util.Comparator;

public final class EntryComparator implements Comparator {
	public EntryComparator(PointTimeline timeline) {
	}

	@Override
	public final int compare(Object o1, Object o2) {
		KeyedItem p1 = (KeyedItem)o1;
		KeyedItem p2 = (KeyedItem)o2;
		return p1.key.compareTo(p2.key);
	}
}
