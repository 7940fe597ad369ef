/*
 * Routes Android gesture callbacks to the chart. A scroll becomes a two-pointer event that carries
 * the first delta and a Begin or Changed state. The chart panels get it first, and the date axis
 * gets it only if no panel handles it. Two fields carry state across callbacks:
 * chart.gestureActive marks that a scroll is already under way, and the axis dirtyFlag records
 * that the scroll began on the axis. Taps become touch events whose index tells a confirmed single
 * tap (1) from a double tap (2).
 */
package app.chart;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ChartGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final ChartView chart;

    public ChartGestureListener(ChartView chart) {
        super();
        this.chart = chart;
    }

    @Override
    public final boolean onScroll(MotionEvent first, MotionEvent second, float delta1, float delta2) {
        // While the chart is pinch-scaling, returning false leaves the scroll to other handlers.
        if (chart.scaling) return false;

        // Check to see if handled before scroll panels
        TwoPointerTouchEvent event = new TwoPointerTouchEvent(first, second);
        event.spanStart = delta1;
        event.spanEnd = delta2;
        // The first scroll callback after gestureActive was false is Begin, and every later one is
        // Changed.
        event.pivot = (!chart.gestureActive ? GestureState.GestureStateBegin : GestureState.GestureStateChanged);
        chart.gestureActive = true;
        // If a panel takes the scroll, the axis and its dirtyFlag are left untouched for this
        // callback.
        if (chart.chartPanels.handleScroll(event)) return true;

        // Check the Date Scale/Axis
        boolean gestureHandled;
        DateAxisRenderer axis = chart.dateScalePanel;
        switch (event.pivot) {
            case GestureStateBegin:
                // Only a gesture that begins inside the date scale panel claims the axis, tested
                // with the coordinates of the event's stored MotionEvent.
                if (axis.containsPoint(((MotionEvent) event.pattern).getX(), ((MotionEvent) event.pattern).getY())) {
                    axis.dirtyFlag = true;
                    gestureHandled = true;
                    // Example: with axis.scale 5, a first delta of 3 claims the gesture without
                    // scrolling, while a delta of 8 scrolls the axis by 8.
                    if (Math.abs(event.spanStart) < axis.scale) return gestureHandled;
                    axis.axis.scrollBy(event.spanStart);
                    break;
                }
                gestureHandled = false;
                break;
            case GestureStateChanged:
                // A Changed event scrolls only if the gesture began on the axis and the delta
                // reaches the threshold. Otherwise it falls through to default, which clears
                // dirtyFlag, so one small move ends axis scrolling for this gesture.
                if (axis.dirtyFlag && Math.abs(event.spanStart) >= axis.scale) {
                    gestureHandled = true;
                    axis.axis.scrollBy(event.spanStart);
                    break;
                }
            default:
                axis.dirtyFlag = false;
                gestureHandled = false;
        }

        return gestureHandled;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        TouchEvent event2 = new TouchEvent(event);
        event2.index = 2;
        return chart.chartPanels.handleTouch(event2);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        TouchEvent event2 = new TouchEvent(event);
        event2.index = 1;
        return chart.chartPanels.handleTouch(event2);
    }

}
