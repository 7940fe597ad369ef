/*
 * Stamps a typed message with its creation time and a sequence number from a counter shared by all
 * instances.
 */
package app.model;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class SequencedEvent
{
    public static AtomicInteger counter = new AtomicInteger(0);
    public int sequence = -1;
    public Date timestamp = null;
    public int type = -1;
    public String message = null;

    public SequencedEvent(final int type, final String message) {
        this.type = type;
        this.message = message;
        this.timestamp = Calendar.getInstance().getTime();
        // addAndGet is atomic, so numbers stay unique across threads; the first event gets 1.
        this.sequence = SequencedEvent.counter.addAndGet(1);
    }
}
