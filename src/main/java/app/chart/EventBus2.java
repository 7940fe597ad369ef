/*
 * Keeps listeners per event type and id, and delivers each published event to the listeners
 * registered under the null id. publish counts its nesting depth, so tasks queued in pending run
 * only after the outermost publish finishes. A listener that throws does not stop delivery to the
 * others, and its error is printed once all listeners have run.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class EventBus2 {

	public EventBus2(byte b){
	}

	public final void publish(EventType event) {
		try {
			this.depth++;
			Set faults = null;
			EventType2 type = event.type();
			Map sub = (Map) this.subscriptions.get(type);
			List listeners = null;
			if (sub != null) {
				// Only the null-id list receives events here; lists that subscribe stores under
				// other ids are not reached by publish.
				listeners = (List) sub.get(null);
			}
			if (listeners == null) {
				listeners = Collections.emptyList();
			}
			for (ListIterator i = listeners.listIterator(); i.hasNext();) {
				Listener3 listener = (Listener3) i.next();
				try {
					event.dispatch(listener);
				} catch (Throwable t) {
					if (faults == null) {
						faults = new HashSet();
					}
					faults.add(t);
				}
			}
			if (faults != null) {
				for (Iterator i = faults.iterator(); i.hasNext();) {
					((Throwable) i.next()).printStackTrace();
				}
			}
		} finally {
			this.depth--;
			// Only the outermost call flushes, so a publish made from inside a listener does not
			// run pending tasks partway through delivery.
			if (this.depth == 0) {
				this.flushPending();
			}
		}
	}
	
	public final void flushPending() {
		List pending = this.pending;
		if (pending == null) {
			return;
		} else {
			try {				
				for (Iterator i = pending.iterator(); i.hasNext();) {
					((Listener) i.next()).execute();
				}
			} finally {
				// Cleared even when a pending task throws, so a later flush never reruns the same
				// list.
				this.pending = null;
			}
			this.pending = null;
		}
	}
	
	public final void subscribe(EventType2 eventType, Object id, Listener3 listener) {
		Map sub = (Map)this.subscriptions.get(eventType);
		if (sub == null) {
			sub = new HashMap();
			this.subscriptions.put(eventType, sub);
		}
		List listeners = (List) sub.get(id);
		if (listeners == null) {
			listeners = new ArrayList();
			sub.put(id, listeners);
		}
		listeners.add(listener);
	}
	
	public final Map subscriptions = new HashMap();
	public List pending;
	public int depth = 0;
	
}
