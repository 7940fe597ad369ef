/*
 * An event that always reports one shared static EventType2 as its type and does nothing when
 * dispatched.
 */
package app.chart;

public final class DefaultPresenter extends EventType {
    public static EventType2 instance = new EventType2();

    @Override
    public final EventType2 type() {
        return instance;
    }

    @Override
    public final void dispatch(Listener3 listener) {

    }
}
