/*
 * A keyed item that also carries a float weight, with value equality over both.
 */
package app.chart;

import org.joda.time.DateTime;

public final class WeightedEntry extends KeyedItem {
	public float weight = 0;

	public WeightedEntry(DateTime date, float weight) {
		super(date);
		this.weight = weight;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// An exact class match is required, so instances of any subclass never compare equal to a
		// WeightedEntry.
		if (WeightedEntry.class != obj.getClass()) {
			return false;
		}
		final WeightedEntry other = (WeightedEntry)obj;
		// Keys are compared with compareTo, and weights with Float.compare, which treats NaN as
		// equal to NaN and 0.0 as different from -0.0.
		if (other.key.compareTo(key) != 0) {
			return false;
		} else if (Float.compare(other.weight, weight) != 0) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + key.hashCode();
		// floatToIntBits follows the same rules as Float.compare, so weights that are equal under
		// equals give the same bits here.
		result = prime * result + Float.floatToIntBits(weight);
		return result;
	}
}
