/*
 * Wraps an EventBus2 registry. subscribe adds a handler right away, or queues it on the registry's
 * pending list while a dispatch is running (depth above zero). Either way it returns a
 * DelegatingListener that names the bus, type and handler. post publishes an event with its
 * payload cleared, then afterwards either restores the saved payload or resets the event.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Objects;

public final class EventBus {
    public final EventBus2 registry = new EventBus2((byte) 0);

    public final DelegatingListener subscribe(EventType2 type, Listener3 listener) {
        EventBus2 bus = registry;
        // A null type throws NullPointerException with this message, before anything is registered
        // or queued.
        Objects.requireNonNull(type, "Cannot add a handler with a null type");
        if (bus.depth > 0) {
            // Registration is deferred while events are being dispatched
            OwnedTask pending = new OwnedTask(bus, type, listener);
            if (bus.pending == null) {
                bus.pending = new ArrayList<>();
            }
            bus.pending.add(pending);
        } else {
            bus.subscribe(type, null, listener);
        }
        return new DelegatingListener(bus, type, listener);
    }

    public final void post(EventType event) {
        // A consumed event loses its payload here, so after publishing it is reset rather than
        // restored.
        if (event.consumed) {
            event.payload = null;
            event.consumed = false;
        }
        Object saved = event.payload;
        event.payload = null;
        try {
            registry.publish(event);
        } finally {
            // The finally block applies this even when publish throws, so the event's payload
            // state is restored on failure too.
            if (saved == null) {
                event.reset();
            } else {
                event.payload = saved;
            }
        }
        if (saved == null) {
            event.reset();
        } else {
            event.payload = saved;
        }
    }
}
