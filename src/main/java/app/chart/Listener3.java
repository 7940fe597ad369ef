package app.chart;

/**
 * A handler of stack-B events; each EventType casts it to the interface it dispatches to.
 */
public interface Listener3 {
}
