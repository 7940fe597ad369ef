/*
 * An event whose dispatch calls refresh on the given listener, which must implement Refreshable;
 * every instance reports one shared static type object.
 */
package app.chart;

public final class DefaultHolder extends EventType
{
    public static EventType2 sharedState;
    
    @Override
    public final EventType2 type() {
        return DefaultHolder.sharedState;
    }
    
    @Override
    public final void dispatch(final Listener3 listener3) {
        ((Refreshable)listener3).refresh();
    }
    
    static {
        DefaultHolder.sharedState = new EventType2();
    }
}
