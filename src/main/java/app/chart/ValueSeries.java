package app.chart;

import org.joda.time.DateTime;

/**
 * A series of float values over ascending dates. firstIndex and lastIndex hold the visible range
 * set by setBounds; Integer.MAX_VALUE means there is none.
 */
public abstract class ValueSeries {
	public String subject;
	public int firstIndex = Integer.MAX_VALUE;
	public int lastIndex = Integer.MAX_VALUE;
	public ValueSeries dateReference;

	public ValueSeries(ValueSeries dateReference) {
		this.dateReference = dateReference;
	}

	public abstract int size();

	public abstract float floatValueAt(int index);

	/**
	 * @return the index of date, or where it would be inserted
	 */
	public abstract int indexOf(DateTime date);

	public abstract DateTime dateAt(int index);

	/**
	 * @return the first date, or null when the series is empty
	 */
	public DateTime start() {
		return size() == 0 ? null : dateAt(0);
	}

	/**
	 * @return the last date, or null when the series is empty
	 */
	public DateTime end() {
		return size() == 0 ? null : dateAt(size() - 1);
	}

	/**
	 * Sets firstIndex to the first point at or after start and lastIndex to the last point at or
	 * before end. Both become Integer.MAX_VALUE when no point lies in between.
	 */
	public void setBounds(DateTime start, DateTime end) {
		int first = Integer.MAX_VALUE;
		int last = Integer.MAX_VALUE;
		if (size() > 0 && start != null && end != null) {
			first = indexOf(start);
			last = indexOf(end);
			if (last >= size() || dateAt(last).compareTo(end) > 0) last--;
			if (first > last) first = last = Integer.MAX_VALUE;
		}
		firstIndex = first;
		lastIndex = last;
	}

	/**
	 * Index of date with the fraction of the way to the next point, for example 2.5 halfway
	 * between the dates of points 2 and 3. Dates before the first point give -Infinity and dates
	 * after the last give +Infinity.
	 */
	public double fractionalIndexOf(DateTime date) {
		int size = size();
		if (size == 0 || date.compareTo(dateAt(0)) < 0) return Double.NEGATIVE_INFINITY;
		if (date.compareTo(dateAt(size - 1)) > 0) return Double.POSITIVE_INFINITY;
		int index = indexOf(date);
		DateTime next = dateAt(index);
		if (next.compareTo(date) == 0) return index;
		DateTime prev = dateAt(index - 1);
		return index - 1 + Utils.secondsBetween(date, prev) / Utils.secondsBetween(next, prev);
	}

	/**
	 * @return the highest value from range.min to range.max as pointX and the lowest as pointY,
	 *         NaN values skipped; valid when some value was found
	 */
	public ChartPoint rangeOf(IntRange range) {
		ChartPoint p = new ChartPoint();
		int last = Math.min(range.max, size() - 1);
		for (int i = Math.max(range.min, 0); i <= last; i++) {
			float v = floatValueAt(i);
			if (Float.isNaN(v)) continue;
			if (Float.isNaN(p.pointY) || v < p.pointY) p.pointY = v;
			if (Float.isNaN(p.pointX) || v > p.pointX) p.pointX = v;
		}
		p.valid = !Float.isNaN(p.pointY);
		return p;
	}
}
