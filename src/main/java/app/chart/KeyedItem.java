/*
 * A base class for items ordered by their DateTime key, so sorting them puts them in time order;
 * compareTo casts its argument and throws ClassCastException for any other type.
 */
package app.chart;

import org.joda.time.DateTime;

public abstract class KeyedItem implements Comparable {
    public DateTime key;

    public KeyedItem(final DateTime key) {
        this.key = key;
    }

    @Override
    public int compareTo(final Object o) {
        final KeyedItem other = (KeyedItem)o;
        return this.key.compareTo(other.key);
    }
}
